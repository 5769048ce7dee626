package com.lanmetia.PEDSEMS;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: does the host's part. It launches Launcher, then every activity that it and its
 * successors start, resolving implicit intents through the package manager as Android does, and
 * prints each screen. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
	@Test
	public void start() throws Exception
	{
		for (String screen : run())
		{
			System.out.println(screen);
		}
	}

	/** One text per screen shown: activity, title, visible texts and a showing dialog's message. */
	public static List<String> run() throws Exception
	{
		List<String> screens = new ArrayList<String>();
		ArrayDeque<Intent> started = new ArrayDeque<Intent>();
		started.add(new Intent(RuntimeEnvironment.getApplication(), Launcher.class));
		// The cap of 30 screens ends a run where activities keep starting each other.
		while (!started.isEmpty() && screens.size() < 30)
		{
			Intent intent = started.poll();
			// Kept so that a dialog still open from an earlier screen is not reported again for
			// this one.
			Dialog before = ShadowDialog.getLatestDialog();
			Activity activity = launch(intent);
			if (activity == null)
			{
				// An intent that nothing in the app handles, such as a dialer or browser intent,
				// is recorded and not launched.
				screens.add("(outside the app: " + intent + ")");
				continue;
			}
			StringBuilder screen = new StringBuilder("== " + activity.getClass().getName() + " \"" + activity.getTitle() + "\"");
			addTexts(activity.getWindow().getDecorView(), screen);
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog != before && dialog.isShowing() && dialog instanceof AlertDialog)
			{
				screen.append("\n  [dialog] ").append(shadowOf((AlertDialog) dialog).getMessage());
			}
			screens.add(screen.toString());
			// Takes every start this screen queued, in order, so screens are visited breadth
			// first.
			for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null;)
			{
				started.add(next);
			}
		}
		return screens;
	}

	/**
	 * Creates, starts and resumes the activity an intent names or, for an implicit intent, the one
	 * the package manager resolves it to; null when nothing in the app handles it.
	 */
	public static Activity launch(Intent intent) throws Exception
	{
		String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
		if (name == null)
		{
			// An implicit intent goes to whatever the manifest's filters match, as it would on a
			// device.
			ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
			if (info == null)
			{
				return null;
			}
			name = info.activityInfo.name;
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).create();
		// As on Android, an activity that finishes in onCreate is neither started nor resumed.
		if (!controller.get().isFinishing())
		{
			controller.start().postCreate(null).resume().visible();
		}
		Activity activity = controller.get();
		// Runs the work posted during launch, such as a dialog shown from a callback, before the
		// screen is read.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static void addTexts(View view, StringBuilder screen)
	{
		// Hidden views and all their children are skipped, and empty texts are left out.
		if (!view.isShown())
		{
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
		{
			screen.append("\n  ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				addTexts(((ViewGroup) view).getChildAt(i), screen);
			}
		}
	}
}
