/*
 * Builds the game's main menu and keeps its two SQLite stores in step. On creation it makes sure a
 * bundled "countries" database sits in the app's databases folder, copying it from the assets when
 * it is absent or its stored version differs. It also opens a small user database holding best
 * scores and language settings. It then chooses the language, applies it as the locale, and stacks
 * image tiles for the total score, the seven games and a language selector into a scroll view,
 * plus an ad banner. A background task then loads country names in the chosen language into static
 * lists. Tile clicks play a zoom animation and then open a game or the language dialog. The
 * is_pressed flag blocks repeated taps, and onResume redraws any scores that changed.
 */
package com.mirario.game.guesstheflag;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TreeMap;

/**
 * Fields such as Db, myDb, myDbHelper and cursor are shared by onCreate, onResume, my_SetTitle,
 * the click callbacks and DownloadTask. Each of these reassigns them, opening a fresh helper and
 * closing it when done, so no handle is expected to stay open between calls.
 */
public class MainActivity extends AppCompatActivity {
	/**
	 * Handle on the bundled countries database. It is reassigned in onCreate, in the language
	 * dialog and in DownloadTask.
	 */
	SQLiteDatabase Db;
	/**
	 * Helper for the user database with the env and scores tables. Most methods replace it with a
	 * new instance before use.
	 */
	myDataBaseHelper myDbHelper;
	SQLiteDatabase myDb;
	/**
	 * Scratch values for the overlay position of a label. Every layout listener writes them just
	 * before use, so they carry nothing between listeners.
	 */
	private int X_best, Y_best;
	/**
	 * Index 0 holds the sum of games 1 to 7, and indexes 1 to 7 hold each game's stored best
	 * score. For example, scores of 12 for game 3 and 8 for game 5, with the rest at 0, give
	 * best[0] = 20.
	 */
	int[] best;
	/**
	 * Shared cursor, reused by each query in turn. Every use closes it before the next query
	 * assigns it again.
	 */
	Cursor cursor;
	/**
	 * Vertical container inside the scroll view. my_SetTitle appends one tile to it per call, so
	 * it must exist before the first my_SetTitle call.
	 */
	LinearLayout ll_games_buttons;
	DataBaseHelper DbHelper;

	DownloadTask asyncTask;

	/**
	 * Set to true by createDataBase when the stored database version differs from the bundled one
	 * and a fresh copy is made.
	 */
	public boolean dbUpdate = false;

	public static final String BOOKKEY_ABC = "authorsABC";
	public static final String FULL = "fullname";

	public static TreeMap<String, Object> hm = null;
	/**
	 * Last record map built by DownloadTask.doInBackground.
	 */
	public static TreeMap<String, Object> etalon_hm = null;
	/**
	 * Filled on the worker thread with one map per country (name, full name, code), in the order
	 * of the localized name.
	 */
	public static ArrayList<TreeMap<String, Object>> etalon_myCountryBooks = new ArrayList<TreeMap<String, Object>>();
	public static ArrayList<TreeMap<String, Object>> user_myCountryBooks = new ArrayList<TreeMap<String, Object>>();
	public static ArrayList<TreeMap<String, Object>> etalon_enBooks = new ArrayList<TreeMap<String, Object>>();
	public static final String INDEXKEY = "authorsABCindex";

	String versionName;
	public static final String SHORT = "name";
	public static final String CODE = "code";

	public static final ArrayList<TreeMap<String, Object>> myCountryBooksABC = new ArrayList<TreeMap<String, Object>>();
	/**
	 * Copy of etalon_myCountryBooks made on the UI thread in onPostExecute, holding string values
	 * under SHORT, FULL and CODE.
	 */
	public static final ArrayList<TreeMap<String, Object>> myCountryBooks = new ArrayList<TreeMap<String, Object>>();
	public static final ArrayList<TreeMap<String, Object>> enBooksABC = new ArrayList<TreeMap<String, Object>>();
	Cursor env;
	String db_version;
	/**
	 * Dismissed by onPostExecute when it is non-null.
	 */
	public ProgressDialog pd = null;
	Object data = null;
	int TotalCountries;
	Cursor countries;
	/**
	 * Set by the first tap on a clickable tile, so further taps start no second animation. It is
	 * cleared in onResume and when the language dialog ends.
	 */
	boolean is_pressed = false;

	/**
	 * language_name is the display name of the active language, and my_SetTitle compares it with
	 * "English" to pick tile images. language_default_name is the name shown for the device's own
	 * language.
	 */
	String language_name, language_default_name;

