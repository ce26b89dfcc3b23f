package hu.jalmetra.BajaSugovica;

import android.app.Activity;
import android.location.Location;

import hu.jalmetra.BajaSugovica.Activity.MyCalendarViewActivity;
import hu.jalmetra.BajaSugovica.Activity.MyContentViewActivity;
import hu.jalmetra.BajaSugovica.Pages.MyCPList;
import hu.jalmetra.BajaSugovica.Pages.MyPageFactory;
import hu.jalmetra.EContentViewer.ApplicationContext;
import hu.jalmetra.EContentViewer.Activity.ContentViewActivity;
import hu.jalmetra.EContentViewer.Util.MyLocation;

/**
 * The app: its page factory and screens on the viewer, the current weather, and the location
 * fixes that sort the first page by distance.
 */
public class MyApplicationContext extends ApplicationContext {

	/** The current temperature and weather icon code, set by the splash's weather download. */
	public static String celsius = null;
	public static String icon = null;

	@Override
	public void onCreate() {
		super.onCreate();
		MyPageFactory.initInstance(this);
		mContentViewActivityClass = MyContentViewActivity.class;
		mCalendarViewActivityClass = MyCalendarViewActivity.class;
		new MyLocation() {
			@Override
			public void onLocationChanged(Location location) {
				super.onLocationChanged(location);
				MyCPList.locationReady = true;
				Activity shown = getActiveActivity();
				if (shown instanceof ContentViewActivity && !shown.isFinishing()
						&& ((ContentViewActivity) shown).isShowing(getFirstPageId(getContentLang()))) {
					((ContentViewActivity) shown).refreshContent();
				}
			}
		}.start(this);
	}
}
