/*
 * Shows a calendar, an event list or a single event page in the inherited calendar viewer, picked
 * by an integer list type. onCreate restores saved state or, on a fresh start, reads content id,
 * list type, day and event id from the launching intent. It then loads the matching project and
 * content records and calls the superclass onCreate last. refreshContent maps the same list type
 * to a page object and loads that page's rendered markup into the view. The options menu adds a
 * "my events" entry that opens another instance of this activity.
 */
package hu.jalmetra.BajaSugovica.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import hu.jalmetra.BajaSugovica.R;
import hu.jalmetra.EContentViewer.Activity.CalendarViewActivity;
import hu.jalmetra.EContentViewer.ApplicationContext;
import hu.jalmetra.EContentViewer.Enums;
import hu.jalmetra.EContentViewer.Exceptions;
import hu.jalmetra.EContentViewer.Pages.CPCalendar;
import hu.jalmetra.EContentViewer.Pages.CPEvent;
import hu.jalmetra.EContentViewer.Pages.CPEventList;
import hu.jalmetra.EContentViewer.Pages.MyCPEventList;
import hu.jalmetra.EContentViewer.Pages.PageFactory;
import hu.jalmetra.EContentViewer.Util.Toolkit;
import hu.jalmetra.EContentViewer.db.DAO.ContentDAO;
import hu.jalmetra.EContentViewer.db.DAO.EventInstanceDAO;
import hu.jalmetra.EContentViewer.db.DAO.ProjectDAO;

public class MyCalendarViewActivity extends CalendarViewActivity {
    private final static String TAG = "MyCalendarViewActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        // Restored values are used first; intent extras are read only when there is no saved
        // state, so a recreated activity keeps its list type and ids.
        restoreState(savedInstanceState);

        if (Toolkit.isNullOrEmpty(mLang)) {
            mLang = ApplicationContext.getContentLang();
        }

        if (savedInstanceState == null) {
            Bundle bundle = getIntent().getExtras();
            try {
                // Missing keys give content 0, list type -1 (calendar), the current time as day
                // and event 0. If the intent has no extras, the catch leaves the fields as they
                // were.
                mContentId = bundle.getInt("ContentID", 0);
                mListType = bundle.getInt("listType", -1);
                mEventDay = bundle.getLong("eventDay", System.currentTimeMillis());
                mEventInstanceId = bundle.getInt("EventID", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // Types -1, 4 and 3 each have their own initializer. Every other type loads the event
            // instance, content and project directly by id.
            if (mListType == -1) {
                initWithCalendar(mContentId, mEventDay, mListType);
            } else if (mListType == 4) {
                initWithEventContent(mEventInstanceId);
            } else if (mListType == 3) {
                initWithContentEvent(mContentId);
            } else {
                mEventInstance = EventInstanceDAO.getInstance(ApplicationContext.getAppContext()).getEventInstanceById(mEventInstanceId);
                mContent = ContentDAO.getInstance(this).selectByPriKey(mContentId, mLang);
                // If the content lookup fails, the catch below only logs it and mProject is left
                // unset, but super.onCreate still runs.
                mProject = ProjectDAO.getInstance(this).selectByPriKey(mContent.getProjectId(), mLang);
                if (mProject != null && mProject.getLang() != mLang) {
                    mLang = mProject.getLang();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Initialization error.", e);
        }
        // The superclass is created only after the fields above are filled in.
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean refreshContent() {
        try {
            // For example, type 0 or 2 builds a day-filtered event list, type 1 builds
            // MyCPEventList without a day, and type 6 builds it with mEventDay. Unknown types fall
            // through to a generic content page.
            if (mListType == -1) {
                mPage = new CPCalendar(mProject.getCalendar_page(), mLang, mEventDay);
            } else if (mListType == 0 || mListType == 2) {
                mPage = new CPEventList(mProject.getEvent_list_page(), mLang, mListType, mEventDay);
            } else if (mListType == 1) {
                mPage = new MyCPEventList(mProject.getEvent_list_page(), mLang, mListType);
            } else if (mListType == 3) {
                mPage = new CPEventList(mProject.getEvent_list_page(), mLang, mListType, mContentId);
            } else if (mListType == 4) {
                int pageId = mProject.getEvent_page();
                // A project event page id of 0 makes the content id serve as the page id.
                if (pageId == 0) {
                    pageId = mContentId;
                }
                mPage = new CPEvent(mEventInstanceId, pageId, mLang);
            } else if (mListType == 6) {
                mPage = new MyCPEventList(mProject.getEvent_list_page(), mLang, mListType, mEventDay);
            } else {
                mPage = PageFactory.getInstance().createPage(Enums.PageType.ptContent, mContentId, mLang);
            }
        } catch (Exceptions.PageTypeNotSupportedException e) {
            e.printStackTrace();
        } catch (Exceptions.ContentTypeNotSupportedException e) {
            e.printStackTrace();
            return false;
        } catch (Exception ex) {
            return false;
        }
        // The orientation lock is applied only when a content record was loaded.
        if (mContent != null) {
            orientationLockHandler(mContent.getOrientation());
        }
        // The spinner starts before the rendered page bytes are loaded against mBaseUrl.
        spinnerStart(null, getString(R.string.msg_loadwait));
        loadUrlWithData(mBaseUrl, mPage.renderContent().getBytes());
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This reopens the activity with list type 1 and the same content id. Every other item
        // goes to the superclass, and true is returned either way.
        if (item.getItemId() == R.id.myeventlistitem) {
            Intent browse = new Intent(this, MyCalendarViewActivity.class);
            browse.putExtra("ContentID", mContentId);
            browse.putExtra("listType", 1);
            startActivity(browse);
        } else {
            super.onOptionsItemSelected(item);
        }
        return true;
    }
}
