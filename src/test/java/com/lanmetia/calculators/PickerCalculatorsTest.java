/*
 * Checks the calculators driven by a row picker: defibrillation, ET tube, vitals and medications.
 * Each screen has a results list that changes when a row of SimpleItemsListView is tapped; pick
 * taps it, and text reads a result cell through the adapter. The medication case follows the
 * intent from MedicationList into MedicationCalculator, building the second screen from the
 * recorded intent.
 */
package com.lanmetia.calculators;

import static com.lanmetia.calculators.CalculatorListsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PickerCalculatorsTest
{
	private static ListView list(Activity screen, int id)
	{
		return (ListView) screen.findViewById(id);
	}

	private static void pick(Activity screen, int row)
	{
		shadowOf(list(screen, R.id.SimpleItemsListView)).performItemClick(row);
	}

	@Test
	public void defibrillationShowsThePickedRowsEnergiesAndFluid()
	{
		Activity screen = Robolectric.setupActivity(DefibrillationCalculator.class);
		ListView results = list(screen, R.id.DefibCalculatorList);
		// Before any tap, the results already show values for the first picker row.
		assertEquals("3 J / 6 J", text(results, 0, R.id.rightText));
		assertEquals("Neonates – 10 mL/kg", text(results, 2, R.id.leftSubText));
		pick(screen, 3);
		assertEquals("20 J / 40 J", text(results, 0, R.id.rightText));
		assertEquals("5-10 J", text(results, 1, R.id.rightText));
		// 200 mL at 20 mL/kg matches a 10 kg child, and 20 J / 40 J is 2 and 4 J per kg at that
		// weight.
		assertEquals("200 mL", text(results, 2, R.id.rightText));
		assertEquals("(LR, NR, NS) 20 mL/kg IV, IO", text(results, 2, R.id.leftSubText));
	}

	@Test
	public void etTubeShowsThePickedRowsSizesAndThePickerSwitchesLabels()
	{
		Activity screen = Robolectric.setupActivity(ETTubeCalculator.class);
		ListView results = list(screen, R.id.ETTubeCalculatorList);
		ListView picker = list(screen, R.id.SimpleItemsListView);
		pick(screen, 4);
		assertEquals("4.5", text(results, 0, R.id.rightText));
		assertEquals("2", text(results, 1, R.id.rightText));
		assertEquals("10 Fr", text(results, 2, R.id.rightText));
		assertEquals("10 Fr", text(results, 3, R.id.rightText));

		// The picker's row labels change with the mode: row 4 reads as an age by default.
		assertEquals("3 years", text(picker, 4, R.id.text1));
		View unit = screen.findViewById(R.id.USMetricButton);
		// The unit button is hidden until weight mode is switched on.
		assertEquals(View.INVISIBLE, unit.getVisibility());
		screen.findViewById(R.id.WeightToggle).performClick();
		assertEquals(View.VISIBLE, unit.getVisibility());
		// "33 lbs" and "15 kg" are the same row, since 15 × 2.2046 ≈ 33.
		assertEquals("33 lbs", text(picker, 4, R.id.text1));
		unit.performClick();
		assertEquals("Metric", ((TextView) unit).getText());
		assertEquals("15 kg", text(picker, 4, R.id.text1));
		screen.findViewById(R.id.LengthToggle).performClick();
		// With the button still on Metric, length mode labels row 4 in centimetres.
		assertEquals("95 cm", text(picker, 4, R.id.text1));
	}

	@Test
	public void vitalsShowThePickedRowsRanges()
	{
		Activity screen = Robolectric.setupActivity(PediatricVitals.class);
		ListView results = list(screen, R.id.MedicationResultList);
		pick(screen, 10);
		// Row 10's ranges fill the three result rows in order.
		assertEquals("60-100", text(results, 0, R.id.rightText));
		assertEquals("12-20", text(results, 1, R.id.rightText));
		assertEquals("90-120", text(results, 2, R.id.rightText));
	}

	@Test
	public void medicationsListTheDrugsAndDoseByThePickedRow()
	{
		MedicationList drugs = Robolectric.setupActivity(MedicationList.class);
		ListView names = drugs.getListView();
		// MedicationList shows eight drugs, with Atropine at position 2.
		assertEquals(8, names.getCount());
		assertEquals("Atropine", text(names, 2, R.id.celltext));
		shadowOf(names).performItemClick(2);
		Intent open = shadowOf(drugs).getNextStartedActivity();
		// A default of -1 makes a missing extra fail instead of passing as 0.
		assertEquals(2, open.getIntExtra("medicationIndex", -1));

		// Building from the recorded intent gives the calculator the same extras a real start
		// would carry.
		Activity atropine = Robolectric.buildActivity(MedicationCalculator.class, open).setup().get();
		assertEquals("Atropine", atropine.getTitle());
		assertTrue(((TextView) atropine.findViewById(R.id.MedicationSubtext)).getText().toString()
				.startsWith("Dosage details: \n0.02 mg/kg IV/IO\nMinimum 0.1 mg"));
		ListView dose = list(atropine, R.id.MedicationResultList);
		assertEquals("Dosage", text(dose, 0, R.id.leftText));
		// With no row picked, the dose shows 0.1 mg, the minimum stated in the subtext.
		assertEquals("0.1 mg", text(dose, 0, R.id.rightText));
		pick(atropine, 4);
		// 0.3 mg equals 0.02 mg/kg × 15 kg.
		assertEquals("0.3 mg", text(dose, 0, R.id.rightText));

		// Here the intent is built by hand with index 0, skipping the list.
		Activity adenosine = Robolectric.buildActivity(MedicationCalculator.class,
				new Intent(drugs, MedicationCalculator.class).putExtra("medicationIndex", 0)).setup().get();
		dose = list(adenosine, R.id.MedicationResultList);
		pick(adenosine, 1);
		assertEquals("Initial", text(dose, 0, R.id.leftText));
		assertEquals("0.1 mL", text(dose, 0, R.id.rightText));
		assertEquals("Repeat", text(dose, 1, R.id.leftText));
		// The repeat dose is twice the initial one.
		assertEquals("0.2 mL", text(dose, 1, R.id.rightText));
	}
}
