/*
 * Checks MyFbAds' banner and interstitial and ChartBoostManager in a started game where no ad
 * server answers. The banner is the first child of the ads container. Positions 1 to 7 each map to
 * a set of RelativeLayout rules, and every load ends in an error that the test counts. The
 * Chartboost interstitial is cached at start, shown once, and then closed by a back press.
 */
package kaka.Ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.chartboost.sdk.Chartboost;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.TestGame;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	@Test
	public void bannerTakesTheTwoRulesOfEachPositionAndHides() throws Exception {
		AdView banner = (AdView) TestGame.adsContainer(TestGame.start().get()).getChildAt(0);
		// An array, so the anonymous listener can change the count.
		final int[] failed = { 0 };
		banner.setAdListener(new AdListener() {
			public void onError(Ad ad, AdError error) {
				failed[0]++;
			}

			public void onAdLoaded(Ad ad) {
			}

			public void onAdClicked(Ad ad) {
			}
		});
		// Row position-1 holds the rules for a position. For example, position 2 is
		// CENTER_HORIZONTAL plus ALIGN_PARENT_BOTTOM, and position 7 takes no rule at all.
		int[][] rules = {
				{ RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM },
				{ RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ALIGN_PARENT_BOTTOM },
				{ RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_TOP },
				{ RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ALIGN_PARENT_TOP },
				{ RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_TOP },
				{ RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_BOTTOM },
				{} };
		for (int position = 1; position <= 7; position++) {
			MyFbAds.jniShowBanner(position);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(View.VISIBLE, banner.getVisibility());
			int[] set = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
			// Counting the TRUE rules as well proves that no rule is left over from the position
			// shown before.
			int count = 0;
			for (int rule : set)
				count += rule == RelativeLayout.TRUE ? 1 : 0;
			assertEquals("position " + position, rules[position - 1].length, count);
			for (int rule : rules[position - 1])
				assertEquals("position " + position, RelativeLayout.TRUE, set[rule]);
		}
		MyFbAds.jniHideBanner();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, banner.getVisibility());
		// Each show loads; without the ad server each load ends in an error.
		TestGame.idleUntil(() -> failed[0] == 7);
	}

	@Test
	public void interstitialLoadsOneAtATimeAndAgainAfterAnError() throws Exception {
		TestGame.start();
		// Without the ad server every load ends in the SDK's onError.
		int loads = TestGame.logged("", "loading fb ads full");
		assertFalse(MyFbAds.jniShowInterstitialAd());
		assertFalse(MyFbAds.jniShowInterstitialAd());
		// Only one load may be pending at a time, so the second show, made while the first is
		// still loading, starts none.
		assertEquals(loads + 1, TestGame.logged("", "loading fb ads full"));
		// Two errors: the one from the start and the one from the load above. Only after that does
		// a show start another load.
		TestGame.idleUntil(() -> TestGame.logged("", "fb ads load Error") == 2);
		assertFalse(MyFbAds.jniShowInterstitialAd());
		assertEquals(loads + 2, TestGame.logged("", "loading fb ads full"));
		TestGame.idleUntil(() -> TestGame.logged("", "fb ads load Error") == 3);
	}

	@Test
	public void chartboostShowsFromCacheAndCachesOnAMiss() throws Exception {
		AppActivity game = TestGame.start().get();
		ChartBoostManager chartboost = ChartBoostManager.getInstance();
		assertTrue(chartboost.isFullAdsExist());
		assertTrue(chartboost.showFullAds());
		// Showing takes the ad out of the cache, and the back press then closes it instead of
		// finishing the activity.
		assertFalse(chartboost.isFullAdsExist());
		game.onBackPressed();
		assertFalse(game.isFinishing());

		// A show with an empty cache returns false but caches again. A back press with nothing
		// showing then finishes the activity.
		assertFalse(chartboost.showFullAds());
		assertTrue(chartboost.isFullAdsExist());
		game.onBackPressed();
		assertTrue(game.isFinishing());
	}

	@Test
	public void chartboostIdMinusOneTurnsTheGatedCallsOff() throws Exception {
		ActivityController<AppActivity> game = TestGame.start();
		assertTrue(ChartBoostManager.getInstance().showFullAds());
		// The app id "-1" turns the calls below off; pause and resume then run the lifecycle again
		// under that id.
		ChartBoostManager.getInstance().init(game.get(), null, "-1", "");
		game.pause().resume();
		assertFalse(ChartBoostManager.getInstance().showFullAds());
		assertFalse(ChartBoostManager.getInstance().isFullAdsExist());
		assertFalse(Chartboost.hasInterstitial("Default"));
		assertFalse(ChartBoostManager.getInstance().onBackPressed());
	}
}
