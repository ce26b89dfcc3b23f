/*
 * Treats each sightToCategory row as nothing but its categoryId, so selectBySight returns the
 * category ids linked to one sight.
 */
package hu.jalmetra.EContentViewer.db.DAO;

import android.content.ContentValues;
import android.content.Context;

import java.util.List;

/**
 * The categories of the sights, table "sightToCategory" (sightId, categoryId).
 */
public class SightCategoryDAO extends DAOBase<Integer> {

	private static SightCategoryDAO instance = null;

	public SightCategoryDAO(Context context) {
		super(context);
		mTableName = "sightToCategory";
	}

	public static SightCategoryDAO getInstance(Context context) {
		if (instance == null) {
			instance = new SightCategoryDAO(context);
		}
		return instance;
	}

	@Override
	public ContentValues getContentValues(Integer categoryId) {
		// The entity is the bare category id, so the row built here has only that one column.
		ContentValues cv = new ContentValues();
		cv.put("categoryId", categoryId);
		return cv;
	}

	@Override
	public Integer initWithContentValues(ContentValues cv) {
		// Returns null when the row has no categoryId value.
		return cv.getAsInteger("categoryId");
	}

	public List<Integer> selectBySight(int sightId) {
		return select("sightId = ?", sightId);
	}
}
