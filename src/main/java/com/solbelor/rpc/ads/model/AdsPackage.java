/*
 * Holds one ad answer. Its references may be null, and BannerAd checks the message, the upgrade
 * and the kept banners.
 */
package com.solbelor.rpc.ads.model;

import java.util.List;

/** What the ad server answers to loadBannerads. */
public class AdsPackage {
	public List<GameAdBanner> adbanners;

	/** How many starts in a hundred show the banner dialog. */
	public int percentage;

	public GameAdMessage adMessage;

	public GameAdUpgrade adUpgrade;
}
