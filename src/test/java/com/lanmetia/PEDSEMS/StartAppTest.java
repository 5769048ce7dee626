/*
 * Drives the app from its launcher through StartApp and checks that the run ends at the licence
 * refusal in the test environment. It then checks that the refusal's button closes LicenseCheck
 * without starting anything.
 */
package com.lanmetia.PEDSEMS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.lanmetia.common.LicenseCheck;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartAppTest
{
	@Test
	public void theStartEndsAtTheLicenceRefusal() throws Exception
	{
		List<String> screens = StartApp.run();
		// Exactly two screens means LicenseCheck started nothing after Launcher; an allowed
		// licence would have queued Registration as a third.
		assertEquals(2, screens.size());
		assertTrue(screens.get(0).startsWith("== com.lanmetia.PEDSEMS.Launcher"));
		assertTrue(screens.get(1).startsWith("== com.lanmetia.common.LicenseCheck"));
		assertTrue(screens.get(1).endsWith("[dialog] This copy of the application is not licensed."));
	}

	@Test
	public void theRefusalsButtonClosesTheAppAndStartsNothing()
	{
		LicenseCheck check = Robolectric.buildActivity(LicenseCheck.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Drains the main looper so that work queued by the click has run before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(check.isFinishing());
		// A null next intent shows that Registration was never started.
		assertNull(shadowOf(check).getNextStartedActivity());
	}
}
