/*
 * Checks the scoring and conversion screens: APGAR with its per-minute sheets and its timer, the
 * unit converter, the Glasgow scale and the pediatric trauma score. Most steps tap a list row and
 * then an item in the dialog it opens (choose), then read labels or result cells. APGAR scores and
 * timer state outlive a single screen, so the APGAR tests reset them at their start or end. label
 * is shared with other test classes.
 */
package com.lanmetia.calculators;

import static com.lanmetia.calculators.CalculatorListsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ScoringCalculatorsTest
{
	/** Taps a row of a screen's list and the given choice in the dialog it opens. */
	static void choose(Activity screen, int listId, int row, int choice)
	{
		// The row tap must open its choice dialog at once, so getLatestAlertDialog returns that
		// dialog; clickOnItem then picks by index.
		shadowOf((ListView) screen.findViewById(listId)).performItemClick(row);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
	}

	public static String label(Activity screen, int id)
	{
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void apgarScoresEachMinuteAndRunsTheTimer()
	{
		// Scores live beyond any one screen, since the scale reads them back on resume. They are
		// cleared first so that "No Score" is the starting state whatever ran before.
		ApgarScoring.resetApgarScores();
		ActivityController<ApgarScale> controller = Robolectric.buildActivity(ApgarScale.class).setup();
		ApgarScale scale = controller.get();
		ListView scores = (ListView) scale.findViewById(R.id.ScoringListView);
		assertEquals("1 Minute - No Score", scores.getAdapter().getItem(0));
		assertEquals("5 Minute - No Score", scores.getAdapter().getItem(1));

		shadowOf(scores).performItemClick(1);
		Intent open = shadowOf(scale).getNextStartedActivity();
		// The 5-minute row sends 5 as ApgarTime, and the sheet's title follows from it.
		assertEquals(5, open.getIntExtra("ApgarTime", 0));
		ApgarScoring sheet = Robolectric.buildActivity(ApgarScoring.class, open).setup().get();
		assertEquals("APGAR - 5 Minute", sheet.getTitle());
		choose(sheet, R.id.ScoringListView, 0, 2);
		// Categories 1 to 3 stay unset and add nothing, so the sheet totals 2 + 1 = 3.
		choose(sheet, R.id.ScoringListView, 4, 1);
		ListView categories = (ListView) sheet.findViewById(R.id.ScoringListView);
		assertEquals("> 100", text(categories, 0, R.id.leftSubText));
		assertEquals("2", text(categories, 0, R.id.rightText));
		sheet.findViewById(R.id.CalculateButton).performClick();
		// Calculate stores the score and closes the sheet.
		assertTrue(sheet.isFinishing());
		// Pausing and resuming makes the scale reread the stored scores, as it does after
		// returning from a sheet.
		controller.pause().resume();
		scores = (ListView) scale.findViewById(R.id.ScoringListView);
		assertEquals("1 Minute - No Score", scores.getAdapter().getItem(0));
		assertEquals("5 Minute - Score: 3", scores.getAdapter().getItem(1));
		scale.findViewById(R.id.ResetScoresButton).performClick();
		// Reset sends the 5-minute row back to "No Score".
		assertEquals("5 Minute - No Score", ((ListView) scale.findViewById(R.id.ScoringListView)).getAdapter().getItem(1));

		Button start = (Button) scale.findViewById(R.id.StartButton);
		start.performClick();
		// The start button cycles Start, Pause, Resume, Pause; Reset returns it to Start and the
		// clock to 00:00.
		assertEquals("Pause", start.getText());
		start.performClick();
		assertEquals("Resume", start.getText());
		start.performClick();
		assertEquals("Pause", start.getText());
		scale.findViewById(R.id.ResetButton).performClick();
		assertEquals("Start", start.getText());
		assertEquals("00:00", label(scale, R.id.TimerTextView));
	}

	/** The tests run in a zone half an hour off the hour (see the pom), where the minutes showed the offset. */
	@Test
	public void aRunningApgarTimerGoesOnInTheNewScreenAndTheOldOneStopsTicking()
	{
		ActivityController<ApgarScale> controller = Robolectric.buildActivity(ApgarScale.class).setup();
		controller.get().findViewById(R.id.StartButton).performClick();
		TextView oldTimer = (TextView) controller.get().findViewById(R.id.TimerTextView);
		// This is read right after starting, before the clock has advanced.
		assertEquals("00:00", oldTimer.getText().toString());
		// Destroying the screen and building a new one mirrors a rotation. The new screen finds
		// the timer still running, with its button on Pause.
		controller.pause().stop().destroy();
		ApgarScale rotated = Robolectric.buildActivity(ApgarScale.class).setup().get();
		assertEquals("Pause", label(rotated, R.id.StartButton));
		// The old label is blanked so that any write from a leftover tick would show after the
		// idle.
		oldTimer.setText("");
		// Advancing the main looper by one second runs anything scheduled in that span. The old
		// label staying empty shows that nothing reached it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("", oldTimer.getText().toString());
		// Reset stops the shared timer so that it does not stay running after the test.
		rotated.findViewById(R.id.ResetButton).performClick();
	}

	/** Converts an amount from the unit at fromIndex of the category toggle and returns unit to value. */
	private static String convert(Activity screen, int toggle, int fromIndex, String amount, String unit)
	{
		// Switching category clears the amount, as the end of the conversion test shows, so the
		// toggle is clicked before the amount is typed.
		screen.findViewById(toggle).performClick();
		((TextView) screen.findViewById(R.id.AmountTextbox)).setText(amount);
		screen.findViewById(R.id.UnitsButton).performClick();
		// fromIndex picks the source unit in the units dialog.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(fromIndex);
		screen.findViewById(R.id.CalculateButton).performClick();
		ListView rows = (ListView) screen.findViewById(R.id.ConversionListView);
		for (int i = 0; i < rows.getCount(); i++)
		{
			if (text(rows, i, R.id.rightText).equals(unit))
			{
				return text(rows, i, R.id.leftText);
			}
		}
		// Returns null when no row shows the unit, which is the case for the source unit itself.
		return null;
	}

	@Test
	public void conversionGoesThroughTheBaseUnitToEveryOtherUnit()
	{
		Activity screen = Robolectric.setupActivity(ConversionCalculator.class);
		// Weight index 1 is kg: 2 kg gives 2000 g and 2 × 2.20462 ≈ 4.40925 lbs.
		assertEquals(2000, Double.parseDouble(convert(screen, R.id.WeightToggle, 1, "2", "g")), 1e-9);
		assertEquals(4.40925, Double.parseDouble(convert(screen, R.id.WeightToggle, 1, "2", "lbs")), 1e-5);
		// The source unit has no row of its own, so six rows remain for the other weight units.
		assertEquals(null, convert(screen, R.id.WeightToggle, 1, "2", "kg"));
		assertEquals(6, ((ListView) screen.findViewById(R.id.ConversionListView)).getCount());
		// Temperature index 0 is °F (212 °F → 100 °C); index 1 is °C (37 × 9/5 + 32 = 98.6 °F).
		assertEquals(100, Double.parseDouble(convert(screen, R.id.TemperatureToggle, 0, "212", "°C")), 1e-9);
		assertEquals(98.6, Double.parseDouble(convert(screen, R.id.TemperatureToggle, 1, "37", "°F")), 1e-9);
		// One of length unit 3 converts to 12 in.
		assertEquals(12, Double.parseDouble(convert(screen, R.id.LengthToggle, 3, "1", "in")), 1e-6);
		// An empty amount converts as 0 instead of failing.
		assertEquals(0, Double.parseDouble(convert(screen, R.id.VolumeToggle, 1, "", "mL")), 0);

		((TextView) screen.findViewById(R.id.AmountTextbox)).setText("5");
		// Switching category clears the amount, resets the units button to lbs for weight, and
		// drops the results adapter so that no stale rows remain.
		screen.findViewById(R.id.WeightToggle).performClick();
		assertEquals("", label(screen, R.id.AmountTextbox));
		assertEquals("lbs", label(screen, R.id.UnitsButton));
		assertEquals(null, ((ListView) screen.findViewById(R.id.ConversionListView)).getAdapter());
	}

	@Test
	public void glasgowTotalsTheAnswersIntoBands()
	{
		GlasgowComaScale screen = Robolectric.setupActivity(GlasgowComaScale.class);
		Button results = (Button) screen.findViewById(R.id.ResultsButton);
		// The total starts at 15, and each choice below lowers it.
		assertEquals("Total 15", results.getText());
		choose(screen, R.id.GlasgowListView, 0, 1);
		// Row 0 choice 1 takes off 1 point (14, Mild). Row 1 choice 3 takes off 3 (11, Moderate),
		// and row 2 choice 3 another 3 (8, Intubate).
		assertEquals("Total 14 - Mild Injury", results.getText());
		assertEquals("To command", text((ListView) screen.findViewById(R.id.GlasgowListView), 0, R.id.leftSubText));
		choose(screen, R.id.GlasgowListView, 1, 3);
		assertEquals("Total 11 - Moderate Injury", results.getText());
		choose(screen, R.id.GlasgowListView, 2, 3);
		assertEquals("Total 8 - Intubate", results.getText());
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.ResultsSubtext).getVisibility());
		results.performClick();
		// In adult mode the subtext stays hidden, and tapping the result starts nothing, even at
		// 8.
		assertEquals(null, shadowOf(screen).getNextStartedActivity());

		// Infant mode relabels row 0. With the total still at 8, it shows the subtext, turns the
		// button red and makes the button open ETTubeCalculator.
		screen.findViewById(R.id.InfantToggle).performClick();
		assertEquals("To speech", text((ListView) screen.findViewById(R.id.GlasgowListView), 0, R.id.leftSubText));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ResultsSubtext).getVisibility());
		assertEquals(R.drawable.glasgow_button_red, shadowOf(results.getBackground()).getCreatedFromResId());
		results.performClick();
		assertEquals(ETTubeCalculator.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.findViewById(R.id.Reset).performClick();
		// Reset restores 15 and the plain background.
		assertEquals("Total 15", results.getText());
		assertEquals(R.drawable.glasgow_button, shadowOf(results.getBackground()).getCreatedFromResId());
	}

	@Test
	public void traumaScoreTotalsTheChoices()
	{
		PediatricTraumaScore screen = Robolectric.setupActivity(PediatricTraumaScore.class);
		// The trauma score starts at 12.
		assertEquals("Total = 12", label(screen, R.id.ResultsButton));
		choose(screen, R.id.TraumaScoreListView, 2, 2);
		choose(screen, R.id.TraumaScoreListView, 5, 1);
		// The two choices cut the total by 4 to 8, and row 2 now scores -1.
		assertEquals("Total = 8", label(screen, R.id.ResultsButton));
		ListView rows = (ListView) screen.findViewById(R.id.TraumaScoreListView);
		assertEquals("Comatose", text(rows, 2, R.id.leftSubText));
		assertEquals("-1", text(rows, 2, R.id.rightText));
		screen.findViewById(R.id.ResultsButton).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The results dialog repeats the total in its title.
		assertEquals("Score = 8", shadowOf(dialog).getTitle());
	}
}
