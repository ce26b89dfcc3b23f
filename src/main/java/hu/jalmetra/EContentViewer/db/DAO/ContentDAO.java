/*
 * Maps rows of table content to Content objects and back for DAOBase, handing over the same
 * ContentValues in both directions so no copy is made. Lookups match id or nextPageId together
 * with lang and keep one row through first.
 */
package hu.jalmetra.EContentViewer.db.DAO;

import android.content.ContentValues;
import android.content.Context;

import hu.jalmetra.EContentViewer.db.Bean.Content;

public class ContentDAO extends DAOBase<Content> {

	private static ContentDAO instance = null;

	public ContentDAO(Context context) {
		super(context);
		mTableName = "content";
	}

	public static ContentDAO getInstance(Context context) {
		// The context of the first call is kept, and later calls reuse it whatever context they
		// pass.
		if (instance == null) {
			instance = new ContentDAO(context);
		}
		return instance;
	}

	@Override
	public ContentValues getContentValues(Content entity) {
		return entity.values;
	}

	@Override
	public Content initWithContentValues(ContentValues cv) {
		return new Content(cv);
	}

	public Content selectByPriKey(int id, String lang) {
		// Both id and lang must match, so the same id in another language is a different row.
		return first(select("id = ? AND lang = ?", id, lang));
	}

	/** The content whose next page is id: the list item of that page. */
	public Content selectContentByNextPageId(int id, String lang) {
		return first(select("nextPageId = ? AND lang = ?", id, lang));
	}
}
