package hu.jalmetra.EContentViewer.db.Bean;

import android.content.ContentValues;

/**
 * One occurrence of an event, row of table "eventInstance"; start and end are in the unit of the FW version. The row's columns are kept as they are read, under the getters' names.
 */
public class EventInstance {

	public final ContentValues values;

	public EventInstance(ContentValues values) {
		this.values = values;
	}

	public int getEventInstanceId() { Integer v = values.getAsInteger("eventInstanceId"); return v == null ? 0 : v; }
	public String getEventId() { return values.getAsString("eventId"); }
	public String getEventLang() { return values.getAsString("eventLang"); }
	public long getStart() { Long v = values.getAsLong("start"); return v == null ? 0 : v; }
	public long getEnd() { Long v = values.getAsLong("end"); return v == null ? 0 : v; }
	public int getAllDay() { Integer v = values.getAsInteger("allDay"); return v == null ? 0 : v; }
	public int getSelected() { Integer v = values.getAsInteger("selected"); return v == null ? 0 : v; }
}
