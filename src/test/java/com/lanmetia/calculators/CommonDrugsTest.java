/*
 * Checks the drug search screen: the full sorted list with a note under each name, and the
 * narrowing that follows typing in the filter box.
 */
package com.lanmetia.calculators;

import static com.lanmetia.calculators.CalculatorListsTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonDrugsTest
{
	@Test
	public void listsTheDrugsSortedWithNotesAndNarrowsAsYouType() throws Exception
	{
		CommonDrugs screen = Robolectric.setupActivity(CommonDrugs.class);
		ListView list = (ListView) screen.findViewById(R.id.SearchListView);
		assertEquals(30, list.getCount());
		assertEquals("Acetaminophen", text(list, 0, R.id.mainText));
		assertEquals("Fever and mild pain; by mouth or rectum, check the last dose given at home.", text(list, 0, R.id.subText));
		// Lowercase "racemic epinephrine" falls between "Oxygen" and "Sodium bicarbonate", so the
		// sort ignores case; plain String order would put it after every capitalised name.
		assertEquals("Oxygen", text(list, 25, R.id.mainText));
		assertEquals("racemic epinephrine", text(list, 26, R.id.mainText));
		assertEquals("Sodium bicarbonate", text(list, 27, R.id.mainText));

		((EditText) screen.findViewById(R.id.FilterText)).setText("mid");
		// The filtered list does not arrive on setText. The loop sleeps 20 ms and drains the main
		// looper until the count leaves 30, giving up after 100 rounds (about 2 s); a stalled
		// filter then fails the asserts below.
		for (int i = 0; i < 100 && list.getCount() == 30; i++)
		{
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, list.getCount());
		// Lowercase "mid" matching "Midazolam" shows that the filter ignores case.
		assertEquals("Midazolam", text(list, 0, R.id.mainText));
	}
}
