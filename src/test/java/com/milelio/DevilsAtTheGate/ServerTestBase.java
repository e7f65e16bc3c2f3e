/*
 * Base class for the Robolectric tests. Before each test it starts a fresh AdServer and points
 * both transports at it. After each test it waits for background threads and removes the stored ad
 * image. settle is the shared way to wait for the app's threads.
 */
package com.milelio.DevilsAtTheGate;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import adserver.AdServer;

import com.solbelor.rpc.ads.AdsTransport;
import com.solbelor.rpc.config.AdsTransportConfig;
import com.solbelor.rpc.gamebox.GameBoxTransport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Runs each test with the ad server stand-in, as the README's start does. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
	/**
	 * The same path as GameADShow's landscape image.
	 */
	public static final File AD_IMAGE = new File("/sdcard/.gameAd/AD_LANDSCAPE.jpg");

	protected AdServer server;

	@Before
	public void startServer() throws Exception {
		AD_IMAGE.delete();
		server = new AdServer();
		AdsTransport.INSTANCE.setConfig(new AdsTransportConfig(server.getUrl()));
		GameBoxTransport.INSTANCE.setConfig(new AdsTransportConfig(server.getUrl()));
		// Clears the game screen's static reference so that no instance carries over from an
		// earlier test.
		WarTD_USAActivity._warTD = null;
	}

	@After
	public void stopServer() throws Exception {
		// Settling first lets running threads finish before the server stops under them.
		settle();
		server.stop();
		AD_IMAGE.delete();
		// Removes the directory too, which succeeds only once it is empty.
		AD_IMAGE.getParentFile().delete();
	}

	/** Waits for the app's background threads, then runs what they left for the UI thread. */
	public static void settle() throws InterruptedException {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Matches threads by class name, so only threads whose classes lie under com.solbelor,
			// such as BannerAd's, are joined. Each gets up to 20 s, while one request may take 10
			// s to connect and 10 s to read.
			if (t.getClass().getName().startsWith("com.solbelor.")) {
				t.join(20000);
			}
		}
		// Then runs the runOnUiThread posts that those threads left behind.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The messages sent to Unity, as "object/method/argument". */
	public static List<String> unityMessages() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			messages.add(item.msg);
		}
		return messages;
	}
}
