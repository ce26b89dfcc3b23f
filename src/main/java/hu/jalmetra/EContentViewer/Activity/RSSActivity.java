/*
 * Lists the titles of the type 1 RSS feeds in the content language. A tap opens the item list of
 * the tapped feed, whose URL is passed as the "url" extra.
 */
package hu.jalmetra.EContentViewer.Activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import hu.jalmetra.EContentViewer.ApplicationContext;
import hu.jalmetra.EContentViewer.db.Bean.Rss_feeds;
import hu.jalmetra.EContentViewer.db.DAO.RSSFeedDAO;

import java.util.ArrayList;

/**
 * The RSS feeds of the content language; a feed opens its items.
 */
public class RSSActivity extends ListActivity {

	/**
	 * Titles are added in this list's order, so a list position is also an index into it.
	 */
	private ArrayList<Rss_feeds> mFeeds;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationContext.updateLanguage();
		ApplicationContext.getInstance().setActiveActivity(this);
		mFeeds = RSSFeedDAO.getInstance(this).selectAllByTypeAndLang(1, ApplicationContext.getContentLang());
		ArrayList<String> titles = new ArrayList<String>();
		for (Rss_feeds feed : mFeeds) {
			titles.add(feed.getTitle());
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(this, RSSFeedItemListActivity.class);
		// The position maps straight to the feed it was built from.
		intent.putExtra("url", mFeeds.get(position).getUrl());
		startActivity(intent);
	}
}
