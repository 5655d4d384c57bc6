/*
 * Lists the fifty levels of one difficulty with each level's stored clicks, time and score, and
 * opens the game screen for a tapped level. The difficulty arrives as an intent extra and also
 * serves as the board size (4, 5 or 6). That size is passed on to the game together with the level
 * number. The list is rebuilt in onResume, so results saved by a finished game show when the user
 * comes back.
 */
package net.dratevel.lightsout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

public class LevelsActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener{

	/**
	 * Intent extra key shared with the game and result screens; its value is the board size.
	 */
	public static final String HARDNESS = "hardness";
	
	public static final int NUMBEROFLEVELS = 50;
	
	private ListView lvLevels;
	private Button btnBack;
	private TextView txtSolved;
	private SharedPrefs prefs;
	private int hardness;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_levels);
		
		prefs = new SharedPrefs(this);
		
		btnBack = (Button)findViewById(R.id.btn_back_to_menu);
		btnBack.setOnClickListener(this);
		txtSolved = (TextView)findViewById(R.id.txt_solved);
		
		// Defaults to 4, the easy size, when the launching intent has no extra; any size other
		// than 4, 5 or 6 leaves the button text as the layout sets it.
		hardness = getIntent().getIntExtra(HARDNESS, 4);
		
		if(hardness==4){
			btnBack.setText(R.string.easy);
		} else if(hardness==5){
			btnBack.setText(R.string.medium);
		} else if(hardness==6){
			btnBack.setText(R.string.hard);
		}
	}

	@Override
	protected void onResume() {
		String clicks;
		String time;
		String score;
		super.onResume();
		LevelItem[] levelItems = new LevelItem[NUMBEROFLEVELS];
		for(int i=0;i<NUMBEROFLEVELS;i++){
			// A negative stored score counts as not yet played, so all three columns show the
			// no-score text. Level numbers run 1 to 50 while the array index runs 0 to 49.
			if(prefs.getScore(i+1, hardness)>=0){
				clicks = String.valueOf(prefs.getClicks(i+1, hardness));
				time = String.valueOf(prefs.getTime(i+1, hardness));
				score = String.valueOf(prefs.getScore(i+1, hardness));
			} else{
				clicks = getResources().getString(R.string.no_score);
				time = getResources().getString(R.string.no_score);
				score = getResources().getString(R.string.no_score);
			}
			levelItems[i] = new LevelItem(i+1,clicks,time,score);
		}
		
		lvLevels = (ListView)findViewById(R.id.lv_levels);
		lvLevels.setOnItemClickListener(this);
		ListAdapter levels = new LevelsAdapter(this, levelItems);
		lvLevels.setAdapter(levels);
	
		txtSolved.setText("  ("+prefs.getSolved(hardness)+"/"+NUMBEROFLEVELS+")");
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Takes the level from the adapter item rather than computing position plus one.
		int level = ((LevelItem)lvLevels.getAdapter().getItem(position)).getLevelNumber();
		Intent intent = new Intent(LevelsActivity.this, LightsActivity.class);
		intent.putExtra(HARDNESS, hardness);
		intent.putExtra(LightsActivity.LEVEL, level);
		startActivity(intent);
		
	}
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btn_back_to_menu){
			finish();
		}
		
	}
	
	@Override
	public void onStart()
	{
	  super.onStart();
	  EasyTracker.getInstance(this).activityStart(this); 
	}

	@Override
	public void onStop()
	{
	  super.onStop();
	  EasyTracker.getInstance(this).activityStop(this);  
	}
	
}
