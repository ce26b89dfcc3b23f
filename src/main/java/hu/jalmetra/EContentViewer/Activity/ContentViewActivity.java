/*
 * Loads a content row and its project for the requested id and language, then either renders it as
 * HTML into a WebView or starts the screen for its type and finishes. Rendering goes through
 * PageFactory, with the app path as the base URL, so relative links in the page reach the copied
 * files. Calendar navigation from the menu and from the page's JavaScript all goes through
 * openCalendar, which differs only by list type. Subclasses switch menu items on through the
 * has...MenuItem hooks, and CalendarViewActivity replaces initContent and refreshContent.
 */
package hu.jalmetra.EContentViewer.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import hu.jalmetra.BajaSugovica.R;
import hu.jalmetra.EContentViewer.ApplicationContext;
import hu.jalmetra.EContentViewer.Enums;
import hu.jalmetra.EContentViewer.FacebookShare;
import hu.jalmetra.EContentViewer.Pages.PageFactory;
import hu.jalmetra.EContentViewer.db.Bean.Content;
import hu.jalmetra.EContentViewer.db.Bean.GpsCoordinates;
import hu.jalmetra.EContentViewer.db.Bean.Project;
import hu.jalmetra.EContentViewer.db.DAO.ContentDAO;
import hu.jalmetra.EContentViewer.db.DAO.EventInstanceDAO;
import hu.jalmetra.EContentViewer.db.DAO.GpsCoordinatesDAO;
import hu.jalmetra.EContentViewer.db.DAO.ProjectDAO;
import hu.jalmetra.EContentViewer.db.DAO.RSSFeedDAO;

import java.nio.charset.StandardCharsets;

/**
 * Shows a content (extras "ContentID" and "Lang"; by default the first page in the content
 * language). Content types: 1 page and 2 list, shown in the WebView; 3 RSS, 4 native (its param),
 * 5 calendar, each handed to its screen. The page calls back through the JavaScript object
 * MyPlugin.
 */
public class ContentViewActivity extends Activity {
	private static final String TAG = "ContentViewActivity";

