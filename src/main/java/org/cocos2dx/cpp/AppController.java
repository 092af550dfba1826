/*
 * An Application subclass that stores itself in a static field when created, installs multidex
 * support when its base context is attached, and builds one analytics tracker on first request.
 * The static helpers trackScreenName and sentEvent reach the tracker through getInstance, so they
 * depend on onCreate having run first.
 */
package org.cocos2dx.cpp;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.midasgame.pikachu.connect.R;

public class AppController extends Application {
	private Tracker mTracker;
	private GoogleAnalytics analytics;

	static final String TAG = AppController.class.toString();
	private static AppController instance = null;

	@SuppressLint("ShowToast")
	@Override
	public void onCreate() {
		super.onCreate();
		// Stays null until the platform calls onCreate, so getInstance and the static helpers need
		// the application to be created first.
		instance = this;
	}

	public synchronized static AppController getInstance() {
		return instance;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installed here, before onCreate, so classes in secondary dex files can be loaded by any
		// later code.
		MultiDex.install(this);
	}

	public synchronized Tracker getDefaultTracker() {
		// Because the method is synchronized, concurrent first calls still configure only one
		// tracker.
		if (mTracker == null) {
			initAnalytic();
		}
		return mTracker;
	}

	private void initAnalytic() {
		analytics = GoogleAnalytics.getInstance(this);
		analytics.setLocalDispatchPeriod(1);
		analytics.setDryRun(false);
		analytics.enableAutoActivityReports(this);
		mTracker = analytics.newTracker(R.xml.global_tracker);
		mTracker.enableAdvertisingIdCollection(true);
		mTracker.enableExceptionReporting(false);
		mTracker.enableAutoActivityTracking(true);
	}

	public static void trackScreenName(final String name) {
		Log.i("", "Setting screen name: " + name);
		// The screen name is set on the tracker before the screen view is sent, so the hit reports
		// that name.
		AppController.getInstance().getDefaultTracker().setScreenName(name);
		AppController.getInstance().getDefaultTracker()
				.send(new HitBuilders.ScreenViewBuilder().build());
	}

	public static void sentEvent(String category, String action) {
		AppController.getInstance().getDefaultTracker()
				.send(new HitBuilders.EventBuilder().setCategory(category)
						.setAction(action).build());
	}
}
