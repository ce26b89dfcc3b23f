/*
 * Loads its content row by id and language when constructed, then renders in a fixed order: style,
 * body, device-ready script. Subclasses may override each of these steps, and each step stores its
 * text in a map keyed by part. renderContent wraps the body part and the script in one HTML
 * document that loads jquery.min.js and defines linkContentWithEvent. Null markup and missing
 * parts both render as empty text.
 */
package hu.jalmetra.EContentViewer.Pages;

import android.content.Context;

import hu.jalmetra.EContentViewer.ApplicationContext;
import hu.jalmetra.EContentViewer.Enums;
import hu.jalmetra.EContentViewer.db.Bean.Content;
import hu.jalmetra.EContentViewer.db.DAO.ContentDAO;

import java.util.EnumMap;

/**
 * A content page: its parts rendered into one HTML document with jQuery, whose device-ready
 * script runs when the page is ready.
 */
public class ContentPage {

	protected int id;
	protected String lang;
	private final Content mContent;
	private final EnumMap<Enums.PagePartName, String> mParts = new EnumMap<Enums.PagePartName, String>(Enums.PagePartName.class);

	public ContentPage(int id, String lang) {
		this.id = id;
		this.lang = lang;
		// When no row matches, this stays null, and then getOwnerProjectID and the default
		// renderBody throw a NullPointerException.
		mContent = ContentDAO.getInstance(getContext()).selectByPriKey(id, lang);
	}

	public int getId() {
		return id;
	}

	public String getLang() {
		return lang;
	}

	public Content getContent() {
		return mContent;
	}

	public Context getContext() {
		return ApplicationContext.getAppContext();
	}

	public int getOwnerProjectID() {
		return mContent.getProjectId();
	}

	/**
	 * A later call for the same part replaces the earlier text.
	 */
	protected void setContentPart(Enums.PagePartName part, String text) {
		mParts.put(part, text);
	}

	protected void renderStyle() {
	}

	protected void renderBody() {
		setContentPart(Enums.PagePartName.ptnBody, text(mContent.getContent_start()) + text(mContent.getContent_end()));
	}

	protected void renderDeviceReadyScript() {
		setContentPart(Enums.PagePartName.ptnDeviceReadyScript, "");
	}

	protected static String text(String s) {
		return s == null ? "" : s;
	}

	/**
	 * The render steps must run first because the template reads the parts they store. Calling
	 * this again reruns them and replaces those parts.
	 */
	public String renderContent() {
		renderStyle();
		renderBody();
		renderDeviceReadyScript();
		// linkContentWithEvent links to the content when its id is set and not '0'; otherwise it
		// navigates by the event id.
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"/>"
				+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"/>"
				+ "<script src=\"jquery.min.js\"></script><script>"
				+ "function linkContentWithEvent(contentId, eventId) {"
				+ " if (contentId && contentId != '0') { MyPlugin.linkMe(contentId); } else { MyPlugin.navigateEventContent(eventId); } }"
				+ "$(document).ready(function() {" + text(mParts.get(Enums.PagePartName.ptnDeviceReadyScript)) + "});"
				+ "</script></head><body>" + text(mParts.get(Enums.PagePartName.ptnBody)) + "</body></html>";
	}
}
