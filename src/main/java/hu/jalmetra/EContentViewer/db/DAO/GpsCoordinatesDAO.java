/*
 * Reads the gpsCoordinates table through the DAOBase helpers. It counts the coordinate rows of a
 * set of contents in one language, or fetches a content's first row.
 */
package hu.jalmetra.EContentViewer.db.DAO;

import android.content.ContentValues;
import android.content.Context;

import hu.jalmetra.EContentViewer.db.Bean.GpsCoordinates;

import java.util.ArrayList;

public class GpsCoordinatesDAO extends DAOBase<GpsCoordinates> {

	private static GpsCoordinatesDAO instance = null;

	public GpsCoordinatesDAO(Context context) {
		super(context);
		mTableName = "gpsCoordinates";
	}

	public static GpsCoordinatesDAO getInstance(Context context) {
		if (instance == null) {
			instance = new GpsCoordinatesDAO(context);
		}
		return instance;
	}

	@Override
	public ContentValues getContentValues(GpsCoordinates entity) {
		return entity.values;
	}

	@Override
	public GpsCoordinates initWithContentValues(ContentValues cv) {
		return new GpsCoordinates(cv);
	}

	/** How many coordinate records the given contents have. */
	public int selectCountByContentIDs(ArrayList<Integer> ids, String lang) {
		// Builds one placeholder per id. For ids [3, 7] this gives "?,?", so the where becomes
		// "contentId IN (?,?) AND lang = ?" with the args [3, 7, lang].
		StringBuilder in = new StringBuilder();
		for (int i = 0; i < ids.size(); i++) {
			in.append(i == 0 ? "?" : ",?");
		}
		// lang is appended last so its position matches the final ? after the IN list.
		ArrayList<Object> args = new ArrayList<Object>(ids);
		args.add(lang);
		// Counts by loading every matching row into beans and taking the size of the list.
		return select("contentId IN (" + in + ") AND lang = ?", args.toArray()).size();
	}

	public GpsCoordinates selectFirstByContentId(int id) {
		// Matches any language. Returns null when the content has no coordinate row.
		return first(select("contentId = ?", id));
	}
}
