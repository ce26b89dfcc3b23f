/*
 * Reads the rss_feeds table, keyed by rss_feed_id and lang, through the shared DAO helpers. It
 * lists the feeds of one type and language, or looks up a single feed's url.
 */
package hu.jalmetra.EContentViewer.db.DAO;

import android.content.ContentValues;
import android.content.Context;

import hu.jalmetra.EContentViewer.db.Bean.Rss_feeds;

import java.util.ArrayList;

public class RSSFeedDAO extends DAOBase<Rss_feeds> {

	private static RSSFeedDAO instance = null;

	public RSSFeedDAO(Context context) {
		super(context);
		mTableName = "rss_feeds";
	}

	public static RSSFeedDAO getInstance(Context context) {
		if (instance == null) {
			instance = new RSSFeedDAO(context);
		}
		return instance;
	}

	@Override
	public ContentValues getContentValues(Rss_feeds entity) {
		return entity.values;
	}

	@Override
	public Rss_feeds initWithContentValues(ContentValues cv) {
		return new Rss_feeds(cv);
	}

	public ArrayList<Rss_feeds> selectAllByTypeAndLang(int type, String lang) {
		// The ORDER BY rides along in the where string, so feeds come in rss_feed_id order.
		return select("type = ? AND lang = ? ORDER BY rss_feed_id", type, lang);
	}

	public String getUrlById(int id, String lang) {
		// first gives null when no feed has that id in that language, and the next line turns that
		// into a null url.
		Rss_feeds feed = first(select("rss_feed_id = ? AND lang = ?", id, lang));
		return feed == null ? null : feed.getUrl();
	}
}
