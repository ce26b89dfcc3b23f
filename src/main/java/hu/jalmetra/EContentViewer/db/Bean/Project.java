/*
 * Wraps the ContentValues of one project row and reads each column on demand. Every getter except
 * getLang returns an int, and a missing or null column reads as 0.
 */
package hu.jalmetra.EContentViewer.db.Bean;

import android.content.ContentValues;

/**
 * A project row of table "project": its pages and flags. The row's columns are kept as they are read, under the getters' names.
 */
public class Project {

	/**
	 * Kept by reference, so writing to this map changes what the getters return.
	 */
	public final ContentValues values;

	public Project(ContentValues values) {
		this.values = values;
	}

	public int getId() { Integer v = values.getAsInteger("id"); return v == null ? 0 : v; }
	public String getLang() { return values.getAsString("lang"); }
	/**
	 * Flag columns are plain ints; nothing limits them to 0 or 1.
	 */
	public int getCanShare() { Integer v = values.getAsInteger("canShare"); return v == null ? 0 : v; }
	/**
	 * Page ids read as 0 when the column is absent, and callers cannot tell that apart from a
	 * stored 0.
	 */
	public int getFirstPage() { Integer v = values.getAsInteger("firstPage"); return v == null ? 0 : v; }
	public int getEvent_list_page() { Integer v = values.getAsInteger("event_list_page"); return v == null ? 0 : v; }
	public int getCalendar_page() { Integer v = values.getAsInteger("calendar_page"); return v == null ? 0 : v; }
	public int getEvent_page() { Integer v = values.getAsInteger("event_page"); return v == null ? 0 : v; }
	public int getEvent_list_item_page() { Integer v = values.getAsInteger("event_list_item_page"); return v == null ? 0 : v; }
	public int getHelp_page() { Integer v = values.getAsInteger("help_page"); return v == null ? 0 : v; }
	public int getCollectRss() { Integer v = values.getAsInteger("collectRss"); return v == null ? 0 : v; }
	public int getIsDefault() { Integer v = values.getAsInteger("isDefault"); return v == null ? 0 : v; }
}
