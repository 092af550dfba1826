package org.cocos2dx.cpp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game as Android does, on a device whose Play services give no binder, and waits for
 * what the SDKs' own threads do.
 */
public class TestGame {
	public static ActivityController<AppActivity> start() throws InterruptedException {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		app.grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
		app.declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
		app.declareActionUnbindable("com.google.android.gms.analytics.service.START");
		ShadowLog.setLoggable("GAv4", Log.VERBOSE);
		ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
		// The interstitial load that the start begins ends in an error without the ad server; once
		// it has, no SDK thread binds a service after this test.
		idleUntil(() -> logged("", "fb ads load Error") > 0);
		return game;
	}

	public static int logged(String tag, String part) {
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			count += item.msg.contains(part) ? 1 : 0;
		return count;
	}

	public static RelativeLayout adsContainer(AppActivity activity) {
		return (RelativeLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * Waits until Google Analytics has stored a hit holding every part.
	 */
	public static void awaitHit(String... parts) throws InterruptedException {
		idleUntil(() -> ShadowLog.getLogsForTag("GAv4").stream().anyMatch(item ->
				item.msg.startsWith("Hit saved to database") && Arrays.stream(parts).allMatch(item.msg::contains)));
	}
}
