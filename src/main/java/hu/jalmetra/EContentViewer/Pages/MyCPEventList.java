/*
 * Event list variant whose rows use only the project's row template and split the date into a year
 * and month-day part plus a separate time part. buildListItem repeats the parent's steps for ids,
 * toggle, image, title and location, then fills PH_DATE_PH and PH_IDOPONT_PH.
 * renderDeviceReadyScript replaces the parent's script without calling it, and what a row click
 * does depends on the list type.
 */
package hu.jalmetra.EContentViewer.Pages;

import hu.jalmetra.EContentViewer.ApplicationContext;
import hu.jalmetra.EContentViewer.Enums;
import hu.jalmetra.EContentViewer.db.Bean.Event;
import hu.jalmetra.EContentViewer.db.Bean.EventInstance;
import hu.jalmetra.EContentViewer.db.Bean.Files;
import hu.jalmetra.EContentViewer.db.DAO.EventDAO;
import hu.jalmetra.EContentViewer.db.DAO.FileDAO;

import java.text.MessageFormat;
import java.util.Date;

public class MyCPEventList extends CPEventList {

	/**
	 * No constructor here sets mContentId, so it stays 0 in the generated script.
	 */
	public MyCPEventList(int _id, String _lang, int type, long _date) {
		super(_id, _lang, type, _date);
	}

	public MyCPEventList(int _id, String _lang, int type) {
		super(_id, _lang, type);
	}

	@Override
	protected String buildListItem(EventInstance _e) {
		if (_e == null) {
			return "";
		}

		Event event_instance_event = EventDAO.getInstance(ApplicationContext.getAppContext()).selectByPriKey( Integer.parseInt(_e.getEventId()), _e.getEventLang());
		String item_content = "";
        // Ha van ListItemContent - azt használjuk
		if (mEventListItemPage != null) {
			item_content = mEventListItemPage.getContent().getContent_start();
		}

		item_content = item_content.replace( "<li>", String.format("<li event_id='%d' content_id='%d'>", _e.getEventInstanceId(), event_instance_event.getContentId()));

		if(_e.getSelected() == 1 && event_instance_event.getEventId() != 0) {
			item_content = item_content.replace("<div class=\"off\">", "<div class=\"on\">");
		}
		else if(event_instance_event.getEventId() == 0) {
			item_content = item_content.replace("<div class=\"off\">", "");
		}

		if (event_instance_event.getListimageId() > 0) {
			Files file = FileDAO.getInstance(getContext()).selectById(event_instance_event.getListimageId());

			item_content = item_content.replace("<!-- PH_IMAGE_PH -->", String.format("<img src=\"%s\"/>", (file != null ? file.getPath() : "")));
		}
		else {
			item_content = item_content.replace("<!-- PH_IMAGE_PH -->", "");
		}

		item_content = item_content.replace("<!-- PH_TITLE_PH -->", event_instance_event.getTitle());
		item_content = item_content.replace("<!-- PH_LOCATION_PH -->", event_instance_event.getLocation());

		Date start = null;
		Date end = null;

		// Same unit rule as the parent: version "2" values are milliseconds, all others are
		// seconds.
		if(ApplicationContext.getFWVersion().equalsIgnoreCase("2")) {
			start =  new Date(_e.getStart());
			end =  new Date(_e.getEnd());
		}
		else {
			start =  new Date(_e.getStart() * 1000L);
			end =  new Date(_e.getEnd() * 1000L);
		}

		String hours = "";
		String months = "";
		// The date part is always "yyyy." and "MM.dd." joined by a line break. The time part stays
		// empty for an end of -1 or all-day events, is one HH:mm for a zero-length event, and is a
		// start-end range otherwise.
		if (_e.getEnd() == -1 || _e.getAllDay() == 1) {
			months = MessageFormat.format("{0,date,yyyy.}", start) + "\n"
						+ MessageFormat.format("{0,date,MM.dd.}", start);
		}
		else {
			if (_e.getStart() == _e.getEnd()) {
				months = MessageFormat.format("{0,date,yyyy.}", start) + "\n"
							+ MessageFormat.format("{0,date,MM.dd.}", start);
				hours = MessageFormat.format("{0, time, HH:mm}", start);
			}
			else {
				if(start.getDate() == end.getDate()) {
					months = MessageFormat.format("{0,date,yyyy.}", start) + "\n"
								+ MessageFormat.format("{0,date,MM.dd.}", start);
					hours = MessageFormat.format("{0, time, HH:mm} - {1, time, HH:mm}", start, end);
				}
				else {
					months = MessageFormat.format("{0,date,yyyy.}", start) + "\n"
								+ MessageFormat.format("{0,date,MM.dd.}", start);
					hours = MessageFormat.format("{0, time, HH:mm} - {1, time, HH:mm}", start, end);
				}
			}
		}

		// Rows for event id 0 keep both date placeholders.
		if(event_instance_event.getEventId() != 0) {
			item_content = item_content.replace("<!-- PH_DATE_PH -->", months);
			item_content = item_content.replace("<!-- PH_IDOPONT_PH -->", hours);
		}

		return item_content;
	}

	@Override
	protected void renderDeviceReadyScript() {
		StringBuilder strBuf = new StringBuilder();
		// 6: PROJECT_EVENTS, 1: MY_EVENT
		if ( (mListType != 6) && (mListType != 1) ) {
			strBuf.append("$('.off,.on').click(function() {");

			// The toggle handler is the same in both branches and matches the parent's.
			strBuf.append(String.format("   MyPlugin.addremoveMyEvent(%d, $(this).closest('li').attr('event_id'), %d);", mContentId, mListType));
			strBuf.append("   if ($(this).hasClass('off')) {");
			strBuf.append("     $(this).removeClass('off').addClass('on');");
			strBuf.append("   }");
			strBuf.append("   else if ($(this).hasClass('on')) {");
			strBuf.append("     $(this).removeClass('on').addClass('off');");
			strBuf.append("   }");
			strBuf.append("   return false;");

			strBuf.append("});");

			strBuf.append("$('li').click(function(){MyPlugin.navigateEventContent($(this).closest('li').attr('event_id'));});");
		}
		else {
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

			strBuf.append("$('li').click(function(){linkContentWithEvent($(this).closest('li').attr('content_id'), $(this).closest('li').attr('event_id'));});");
		}
		setContentPart(Enums.PagePartName.ptnDeviceReadyScript, strBuf.toString());
	}
}
