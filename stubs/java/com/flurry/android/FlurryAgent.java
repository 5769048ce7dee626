/*
 * Stand-in for the analytics agent, which is not on Maven Central. It sends nothing anywhere and
 * only logs what the app reports; ActivityHelper calls it only when flurry_token is set.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent
{
	private static final String TAG = "FlurryAgent";

	/**
	 * Ignores apiKey, which the library needs.
	 */
	public static void onStartSession(Context context, String apiKey)
	{
		Log.i(TAG, "session start: " + context.getClass().getName());
	}

	public static void onEndSession(Context context)
	{
		Log.i(TAG, "session end: " + context.getClass().getName());
	}

	public static void onEvent(String eventId)
	{
		Log.i(TAG, "event: " + eventId);
	}
}
