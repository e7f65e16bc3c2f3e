/*
 * Fetches the current game ad over RPC on a background thread that the constructor starts. When
 * its version differs from the stored one, it downloads the ad images to external storage and then
 * saves the new version, market link and a reset clicked flag. Nothing waits on the thread, and
 * RPC or IO exceptions are printed and dropped. Because the version is saved only after the
 * downloads, a failure leaves the old version, and the next construction tries again.
 */
package com.solbelor.banneradproxy.load;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.solbelor.rpc.exception.RpcException;
import com.solbelor.rpc.gamebox.GameBoxTransport;
import com.solbelor.rpc.gamebox.model.GameAd;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class GameADLoader
{
	private Context _ctx;
	private boolean _isPortrait;
	private SharedPreferences _preference;
	private GameAd _gameAd;
	/**
	 * Read buffer size in bytes: 5 × 1024 = 5120.
	 */
	public static final int BUFFER_LENGTH = 1024 * 5;
	/**
	 * Connect timeout in milliseconds: 5000. No read timeout is set.
	 */
	public static final int CONNECT_TIMEOUT = 1000 * 5;

	public GameADLoader(Context ctx, boolean isPortrait)
	{
		_ctx = ctx;
		_isPortrait = isPortrait;
		_preference = _ctx.getSharedPreferences("game_ad_version_preference",
				Context.MODE_PRIVATE);
		ADLoaderThread adloader = new ADLoaderThread();
		adloader.start();
	}

	class ADLoaderThread extends Thread {
		@Override
		public void run() {
			try {
				_gameAd = GameBoxTransport.INSTANCE.getGameAds(_isPortrait);
				if (match() == false) {
					loadImages();
					updateVersion();
				}
			} catch (RpcException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private boolean match() {
		// A missing stored version reads as -1, so a first run downloads unless the server reports
		// version -1.
		int version = _preference.getInt("game_ad_version", -1);
		return (version == _gameAd.version);
	}

	private void updateVersion() {
		// Each key is committed separately, so the three writes are not atomic.
		_preference.edit().putInt("game_ad_version", _gameAd.version)
				.commit();
		_preference.edit()
				.putString("game_ad_marketlink", _gameAd.marketlink)
				.commit();
		_preference.edit().putBoolean("game_ad_isclicked", false).commit();
	}

	private void loadImages() throws IOException {
		// Loops numberofimages times over imagelinks, and the target file name depends only on
		// orientation.
		int number = _gameAd.numberofimages;
		String path = "/sdcard/.gameAd/";
		List<String> link = _gameAd.imagelinks;
		for (int i = 0; i < number; i++) {
			String fileName = "";
			if (_isPortrait) {
				fileName = path + "AD_PORTRAIT.jpg";
			} else {
				fileName = path + "AD_LANDSCAPE.jpg";
			}
			downloadFile(link.get(i), fileName, true);
		}
	}
	
	private static void downloadFile(String remoteURL, String localPath,
	boolean force) throws IOException {		
		
			HttpURLConnection httpconn = null;
			DataInputStream inputStream = null;
			OutputStream fo = null;
			byte[] filebyte = new byte[BUFFER_LENGTH];
			try {					
				Log.v("","download start");
				URL fileurl = new URL(remoteURL);
				httpconn = (HttpURLConnection) fileurl.openConnection();
				httpconn.setConnectTimeout(CONNECT_TIMEOUT);	
				int count = 0; 
				try{
					// HttpURLConnection throws FileNotFoundException for error responses such as
					// 404. It is rethrown as a plain IOException so callers see one type.
					inputStream = new DataInputStream(new BufferedInputStream(httpconn.getInputStream()));
				}catch(FileNotFoundException e)
				{
					throw new IOException();
				}
				// Is -1 when the server sends no length. That never equals a file length, so the
				// file is replaced.
				int length =  httpconn.getContentLength();
				File outFile =  new File(localPath);
				ensureDirExists(outFile);
				// an existing file of the same length is kept unless forced
				if (outFile.exists() && (force  == false && outFile.length() == length))
				{
					// Setting count to BUFFER_LENGTH marks the skip case and bypasses the copy.
					// For example, with force false, a 2048-byte local file and a 2048-byte
					// response keep the file.
					count = BUFFER_LENGTH;
				}
				else if(outFile.exists())
				{
					//delete old file 
					outFile.delete();
				}
				if (count != BUFFER_LENGTH)
				{
					outFile.createNewFile();
					fo = new FileOutputStream(outFile);			
					// read returns -1 at end of stream, which ends the loop.
					while ((count = inputStream.read(filebyte, 0, BUFFER_LENGTH)) >= 0)
					{
						fo.write(filebyte, 0, count);
					}
					Log.v("","download finish");
				}
			} finally{
				// Streams are closed and the connection dropped even when the copy throws.
				if (fo != null)
					fo.close();
				if (inputStream != null)
					inputStream.close();
				if (httpconn != null) {
					httpconn.disconnect();
				}
			}
		}

	private static void ensureDirExists(File file) {
		File p = file.getAbsoluteFile().getParentFile();
		// The mkdirs result is not checked. If creation fails, createNewFile then throws an
		// IOException.
		if (!p.exists()) {
			p.mkdirs();
		}
	}
}
