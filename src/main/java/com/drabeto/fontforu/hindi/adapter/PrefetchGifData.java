package com.drabeto.fontforu.hindi.adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;

/**
 * Fetches sticker list data for one pack off the UI thread and reports back through
 * GifListListener.
 */
public class PrefetchGifData extends AsyncTask<Void, Void, Boolean> {
	String[] categoryNames;
	String[] stickerCounts;
	Context c;
	GifListListener loadInterface;
	boolean available;
	String packageName;

	public PrefetchGifData(Context c, String packageName, GifListListener l) {
		this.c = c;
		// Connectivity is sampled once at construction, not when the task runs.
		available = isNetworkAvailable();
		loadInterface = l;
		this.packageName = packageName;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// Gives the worker thread a Looper in case URLsearch needs one; prepare() throws if called
		// twice on a thread.
		if (Looper.myLooper() == null)
			Looper.prepare();
		// A null package name is reported as a connection error, the same as being offline.
		if (available && packageName != null) {
			URLsearch u = new URLsearch();
			categoryNames = u.get_category_list_by_packagename(packageName);
			stickerCounts = u.get_no_of_stickers_by_category(packageName);
			// A failed call to the server gives null and is reported like being offline.
			return categoryNames != null && stickerCounts != null;
		}
		else
			return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// Runs on the UI thread; the listener gets the arrays exactly as URLsearch returned them.
		if (result)
			loadInterface.onlistLoaded(categoryNames, stickerCounts);
		else
			loadInterface.onConnectionError();
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager 
		= (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	public interface GifListListener {
		public void onConnectionError();
		public void onlistLoaded(String[] categoryNames, String[] stickerCounts);
	}
}
