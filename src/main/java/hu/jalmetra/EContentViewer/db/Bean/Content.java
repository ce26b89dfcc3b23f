/*
 * Wraps the ContentValues of one row and reads each column on demand, so the object is a live view
 * of that map. The int getters turn a missing or null column into 0, while the string getters
 * return null. setContent_start writes into the same map that ContentDAO returns from
 * getContentValues.
 */
package hu.jalmetra.EContentViewer.db.Bean;

import android.content.ContentValues;

/**
 * A content page row of table "content". The row's columns are kept as they are read, under the getters' names.
 */
public class Content {

	public final ContentValues values;

	public Content(ContentValues values) {
		this.values = values;
	}

	public int getId() { Integer v = values.getAsInteger("id"); return v == null ? 0 : v; }
	public String getLang() { return values.getAsString("lang"); }
	public int getProjectId() { Integer v = values.getAsInteger("projectId"); return v == null ? 0 : v; }
	/**
	 * PageFactory turns type 1 and type 2 into pages; a missing column also reads as 0, which it
	 * rejects.
	 */
	public int getType() { Integer v = values.getAsInteger("type"); return v == null ? 0 : v; }
	public int getOrientation() { Integer v = values.getAsInteger("orientation"); return v == null ? 0 : v; }
	public String getContent_start() { return values.getAsString("content_start"); }
	public String getContent_end() { return values.getAsString("content_end"); }
	public String getShareLink() { return values.getAsString("shareLink"); }
	public String getShareName() { return values.getAsString("shareName"); }
	public String getTitle() { return values.getAsString("title"); }
	public String getParam() { return values.getAsString("param"); }
	public int getNextPageId() { Integer v = values.getAsInteger("nextPageId"); return v == null ? 0 : v; }
	/**
	 * Changes the shared map in place, so the new start markup shows in values and in whatever
	 * ContentDAO writes from it.
	 */
	public void setContent_start(String v) { values.put("content_start", v); }
}
