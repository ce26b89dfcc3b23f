/*
 * Shows the items stored for the feed URL it is given, or, when none are stored, downloads them
 * off the UI thread and shows what came back. The list's positions match mItems, so a tap opens
 * that item's link in the viewer the system picks.
 */
package hu.jalmetra.EContentViewer.Activity;

import android.app.ListActivity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import hu.jalmetra.EContentViewer.ApplicationContext;
import hu.jalmetra.EContentViewer.db.DAO.RssFeedItemsDAO;

import java.util.ArrayList;

/**
 * The items of one feed (extra "url"): the stored ones, else downloaded and stored. An item opens
 * its link.
 */
public class RSSFeedItemListActivity extends ListActivity {

	/**
	 * Replaced by show; it starts empty so it is never null before the items arrive.
	 */
	private ArrayList<ContentValues> mItems = new ArrayList<ContentValues>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationContext.updateLanguage();
		ApplicationContext.getInstance().setActiveActivity(this);
		final String url = getIntent().getStringExtra("url");
		ArrayList<ContentValues> stored = RssFeedItemsDAO.getInstance(this).selectByFeedUrl(url);
		// The network is used only when the database holds no items for this URL.
		if (!stored.isEmpty()) {
			show(stored);
			return;
		}
		// The download runs in the background; a failure is logged and an empty list is shown
		// instead.
		new AsyncTask<Void, Void, ArrayList<ContentValues>>() {
			@Override
			protected ArrayList<ContentValues> doInBackground(Void... params) {
				try {
					return ApplicationContext.downloadRssFeed(url);
				} catch (Exception e) {
					Log.e("RSSFeedItemList", "Feed not downloaded: " + url, e);
					return new ArrayList<ContentValues>();
				}
			}

			@Override
			protected void onPostExecute(ArrayList<ContentValues> items) {
				// Runs on the UI thread, where the adapter may be set.
				show(items);
			}
		}.execute();
	}

	/**
	 * Titles follow the items' order, so list positions index mItems.
	 */
	private void show(ArrayList<ContentValues> items) {
		mItems = items;
		ArrayList<String> titles = new ArrayList<String>();
		for (ContentValues item : items) {
			titles.add(item.getAsString("title"));
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The stored link is parsed as a URI and handed to the system to view.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mItems.get(position).getAsString("link"))));
	}
}
