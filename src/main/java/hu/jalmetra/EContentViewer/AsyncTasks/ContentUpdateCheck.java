package hu.jalmetra.EContentViewer.AsyncTasks;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import hu.jalmetra.EContentViewer.ApplicationContext;
import hu.jalmetra.EContentViewer.db.Conn;

import org.json.JSONObject;

/**
 * Imports the content server's package when its version is newer than the stored one, then runs
 * onDone. It runs in the background without a screen of its own (activity may be null).
 */
public class ContentUpdateCheck extends AsyncTask<Void, Void, Void> {

	private final Runnable mOnDone;

	public ContentUpdateCheck(Activity activity, Runnable onDone) {
		mOnDone = onDone;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			JSONObject pkg = new JSONObject(Conn.download(ApplicationContext.getServerUrl() + FirstRunDownload.PACKAGE));
			if (pkg.getInt("version") > ApplicationContext.getContentVersion()) {
				ApplicationContext.importPackage(pkg);
			}
		} catch (Exception e) {
			Log.e("ContentUpdateCheck", "Update check failed.", e);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (mOnDone != null) {
			mOnDone.run();
		}
	}
}
