package hu.jalmetra.EContentViewer.Activity;

import android.os.Bundle;
import android.view.Menu;

import hu.jalmetra.BajaSugovica.R;
import hu.jalmetra.EContentViewer.Pages.ContentPage;
import hu.jalmetra.EContentViewer.db.Bean.Event;
import hu.jalmetra.EContentViewer.db.Bean.EventInstance;
import hu.jalmetra.EContentViewer.db.DAO.ContentDAO;
import hu.jalmetra.EContentViewer.db.DAO.EventDAO;
import hu.jalmetra.EContentViewer.db.DAO.EventInstanceDAO;
import hu.jalmetra.EContentViewer.db.DAO.ProjectDAO;

/**
 * The calendar and event screens, in the content screen's WebView: the app sets the fields
 * before onCreate and builds mPage in refreshContent, which runs each time the screen is shown.
 */
public abstract class CalendarViewActivity extends ContentViewActivity {

	protected int mListType = -1;
	protected long mEventDay = 0;
	protected int mEventInstanceId = 0;
	protected EventInstance mEventInstance = null;
	protected ContentPage mPage = null;

	@Override
	protected void initContent() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshContent();
	}

	@Override
	public abstract boolean refreshContent();

	protected void restoreState(Bundle state) {
		if (state != null) {
			mLang = state.getString("Lang");
			mContentId = state.getInt("ContentID");
			mListType = state.getInt("listType", -1);
			mEventDay = state.getLong("eventDay");
			mEventInstanceId = state.getInt("EventID");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("Lang", mLang);
		outState.putInt("ContentID", mContentId);
		outState.putInt("listType", mListType);
		outState.putLong("eventDay", mEventDay);
		outState.putInt("EventID", mEventInstanceId);
	}

	/** The month of day for the project of contentId. */
	protected void initWithCalendar(int contentId, long day, int listType) {
		mEventDay = day;
		mListType = listType;
		initWithContentEvent(contentId);
	}

	/** One event instance; the content is the event's own. */
	protected void initWithEventContent(int eventInstanceId) {
		mEventInstanceId = eventInstanceId;
		mEventInstance = EventInstanceDAO.getInstance(this).getEventInstanceById(eventInstanceId);
		Event event = EventDAO.getInstance(this).selectByPriKey(Integer.parseInt(mEventInstance.getEventId()), mEventInstance.getEventLang());
		initWithContentEvent(event.getContentId());
	}

	/** The events of contentId, in its project. */
	protected void initWithContentEvent(int contentId) {
		mContentId = contentId;
		mContent = ContentDAO.getInstance(this).selectByPriKey(contentId, mLang);
		mProject = ProjectDAO.getInstance(this).selectByPriKey(mContent.getProjectId(), mLang);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.calendar, menu);
		return true;
	}
}
