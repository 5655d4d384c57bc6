/*
 * Builds each row of the level list from a LevelItem, filling in the level number, clicks, time
 * and score, and choosing a star image from the score. A fresh row view is inflated on every call,
 * so the recycled convertView is never reused.
 */
package net.dratevel.lightsout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class LevelsAdapter extends ArrayAdapter<LevelItem> {
	private LevelItem[] levels;
	private Context context;

	public LevelsAdapter(Context context, LevelItem[] levels) {
		super(context, R.layout.item_level, levels);
		this.levels = levels;
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.item_level, parent, false);
		TextView levelNumber = (TextView)rowView.findViewById(R.id.level_number_value);
		TextView clickNumber = (TextView)rowView.findViewById(R.id.click_number_value);
		TextView time = (TextView)rowView.findViewById(R.id.time_value);
		TextView score = (TextView)rowView.findViewById(R.id.total_score_value);
		ImageView stars = (ImageView)rowView.findViewById(R.id.img_stars);
		levelNumber.setText(String.valueOf(levels[position].getLevelNumber()));
		clickNumber.setText(String.valueOf(levels[position].getClickNumber()));
		time.setText(String.valueOf(levels[position].getTime()));
		score.setText(String.valueOf(levels[position].getScore()));
		// Score text equal to "No score" gets no stars; any other score text is parsed as an
		// integer, so it must be numeric. A score of 90 or more gives three stars, 70 to 89 two,
		// 40 to 69 one, and below 40 none; for example, 75 fails the first test, passes the second
		// and shows two stars.
		if(!levels[position].getScore().equals("No score")){
			if(Integer.valueOf(levels[position].getScore())>=90){
				stars.setImageResource(R.drawable.threestars);
			} else if(Integer.valueOf(levels[position].getScore())>=70){
				stars.setImageResource(R.drawable.twostars);
			} else if(Integer.valueOf(levels[position].getScore())>=40){
				stars.setImageResource(R.drawable.onestar);
			} else {
				stars.setImageResource(R.drawable.nostars);
			}
		} else{
			stars.setImageResource(R.drawable.nostars);
		}
		return rowView;
	}
}
