/*
 * Stand-in for the analytics service, which is not served here: each event is written to the log
 * (tag FirebaseAnalytics) with its parameters instead of being sent to a server.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics
{
	public static class Event
	{
		public static final String VIEW_ITEM = "view_item";
	}

	public static class Param
	{
		public static final String ITEM_CATEGORY = "item_category";
		public static final String ITEM_NAME = "item_name";
	}

	public static FirebaseAnalytics getInstance(Context context)
	{
		return new FirebaseAnalytics();
	}

	public void logEvent(String name, Bundle params)
	{
		StringBuilder event = new StringBuilder(name);
		for (String key : params.keySet())
		{
			event.append(' ').append(key).append('=').append(params.get(key));
		}
		Log.i("FirebaseAnalytics", event.toString());
	}
}
