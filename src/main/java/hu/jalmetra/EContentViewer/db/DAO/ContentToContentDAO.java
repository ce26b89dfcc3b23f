package hu.jalmetra.EContentViewer.db.DAO;

import android.content.ContentValues;
import android.content.Context;

import hu.jalmetra.EContentViewer.db.Bean.Content;

import java.util.ArrayList;

public class ContentToContentDAO extends DAOBase<Content> {

	private static ContentToContentDAO instance = null;

	public ContentToContentDAO(Context context) {
		super(context);
		mTableName = "contentToContent";
	}

	public static ContentToContentDAO getInstance(Context context) {
		if (instance == null) {
			instance = new ContentToContentDAO(context);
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

	/** The children of page id, in their stored order. */
	public ArrayList<Content> getChildren(int id, String lang) {
		return query("SELECT c.* FROM content c JOIN contentToContent ctc ON c.id = ctc.childId AND c.lang = ctc.lang"
				+ " WHERE ctc.parentId = ? AND ctc.lang = ? ORDER BY ctc.ord", id, lang);
	}
}
