/* Stand-in for the Facebook SDK (sign-in and share service, not rebuilt here): only the members the app calls. */
package com.facebook.share;

public interface Sharer {
	/** The result of a share; the stand-in never makes one. */
	final class Result {
	}
}
