/*
 * Its fields are filled by GameBoxTransport.getGameAds, which sets numberofimages and imagelinks
 * independently.
 */
package com.solbelor.rpc.gamebox.model;

import java.util.List;

/** The first page's ad: its version, the package it advertises and its images. */
public class GameAd {
	public int version;

	public String marketlink;

	public int numberofimages;

	public List<String> imagelinks;
}
