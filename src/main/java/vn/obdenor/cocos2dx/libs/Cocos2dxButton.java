/*
 * A lazily created singleton that holds the current activity and turns button actions into
 * Intents: opening a social page, opening the store, searching for the publisher, sharing, and
 * showing the login dialog. Each action does nothing until init has stored an activity, and
 * release clears it so later calls do nothing; when an activity is set, the work is posted to the
 * UI thread. Static wrappers forward to the singleton, so callers need no reference to it. Login
 * results go to the native method nativeOnLogin, queued on the Cocos2dxGLSurfaceView event thread.
 */
package vn.obdenor.cocos2dx.libs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.plus.PlusShare;

import java.io.Serializable;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import vn.briteto.cocos2d.libs.ShowDialog;

public class Cocos2dxButton implements Serializable {

	private static final long serialVersionUID = 1L;

	private static Cocos2dxButton instance = null;

	private final String FanPageID = "FACEBOOK_PAGE_ID";
	/**
	 * The default is replaced in init by the manifest metadata value "publisher"; if metadata
	 * exists but has no such key, Bundle.getString gives null.
	 */
	private String GooglePlayPublisher = "abc";
	private final String ShareSubject = "Doraemon and the Half-Blood Dragon";
	private final String ShareBody = "Play with me : https://play.google.com/store/apps/details?id=com.example.game";

	private Activity mActivity = null;

	public static Cocos2dxButton getInstance() {
		if (instance == null) {
			instance = new Cocos2dxButton();
		}

		return instance;
	}

	public void init(Activity activity) {
		mActivity = activity;
		// Looking up the app's own package; if NameNotFoundException is thrown, the catch ignores
		// it and the default publisher stays.
		try {
			ApplicationInfo ai = mActivity.getPackageManager()
					.getApplicationInfo(mActivity.getPackageName(),
							PackageManager.GET_META_DATA);
			if (ai.metaData != null) {
				GooglePlayPublisher = ai.metaData.getString("publisher");
			}
		} catch (PackageManager.NameNotFoundException e) {

		}

	}

	private Cocos2dxButton() {
	}

	public void release() {
		mActivity = null;
	}

