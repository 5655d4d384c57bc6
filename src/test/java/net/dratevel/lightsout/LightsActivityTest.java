/*
 * Robolectric tests of the game screen for Easy level 7. The board is compared with a
 * LightsOutUtil built from the same seed, level times size, and the main looper is advanced one
 * second at a time to drive the clock. The first test plays through pause, resume and restart,
 * then solves the board and checks the extras handed to ResultActivity. The second checks the
 * pause dialog after coming back, and both ways out.
 */
package net.dratevel.lightsout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class LightsActivityTest {

	private static final int SIZE = 4;
	private static final int LEVEL = 7;

	/**
	 * JUnit builds this anew for each test: a 4 by 4 grid at level 7.
	 */
	private final LightsActivity lights = Robolectric.buildActivity(LightsActivity.class, new Intent()
			.putExtra(LevelsActivity.HARDNESS, SIZE).putExtra(LightsActivity.LEVEL, LEVEL)).setup().get();

	private View cell(int k) {
		ViewGroup rows = (ViewGroup) lights.findViewById(R.id.layout_main);
		// Cells are laid out as one child layout per row, so index k is row k / 4, column k % 4; k
		// = 5 is row 1, column 1.
		return ((ViewGroup) rows.getChildAt(k / SIZE)).getChildAt(k % SIZE);
	}

	private boolean lit(int k) {
		return shadowOf(cell(k).getBackground()).getCreatedFromResId() == R.drawable.bg_bulb_on;
	}

	private String text(int id) {
		return ((TextView) lights.findViewById(id)).getText().toString();
	}

	private static void seconds(int n) {
		for (int i = 0; i < n; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
	}

	private void pauseAndPress(int button) {
		lights.findViewById(R.id.btn_pause).performClick();
		Dialog pause = ShadowDialog.getLatestDialog();
		assertTrue(pause.isShowing());
		pause.findViewById(button).performClick();
		assertFalse(pause.isShowing());
	}

	@Test
	public void playsALevelCountingClicksAndSecondsAndHandsTheResultOn() {
		// Seed 7 * 4 = 28; the loop below asserts that the activity shows this same board.
		LightsOutUtil board = new LightsOutUtil(SIZE, LEVEL * SIZE);
		assertEquals("Easy 7", text(R.id.btn_back_to_menu));
		// small_margin is 4dp, 8 px at xhdpi
		assertEquals(8, ((ViewGroup.MarginLayoutParams) cell(0).getLayoutParams()).leftMargin);
		for (int k = 0; k < SIZE * SIZE; k++) {
			assertEquals(board.getLight(k / SIZE, k % SIZE), lit(k));
		}
		seconds(2);
		assertEquals("2", text(R.id.txt_time_value));

		cell(5).performClick();
		assertEquals("1", text(R.id.txt_counter_value));
		// Cell 5 is (1, 1); the press flips it and its neighbour above, (0, 1), among others.
		assertEquals(!board.getLight(1, 1), lit(5));
		assertEquals(!board.getLight(0, 1), lit(1));

		lights.findViewById(R.id.btn_pause).performClick();
		seconds(3);
		// The clock stays at 2 while paused and counts on once resumed.
		assertEquals("2", text(R.id.txt_time_value));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_resume).performClick();
		seconds(1);
		assertEquals("3", text(R.id.txt_time_value));

		cell(0).performClick(); // abandoned by the restart, so not overpressed
		pauseAndPress(R.id.btn_restart);
		assertEquals("0", text(R.id.txt_time_value));
		assertEquals("0", text(R.id.txt_counter_value));
		assertEquals(board.getLight(1, 1), lit(5));
		// These four seconds after the restart are what the result's TIME must show.
		seconds(4);

		// one cell pressed twice, then the cells of a solution
		int solution = LightsOutUtilTest.solutions(board, SIZE).get(0);
		// Two presses of cell 0 cancel on the board but add two clicks before the solution's own
		// presses.
		cell(0).performClick();
		cell(0).performClick();
		for (int k = 0; k < SIZE * SIZE; k++) {
			if ((solution >> k & 1) != 0) {
				cell(k).performClick();
			}
		}
		Intent result = shadowOf(lights).getNextStartedActivity();
		assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals(Integer.bitCount(solution) + 2, result.getIntExtra(ResultActivity.CLICKS, -1));
		assertEquals(4, result.getIntExtra(ResultActivity.TIME, -1));
		assertEquals(SIZE, result.getIntExtra(ResultActivity.HARDNESS, -1));
		assertEquals(LEVEL, result.getIntExtra(ResultActivity.LEVEL, -1));
		assertEquals(board.getExpectedClicks(), result.getIntExtra(ResultActivity.EXPECTED_CLICKS, -1));
		// Cell 0's two extra presses count as 1 overpress, or 2 if the solution also presses cell
		// 0.
		assertEquals((solution & 1) + 1, result.getIntExtra(ResultActivity.OVERPRESSED, -1));
		assertTrue(lights.isFinishing());
	}

	@Test
	public void comingBackShowsThePauseDialogAndBothWaysOutCloseTheLevel() {
		// Built without extras, so no hardness or level is given.
		ActivityController<LightsActivity> hidden = Robolectric.buildActivity(LightsActivity.class).setup();
		hidden.pause().stop();
		seconds(2);
		// Coming back after a stop shows the pause dialog, and the two hidden seconds are not
		// counted.
		hidden.restart().resume();
		Dialog pause = ShadowDialog.getLatestDialog();
		assertTrue(pause.isShowing());
		assertEquals("0", ((TextView) hidden.get().findViewById(R.id.txt_time_value)).getText().toString());
		pause.findViewById(R.id.btn_levels).performClick();
		assertTrue(hidden.get().isFinishing());

		lights.findViewById(R.id.btn_back_to_menu).performClick();
		assertTrue(lights.isFinishing());
	}
}
