package hu.jalmetra.EContentViewer.AsyncTasks;

import android.app.Activity;

import hu.jalmetra.EContentViewer.db.DatabaseHandler;

/**
 * After an app update: checks the database and records the check, then starts the main screen.
 * A broken database is made anew and its content downloaded again, as on the first run.
 */
public class DatabaseIntegrityCheck extends FirstRunDownload {

	public DatabaseIntegrityCheck(Activity activity) {
		super(activity, null);
	}

	@Override
	protected void download() throws Exception {
		DatabaseHandler db = DatabaseHandler.getInstance(mActivity);
		if (!db.checkIntegrity()) {
			db.recreate(mActivity);
			super.download();
		}
	}
}
