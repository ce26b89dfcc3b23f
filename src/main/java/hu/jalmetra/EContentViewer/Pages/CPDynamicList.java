package hu.jalmetra.EContentViewer.Pages;

/** The distance-sorted dynamic list: a location fix is ready for it. */
public class CPDynamicList {
	public static boolean locationReady = false;
}