	protected Content mContent = null;
	protected Project mProject = null;
	protected String mLang = null;
	protected int mContentId = 0;
	/**
	 * Set in onCreate before initContent runs, because refreshContent passes it to every page
	 * load.
	 */
	protected String mBaseUrl;
	protected WebView mWebView;
	private ProgressDialog mSpinner = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationContext.updateLanguage();
		ApplicationContext.getInstance().setActiveActivity(this);
		// The trailing slash makes relative paths in the HTML resolve inside the app path and not
		// against its parent folder.
		mBaseUrl = "file://" + ApplicationContext.getAppPath() + "/";
		mWebView = new WebView(this);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.addJavascriptInterface(new MyPlugin(), "MyPlugin");
		// Each finished page load closes any wait dialog that spinnerStart opened.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				spinnerStop();
			}
		});
		setContentView(mWebView);
		// Called last, once the WebView exists, because the default path renders into it.
		initContent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering again on resume keeps the application's active activity pointing at the
		// screen on top, which MyApplicationContext's location callback checks before refreshing.
		ApplicationContext.getInstance().setActiveActivity(this);
	}

	@Override
	protected void onDestroy() {
		// The dialog is closed before the activity goes away, so it does not outlive its window.
		spinnerStop();
		super.onDestroy();
	}

	/** Reads the extras and shows the content, or hands it to its screen and closes. */
	protected void initContent() {
		Bundle extras = getIntent().getExtras();
		// The Lang extra wins; without it the content language setting is used.
		mLang = extras != null && extras.getString("Lang") != null ? extras.getString("Lang") : ApplicationContext.getContentLang();
		mContentId = extras != null ? extras.getInt("ContentID", 0) : 0;
		// A missing or 0 ContentID means the default project's first page in that language.
		if (mContentId == 0) {
			mContentId = ApplicationContext.getFirstPageId(mLang);
		}
		mContent = ContentDAO.getInstance(this).selectByPriKey(mContentId, mLang);
		// Without a content row nothing can be shown, so the screen closes.
		if (mContent == null) {
			Log.e(TAG, "No content " + mContentId + "/" + mLang);
			finish();
			return;
		}
		mProject = ProjectDAO.getInstance(this).selectByPriKey(mContent.getProjectId(), mLang);
		// Types 3, 4 and 5 start their own screen and finish this one, so it does not stay behind
		// them on the back stack; every other type is rendered here.
		switch (mContent.getType()) {
		case 3:
			createWithRSS();
			finish();
			break;
		case 4:
			createWithNative(mContent.getParam());
			finish();
			break;
		case 5:
			createWithCalendar();
			finish();
			break;
		default:
			refreshContent();
		}
	}

	/** Renders the content's page into the WebView. */
	public boolean refreshContent() {
		try {
			// Any exception from building, rendering or loading the page is caught below, and the
			// method then returns false.
			String html = PageFactory.getInstance().createPage(Enums.PageType.ptContent, mContentId, mLang).renderContent();
			orientationLockHandler(mContent.getOrientation());
			// The HTML is encoded to UTF-8 here and decoded again in loadUrlWithData, so the text
			// reaches the WebView unchanged.
			loadUrlWithData(mBaseUrl, html.getBytes(StandardCharsets.UTF_8));
			return true;
		} catch (Exception e) {
			Log.e(TAG, "Content not shown: " + mContentId, e);
			return false;
		}
	}

	public boolean isShowing(int contentId) {
		// mContent stays null when initContent found no row, so a screen that failed to load never
		// counts as showing anything.
		return mContent != null && mContentId == contentId;
	}

	/** 1 locks portrait, 2 landscape, anything else follows the device. */
	protected void orientationLockHandler(int orientation) {
		setRequestedOrientation(orientation == 1 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
				: orientation == 2 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	/** Shows a wait dialog until the page has loaded. */
	protected void spinnerStart(String title, String message) {
		// Only one dialog is tracked, so an earlier one is closed first; the dialog is
		// indeterminate and can be cancelled.
		spinnerStop();
		mSpinner = ProgressDialog.show(this, title, message, true, true);
	}

	private void spinnerStop() {
		if (mSpinner != null) {
			mSpinner.dismiss();
			mSpinner = null;
		}
	}

	protected void loadUrlWithData(String baseUrl, byte[] data) {
		mWebView.loadDataWithBaseURL(baseUrl, new String(data, StandardCharsets.UTF_8), "text/html", "utf-8", null);
	}

	public void createWithRSS() {
		handleRss();
	}

	/** Param "about" opens the about screen. */
	public void createWithNative(String param) {
		if ("about".equalsIgnoreCase(param)) {
			startActivity(new Intent(this, AboutActivity.class));
		}
	}

	/** The month calendar of the content's project. */
	public void createWithCalendar() {
		// List type -1 with no event instance and the current time opens the month view containing
		// today.
		openCalendar(-1, 0, System.currentTimeMillis());
	}

	/** Opens the calendar screen with the list type, for this content, the event instance or the day. */
	protected void openCalendar(int listType, int eventInstanceId, long day) {
		// The calendar activity class comes from the application, so the app's own subclass opens;
		// the extra names match those CalendarViewActivity saves and restores.
		Intent intent = new Intent(this, ApplicationContext.getCalendarViewActivityClass());
		intent.putExtra("ContentID", mContentId);
		intent.putExtra("listType", listType);
		intent.putExtra("EventID", eventInstanceId);
		intent.putExtra("eventDay", day);
		intent.putExtra("Lang", mLang);
		startActivity(intent);
	}

	public void handleRss() {
		startActivity(new Intent(this, RSSActivity.class));
	}

	public void loadRssFeed(int id, String lang) {
		Intent intent = new Intent(this, RSSFeedItemListActivity.class);
		// The feed URL is looked up by id and language and handed on as "url", the extra the item
		// list reads.
		intent.putExtra("url", RSSFeedDAO.getInstance(this).getUrlById(id, lang));
		startActivity(intent);
	}

	/**
	 * Subclasses override these hooks to show menu items; with false the items stay hidden.
	 */
	public boolean hasShareMenuItem() {
		return false;
	}

	protected boolean hasContentPageMapMenuItem() {
		return false;
	}

	protected boolean hasContentEventsMenuItem() {
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// With no content loaded there is no menu.
		if (mContent == null) {
			return false;
		}
		getMenuInflater().inflate(R.menu.content, menu);
		menu.findItem(R.id.shareitem).setVisible(hasShareMenuItem());
		menu.findItem(R.id.mapitem).setVisible(hasContentPageMapMenuItem());
		menu.findItem(R.id.contenteventsitem).setVisible(hasContentEventsMenuItem());
		// The menu shows once the base class agrees.
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.rssitem) {
			handleRss();
		} else if (id == R.id.shareitem) {
			new FacebookShare(this, mContent.getShareName(), mContent.getTitle(), mContent.getShareLink());
		} else if (id == R.id.mapitem) {
			// The map opens at the content's first stored coordinate, e.g.
			// geo:46.1,18.9?q=46.1,18.9(Title); the title is URI-encoded so spaces or brackets in
			// it do not break the query.
			GpsCoordinates gps = GpsCoordinatesDAO.getInstance(this).selectFirstByContentId(mContentId);
			String at = gps.getGpsLat() + "," + gps.getGpsLng();
			String title = mContent.getTitle() == null ? "" : mContent.getTitle();
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + at + "?q=" + at + "(" + Uri.encode(title) + ")")));
		} else if (id == R.id.contenteventsitem) {
			// List type 3 shows this content's events from the current time.
			openCalendar(3, 0, System.currentTimeMillis());
		} else {
			// Items handled above return true; any other item goes to the base class.
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/** What the page's JavaScript calls. */
	public class MyPlugin {

		/** Opens another content. */
		@JavascriptInterface
		public void linkMe(String contentId) {
			Intent intent = new Intent(ContentViewActivity.this, ApplicationContext.getContentViewActivityClass());
			// The id comes from JavaScript as text; it is trimmed before parsing, and a
			// non-numeric value throws NumberFormatException.
			intent.putExtra("ContentID", Integer.parseInt(contentId.trim()));
			intent.putExtra("Lang", mLang);
			startActivity(intent);
		}

		/** Opens the page of one event instance. */
		@JavascriptInterface
		public void navigateEventContent(String eventInstanceId) {
			// List type 4 opens the calendar screen on the single event instance.
			openCalendar(4, Integer.parseInt(eventInstanceId.trim()), System.currentTimeMillis());
		}

		/** Adds the event instance to my events, or takes it off. */
		@JavascriptInterface
		public void addremoveMyEvent(int contentId, String eventInstanceId, int listType) {
			// Only the instance id is used; it flips that instance's selection in the database.
			EventInstanceDAO.getInstance(ContentViewActivity.this).toggleSelected(Integer.parseInt(eventInstanceId.trim()));
		}

		/** Opens the event list of a calendar day (milliseconds). */
		@JavascriptInterface
		public void openDay(String day) {
			// List type 2 with the parsed day opens that day's event list.
			openCalendar(2, 0, Long.parseLong(day.trim()));
		}
	}
}
