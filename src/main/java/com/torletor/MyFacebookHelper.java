/*
 * Wraps Facebook SDK login, profile tracking and sharing for one Activity, reached through a
 * lazily created singleton. init must run first: it stores the Activity, initialises the SDK and
 * creates the CallbackManager and trackers that the other methods use. The host must forward
 * onActivityResult so that login results reach the registered callbacks. A share request stores
 * its text, then on the UI thread either shares at once when an access token exists or logs in
 * first and shares on success. showFanpage opens a page in the installed app, or in a browser when
 * the app is absent.
 */
package com.torletor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import kaka.log.MyLog;

public class MyFacebookHelper {

	/**
	 * Created on the first getInstance call and then reused by every static entry point.
	 */
	private static MyFacebookHelper _instance = null;
	/**
	 * Null until init; it receives forwarded activity results and dispatches them to callbacks
	 * added through registerCallback.
	 */
	private CallbackManager callbackManager;
	private ProfileTracker profileTracker;
	private AccessTokenTracker accessTokenTracker;

	public static MyFacebookHelper getInstance() {
		if (_instance == null) {
			_instance = new MyFacebookHelper();
		}
		return _instance;
	}

	public void init(Activity a) {
		activity = a;
		// The SDK is initialised before the CallbackManager and trackers are built, because they
		// rely on it.
		FacebookSdk.sdkInitialize(activity.getApplicationContext());
		
		callbackManager = CallbackManager.Factory.create();

		accessTokenTracker = new AccessTokenTracker() {
			@Override
			protected void onCurrentAccessTokenChanged(
					AccessToken oldAccessToken, AccessToken currentAccessToken) {

			}
		};

		profileTracker = new ProfileTracker() {

			@Override
			protected void onCurrentProfileChanged(Profile oldProfile,
					Profile currentProfile) {
				// A null profile, as after logout, reaches nextActivity, which then logs nothing.
				nextActivity(currentProfile);
			}
		};

		// The trackers report changes only after startTracking; onStop stops both.
		accessTokenTracker.startTracking();
		profileTracker.startTracking();
	}

	public boolean isLoggedIn() {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		// The login state depends only on a current token existing, not on its expiry.
		return accessToken != null;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
		accessTokenTracker.stopTracking();
		profileTracker.stopTracking();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Without this forwarding, login results never reach the registered callback, so the share
		// after login never runs.
		callbackManager.onActivityResult(requestCode, resultCode, intent);
	}

	public void nextActivity(Profile profile) {
		if (profile != null) {
			MyLog.v("MyFBhelper", "name: " + profile.getFirstName()
					 + " surname: " + profile.getLastName()
					 + " imageUrl: " + profile.getProfilePictureUri(200, 200).toString());
		}

	}

	public CallbackManager getCallbackManager() {
		return callbackManager;
	}

	public void logout() {
		LoginManager.getInstance().logOut();

	}

	public void registerCallback(FacebookCallback<LoginResult> callback) {
		LoginManager.getInstance().registerCallback(callbackManager, callback);
	}

	/**
	 * Runs on the UI thread. With no token, it registers a callback that shares on successful
	 * login and ignores cancel and error, then starts login; with a token it shares at once.
	 */
	private void checkAndShare() {
		if (!getInstance().isLoggedIn()) {
			getInstance().registerCallback(
					new FacebookCallback<LoginResult>() {
						@Override
						public void onSuccess(LoginResult loginResult) {
							shareFB();
						}

						@Override
						public void onCancel() {
						}

						@Override
						public void onError(FacebookException exception) {
						}
					});

			LoginManager.getInstance().logInWithReadPermissions(
					activity, Arrays.asList("public_profile,user_friends"));
		} else {
			shareFB();
		}

	}

	private Activity activity;
	private String contentShare = "";

	public void loginFBAndShareIfNeed(String share) {
		// The text is stored before posting because shareFB reads it later, possibly after login
		// finishes; a newer call replaces it. Calls before init find a null activity and are
		// dropped.
		contentShare = share;
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						checkAndShare();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
		}
	}

	private void shareFB() {
		OpenGraphStoryHelper.shareMsgFBOpenGraph(activity, contentShare);

	}

	public static void jniShare(String share) {
		MyFacebookHelper.getInstance().loginFBAndShareIfNeed(share);
		
		

	}

	private void showFB(String pageID) {
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						ApplicationInfo fbapp = null;
						try {
							// A NameNotFoundException leaves fbapp null, which selects the web
							// URL; otherwise the fb page scheme is used.
							fbapp = activity
									.getPackageManager()
									.getApplicationInfo("com.facebook.katana", 0);
						} catch (PackageManager.NameNotFoundException notInstalled) {
							// Facebook app not installed, open the web page instead
						}
						if (fbapp != null) {
							String uri = "fb://page/" + pageID;
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
							activity.startActivity(intent);
						} else {
							String url = "https://www.facebook.com/" + pageID;
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							activity.startActivity(intent);
						}
					} catch (Exception ex) {
						// Any failure, such as no app handling the intent, is printed rather than
						// thrown.
						ex.printStackTrace();
					}
				}
			});
		}

	}

	public static void showFanpage(String pageID) {
		MyFacebookHelper.getInstance().showFB(pageID);
		
		
	}
}
