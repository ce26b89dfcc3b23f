/*
 * Runs the startup sequence as a background task, then opens the content view activity and closes
 * the launching one. onPreExecute runs on the UI thread: it clears the ready flag, loads the
 * default project's help page and id, and updates the language. doInBackground runs only if that
 * step failed nothing; it prunes old events, copies assets, rebuilds RSS items when online, copies
 * the database in debug mode and starts the next activity. onPostExecute restores the ready flag,
 * then either shows an error dialog or finishes the activity, possibly after a content update
 * check. mException carries a failure from each step to the later ones.
 */
package hu.jalmetra.EContentViewer.AsyncTasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import hu.jalmetra.BajaSugovica.R;
import hu.jalmetra.EContentViewer.ApplicationContext;
import hu.jalmetra.EContentViewer.Exceptions;
import hu.jalmetra.EContentViewer.Util.Toolkit;
import hu.jalmetra.EContentViewer.db.Bean.Project;
import hu.jalmetra.EContentViewer.db.Conn;
import hu.jalmetra.EContentViewer.db.DAO.EventDAO;
import hu.jalmetra.EContentViewer.db.DAO.ProjectDAO;
import hu.jalmetra.EContentViewer.db.DAO.RssFeedItemsDAO;
import hu.jalmetra.EContentViewer.db.DatabaseHandler;

import java.io.File;

public class StartMainActivity extends AsyncTask<Void, Void, Boolean> {
	
	static final String TAG = StartMainActivity.class.getName();
	/**
	 * Set by onPreExecute or doInBackground. When it is non-null, doInBackground skips its work
	 * and onPostExecute shows the error dialog instead of finishing.
	 */
	Exceptions.ApplicationException mException = null;
	ProgressDialog pd = null;
	Context mCtx;
	Activity mActivity;
	
	public StartMainActivity(Activity activity) {
		// Falls back to the application's active activity when null is passed, so the task has an
		// activity to start the next screen from and to finish.
		mActivity = activity != null ? activity : ApplicationContext.getInstance().getActiveActivity();
		mCtx = ApplicationContext.getAppContext();
	}

	@Override
	protected void onPreExecute()
	{
		try {
			ApplicationContext.setReady(false);
			// Looks up the default project by id with no language filter. If the project is
			// missing, the previous defaults stay, but the language update still runs.
			Project project = ProjectDAO.getInstance(mCtx).selectByIdNoLang(ProjectDAO.getInstance(mCtx).getDefaultProject()); //default projektum id
			if (project != null) {
				ApplicationContext.setDefaultHelp( project.getHelp_page() );
				ApplicationContext.setDefaultProject(project.getId());
			}
			ApplicationContext.updateLanguage();
		} catch (Exception e) {
			e.printStackTrace();
			mException = new Exceptions.ApplicationException("Exception", e);
		}
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		// If onPreExecute failed, all startup work is skipped and FALSE is returned.
		if(mException == null) {
			try {
				if(ApplicationContext.getAutoRemoveOldEvents()) {
					EventDAO.getInstance(mCtx).deleteOldEvents();
					Log.d(TAG, "Old events removed automatically.");
				}
				
				Toolkit.copyAssets(mCtx, ApplicationContext.getAppPath());
				
				// csak akkor torlunk, ha online allapot van -- ha nincs net, bennmarad az ami volt
				int licon = Conn.isOnline();
				// A zero from Conn.isOnline counts as offline, so cached RSS items and their
				// images are kept when there is no network.
				if (licon != 0 && ProjectDAO.getInstance(ApplicationContext.getAppContext()).isThereAnyCollectRss()) {
					//torlom a kepeket is
					if (RssFeedItemsDAO.getInstance(ApplicationContext.getAppContext()).checkIfTableExist()) {
						// Image files are deleted before the table is dropped, because their paths
						// are read from that table.
						for (String filep : RssFeedItemsDAO.getInstance(ApplicationContext.getAppContext()).collectImgPaths()) {
							File fDel = new File(filep);
							fDel.delete();
						}
					}
					RssFeedItemsDAO.getInstance(ApplicationContext.getAppContext()).dropRssFeedItemsTable();
					RssFeedItemsDAO.getInstance(ApplicationContext.getAppContext()).createRssFeedItemsTable();

					ApplicationContext.downloadRssFeedItems();
				}
				
				if (ApplicationContext.isDebugMode()) {
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						// In debug mode the database is copied to a temp folder on external
						// storage, but only when that storage is mounted.
						DatabaseHandler.getInstance(mCtx).copyDb(Environment.getExternalStorageDirectory()+"/temp/");						
					}					
				}
				Intent intent = new Intent(mActivity, ApplicationContext.getContentViewActivityClass());
				mActivity.startActivity(intent);
				// onPostExecute decides by mException, not by this result.
				return Boolean.TRUE;
			} catch (Exception e) {
				mException = new Exceptions.ApplicationException("Exception", e);
			}				
		}
		return Boolean.FALSE;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		// Ready is restored before branching, so a failed startup does not leave the application
		// marked not ready.
		ApplicationContext.setReady(true);
		if(mException != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			builder.setTitle(R.string.app_name)
			.setMessage(String.format("%s\r\n%s", mActivity.getString(R.string.err_unknown), mException.getError()))
			.setNeutralButton(R.string.btn_close, new DialogInterface.OnClickListener() {					
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Closing the error dialog also finishes the launching activity.
					mActivity.finish();
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
			mException.printStackTrace();
		}
		else {
			if(ApplicationContext.getAutoUpdateCheck()) {
				int licon = Conn.isOnline();
				// Only results 1 and 2 run the update check; any other value finishes the activity
				// at once.
				if (licon == 1 || licon == 2) {
					// The update check gets a Runnable that finishes the launching activity,
					// instead of this method finishing it here.
					ContentUpdateCheck contUpdCheck = new ContentUpdateCheck(null, new Runnable() {
						public void run() {
							mActivity.finish();
						}
					});
					contUpdCheck.execute();
				}
				else {
					mActivity.finish();
				}
			}
			else {
				mActivity.finish();
			}
		}			
	}
	
	
}
