/*
 * Runs the first-run import in the background behind a horizontal progress dialog that is not
 * cancelable. The dialog is shared with Conn through a static field, so Conn's progress calls move
 * its bar while download runs, and the field is cleared when the task ends. Success records the
 * database check for this app version, then runs onDone or, without one, starts the main screen. A
 * failure comes back as the result and is shown on the UI thread in a dialog whose close button
 * finishes the activity.
 */
package hu.jalmetra.EContentViewer.AsyncTasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import hu.jalmetra.BajaSugovica.R;
import hu.jalmetra.EContentViewer.ApplicationContext;
import hu.jalmetra.EContentViewer.Util.Toolkit;
import hu.jalmetra.EContentViewer.db.Conn;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * First run: imports the content packages bundled under the assets' preinstall/, or else the
 * content server's package, with a progress dialog; then starts the main screen (or runs onDone).
 */
public class FirstRunDownload extends AsyncTask<Void, Void, Exception> {

	/** The content package, below the content server's URL. */
	public static final String PACKAGE = "package.json";

	/**
	 * Protected so DatabaseIntegrityCheck can reach the activity from its own download.
	 */
	protected final Activity mActivity;
	/**
	 * Null means StartMainActivity runs when the import succeeds.
	 */
	private final Runnable mOnDone;
	private ProgressDialog mDialog = null;

	public FirstRunDownload(Activity activity, Runnable onDone) {
		mActivity = activity;
		mOnDone = onDone;
	}

	@Override
	protected void onPreExecute() {
		mDialog = new ProgressDialog(mActivity);
		mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mDialog.setMessage(mActivity.getString(R.string.msg_download));
		mDialog.setCancelable(false);
		mDialog.show();
		// Conn reads this field to report progress, so it must be set before doInBackground
		// starts.
		Conn.progressDialog = mDialog;
	}

	@Override
	protected Exception doInBackground(Void... params) {
		try {
			download();
			// Recorded only after download returns normally, so a failed import is checked again
			// on the next start.
			ApplicationContext.setDbChecked();
			return null;
		} catch (Exception e) {
			// Returned rather than thrown, so onPostExecute can show it on the UI thread.
			return e;
		}
	}

	/**
	 * Overridable: DatabaseIntegrityCheck calls it only when the database is broken.
	 */
	protected void download() throws Exception {
		ArrayList<String> preinstall = ApplicationContext.getInstance().checkPreinstallPackage();
		// One step per bundled package, or one step for the server package: 3 bundled files give a
		// maximum of 3 and progress 1, 2, 3; none give a maximum of 1 and progress 1.
		Conn.sendMax(Math.max(preinstall.size(), 1));
		// The server is asked only when nothing is bundled.
		if (preinstall.isEmpty()) {
			ApplicationContext.importPackage(new JSONObject(Conn.download(ApplicationContext.getServerUrl() + PACKAGE)));
			Conn.sendProgress(1);
		}
		for (int i = 0; i < preinstall.size(); i++) {
			// Each bundled asset is read whole as text and parsed as one package.
			String json = Toolkit.toString(mActivity.getAssets().open("preinstall/" + preinstall.get(i)));
			ApplicationContext.importPackage(new JSONObject(json));
			Conn.sendProgress(i + 1);
		}
	}

	@Override
	protected void onPostExecute(Exception e) {
		// Cleared before dismissing, so Conn stops updating the dialog.
		Conn.progressDialog = null;
		mDialog.dismiss();
		if (e != null) {
			e.printStackTrace();
			// The message combines the generic error text and the exception's message, separated
			// by a line break.
			new AlertDialog.Builder(mActivity).setTitle(R.string.app_name)
					.setMessage(String.format("%s\r\n%s", mActivity.getString(R.string.err_unknown), e.getLocalizedMessage()))
					.setNeutralButton(R.string.btn_close, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							mActivity.finish();
						}
					}).create().show();
		} else if (mOnDone != null) {
			mOnDone.run();
		} else {
			new StartMainActivity(mActivity).execute();
		}
	}
}
