/* Stand-in for the Facebook SDK (sign-in and share service, not rebuilt here): only the members the app calls. */
package com.facebook;

/** Carries a dialog's result to its callback; the stand-in dialog reports none. */
public class CallbackManager {
	public static class Factory {
		public static CallbackManager create() {
			return new CallbackManager();
		}
	}
}
