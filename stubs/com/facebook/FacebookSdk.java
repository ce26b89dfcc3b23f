/* Stand-in for the Facebook SDK (sign-in and share service, not rebuilt here): only the members the app calls. */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
	/** The stand-in has nothing to set up. */
	public static void sdkInitialize(Context context) {
	}
}
