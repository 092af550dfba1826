/*
 * Runs MyFacebookHelper and OpenGraphStoryHelper in a game started by Robolectric and checks which
 * Facebook activities they start. Each login or share dialog shows up as the next started intent.
 * A successful login answer is built by reflection through the SDK's LoginClient$Result and handed
 * back with receiveResult. Analytics hits are awaited with TestGame.awaitHit, and profile changes
 * are read from the MyFBhelper log tag.
 */
package com.torletor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.Profile;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Date;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.TestGame;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
	/**
	 * A token for user 42 with public_profile, set to expire one hour (3600000 ms) after it is
	 * made.
	 */
	private static AccessToken token() {
		return new AccessToken("token", "000000000000000", "42", Arrays.asList("public_profile"), null,
				null, new Date(System.currentTimeMillis() + 3600000), new Date());
	}

	private static Intent nextFacebookActivity(ShadowActivity activity) {
		// Starts are posted to the main looper, so it is run dry before the next intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = activity.getNextStartedActivity();
		assertEquals(FacebookActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * What FacebookActivity answers after a successful login for this request.
	 */
	private static Intent loginSuccess(Intent login) throws Exception {
		// The login intent carries its request in a bundle under the LoginFragment key; the answer
		// must be built from this same request.
		Parcelable request = login.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
		Method create = Class.forName("com.facebook.login.LoginClient$Result")
				.getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
		// createTokenResult is not public, so it has to be made accessible before it is invoked.
		create.setAccessible(true);
		return new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) create.invoke(null, request, token()));
	}

	@Test
	public void scoreShareLogsInFirstAndSharesOnlyOnLoginSuccess() throws Exception {
		ShadowActivity activity = shadowOf(TestGame.start().get());
		// With no current token, a share has to go through login first.
		AccessToken.setCurrentAccessToken(null);

		MyFacebookHelper.jniShare("I scored 900");
		// A cancelled login must not lead on to a share dialog, which the null next intent below
		// confirms.
		activity.receiveResult(nextFacebookActivity(activity), Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(activity.getNextStartedActivity());

		MyFacebookHelper.jniShare("I scored 1200");
		Intent login = nextFacebookActivity(activity);
		// After the token comes back, the helper counts as logged in. The share that was waiting
		// then opens with the score as its description.
		activity.receiveResult(login, Activity.RESULT_OK, loginSuccess(login));
		assertTrue(MyFacebookHelper.getInstance().isLoggedIn());
		Bundle args = nextFacebookActivity(activity).getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS");
		assertEquals("share_open_graph", args.getString("action"));
		String story = args.getBundle("params").getString("action_properties");
		assertTrue(story, story.contains("\"description\":\"I scored 1200\"") && story.contains("\"title\":\"Pikachu Connect\""));
		// A completed share also sends an analytics event under this category.
		TestGame.awaitHit("ec=Share score via FB", "ea=share");
	}

	@Test
	public void scoreShareWhenLoggedInOpensTheDialogAtOnce() throws Exception {
		ShadowActivity activity = shadowOf(TestGame.start().get());
		// A current token skips the login step, so the first started intent is already the share
		// dialog.
		AccessToken.setCurrentAccessToken(token());
		MyFacebookHelper.jniShare("I scored 300");
		Bundle args = nextFacebookActivity(activity).getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS");
		assertTrue(args.getBundle("params").getString("action_properties").contains("I scored 300"));
	}

	@Test
	public void photoStoriesOpenTheShareDialog() throws Exception {
		AppActivity game = TestGame.start().get();
		AccessToken.setCurrentAccessToken(token());
		// A 4x4 bitmap is enough to stand for the photo. Both story kinds open the dialog and each
		// sends its own analytics category.
		Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		OpenGraphStoryHelper.shareOpenGraphQue(game, photo);
		nextFacebookActivity(shadowOf(game));
		OpenGraphStoryHelper.shareOpenGraph(game, photo);
		nextFacebookActivity(shadowOf(game));
		TestGame.awaitHit("ec=Share Que FB");
		TestGame.awaitHit("ec=Share Thiep FB");
	}

	@Test
	public void fanPageProfileAndLogout() throws Exception {
		AppActivity game = TestGame.start().get();
		MyFacebookHelper.showFanpage("1234");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("https://www.facebook.com/1234", shadowOf(game).getNextStartedActivity().getDataString());
		PackageInfo facebookApp = new PackageInfo();
		facebookApp.packageName = "com.facebook.katana";
		shadowOf(game.getPackageManager()).installPackage(facebookApp);
		MyFacebookHelper.showFanpage("1234");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("fb://page/1234", shadowOf(game).getNextStartedActivity().getDataString());

		AccessToken.setCurrentAccessToken(token());
		// This profile is the only one any MyFBhelper log line below may name.
		Profile.setCurrentProfile(new Profile("42", "Ash", null, "Ketchum", "Ash Ketchum", null));
		MyFacebookHelper.getInstance().logout();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(MyFacebookHelper.getInstance().isLoggedIn());
		// The logout's null profile is passed on too, and ignored.
		assertFalse(ShadowLog.getLogsForTag("MyFBhelper").isEmpty());
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MyFBhelper"))
			assertTrue(item.msg, item.msg.startsWith("name: Ash surname: Ketchum imageUrl: "));
	}
}
