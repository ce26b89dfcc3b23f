package hu.jalmetra.EContentViewer.db.Bean;

import android.content.ContentValues;

/**
 * Coordinates of a content, row of table "gpsCoordinates". The row's columns are kept as they are read, under the getters' names.
 */
public class GpsCoordinates {

	public final ContentValues values;

	public GpsCoordinates(ContentValues values) {
		this.values = values;
	}

	public int getContentId() { Integer v = values.getAsInteger("contentId"); return v == null ? 0 : v; }
	public String getLang() { return values.getAsString("lang"); }
	public double getGpsLat() { Double v = values.getAsDouble("gpsLat"); return v == null ? 0 : v; }
	public double getGpsLng() { Double v = values.getAsDouble("gpsLng"); return v == null ? 0 : v; }
}
