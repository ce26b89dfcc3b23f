package hu.jalmetra.EContentViewer.db.Bean;

import android.content.ContentValues;

/**
 * An event row of table "event". The row's columns are kept as they are read, under the getters' names.
 */
public class Event {

	public final ContentValues values;

	public Event(ContentValues values) {
		this.values = values;
	}

	public int getEventId() { Integer v = values.getAsInteger("eventId"); return v == null ? 0 : v; }
	public String getLang() { return values.getAsString("lang"); }
	public int getContentId() { Integer v = values.getAsInteger("contentId"); return v == null ? 0 : v; }
	public String getTitle() { return values.getAsString("title"); }
	public String getLocation() { return values.getAsString("location"); }
	public int getListimageId() { Integer v = values.getAsInteger("listimageId"); return v == null ? 0 : v; }
	public int getHighlighted() { Integer v = values.getAsInteger("highlighted"); return v == null ? 0 : v; }
}
