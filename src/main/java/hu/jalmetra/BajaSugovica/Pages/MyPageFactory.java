/*
 * Builds the page object for a content id, sending type 2 contents to list pages and all other
 * types to the base factory. The first page in a language gets the location-aware MyCPList, and
 * other type 2 pages get the plain CPList.
 */
package hu.jalmetra.BajaSugovica.Pages;

import android.content.Context;
import android.util.Log;

import hu.jalmetra.BajaSugovica.MyApplicationContext;
import hu.jalmetra.EContentViewer.Exceptions;
import hu.jalmetra.EContentViewer.Pages.CPList;
import hu.jalmetra.EContentViewer.Pages.ContentPage;
import hu.jalmetra.EContentViewer.Pages.PageFactory;
import hu.jalmetra.EContentViewer.db.Bean.Content;
import hu.jalmetra.EContentViewer.db.DAO.ContentDAO;

public class MyPageFactory extends PageFactory {
    private static final String TAG = "MyPageFactory";
	
	public static void initInstance(Context context) {
		// Replaces the shared instance when it is missing or is a plain PageFactory; an existing
		// MyPageFactory is kept.
		if ((instance == null) || (!(instance instanceof MyPageFactory))) {
			instance = new MyPageFactory(context);
		}
	}
	
	public MyPageFactory(Context context)  {
		super(context);
		Log.d(TAG, ">>> constructor called...");
	}
	
	@Override
	public ContentPage createContentPage(int id, String lang) throws Exceptions.ContentTypeNotSupportedException {
		ContentDAO cdao = ContentDAO.getInstance(mCtx);
		Content content = cdao.selectByPriKey(id, lang);
			
		// Type 2 is handled here; every other type goes to the base factory, including its
		// unsupported-type exception.
		if (content.getType() != 2) {
			return super.createContentPage(id, lang);
		}
		if (id == MyApplicationContext.getFirstPageId(lang)) {
			return new MyCPList(id, lang);
		} else {
			return new CPList(id, lang);
		}
	}
}
