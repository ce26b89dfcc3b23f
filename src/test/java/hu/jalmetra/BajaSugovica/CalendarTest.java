/*
 * Drives the calendar screens over the imported sample package. The tests cover the month view and
 * a chosen day, the full, per-content and single-event lists, the calendar content page, and
 * toggling an instance into my events. They also check how an event list row formats its date and
 * time. Times come from at(), a fixed UTC day and hour, and each screen's HTML is read from its
 * WebView through the shared helpers.
 */
package hu.jalmetra.BajaSugovica;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import hu.jalmetra.BajaSugovica.Activity.MyCalendarViewActivity;
import hu.jalmetra.EContentViewer.ApplicationContext;
import hu.jalmetra.EContentViewer.Pages.CPEventList;
import hu.jalmetra.EContentViewer.Pages.MyCPEventList;
import hu.jalmetra.EContentViewer.db.Bean.EventInstance;
import hu.jalmetra.EContentViewer.db.DAO.EventInstanceDAO;
import hu.jalmetra.EContentViewer.db.DatabaseHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import static hu.jalmetra.BajaSugovica.ContentScreensTest.*;
import static org.junit.Assert.*;

public class CalendarTest extends AppTestBase {

	static long at(int day, int hour) {
		// UTC plus clear() makes the millisecond value depend only on day and hour, not on the
		// machine's zone or the current time.
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		c.clear();
		c.set(2030, Calendar.JULY, day, hour, 0);
		return c.getTimeInMillis();
	}

	static Activity calendar(Intent intent) {
		return Robolectric.buildActivity(MyCalendarViewActivity.class, intent).setup().get();
	}

	static Intent intent(int contentId, int listType) {
		Intent i = new Intent(ApplicationContext.getAppContext(), MyCalendarViewActivity.class).putExtra("ContentID", contentId);
		// -1 leaves listType out of the intent entirely.
		return listType == -1 ? i : i.putExtra("listType", listType);
	}

	static int count(String s, String part) {
		// part is a regex, and the limit -1 keeps trailing empty pieces, so a match at the very
		// end still counts. "xAxA" split on "A" gives ["x", "x", ""], so the count is 2.
		return s.split(part, -1).length - 1;
	}

	@Test
	public void monthCalendarMarksEventDaysAndOpensADay() throws Exception {
		importSample();
		// eventDay puts the month that contains at(11, 12) on screen.
		Activity month = calendar(intent(1, -1).putExtra("eventDay", at(11, 12)));
		String html = page(month);
		assertTrue(html.contains("<div class=\"naptar\"><table class=\"calendar\">"));
		// The sample's event days show up as exactly four cells marked class="event".
		assertEquals(4, count(html, "class=\"event\""));
		assertTrue(html.contains("\">13</td>"));
		// Calls the JavaScript bridge the way the page would, passing the day as a millisecond
		// string.
		plugin(month).openDay(String.valueOf(at(13, 12)));
		Intent day = started(month);
		assertEquals(2, day.getIntExtra("listType", 0));
		// The controller is kept so that recreate() can rebuild the activity from its saved state.
		ActivityController<MyCalendarViewActivity> dayList = Robolectric.buildActivity(MyCalendarViewActivity.class, day).setup();
		// the day is kept when the screen is made anew
		String list = page(dayList.recreate().get());
		// Only the instance on that day is listed, so the festival is absent.
		assertTrue(list.contains("Halászlé főzőverseny"));
		assertFalse(list.contains("Sugovica Fesztivál"));
	}

	@Test
	public void allContentAndSingleEventPages() throws Exception {
		importSample();
		String all = page(calendar(intent(20, 0)));
		// The full list follows instance start order, so the festival comes before the cooking
		// contest.
		assertTrue(all.indexOf("Sugovica Fesztivál") < all.indexOf("Halászlé főzőverseny"));
		assertTrue(all.contains("<li event_id='1' content_id='3'><img src=\"images/fesztival.png\"/>"));
		// Content 3 with list type 3 keeps only the events linked to that content.
		String content = page(calendar(intent(3, 3)));
		assertTrue(content.contains("Sugovica Fesztivál"));
		assertFalse(content.contains("Halászlé"));
		// EventID selects a single event, whose page shows its title and location.
		Activity one = calendar(intent(20, 4).putExtra("EventID", 2));
		assertTrue(page(one).contains("<h1>Halászlé főzőverseny</h1>"));
		assertTrue(page(one).contains("<p>Szentháromság tér</p>"));
	}

	@Test
	public void calendarContentShowsProjectAndHighlightedEvents() throws Exception {
		// Opening content 8 starts the calendar activity instead of showing a page.
		Intent events = started(open(8));
		assertEquals(6, events.getIntExtra("listType", 0));
		assertEquals(20, events.getIntExtra("ContentID", 0));
		String html = page(calendar(events));
		// The festival appears twice and the cooking contest once, because the screen shows both
		// the project's events and the highlighted ones.
		assertEquals(2, count(html, "Sugovica Fesztivál"));
		assertEquals(1, count(html, "Halászlé"));
		assertTrue(html.contains("linkContentWithEvent($(this).closest('li').attr('content_id')"));
	}

