/*
 * Owns the app's single SQLiteOpenHelper. getInstance builds it once on the application context,
 * and open() fetches the writable database into mDb, which every other method uses. open() must
 * therefore run first; the DAOs call it on each access. onCreate runs CREATE_TABLES, and onUpgrade
 * reruns them because each statement is IF NOT EXISTS. importTables replaces table contents from
 * JSON inside one transaction, while checkIntegrity, recreate and copyDb let callers verify, wipe
 * or copy the database file.
 */
package hu.jalmetra.EContentViewer.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import hu.jalmetra.EContentViewer.Util.Toolkit;
import hu.jalmetra.EContentViewer.db.DAO.RssFeedItemsDAO;
import hu.jalmetra.EContentViewer.db.DAO.SightDAO;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.util.Iterator;

/**
 * The app's SQLite database: content pages and their tree, projects, events, files, coordinates,
 * RSS feeds and items, and sights. One shared instance; open() (re)opens it after close().
 */
public class DatabaseHandler extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "econtent.db";
	/**
	 * onUpgrade only reruns the create statements. Raising this number therefore adds missing
	 * tables but leaves existing tables unchanged.
	 */
	private static final int DATABASE_VERSION = 1;

	/**
	 * Run in this order by onCreate. The composite primary keys keep one row per item and
	 * language. eventInstance.end defaults to -1, which the event DAOs read as no end.
	 */
	private static final String[] CREATE_TABLES = {
		"CREATE TABLE IF NOT EXISTS content (id integer not null, lang text not null, projectId integer default 0, type integer default 0, orientation integer default 0, content_start text, content_end text, shareLink text, shareName text, title text, param text, nextPageId integer default 0, primary key (id, lang))",
		"CREATE TABLE IF NOT EXISTS contentToContent (parentId integer, childId integer, lang text, ord integer default 0)",
		"CREATE TABLE IF NOT EXISTS project (id integer not null, lang text not null, canShare integer default 0, firstPage integer default 0, event_list_page integer default 0, calendar_page integer default 0, event_page integer default 0, event_list_item_page integer default 0, help_page integer default 0, collectRss integer default 0, isDefault integer default 0, primary key (id, lang))",
		"CREATE TABLE IF NOT EXISTS event (eventId integer not null, lang text not null, contentId integer default 0, title text, location text, listimageId integer default 0, highlighted integer default 0, primary key (eventId, lang))",
		"CREATE TABLE IF NOT EXISTS eventInstance (eventInstanceId integer primary key, eventId integer, eventLang text, start integer default 0, end integer default -1, allDay integer default 0, selected integer default 0)",
		"CREATE TABLE IF NOT EXISTS files (id integer primary key, path text)",
		"CREATE TABLE IF NOT EXISTS gpsCoordinates (contentId integer, lang text, gpsLat real, gpsLng real)",
		"CREATE TABLE IF NOT EXISTS rss_feeds (rss_feed_id integer not null, lang text not null, type integer default 1, title text, url text, primary key (rss_feed_id, lang))",
		RssFeedItemsDAO.CREATE_TABLE,
		SightDAO.CREATE_SIGHT_TABLE,
		"CREATE TABLE IF NOT EXISTS sightToCategory (sightId integer, categoryId integer)",
		"CREATE TABLE IF NOT EXISTS sightImages (id integer primary key, sightId integer, url text)"
	};

	/**
	 * Built once by getInstance and kept for the life of the process.
	 */
	private static DatabaseHandler instance = null;
	/**
	 * Null until the first open(). The delegating methods below throw NullPointerException if they
	 * run before it.
	 */
	private SQLiteDatabase mDb;

	private DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static synchronized DatabaseHandler getInstance(Context context) {
		if (instance == null) {
			// The application context is kept, so the helper does not hold on to an Activity that
			// was passed in.
			instance = new DatabaseHandler(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String sql : CREATE_TABLES) {
			db.execSQL(sql);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Works on an existing database only because each statement is CREATE TABLE IF NOT EXISTS.
		onCreate(db);
	}

	public synchronized DatabaseHandler open() {
		// getWritableDatabase returns the database that is already open when there is one, and
		// runs onCreate when the file is new, so repeated open() calls are cheap.
		mDb = getWritableDatabase();
		return this;
	}

	public SQLiteDatabase getDb() {
		return mDb;
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return mDb.rawQuery(sql, selectionArgs);
	}

	public void execSQL(String sql) {
		mDb.execSQL(sql);
	}

	public void beginTransaction() {
		mDb.beginTransaction();
	}

	public void setTransactionSuccessful() {
		mDb.setTransactionSuccessful();
	}

	public void endTransaction() {
		mDb.endTransaction();
	}

	/**
	 * Replaces the rows of each table that the package's "tables" object names with the rows
	 * given there (column name to value), in one transaction.
	 */
	public void importTables(JSONObject tables) throws Exception {
		// Calls open() first so mDb is set even when nothing has touched the database yet.
		open();
		beginTransaction();
		try {
			for (Iterator<String> it = tables.keys(); it.hasNext();) {
				String table = it.next();
				// Each table named in the JSON is emptied before its rows go in. Tables not named
				// in the JSON keep their rows.
				mDb.delete(table, null, null);
				JSONArray rows = tables.getJSONArray(table);
				for (int i = 0; i < rows.length(); i++) {
					JSONObject row = rows.getJSONObject(i);
					ContentValues cv = new ContentValues();
					for (Iterator<String> cols = row.keys(); cols.hasNext();) {
						String col = cols.next();
						Object value = row.get(col);
						if (value instanceof Number) {
							// A JSON number parsed as Double is stored as REAL and any other
							// number as INTEGER, so 46.1712 stays a real while the Integer 3 is
							// stored as 3L.
							cv.put(col, value instanceof Double ? (Double) value : Long.valueOf(((Number) value).longValue()));
						} else {
							// JSONObject.NULL becomes SQL NULL. Strings, booleans and nested JSON
							// are stored as their toString text, so true is stored as "true".
							cv.put(col, value == JSONObject.NULL ? null : value.toString());
						}
					}
					// insertOrThrow aborts the import on the first bad row.
					// setTransactionSuccessful is then skipped, so endTransaction in the finally
					// rolls back every delete and insert.
					mDb.insertOrThrow(table, null, cv);
				}
			}
			setTransactionSuccessful();
		} finally {
			endTransaction();
		}
	}

	/** True when SQLite finds the file sound and it holds a project. */
	public boolean checkIntegrity() {
		// open() is called in the first resource so mDb exists before the second query runs. Both
		// cursors are closed on leaving the block.
		try (Cursor check = open().rawQuery("PRAGMA integrity_check", null);
				Cursor projects = rawQuery("SELECT count(*) FROM project", null)) {
			// SQLite reports a sound file as the single row "ok". An empty project table also
			// fails this check.
			return check.moveToFirst() && "ok".equalsIgnoreCase(check.getString(0)) && projects.moveToFirst() && projects.getInt(0) > 0;
		} catch (Exception e) {
			// Any exception, such as an unreadable file, is reported as a failed check.
			e.printStackTrace();
			return false;
		}
	}

	/** Drops the database file; the next open() creates it anew. */
	public synchronized void recreate(Context context) {
		// Closes first so no open handle keeps the old file. open() then runs onCreate on a new,
		// empty file.
		close();
		context.deleteDatabase(DATABASE_NAME);
		open();
	}

	/** Copies the database file into dir, for debugging. */
	public void copyDb(String dir) throws Exception {
		// Uses mDb's path, so open() must have run. The copy keeps the name econtent.db inside
		// dir.
		Toolkit.copy(new FileInputStream(mDb.getPath()), new File(dir, DATABASE_NAME));
	}
}
