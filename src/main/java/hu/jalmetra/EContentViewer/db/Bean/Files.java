package hu.jalmetra.EContentViewer.db.Bean;

import android.content.ContentValues;

/**
 * A file row of table "files": its path below the app path. The row's columns are kept as they are read, under the getters' names.
 */
public class Files {

	public final ContentValues values;

	public Files(ContentValues values) {
		this.values = values;
	}

	public int getId() { Integer v = values.getAsInteger("id"); return v == null ? 0 : v; }
	public String getPath() { return values.getAsString("path"); }
}
