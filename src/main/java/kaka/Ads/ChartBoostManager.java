package kaka.Ads;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

/**
 * Singleton that forwards activity lifecycle calls to Chartboost; most calls return at once when
 * init has disabled it.
 */
public class ChartBoostManager {
	private static ChartBoostManager instance = null;
	private static final String TAG = "ChartBoostVideoManager";
	private AdsCallBack callBack;
	private static Activity activity_ = null;
	private static String appId_ = null;
	private static String appSignature_ = null;
	private boolean enable = true;
	
	
	
	public static ChartBoostManager getInstance()
	{
		 if ( instance == null )
		 {
			instance = new ChartBoostManager();
		 }
		 
		 return instance;
	}

	/**
	 * The constructor runs once, from getInstance, so these static fields are reset only then.
	 */
	private ChartBoostManager()
	{
		activity_ = null;
		appId_ = null;
		appSignature_ = null;
	}
	
	// call when change activity
	public void init(Activity activityContext, AdsCallBack callBack, String id, String signature) 
	{ 
		// Must run before onCreate. id must be non-null because equals is called on it; an id of
		// "-1" turns the gated calls off.
		activity_ = activityContext;
		appId_ = id;
		appSignature_ = signature;
		if (appId_.equals("-1"))
		{
			enable = false;
			Log.e(TAG, "Chartboost disable by web admin console");
		}
		else
			enable = true;
		this.callBack = callBack;
	}

	public void onCreate()
	{
		if (!enable)
			return;

		// The SDK is started and its delegate set before the lifecycle onCreate is forwarded.
		Chartboost.startWithAppId(activity_, appId_, appSignature_);
		Chartboost.setLoggingLevel(CBLogging.Level.ALL);
		Chartboost.setDelegate(delegate);
		Chartboost.onCreate(activity_);
	}
	
	public void onStart()
	{
		if (!enable)
			return;
		
		Chartboost.onStart(activity_);
	}

	public void onResume()
	{
		if (!enable)
			return;
		
		Chartboost.onResume(activity_);
		
		// Every resume caches the "Default" interstitial if none is ready, so showFullAds usually
		// finds one.
		if (!isFullAdsExist())
			onPreloadFullAds();
	}
	
	public void onPause()
	{
		if (!enable)
			return;
		
		Chartboost.onPause(activity_);
	}
	
	public void onStop()
	{
		if (!enable)
			return;
		
		Chartboost.onStop(activity_);
	}
	
	public void onDestroy()
	{
		Chartboost.onDestroy(activity_);
	}
	
	public boolean isFullAdsExist() {
		if (!enable)
			return false;
		
		Log.e("", "Chartboost isVideoExist " + Chartboost.hasInterstitial("Default"));
		return Chartboost.hasInterstitial("Default");
	}
	
	public boolean onBackPressed() {
		if (!enable)
			return false;
		
		// True means Chartboost used the back press, for example to close an ad, so the caller
		// should not handle it further.
		return Chartboost.onBackPressed();
	}

	public boolean showFullAds()
	{
		boolean result = false;
		
		if (!enable)
			return result;

		// Shows only from cache; on a miss it starts caching and returns false so a later call can
		// succeed.
		if (Chartboost.hasInterstitial("Default")) {
			Log.i(TAG, "Loading Full ads From Cache");
			Chartboost.showInterstitial("Default");
			result = true;
		} else
			onPreloadFullAds();

		return result;
	}

	public void onPreloadFullAds() {
		if (!enable)
			return;

		Log.i(TAG, "Preloading Full  Ad");
		Chartboost.cacheInterstitial("Default");
	}

	/**
	 * Every override defers to the base class, keeping default behaviour.
	 */
	private ChartboostDelegate delegate = new ChartboostDelegate() {

		/*
		 * Called before requesting an interstitial via the Chartboost API server
		 */
		@Override
		public boolean shouldRequestInterstitial(String location) {
			return super.shouldRequestInterstitial(location);
		}

		/*
		 * Called before an interstitial will be displayed on the UI. Return
		 * YES/true to indicate it is OK for the SDK to display the interstitial
		 * right now. NO/false to tell the SDK to block it.
		 */
		@Override
		public boolean shouldDisplayInterstitial(String location) {
			return super.shouldDisplayInterstitial(location);
		}

		/*
		 * Called after an interstitial has been loaded from the Chartboost API
		 * servers but before it becomes visible.
		 */
		@Override
		public void didCacheInterstitial(String location) {
			super.didCacheInterstitial(location);
		}

		/*
		 * Called after an interstitial has attempted to load from the Chartboost
		 * API servers but failed.
		 */
		@Override
		public void didFailToLoadInterstitial(String location,
				CBError.CBImpressionError error) {
			super.didFailToLoadInterstitial(location, error);
		}

		@Override
		public void didDismissInterstitial(String location) {
			super.didDismissInterstitial(location);
		}

		@Override
		public void didCloseInterstitial(String location) {
			super.didCloseInterstitial(location);
		}

		// Called when an interstitial has been clicked
		@Override
		public void didClickInterstitial(String location) {
			super.didClickInterstitial(location);
		}

		// Called after an interstitial has been displayed on the screen
		@Override
		public void didDisplayInterstitial(String location) {
			super.didDisplayInterstitial(location);
		}

		
	};
}
