/*
 * Registers itself for GPS updates and keeps each fix in a public static field for other code to
 * read. Every fix also sets the locationReady flags of CPDynamicList and SearchPage, and nothing
 * here resets them. Status and provider callbacks are ignored.
 */
package hu.jalmetra.EContentViewer.Util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import hu.jalmetra.EContentViewer.Pages.CPDynamicList;
import hu.jalmetra.EContentViewer.Pages.SearchPage;

/**
 * Keeps the last location fix; each fix marks the distance-sorted pages ready.
 */
public class MyLocation implements LocationListener {

	public static Location myLocation = null;

	/** Asks for GPS fixes; without the location permission there are none. */
	public void start(Context context) {
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			// Updates arrive at most every 30000 ms and only after a move of at least 20 metres. A
			// missing permission is logged instead of thrown.
			lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 30000, 20, this);
		} catch (SecurityException e) {
			Log.w("MyLocation", "No location permission.");
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		// Replaces the previous fix, so only the latest one is kept.
		myLocation = location;
		CPDynamicList.locationReady = true;
		SearchPage.locationReady = true;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
