/*
 * Builds Open Graph share content, shows the SDK's share dialog for it, then reports an analytics
 * event through AppController. Each method follows the same steps: build an object with og and
 * custom properties, wrap it in an action under a key, make that key the preview property, show
 * the dialog and send the event. The two bitmap variants also attach the image to the action as a
 * user-generated photo.
 */
package com.torletor;

import android.app.Activity;
import android.graphics.Bitmap;

import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.ShareOpenGraphObject;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.widget.ShareDialog;
import com.midasgame.pikachu.connect.R;

import org.cocos2dx.cpp.AppController;

public class OpenGraphStoryHelper {

	public static void shareMsgFBOpenGraph(Activity activity, String msg) {
		// msg becomes the description and the title comes from the app name resource;
		// MyFacebookHelper.shareFB passes its stored share text here.
		ShareOpenGraphObject object = new ShareOpenGraphObject.Builder()
				.putString("og:type", "pikachuconnectmidas:highscore")
				.putString("og:url", "https://applink.example/share")
				.putString("og:title", activity.getString(R.string.app_name))
				.putString("og:image",
						"http://share.example/images/game_icon.png")
  				.putString("og:description", msg)
				.putString("highscores:test", "0-553-57340-3")
				.putString("highscore:title", "title").build();

		// The key given to putObject must equal the preview property name set below, or the dialog
		// has nothing to preview.
		ShareOpenGraphAction action = new ShareOpenGraphAction.Builder()
				.setActionType("pikachuconnectmidas:share")
				.putObject("highscore", object).build();

		ShareOpenGraphContent content = new ShareOpenGraphContent.Builder()
				.setPreviewPropertyName("highscore").setAction(action).build();

		ShareDialog.show(activity, content);
		
		// The event is sent right after show returns, so it counts dialogs opened, whether or not
		// the user posts.
		AppController.sentEvent("Share score via FB", "share");

	}

	public static void shareOpenGraphQue(final Activity activity, Bitmap bitmap) {
		ShareOpenGraphObject queObject = new ShareOpenGraphObject.Builder()
				.putString("og:type", "pikachuconnectmidas:que")
				.putString("og:title", "mọi người")
				.putString("og:description", "Happy new year")
				.putString("ques:test", "0-553-57340-3")
				.putString("que:title", "title").build();

		// First create the Photo object to attach to the action
		SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap)
				.setUserGenerated(true).build();

		// The action carries both the object under the key que and the photo under the key image.
		ShareOpenGraphAction action = new ShareOpenGraphAction.Builder()
				.setActionType("pikachuconnectmidas:share")
				.putObject("que", queObject).putPhoto("image", photo).build();

		ShareOpenGraphContent content = new ShareOpenGraphContent.Builder()
				.setPreviewPropertyName("que").setAction(action).build();
		ShareDialog.show(activity, content);
		
		AppController.sentEvent("Share Que FB", "share");
	}

	public static void shareOpenGraph(Activity activity, Bitmap bitmap) {
		ShareOpenGraphObject tetObject = new ShareOpenGraphObject.Builder()
				.putString("og:type", "pikachuconnectmidas:tet")
				.putString("og:title", "mọi người")
				.putString("og:description", "Happy new year")
				.putString("tets:test", "0-553-57340-3")
				.putString("tet:title", "title").build();

		// First create the Photo object to attach to the action
		SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap)
				.setUserGenerated(true).build();

		// Differs from shareOpenGraphQue only in the object type, the action type and the key tet.
		ShareOpenGraphAction action = new ShareOpenGraphAction.Builder()
				.setActionType("pikachuconnectmidas:chuc")
				.putObject("tet", tetObject).putPhoto("image", photo).build();

		ShareOpenGraphContent content = new ShareOpenGraphContent.Builder()
				.setPreviewPropertyName("tet").setAction(action).build();
		ShareDialog.show(activity, content);
		
		AppController.sentEvent("Share Thiep FB", "share");
	}

}
