/*
 * Gives one shared factory over the app context, unless a subclass instance was stored in the
 * static field beforehand. createPage dispatches on the page type, and createContentPage reads the
 * content row to choose between ContentPage and CPList. Unsupported page types and content types
 * raise checked exceptions.
 */
package hu.jalmetra.EContentViewer.Pages;

import android.content.Context;

import hu.jalmetra.EContentViewer.ApplicationContext;
import hu.jalmetra.EContentViewer.Enums;
import hu.jalmetra.EContentViewer.Exceptions;
import hu.jalmetra.EContentViewer.db.Bean.Content;
import hu.jalmetra.EContentViewer.db.DAO.ContentDAO;

/**
 * Makes the page of a content by its type: 1 a content page, 2 a list page. An app installs its
 * own factory in instance.
 */
public class PageFactory {

	protected static PageFactory instance = null;
	protected Context mCtx;

	public PageFactory(Context context) {
		mCtx = context;
	}

	public static PageFactory getInstance() {
		// An instance stored beforehand is kept as it is; otherwise the base factory is created
		// once and reused.
		if (instance == null) {
			instance = new PageFactory(ApplicationContext.getAppContext());
		}
		return instance;
	}

	public ContentPage createPage(Enums.PageType type, int id, String lang)
			throws Exceptions.PageTypeNotSupportedException, Exceptions.ContentTypeNotSupportedException {
		switch (type) {
		case ptContent:
			return createContentPage(id, lang);
		default:
			throw new Exceptions.PageTypeNotSupportedException(String.valueOf(type));
		}
	}

	public ContentPage createContentPage(int id, String lang) throws Exceptions.ContentTypeNotSupportedException {
		// The row is read here to choose the class, and the chosen page's constructor reads it
		// again.
		Content content = ContentDAO.getInstance(mCtx).selectByPriKey(id, lang);
		// A missing row maps to 0, which falls to the default branch, for example throwing with
		// the message "Content 5/en".
		switch (content == null ? 0 : content.getType()) {
		case 1:
			return new ContentPage(id, lang);
		case 2:
			return new CPList(id, lang);
		default:
			throw new Exceptions.ContentTypeNotSupportedException("Content " + id + "/" + lang);
		}
	}
}
