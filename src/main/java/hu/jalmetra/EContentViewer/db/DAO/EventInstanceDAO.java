package hu.jalmetra.EContentViewer.db.DAO;

import android.content.ContentValues;
import android.content.Context;

import hu.jalmetra.EContentViewer.ApplicationContext;
import hu.jalmetra.EContentViewer.db.Bean.EventInstance;

import java.util.ArrayList;
import java.util.Calendar;

public class EventInstanceDAO extends DAOBase<EventInstance> {

	private static EventInstanceDAO instance = null;

	public EventInstanceDAO(Context context) {
		super(context);
		mTableName = "eventInstance";
	}

	public static EventInstanceDAO getInstance(Context context) {
		if (instance == null) {
			instance = new EventInstanceDAO(context);
		}
		return instance;
	}

	@Override
	public ContentValues getContentValues(EventInstance entity) {
		return entity.values;
	}

	@Override
	public EventInstance initWithContentValues(ContentValues cv) {
		return new EventInstance(cv);
	}

	/** The instances of the project's events in lang, by start; where is an extra condition on i (instance) and e (event). */
	private ArrayList<EventInstance> projectEvents(String where, Object... args) {
		return query("SELECT i.* FROM eventInstance i JOIN event e ON e.eventId = i.eventId AND e.lang = i.eventLang"
				+ " JOIN content c ON c.id = e.contentId AND c.lang = e.lang WHERE " + where + " ORDER BY i.start", args);
	}

	/** A time in milliseconds in the unit the events are stored in (FW version "2": milliseconds, else seconds). */
	public static long toStored(long millis) {
		return ApplicationContext.getFWVersion().equalsIgnoreCase("2") ? millis : millis / 1000L;
	}

	public EventInstance getEventInstanceById(int id) {
		return first(select("eventInstanceId = ?", id));
	}

	public ArrayList<EventInstance> getAllEvents(int projectId, String lang) {
		return projectEvents("c.projectId = ? AND e.lang = ?", projectId, lang);
	}

	public ArrayList<EventInstance> getMyEvents(int projectId, String lang) {
		return projectEvents("c.projectId = ? AND e.lang = ? AND i.selected = 1", projectId, lang);
	}

	/** The instances that run on the local day of day (milliseconds). */
	public ArrayList<EventInstance> getDayEvents(int projectId, String lang, long day) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(day);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		long from = cal.getTimeInMillis();
		cal.add(Calendar.DATE, 1);
		return projectEvents("c.projectId = ? AND e.lang = ? AND i.start < ? AND (i.end >= ? OR (i.end = -1 AND i.start >= ?))",
				projectId, lang, toStored(cal.getTimeInMillis()), toStored(from), toStored(from));
	}

	public ArrayList<EventInstance> getContentEvents(int projectId, String lang, int contentId) {
		return projectEvents("c.projectId = ? AND e.lang = ? AND e.contentId = ?", projectId, lang, contentId);
	}

	public ArrayList<EventInstance> selectByEventID(int eventId, String lang) {
		return select("eventId = ? AND eventLang = ? ORDER BY start", eventId, lang);
	}

	/** Adds the instance to my events, or takes it off. */
	public void toggleSelected(int eventInstanceId) {
		db().getDb().execSQL("UPDATE eventInstance SET selected = 1 - selected WHERE eventInstanceId = ?", new Object[] { eventInstanceId });
	}
}
