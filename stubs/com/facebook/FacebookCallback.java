/* Stand-in for the Facebook SDK (sign-in and share service, not rebuilt here): only the members the app calls. */
package com.facebook;

public interface FacebookCallback<T> {
	void onSuccess(T result);

	void onCancel();

	void onError(FacebookException error);
}
