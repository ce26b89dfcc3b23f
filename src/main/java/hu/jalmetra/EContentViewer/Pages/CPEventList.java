/*
 * Renders a page that lists event instances as HTML. It chooses the instances by list type and
 * fills each row from a template with placeholders. The constructors set the list type (0 by
 * default) and optionally a content id or a day, and they load a separate row-template page when
 * the project names one. renderBody calls initDataSource to fill mEventsToDisplay, then wraps the
 * rows built by buildListItem in the page's start and end content. renderDeviceReadyScript adds
 * jQuery handlers that toggle an event's selection through MyPlugin and navigate when a row is
 * clicked.
 */
package hu.jalmetra.EContentViewer.Pages;

import android.util.Log;

import hu.jalmetra.EContentViewer.ApplicationContext;
import hu.jalmetra.EContentViewer.Enums;
import hu.jalmetra.EContentViewer.db.Bean.Content;
import hu.jalmetra.EContentViewer.db.Bean.Event;
import hu.jalmetra.EContentViewer.db.Bean.EventInstance;
import hu.jalmetra.EContentViewer.db.Bean.Files;
import hu.jalmetra.EContentViewer.db.Bean.Project;
import hu.jalmetra.EContentViewer.db.DAO.ContentDAO;
import hu.jalmetra.EContentViewer.db.DAO.EventDAO;
import hu.jalmetra.EContentViewer.db.DAO.EventInstanceDAO;
import hu.jalmetra.EContentViewer.db.DAO.FileDAO;
import hu.jalmetra.EContentViewer.db.DAO.ProjectDAO;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CPEventList extends CPList {

	/**
	 * Used only by list type 3 to select one content's events, and passed to addremoveMyEvent in
	 * the generated script.
	 */
	protected int mContentId = 0;
	/**
	 * Row template page. When it is set with a non-zero id, its start content is the template for
	 * every row, and a row click navigates by event instance id.
	 */
	protected ContentPage mEventListItemPage = null;
	/**
	 * Day passed to getDayEvents for list type 2.
	 */
	protected long mActiveDay = 0;

	/**
	 * Selects the query in initDataSource: 0 all, 1 my events, 2 one day, 3 one content, 6 project
	 * events plus highlighted, 7 highlighted only. Any other value gives an empty list.
	 */
	protected int mListType = -1;
	/**
	 * Rebuilt on every renderBody call.
	 */
	private ArrayList<EventInstance> mEventsToDisplay;

	public CPEventList(int _id, String _lang) {
		super(_id, _lang);
		// The project of this page's content in the given language. Its event_list_item_page
		// decides whether rows use a separate template.
		Project project = ProjectDAO.getInstance(getContext()).selectByPriKey(getContent().getProjectId(), _lang);
		// 0: ALL_EVENT
		mListType = 0;
		// Esetleg beállítunk majd egy "EventListItemContent"-et, ha a
		// Project_details táblából ez megvan
		if (project.getEvent_list_item_page() != 0) {
			mEventListItemPage = new CPEventListItem(project.getEvent_list_item_page(), _lang);
		}
	}

	public CPEventList(int _id, String _lang, int type) {
		this(_id, _lang);
		mListType = type;
	}

	public CPEventList(int _id, String _lang, int type, int _content_id) {
		this(_id, _lang, type);
		mContentId = _content_id;
	}

	public CPEventList(int _id, String _lang, int type, long _date) {
		this(_id, _lang, type);
		mActiveDay = _date;
	}

	/**
	 * Builds one row's HTML. It picks a template, tags the li with the event instance id and
	 * content id, sets the selection toggle, and fills the image, title, location and date
	 * placeholders. A null instance gives an empty string.
	 */
	protected String buildListItem(EventInstance _e) {
		String item_content = "";
		if (_e == null) {
			return "";
		}
		// Először is lekérjük az eventet a DAO-val
		Event event_instance_event = EventDAO.getInstance(ApplicationContext.getAppContext()).selectByPriKey(Integer.parseInt(_e.getEventId()), _e.getEventLang());
        // Ha van ListItemContent - azt hozzátoldjuk, ellenbén az event-hez tartozót
		if (mEventListItemPage != null && mEventListItemPage.getId() != 0) {
			// Without a row template page, the template is the content whose next page is the
			// event's content. If no such content exists, the template is empty and so is the row.
			item_content = mEventListItemPage.getContent().getContent_start();
		}
		else {
			Content eli_content = ContentDAO.getInstance(ApplicationContext.getAppContext()).selectContentByNextPageId(event_instance_event.getContentId(), event_instance_event.getLang());
			if (eli_content != null) {
				item_content = eli_content.getContent_start();
			}
			else {
				item_content = "";
			}
		}

		// Every "<li>" in the template gets the attributes that the click handlers in
		// renderDeviceReadyScript read.
		item_content = item_content.replace("<li>",
				String.format("<li event_id='%d' content_id='%d'>", _e.getEventInstanceId(),
				event_instance_event.getContentId()));

		// A selected instance of a real event starts with the toggle on. For event id 0 the
		// toggle's opening div tag is removed entirely. All other rows stay off.
		if(_e.getSelected() == 1 && event_instance_event.getEventId() != 0) {
			item_content = item_content.replace("<div class=\"off\">", "<div class=\"on\">");
		}
		else if(event_instance_event.getEventId() == 0) {
			item_content = item_content.replace("<div class=\"off\">", "");
		}

		if (event_instance_event.getListimageId() > 0) {
			Files file = FileDAO.getInstance(getContext()).selectById(event_instance_event.getListimageId());
			// A list image id with no stored file still yields an img tag with an empty src.
			item_content = item_content.replace("<!-- PH_IMAGE_PH -->", String.format("<img src=\"%s\"/>", (file != null ? file.getPath() : "")));
		}
		else {
			item_content = item_content.replace("<!-- PH_IMAGE_PH -->", "");
		}

		item_content = item_content.replace("<!-- PH_TITLE_PH -->", event_instance_event.getTitle());
		item_content = item_content.replace("<!-- PH_LOCATION_PH -->", event_instance_event.getLocation());
		Date start = null;
		Date end = null;

		// Framework version "2" stores times in milliseconds. Otherwise they are seconds, so a
		// start of 90 becomes 90000 ms.
		if(ApplicationContext.getFWVersion().equalsIgnoreCase("2")) {
			start =  new Date(_e.getStart());
			end =  new Date(_e.getEnd());
		}
		else {
			start =  new Date(_e.getStart() * 1000L);
			end =  new Date(_e.getEnd() * 1000L);
		}

		String s = "";
		// End -1 or all-day shows only the start date, and equal start and end shows one time.
		// On the same calendar day a time range is shown, otherwise both dates.
		if (_e.getEnd() == -1 || _e.getAllDay() == 1) {
			s = MessageFormat.format("{0, date, medium}", start);
		}
		else {
			if (_e.getStart() == _e.getEnd()) {
			s = MessageFormat.format("{0, date, medium}, {0, time, HH:mm}", start);
		}
			else {
				// Day, month and year are compared in the default time zone, so 10:00 to 12:00 on
				// one day shows the date once with "10:00 - 12:00".
				if(start.getDate() == end.getDate() && start.getMonth() == end.getMonth() && start.getYear() == end.getYear()) {
					s = MessageFormat.format("{0, date, medium}, {0, time, HH:mm} - {1, time, HH:mm}", start, end);
				}
				else {
					s = MessageFormat.format("{0, date, medium}, {0, time, HH:mm} - {1, date, medium}, {1, time, HH:mm}", start, end);
		}
			}
		}

		// Rows for event id 0 keep the date placeholder unreplaced.
		if(event_instance_event.getEventId() != 0) {
			item_content = item_content.replace("<!-- PH_DATE_PH -->", s);
		}

		return item_content;
	}

	private void initDataSource() {
		// Starts empty, so type 3 with no content id, and unknown types, render no rows.
		mEventsToDisplay = new ArrayList<EventInstance>();
		
		switch (mListType) {
		case 0:
			{
				Log.d("CPEventList", "EventListType.ALL_EVENT");
				Log.d("CPEventList", "project_id: " + getOwnerProjectID() + " lang: " + lang + " mActiveDay: " + mActiveDay);
				mEventsToDisplay = EventInstanceDAO.getInstance(getContext()).getAllEvents(getOwnerProjectID(), lang);
				break;
			}
		case 1:
			{
				Log.d("CPEventList", "EventListType.MY_EVENT");
				mEventsToDisplay = EventInstanceDAO.getInstance(getContext()).getMyEvents(getOwnerProjectID(), lang);
				break;
			}
		case 2:
			{
				Log.d("CPEventList", "EventListType.DAY_EVENT mActiveDay: " + mActiveDay);
				mEventsToDisplay = EventInstanceDAO.getInstance(getContext()).getDayEvents(getOwnerProjectID(), lang, mActiveDay);
				break;
			}
		case 3:
			{
				Log.d("CPEventList", "EventListType.CONTENT_EVENT");
				if(mContentId != 0) {
					mEventsToDisplay = EventInstanceDAO.getInstance(getContext()).getContentEvents(getOwnerProjectID(), lang, mContentId);
				}
				break;
			}
		case 6:
			{
				Log.d("CPEventList", "EventListType.PROJECT_EVENTS");
				// An instance that belongs to all events and also to a highlighted event can
				// appear twice, since both lists are added.
				mEventsToDisplay = EventInstanceDAO.getInstance(getContext()).getAllEvents(getOwnerProjectID(), lang);
			}
			// falls through: highlighted events are appended as well
		case 7:
			{
				Log.d("CPEventList", "EventListType.HIGHLIGHTED_EVENTS");

				List<Event> data = EventDAO.getInstance(getContext()).selectHighlightedEvents(lang);
				if (data != null) {
					for (Event e : data) {
						// Each highlighted event adds all of its instances in the page language.
						mEventsToDisplay.addAll(EventInstanceDAO.getInstance(getContext()).selectByEventID(e.getEventId(), lang));
					}
				}
				break;
			}
			default: break;
		}
	}

	@Override
	protected void renderBody() {
		String body = "";

		// The data source is reloaded on each render.
		initDataSource();

		body = getContent().getContent_start();

		for (EventInstance e : mEventsToDisplay) {
			body += buildListItem(e);
		}

		// An empty list appends buildListItem(null), which adds an empty string.
		if(mEventsToDisplay.size() == 0)
		{
			body += buildListItem(null);
		}

		body += getContent().getContent_end();

		setContentPart(Enums.PagePartName.ptnBody, body);
	}

	@Override
	protected void renderDeviceReadyScript() {
		super.renderDeviceReadyScript();
		StringBuilder strBuf = new StringBuilder();

		// A toggle click sends mContentId, the instance id and mListType to
		// MyPlugin.addremoveMyEvent and flips the on/off class. It returns false so the row's own
		// click handler does not also run.
		strBuf.append("$('.off,.on').click(function() {");

		strBuf.append(String.format("   MyPlugin.addremoveMyEvent(%d, $(this).closest('li').attr('event_id'), %d);", mContentId, mListType));
		strBuf.append("   if ($(this).hasClass('off')) {");
		strBuf.append("     $(this).removeClass('off').addClass('on');");
		strBuf.append("   }");
		strBuf.append("   else if ($(this).hasClass('on')) {");
		strBuf.append("     $(this).removeClass('on').addClass('off');");
		strBuf.append("   }");
		strBuf.append("   return false;");

		strBuf.append("});");

		// Uses the same condition as buildListItem, so the handler matches how rows were built:
		// event instance id with a row template, content id otherwise.
		if (mEventListItemPage != null && mEventListItemPage.getId() != 0) {
			strBuf.append("$('li').click(function(){MyPlugin.navigateEventContent($(this).closest('li').attr('event_id'));});");
		}
		else {
			strBuf.append("$('li').click(function(){MyPlugin.linkMe($(this).closest('li').attr('content_id'));});");
		}

		setContentPart(Enums.PagePartName.ptnDeviceReadyScript, strBuf.toString());
	}
}
