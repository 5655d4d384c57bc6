/*
 * Seeds results through ResultActivity, then reads StatisticActivity's table of text views, whose
 * ids give row then column. It checks each hardness's solved count, total, average, best and worst
 * score, and the grand total.
 */
package net.dratevel.lightsout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatisticActivityTest {

	private static String[] row(Activity statistic, int... ids) {
		String[] texts = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			texts[i] = ((TextView) statistic.findViewById(ids[i])).getText().toString();
		}
		return texts;
	}

	@Test
	public void summarisesTheSavedResultsPerHardness() {
		// The two Easy results score 100 and 60 (the best and worst below), a total of 160 and an
		// average of 80.
		ResultActivityTest.result(4, 1, 12, 3, 3);
		ResultActivityTest.result(4, 2, 12, 11, 3);
		ResultActivityTest.result(5, 7, 25, 12, 10);
		Activity statistic = Robolectric.setupActivity(StatisticActivity.class);

		// The first row is the header, with an empty corner cell.
		assertArrayEquals(new String[] {"", "Easy", "Medium", "Hard"},
				row(statistic, R.id.txt11, R.id.txt12, R.id.txt13, R.id.txt14));
		assertArrayEquals(new String[] {"Levels solved", "2", "1", "0"},
				row(statistic, R.id.txt21, R.id.txt22, R.id.txt23, R.id.txt24));
		assertArrayEquals(new String[] {"Total score", "160", "80", "0"},
				row(statistic, R.id.txt31, R.id.txt32, R.id.txt33, R.id.txt34));
		assertArrayEquals(new String[] {"Average score", "80", "80", "0"},
				row(statistic, R.id.txt41, R.id.txt42, R.id.txt43, R.id.txt44));
		// Hard has no results, so each of its figures shows 0 rather than a blank.
		assertArrayEquals(new String[] {"Best score", "100", "80", "0"},
				row(statistic, R.id.txt51, R.id.txt52, R.id.txt53, R.id.txt54));
		assertArrayEquals(new String[] {"Worst score", "60", "80", "0"},
				row(statistic, R.id.txt61, R.id.txt62, R.id.txt63, R.id.txt64));
		assertEquals("320", row(statistic, R.id.txt_total_value)[0]);
	}
}
