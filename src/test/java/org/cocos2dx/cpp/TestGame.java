package org.cocos2dx.cpp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.concurrent.Callable;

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
	public static ActivityController<AppActivity> start() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		app.grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
		app.declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
		app.declareActionUnbindable("com.google.android.gms.analytics.service.START");
		ShadowLog.setLoggable("GAv4", Log.VERBOSE);
		return Robolectric.buildActivity(AppActivity.class).setup();
	}

	public static RelativeLayout adsContainer(AppActivity activity) {
		return (RelativeLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	public static void idleUntil(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 300 && !condition.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.call());
	}

	/**
	 * Waits until Google Analytics has stored a hit holding every part.
	 */
	public static void awaitHit(final String... parts) throws Exception {
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) {
					boolean all = item.msg.startsWith("Hit saved to database");
					for (String part : parts)
						all &= item.msg.contains(part);
					if (all)
						return true;
				}
				return false;
			}
		});
	}
}
