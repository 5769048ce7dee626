/*
 * Checks the two calculator menus row by row: each row's title and the activity its tap starts.
 * Titles are read by asking the adapter for a fresh row view, not from the laid-out list. Taps are
 * checked through Robolectric's record of started intents, with one intent consumed per tap. The
 * pediatric menu is the all-calculators menu without "Parkland Burn Formula Adult".
 */
package com.lanmetia.calculators;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmetia.calculators.pediatric.PediatricAllCalculators;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalculatorListsTest
{
	public static String text(ListView list, int position, int id)
	{
		// Passing null as convertView makes the adapter build a new row, so any position can be
		// read whether or not it is on screen. Other test classes import this helper.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	private static void opensEachCalculator(ListActivity list, String[] names, Class<?>[] screens)
	{
		ListView lv = list.getListView();
		// names and screens are parallel arrays. The count check makes an extra or missing row
		// fail before the per-row loop starts.
		assertEquals(names.length, lv.getCount());
		for (int i = 0; i < names.length; i++)
		{
			assertEquals(names[i], text(lv, i, R.id.celltext));
			// Each tap queues one intent, and the next line takes it off, so the intent checked at
			// i always comes from the tap at i.
			shadowOf(lv).performItemClick(i);
			assertEquals(screens[i].getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void allCalculatorsOpensItsTen()
	{
		opensEachCalculator(Robolectric.setupActivity(AllCalculators.class),
				new String[] { "APGAR Scale", "Conversion", "Glasgow Coma Scale", "Parkland Burn Formula Adult",
						"Parkland Burn Formula Infant", "Pediatric Defibrillation", "Pediatric ET Tube",
						"Pediatric Medications", "Pediatric Trauma Score", "Pediatric Vitals" },
				new Class<?>[] { ApgarScale.class, ConversionCalculator.class, GlasgowComaScale.class, ParklandBurn.class,
						ParklandBurnInfant.class, DefibrillationCalculator.class, ETTubeCalculator.class, MedicationList.class,
						PediatricTraumaScore.class, PediatricVitals.class });
	}

	@Test
	public void pediatricCalculatorsOpensItsNine()
	{
		opensEachCalculator(Robolectric.setupActivity(PediatricAllCalculators.class),
				new String[] { "APGAR Scale", "Conversion", "Glasgow Coma Scale", "Parkland Burn Formula Infant",
						"Pediatric Defibrillation", "Pediatric ET Tube", "Pediatric Medications", "Pediatric Trauma Score",
						"Pediatric Vitals" },
				new Class<?>[] { ApgarScale.class, ConversionCalculator.class, GlasgowComaScale.class, ParklandBurnInfant.class,
						DefibrillationCalculator.class, ETTubeCalculator.class, MedicationList.class, PediatricTraumaScore.class,
						PediatricVitals.class });
	}
}
