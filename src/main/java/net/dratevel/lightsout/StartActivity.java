/*
 * Wires four buttons to one click handler. The statistics button opens that screen, and each
 * difficulty button opens the levels list with its grid size as the HARDNESS extra. Analytics
 * tracking starts and stops with the activity's visible lifetime.
 */
package net.dratevel.lightsout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.analytics.tracking.android.EasyTracker;

/**
 * The launcher: picks a hardness (the grid size 4, 5 or 6) for the levels list, or opens the
 * statistics.
 */
public class StartActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);

		findViewById(R.id.btn_easy).setOnClickListener(this);
		findViewById(R.id.btn_medium).setOnClickListener(this);
		findViewById(R.id.btn_hard).setOnClickListener(this);
		findViewById(R.id.btn_statistic).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_statistic) {
			startActivity(new Intent(this, StatisticActivity.class));
			// Returning here keeps the statistics click from also starting the levels list below.
			return;
		}
		Intent intent = new Intent(this, LevelsActivity.class);
		if (v.getId() == R.id.btn_easy) {
			intent.putExtra(LevelsActivity.HARDNESS, 4);
		} else if (v.getId() == R.id.btn_medium) {
			intent.putExtra(LevelsActivity.HARDNESS, 5);
		} else if (v.getId() == R.id.btn_hard) {
			intent.putExtra(LevelsActivity.HARDNESS, 6);
		}
		// A click from any other id still arrives here and starts the levels list, but with no
		// HARDNESS extra.
		startActivity(intent);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with the stop call in onStop, so each visible period is reported once.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
