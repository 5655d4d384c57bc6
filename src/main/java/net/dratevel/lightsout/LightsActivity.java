/*
 * Runs one game: it builds a size-by-size grid of buttons from a LightsOutUtil board, counts
 * presses and elapsed seconds, and sends the results to ResultActivity once every light is off.
 * Size and level come from intent extras, and level times size seeds the board, so replaying the
 * same level and size gives the same starting lights. A Handler re-posts a runnable every second
 * to advance the timer. Pausing, leaving the screen and the pause dialog's buttons each stop or
 * restart that loop. Every click, whether on the grid, the toolbar or the dialog, goes through the
 * single onClick.
 */
package net.dratevel.lightsout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;

public class LightsActivity extends Activity implements View.OnClickListener{

	public static final String LEVEL = "level";

	private int size;
	private int level;
	private LightsOutUtil lightsOutUtil;
	private LinearLayout layoutMain;
	private ArrayList<LinearLayout> linearLayouts;
	private Button[][] buttonLights;
	/**
	 * Presses per cell, used only to work out how many presses repeated an earlier press on the
	 * same cell.
	 */
	private int[][] pressCounter;
	private TextView txtCounter;
	private int clickCounter;
	private Button btnBack;
	private Button btnPause;
	/**
	 * True while the pause dialog is open, so returning to the activity does not stack a second
	 * dialog.
	 */
	private boolean dialogShowed;
	private Dialog dialog;
	private TextView txtTime;
	private int time;
	
