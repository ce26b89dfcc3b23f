/* Stand-in for the Facebook SDK (sign-in and share service, not rebuilt here): only the members the app calls. */
package com.facebook.share.model;

import android.net.Uri;

/** A link to share, with its title and description. */
public final class ShareLinkContent {
	public final String title;
	public final String description;
	public final Uri url;

	private ShareLinkContent(Builder b) {
		title = b.title;
		description = b.description;
		url = b.url;
	}

	public static class Builder {
		private String title;
		private String description;
		private Uri url;

		public Builder setContentTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContentDescription(String description) {
			this.description = description;
			return this;
		}

		public Builder setContentUrl(Uri url) {
			this.url = url;
			return this;
		}

		public ShareLinkContent build() {
			return new ShareLinkContent(this);
		}
	}
}