	/**
	 * Device language code, offered as the first "System Default" entry in the language dialog.
	 */
	String language_default;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_adv);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar!=null){ actionBar.hide();} // Hide top bar

		//Let's count the density
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;

		// Created here but started only at the end of onCreate, after the database work below has
		// finished and closed its handles.
		asyncTask = new DownloadTask();

		try {
			// The constructor already copies the asset database when the file is absent, or opens
			// it read-write when it is present.
			DbHelper = new DataBaseHelper(this);
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {

			// When the file exists, this compares its stored version with the bundled version
			// string and recopies on a mismatch. A copy failure ends the app with an Error.
			DbHelper.createDataBase();

		} catch (IOException e) {

			throw new Error("Unable to create database");

		}
		try {

			DbHelper.openDataBase();

		} catch (SQLException sqle) {

			throw sqle;

		}

		// A second handle, obtained through SQLiteOpenHelper, used for the language lookups below.
		Db = DbHelper.getReadableDatabase();

		// Eight slots: the total at index 0 and one per game for ids 1 to 7.
		best = new int[8];
		best[0] = 0;

		myDbHelper = new myDataBaseHelper(this);
		myDb = myDbHelper.getWritableDatabase();

		// Reads each game's score, or inserts a row with score "0" when none exists. This
		// guarantees one row per game, which onResume relies on because it reads row 1 to 7
		// without checking the count. On a first run all seven rows are inserted and best[0] stays
		// 0.
		for (int i = 1; i <= 7; i++) {
			//We check the availability of the string
			cursor = myDb.rawQuery("SELECT count (*) FROM scores WHERE type_of_game='" + i + "'", null);
			cursor.moveToFirst();
			int numRows = cursor.getInt(0);
			cursor.close();
			if (numRows != 0) {
				//Read rows from the table
				String[] bindArgs = new String[]{"" + i};

				cursor = myDb.rawQuery("SELECT score FROM scores WHERE type_of_game=?", bindArgs);
				cursor.moveToFirst();

				// The score is read as text and parsed, because the rows are inserted with string
				// values such as "0".
				best[i] = Integer.parseInt(cursor.getString(0));
				best[0] = best[0] + best[i];
				cursor.close();
			} else {
				//Add new scores for this level
				ContentValues values = new ContentValues();
				values.put("type_of_game", "" + i);
				values.put("score", "0");
				best[i] = 0;
				myDb.insert("scores", null, values);
			}
		}


		//Choose language
		cursor = myDb.rawQuery("SELECT count (*) FROM env WHERE var='lang'", null);
		cursor.moveToFirst();
		int numLang = cursor.getInt(0);
		cursor.close();
		// The device's own language: setLocale below changes Locale's default for this process.
		String language_code = Resources.getSystem().getConfiguration().locale.getLanguage();

		//Get default code
		language_default = language_code;
		//Get default language name
		cursor = Db.rawQuery("SELECT langname FROM languages WHERE lang='" + language_default + "'", null);
		// A device language that the languages table lacks is named by the device itself.
		language_default_name = cursor.moveToFirst() ? cursor.getString(0) : new Locale(language_default).getDisplayLanguage();
		cursor.close();
		// On a first start the device language is stored when the languages table has it, and
		// otherwise "en" is stored. For example, a device set to a language missing from the table
		// stores "en". lang_auto is stored as "0", meaning "follow the system".
		if (numLang == 0) {
			//Then it's the first start of the program
			//Let's check whether we have the language provided by the program
			cursor = Db.rawQuery("SELECT count (*) FROM languages WHERE lang='" + language_code + "'", null);
			cursor.moveToFirst();
			int langRows = cursor.getInt(0);
			cursor.close();
			//If there is no such language, define English
			if (langRows == 0) language_code = "en";

			ContentValues values = new ContentValues();
			values.put("var", "lang");
			values.put("value", "" + language_code);
			myDb.insert("env", null, values);
			values.clear();

			values.put("var", "lang_auto");
			values.put("value", "0");
			myDb.insert("env", null, values);
		} else {
			// On later starts, lang_auto "0" re-derives the code from the device each time, so a
			// changed device language takes effect. Any other value means the user picked a
			// language in the dialog, and that stored code is used.
			cursor = myDb.rawQuery("SELECT value FROM env WHERE var='lang_auto'", null);
			cursor.moveToFirst();
			String language_code_auto = cursor.getString(0);
			cursor.close();
			if (language_code_auto.equals("0")) {
				//Let's check whether we have the language provided by the program
				cursor = Db.rawQuery("SELECT count (*) FROM languages WHERE lang='" + language_code + "'", null);
				cursor.moveToFirst();
				int langRows = cursor.getInt(0);
				cursor.close();
				//If there is no such language, define English
				if (langRows == 0) language_code = "en";

				ContentValues values = new ContentValues();
				String where = "var='lang'";
				values.put("value", "" + language_code);
				myDb.update("env", values, where, null);
			} else {
				cursor = myDb.rawQuery("SELECT value FROM env WHERE var='lang'", null);
				cursor.moveToFirst();
				language_code = cursor.getString(0);
				cursor.close();
			}
		}
		// The code was either checked against the languages table above or read from that table
		// when chosen in the dialog, so moveToFirst finds its row.
		cursor = Db.rawQuery("SELECT langname FROM languages WHERE lang='" + language_code + "'", null);
		cursor.moveToFirst();
		language_name = cursor.getString(0);
		System.out.println("language_name = " + language_name);
		cursor.close();

		// All four handles are closed before the UI is built. my_SetTitle and DownloadTask open
		// their own.
		DbHelper.close();
		Db.close();
		myDbHelper.close();
		myDb.close();

		// Resources fetched after this call, such as the app name and the contN strings, come in
		// the chosen language.
		setLocale(language_code);


		//Now we set the background depending on the phone
		LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);

		BitmapDrawable navigationBackground = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.background0));

		// setBackground exists from API 16 (JELLY_BEAN) onward, and older devices need
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			ll_back.setBackgroundDrawable(navigationBackground);
		} else {
			ll_back.setBackground(navigationBackground);
		}


		// Put SCROLL and VIEW
		ScrollView sv_chord = (ScrollView) findViewById(R.id.sv_chord);

		//First Vertical
		ll_games_buttons = new LinearLayout(getBaseContext());
		ll_games_buttons.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lp.setMargins(0, 0, 0, 0);
		ll_games_buttons.setLayoutParams(lp);
		sv_chord.addView(ll_games_buttons);

		//This is to prevent scaling images
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inSampleSize = 1;
		//Find out the width of the current device
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		// Spacing is a fiftieth of the screen width. For example, a 1080 px wide screen gives a 21
		// px margin.
		int margin = (width /50);

		//Here we sort out the buttons
		RelativeLayout RL = new RelativeLayout(getBaseContext());

		// English shows the title image alone, padded above and below. Other languages show the
		// title_lang image followed by a separate line with the localized app name.
		if (language_code.equals("en")) {
			//Create Logo
			RL.setPadding(0, margin, 0, margin);
			ll_games_buttons.addView(RL);
			final ImageView im_title = new ImageView(getBaseContext());

			//Combine layers
			Bitmap layers_preview_total;
			layers_preview_total = BitmapFactory.decodeResource(getResources(), R.drawable.title, o);
			// The decoded bitmap is drawn into a new ARGB_8888 bitmap and then recycled, so the
			// ImageView holds only the copy.
			final Bitmap drawnBitmap = Bitmap.createBitmap(
					layers_preview_total.getWidth(),
					layers_preview_total.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas1 = new Canvas(drawnBitmap);
			canvas1.drawBitmap(layers_preview_total, 0, 0, null);
			layers_preview_total.recycle();

			//Load the image
			im_title.setImageBitmap(drawnBitmap);
			im_title.setAdjustViewBounds(true);
			im_title.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			RL.addView(im_title);
		} else {
			//Create Logo
			RL.setPadding(0, margin, 0, 0);
			ll_games_buttons.addView(RL);
			final ImageView im_title = new ImageView(getBaseContext());


			//Combine layers
			Bitmap layers_preview_total;
			layers_preview_total = BitmapFactory.decodeResource(getResources(), R.drawable.title_lang, o);
			final Bitmap drawnBitmap = Bitmap.createBitmap(
					layers_preview_total.getWidth(),
					layers_preview_total.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas1 = new Canvas(drawnBitmap);
			canvas1.drawBitmap(layers_preview_total, 0, 0, null);
			layers_preview_total.recycle();

			//Load the image
			im_title.setImageBitmap(drawnBitmap);
			im_title.setAdjustViewBounds(true);
			im_title.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			RL.addView(im_title);

			RelativeLayout RL1 = new RelativeLayout(getBaseContext());
			// The bottom padding is doubled here because this text row ends the title block. For
			// example, 42 px on a 1080 px screen.
			RL1.setPadding(0, 0, 0, margin*2);
			ll_games_buttons.addView(RL1);

			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			final TextView tv_title = new TextView(getBaseContext());
			tv_title.setText(R.string.app_name);
			// This starting size is only provisional. The layout listener below replaces it once
			// the image height is known.
			tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (tv_title.getTextSize()* 1.25));
			tv_title.setTextColor(Color.parseColor("#FFFFFF"));
			tv_title.setTypeface(null, Typeface.BOLD);
			tv_title.setGravity(Gravity.CENTER_HORIZONTAL);
			tv_title.setLayoutParams(params1);
			ViewTreeObserver vto_1 = tv_title.getViewTreeObserver();
			// Runs after layout, when the title image has a height, and sets the text to height /
			// 2.5. For example, a 200 px image gives 80 px text. It then removes itself so it runs
			// only once, using removeOnGlobalLayoutListener from API 16 onward and the older
			// method below that.
			vto_1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, im_title.getHeight()/2.5f);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						tv_title.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					} else {
						tv_title.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
				}
			});
			RL1.addView(tv_title);
		}
		//Display best scores
		my_SetTitle(0);
		my_SetTitle(1);
		my_SetTitle(2);
		my_SetTitle(3);
		my_SetTitle(4);
		my_SetTitle(5);
		my_SetTitle(6);
		my_SetTitle(7);
		my_SetTitle(8);

		// The testing string must parse as an int. A value of 1 hides the ad container, though the
		// banner is still initialized and requested below.
		int testing = Integer.parseInt(getResources().getString(R.string.testing));
		//If some kind of test is on, then disable advertising
		if (testing == 1) {
			LinearLayout ll_adv = (LinearLayout) findViewById(R.id.ll_adv);
			ll_adv.setVisibility(View.GONE);
		}
		MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.admob_publisher_id));
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// doInBackground does not read its arguments, so this string has no effect on the load.
		asyncTask.execute("Any parameters my download task needs here");

	}

	/**
	 * Lets the first onResume, which directly follows onCreate, skip the refresh, because onCreate
	 * has just drawn current scores.
	 */
	public boolean resumeHasRun = false;
	@Override
	protected void onResume() {
		super.onResume();
		// Clears the tap guard so tiles respond again after returning from GameActivity.
		is_pressed = false;
		if (!resumeHasRun) {
			resumeHasRun = true;
		} else {
			System.out.println(" ============================== Resume");
			myDbHelper = new myDataBaseHelper(this);
			myDb = myDbHelper.getWritableDatabase();

			// Sums the seven stored scores, giving the value the total tile (textview0) should
			// show.
			int total_score = 0;
			for (int i = 1; i <= 7; i++) {
				//Read rows from the table
				String[] bindArgs = new String[]{""+i};
				cursor = myDb.rawQuery("SELECT score FROM scores WHERE type_of_game=?", bindArgs);
				cursor.moveToFirst();
				int score = Integer.parseInt(cursor.getString(0));
				cursor.close();
				total_score += score;
			}

			//Now let's check how many and which levels have changed and update the score
			for (int i = 1; i <= 7; i++) {
				// Finds the score label by the id name textviewN that my_SetTitle assigned.
				TextView textView = (TextView) findViewById(getResources().getIdentifier("textview" + i, "id", getPackageName()));
				String old_score = textView.getText().toString();

				//Read rows from the table
				String[] bindArgs = new String[]{""+i};
				cursor = myDb.rawQuery("SELECT score FROM scores WHERE type_of_game=?", bindArgs);
				cursor.moveToFirst();
				String new_score = cursor.getString(0);
				cursor.close();
				// Only a changed label is restyled and repositioned, because a new number changes
				// the label width and so its centred position.
				if (!old_score.equals(new_score)) {
					textView.setText(""+new_score);
					textView.setShadowLayer(4, 0, 0, Color.parseColor("#000000"));
					SpannableString wordtoSpan = new SpannableString(textView.getText());
					wordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, wordtoSpan.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
					textView.setText(wordtoSpan);
					textView.setGravity(Gravity.CENTER);
					final ImageView im_game = (ImageView) findViewById(getResources().getIdentifier("imageview" + i, "id", getPackageName()));
					ViewTreeObserver vto = im_game.getViewTreeObserver();
					vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@SuppressWarnings("deprecation")
						@Override
						public void onGlobalLayout() {
							final int width = im_game.getMeasuredWidth();
							final int height = im_game.getMeasuredHeight();
							// (width - height) / 2 + height equals width / 2 + height / 2, and
							// subtracting half the label width centres the label on that point.
							// For example, with a 1000 × 300 tile and a 100 px label, X = 650 - 50
							// = 600 and Y = 45.
							X_best = (width - height) / 2 + height - (textView.getWidth()/2);
							Y_best = (int) (height * 0.15);

							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.WRAP_CONTENT,
									RelativeLayout.LayoutParams.WRAP_CONTENT);
							params.setMargins(X_best, Y_best, 0, 0);
							textView.setLayoutParams(params);

							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
								im_game.getViewTreeObserver().removeOnGlobalLayoutListener(this);
							} else {
								im_game.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							}
						}
					});

				}
			}


			// The total tile is handled apart from the loop because its value is the computed sum,
			// not a stored row.
			TextView textView = (TextView) findViewById(getResources().getIdentifier("textview" + 0, "id", getPackageName()));
			String old_score = textView.getText().toString();
			if (!old_score.equals(""+total_score)) {
				textView.setText(""+total_score);
				textView.setShadowLayer(4, 0, 0, Color.parseColor("#000000"));
				SpannableString wordtoSpan = new SpannableString(textView.getText());
				wordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, wordtoSpan.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				textView.setText(wordtoSpan);
				textView.setGravity(Gravity.CENTER);
				final ImageView im_game = (ImageView) findViewById(getResources().getIdentifier("imageview" + 0, "id", getPackageName()));
				ViewTreeObserver vto = im_game.getViewTreeObserver();
				vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						final int width = im_game.getMeasuredWidth();
						final int height = im_game.getMeasuredHeight();
						X_best = (width - height) / 2 + height - (textView.getWidth()/2);
						Y_best = (int) (height * 0.15);

						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						params.setMargins(X_best, Y_best, 0, 0);
						textView.setLayoutParams(params);

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							im_game.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						} else {
							im_game.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}
					}
				});

			}
			myDbHelper.close();
			myDb.close();
		}
	}

	/**
	 * Changes both the JVM default locale and the base context's resource configuration. Views
	 * already showing text keep it, and only strings loaded afterwards change.
	 */
	private void setLocale(String localeCode) {
		Locale locale = new Locale(localeCode);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
	}


	/**
	 * Builds one tile, an image with overlaid text, and appends it to ll_games_buttons. game_id
	 * selects the content: 8 shows the language name, and any other id shows best[game_id]. The
	 * second switch attaches the click behaviour, and tile 0 gets none. The language code is read
	 * from env on each call, so ll_games_buttons and language_name must be set beforehand.
	 */
	public void my_SetTitle(int game_id) {

		myDbHelper = new myDataBaseHelper(this);
		myDb = myDbHelper.getWritableDatabase();
		String[] bindArgs = new String[]{"lang"};
		cursor = myDb.rawQuery("SELECT value FROM env WHERE var=?", bindArgs);
		cursor.moveToFirst();
		final String language_code = cursor.getString(0);
		cursor.close();
		myDbHelper.close();
		myDb.close();

		//Find out the width of the current device
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int margin = (width /50);
		//This is to prevent scaling images
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inSampleSize = 1;

		RelativeLayout RL2 = new RelativeLayout(this);
		RL2.setPadding(margin, 0, margin, margin);
		ll_games_buttons.addView(RL2);
		final ImageView im_game = new ImageView(this);
		// The id is looked up by the name imageviewN, so onResume can find this view again with
		// findViewById.
		im_game.setId(getResources().getIdentifier("imageview" + game_id, "id", getPackageName()));
		Bitmap layers_preview_total2;
		// The choice is made by the display name, not the code, between drawable gameN for English
		// and gameN_lang for every other language.
		if (language_name.equals("English")) {
			layers_preview_total2 = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("com.mirario.game.guesstheflag:drawable/game" + game_id, null, null), o);
		} else {
			layers_preview_total2 = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("com.mirario.game.guesstheflag:drawable/game" + game_id + "_lang", null, null), o);
		}
		final Bitmap drawnBitmap = Bitmap.createBitmap(
				layers_preview_total2.getWidth(),
				layers_preview_total2.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas2 = new Canvas(drawnBitmap);
		canvas2.drawBitmap(layers_preview_total2, 0, 0, null);
		layers_preview_total2.recycle();

		//Load the image
		im_game.setImageBitmap(drawnBitmap);
		im_game.setAdjustViewBounds(true);
		im_game.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		RL2.addView(im_game);

		//Create the actual numbers here
		final TextView textView;
		// Case 8 shows the language name. The default case shows the score in the asset font and
		// gives the label the id textviewN.
		switch (game_id) {
			case 8:
				textView = new TextView(getBaseContext());
				textView.setText("" + language_name);
				textView.setShadowLayer(4, 0, 0, Color.parseColor("#000000"));
				SpannableString wordtoSpan = new SpannableString(textView.getText());
				wordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, wordtoSpan.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				textView.setText(wordtoSpan);
				textView.setGravity(Gravity.CENTER);
				textView.setTypeface(null, Typeface.BOLD);
				ViewTreeObserver vto = im_game.getViewTreeObserver();
				// Sizing and placing are done in two stages. The first listener sets the text size
				// from the image height (/4). A second listener on the text then waits for it to
				// be re-measured, so that textView.getWidth() reflects the new size when the
				// position is computed.
				vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, im_game.getHeight()/4f);
						ViewTreeObserver vto = textView.getViewTreeObserver();
						vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
							@SuppressWarnings("deprecation")
							@Override
							public void onGlobalLayout() {
								final int width = im_game.getMeasuredWidth();
								final int height = im_game.getMeasuredHeight();
								X_best = (width - height) / 2 + height - (textView.getWidth()/2);
								Y_best = (int) (height * 0.1);

								RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.WRAP_CONTENT,
										RelativeLayout.LayoutParams.WRAP_CONTENT);
								// For ar, ur, iw and fa the label is placed by a right margin of
								// |X_best - height|. This leaves the same gap on the right that
								// the left-margin layout leaves. For example, a 1000 × 300 tile
								// with a 100 px label gives X_best = 600, so the label spans 600
								// to 700, and the right margin is 300.
								if (language_code.equals("ar") || language_code.equals("ur") || language_code.equals("iw")|| language_code.equals("fa")) {
									params.setMargins(0, Y_best, Math.abs(X_best - height), 0);
								} else {
									params.setMargins(X_best, Y_best, 0, 0);
								}
								textView.setLayoutParams(params);

								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
									textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
								} else {
									textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
								}
							}
						});

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							im_game.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						} else {
							im_game.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}
					}
				});
				RL2.addView(textView);

				//If the language is not English, add the second line
				if (!language_code.equals("en")) {
					//Add "Language" title
					final TextView textView2 = new TextView(getBaseContext());
					textView2.setText(R.string.language);

					textView2.setShadowLayer(4, 0, 0, Color.parseColor("#000000"));
					SpannableString wordtoSpan2 = new SpannableString(textView2.getText());
					wordtoSpan2.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, wordtoSpan2.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
					textView2.setText(wordtoSpan2);
					textView2.setTypeface(null, Typeface.BOLD);
					textView2.setGravity(Gravity.CENTER);

					ViewTreeObserver vto2 = im_game.getViewTreeObserver();
					vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@SuppressWarnings("deprecation")
						@Override
						public void onGlobalLayout() {
							// The second line is a fifth of the image height. For example, 300 px
							// gives 60 px.
							textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, im_game.getHeight()/5f);
							ViewTreeObserver vto2 = textView2.getViewTreeObserver();
							vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
								@SuppressWarnings("deprecation")
								@Override
								public void onGlobalLayout() {
									final int width = im_game.getMeasuredWidth();
									final int height = im_game.getMeasuredHeight();
									X_best = (width - height) / 2 + height - (textView2.getWidth()/2);
									Y_best = (int) (height * 0.52);

									RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
											RelativeLayout.LayoutParams.WRAP_CONTENT,
											RelativeLayout.LayoutParams.WRAP_CONTENT);
									if (language_code.equals("ar") || language_code.equals("ur") || language_code.equals("iw")|| language_code.equals("fa")) {
										params.setMargins(0, Y_best, Math.abs(X_best - height), 0);
									} else {
										params.setMargins(X_best, Y_best, 0, 0);
									}
									textView2.setLayoutParams(params);

									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
										textView2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
									} else {
										textView2.getViewTreeObserver().removeGlobalOnLayoutListener(this);
									}
								}
							});

							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
								im_game.getViewTreeObserver().removeOnGlobalLayoutListener(this);
							} else {
								im_game.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							}
						}
					});
					RL2.addView(textView2);
				}
				break;
			default:
				textView = new TextView(getBaseContext());

				textView.setId(getResources().getIdentifier("textview" + game_id, "id", getPackageName()));
				textView.setText("" + best[game_id]);
				// The font is loaded from the assets anew for every score tile.
				Typeface typeFace = Typeface.createFromAsset(getAssets(),"goodtimesrg.ttf");
				textView.setTypeface(typeFace);

				textView.setShadowLayer(4, 0, 0, Color.parseColor("#000000"));
				SpannableString wordtoSpan3 = new SpannableString(textView.getText());
				wordtoSpan3.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, wordtoSpan3.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				textView.setText(wordtoSpan3);
				textView.setGravity(Gravity.CENTER);
				ViewTreeObserver vto3 = im_game.getViewTreeObserver();
				vto3.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						// Score text is the image height / 3.75. For example, a 300 px image gives
						// 80 px digits.
						textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, im_game.getHeight()/3.75f);
						ViewTreeObserver vto3 = textView.getViewTreeObserver();
						vto3.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
							@SuppressWarnings("deprecation")
							@Override
							public void onGlobalLayout() {
								final int width1 = im_game.getMeasuredWidth();
								final int height1 = im_game.getMeasuredHeight();
								X_best = (width1 - height1) / 2 + height1 - textView.getWidth()/2;
								Y_best = (int) (height1 * 0.15);

								RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.WRAP_CONTENT,
										RelativeLayout.LayoutParams.WRAP_CONTENT);
								if (language_code.equals("ar") || language_code.equals("ur") || language_code.equals("iw")|| language_code.equals("fa")) {
									params.setMargins(0, Y_best, Math.abs(X_best - height1), 0);
								} else {
									params.setMargins(X_best, Y_best, 0, 0);
								}
								textView.setLayoutParams(params);

								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
									textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
								} else {
									textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
								}
							}
						});

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							im_game.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						} else {
							im_game.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}
					}
				});
				RL2.addView(textView);

				//If the language is not English, add the second line
				if (!language_code.equals("en")) {
					//Add the game title
					final TextView textView2 = new TextView(getBaseContext());
					// The game title string is looked up by the name contN, so every game id needs
					// a matching string resource.
					textView2.setText(getResources().getIdentifier("cont" + game_id, "string", getPackageName()));

					textView2.setShadowLayer(4, 0, 0, Color.parseColor("#000000"));
					SpannableString wordtoSpan4 = new SpannableString(textView2.getText());
					wordtoSpan4.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, wordtoSpan4.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
					textView2.setText(wordtoSpan4);
					textView2.setTypeface(null, Typeface.BOLD);
					textView2.setGravity(Gravity.CENTER);


					ViewTreeObserver vto4 = im_game.getViewTreeObserver();
					vto4.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@SuppressWarnings("deprecation")
						@Override
						public void onGlobalLayout() {
							textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, im_game.getHeight()/5f);
							ViewTreeObserver vto4 = textView2.getViewTreeObserver();
							vto4.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
								@SuppressWarnings("deprecation")
								@Override
								public void onGlobalLayout() {
									final int width1 = im_game.getMeasuredWidth();
									final int height1 = im_game.getMeasuredHeight();
									X_best = (width1 - height1) / 2 + height1 - (textView2.getWidth()/2);
									Y_best = (int) (height1 * 0.52);

									RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
											RelativeLayout.LayoutParams.WRAP_CONTENT,
											RelativeLayout.LayoutParams.WRAP_CONTENT);
									if (language_code.equals("ar") || language_code.equals("ur") || language_code.equals("iw")|| language_code.equals("fa")) {
										params.setMargins(0, Y_best, Math.abs(X_best - height1), 0);
									} else {
										params.setMargins(X_best, Y_best, 0, 0);
									}
									textView2.setLayoutParams(params);

									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
										textView2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
									} else {
										textView2.getViewTreeObserver().removeGlobalOnLayoutListener(this);
									}
								}
							});

							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
								im_game.getViewTreeObserver().removeOnGlobalLayoutListener(this);
							} else {
								im_game.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							}
						}
					});
					RL2.addView(textView2);
				}
				break;
		}

		// Tile 0 (the total) gets no click handler. Tile 8 opens the language dialog once its zoom
		// animation ends. Every other tile starts GameActivity.
		switch (game_id) {
			case 0:

				break;
			case 8:
				final Animation anim_zoom_lang = AnimationUtils.loadAnimation(this, R.anim.menu_item_zoom_game);
				RL2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						// The tap guard stops a second tap from restarting the animation, and so
						// from opening the dialog twice.
						if (!is_pressed) {
							is_pressed = true;
							RL2.startAnimation(anim_zoom_lang);
						}
					}
				});

				anim_zoom_lang.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation arg0) {
					}

					@Override
					public void onAnimationRepeat(Animation arg0) {

					}

					@Override
					public void onAnimationEnd(Animation arg0) {

						//Read info about languages LANG + LANGNAME
						Db = DbHelper.getWritableDatabase();
						cursor = Db.rawQuery("SELECT count (*) FROM languages", null);
						cursor.moveToFirst();
						final int total_languages = cursor.getInt(0);

						CharSequence[][] items_temp = new CharSequence[2][total_languages + 1];

						items_temp[0][0] = "System Default (" + language_default_name + ")";
						items_temp[1][0] = language_default;
						cursor.close();

						cursor = Db.rawQuery("SELECT langname, lang FROM languages ORDER BY langname", null);
						cursor.moveToFirst();

						//Now we find the language that is now in the system and display it correctly
						int radiobutton_index = -1;

						// Marks the radio button of the active code while copying each language
						// row.
						for (int i = 1; i < total_languages + 1; i++) {
							items_temp[0][i] = cursor.getString(0);
							items_temp[1][i] = cursor.getString(1);
							if (language_code.equals(items_temp[1][i]))
								radiobutton_index = i;
							if (i != total_languages + 1)cursor.moveToNext();
						}
						cursor.close();
						DbHelper.close();
						Db.close();


						myDbHelper = new myDataBaseHelper(MainActivity.this);
						myDb = myDbHelper.getWritableDatabase();
						cursor = myDb.rawQuery("SELECT value FROM env WHERE var='lang_auto'", null);
						cursor.moveToFirst();
						String language_code_auto = cursor.getString(0);
						cursor.close();
						myDbHelper.close();
						myDb.close();

						// When following the system, slot 0 is checked even if the device language
						// also appears further down the list.
						if (language_code_auto.equals("0")) {
							radiobutton_index = 0;
						}

						//Creating AlertDialog
						final CharSequence[][] items = items_temp;
						myDbHelper = new myDataBaseHelper(MainActivity.this);
						myDb = myDbHelper.getWritableDatabase();
						// Resets the pending choice to -1, inserting the row on first use, so that
						// pressing Yes without a selection keeps the current language.
						String[] bindArgs = new String[]{"lang_click_temp"};
						cursor = myDb.rawQuery("SELECT count (*) FROM env WHERE var=?", bindArgs);
						cursor.moveToFirst();
						int lang_click_count = cursor.getInt(0);
						cursor.close();

						if (lang_click_count != 0) {
							ContentValues values = new ContentValues();
							String where = "var='lang_click_temp'";
							values.put("value", "" + -1);
							myDb.update("env", values, where, null);
						} else {
							ContentValues values = new ContentValues();
							values.clear();
							values.put("var", "lang_click_temp");
							values.put("value", "" + -1);
							myDb.insert("env", null, values);
						}
						myDbHelper.close();
						myDb.close();

						AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
						builder.setTitle(getResources().getString(R.string.language) + " (Language)");
						// Each selection is written to the env row at once rather than held in a
						// field, and the Yes handler reads it back.
						builder.setSingleChoiceItems(items[0], radiobutton_index, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int item) {
								myDbHelper = new myDataBaseHelper(MainActivity.this);
								myDb = myDbHelper.getWritableDatabase();
								ContentValues values = new ContentValues();
								String where = "var='lang_click_temp'";
								values.put("value", "" + item);
								myDb.update("env", values, where, null);
								myDbHelper.close();
								myDb.close();

							}
						});
						// Stores the chosen code as 'lang' and sets lang_auto to "0" for slot 0 or
						// "1" otherwise. It then applies the locale and relaunches the app through
						// its launch intent with FLAG_ACTIVITY_CLEAR_TOP, so every tile is rebuilt
						// in the new language.
						builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								myDbHelper = new myDataBaseHelper(MainActivity.this);
								myDb = myDbHelper.getWritableDatabase();

								String[] bindArgs = new String[]{"lang_click_temp"};
								cursor = myDb.rawQuery("SELECT value FROM env WHERE var=?", bindArgs);
								cursor.moveToFirst();
								int lang_click_item = cursor.getInt(0);
								cursor.close();

								//Nothing was chosen, keep the current language
								if (lang_click_item < 0) {
									myDbHelper.close();
									myDb.close();
									is_pressed = false;
									return;
								}

								ContentValues values = new ContentValues();
								String where = "var='lang'";
								values.put("value", "" + items[1][lang_click_item]);
								myDb.update("env", values, where, null);

								ContentValues values2 = new ContentValues();
								String where2 = "var='lang_auto'";
								if (lang_click_item == 0) {
									values2.put("value", "0");
								} else {
									values2.put("value", "1");
								}

								myDb.update("env", values2, where2, null);
								myDbHelper.close();
								myDb.close();
								is_pressed = false;
								setLocale(items[1][lang_click_item].toString());
								Intent i = getBaseContext().getPackageManager()
										.getLaunchIntentForPackage(getBaseContext().getPackageName());
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(i);
							}
						});
						// Closing the dialog by No or by cancelling only releases the tap guard,
						// and the stored language stays as it was.
						builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								is_pressed = false;
							}
						});
						builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								is_pressed = false;
							}
						});
						AlertDialog alert = builder.create();
						alert.show();
					}
				});
				break;
			default:
				final Animation anim_zoom_game = AnimationUtils.loadAnimation(this, R.anim.menu_item_zoom_game);
				RL2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						if (!is_pressed) {
							is_pressed = true;
							RL2.startAnimation(anim_zoom_game);
						}
					}
				});

				anim_zoom_game.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation arg0) {
					}

					@Override
					public void onAnimationRepeat(Animation arg0) {

					}

					@Override
					public void onAnimationEnd(Animation arg0) {
						// The game id travels as the extra "game_id", with request code 10. Scores
						// the game stores are shown when onResume runs on return.
						Intent intent = new Intent();
						intent.putExtra("game_id", game_id);
						intent.setClass(MainActivity.this, GameActivity.class);
						startActivityForResult(intent, 10);
					}
				});
				break;
		}

	}

	/**
	 * Opens the user database "guesstheflag" at schema version 1. It creates the env key/value
	 * table (keys lang, lang_auto, lang_click_temp) and the scores table on first open.
	 */
	public class myDataBaseHelper extends SQLiteOpenHelper {

		private static final String DB_NAME = "guesstheflag";
		private SQLiteDatabase myDataBase;
		final Context myContext;
		String DB_PATH = MainActivity.this.getFilesDir().getParent() + "/databases/";

		/*Constructor
		* Takes and keeps a reference of the passed context in order to access to the application assets and resources.
		* @param context
		*/

		public myDataBaseHelper(Context context) {

			super(context, DB_NAME, null, 1);
			myContext = context;
		}

		/*Open the database, so we can query it*/
		public void openDataBase() throws SQLException {
			String DB_PATH = MainActivity.this.getFilesDir().getParent() + "/databases/";
			// SDK_INT is compared as a number with 4.2, so any level of 5 or more takes the
			// dataDir path.
			if (android.os.Build.VERSION.SDK_INT >= 4.2) {
				DB_PATH = MainActivity.this.getApplicationInfo().dataDir + "/databases/";
			}
			String myPath = DB_PATH + DB_NAME;
			myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
		}

		/**
		 * Closes the handle from openDataBase as well as those made by SQLiteOpenHelper.
		 */
		@Override
		public synchronized void close() {

			if (myDataBase != null)
				myDataBase.close();

			super.close();

		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE env (_id INTEGER PRIMARY KEY AUTOINCREMENT, var TEXT, value TEXT);");
			db.execSQL("CREATE TABLE scores (_id INTEGER PRIMARY KEY AUTOINCREMENT, type_of_game INT, score INT);");

		}

		/**
		 * Empty because the schema has only version 1.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {

		}

	}

	/**
	 * Serves the read-only content database "countries", which ships in the assets and is copied
	 * into the databases folder. It holds the languages table, a countries table with per-language
	 * name columns, and an env table whose 'version' row decides when to recopy.
	 */
	public class DataBaseHelper extends SQLiteOpenHelper {

		private static final String DB_NAME = "countries";
		public SQLiteDatabase myDataBase;
		private Context mycontext;

		/**
		 * Checks for the file on disk. It opens the file read-write when it is present, or copies
		 * it from the assets when it is absent.
		 */
		public DataBaseHelper(Context context) throws IOException {

			super(context, DB_NAME, null, 1);
			this.mycontext = context;
			boolean dbexist = checkDataBase();
			if (dbexist) {
				openDataBase();
			} else {

				createDataBase();

			}
		}

		public void createDataBase() throws IOException {
			//If the database does not exist, copy it from the assets.
			boolean mDataBaseExist = checkDataBase();
			if (mDataBaseExist) {
				dbUpdate = false;
				SQLiteDatabase checkDb = this.getReadableDatabase();
				// The bundled version is kept in env under name='version', in the 'value' column.
				env = checkDb.query("env", new String[]{"value"}, "name='version'", null, null, null, null);
				env.moveToFirst();
				int EnvValueColumn = env.getColumnIndex("value");
				db_version = env.getString(EnvValueColumn);
				env.close();
				checkDb.close();

				//If an update of the database occurs, we move a new version.
				versionName = getResources().getString(R.string.mysongs);
				// A stored version that differs from the bundled version string triggers a full
				// recopy, which replaces the file and everything in it.
				if (!db_version.equals(versionName)) {
					dbUpdate = true;
					//We call the method, to bring the file
					this.getReadableDatabase();

					try {

						this.close();
						copyDataBase();

					} catch (IOException e) {

						throw new Error("Error copying database");

					}
				}
			} else {
				// getReadableDatabase creates the databases directory and an empty file, so the
				// FileOutputStream in copyDataBase has a path to write to. onCreate is empty, so
				// the file holds nothing until the copy overwrites it.
				this.getReadableDatabase();

				try {

					this.close();
					copyDataBase();

				} catch (IOException e) {

					throw new Error("Error copying database");

				}
			}
		}

		/**
		 * Reports only whether the file exists at the path for this SDK level. It does not open
		 * the file or check its contents.
		 */
		private boolean checkDataBase() {
			boolean checkdb = false;
			String DB_PATH;
			if (android.os.Build.VERSION.SDK_INT >= 4.2) {
				DB_PATH = MainActivity.this.getApplicationInfo().dataDir + "/databases/";
			} else {
				DB_PATH = MainActivity.this.getFilesDir().getParent() + "/databases/";
			}
			try {
				//Now look for this database
				String myPath = DB_PATH + DB_NAME;

				File dbfile = new File(myPath);

				checkdb = dbfile.exists();
			} catch (SQLiteException e) {
				//Database was not found in the default system
			}

			return checkdb;
		}

		/*
		* Copies the bundled database from the assets over the database file.
		*/
		private void copyDataBase() throws IOException {
			System.out.println("MAIN Копируем базу!!!");
			//Open the bundled database from the assets
			InputStream myInput = mycontext.getAssets().open(DB_NAME);

			//The path to the just created empty database
			String DB_PATH;
			if (android.os.Build.VERSION.SDK_INT >= 4.2) {
				DB_PATH = MainActivity.this.getApplicationInfo().dataDir + "/databases/";
			} else {
				DB_PATH = MainActivity.this.getFilesDir().getParent() + "/databases/";
			}
			String outFileName = DB_PATH + DB_NAME;

			//Open the empty database as the output stream
			OutputStream myOutput = new FileOutputStream(outFileName);

			//We transmit a byte in a cycle from the input
			//To the initial database to the output to the resulting blank database
			byte[] buffer = new byte[1024];
			int length;
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}

			//Closing streams
			myOutput.flush();
			myOutput.close();
			myInput.close();
		}

		/*Open the database, so that we can query it*/
		public void openDataBase() throws SQLException {
			String DB_PATH = MainActivity.this.getFilesDir().getParent() + "/databases/";
			if (android.os.Build.VERSION.SDK_INT >= 4.2) {
				DB_PATH = MainActivity.this.getApplicationInfo().dataDir + "/databases/";
			}
			String myPath = DB_PATH + DB_NAME;
			// Opened read-write into myDataBase, which close() also closes.
			myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);

		}

		@Override
		public synchronized void close() {

			if (myDataBase != null)
				myDataBase.close();

			super.close();

		}

		/**
		 * Empty because the tables come with the copied asset file.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {

		}

	}


	/**
	 * Loads the country list in the background. doInBackground runs on a worker thread and fills
	 * etalon_myCountryBooks. onPostExecute runs on the UI thread and copies that into
	 * myCountryBooks.
	 */
	private class DownloadTask extends AsyncTask<String, Void, Object> {

		@Override
		protected Object doInBackground(String... args) {
			Db = DbHelper.getReadableDatabase();
			// Uses whichever helper myDbHelper last held. my_SetTitle replaced it for each tile.
			myDb = myDbHelper.getWritableDatabase();
			String[] bindArgs = new String[]{"lang"};
			cursor = myDb.rawQuery("SELECT value FROM env WHERE var=?", bindArgs);
			cursor.moveToFirst();
			String language_code = cursor.getString(0);
			cursor.close();
			myDb.close();

			//We select the correct language
			countries = Db.rawQuery("SELECT " + language_code + "_cname, " + language_code + "_cfullname, code FROM countries ORDER BY " + language_code + "_cname ASC", null);
			countries.moveToFirst();

			TotalCountries = countries.getCount();
			etalon_myCountryBooks.clear();
			countries.moveToFirst();
			// Steps through every row, skipping moveToNext after the last one. An empty result
			// leaves the list empty.
			for (int t = 0; t <= TotalCountries - 1; t++) {
				String Name = countries.getString(0);
				String FullName = countries.getString(1);
				String Code = countries.getString(2);

				etalon_hm = new TreeMap<String, Object>();
				etalon_hm.put(SHORT, Name);
				etalon_hm.put(FULL, FullName);
				etalon_hm.put(CODE, Code);

				etalon_myCountryBooks.add(etalon_hm);

				if (t != TotalCountries - 1) countries.moveToNext();
			}
			countries.close();
			Db.close();
			return "replace this with your data object";
		}

		@Override
		protected void onPostExecute(Object result) {
			data = result;
			if (pd != null) {
				pd.dismiss();
			}
			int index = 0;
			// The literal keys "name", "fullname" and "code" match the values of SHORT, FULL and
			// CODE. Renaming a constant without changing these literals would make get return null
			// here. The list is emptied first, so a restart in another language does not double it.
			myCountryBooks.clear();
			for (TreeMap<String, Object> p : etalon_myCountryBooks) {
				// A local map that shadows the static hm field, so the field is left unchanged.
				TreeMap<String, Object> hm = new TreeMap<String, Object>();
				hm.put(SHORT, p.get("name").toString());
				hm.put(FULL, p.get("fullname").toString());
				hm.put(CODE, p.get("code").toString());
				myCountryBooks.add(hm);
				index++;
			}
		}
	}
}
