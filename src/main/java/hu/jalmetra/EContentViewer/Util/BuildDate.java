package hu.jalmetra.EContentViewer.Util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The app's build time, which the build writes into the asset build_date. */
public class BuildDate {

	public static Date get(Context context) {
		try {
			String time = Toolkit.toString(context.getAssets().open("build_date")).trim();
			return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(time);
		} catch (Exception e) {
			return new Date();
		}
	}
}
