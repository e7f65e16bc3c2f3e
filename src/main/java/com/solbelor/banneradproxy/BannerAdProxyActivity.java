/*
 * Shows a full-screen first page with an optional promoted-game image and download button, plus
 * two social-page buttons, then hands off to the subclass's startToGameActivity after four
 * seconds. onCreate asks the subclass to set _isPortrait through setScreenPortrait, and then
 * startAnimation builds the GameADShow. Each button opens a view intent and finishes this
 * activity. The download button also records the click in shared preferences and reports it
 * through BannerAd.
 */
package com.solbelor.banneradproxy;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.solbelor.banneradproxy.load.GameADShow;
import com.solbelor.banneradproxy.util.BannerAd;
import com.solbelor.banneradproxy.util.StringUtil;

public abstract class BannerAdProxyActivity extends Activity
{
	private Handler _handler = new Handler();

	private Runnable _runnable = new Runnable()
	{
		@Override
		public void run()
		{
			startToGameActivity();
		}
	};

	private ImageView _image;

	private Button _gameDownload;

	private GameADShow _gameShow;

	protected boolean _isPortrait;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.banner_first_page);
		BannerAd.init(getApplicationContext());
		// Must run before startAnimation, because _isPortrait defaults to false and is passed to
		// GameADShow there.
		setScreenPortrait();
		startAnimation();
	}

	public abstract void setScreenPortrait();

	private void startAnimation()
	{
		_gameShow = new GameADShow(this, _isPortrait);
		_gameDownload = findViewById(R.id.game_download);
		_image = findViewById(R.id.first_page_image);
		// The download button keeps its layout visibility unless a promotional image was found.
		if (_gameShow.getImageDrawable() != null)
		{
			_gameDownload.setVisibility(View.VISIBLE);
			_image.setBackgroundDrawable(_gameShow.getImageDrawable());
		}
		Button facebook = findViewById(R.id.facebook);
		facebook.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				Uri uri = Uri
						.parse("http://www.facebook.com/pages/Example-Studio/100000000000000");
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
				finish();
			}
		});
		Button twitter = findViewById(R.id.twitter);
		twitter.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				Uri uri = Uri.parse("http://twitter.com/examplestudio");
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
				finish();
			}
		});
		_gameDownload.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String link = _gameShow.getMarketLink();
				if (StringUtil.isNotEmpty(link))
				{
					// The stored link is used as a package id in a market URI.
					Uri uri = Uri.parse("market://details?id=" + link);
					try
					{
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);
						finish();
					}
					catch (Exception e)
					{
						// If no activity handles the market URI, startActivity throws, and the
						// same id is used to build a direct APK web address instead.
						uri = Uri.parse("http://www.games.example/fgames/"
								+ link + ".apk");
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);
						finish();
					}
					// Writes the clicked flag into the same preferences file that GameADLoader
					// uses; GameADLoader resets it to false when a new ad version is stored.
					getSharedPreferences("game_ad_version_preference",
							MODE_PRIVATE).edit()
							.putBoolean("game_ad_isclicked", true).commit();
					BannerAd.submitClickFeature(getApplicationContext(), link);
				}
			}
		});
		// After 4000 ms the subclass's startToGameActivity runs, unless onStop has removed the
		// callback first; onRestart posts it again.
		_handler.postDelayed(_runnable, 4000);
	}

	public abstract void startToGameActivity();

	@Override
	public void onStop()
	{
		// Removes the pending hand-off so the game does not start while this page is hidden.
		_handler.removeCallbacks(_runnable);
		super.onStop();
	}

	@Override
	public void onRestart()
	{
		super.onRestart();
		// Coming back after onStop starts the wait for the game again.
		_handler.postDelayed(_runnable, 4000);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
}
