/*
 * Manages a Facebook ads banner and interstitial for one Activity through a lazily created
 * singleton. initAds must run first to supply the Activity and the RelativeLayout that receives
 * the banner; initBanner adds a hidden banner, and initInterstitialAd creates the interstitial and
 * starts loading it. The class is its own interstitial listener. The loadingInterstitialAd flag is
 * set when a load is posted and cleared on load or error, which keeps a second load from being
 * requested while one is pending. The static entry points map onto instance methods, and the
 * native hooks are empty.
 */
package kaka.Ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import kaka.log.MyLog;

import org.cocos2dx.cpp.AppController;

public class MyFbAds implements InterstitialAdListener {
	private static MyFbAds instance = null;

	private Activity mActivity = null;

	private RelativeLayout adsContainer = null;

	private AdView banner = null;
	private InterstitialAd interstitialAd = null;
	private String interstitialAdID;
	/**
	 * True from posting loadAd until onAdLoaded or onError; while true, loadInterstitialAd does
	 * nothing.
	 */
	private boolean loadingInterstitialAd = false;

	private String bannerAdsID;

	private MyFbAds() {
		mActivity = null;
		banner = null;
		interstitialAd = null;
		loadingInterstitialAd = false;
	}

	public static MyFbAds getInstance() {
		if (instance == null) {
			instance = new MyFbAds();
		}
		return instance;
	}

	public void initAds(Activity ac, RelativeLayout adsContainer) {
		mActivity = ac;
		this.adsContainer = adsContainer;
	}

	public void initBanner(String id) {
		if (mActivity != null) {
			bannerAdsID = id;
			// Needs initAds first for a non-null container. The banner starts GONE, and showAd
			// later makes it visible and loads it.
			banner = new AdView(mActivity, bannerAdsID, AdSize.BANNER_HEIGHT_50);
			adsContainer.addView(banner);
			banner.setVisibility(View.GONE);
		}
	}

	public void initInterstitialAd(String ID) {
		interstitialAdID = ID;
		createInterstitialAd();
		loadInterstitialAd();
	}

	private void createInterstitialAd() {
		interstitialAd = new InterstitialAd(mActivity, interstitialAdID);
		interstitialAd.setAdListener(this);
	}

	public void createInterstitialAdWithActivity(final Activity ac) {
		mActivity = ac;
		// Rebinds the ad to a new Activity using the ID stored by initInterstitialAd, without
		// starting a load.
		interstitialAd = new InterstitialAd(mActivity, interstitialAdID);
		interstitialAd.setAdListener(this);
	}

	//onPreload
	private void loadInterstitialAd() {
		if (!loadingInterstitialAd) {
			// The flag is set on the calling thread before posting, so two calls in a row post
			// only one load.
			loadingInterstitialAd = true;
			if (interstitialAd != null) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						interstitialAd.loadAd();
						MyLog.v("", "loading fb ads full");
					}
				});
			}
		}
	}

	public void hideAd() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (banner != null) {
					banner.setVisibility(View.GONE);
				}
			}
		});
	}

	public void showAd(final int position) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (banner != null) {
					banner.setVisibility(View.VISIBLE);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

					// Positions 1 to 6 choose left, centre or right at top or bottom; for example,
					// 2 adds CENTER_HORIZONTAL and ALIGN_PARENT_BOTTOM. Any other value adds no
					// rules and leaves the container's default placement.
					switch (position) {
					case 1:
						// position = Left bot;
						params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
						params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
						break;
					case 2:
						// position = Mid bot;
						params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
						params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
						break;
					case 3:
						// position = Left Top;
						params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
						params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
						break;
					case 4:
						// position = Mid Top;
						params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
						params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
						break;
					case 5:
						// position = Right Top;
						params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
						params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
						break;
					case 6:
						// position = Right bot;
						params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
						params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
						break;
					}
					banner.setLayoutParams(params);
					// Every showAd call also requests a fresh banner ad.
					banner.loadAd();
				}
			}
		});

	}
	
	private static boolean isShow = false;	
	public boolean showInterstitialAd() {
		// Returns true only when a loaded ad was shown. Otherwise it starts a load, creating the
		// ad first if there is none, and returns false. Exceptions are printed, and the value
		// isShow held at that point is returned.
		isShow = false;
		
		try {

			if (interstitialAd !=null){
				if (interstitialAd.isAdLoaded()){
					interstitialAd.show();
					isShow = true;
					nativeOnShowInterstitialAd();
					AppController.sentEvent("Show Full Ads FB", "show");
				} else {
					MyLog.v("", "be4 load fb ads full");
					loadInterstitialAd();
				}
			}else{
				MyLog.v("", "be4 create fb ads full");
				createInterstitialAd();
				loadInterstitialAd();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("test", "show showInterstitialAd fb " + isShow);
		return isShow;
	}

	public void onResume() {

	}

	public void onPause() {
	}

	public void onDestroy() {
		if (banner != null) {
			banner.destroy();
		}
		if (interstitialAd != null) {
			interstitialAd.destroy();
		}
	}

	public static void jniShowBanner(int position) {
		MyFbAds.getInstance().showAd(position);
	}

	public static void jniHideBanner() {
		MyFbAds.getInstance().hideAd();
	}

	public static boolean jniShowInterstitialAd() {
		return MyFbAds.getInstance().showInterstitialAd();
	}

	public static void nativeOnPresentScreen() {
	}

	public static void nativeOnLeaveApplication() {
	}

	public static void nativeOnDismissScreen() {
	}

	public static void nativeOnShowInterstitialAd() {
	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {
		
	}

	@Override
	public void onInterstitialDismissed(Ad ad) {
		
	}

	@Override
	public void onError(Ad ad, AdError adError) {
		MyLog.v("", adError.getErrorCode() + "fb ads load Error"+adError.getErrorMessage());
		// Clearing the flag lets the next showInterstitialAd request a new load.
		loadingInterstitialAd = false;	
	}

	@Override
	public void onAdLoaded(Ad ad) {
		// The ad is now loaded, so the next showInterstitialAd shows it instead of loading.
		loadingInterstitialAd = false;
		MyLog.v("", "fb ads " + " onAdLoaded");
	}

	@Override
	public void onAdClicked(Ad ad) {
		
	}
}
