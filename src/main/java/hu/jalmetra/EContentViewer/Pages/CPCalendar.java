/*
 * Renders the month that contains a given instant as an HTML table, walking one day at a time from
 * the first of that month at noon until the month field changes. The header cells and the leading
 * blank cells follow the current locale's first day of the week. Each day asks EventInstanceDAO
 * whether the owner project has events in this language. The device-ready script makes every event
 * cell call the native openDay with that cell's millisecond time.
 */
package hu.jalmetra.EContentViewer.Pages;

import hu.jalmetra.EContentViewer.ApplicationContext;
import hu.jalmetra.EContentViewer.Enums;
import hu.jalmetra.EContentViewer.db.DAO.EventInstanceDAO;

import java.text.DateFormatSymbols;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The month of a day as a table between the page's opening and closing markup. Days with events
 * of the project carry the class "event" and open their day's event list (list type 2).
 */
public class CPCalendar extends ContentPage {

	private final long mDay;

	public CPCalendar(int pageId, String lang, long day) {
		super(pageId, lang);
		mDay = day;
	}

	@Override
	protected void renderBody() {
		Locale locale = ApplicationContext.getCurrentLocale();
		Calendar cal = Calendar.getInstance(locale);
		cal.setTimeInMillis(mDay);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		// Each day's time, both in the query to getDayEvents and in the cell's day attribute, is
		// therefore noon of that day.
		cal.set(Calendar.HOUR_OF_DAY, 12);
		int month = cal.get(Calendar.MONTH);
		String[] weekdays = new DateFormatSymbols(locale).getShortWeekdays();
		StringBuilder table = new StringBuilder("<table class=\"calendar\"><caption>")
				.append(new MessageFormat("{0,date,yyyy. MMMM}", locale).format(new Object[] { cal.getTime() })).append("</caption><tr>");
		for (int i = 0; i < 7; i++) {
			// getShortWeekdays is indexed from 1, so with Monday first (2) the loop picks index
			// (1+0)%7+1 = 2, Monday, through (1+6)%7+1 = 1, Sunday.
			table.append("<th>").append(weekdays[(cal.getFirstDayOfWeek() - 1 + i) % 7 + 1]).append("</th>");
		}
		table.append("</tr><tr>");
		// Number of empty cells before day 1: with Monday first and the 1st on a Sunday (1),
		// (1-2+7)%7 = 6.
		int blanks = (cal.get(Calendar.DAY_OF_WEEK) - cal.getFirstDayOfWeek() + 7) % 7;
		for (int i = 0; i < blanks; i++) {
			table.append("<td></td>");
		}
		EventInstanceDAO dao = EventInstanceDAO.getInstance(getContext());
		for (int column = blanks; cal.get(Calendar.MONTH) == month; cal.add(Calendar.DATE, 1), column++) {
			// column counts the blanks too, so a new row opens at every multiple of 7. Column 0 is
			// skipped because the first row is already open.
			if (column > 0 && column % 7 == 0) {
				table.append("</tr><tr>");
			}
			int day = cal.get(Calendar.DAY_OF_MONTH);
			// This is one query for each day, so a 31-day month makes 31 calls.
			if (dao.getDayEvents(getOwnerProjectID(), lang, cal.getTimeInMillis()).isEmpty()) {
				table.append("<td>").append(day).append("</td>");
			} else {
				table.append("<td class=\"event\" day=\"").append(cal.getTimeInMillis()).append("\">").append(day).append("</td>");
			}
		}
		table.append("</tr></table>");
		setContentPart(Enums.PagePartName.ptnBody, text(getContent().getContent_start()) + table + text(getContent().getContent_end()));
	}

	@Override
	protected void renderDeviceReadyScript() {
		setContentPart(Enums.PagePartName.ptnDeviceReadyScript, "$('td.event').click(function() { MyPlugin.openDay($(this).attr('day')); });");
	}
}
