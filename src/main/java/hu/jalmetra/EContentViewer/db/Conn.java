/*
 * Reports the connection type and fetches a URL with GET, either returning the body as UTF-8 text
 * or writing it into a file through Toolkit. The progress methods post their update to the main
 * looper, so worker threads can call them. They do nothing while progressDialog is null.
 */
package hu.jalmetra.EContentViewer.db;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import hu.jalmetra.EContentViewer.ApplicationContext;
import hu.jalmetra.EContentViewer.Util.Toolkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network state, downloads, and the progress of the running download, shown on its dialog.
 */
public class Conn {

	/** The running download's dialog; null when none is shown. */
	public static ProgressDialog progressDialog = null;

	/** 0: offline, 1: wifi, 2: mobile, 3: other network. */
	public static int isOnline() {
		ConnectivityManager cm = (ConnectivityManager) ApplicationContext.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network, so that counts as
		// offline.
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		switch (info.getType()) {
		case ConnectivityManager.TYPE_WIFI: return 1;
		case ConnectivityManager.TYPE_MOBILE: return 2;
		default: return 3;
		}
	}

	public static void sendMax(final int max) {
		// Read once into a local, so the null check and the posted update refer to the same dialog
		// even if the field changes in between.
		final ProgressDialog pd = progressDialog;
		if (pd != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() { public void run() { pd.setMax(max); } });
		}
	}

	public static void sendProgress(final int progress) {
		final ProgressDialog pd = progressDialog;
		if (pd != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() { public void run() { pd.setProgress(progress); } });
		}
	}

	public static void sendMessage(final String message) {
		final ProgressDialog pd = progressDialog;
		if (pd != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() { public void run() { pd.setMessage(message); } });
		}
	}

	/** Opens a GET of url; throws unless the server answers 200. */
	public static InputStream open(String url) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Each limit is 10 seconds: one for connecting and one for every read.
		c.setConnectTimeout(10000);
		c.setReadTimeout(10000);
		// getResponseCode sends the request. Any status other than 200, such as 204 or 404,
		// becomes an IOException naming the url and the code.
		if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException(url + ": HTTP " + c.getResponseCode());
		}
		return c.getInputStream();
	}

	public static String download(String url) throws IOException {
		// Toolkit.toString reads the body to its end and closes the stream.
		return Toolkit.toString(open(url));
	}

	public static void download(String url, File target) throws IOException {
		// Toolkit.copy creates the target's folders first and closes both streams.
		Toolkit.copy(open(url), target);
	}
}
