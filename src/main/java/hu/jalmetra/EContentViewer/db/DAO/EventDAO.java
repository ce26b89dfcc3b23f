/*
 * Reads and prunes the event table, which is keyed by eventId and lang, through one shared
 * instance that the first getInstance call creates. deleteOldEvents first removes expired rows
 * from eventInstance and then drops the events that have no instance left.
 */
package hu.jalmetra.EContentViewer.db.DAO;

import android.content.ContentValues;
import android.content.Context;

import hu.jalmetra.EContentViewer.db.Bean.Event;

import java.util.ArrayList;

public class EventDAO extends DAOBase<Event> {

	/**
	 * Cached by getInstance, so the Context of the first caller is kept for the life of the
	 * instance.
	 */
	private static EventDAO instance = null;

	public EventDAO(Context context) {
		super(context);
		mTableName = "event";
	}

	public static EventDAO getInstance(Context context) {
		if (instance == null) {
			instance = new EventDAO(context);
		}
		return instance;
	}

	@Override
	public ContentValues getContentValues(Event entity) {
		// Hands back the bean's own ContentValues, so insert writes exactly the columns the bean
		// holds.
		return entity.values;
	}

	@Override
	public Event initWithContentValues(ContentValues cv) {
		return new Event(cv);
	}

	public Event selectByPriKey(int eventId, String lang) {
		return first(select("eventId = ? AND lang = ?", eventId, lang));
	}

	public ArrayList<Event> selectHighlightedEvents(String lang) {
		return select("highlighted = 1 AND lang = ?", lang);
	}

	/** Removes the instances that are over (end, or start when there is no end, before now), then the events left without any. */
	public void deleteOldEvents() {
		// now is converted by toStored into the same unit as the stored times, so the comparisons
		// below match whichever FW version is set.
		String now = String.valueOf(EventInstanceDAO.toStored(System.currentTimeMillis()));
		// An end of -1 is the column default and means no end. Such an instance expires once its
		// start is before now; any other instance expires when its end is before now.
		db().getDb().delete("eventInstance", "(eventInstance.end = -1 AND start < ?) OR (eventInstance.end <> -1 AND eventInstance.end < ?)",
				new String[] { now, now });
		// Runs after the instance delete, so an event whose last instance was just removed goes
		// too. The match is on both eventId and language.
		db().getDb().delete(mTableName, "NOT EXISTS (SELECT 1 FROM eventInstance i WHERE i.eventId = event.eventId AND i.eventLang = event.lang)", null);
	}
}
