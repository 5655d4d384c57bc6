/*
 * Tests of the board logic. A brute-force solver, shared with LightsActivityTest, finds every
 * press set that clears a board. The tests use it to check the press pattern, that a seed always
 * gives the same board, and that every Easy level can be cleared in its expected clicks.
 */
package net.dratevel.lightsout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LightsOutUtilTest {

	/** Every set of cells, as a bit mask over row * size + column, whose presses clear the board. */
	static List<Integer> solutions(LightsOutUtil board, int size) {
		int cells = size * size;
		int lit = 0;
		for (int k = 0; k < cells; k++) {
			if (board.getLight(k / size, k % size)) {
				lit |= 1 << k;
			}
		}
		// press[k] is the mask that pressing cell k toggles, learned by pressing that cell on a
		// dark probe board.
		int[] press = new int[cells];
		LightsOutUtil probe = new LightsOutUtil(size, 0);
		for (int k = 0; k < cells; k++) {
			probe.setLights(new boolean[size][size]);
			probe.lightPressed(k / size, k % size);
			for (int c = 0; c < cells; c++) {
				if (probe.getLight(c / size, c % size)) {
					press[k] |= 1 << c;
				}
			}
		}
		List<Integer> found = new ArrayList<Integer>();
		// Presses commute and a repeated press cancels, so XORing the masks of a set gives the end
		// state; a 4 by 4 board has 2^16 = 65536 sets to try.
		for (int set = 0; set < 1 << cells; set++) {
			int state = lit;
			for (int k = 0; k < cells; k++) {
				if ((set >> k & 1) != 0) {
					state ^= press[k];
				}
			}
			if (state == 0) {
				found.add(set);
			}
		}
		return found;
	}

	private static int litCount(LightsOutUtil board, int size) {
		int count = 0;
		for (int i = 0; i < size; i++) {
			for (int j = 0; j < size; j++) {
				count += board.getLight(i, j) ? 1 : 0;
			}
		}
		return count;
	}

	@Test
	public void pressTogglesTheCellAndItsNeighboursOnTheGrid() {
		LightsOutUtil board = new LightsOutUtil(4, 4);
		// The all-false grid starts each check from a dark board, whatever the seed gave.
		board.setLights(new boolean[4][4]);
		board.lightPressed(0, 0);
		assertTrue(board.getLight(0, 0) && board.getLight(1, 0) && board.getLight(0, 1));
		assertEquals(3, litCount(board, 4));
		board.lightPressed(0, 0);
		assertEquals(0, litCount(board, 4));
		// (3, 2) lies on the bottom edge, with three neighbours, so four cells light.
		board.lightPressed(3, 2);
		assertTrue(board.getLight(3, 2) && board.getLight(2, 2) && board.getLight(3, 1) && board.getLight(3, 3));
		assertEquals(4, litCount(board, 4));
		board.setLights(new boolean[4][4]);
		// An inner cell lights itself and its four neighbours, five in all.
		board.lightPressed(1, 2);
		assertEquals(5, litCount(board, 4));
	}

	@Test
	public void aSeedAlwaysGivesTheSameBoard() {
		LightsOutUtil first = new LightsOutUtil(5, 35);
		LightsOutUtil second = new LightsOutUtil(5, 35);
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 5; j++) {
				assertEquals(first.getLight(i, j), second.getLight(i, j));
			}
		}
		assertEquals(first.getExpectedClicks(), second.getExpectedClicks());
	}

	@Test
	public void everyEasyLevelIsSolvedInItsExpectedClicks() {
		for (int level = 1; level <= LevelsActivity.NUMBEROFLEVELS; level++) {
			LightsOutUtil board = new LightsOutUtil(4, level * 4);
			boolean inExpected = false;
			for (int set : solutions(board, 4)) {
				// Expected clicks must equal the size of at least one exact solution, not merely
				// bound it.
				inExpected |= Integer.bitCount(set) == board.getExpectedClicks();
			}
			assertTrue("level " + level, inExpected);
		}
	}
}
