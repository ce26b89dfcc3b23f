package hu.jalmetra.EContentViewer.Pages;

import hu.jalmetra.EContentViewer.Enums;
import hu.jalmetra.EContentViewer.db.Bean.EventInstance;
import hu.jalmetra.EContentViewer.db.DAO.EventInstanceDAO;

/**
 * One event instance shown on its page: the page's opening markup is filled like an event list
 * row (title, location, image, date), then its closing markup follows.
 */
public class CPEvent extends CPEventList {

	private final EventInstance mEventInstance;

	public CPEvent(int eventInstanceId, int pageId, String lang) {
		super(pageId, lang, 4);
		mEventInstance = EventInstanceDAO.getInstance(getContext()).getEventInstanceById(eventInstanceId);
		mEventListItemPage = this;
	}

	@Override
	protected void renderBody() {
		setContentPart(Enums.PagePartName.ptnBody, buildListItem(mEventInstance) + text(getContent().getContent_end()));
	}
}
