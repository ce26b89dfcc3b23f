/*
 * Base for the Robolectric tests. Before each test it clears the non-final static fields of the
 * database handler, the DAOs and the page, location and application classes, so their singletons
 * are rebuilt on the new test application. It also gives tests a local HTTP server, an import of
 * the sample package, and helpers that read a screen's WebView HTML.
 */
package hu.jalmetra.BajaSugovica;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import hu.jalmetra.BajaSugovica.Pages.MyCPList;
import hu.jalmetra.BajaSugovica.Pages.MyPageFactory;
import hu.jalmetra.EContentViewer.ApplicationContext;
import hu.jalmetra.EContentViewer.Pages.CPDynamicList;
import hu.jalmetra.EContentViewer.Pages.PageFactory;
import hu.jalmetra.EContentViewer.Pages.SearchPage;
import hu.jalmetra.EContentViewer.Util.MyLocation;
import hu.jalmetra.EContentViewer.db.DatabaseHandler;
import hu.jalmetra.EContentViewer.db.DAO.*;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.robolectric.Shadows.shadowOf;

/** Fresh app state for each test (the sandbox keeps statics between tests), the stand-in server and the sample package. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/**
	 * Set only by startServer. stopServer checks it for null because most tests never start a
	 * server.
	 */
	protected HttpServer server;

	@Before
	public void resetApp() throws Exception {
		// Each listed class keeps lazily built singletons or static flags. A class left off this
		// list would carry state into the next test, such as a DAO bound to the previous test's
		// application.
		for (Class<?> c : new Class<?>[] { DatabaseHandler.class, ContentDAO.class, ContentToContentDAO.class, ProjectDAO.class,
				EventDAO.class, EventInstanceDAO.class, FileDAO.class, GpsCoordinatesDAO.class, RSSFeedDAO.class, RssFeedItemsDAO.class,
				SightDAO.class, SightCategoryDAO.class, SightImageDAO.class, PageFactory.class, MyCPList.class, CPDynamicList.class,
				SearchPage.class, MyLocation.class, MyApplicationContext.class }) {
			for (Field f : c.getDeclaredFields()) {
				// Final statics such as CREATE_TABLE are skipped, because they cannot be reset and
				// hold no per-test state.
				if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
					f.setAccessible(true);
					// Boolean fields get false because a primitive cannot take null. A static int
					// or any other primitive field in these classes would make f.set throw.
					f.set(null, f.getType() == boolean.class ? (Object) false : null);
				}
			}
		}
		// After the reset, the page factory is set up again on the current test application.
		MyPageFactory.initInstance(RuntimeEnvironment.getApplication());
		// AsyncTasks then run inline on the calling thread, so their results are in place when
		// execute returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopServer() {
		if (server != null) {
			// HttpServer.stop(0) closes the server without waiting for open exchanges.
			server.stop(0);
		}
	}

	/** Starts the stand-in; the app reaches it through its server setting and the JVM's proxy settings. */
	protected void startServer() throws Exception {
		server = standin.StandInServer.start(0, new File("stubs/data"));
		// Port 0 is passed in, so the actual port is read back from the server's address.
		String port = String.valueOf(server.getAddress().getPort());
		// The proxy properties send the app's plain-HTTP requests for any host to this server. An
		// empty nonProxyHosts keeps even localhost going through it.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
		System.setProperty("http.nonProxyHosts", "");
		// commit() writes the preference synchronously, so the app sees the server url at once.
		android.preference.PreferenceManager.getDefaultSharedPreferences(ApplicationContext.getAppContext()).edit()
				.putString("server_url", "http://localhost:" + port + "/").commit();
	}

	/** Imports the stand-in's content package through the app's importer. */
	protected static void importSample() throws Exception {
		// Reads the package JSON as UTF-8 from the same directory tree the server serves, then
		// imports it the way the app does.
		ApplicationContext.importPackage(new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/localhost/package.json")), "UTF-8")));
	}

	protected static void idle() {
		// Runs every message posted to the main looper, such as the screen update after a location
		// fix.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The HTML that a content screen's WebView was given. */
	protected static String page(Activity a) {
		// Takes the first child of the activity's content view to be the WebView.
		WebView web = (WebView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		// Returns the data of the last loadDataWithBaseURL call, so it reflects the most recent
		// render.
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}
}
