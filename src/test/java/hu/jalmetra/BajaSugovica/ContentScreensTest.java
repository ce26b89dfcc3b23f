/*
 * Opens content screens built from the imported sample and checks their HTML, the intents they
 * start and the bridge calls on their WebView. The tests cover the first page with weather and
 * ordered children, list links, ordering by distance after a location fix, share and map, and RSS
 * with one feed, several feeds and no network. They also cover the native weather and about
 * screens and the page class the factory picks for each content type. The static helpers open,
 * plugin, started and menu are reused by CalendarTest.
 */
package hu.jalmetra.BajaSugovica;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import hu.jalmetra.BajaSugovica.Activity.MyContentViewActivity;
import hu.jalmetra.BajaSugovica.Activity.WeatherActivity;
import hu.jalmetra.BajaSugovica.Pages.MyCPList;
import hu.jalmetra.EContentViewer.Activity.AboutActivity;
import hu.jalmetra.EContentViewer.Activity.ContentViewActivity;
import hu.jalmetra.EContentViewer.Activity.RSSActivity;
import hu.jalmetra.EContentViewer.Activity.RSSFeedItemListActivity;
import hu.jalmetra.EContentViewer.ApplicationContext;
import hu.jalmetra.EContentViewer.Exceptions;
import hu.jalmetra.EContentViewer.Pages.CPList;
import hu.jalmetra.EContentViewer.Pages.ContentPage;
import hu.jalmetra.EContentViewer.Pages.PageFactory;
import hu.jalmetra.EContentViewer.db.Bean.Rss_feeds;
import hu.jalmetra.EContentViewer.db.DatabaseHandler;
import hu.jalmetra.EContentViewer.db.DAO.RSSFeedDAO;
import hu.jalmetra.EContentViewer.db.DAO.RssFeedItemsDAO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ContentScreensTest extends AppTestBase {

	static MyContentViewActivity open(int contentId) throws Exception {
		// Every open imports the sample again, which replaces the rows of the tables it names.
		importSample();
		Intent intent = new Intent(ApplicationContext.getAppContext(), MyContentViewActivity.class);
		// 0 leaves ContentID out; firstPageHasChildrenInOrderAndWeather relies on this to get the
		// first page.
		if (contentId != 0) {
			intent.putExtra("ContentID", contentId);
		}
		return Robolectric.buildActivity(MyContentViewActivity.class, intent).setup().get();
	}

	static ContentViewActivity.MyPlugin plugin(Activity a) {
		// The object the page calls as MyPlugin, taken from the interfaces registered on the
		// WebView.
		return (ContentViewActivity.MyPlugin) shadowOf((WebView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0))
				.getJavascriptInterface("MyPlugin");
	}

	static Intent started(Activity a) {
		// Null when the activity started nothing, as rssOfflineOnlyToasts expects.
		return shadowOf(a).getNextStartedActivity();
	}

	static Intent menu(Activity a, int itemId, boolean visible) {
		RoboMenu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		// Checks the item's visibility first, then selects it as a tap would and returns the
		// intent it started.
		assertEquals(visible, menu.findItem(itemId).isVisible());
		a.onOptionsItemSelected(menu.findItem(itemId));
		return started(a);
	}

	@Test
	public void firstPageHasChildrenInOrderAndWeather() throws Exception {
		// The static weather fields are set before the page renders; AppTestBase clears them
		// before each test.
		MyApplicationContext.celsius = "21.5";
		MyApplicationContext.icon = "2";
		String html = page(open(0));
		assertTrue(html.contains("<div class=\"idojaras\"><div class=\"hofok\"> 21.5°C </div><img src=\"45/templates/bs_idojaras_2.png\"/>"));
		// Children appear in their ord order.
		assertTrue(html.indexOf("Szentháromság tér") < html.indexOf("Petőfi-sziget"));
		assertTrue(html.contains("<script src=\"jquery.min.js\"></script>"));
	}

	@Test
	public void listPageLinksToItsChildren() throws Exception {
		MyContentViewActivity a = open(4);
		assertTrue(page(a).contains("MyPlugin.linkMe('6')\">Névjegy</li>"));
		// The weather block is on the first page only, not on list pages.
		assertFalse(page(a).contains("idojaras"));
		// Calling the bridge directly does what a tap on the child row would do.
		plugin(a).linkMe("6");
		Intent next = started(a);
		assertEquals(MyContentViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(6, next.getIntExtra("ContentID", 0));
	}

	@Test
	public void locationFixSortsFirstPageByDistance() throws Exception {
		MyContentViewActivity a = open(0);
		// a child at Petőfi-sziget's very spot, with no markup of its own; Programok has no coordinates
		ContentValues child = new ContentValues();
		// Content 9 has type 1 and no markup of its own. The link below makes it the fourth child
		// of content 1, with ord 4.
		child.put("id", 9);
		child.put("lang", "hu");
		child.put("projectId", 1);
		child.put("type", 1);
		DatabaseHandler.getInstance(a).open().getDb().insert("content", null, child);
		ContentValues link = new ContentValues();
		link.put("parentId", 1);
		link.put("childId", 9);
		link.put("lang", "hu");
		link.put("ord", 4);
		DatabaseHandler.getInstance(a).getDb().insert("contentToContent", null, link);
		ContentValues gps = new ContentValues();
		gps.put("contentId", 9);
		gps.put("lang", "hu");
		gps.put("gpsLat", 46.1712);
		gps.put("gpsLng", 18.9452);
		DatabaseHandler.getInstance(a).getDb().insert("gpsCoordinates", null, gps);
		Location near = new Location(LocationManager.GPS_PROVIDER);
		near.setLatitude(46.1712);
		// The fix is 0.0008° east at latitude 46.17, about 0.0008 × 111.3 km × cos 46.17° ≈ 61 m
		// from that spot, which matches the 61 m asserted below.
		near.setLongitude(18.9460);
		shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(near);
		// Drains the main looper so the page has been rendered again after the location callback.
		idle();
		String html = page(a);
		// Nearer entries move ahead. Programok has no coordinates and stays after every entry that
		// has them.
		assertTrue(html.indexOf("Petőfi-sziget") < html.indexOf("Szentháromság tér"));
		assertTrue(html.contains("<span class=\"distance\">61 m</span> Petőfi-sziget"));
		assertTrue(html.matches("(?s).*<span class=\"distance\">1[.,]2 km</span> Szentháromság tér.*"));
		assertTrue(html.indexOf("Szentháromság tér") < html.indexOf("Programok"));
		// The flag is false again once the sorted page has been drawn.
		assertFalse(MyCPList.locationReady);
	}

	@Test
	public void shareHandsTheLinkToTheShareSheet() throws Exception {
		Intent chooser = menu(open(2), R.id.shareitem, true);
		// The chooser wraps the actual ACTION_SEND intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("http://bajasugovica.example/szentharomsag-ter", send.getStringExtra(Intent.EXTRA_TEXT));
		// Content 3 has no share link, so the share item is hidden.
		MyContentViewActivity noLink = open(3);
		RoboMenu menu = new RoboMenu(noLink);
		noLink.onCreateOptionsMenu(menu);
		assertFalse(menu.findItem(R.id.shareitem).isVisible());
	}

	@Test
	public void mapShowsTheContentsCoordinates() throws Exception {
		Intent map = menu(open(3), R.id.mapitem, true);
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		// The geo: URI carries the content's coordinates both as the center and as the query
		// point.
		assertTrue(map.getDataString().startsWith("geo:46.1712,18.9452?q=46.1712,18.9452"));
	}

	@Test
	public void rssOneFeedOpensItsItems() throws Exception {
		// The RSS item list downloads its feed and image through the local server.
		startServer();
		Intent items = menu(open(2), R.id.rssitem, true);
		assertEquals(RSSFeedItemListActivity.class.getName(), items.getComponent().getClassName());
		Activity list = Robolectric.buildActivity(RSSFeedItemListActivity.class, items).setup().get();
		// Lets the download's screen updates run before the list is read.
		idle();
		ListView view = ((RSSFeedItemListActivity) list).getListView();
		assertEquals(2, view.getAdapter().getCount());
		// Only one of the two items has a saved image, and its path points to a real file.
		assertEquals(1, RssFeedItemsDAO.getInstance(list).collectImgPaths().size());
		assertTrue(new File(RssFeedItemsDAO.getInstance(list).collectImgPaths().get(0)).isFile());
		shadowOf(view).performItemClick(0);
		// Tapping an item opens its link.
		assertEquals("http://hirek.example/sugovica-part", started(list).getDataString());
	}

	@Test
	public void rssSeveralFeedsOpenTheFeedList() throws Exception {
		MyContentViewActivity a = open(2);
		ContentValues feed = new ContentValues();
		feed.put("rss_feed_id", 2);
		feed.put("lang", "hu");
		feed.put("type", 1);
		feed.put("title", "Sport");
		feed.put("url", "http://hirek.example/sport.xml");
		// A second feed in the same language makes the menu open the feed list instead of one
		// feed's items.
		RSSFeedDAO.getInstance(a).insert(new Rss_feeds(feed));
		Intent feeds = menu(a, R.id.rssitem, true);
		assertEquals(RSSActivity.class.getName(), feeds.getComponent().getClassName());
		Activity list = Robolectric.buildActivity(RSSActivity.class, feeds).setup().get();
		// Position 1 is the feed added above, with rss_feed_id 2.
		shadowOf(((RSSActivity) list).getListView()).performItemClick(1);
		assertEquals("http://hirek.example/sport.xml", started(list).getStringExtra("url"));
	}

	@Test
	public void rssOfflineOnlyToasts() throws Exception {
		MyContentViewActivity a = open(2);
		// With no active network the menu starts nothing and only shows a toast.
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertNull(menu(a, R.id.rssitem, true));
		assertEquals(a.getString(R.string.msg_wifi_need), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nativeWeatherAndAboutScreens() throws Exception {
		MyContentViewActivity a = open(5);
		// Content 5 starts the weather screen and finishes itself.
		Intent weather = started(a);
		assertEquals(WeatherActivity.class.getName(), weather.getComponent().getClassName());
		assertTrue(a.isFinishing());
		Activity w = Robolectric.buildActivity(WeatherActivity.class, weather).setup().get();
		// With no temperature the weather screen shows the no-weather message. Once celsius is
		// set, a new instance shows the value with °C.
		assertEquals(w.getString(R.string.msg_no_weather), ((TextView) w.findViewById(R.id.weather_temp)).getText().toString());
		MyApplicationContext.celsius = "21.5";
		w = Robolectric.buildActivity(WeatherActivity.class, weather).setup().get();
		assertEquals("21.5°C", ((TextView) w.findViewById(R.id.weather_temp)).getText().toString());

		// Content 6 forwards to the about screen.
		Intent about = started(open(6));
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
		Activity ab = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		assertEquals("Version: 1.0", ((TextView) ab.findViewById(R.id.lblVersion)).getText().toString());
		// The year label must be 20, two more digits and a dot.
		assertTrue(((TextView) ab.findViewById(R.id.about_year)).getText().toString().matches("20\\d\\d\\."));
	}

	@Test
	public void pageFactoryChoosesByContentType() throws Exception {
		importSample();
		PageFactory factory = PageFactory.getInstance();
		// Content 1 gets the app's list class, content 4 the base list and content 2 a plain
		// ContentPage. Content 7's type must throw ContentTypeNotSupportedException.
		assertEquals(MyCPList.class, factory.createContentPage(1, "hu").getClass());
		assertEquals(CPList.class, factory.createContentPage(4, "hu").getClass());
		assertEquals(ContentPage.class, factory.createContentPage(2, "hu").getClass());
		try {
			factory.createContentPage(7, "hu");
			fail();
		} catch (Exceptions.ContentTypeNotSupportedException expected) {
		}
	}
}
