/*
 * Checks the adult and infant burn calculators: the percent each body part adds, the fluid message
 * built from weight and percent, and the prompts shown when either is missing. dosage taps the
 * calculate button and reads the newest alert dialog, so each call returns the message from its
 * own tap. The adult weight starts at 60 lbs and the infant weight at 10 lbs.
 */
package com.lanmetia.calculators;

import static com.lanmetia.calculators.ScoringCalculatorsTest.label;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ParklandBurnTest
{
	private static String dosage(Activity screen)
	{
		screen.findViewById(R.id.CalculateDosage).performClick();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void adultBodyPartsAddTheirSharesIntoTheDosage()
	{
		ParklandBurn screen = Robolectric.setupActivity(ParklandBurn.class);
		assertEquals("Weight: 60 lbs", label(screen, R.id.WeightTextView));
		assertEquals("Select the adult's burn areas by touching the associated body part", dosage(screen));
		screen.findViewById(R.id.TopBurn).performClick();
		screen.findViewById(R.id.FrontBurn).performClick();
		screen.findViewById(R.id.LeftLegBurn).performClick();
		// Top, Front and LeftLeg together give 45%.
		assertEquals("45%", label(screen, R.id.SurfaceArea));
		screen.findViewById(R.id.LeftLegBurn).performClick();
		// Tapping LeftLeg again removes it and leaves 27%, so a second tap deselects a part, and
		// LeftLeg counts for 18%.
		assertEquals("27%", label(screen, R.id.SurfaceArea));
		// 60 lbs is 27 kg: 27 x 27 / 4 = 182.25 ml/hr, shown rounded half-even, then half of it.
		assertEquals("Give 182.2 ml/hr LR for 8 hrs;\nThen give 91.1 ml/hr LR over\nthe next 16 hrs.", dosage(screen));
		// The toggle changes only the displayed unit: 60 lbs reads as 27 kg, the same weight used
		// in the dosage above.
		screen.findViewById(R.id.KilogramsToggle).performClick();
		assertEquals("Weight: 27 kg", label(screen, R.id.WeightTextView));
		((SeekBar) screen.findViewById(R.id.Slider)).setProgress(0);
		// With the slider at 0, the weight counts as missing, and the prompt replaces the dosage.
		assertEquals("Please adjust the adult's weight using the weight slider", dosage(screen));
	}

	@Test
	public void manualEntryTakesATypedPercentCappedAt100()
	{
		ParklandBurn screen = Robolectric.setupActivity(ParklandBurn.class);
		screen.findViewById(R.id.ManualToggle).performClick();
		// In manual mode an empty box counts as 0%.
		assertEquals("Surface area must be greater than 0%", dosage(screen));
		((EditText) screen.findViewById(R.id.ManualTextbox)).setText("150");
		// 150 is capped at 100: 27 kg × 100 / 4 = 675.0 ml/hr, and half of that is 337.5.
		assertEquals("Give 675.0 ml/hr LR for 8 hrs;\nThen give 337.5 ml/hr LR over\nthe next 16 hrs.", dosage(screen));
		((EditText) screen.findViewById(R.id.ManualTextbox)).setText("10");
		// 27 × 10 / 4 = 67.5; half is 33.75, shown as 33.8 because the 5 rounds to the even 8,
		// just as 182.25 rounded to 182.2.
		assertEquals("Give 67.5 ml/hr LR for 8 hrs;\nThen give 33.8 ml/hr LR over\nthe next 16 hrs.", dosage(screen));
		screen.findViewById(R.id.ImageToggle).performClick();
		// Back in image mode, the total comes from the touched body parts (none here), not from
		// the typed 10.
		assertEquals("0%", label(screen, R.id.SurfaceArea));
	}

	@Test
	public void infantSharesGiveTheHeadMore()
	{
		ParklandBurnInfant screen = Robolectric.setupActivity(ParklandBurnInfant.class);
		assertEquals("Weight: 10 lbs", label(screen, R.id.WeightTextView));
		screen.findViewById(R.id.TopBurn).performClick();
		// For the infant, TopBurn alone gives 18%.
		assertEquals("18%", label(screen, R.id.SurfaceArea));
		screen.findViewById(R.id.FrontBurn).performClick();
		screen.findViewById(R.id.RightLegBurn).performClick();
		// Reaching 48% means FrontBurn and RightLegBurn add 30% between them.
		assertEquals("48%", label(screen, R.id.SurfaceArea));
		// A fresh screen is used because this one already has parts selected, and the prompt
		// appears only with none.
		assertEquals("Select the infant's burn areas by touching the associated body part",
				dosage(Robolectric.setupActivity(ParklandBurnInfant.class)));
	}
}
