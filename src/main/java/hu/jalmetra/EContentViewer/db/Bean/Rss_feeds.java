package hu.jalmetra.EContentViewer.db.Bean;

import android.content.ContentValues;

/**
 * An RSS feed row of table "rss_feeds". The row's columns are kept as they are read, under the getters' names.
 */
public class Rss_feeds {

	public final ContentValues values;

	public Rss_feeds(ContentValues values) {
		this.values = values;
	}

	public int getRss_feed_id() { Integer v = values.getAsInteger("rss_feed_id"); return v == null ? 0 : v; }
	public String getLang() { return values.getAsString("lang"); }
	public int getType() { Integer v = values.getAsInteger("type"); return v == null ? 0 : v; }
	public String getTitle() { return values.getAsString("title"); }
	public String getUrl() { return values.getAsString("url"); }
}
