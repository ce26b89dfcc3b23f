/* Stand-in for the Facebook SDK (sign-in and share service, not rebuilt here): only the members the app calls. */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

/** Hands the link on to Android's own share sheet; it reports no result to the callback. */
public class ShareDialog {
	private final Activity mActivity;

	public ShareDialog(Activity activity) {
		mActivity = activity;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
	}

	public static boolean canShow(Class<?> contentType) {
		return contentType == ShareLinkContent.class;
	}

	public void show(ShareLinkContent content) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, content.title);
		send.putExtra(Intent.EXTRA_TEXT, content.url == null ? content.title : content.url.toString());
		mActivity.startActivity(Intent.createChooser(send, content.title));
	}
}
