/*
 * Stand-in for the analytics library's EasyTracker: hits are kept in a local queue and logged
 * under the tag "EasyTracker"; nothing leaves the machine.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class EasyTracker {

	private static final String TAG = "EasyTracker";
	private static EasyTracker instance;

	private final Map<String, String> fields = new TreeMap<String, String>();
	private final List<Map<String, String>> localHits = new ArrayList<Map<String, String>>();

	/**
	 * The context is ignored here, whereas the library's EasyTracker reads its configuration
	 * through it.
	 */
	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null)
			instance = new EasyTracker();
		return instance;
	}

	public void activityStart(Activity activity) {
		Log.i(TAG, "start " + activity.getClass().getSimpleName());
	}

	public void activityStop(Activity activity) {
		Log.i(TAG, "stop " + activity.getClass().getSimpleName());
	}

	public synchronized void set(String key, String value) {
		fields.put(key, value);
	}

	public synchronized void send(Map<String, String> params) {
		Map<String, String> hit = new TreeMap<String, String>(fields);
		hit.putAll(params);
		localHits.add(hit);
		Log.i(TAG, "hit " + hit);
	}

	/**
	 * The library sends queued hits out, whereas this stub only drops them.
	 */
	public synchronized void dispatchLocalHits() {
		Log.i(TAG, "dispatch " + localHits.size());
		localHits.clear();
	}
}