	@Test
	public void toggledEventIsListedInMyEvents() throws Exception {
		importSample();
		Activity all = calendar(intent(20, 0));
		// Flips selected for instance 1 through the bridge. The DAO read below shows that the
		// database changed, not just the page.
		plugin(all).addremoveMyEvent(0, "1", 0);
		assertEquals(1, EventInstanceDAO.getInstance(all).getEventInstanceById(1).getSelected());
		RoboMenu menu = new RoboMenu(all);
		all.onCreateOptionsMenu(menu);
		// The my-events menu item starts the calendar activity with listType 1.
		all.onOptionsItemSelected(menu.findItem(R.id.myeventlistitem));
		Intent mine = started(all);
		assertEquals(1, mine.getIntExtra("listType", 0));
		String html = page(calendar(mine));
		assertTrue(html.contains("Sugovica Fesztivál"));
		// Selected instances are drawn with class="on".
		assertTrue(html.contains("<div class=\"on\">"));
		assertFalse(html.contains("Halászlé"));
		// A second toggle sets selected back to 0, because the update writes 1 - selected.
		plugin(all).addremoveMyEvent(0, "1", 0);
		assertEquals(0, EventInstanceDAO.getInstance(all).getEventInstanceById(1).getSelected());
	}

	/** The date and time an event list row shows for one instance of event 2. */
	static String row(long start, long end, int allDay, boolean app) {
		Context ctx = ApplicationContext.getAppContext();
		// Empties eventInstance so the row under test is the only one rendered.
		DatabaseHandler.getInstance(ctx).open().execSQL("DELETE FROM eventInstance");
		ContentValues cv = new ContentValues();
		cv.put("eventInstanceId", 9);
		cv.put("eventId", 2);
		cv.put("eventLang", "hu");
		cv.put("start", start);
		cv.put("end", end);
		cv.put("allDay", allDay);
		// Instance 9 of event 2 in Hungarian. start and end are stored exactly as passed, so
		// callers choose milliseconds or seconds.
		EventInstanceDAO.getInstance(ctx).insert(new EventInstance(cv));
		// app chooses between the app's MyCPEventList and the base CPEventList to render content
		// 20.
		String html = (app ? new MyCPEventList(20, "hu", 0) : new CPEventList(20, "hu", 0)).renderContent();
		// The opening tag <span class="datum"> is 20 characters long. Cutting from after it to the
		// location leaves only the date and time text.
		return html.substring(html.indexOf("<span class=\"datum\">") + 20, html.indexOf(" Szentháromság tér<div"));
	}

	@Test
	public void eventDatesByAllDaySameTimeSameDayAndSeveralDays() throws Exception {
		// A UTC default zone makes the formatted times match the hours given to at(), such as
		// 09:00.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		importSample();
		// The expected dates are built with the default locale's MEDIUM style, which keeps these
		// checks independent of the locale.
		DateFormat medium = DateFormat.getDateInstance(DateFormat.MEDIUM);
		String d13 = medium.format(new Date(at(13, 9))), d14 = medium.format(new Date(at(14, 9)));
		String plain = "</span> <!-- PH_IDOPONT_PH -->";
		// allDay 1 shows only the date even when there is an end. The next check shows that an end
		// of -1 also gives only the date.
		assertEquals(d13 + plain, row(at(13, 9), at(13, 16), 1, false));
		assertEquals(d13 + plain, row(at(13, 9), -1, 0, false));
		// Equal start and end show one time, and an end later the same day shows a range. An end
		// on another day repeats the date before the end time.
		assertEquals(d13 + ",  09:00" + plain, row(at(13, 9), at(13, 9), 0, false));
		assertEquals(d13 + ",  09:00 -  16:00" + plain, row(at(13, 9), at(13, 16), 0, false));
		assertEquals(d13 + ",  09:00 - " + d14 + ",  16:00" + plain, row(at(13, 9), at(14, 16), 0, false));
		// The app's list uses its own date layout and has no placeholder comment. For an instance
		// spanning two days it still shows only the two times.
		assertEquals("2030.\n07.13.</span> ", row(at(13, 9), at(13, 16), 1, true));
		assertEquals("2030.\n07.13.</span>  09:00", row(at(13, 9), at(13, 9), 0, true));
		assertEquals("2030.\n07.13.</span>  09:00 -  16:00", row(at(13, 9), at(14, 16), 0, true));
		// FW version other than "2": times are seconds
		PreferenceManager.getDefaultSharedPreferences(ApplicationContext.getAppContext()).edit().putString("fw_version", "1").commit();
		// With FW version 1 stored times are seconds, so dividing by 1000 renders the same 09:00 -
		// 16:00 range.
		assertEquals(d13 + ",  09:00 -  16:00" + plain, row(at(13, 9) / 1000, at(13, 16) / 1000, 0, false));
	}
}
