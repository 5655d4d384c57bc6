/*
 * Shows the result of a solved level. onCreate reads the clicks, time, level and difficulty from
 * the launching intent and turns them into a 0–100 score with a star image. It stores that score
 * through SharedPrefs when it matches or beats the saved best. The buttons restart the same level,
 * start the next one in LightsActivity, return to the previous screen, or share the score through
 * the Facebook share dialog. A UiLifecycleHelper and a banner AdView are created in onCreate and
 * must receive every lifecycle call after that, and analytics is told when the screen starts and
 * stops.
 */
package net.dratevel.lightsout;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class ResultActivity extends Activity implements View.OnClickListener,
		Session.StatusCallback {

	// facebook
	private UiLifecycleHelper uiHelper;

	/**
	 * Intent extra keys: onCreate reads CLICKS, LEVEL, HARDNESS, TIME and EXPECTED_CLICKS, and
	 * HARDNESS and LEVEL are also written when launching LightsActivity.
	 */
	public static final String TIME = "time";
	public static final String CLICKS = "clicks";
	public static final String LEVEL = "level";
	public static final String HARDNESS = "hardness";
	public static final String OVERPRESSED = "overpressed";
	public static final String EXPECTED_CLICKS = "expected_clicks";
	/**
	 * Penalty weights: 2 points lost per unit of time over the allowance and 5 per click over the
	 * expected count.
	 */
	private static int TIMEMULTIPLIER = 2;
	private static int CLICKSMULTIPLIER = 5;
	private TextView txtClicks;
	private TextView txtTime;
	private TextView txtScore;
	private TextView txtLevel;
	private Button btnPlayAgain;
	private Button btnNextLevel;
	private Button btnToLevels;
	private Button btnShare;
	private int clicks;
	private int level;
	private int hardness;
	private int time;
	private int score;
	/**
	 * Best score saved for this level and difficulty, or -1 when the level has never been solved.
	 */
	private int oldScore;
	private int expectedClicks;
	/**
	 * Copy of time, used for display, scoring and storage.
	 */
	private int timeSec;
	private SharedPrefs prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);
		prefs = new SharedPrefs(this);

		uiHelper = new UiLifecycleHelper(this, this);
		uiHelper.onCreate(savedInstanceState);

		btnPlayAgain = (Button) findViewById(R.id.btn_play_again);
		btnNextLevel = (Button) findViewById(R.id.btn_next_level);
		btnToLevels = (Button) findViewById(R.id.btn_to_levels);
		btnShare = (Button) findViewById(R.id.btn_share);

		btnPlayAgain.setOnClickListener(this);
		btnNextLevel.setOnClickListener(this);
		btnToLevels.setOnClickListener(this);
		btnShare.setOnClickListener(this);

		clicks = getIntent().getIntExtra(CLICKS, 0);
		level = getIntent().getIntExtra(LEVEL, 0);
		hardness = getIntent().getIntExtra(HARDNESS, 0);
		time = getIntent().getIntExtra(TIME, 0);
		oldScore = prefs.getScore(level, hardness);
		expectedClicks = getIntent().getIntExtra(EXPECTED_CLICKS, 0);
		timeSec = time;
		// The -1 default from getScore marks a first solve, so the solved counter for the
		// difficulty grows only once per level.
		if (oldScore == -1) {
			prefs.increaseSolved(hardness);
		}

		// last level of the hardest mode has no next level
		if (hardness == 6 && level == LevelsActivity.NUMBEROFLEVELS) {
			btnNextLevel.setEnabled(false);
		}

		// The allowance is hardness*(hardness-1): 12 for 4, 20 for 5, 30 for 6. Example: hardness
		// 5, time 30, 13 clicks against 10 expected gives breaches 10 and 3, and a score of
		// 100-(2*10+5*3)=65, which shows one star.
		int timeBreach = timeSec - hardness * (hardness - 1);
		int clicksBreach = clicks - expectedClicks;
		// Finishing under the allowance or with fewer clicks than expected earns no bonus;
		// negative breaches are clamped to 0, so the score never exceeds 100.
		if (timeBreach < 0)
			timeBreach = 0;
		if (clicksBreach < 0)
			clicksBreach = 0;
		score = 100 - (TIMEMULTIPLIER * timeBreach + CLICKSMULTIPLIER
				* clicksBreach);
		// Large breaches would push the score below zero, so it is floored at 0, keeping it within
		// 0..100.
		if (score < 0)
			score = 0;

		txtClicks = (TextView) findViewById(R.id.txt_clicks);
		txtTime = (TextView) findViewById(R.id.txt_time);
		txtScore = (TextView) findViewById(R.id.txt_score);
		txtLevel = (TextView) findViewById(R.id.txt_level);

		txtClicks.setText(String.valueOf(clicks));
		txtTime.setText(String.valueOf(timeSec));
		txtScore.setText(String.valueOf(score));

		// Star thresholds: 90 and above gives three stars, 70–89 two, 40–69 one, below 40 none.
		if (score >= 90) {
			txtScore.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.threestars, 0, 0, 0);
		} else if (score >= 70) {
			txtScore.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.twostars, 0, 0, 0);
		} else if (score >= 40) {
			txtScore.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.onestar, 0, 0, 0);
		} else {
			txtScore.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.nostars, 0, 0, 0);
		}

		// Difficulties 4, 5 and 6 map to the easy, medium and hard strings, giving a label of the
		// form difficulty, dash, minus_level string, space, level number; any other value leaves
		// the label as laid out.
		if (hardness == 4) {
			txtLevel.setText(new StringBuilder(
					getResources().getString(R.string.easy)).append("-")
					.append(getResources().getString(R.string.minus_level))
					.append(" ").append(level).toString());
		} else if (hardness == 5) {
			txtLevel.setText(new StringBuilder(getResources().getString(
					R.string.medium)).append("-")
					.append(getResources().getString(R.string.minus_level))
					.append(" ").append(level).toString());
		} else if (hardness == 6) {
			txtLevel.setText(new StringBuilder(getResources().getString(
					R.string.hard)).append("-")
					.append(getResources().getString(R.string.minus_level))
					.append(" ").append(level).toString());
		}

		// scoreDiff is how much the stored best rises, so the per-difficulty total stays the sum
		// of best scores across levels: a first solve adds the full score, and a later 75 over a
		// saved 60 adds 15.
		int scoreDiff;
		if (oldScore == -1) {
			scoreDiff = score;
		} else {
			scoreDiff = score - oldScore;
		}
		// A tie also overwrites the stored clicks and time with this run's values and adds 0 to
		// the total; a lower score changes nothing in storage.
		if (score >= oldScore || oldScore == -1) {
			prefs.setClicks(level, hardness, clicks);
			prefs.setTime(level, hardness, timeSec);
			prefs.setScore(level, hardness, score);
			prefs.increaseTotal(hardness, scoreDiff);
		}

		// The banner is built in code, appended to the ads_holder layout and loaded once here.
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(AD_UNIT_ID);
		LinearLayout adsHolder = (LinearLayout) findViewById(R.id.ads_holder);
		adsHolder.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

	}

	private AdView adView;
	private static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";

	@Override
	public void onResume() {
		super.onResume();
		uiHelper.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	public void onPause() {
		// The ad is paused before the superclass call, and the Facebook helper is told after it.
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
		uiHelper.onPause();
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		uiHelper.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
		
	}

	@Override
	public void onClick(View v) {
		// Play again restarts LightsActivity with the same difficulty and level and finishes this
		// screen, so Back does not return to the result.
		if (v.getId() == R.id.btn_play_again) {
			Intent intent = new Intent(this, LightsActivity.class);
			intent.putExtra(HARDNESS, hardness);
			intent.putExtra(LEVEL, level);
			startActivity(intent);
			finish();
		} else if (v.getId() == R.id.btn_next_level) {
			// After the last level the next difficulty starts at level 1, e.g. easy (4) at its
			// last level goes to medium (5) level 1; at hardness 6 the level stays unchanged, and
			// onCreate disables the button in that case.
			if (level == LevelsActivity.NUMBEROFLEVELS) {
				if (hardness != 6) {
					hardness++;
					level = 1;
				}
			} else {
				level++;
			}
			Intent intent = new Intent(this, LightsActivity.class);
			intent.putExtra(HARDNESS, hardness);
			intent.putExtra(LEVEL, level);
			startActivity(intent);
			finish();
		} else if (v.getId() == R.id.btn_to_levels) {
			// Finishing alone returns the user to whatever screen launched this one.
			finish();
		} else if (v.getId() == R.id.btn_share) {
			try {
				// throws if the Facebook app is not installed
				getPackageManager().getApplicationInfo("com.facebook.katana", 0);
				// Stays empty for a difficulty outside 4–6, leaving the caption without a
				// difficulty name.
				String hardnessString = "";
				if (hardness == 4) {
					hardnessString = getResources().getString(R.string.easy);
				} else if (hardness == 5) {
					hardnessString = getResources().getString(R.string.medium);
				} else if (hardness == 6) {
					hardnessString = getResources().getString(R.string.hard);
				}
				FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(this)
						.setLink(
								"http://play.google.com/store/apps/details?id=net.dratevel.lightsout")
						.setApplicationName(
								getResources().getString(R.string.app_name))
						.setCaption(
								"My score in Lights out is " + score + " on " + hardnessString
										+ "-" + getResources().getString(R.string.minus_level) + " "
										+ level).build();
				// Registering the pending call lets uiHelper match the dialog's result when it
				// arrives in onActivityResult.
				uiHelper.trackPendingDialogCall(shareDialog.present());
				
			} catch (PackageManager.NameNotFoundException e) {
				// Shown instead of the dialog when the Facebook package lookup fails.
				Toast.makeText(this,
						getResources().getString(R.string.no_facebook),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void call(Session session, SessionState state, Exception exception) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the result to the Facebook helper, which reports the share dialog outcome through
		// this callback; both outcomes are only logged.
		uiHelper.onActivityResult(requestCode, resultCode, data,
				new FacebookDialog.Callback() {
					@Override
					public void onError(FacebookDialog.PendingCall pendingCall,
							Exception error, Bundle data) {
						Log.e("Activity",
								String.format("Error: %s", error.toString()));
					}

					@Override
					public void onComplete(
							FacebookDialog.PendingCall pendingCall, Bundle data) {
						Log.i("Activity", "Success!");
					}
				});
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reports this screen's start and stop to Google Analytics through EasyTracker.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}


}
