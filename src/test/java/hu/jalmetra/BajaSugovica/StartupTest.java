/*
 * Drives the splash screen under Robolectric through a first start and through later starts: an
 * online first run with the permission request, content import and main page; an offline first run
 * with its network dialog; later starts that prune old events, refresh RSS, import a newer package
 * or repair a broken database; and a denied permission. The helpers share static state: the
 * application context, the shadowed connectivity service and the main looper. Each test sets up
 * preferences or database rows before the start, then checks what the splash left behind. Time is
 * moved forward by idling the main looper, because the splash runs its steps with a delay.
 */
package hu.jalmetra.BajaSugovica;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import hu.jalmetra.BajaSugovica.Activity.MyContentViewActivity;
import hu.jalmetra.BajaSugovica.Activity.MySplashActivity;
import hu.jalmetra.EContentViewer.ApplicationContext;
import hu.jalmetra.EContentViewer.db.Bean.EventInstance;
import hu.jalmetra.EContentViewer.db.DAO.ContentDAO;
import hu.jalmetra.EContentViewer.db.DAO.EventInstanceDAO;
import hu.jalmetra.EContentViewer.db.DAO.ProjectDAO;
import hu.jalmetra.EContentViewer.db.DAO.RssFeedItemsDAO;
import hu.jalmetra.EContentViewer.db.DatabaseHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The app's start from its launcher screen. firstRunOnline is also the README's start command: it prints each screen. */
public class StartupTest extends AppTestBase {

	/**
	 * The one runtime permission the tests grant, deny or expect the splash to request.
	 */
	static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	/**
	 * The prefix makes these lines stand out in the test output.
	 */
	static void say(String line) {
		System.out.println("[app] " + line);
	}

	static Context app() {
		return ApplicationContext.getAppContext();
	}

	/**
	 * With no active network info, the app sees no connection.
	 */
	static void offline() {
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** Lets the splash's delayed steps and their tasks run. */
	static void wait(int millis) {
		// idleFor moves the main looper's clock forward and runs each message posted with a delay
		// that falls inside the span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Starts the splash with the storage permission granted; returns it once its steps have run. */
	static MySplashActivity start() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		MySplashActivity splash = Robolectric.buildActivity(MySplashActivity.class).setup().get();
		// 2500 ms is long enough here for the splash's delayed steps, so the checks that follow
		// see their results.
		wait(2500);
		return splash;
	}

	/**
	 * Besides asserting the hand-off, returns the intent so a caller can build the main screen
	 * from it.
	 */
	static Intent mainStarted(Activity splash) {
		Intent main = shadowOf(splash).getNextStartedActivity();
		assertEquals(MyContentViewActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		return main;
	}

	@Test
	public void firstRunOnline() throws Exception {
		// Started before the splash is built, so that requests made during its setup can be
		// answered.
		startServer();
		MySplashActivity splash = Robolectric.buildActivity(MySplashActivity.class).setup().get();
		say("screen: " + splash.getClass().getSimpleName());
		idle();
		say("weather: " + MyApplicationContext.celsius + " °C, icon " + MyApplicationContext.icon);
		assertEquals("21.5", MyApplicationContext.celsius);
		// The permission was not granted before setup, so the splash asks for storage.
		assertEquals(STORAGE, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
		say("permission asked: " + STORAGE + " -> granted");
		// Granted in the shadowed application first, so any permission check the splash makes
		// after the result agrees with it.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		splash.onRequestPermissionsResult(123, new String[] { STORAGE }, new int[] { PackageManager.PERMISSION_GRANTED });
		// Gives the import that follows the granted permission time to run before the version is
		// read.
		wait(600);
		say("content package imported: version " + ApplicationContext.getContentVersion());
		Activity main = Robolectric.buildActivity(MyContentViewActivity.class, mainStarted(splash)).setup().get();
		say("screen: " + main.getClass().getSimpleName());
		String html = page(main);
		say("page: " + html);
		// The page must show the temperature and the icon path from the imported package.
		assertTrue(html.contains("<div class=\"hofok\"> 21.5°C </div><img src=\"45/templates/bs_idojaras_2.png\"/>"));
		// The icon file must exist under the app path, so the page's reference resolves.
		assertTrue(new File(ApplicationContext.getAppPath(), "45/templates/bs_idojaras_2.png").isFile());
	}

	@Test
	public void firstRunOfflineAsksForANetwork() {
		offline();
		MySplashActivity splash = start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(splash.getString(R.string.msg_wifi_need), shadowOf(dialog).getMessage().toString());
		// The positive button restarts the splash.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(MySplashActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());

		MySplashActivity again = start();
		// On a second start, the negative button closes the splash without opening anything else.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(again.isFinishing());
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void laterStartRemovesOldEventsAndRefreshesRss() throws Exception {
		startServer();
		importSample();
		// Marks the database as checked, so this start skips the database check and the test looks
		// only at pruning and RSS.
		ApplicationContext.setDbChecked();
		// Instance 5 gets small start and end values and should be removed; sample instance 1
		// should stay.
		ContentValues old = new ContentValues();
		old.put("eventInstanceId", 5);
		old.put("eventId", 2);
		old.put("eventLang", "hu");
		old.put("start", 1000L);
		old.put("end", 2000L);
		EventInstanceDAO.getInstance(app()).insert(new EventInstance(old));
		mainStarted(start());
		assertNull(EventInstanceDAO.getInstance(app()).getEventInstanceById(5));
		assertNotNull(EventInstanceDAO.getInstance(app()).getEventInstanceById(1));
		// After the start, the feed at this URL holds two items.
		assertEquals(2, RssFeedItemsDAO.getInstance(app()).selectByFeedUrl("http://hirek.example/rss.xml").size());
		assertTrue(new File(ApplicationContext.getAppPath(), "jquery.min.js").isFile());
	}

	@Test
	public void laterStartImportsANewerPackage() throws Exception {
		startServer();
		importSample();
		ApplicationContext.setDbChecked();
		// A stored version of 0 makes the served package look newer, so the start imports it
		// again; removing content 3 shows that the import puts it back.
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putInt("content_version", 0).commit();
		DatabaseHandler.getInstance(app()).open().execSQL("DELETE FROM content WHERE id = 3");
		mainStarted(start());
		assertNotNull(ContentDAO.getInstance(app()).selectByPriKey(3, "hu"));
		assertEquals(1, ApplicationContext.getContentVersion());
	}

	@Test
	public void databaseCheckAfterAnUpdateDownloadsABrokenDatabaseAgain() throws Exception {
		startServer();
		importSample();
		// A check recorded for version "0.9" makes this start check the database again, and the
		// emptied project table makes that check fail.
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("db_checked_version", "0.9").commit();
		DatabaseHandler.getInstance(app()).open().execSQL("DELETE FROM project");
		mainStarted(start());
		assertEquals(1, ProjectDAO.getInstance(app()).getDefaultProject());
		assertFalse(ApplicationContext.isNeedToCheckDb());
	}

	@Test
	public void deniedPermissionClosesTheSplash() {
		offline();
		// No waiting is needed: the denial alone finishes the splash.
		MySplashActivity splash = Robolectric.buildActivity(MySplashActivity.class).setup().get();
		splash.onRequestPermissionsResult(123, new String[] { STORAGE }, new int[] { PackageManager.PERMISSION_DENIED });
		assertTrue(splash.isFinishing());
	}
}
