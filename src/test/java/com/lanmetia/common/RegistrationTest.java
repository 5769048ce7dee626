/*
 * Test of the registration form: Send does nothing while any of the three fields is empty and
 * moves on to the media download once all are filled. A second form created after a successful
 * registration finishes at once and forwards to the same screen.
 */
package com.lanmetia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import me.jive.docdf.MediaServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest
{
	@Before
	public void startWithNothingDownloaded() throws Exception
	{
		// Clears the download folder that ExternalFile remembers for the process, so nothing from
		// an earlier test carries over.
		MediaServer.forgetDownloads();
	}

	@Test
	public void registersOnceAllThreeFieldsAreFilledThenGoesStraightOn()
	{
		Registration form = Robolectric.setupActivity(Registration.class);
		((EditText) form.findViewById(R.id.FirstName)).setText("Ada");
		((EditText) form.findViewById(R.id.LastName)).setText("Lovelace");
		// With Email still empty, Send starts nothing and the form stays open.
		form.findViewById(R.id.SendRegistration).performClick();
		assertNull(shadowOf(form).getNextStartedActivity());
		assertFalse(form.isFinishing());

		((EditText) form.findViewById(R.id.Email)).setText("ada@example.org");
		form.findViewById(R.id.SendRegistration).performClick();
		assertEquals(MediaDownload.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		assertTrue(form.isFinishing());

		// A form created after registration skips its fields entirely and forwards straight on.
		Registration again = Robolectric.setupActivity(Registration.class);
		assertTrue(again.isFinishing());
		assertEquals(MediaDownload.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}
}
