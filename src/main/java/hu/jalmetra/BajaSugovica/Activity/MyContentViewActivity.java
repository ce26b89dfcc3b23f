/*
 * Extends the shared content viewer with this app's menu and content handlers. Sharing is offered
 * only when the project allows it and the content has both a share link and a share name. The RSS
 * entry opens the feed's items directly when the language has exactly one feed, and otherwise
 * opens the feed chooser. Native "weather" content opens WeatherActivity, and calendar content
 * opens MyCalendarViewActivity with list type 6. The map entry depends on a GPS coordinate count,
 * and the events entry is never offered.
 */
package hu.jalmetra.BajaSugovica.Activity;

import android.content.Intent;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import hu.jalmetra.BajaSugovica.R;
import hu.jalmetra.EContentViewer.Activity.ContentViewActivity;
import hu.jalmetra.EContentViewer.Activity.RSSActivity;
import hu.jalmetra.EContentViewer.Activity.RSSFeedItemListActivity;
import hu.jalmetra.EContentViewer.ApplicationContext;
import hu.jalmetra.EContentViewer.Util.Toolkit;
import hu.jalmetra.EContentViewer.db.Bean.Rss_feeds;
import hu.jalmetra.EContentViewer.db.Conn;
import hu.jalmetra.EContentViewer.db.DAO.GpsCoordinatesDAO;
import hu.jalmetra.EContentViewer.db.DAO.RSSFeedDAO;

import java.util.ArrayList;

public class MyContentViewActivity extends ContentViewActivity {
    public static final String TAG = "MyContentViewActivity";

    @Override
    public boolean hasShareMenuItem() {
        // Sharing needs getCanShare() equal to 1 plus a non-empty link and name; a missing content
        // or project turns it off.
        return mContent != null && mProject != null && mProject.getCanShare() == 1
                && !Toolkit.isNullOrEmpty(mContent.getShareLink())
                && !Toolkit.isNullOrEmpty(mContent.getShareName());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.rssitem) {
            handleRss();
        } else {
            super.onOptionsItemSelected(item);
        }
        return true;
    }



    @Override
    public void handleRss() {
        // Only type-1 feeds in the current language are counted. Exactly one opens its items,
        // while zero or several open RSSActivity.
        ArrayList<Rss_feeds> lRssFeeds = RSSFeedDAO.getInstance(
                ApplicationContext.getAppContext()).selectAllByTypeAndLang(1, mLang);
        if (lRssFeeds.size() == 1) {
            loadRssFeed(lRssFeeds.get(0).getRss_feed_id(), mLang);
        } else {
            Intent rssActivity = new Intent(this, RSSActivity.class);
            startActivity(rssActivity);
        }
    }

    @Override
    public void loadRssFeed(int id, String lang) {
        String url = RSSFeedDAO.getInstance(getApplicationContext()).getUrlById(id,
                lang);
        // A result of 0 from isOnline leads to the msg_wifi_need toast instead of starting the
        // item list.
        if (Conn.isOnline() != 0) {
            Intent rssFeedItemListActivity = new Intent(this, RSSFeedItemListActivity.class);
            rssFeedItemListActivity.putExtra("url", url);
            startActivity(rssFeedItemListActivity);
        } else {
            Toast.makeText(this, R.string.msg_wifi_need, Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    public void createWithRSS() {
        Log.d(TAG, "createWithRSS");
        handleRss();
    }


    @Override
    public void createWithNative(String param) {
        // The parameter is matched case-insensitively. super.createWithNative runs after either
        // branch and also for unmatched values.
        if (param.equalsIgnoreCase("weather")) {
            Intent browse = new Intent(this, WeatherActivity.class);
            browse.putExtra("lang", mLang);
            browse.putExtra("ContentID", mContentId);
            startActivity(browse);
        } else  if(param.equalsIgnoreCase("facebook")) {
           facebookHandler();
        }
    	super.createWithNative(param);
    }

    @Override
    public void createWithCalendar() {
        // An event list page of 0 means nothing is opened. Otherwise that page id is passed as
        // ContentID with list type 6.
        if (mProject != null && mProject.getEvent_list_page() != 0) {
            Intent browse = new Intent(this, MyCalendarViewActivity.class);
            browse.putExtra("ContentID", mProject.getEvent_list_page());
            browse.putExtra("listType", 6);
            browse.putExtra("Lang", mLang);
            startActivity(browse);
        }
    }

    @Override
    protected boolean hasContentPageMapMenuItem() {
        // Only type-1 content qualifies, and it needs exactly one coordinate row; for example, a
        // count of 2 hides the item just as 0 does.
        if (mContent.getType() == 1) {
            ArrayList<Integer> lContentIDs = new ArrayList<Integer>();
            lContentIDs.add(mContentId);
            return GpsCoordinatesDAO.getInstance(this).selectCountByContentIDs(lContentIDs, mLang) == 1;
        }
        return false;
    }

    @Override
    protected boolean hasContentEventsMenuItem() {
        return false;
    }

    private void facebookHandler() {
    }

}
