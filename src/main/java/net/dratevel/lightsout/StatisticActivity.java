/*
 * Builds a statistics table for difficulties 4, 5 and 6 (easy, medium, hard) from values held by
 * SharedPrefs. It shows levels solved, total score, and the average, best and worst per-level
 * score, plus a weighted overall total. All values are read once in onCreate, so the screen
 * reflects storage at creation time. The overall total is kept in a field so the share button can
 * put it into a Facebook share caption; the Facebook helper receives every lifecycle call, and
 * analytics hears of start and stop.
 */
package net.dratevel.lightsout;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.google.analytics.tracking.android.EasyTracker;

public class StatisticActivity extends Activity implements View.OnClickListener, Session.StatusCallback {

    // facebook
    private UiLifecycleHelper uiHelper;
    /**
     * Weighted total computed in onCreate and reused as the share caption value.
     */
    private int totalScore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statistic);
		SharedPrefs prefs = new SharedPrefs(this);

        uiHelper = new UiLifecycleHelper(this, this);
        uiHelper.onCreate(savedInstanceState);

        findViewById(R.id.btn_share).setOnClickListener(this);
        
		((TextView)findViewById(R.id.txt11)).setText("");
		
		((TextView)findViewById(R.id.txt12)).setText(R.string.easy);
		((TextView)findViewById(R.id.txt13)).setText(R.string.medium);
		((TextView)findViewById(R.id.txt14)).setText(R.string.hard);
		
		((TextView)findViewById(R.id.txt21)).setText(R.string.levels_solved);
		((TextView)findViewById(R.id.txt22)).setText(String.valueOf(prefs.getSolved(4)));
		((TextView)findViewById(R.id.txt23)).setText(String.valueOf(prefs.getSolved(5)));
		((TextView)findViewById(R.id.txt24)).setText(String.valueOf(prefs.getSolved(6)));

		((TextView)findViewById(R.id.txt31)).setText(R.string.total_score);
		((TextView)findViewById(R.id.txt32)).setText(String.valueOf(prefs.getTotal(4)));
		((TextView)findViewById(R.id.txt33)).setText(String.valueOf(prefs.getTotal(5)));
		((TextView)findViewById(R.id.txt34)).setText(String.valueOf(prefs.getTotal(6)));
		
		// The average is the total divided by the solved count, truncated, e.g. a total of 250
		// over 3 levels gives 83; a difficulty with no solved level keeps 0 instead of dividing by
		// zero.
		int avgEasy = 0, avgMedium = 0, avgHard = 0;
		if(prefs.getSolved(4) != 0) {
			avgEasy = prefs.getTotal(4)/prefs.getSolved(4);
		}
		if(prefs.getSolved(5) != 0) {
			avgMedium = prefs.getTotal(5)/prefs.getSolved(5);
		}
		if(prefs.getSolved(6) != 0) {
			avgHard = prefs.getTotal(6)/prefs.getSolved(6);
		}
		
		((TextView)findViewById(R.id.txt41)).setText(R.string.average_score);
		
		((TextView)findViewById(R.id.txt42)).setText(String.valueOf(avgEasy));
		((TextView)findViewById(R.id.txt43)).setText(String.valueOf(avgMedium));
		((TextView)findViewById(R.id.txt44)).setText(String.valueOf(avgHard));
		
		// Scans every level; unsolved levels return -1 and are skipped, and a difficulty with
		// nothing solved, or only zero scores, shows 0.
		int bestEasy = 0, bestMedium = 0, bestHard = 0;
		for(int i=1; i<=LevelsActivity.NUMBEROFLEVELS; i++) {
			if(prefs.getScore(i, 4) > -1 && prefs.getScore(i, 4) > bestEasy) {
				bestEasy = prefs.getScore(i, 4);
			}
			if(prefs.getScore(i, 5) > -1 && prefs.getScore(i, 5) > bestMedium) {
				bestMedium = prefs.getScore(i, 5);
			}
			if(prefs.getScore(i, 6) > -1 && prefs.getScore(i, 6) > bestHard) {
				bestHard = prefs.getScore(i, 6);
			}
		}		

		((TextView)findViewById(R.id.txt51)).setText(R.string.best_score);
		
		((TextView)findViewById(R.id.txt52)).setText(String.valueOf(bestEasy));
		((TextView)findViewById(R.id.txt53)).setText(String.valueOf(bestMedium));
		((TextView)findViewById(R.id.txt54)).setText(String.valueOf(bestHard));
		
		// 101 is above any possible score and marks "no level solved"
		int worstEasy = 101, worstMedium = 101, worstHard = 101;
		// Scans the same levels for the lowest stored score, again skipping -1 entries.
		for(int i=1; i<=LevelsActivity.NUMBEROFLEVELS; i++) {
			if(prefs.getScore(i, 4) > -1 && prefs.getScore(i, 4) < worstEasy) {
				worstEasy = prefs.getScore(i, 4);
			}
			if(prefs.getScore(i, 5) > -1 && prefs.getScore(i, 5) < worstMedium) {
				worstMedium = prefs.getScore(i, 5);
			}
			if(prefs.getScore(i, 6) > -1 && prefs.getScore(i, 6) < worstHard) {
				worstHard = prefs.getScore(i, 6);
			}
		}		
		// Difficulties with no solved level fall back to 0 for display.
		if(worstEasy == 101) worstEasy = 0;
		if(worstMedium == 101) worstMedium = 0;
		if(worstHard == 101) worstHard = 0;
		
		((TextView)findViewById(R.id.txt61)).setText(R.string.worst_score);
		
		((TextView)findViewById(R.id.txt62)).setText(String.valueOf(worstEasy));
		((TextView)findViewById(R.id.txt63)).setText(String.valueOf(worstMedium));
		((TextView)findViewById(R.id.txt64)).setText(String.valueOf(worstHard));
		
		// Harder difficulties weigh more: easy×1, medium×2, hard×3, e.g. totals of 300, 200 and
		// 100 give 300+400+300=1000.
		totalScore = prefs.getTotal(4) + prefs.getTotal(5) * 2 
				+ prefs.getTotal(6) * 3;
		((TextView)findViewById(R.id.txt_total_value)).setText(String.valueOf(totalScore));
	}

	@Override
	public void onClick(View v) {
        // Same Facebook share flow as the result screen, with the weighted total as the caption.
        if (v.getId() == R.id.btn_share) {
        	try {
				// throws if the Facebook app is not installed
				getPackageManager().getApplicationInfo("com.facebook.katana", 0);
				FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(this)
						.setLink(
								"http://play.google.com/store/apps/details?id=net.dratevel.lightsout")
						.setApplicationName(
								getResources().getString(R.string.app_name))
						.setCaption(
								"My score in Lights out is " + totalScore + ".").build();
				uiHelper.trackPendingDialogCall(shareDialog.present());
				
			} catch (PackageManager.NameNotFoundException e) {
				// Toast shown when the Facebook package lookup fails.
				Toast.makeText(this,
						getResources().getString(R.string.no_facebook),
						Toast.LENGTH_SHORT).show();
			}		   
			
        }

	}

	@Override
	public void call(Session session, SessionState state, Exception exception) {
		
	}

    /**
     * Each lifecycle call is forwarded to uiHelper after the superclass call.
     */
    @Override
    public void onResume() {
        super.onResume();
        uiHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        uiHelper.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHelper.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        uiHelper.onSaveInstanceState(outState);
    }
    
	@Override
	public void onStart() {
		// Reports this screen's start and stop to Google Analytics.
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
    }

}
