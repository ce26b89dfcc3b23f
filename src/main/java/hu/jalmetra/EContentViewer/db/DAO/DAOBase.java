/*
 * Gives every table DAO a shared base. A subclass sets mTableName and maps its entity to and from
 * ContentValues. The helpers then build SQL on that table, run it through the shared
 * DatabaseHandler, and turn each cursor row into an entity through initWithContentValues. Every
 * call goes through db(), which calls open() on the handler first, so a DAO still works after the
 * handler was closed.
 */
package hu.jalmetra.EContentViewer.db.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import hu.jalmetra.EContentViewer.Util.Toolkit;
import hu.jalmetra.EContentViewer.db.DatabaseHandler;

import java.util.ArrayList;

/**
 * Maps entities of one table to and from ContentValues, with the common selects.
 */
public abstract class DAOBase<T> {

	/**
	 * Set by each subclass constructor. select, delete and insert splice it into SQL, so it must
	 * be set before any of them runs.
	 */
	protected String mTableName;
	private final Context mContext;

	public DAOBase(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public abstract ContentValues getContentValues(T entity);

	public abstract T initWithContentValues(ContentValues cv);

	protected DatabaseHandler db() {
		return DatabaseHandler.getInstance(mContext).open();
	}

	/** Every row that sql selects, as entities. */
	protected ArrayList<T> query(String sql, Object... args) {
		// Every argument is bound as text through String.valueOf, so the int 5 is bound as "5".
		// SQLite applies the column's numeric affinity when comparing, so integer columns still
		// match.
		String[] sargs = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			sargs[i] = String.valueOf(args[i]);
		}
		ArrayList<T> result = new ArrayList<T>();
		// try-with-resources closes the cursor even when initWithContentValues throws. No matching
		// rows gives an empty list, never null.
		try (Cursor cursor = db().rawQuery(sql, sargs)) {
			while (cursor.moveToNext()) {
				result.add(initWithContentValues(Toolkit.convertToContentValues(cursor)));
			}
		}
		return result;
	}

	/** The rows of this table that match where. */
	protected ArrayList<T> select(String where, Object... args) {
		// where is pasted in raw, so it may carry an ORDER BY after the condition, as several
		// subclasses do. Values must go through ? placeholders in args.
		return query("SELECT * FROM " + mTableName + " WHERE " + where, args);
	}

	protected T first(ArrayList<T> list) {
		// Null on an empty list, so the single-row lookups return null when nothing matches.
		return list.isEmpty() ? null : list.get(0);
	}

	public T selectById(int id) {
		return first(select("id = ?", id));
	}

	public Boolean delete(int id) {
		// True only when at least one row with that id was removed.
		return db().getDb().delete(mTableName, "id = ?", new String[] { String.valueOf(id) }) > 0;
	}

	public long insert(T entity) {
		// Returns the new rowid, or -1 when SQLiteDatabase.insert fails.
		return db().getDb().insert(mTableName, null, getContentValues(entity));
	}
}
