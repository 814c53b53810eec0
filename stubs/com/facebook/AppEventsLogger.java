/*
 * Stand-in for Facebook's app events logger: an activation is logged locally under the tag
 * "AppEventsLogger".
 */
package com.facebook;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {

	public static void activateApp(Context context, String applicationId) {
		// The SDK reports this to Facebook instead.
		Log.i("AppEventsLogger", "activateApp " + applicationId + " " + context.getClass().getSimpleName());
	}
}
