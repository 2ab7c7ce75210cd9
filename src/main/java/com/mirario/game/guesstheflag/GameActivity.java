package com.mirario.game.guesstheflag;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeMap;

/**
 * The flag quiz of one level. Every country of MainActivity.myCountryBooks is asked once, in
 * random order, with game_id + 1 names to choose from. The score replaces the level's best in
 * scores when it beats it.
 */
public class GameActivity extends AppCompatActivity {
	int game_id;
	int score = 0;
	int current = 0;
	ArrayList<TreeMap<String, Object>> questions;
	TextView tv_score;
	ImageView im_flag;
	LinearLayout ll_names;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar!=null){ actionBar.hide();} // Hide top bar

		game_id = getIntent().getIntExtra("game_id", 1);
		questions = new ArrayList<TreeMap<String, Object>>(MainActivity.myCountryBooks);
		Collections.shuffle(questions);

		LinearLayout ll_game = new LinearLayout(this);
		ll_game.setOrientation(LinearLayout.VERTICAL);
		ll_game.setGravity(Gravity.CENTER_HORIZONTAL);
		ll_game.setBackgroundResource(R.drawable.background0);

		tv_score = new TextView(this);
		tv_score.setText("" + score);
		tv_score.setTypeface(Typeface.createFromAsset(getAssets(), "goodtimesrg.ttf"));
		tv_score.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
		tv_score.setTextColor(Color.parseColor("#FFFFFF"));
		tv_score.setShadowLayer(4, 0, 0, Color.parseColor("#000000"));
		ll_game.addView(tv_score);

		im_flag = new ImageView(this);
		im_flag.setAdjustViewBounds(true);
		ll_game.addView(im_flag);

		ll_names = new LinearLayout(this);
		ll_names.setOrientation(LinearLayout.VERTICAL);
		ll_game.addView(ll_names);
		setContentView(ll_game);

		showFlag();
	}

	/**
	 * Shows the flag of the current question and its names, or ends the game after the last one.
	 */
	void showFlag() {
		if (current >= questions.size()) {
			saveScore();
			finish();
			return;
		}
		final TreeMap<String, Object> country = questions.get(current);
		im_flag.setImageResource(getResources().getIdentifier("flag_" + country.get(MainActivity.CODE), "drawable", getPackageName()));

		// The country's own name and game_id others, so level 1 offers 2 names and level 7 offers 8.
		ArrayList<TreeMap<String, Object>> others = new ArrayList<TreeMap<String, Object>>(MainActivity.myCountryBooks);
		others.remove(country);
		Collections.shuffle(others);
		ArrayList<TreeMap<String, Object>> names = new ArrayList<TreeMap<String, Object>>(others.subList(0, Math.min(game_id, others.size())));
		names.add(country);
		Collections.shuffle(names);

		ll_names.removeAllViews();
		for (final TreeMap<String, Object> name : names) {
			Button button = new Button(this);
			button.setText(name.get(MainActivity.SHORT).toString());
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					if (name == country) {
						score++;
						tv_score.setText("" + score);
					}
					current++;
					showFlag();
				}
			});
			ll_names.addView(button);
		}
	}

	/**
	 * Writes the score to the level's row in scores when it beats the stored best.
	 */
	void saveScore() {
		SQLiteDatabase myDb = openOrCreateDatabase("guesstheflag", MODE_PRIVATE, null);
		String[] bindArgs = new String[]{"" + game_id};
		Cursor cursor = myDb.rawQuery("SELECT score FROM scores WHERE type_of_game=?", bindArgs);
		cursor.moveToFirst();
		int best = Integer.parseInt(cursor.getString(0));
		cursor.close();
		if (score > best) {
			ContentValues values = new ContentValues();
			values.put("score", "" + score);
			myDb.update("scores", values, "type_of_game=?", bindArgs);
		}
		myDb.close();
	}
}
