package hu.jalmetra.EContentViewer.db.DAO;

import android.content.Context;

import hu.jalmetra.EContentViewer.db.Bean.Content;

import java.util.ArrayList;

/**
 * The content tree, table "contentToContent" (parentId, childId, lang, ord); its rows are read as
 * the child contents.
 */
public class ContentToContentDAO {

	private static ContentToContentDAO instance = null;
	private final Context mContext;

	public ContentToContentDAO(Context context) {
		mContext = context;
	}

	public static ContentToContentDAO getInstance(Context context) {
		if (instance == null) {
			instance = new ContentToContentDAO(context);
		}
		return instance;
	}

	/** The children of page id, in their stored order. */
	public ArrayList<Content> getChildren(int id, String lang) {
		return ContentDAO.getInstance(mContext).query("SELECT c.* FROM content c JOIN contentToContent ctc ON c.id = ctc.childId AND c.lang = ctc.lang"
				+ " WHERE ctc.parentId = ? AND ctc.lang = ? ORDER BY ctc.ord", id, lang);
	}
}