	Handler timerHandler = new Handler();
	/**
	 * Adds one second and schedules itself again one second later; removeCallbacks breaks the
	 * chain, and each resume path posts it once more.
	 */
	Runnable timerRunnable = new Runnable() {

		@Override
		public void run() {
			time++;
			txtTime.setText(String.valueOf(time));
			timerHandler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lights);

		// Size 3 is used when the extra is missing.
		size = getIntent().getIntExtra(LevelsActivity.HARDNESS, 3);
		level = getIntent().getIntExtra(LEVEL, 1);

		clickCounter = 0;
		dialogShowed = false;

		txtCounter = (TextView) findViewById(R.id.txt_counter_value);
		txtTime = (TextView) findViewById(R.id.txt_time_value);
		txtCounter.setText(String.valueOf(clickCounter));
		txtTime.setText("0");
		
		btnBack = (Button) findViewById(R.id.btn_back_to_menu);
		btnPause = (Button) findViewById(R.id.btn_pause);
		btnBack.setOnClickListener(this);
		btnPause.setOnClickListener(this);
		if (size == 4) {
			btnBack.setText(getResources().getString(R.string.easy) + " "
					+ level);
		} else if (size == 5) {
			btnBack.setText(getResources().getString(R.string.medium) + " "
					+ level);
		} else if (size == 6) {
			btnBack.setText(getResources().getString(R.string.hard) + " "
					+ level);
		}

		// The seed is level times size; for example, level 7 on hard (6) seeds 42.
		lightsOutUtil = new LightsOutUtil(size, level * size);

		layoutMain = (LinearLayout) findViewById(R.id.layout_main);
		linearLayouts = new ArrayList<LinearLayout>();
		buttonLights = new Button[size][size];
		pressCounter = new int[size][size];

		for (int i = 0; i < size; i++) {
			LinearLayout tempLayout = new LinearLayout(this);
			tempLayout.setOrientation(LinearLayout.HORIZONTAL);
			tempLayout.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			linearLayouts.add(tempLayout);
			layoutMain.addView(tempLayout);
			
		}
		int id = 0;
		for (int i = 0; i < size; i++) {
			for (int j = 0; j < size; j++) {
				Button tempButton = new Button(this);
				tempButton.setOnClickListener(this);
				// Grid buttons get ids 0 to size*size-1 in row-major order. onClick checks the
				// named buttons first and then matches a grid button against these ids.
				tempButton.setId(id);
				Display display = getWindowManager().getDefaultDisplay();
				int screenWidth = display.getWidth();
				float margin = getResources().getDimension(R.dimen.small_margin);
				int margins = Math.round(margin * 2 * size);
				// The width left after margins is split evenly. For a width of 720, margin 8 and
				// size 4, margins is 64 and each button is (720-64)/4 = 164, and with 8 on each
				// side four buttons take exactly 720. The division is on ints, so the rounding
				// changes nothing.
				int buttonSize = Math.round((screenWidth - margins)/size);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(buttonSize, buttonSize);
				
				int marInt = Math.round(margin);
				params.setMargins(marInt,marInt,marInt,marInt);
				
				tempButton.setLayoutParams(params);
				
				if (lightsOutUtil.getLight(i, j)) {
					tempButton.setBackgroundResource(R.drawable.bg_bulb_on);
				} else {
					tempButton.setBackgroundResource(R.drawable.bg_bulb_off);
				}
				linearLayouts.get(i).addView(tempButton, params);
				buttonLights[i][j] = tempButton;
				pressCounter[i][j] = 0;
				id++;
			}
		}
		time = 0;
		timerHandler.postDelayed(timerRunnable, 1000);
	}// end_onCreate

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back_to_menu) {
			finish();
		} else if(v.getId()==R.id.btn_pause){
			// Stops the timer before showing the dialog, so paused time is not counted.
			timerHandler.removeCallbacks(timerRunnable);
			showDialog();
		} else if(v.getId()==R.id.btn_resume){
			dialogShowed=false;
			dialog.dismiss();
			timerHandler.postDelayed(timerRunnable, 1000);
		} else if(v.getId()==R.id.btn_restart){
			dialogShowed=false;
			dialog.dismiss();
			// Restart rebuilds the board from the same seed, so the starting pattern repeats, and
			// clears the time, the click count and the per-cell press counts.
			lightsOutUtil = new LightsOutUtil(size, level * size);
			time = 0;
			txtTime.setText(String.valueOf(time));
			clickCounter = 0;
			txtCounter.setText(String.valueOf(clickCounter));
			pressCounter = new int[size][size];
			refreshLights();
			timerHandler.postDelayed(timerRunnable, 1000);
		} else if(v.getId()==R.id.btn_levels){
			dialogShowed=false;
			dialog.dismiss();
			timerHandler.removeCallbacks(timerRunnable);
			finish();
		}
		else {
			// Any other view is treated as a grid button, and the click counter rises before the
			// lookup.
			clickCounter++;
			txtCounter.setText(String.valueOf(clickCounter));
			for (int i = 0; i < size; i++) {
				for (int j = 0; j < size; j++) {
					if (v.getId() == buttonLights[i][j].getId()) {
						lightsOutUtil.lightPressed(i, j);
						pressCounter[i][j]++;
						// The win check runs on the updated board, and refreshLights then repaints
						// it.
						finishIfDone();
						refreshLights();
						return;
					}
				}
			}

		}
	}// end_OnClick

	/**
	 * Returns at the first lit cell. Otherwise it adds up the repeat presses, hands all statistics
	 * to ResultActivity and closes this screen.
	 */
	private void finishIfDone() {
		for (int i = 0; i < size; i++) {
			for (int j = 0; j < size; j++) {
				if (lightsOutUtil.getLight(i, j)) {
					return;
				}
			}
		}
		int overPressed = 0;
		for (int i = 0; i < size; i++) {
			for (int j = 0; j < size; j++) {
				if (pressCounter[i][j] > 0) {
					// A cell pressed n times adds n-1; for example, a cell pressed 3 times adds 2,
					// and an unpressed cell adds nothing.
					overPressed += pressCounter[i][j] - 1;
				}
			}
		}
		Intent intent = new Intent(LightsActivity.this, ResultActivity.class);
		intent.putExtra(ResultActivity.CLICKS, clickCounter);
		intent.putExtra(ResultActivity.HARDNESS, size);
		intent.putExtra(ResultActivity.LEVEL, level);
		intent.putExtra(ResultActivity.TIME, time);
		intent.putExtra(ResultActivity.EXPECTED_CLICKS, lightsOutUtil.getExpectedClicks());
		intent.putExtra(ResultActivity.OVERPRESSED, overPressed);
		startActivity(intent);
		finish();
	}

	/**
	 * Repaints every button from the current board state.
	 */
	private void refreshLights() {
		for (int i = 0; i < size; i++) {
			for (int j = 0; j < size; j++) {
				if (lightsOutUtil.getLight(i, j)) {
					buttonLights[i][j]
							.setBackgroundResource(R.drawable.bg_bulb_on);
				} else {
					buttonLights[i][j]
							.setBackgroundResource(R.drawable.bg_bulb_off);
				}
			}
		}

	}
	@Override
	protected void onStop()
	{
		// Stops the timer whenever the activity leaves the screen, so time spent away is not
		// counted.
		timerHandler.removeCallbacks(timerRunnable);
		EasyTracker.getInstance(this).activityStop(this);
	  super.onStop();
	}
	
	@Override
	protected void onRestart(){
		super.onRestart();
		// Coming back shows the pause dialog with the timer still stopped, unless the dialog was
		// already open. Only the dialog's resume or restart starts the timer again.
		if(!dialogShowed){
			showDialog();
		}
	}
	
	/**
	 * The dialog is non-cancelable, so the back key cannot dismiss it and the user must pick
	 * resume, restart or levels; its buttons route to this activity's onClick.
	 */
	private void showDialog(){
		dialogShowed=true;
	
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_pause);
		dialog.setCancelable(false);
		Button btnResume = (Button) dialog.findViewById(R.id.btn_resume);
		Button btnRestart = (Button) dialog.findViewById(R.id.btn_restart);
		Button btnLevels = (Button) dialog.findViewById(R.id.btn_levels);
		btnResume.setOnClickListener(this);
		btnRestart.setOnClickListener(this);
		btnLevels.setOnClickListener(this);
		dialog.show();
		
	}
	
	@Override
	public void onStart()
	{
	  super.onStart();
	  EasyTracker.getInstance(this).activityStart(this); 
	}
	
}
