package hu.jalmetra.EContentViewer.Pages;

/** The search page: a location fix is ready for it. */
public class SearchPage {
	public static boolean locationReady = false;
}
