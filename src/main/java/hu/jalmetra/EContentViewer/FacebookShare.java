/*
 * Opens the Facebook share dialog for a link as soon as the object is constructed, using the given
 * title, lead and URL. Toasts report success, cancel or error. These callbacks only fire if the
 * hosting activity passes its activity results to callbackManager.
 */
package hu.jalmetra.EContentViewer;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import hu.jalmetra.BajaSugovica.R;

public class FacebookShare {
	protected static final String TAG = "NewFacebookShare";
	
	CallbackManager callbackManager;
	ShareDialog shareDialog;
	
	/**
	 * cxt must be an Activity, since the dialog is built from it by a cast.
	 */
	public FacebookShare(Context cxt, String content_title, String content_lead, String content_logo_url) {
		Log.d(TAG, "share on facebook: " + content_title + " " + content_lead + " " + content_logo_url);
		
		// The SDK is initialised on every share, before the callback manager and dialog are
		// created.
		FacebookSdk.sdkInitialize(ApplicationContext.getAppContext());
		callbackManager = CallbackManager.Factory.create();
		shareDialog = new ShareDialog((Activity)cxt);
		shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
		    @Override
			public void onSuccess(Sharer.Result result) {
		    	Toast.makeText(ApplicationContext.getAppContext(), R.string.facebook_success, Toast.LENGTH_LONG).show();
		    }

		    @Override
			public void onCancel() {
		    	Toast.makeText(ApplicationContext.getAppContext(), "cancel", Toast.LENGTH_LONG).show();
		    }

		    @Override
			public void onError(FacebookException error) {
		    	Toast.makeText(ApplicationContext.getAppContext(), "error", Toast.LENGTH_LONG).show();
		    }
		});
		
		// If the dialog cannot show link content, nothing is shown and no toast appears.
		if (ShareDialog.canShow(ShareLinkContent.class)) {
		    ShareLinkContent linkContent = new ShareLinkContent.Builder()
		        .setContentTitle(content_title)
		        .setContentDescription(content_lead)
		        .setContentUrl(Uri.parse(content_logo_url))
		        .build();

		    shareDialog.show(linkContent);
		}
	}
}
