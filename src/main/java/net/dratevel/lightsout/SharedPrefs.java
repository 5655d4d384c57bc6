/*
 * Stores per-level results and per-difficulty counters in the app's private SharedPreferences
 * file, with keys built from the level and difficulty numbers.
 */
package net.dratevel.lightsout;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {
	SharedPreferences prefs;

	public SharedPrefs(Context context) {
		this.prefs = context.getSharedPreferences("net.dratevel.lightsout",
				Context.MODE_PRIVATE);
	}

	public int getClicks(int level, int hardness) {
		// Key format is name + level + "_" + hardness, e.g. level 3 on difficulty 5 gives
		// "clicks3_5".
		return prefs.getInt("clicks" + level + "_" + hardness, 0);
	}

	public void setClicks(int level, int hardness, int clicks) {
		// commit() writes synchronously before returning.
		prefs.edit().putInt("clicks" + level + "_" + hardness, clicks)
				.commit();
	}

	public int getTime(int level, int hardness) {
		return prefs.getInt("time" + level + "_" + hardness, 0);
	}

	public void setTime(int level, int hardness, int time) {
		prefs.edit().putInt("time" + level + "_" + hardness, time).commit();
	}

	public int getScore(int level, int hardness) {
		// Defaults to -1, not 0, so callers can tell an unsolved level from a score of 0.
		return prefs.getInt("score" + level + "_" + hardness, -1);
	}

	public void setScore(int level, int hardness, int score) {
		prefs.edit()
				.putInt("score" + level + "_" + hardness, score).commit();
	}
	
	public int getSolved(int hardness) {
		return prefs.getInt("solved_" + hardness, 0);
	}

	public void increaseSolved(int hardness) {
		// Read-modify-write of the stored counter; increaseTotal works the same way, adding the
		// given amount.
		int solved = getSolved(hardness);
		prefs.edit().putInt("solved_" + hardness, solved + 1).commit();
	}
	
	public int getTotal(int hardness) {
		return prefs.getInt("total_" + hardness, 0);
	}

	public void increaseTotal(int hardness, int score) {
		int total = getTotal(hardness);
		prefs.edit().putInt("total_" + hardness, total + score).commit();
	}

}
