/*
 * Robolectric tests of the levels list. They write results straight into SharedPrefs, build
 * LevelsActivity for one hardness, and read back the adapter's rows, the header texts, the star
 * images and the intent a row click starts. Prefs are written before setup, so the list finds them
 * when it is created. The second half of the first test checks that the list rereads them after a
 * stop and restart.
 */
package net.dratevel.lightsout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LevelsActivityTest {

	/**
	 * Built on the test application, the context the activities under test also run in.
	 */
	private final SharedPrefs prefs = new SharedPrefs(RuntimeEnvironment.getApplication());

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int stars(View row) {
		// Identifies the star image by the drawable resource id it was inflated from, through
		// Robolectric's shadow.
		return shadowOf(((ImageView) row.findViewById(R.id.img_stars)).getDrawable()).getCreatedFromResId();
	}

	private static View row(LevelsActivity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.lv_levels);
		// Asks the adapter for a fresh row with no view to recycle, so rows off screen can be
		// checked too.
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Writes the three values of a solved level; the solved count is raised separately, only where
	 * a test needs it.
	 */
	private void save(int level, int hardness, int clicks, int time, int score) {
		prefs.setClicks(level, hardness, clicks);
		prefs.setTime(level, hardness, time);
		prefs.setScore(level, hardness, score);
	}

	@Test
	public void listsTheLevelsOfOneHardnessWithTheirScoresAndOpensOne() {
		save(3, 5, 12, 25, 80);
		// Raises the solved count that the header shows below as (1/50).
		prefs.increaseSolved(5);
		ActivityController<LevelsActivity> controller = Robolectric.buildActivity(LevelsActivity.class,
				new Intent().putExtra(LevelsActivity.HARDNESS, 5)).setup();
		LevelsActivity levels = controller.get();
		ListView list = (ListView) levels.findViewById(R.id.lv_levels);

		assertEquals(50, list.getAdapter().getCount());
		assertEquals("Medium", text(levels.getWindow().getDecorView(), R.id.btn_back_to_menu));
		assertEquals("  (1/50)", text(levels.getWindow().getDecorView(), R.id.txt_solved));
		// Position 2 holds level 3, because positions are 0-based and levels 1-based.
		View solved = row(levels, 2);
		assertEquals("3", text(solved, R.id.level_number_value));
		assertEquals("12", text(solved, R.id.click_number_value));
		assertEquals("25", text(solved, R.id.time_value));
		assertEquals("80", text(solved, R.id.total_score_value));
		// Score 80 falls in the two-star band, 70 to 89, as the thresholds test pins down.
		assertEquals(R.drawable.twostars, stars(solved));
		View unsolved = row(levels, 0);
		assertEquals("1", text(unsolved, R.id.level_number_value));
		assertEquals("No score", text(unsolved, R.id.click_number_value));
		assertEquals("No score", text(unsolved, R.id.time_value));
		assertEquals("No score", text(unsolved, R.id.total_score_value));
		assertEquals(R.drawable.nostars, stars(unsolved));

		shadowOf(list).performItemClick(2);
		Intent play = shadowOf(levels).getNextStartedActivity();
		assertEquals(LightsActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(5, play.getIntExtra(LevelsActivity.HARDNESS, 0));
		assertEquals(3, play.getIntExtra(LightsActivity.LEVEL, 0));

		// a score saved while the list was hidden shows when the user comes back
		controller.pause().stop();
		save(1, 5, 9, 10, 100);
		// The same activity is restarted, not set up again, so it must refresh its own rows.
		controller.restart().resume();
		assertEquals("100", text(row(levels, 0), R.id.total_score_value));

		levels.findViewById(R.id.btn_back_to_menu).performClick();
		assertTrue(levels.isFinishing());
	}

	@Test
	public void starsFollowTheScoreThresholds() {
		// Each pair straddles a threshold (90/89, 70/69, 40/39): three stars need 90, two need 70
		// and one needs 40.
		int[] scores = {90, 89, 70, 69, 40, 39};
		int[] expected = {R.drawable.threestars, R.drawable.twostars, R.drawable.twostars,
				R.drawable.onestar, R.drawable.onestar, R.drawable.nostars};
		for (int i = 0; i < scores.length; i++) {
			// Levels 1 to 6 of Easy, one score each; clicks and time are 1 because only the stars
			// are checked.
			save(i + 1, 4, 1, 1, scores[i]);
		}
		LevelsActivity levels = Robolectric.buildActivity(LevelsActivity.class,
				new Intent().putExtra(LevelsActivity.HARDNESS, 4)).setup().get();
		for (int i = 0; i < scores.length; i++) {
			assertEquals("score " + scores[i], expected[i], stars(row(levels, i)));
		}
	}
}
