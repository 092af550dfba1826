/*
 * Sets up the game's single screen and hands its lifecycle to the Facebook, ads and Chartboost
 * singletons. A RelativeLayout becomes the content view and is passed to MyFbAds as the place for
 * the banner. MyFacebookHelper and Cocos2dxButton are set up with this activity before that. Each
 * later callback goes only to the singletons that take it, and back presses reach
 * ChartBoostManager before the activity.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.midasgame.pikachu.connect.R;
import com.torletor.MyFacebookHelper;

import kaka.Ads.ChartBoostManager;
import kaka.Ads.MyFbAds;

import vn.obdenor.cocos2dx.libs.Cocos2dxButton;

/**
 * The launcher activity: its content is the ads container; it sets up Facebook, the buttons and
 * the ads, and forwards its lifecycle to them.
 */
public class AppActivity extends Activity {
	/**
	 * Set once in onCreate. Later calls reach it only through MyFbAds.
	 */
	private RelativeLayout adsContainer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adsContainer = new RelativeLayout(this);
		setContentView(adsContainer);

		MyFacebookHelper.getInstance().init(this);
		Cocos2dxButton.getInstance().init(this);

		MyFbAds.getInstance().initAds(this, adsContainer);
		// The banner and interstitial ids come from string resources, so each build can carry its
		// own ids without code changes.
		MyFbAds.getInstance().initBanner(getString(R.string.fb_banner_id));
		MyFbAds.getInstance().initInterstitialAd(getString(R.string.fb_interstitial_id));

		// Nothing calls AdsCallBack's methods, so no callback is handed in.
		ChartBoostManager.getInstance().init(this, null,
				getString(R.string.chartboost_app_id), getString(R.string.chartboost_app_signature));
		// Forwarded only after init, so ChartBoostManager already holds the activity and the app
		// id.
		ChartBoostManager.getInstance().onCreate();
	}

	@Override
	protected void onStart() {
		super.onStart();
		ChartBoostManager.getInstance().onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MyFacebookHelper.getInstance().onResume();
		MyFbAds.getInstance().onResume();
		ChartBoostManager.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		MyFacebookHelper.getInstance().onPause();
		MyFbAds.getInstance().onPause();
		ChartBoostManager.getInstance().onPause();
		// The singletons are paused before the activity's own pause runs. onStop and onDestroy
		// forward before super in the same way.
		super.onPause();
	}

	@Override
	protected void onStop() {
		MyFacebookHelper.getInstance().onStop();
		ChartBoostManager.getInstance().onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		MyFbAds.getInstance().onDestroy();
		ChartBoostManager.getInstance().onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MyFacebookHelper.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// ChartBoostManager answers true when it closed a showing interstitial. That press is used
		// up and the activity stays open.
		if (!ChartBoostManager.getInstance().onBackPressed())
			super.onBackPressed();
	}
}
