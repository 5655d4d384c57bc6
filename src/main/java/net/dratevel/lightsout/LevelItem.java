/*
 * Holds four values that the constructor sets and that only getters read afterwards, so a row's
 * texts stay as built. Nothing else in the class changes them.
 */
package net.dratevel.lightsout;

/**
 * One row of the levels list: the 1-based level number, and clicks, time and score as the texts
 * the row shows (the no_score text for an unsolved level).
 */
public class LevelItem {

	private int levelNumber;
	private String clickNumber;
	private String time;
	private String score;

	/**
	 * Arguments are stored as given, with no check or conversion.
	 */
	public LevelItem(int levelNumber, String clickNumber, String time, String score) {
		this.levelNumber = levelNumber;
		this.clickNumber = clickNumber;
		this.time = time;
		this.score = score;
	}

	public int getLevelNumber() {
		return levelNumber;
	}

	public String getClickNumber() {
		return clickNumber;
	}

	public String getTime() {
		return time;
	}

	public String getScore() {
		return score;
	}
}
