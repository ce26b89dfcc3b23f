package hu.jalmetra.EContentViewer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Xml;

import hu.jalmetra.BajaSugovica.R;
import hu.jalmetra.EContentViewer.Activity.ContentViewActivity;
import hu.jalmetra.EContentViewer.db.Bean.Project;
import hu.jalmetra.EContentViewer.db.Bean.Rss_feeds;
import hu.jalmetra.EContentViewer.db.Conn;
import hu.jalmetra.EContentViewer.db.DAO.ProjectDAO;
import hu.jalmetra.EContentViewer.db.DAO.RSSFeedDAO;
import hu.jalmetra.EContentViewer.db.DAO.RssFeedItemsDAO;
import hu.jalmetra.EContentViewer.db.DatabaseHandler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * The viewer's application: database and settings, languages, the active screen, content
 * packages and RSS downloads. Settings come from res/values (settings.xml); a shared preference
 * of the same name overrides a string setting.
 */
public class ApplicationContext extends Application {

	private static final String TAG = "ApplicationContext";
	private static final String KEY_CONTENT_VERSION = "content_version";
	private static final String KEY_DB_CHECKED_VERSION = "db_checked_version";

	private static ApplicationContext instance = null;
	private static boolean sReady = false;
	private static int sDefaultHelp = 0;
	private static int sDefaultProject = 0;

	private Activity mActiveActivity = null;
	protected Class<? extends Activity> mContentViewActivityClass = ContentViewActivity.class;
	protected Class<? extends Activity> mCalendarViewActivityClass = null;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	/** Opens the database; throws when it cannot be opened. */
	public static void initialize() throws Exception {
		DatabaseHandler.getInstance(getAppContext()).open();
	}

	public static ApplicationContext getInstance() {
		return instance;
	}

	public static Context getAppContext() {
		return instance;
	}

	public void setActiveActivity(Activity activity) {
		mActiveActivity = activity;
	}

	public Activity getActiveActivity() {
		return mActiveActivity;
	}

