/*
 * Checks the app's start under Robolectric. The application is AppController and logs MultiDex.
 * The content is the ads container with a hidden AdView banner first, a Chartboost interstitial is
 * cached at "Default", and pause, stop and destroy all complete. It also checks that
 * AppController's screen and event calls reach Google Analytics as stored hits.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.RelativeLayout;

import com.chartboost.sdk.Chartboost;
import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	@Test
	public void startSetsUpTheGameAndForwardsItsLifecycle() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof AppController);
		assertFalse(ShadowLog.getLogsForTag("MultiDex").isEmpty());
		ActivityController<AppActivity> game = TestGame.start();
		assertSame(RuntimeEnvironment.getApplication(), AppController.getInstance());

		RelativeLayout container = TestGame.adsContainer(game.get());
		assertTrue(container.getChildAt(0) instanceof AdView);
		assertEquals(View.GONE, container.getChildAt(0).getVisibility());
		assertTrue(Chartboost.hasInterstitial("Default"));

		game.pause().stop().destroy();
		assertTrue(game.get().isDestroyed());
	}

	@Test
	public void analyticsHitsReachTheTracker() throws Exception {
		TestGame.start();
		AppController.trackScreenName("Menu");
		AppController.sentEvent("Level", "win");
		// In a stored hit, cd carries the screen name, and ec and ea carry the event's category
		// and action.
		TestGame.awaitHit("t=screenview", "cd=Menu");
		TestGame.awaitHit("t=event", "ec=Level", "ea=win");
	}
}
