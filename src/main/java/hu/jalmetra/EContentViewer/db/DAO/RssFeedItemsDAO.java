package hu.jalmetra.EContentViewer.db.DAO;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;

/**
 * The downloaded items of the RSS feeds: feedUrl, title, link and the path of the saved image.
 * Items are kept as ContentValues under those column names.
 */
public class RssFeedItemsDAO extends DAOBase<ContentValues> {

	public static final String TABLE = "rss_feed_items";
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE
			+ " (id integer primary key autoincrement, feedUrl text, title text, link text, imgPath text)";

	private static RssFeedItemsDAO instance = null;

	public RssFeedItemsDAO(Context context) {
		super(context);
		mTableName = TABLE;
	}

	public static RssFeedItemsDAO getInstance(Context context) {
		if (instance == null) {
			instance = new RssFeedItemsDAO(context);
		}
		return instance;
	}

	@Override
	public ContentValues getContentValues(ContentValues entity) {
		return entity;
	}

	@Override
	public ContentValues initWithContentValues(ContentValues cv) {
		return cv;
	}

	public boolean checkIfTableExist() {
		return !query("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", TABLE).isEmpty();
	}

	/** The paths of the items' saved images. */
	public ArrayList<String> collectImgPaths() {
		ArrayList<String> paths = new ArrayList<String>();
		for (ContentValues cv : select("imgPath IS NOT NULL")) {
			paths.add(cv.getAsString("imgPath"));
		}
		return paths;
	}

	public void dropRssFeedItemsTable() {
		db().execSQL("DROP TABLE IF EXISTS " + TABLE);
	}

	public void createRssFeedItemsTable() {
		db().execSQL(CREATE_TABLE);
	}

	public ArrayList<ContentValues> selectByFeedUrl(String url) {
		return select("feedUrl = ? ORDER BY id", url);
	}
}
