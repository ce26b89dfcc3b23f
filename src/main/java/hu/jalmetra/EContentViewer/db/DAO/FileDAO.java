/*
 * Maps the files table (id, path) to Files beans through the DAOBase helpers, with one lazily
 * created shared instance and no queries of its own.
 */
package hu.jalmetra.EContentViewer.db.DAO;

import android.content.ContentValues;
import android.content.Context;

import hu.jalmetra.EContentViewer.db.Bean.Files;

public class FileDAO extends DAOBase<Files> {

	private static FileDAO instance = null;

	public FileDAO(Context context) {
		super(context);
		mTableName = "files";
	}

	public static FileDAO getInstance(Context context) {
		if (instance == null) {
			instance = new FileDAO(context);
		}
		return instance;
	}

	@Override
	public ContentValues getContentValues(Files entity) {
		// insert writes the bean's own ContentValues as they are.
		return entity.values;
	}

	@Override
	public Files initWithContentValues(ContentValues cv) {
		return new Files(cv);
	}
}
