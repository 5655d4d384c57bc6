/*
 * Robolectric tests of the result screen. Each builds ResultActivity from the extras
 * LightsActivity hands on, then checks the score, the stars, what is saved to SharedPrefs and the
 * intents its buttons start. Worked cases pin down the scoring, the keep-best rule on replays, the
 * hardness rollover after level 50, the ad banner, and the Facebook sharing path with and without
 * the app.
 */
package net.dratevel.lightsout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

	private final SharedPrefs prefs = new SharedPrefs(RuntimeEnvironment.getApplication());

	/**
	 * Setting the screen up saves the result, as the prefs asserts show, so the statistics test
	 * also calls this to seed its data.
	 */
	static ResultActivity result(int hardness, int level, int time, int clicks, int expected) {
		return Robolectric.buildActivity(ResultActivity.class, new Intent()
				.putExtra(ResultActivity.HARDNESS, hardness).putExtra(ResultActivity.LEVEL, level)
				.putExtra(ResultActivity.TIME, time).putExtra(ResultActivity.CLICKS, clicks)
				.putExtra(ResultActivity.EXPECTED_CLICKS, expected)).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int stars(Activity activity) {
		// The stars are the score text's left compound drawable, identified by its resource id.
		return shadowOf(((TextView) activity.findViewById(R.id.txt_score)).getCompoundDrawables()[0]).getCreatedFromResId();
	}

	private static Intent press(Activity activity, int button) {
		activity.findViewById(button).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void scoresAndSavesAResultAndOffersTheNextMoves() {
		// The asserted scores fit 5 points per extra click and 10 for 25 s on Medium: 100 - 2 * 5
		// - 10 = 80, and 100 - 5 * 5 - 10 = 65 for the case named both.
		ResultActivity result = result(5, 7, 25, 12, 10);
		assertEquals("80", text(result, R.id.txt_score));
		assertEquals("12", text(result, R.id.txt_clicks));
		assertEquals("25", text(result, R.id.txt_time));
		assertEquals("Medium-Level 7", text(result, R.id.txt_level));
		assertEquals(R.drawable.twostars, stars(result));
		assertEquals(80, prefs.getScore(7, 5));
		assertEquals(12, prefs.getClicks(7, 5));
		assertEquals(25, prefs.getTime(7, 5));
		assertEquals(1, prefs.getSolved(5));
		assertEquals(80, prefs.getTotal(5));

		Intent again = press(result, R.id.btn_play_again);
		assertEquals(LightsActivity.class.getName(), again.getComponent().getClassName());
		assertEquals(5, again.getIntExtra(LevelsActivity.HARDNESS, 0));
		assertEquals(7, again.getIntExtra(LightsActivity.LEVEL, 0));
		assertTrue(result.isFinishing());
		Intent next = press(result(5, 7, 25, 12, 10), R.id.btn_next_level);
		assertEquals(5, next.getIntExtra(LevelsActivity.HARDNESS, 0));
		assertEquals(8, next.getIntExtra(LightsActivity.LEVEL, 0));
		ResultActivity back = result(5, 7, 25, 12, 10);
		back.findViewById(R.id.btn_to_levels).performClick();
		assertTrue(back.isFinishing());
	}

	@Test
	public void theScoreIsClampedAndOnlyBreachesCost() {
		// Forty-five extra clicks and a long time would go far below zero, so the score is clamped
		// to 0.
		ResultActivity hopeless = result(4, 1, 100, 50, 5);
		assertEquals("0", text(hopeless, R.id.txt_score));
		assertEquals(R.drawable.nostars, stars(hopeless));
		// Exact clicks and 30 s on Hard cost nothing, so the score stays at its cap of 100.
		ResultActivity perfect = result(6, 1, 30, 8, 8);
		assertEquals("100", text(perfect, R.id.txt_score));
		assertEquals(R.drawable.threestars, stars(perfect));
		// Both breaches cost: 65 is below 70, which gives one star.
		ResultActivity both = result(5, 2, 25, 15, 10);
		assertEquals("65", text(both, R.id.txt_score));
		assertEquals(R.drawable.onestar, stars(both));
	}

	@Test
	public void aReplayKeepsTheBestResultAndCountsTheLevelOnce() {
		// The first save stores 80 points, 25 s and 12 clicks.
		result(5, 7, 25, 12, 10);
		// A slower replay leaves the saved time at 25.
		result(5, 7, 40, 12, 10);
		assertEquals(80, prefs.getScore(7, 5));
		assertEquals(25, prefs.getTime(7, 5));
		// The saved score stays 80, yet time 20 and its 14 clicks replace the stored ones, and the
		// total does not grow.
		result(5, 7, 20, 14, 10);
		assertEquals(80, prefs.getScore(7, 5));
		assertEquals(20, prefs.getTime(7, 5));
		assertEquals(14, prefs.getClicks(7, 5));
		assertEquals(80, prefs.getTotal(5));
		// A perfect replay lifts the level to 100 and the total from 80 to 100, while the solved
		// count stays 1.
		result(5, 7, 20, 10, 10);
		assertEquals(100, prefs.getScore(7, 5));
		assertEquals(100, prefs.getTotal(5));
		assertEquals(1, prefs.getSolved(5));
	}

	@Test
	public void afterLevel50PlayMovesToTheNextHardnessUntilHard50() {
		// After Easy 50, the next level is Medium (size 5) level 1.
		Intent next = press(result(4, 50, 1, 1, 1), R.id.btn_next_level);
		assertEquals(5, next.getIntExtra(LevelsActivity.HARDNESS, 0));
		assertEquals(1, next.getIntExtra(LightsActivity.LEVEL, 0));
		// Hard 50 is the last level, so its next button is disabled.
		assertFalse(result(6, 50, 1, 1, 1).findViewById(R.id.btn_next_level).isEnabled());
	}

	@Test
	public void aBannerIsPlacedInItsHolderAndLoaded() {
		LinearLayout holder = (LinearLayout) result(5, 7, 25, 12, 10).findViewById(R.id.ads_holder);
		View banner = holder.getChildAt(0);
		assertTrue(banner instanceof AdView);
		float density = banner.getResources().getDisplayMetrics().density;
		holder.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// AdView measures to its 320 by 50 dp AdSize times the screen density.
		assertEquals(Math.round(320 * density), banner.getMeasuredWidth());
		assertEquals(Math.round(50 * density), banner.getMeasuredHeight());
		// AdView logs loadAd, the only trace that the screen asked for an ad.
		assertTrue(ShadowLog.getLogsForTag("AdView").stream().anyMatch(l -> l.msg.startsWith("loadAd")));
	}

	@Test
	public void shareWithoutTheFacebookAppSaysSo() {
		result(5, 7, 25, 12, 10).findViewById(R.id.btn_share).performClick();
		assertEquals("The Facebook app is not installed", ShadowToast.getTextOfLatestToast());
		// The statistics screen's share button also toasts without the app, making two toasts in
		// all.
		Robolectric.setupActivity(StatisticActivity.class).findViewById(R.id.btn_share).performClick();
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void shareWithTheFacebookAppOpensItsShareDialog() {
		// the Facebook app installed, with its share activity and protocol versions; on a debug build on an
		// emulator the SDK skips the check of its signature
		ShadowBuild.setBrand("generic");
		RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		ComponentName platform = new ComponentName("com.facebook.katana", "com.facebook.katana.Share");
		IntentFilter filter = new IntentFilter("com.facebook.platform.PLATFORM_ACTIVITY");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(platform);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(platform, filter);
		RoboCursor versions = new RoboCursor();
		versions.setColumnNames(Arrays.asList("version"));
		versions.setResults(new Object[][] {{20141218}, {20130618}});
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(
				Uri.parse("content://com.facebook.katana.provider.PlatformProvider/versions"), versions);

		ResultActivity result = result(5, 7, 25, 12, 10);
		result.findViewById(R.id.btn_share).performClick();
		// The share dialog is started for a result, so it is found among the activities started
		// for a result.
		Intent share = shadowOf(result).getNextStartedActivityForResult().intent;
		assertEquals("com.facebook.platform.PLATFORM_ACTIVITY", share.getAction());
		assertEquals("com.facebook.katana", share.getPackage());
		// The shared subtitle reuses the score and the level text that the screen shows.
		assertEquals("My score in Lights out is 80 on Medium-Level 7",
				share.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getString("SUBTITLE"));
	}
}
