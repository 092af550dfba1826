package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.Libraries.CBLogging;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Chartboost SDK (an ad service, not served here): it keeps the interstitials
 * cached per location, shows a cached one once and lets a back press close it. No ad server is
 * reached and nothing is drawn.
 */
public class Chartboost {
	private static final Set<String> cached = new HashSet<String>();
	private static String showing = null;
	private static ChartboostDelegate delegate = null;

	public static void startWithAppId(Activity activity, String appId, String appSignature) {
	}

	public static void setLoggingLevel(CBLogging.Level level) {
	}

	public static void setDelegate(ChartboostDelegate chartboostDelegate) {
		delegate = chartboostDelegate;
	}

	public static void onCreate(Activity activity) {
	}

	public static void onStart(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}

	public static synchronized boolean hasInterstitial(String location) {
		return cached.contains(location);
	}

	public static synchronized void cacheInterstitial(String location) {
		if (delegate != null && !delegate.shouldRequestInterstitial(location))
			return;
		cached.add(location);
		if (delegate != null)
			delegate.didCacheInterstitial(location);
	}

	public static synchronized void showInterstitial(String location) {
		if (!cached.contains(location))
			return;
		if (delegate != null && !delegate.shouldDisplayInterstitial(location))
			return;
		cached.remove(location);
		showing = location;
		if (delegate != null)
			delegate.didDisplayInterstitial(location);
	}

	/**
	 * Closes the showing interstitial and answers true, or answers false when none is showing.
	 */
	public static synchronized boolean onBackPressed() {
		if (showing == null)
			return false;
		String location = showing;
		showing = null;
		if (delegate != null) {
			delegate.didCloseInterstitial(location);
			delegate.didDismissInterstitial(location);
		}
		return true;
	}
}
