package hu.jalmetra.EContentViewer.Util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Toolkit {

	/** Reads the stream to its end as UTF-8 and closes it. */
	public static String toString(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(in, out);
		return out.toString("UTF-8");
	}

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** Writes the stream into the file, making its folder first, and closes both. */
	public static void copy(InputStream in, File target) throws IOException {
		File dir = target.getParentFile();
		if (dir != null) {
			dir.mkdirs();
		}
		copy(in, new FileOutputStream(target));
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		try (InputStream i = in; OutputStream o = out) {
			byte[] buf = new byte[8192];
			for (int n; (n = i.read(buf)) > 0;) {
				o.write(buf, 0, n);
			}
		}
	}

	/**
	 * Copies the files at the top of the app's assets (jQuery and the like) into dir, the base of
	 * the pages; folders and what cannot be read are passed over.
	 */
	public static void copyAssets(Context context, String dir) throws IOException {
		for (String name : context.getAssets().list("")) {
			try {
				copy(context.getAssets().open(name), new File(dir, name));
			} catch (IOException e) {
				// a folder
			}
		}
	}

	/** The cursor's current row, each column under its name with its SQLite type. */
	public static ContentValues convertToContentValues(Cursor cursor) {
		ContentValues cv = new ContentValues();
		for (int i = 0; i < cursor.getColumnCount(); i++) {
			String name = cursor.getColumnName(i);
			switch (cursor.getType(i)) {
			case Cursor.FIELD_TYPE_INTEGER: cv.put(name, cursor.getLong(i)); break;
			case Cursor.FIELD_TYPE_FLOAT: cv.put(name, cursor.getDouble(i)); break;
			case Cursor.FIELD_TYPE_NULL: cv.putNull(name); break;
			default: cv.put(name, cursor.getString(i));
			}
		}
		return cv;
	}
}
