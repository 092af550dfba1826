/*
 * Calls Cocos2dxButton's static entry points in a started game and checks each intent they start.
 * It then runs the login and sign-up dialogs against GatewayServer. The JVM's https proxy settings
 * point at the gateway's local port, and its TLS factory becomes the default, so the game keeps
 * its own gateway URL; the finally block undoes both. A sign-up fills the login dialog, a sign-in
 * queues one event on the GL view, and failures show toasts.
 */
package vn.obdenor.cocos2dx.libs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.midasgame.pikachu.connect.R;

import gameportal.GatewayServer;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.TestGame;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vn.briteto.cocos2d.libs.ShowDialog;

@RunWith(RobolectricTestRunner.class)
public class ButtonsAndLoginTest {
	/**
	 * Runs the main looper first so posted starts are recorded. Returns null when nothing was
	 * started.
	 */
	private static Intent next(ShadowActivity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		return activity.getNextStartedActivity();
	}

	@Test
	public void buttonsStartTheirIntents() throws Exception {
		ShadowActivity game = shadowOf(TestGame.start().get());
		Cocos2dxButton.rateButton();
		// No Twitter, Facebook or market app is resolved here, yet the market URI is still
		// started, since nothing checks that it resolves.
		assertEquals("market://details?id=com.midasgame.pikachu.connect", next(game).getDataString());
		Cocos2dxButton.twitterButton();
		assertEquals("https://twitter.com/ExampleStudio", next(game).getDataString());
		Cocos2dxButton.facebookButton();
		assertEquals("https://www.facebook.com/examplepage", next(game).getDataString());
		Cocos2dxButton.downloadButton();
		assertEquals("market://search?q=pub:ExampleStudio", next(game).getDataString());
		Cocos2dxButton.promoteClick("https://promo.example/next-game");
		assertEquals("https://promo.example/next-game", next(game).getDataString());

		// The share text is wrapped in a chooser, so the plain-text ACTION_SEND is read from its
		// EXTRA_INTENT.
		Cocos2dxButton.shareButton();
		Intent chooser = next(game);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", share.getType());
		assertEquals("Doraemon and the Half-Blood Dragon", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Play with me"));

		// The Google+ share comes back as a plain ACTION_SEND holding the text unchanged.
		Cocos2dxButton.shareInPlus("New best: 4200");
		Intent plus = next(game);
		assertEquals(Intent.ACTION_SEND, plus.getAction());
		assertEquals("New best: 4200", plus.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void buttonsUseTheInstalledAppsOrFallBackToTheWeb() throws Exception {
		AppActivity activity = TestGame.start().get();
		ShadowActivity game = shadowOf(activity);
		// Once these packages are installed, the Twitter and Facebook buttons switch to their app
		// URIs.
		for (String app : new String[] { "com.twitter.android", "com.facebook.katana" }) {
			PackageInfo installed = new PackageInfo();
			installed.packageName = app;
			shadowOf(activity.getPackageManager()).installPackage(installed);
		}
		Cocos2dxButton.twitterButton();
		assertEquals("twitter://user?user_id=TWITTER_USER_ID", next(game).getDataString());
		Cocos2dxButton.facebookButton();
		assertEquals("fb://page/FACEBOOK_PAGE_ID", next(game).getDataString());

		// No market app: only the web page can be opened.
		String web = "http://play.google.com/store/apps/details?id=com.midasgame.pikachu.connect";
		// Only the web page resolves. With checkActivities(true), starting an intent that does not
		// resolve throws, so the market URI fails and rate falls back to this page.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
		shadowOf(activity.getApplication()).checkActivities(true);
		Cocos2dxButton.rateButton();
		assertEquals(web, next(game).getDataString());

		// A market promo link then opens its web page; a link that nothing opens is dropped.
		String promo = "http://play.google.com/store/apps/details?id=com.example.next";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse(promo)), new ResolveInfo());
		// A market promo link is rewritten to its Play web page, and that page resolves. The https
		// link that follows resolves to nothing and is never started.
		Cocos2dxButton.promoteClick("market://details?id=com.example.next");
		assertEquals(promo, next(game).getDataString());
		Cocos2dxButton.promoteClick("https://promo.example/next-game");
		assertNull(next(game));
	}

	@Test
	public void signUpThenSignInAtTheGateway() throws Exception {
		// Port 0 lets the system pick a free port for the proxy, which getPort then reports.
		GatewayServer gateway = GatewayServer.start(0);
		// Kept so the JVM-wide default can be restored in finally.
		SSLSocketFactory systemTls = HttpsURLConnection.getDefaultSSLSocketFactory();
		HttpsURLConnection.setDefaultSSLSocketFactory(gateway.tls.getSocketFactory());
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(gateway.getPort()));
		try {
			AppActivity game = TestGame.start().get();
			Cocos2dxButton.loginButton();
			shadowOf(Looper.getMainLooper()).idle();
			Dialog login = ShadowDialog.getLatestDialog();
			login.findViewById(R.id.login_button_signup).performClick();
			Dialog signup = ShadowDialog.getLatestDialog();
			((TextView) signup.findViewById(R.id.giftcode_code_text)).setText("ash");
			((TextView) signup.findViewById(R.id.text_signup_password)).setText("pikachu");
			signup.findViewById(R.id.giftcode_okbt).performClick();
			TextView name = (TextView) login.findViewById(R.id.text_login_name);
			TextView password = (TextView) login.findViewById(R.id.text_login_password);
			// A successful register copies the name and password into the login dialog and closes
			// the sign-up. The server answers on its own threads, hence the wait.
			TestGame.idleUntil(() -> name.getText().toString().equals("ash"));
			assertEquals("pikachu", password.getText().toString());
			assertFalse(signup.isShowing());

			// Baseline, so exactly one event queued by the successful sign-in can be counted.
			int events = Cocos2dxGLSurfaceView.getInstance().getQueuedEvents().size();
			login.findViewById(R.id.login_button_signin).performClick();
			TestGame.idleUntil(() -> "Login Successful".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(events + 1, Cocos2dxGLSurfaceView.getInstance().getQueuedEvents().size());
			assertFalse(login.isShowing());

			Cocos2dxButton.loginButton();
			shadowOf(Looper.getMainLooper()).idle();
			login = ShadowDialog.getLatestDialog();
			((TextView) login.findViewById(R.id.text_login_name)).setText("ash");
			((TextView) login.findViewById(R.id.text_login_password)).setText("raichu");
			login.findViewById(R.id.login_button_signin).performClick();
			TestGame.idleUntil(() -> "Login Failue".equals(ShadowToast.getTextOfLatestToast()));

			Cocos2dxButton.loginButton();
			shadowOf(Looper.getMainLooper()).idle();
			login = ShadowDialog.getLatestDialog();
			login.findViewById(R.id.login_button_close).performClick();
			assertFalse(login.isShowing());

			// Without a listener, a request that fails is toasted on the UI thread.
			gateway.stop();
			ShowDialog.showLoginDialog(game, null, true);
			ShadowDialog.getLatestDialog().findViewById(R.id.login_button_signin).performClick();
			TestGame.idleUntil(() -> "fail ".equals(ShadowToast.getTextOfLatestToast()));
			// showSignupDialog returns its dialog, so its OK button is clicked directly.
			ShowDialog.showSignupDialog(game, null, true).findViewById(R.id.giftcode_okbt).performClick();
			TestGame.idleUntil(() -> "Fail ".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			// Restored even if an assertion fails, so later tests in this JVM go neither through
			// the stopped proxy nor through the gateway's trust.
			System.clearProperty("https.proxyHost");
			System.clearProperty("https.proxyPort");
			HttpsURLConnection.setDefaultSSLSocketFactory(systemTls);
			gateway.stop();
		}
	}
}