	/** The content packages bundled under the assets folder preinstall/. */
	public ArrayList<String> checkPreinstallPackage() throws Exception {
		return new ArrayList<String>(Arrays.asList(getAssets().list("preinstall")));
	}

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(getAppContext());
	}

	private static String setting(String key, int resId) {
		return prefs().getString(key, getAppContext().getString(resId));
	}

	/** True until a content package has been imported. */
	public static boolean isFirstRun() {
		return !prefs().contains(KEY_CONTENT_VERSION);
	}

	public static int getContentVersion() {
		return prefs().getInt(KEY_CONTENT_VERSION, 0);
	}

	private static String getAppVersion() throws Exception {
		return getAppContext().getPackageManager().getPackageInfo(getAppContext().getPackageName(), 0).versionName;
	}

	/** True when the database was last checked by another version of the app. */
	public static boolean isNeedToCheckDb() throws Exception {
		return !getAppVersion().equals(prefs().getString(KEY_DB_CHECKED_VERSION, null));
	}

	public static void setDbChecked() throws Exception {
		prefs().edit().putString(KEY_DB_CHECKED_VERSION, getAppVersion()).commit();
	}

	/**
	 * Online, runs the task. Offline, asks for a network: the close button calls onClose, the
	 * retry button onRetry.
	 */
	public static <P> void doWithCheckNetDialog(Activity activity, AsyncTask<P, ?, ?> task, P[] params,
			final Callable<Void> onClose, final Callable<Void> onRetry) {
		if (Conn.isOnline() != 0) {
			task.execute(params);
			return;
		}
		new AlertDialog.Builder(activity).setTitle(R.string.app_name).setMessage(R.string.msg_wifi_need).setCancelable(false)
				.setNegativeButton(R.string.btn_close, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						call(onClose);
					}
				}).setPositiveButton(R.string.btn_retry, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						call(onRetry);
					}
				}).create().show();
	}

	private static void call(Callable<Void> callable) {
		try {
			callable.call();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getContentLang() {
		return setting("content_lang", R.string.content_lang);
	}

	public static Locale getCurrentLocale() {
		return new Locale(getContentLang());
	}

	/** Applies the content language to the app's resources. */
	@SuppressWarnings("deprecation")
	public static void updateLanguage() {
		Resources res = getAppContext().getResources();
		Configuration conf = res.getConfiguration();
		conf.setLocale(getCurrentLocale());
		res.updateConfiguration(conf, res.getDisplayMetrics());
	}

	/** The first page of the default project in lang; 0 when there is none. */
	public static int getFirstPageId(String lang) {
		ProjectDAO dao = ProjectDAO.getInstance(getAppContext());
		Project project = dao.selectByPriKey(dao.getDefaultProject(), lang);
		return project == null ? 0 : project.getFirstPage();
	}

	public static void setReady(boolean ready) {
		sReady = ready;
	}

	public static void setDefaultHelp(int pageId) {
		sDefaultHelp = pageId;
	}

	public static void setDefaultProject(int projectId) {
		sDefaultProject = projectId;
	}

	public static boolean getAutoRemoveOldEvents() {
		return getAppContext().getResources().getBoolean(R.bool.auto_remove_old_events);
	}

	public static boolean getAutoUpdateCheck() {
		return getAppContext().getResources().getBoolean(R.bool.auto_update_check);
	}

	public static boolean isDebugMode() {
		return getAppContext().getResources().getBoolean(R.bool.debug_mode);
	}

	public static String getFWVersion() {
		return setting("fw_version", R.string.fw_version);
	}

	/** The content server, ending with "/". */
	public static String getServerUrl() {
		return setting("server_url", R.string.server_url);
	}

	/** The folder of the copied assets and the downloaded files: the pages' base. */
	public static String getAppPath() {
		return getAppContext().getFilesDir().getPath();
	}

	public static Class<? extends Activity> getContentViewActivityClass() {
		return instance.mContentViewActivityClass;
	}

	public static Class<? extends Activity> getCalendarViewActivityClass() {
		return instance.mCalendarViewActivityClass;
	}

	/**
	 * Imports a content package: {"version": n, "tables": {table: [row, ...]}}. The rows replace
	 * those of their tables, and each row of "files" is fetched from the content server into the
	 * app path under its path.
	 */
	public static void importPackage(JSONObject pkg) throws Exception {
		JSONObject tables = pkg.getJSONObject("tables");
		DatabaseHandler.getInstance(getAppContext()).importTables(tables);
		JSONArray files = tables.optJSONArray("files");
		for (int i = 0; files != null && i < files.length(); i++) {
			String path = files.getJSONObject(i).getString("path");
			try {
				Conn.download(getServerUrl() + path, new File(getAppPath(), path));
			} catch (Exception e) {
				Log.e(TAG, "File not fetched: " + path, e);
			}
		}
		prefs().edit().putInt(KEY_CONTENT_VERSION, pkg.getInt("version")).commit();
	}

	/** Downloads and stores the items of the type 1 feeds of the content language. */
	public static void downloadRssFeedItems() {
		for (Rss_feeds feed : RSSFeedDAO.getInstance(getAppContext()).selectAllByTypeAndLang(1, getContentLang())) {
			try {
				downloadRssFeed(feed.getUrl());
			} catch (Exception e) {
				Log.e(TAG, "Feed not downloaded: " + feed.getUrl(), e);
			}
		}
	}

	/** Downloads, parses and stores the items of one feed; each item's image is saved under the app path. */
	public static ArrayList<ContentValues> downloadRssFeed(String url) throws Exception {
		ArrayList<ContentValues> items = new ArrayList<ContentValues>();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(Conn.open(url), null);
		ContentValues item = null;
		for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
			if (ev != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("item")) {
				item = new ContentValues();
				item.put("feedUrl", url);
				items.add(item);
			} else if (item != null && (name.equals("title") || name.equals("link"))) {
				item.put(name, parser.nextText().trim());
			} else if (item != null && name.equals("enclosure")) {
				String img = parser.getAttributeValue(null, "url");
				File file = new File(getAppPath(), "rss/" + Integer.toHexString(img.hashCode()));
				Conn.download(img, file);
				item.put("imgPath", file.getPath());
			}
		}
		for (ContentValues cv : items) {
			RssFeedItemsDAO.getInstance(getAppContext()).insert(cv);
		}
		return items;
	}
}