	public void showFacebook() {
		if (mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						// getApplicationInfo throws NameNotFoundException when the app is not
						// installed, which sends control to the web-page fallback in the catch.
						ApplicationInfo applicationInfo = mActivity
								.getPackageManager().getApplicationInfo(
										"com.facebook.katana", 0);
						if (applicationInfo != null) {
							String uri = "fb://page/" + FanPageID;
							Intent intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse(uri));
							mActivity.startActivity(intent);
						}
					} catch (PackageManager.NameNotFoundException e) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri
								.parse("https://www.facebook.com/examplepage"));
						mActivity.startActivity(intent);
					}
				}
			});

		}
	}

	public void showTwitter() {
		if (mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Intent intent = null;
					try {
						// Check if the Twitter app is installed on the phone.
						mActivity.getPackageManager().getPackageInfo(
								"com.twitter.android", 0);
						intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("twitter://user?user_id=TWITTER_USER_ID"));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					} catch (Exception e) {
						intent = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("https://twitter.com/ExampleStudio"));
					}
					mActivity.startActivity(intent);

				}
			});
		}
	}

	public void showRate() {
		if (mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						// The market scheme needs a store app; without one,
						// ActivityNotFoundException leads to the web store page.
						mActivity
								.startActivity(new Intent(Intent.ACTION_VIEW,
										Uri.parse("market://details?id="
												+ mActivity.getPackageName())));
					} catch (ActivityNotFoundException anfe) {
						mActivity.startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id="
										+ mActivity.getPackageName())));
					}
				}
			});
		}
	}

	public void showPromoLink(final String url) {
		if (mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse(url)));
					} catch (ActivityNotFoundException anfe) {
						try {
							mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse(url.replace("market://",
											"http://play.google.com/store/apps/"))));
						} catch (ActivityNotFoundException e) {
						}
					}
				}
			});
		}
	}

	public void showMarket() {
		if (mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// Searches the store by the publisher name read in init.
					String uri = "market://search?q=pub:"
							+ GooglePlayPublisher;
					intent.setData(Uri.parse(uri));
					mActivity.startActivity(intent);
				}
			});
		}
	}

	public void sharePlusGoogle(final String title) {
		if (mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.e("", "aaaaaaa");
					// Builds a share intent with the given text, a content link and a deep-link id
					// pointing to this app's store page.
					Intent shareIntent = new PlusShare.Builder(mActivity)
							.setType("text/plain").setText(title)
							.setContentUrl(
									Uri.parse("http://studio.example/game.html"))
							.setContentDeepLinkId(
									"http://play.google.com/store/apps/details?id="
											+ mActivity.getPackageName())
							.getIntent();
					Log.e("", "create intent suscess");
					mActivity.startActivity(shareIntent);
				}
			});
		}
	}

	public void shareContent() {
		if (mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					sharingIntent.putExtra(Intent.EXTRA_SUBJECT, ShareSubject);
					sharingIntent.putExtra(Intent.EXTRA_TEXT, ShareBody);
					// The chooser lets the user pick which app receives the shared subject and
					// body.
					mActivity.startActivity(Intent.createChooser(sharingIntent,
							"Share"));
				}
			});
		}
	}

	public void showLogin() {
		if (mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// autoHide is true, so the login dialog closes as soon as sign-in is pressed.
					ShowDialog.showLoginDialog(mActivity,
							new ShowDialog.LoginListener() {
								@Override
								public void onLoginSuccess(final String username,
										final String password) {
									// Callbacks arrive on the login worker thread; the native
									// notice is queued on the GL view's event thread and the toast
									// is posted to the UI thread.
									Cocos2dxGLSurfaceView.getInstance()
											.queueEvent(new Runnable() {
												@Override
												public void run() {
													nativeOnLogin(1, username,
															password);
												}
											});
									mActivity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Toast.makeText(mActivity,
													"Login Successful",
													Toast.LENGTH_SHORT).show();

										}
									});
								}

								@Override
								public void onLoginFailure(final int errCode) {
									Cocos2dxGLSurfaceView.getInstance()
											.queueEvent(new Runnable() {
												@Override
												public void run() {
													// Failures pass the listener's error code, -1 for
													// every failure ShowDialog reports, with null
													// credentials; success passes 1 with the name and
													// password.
													nativeOnLogin(errCode, null,
															null);
												}
											});
									mActivity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Toast.makeText(mActivity,
													"Login Failue",
													Toast.LENGTH_SHORT).show();

										}
									});

								}
							}, true);
				}
			});
		}
	}

	/**
	 * Static entry points that forward to the singleton, so each does nothing until init has
	 * stored an activity.
	 */
	public static void rateButton() {
		Cocos2dxButton.getInstance().showRate();
	}

	public static void twitterButton() {
		Cocos2dxButton.getInstance().showTwitter();
	}

	public static void facebookButton() {
		Cocos2dxButton.getInstance().showFacebook();
	}

	public static void downloadButton() {
		Cocos2dxButton.getInstance().showMarket();
	}

	public static void shareButton() {
		Cocos2dxButton.getInstance().shareContent();
	}

	public static void shareInPlus(final String title) {
		Cocos2dxButton.getInstance().sharePlusGoogle(title);
	}

	public static void loginButton() {
		Cocos2dxButton.getInstance().showLogin();
	}

	public static void promoteClick(final String url) {
		Cocos2dxButton.getInstance().showPromoLink(url);
	}

	/**
	 * Implemented in native code; it receives 1 with the credentials on success, or the error code
	 * with nulls on failure.
	 */
	public static native void nativeOnLogin(int errCode, String username,
			String password);

}
