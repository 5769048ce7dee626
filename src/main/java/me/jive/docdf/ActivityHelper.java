/*
 * Forwards analytics session start, session end and event logging to FlurryAgent, but only when
 * the app's "flurry_token" string resource is non-empty; with an empty token all three calls do
 * nothing.
 */
package me.jive.docdf;

import android.content.Context;

import com.flurry.android.FlurryAgent;

public class ActivityHelper {

	public static void onStart(Context context){
		if(RR.getString(context, "flurry_token").length() > 0){
			FlurryAgent.onStartSession(context, RR.getString(context, "flurry_token"));
		}
	}
	
	public static void onStop(Context context){
		if(RR.getString(context, "flurry_token").length() > 0){
			FlurryAgent.onEndSession(context);
		}
	}
	
	public static void recordEvent(Context context, String section){
		if(RR.getString(context, "flurry_token").length() > 0){
			FlurryAgent.onEvent(section);
		}
	}
	
}
