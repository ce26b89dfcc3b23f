/*
 * Maps the sightImages table (id, sightId, url) to SightImage beans column by column, and lists
 * one sight's images in id order.
 */
package hu.jalmetra.EContentViewer.db.DAO;

import android.content.ContentValues;
import android.content.Context;

import hu.jalmetra.EContentViewer.Bean.SightImage;

import java.util.List;

/**
 * The gallery images of the sights, table "sightImages".
 */
public class SightImageDAO extends DAOBase<SightImage> {

	private static SightImageDAO instance = null;

	public SightImageDAO(Context context) {
		super(context);
		mTableName = "sightImages";
	}

	public static SightImageDAO getInstance(Context context) {
		if (instance == null) {
			instance = new SightImageDAO(context);
		}
		return instance;
	}

	@Override
	public ContentValues getContentValues(SightImage entity) {
		ContentValues cv = new ContentValues();
		// An id of 0 counts as not yet stored. Leaving id out lets SQLite assign a rowid on
		// insert, because id is the integer primary key.
		if (entity.getId() != 0) {
			cv.put("id", entity.getId());
		}
		cv.put("sightId", entity.getSightId());
		cv.put("url", entity.getUrl());
		return cv;
	}

	@Override
	public SightImage initWithContentValues(ContentValues cv) {
		// Reads back the same three column names that getContentValues writes.
		SightImage image = new SightImage();
		image.setId(cv.getAsInteger("id"));
		image.setSightId(cv.getAsInteger("sightId"));
		image.setUrl(cv.getAsString("url"));
		return image;
	}

	public List<SightImage> selectImagesOfSight(int sightId) {
		// The ORDER BY is part of the where string, so the gallery comes in ascending id order.
		return select("sightId = ? ORDER BY id", sightId);
	}
}
