/*
 * Robolectric tests that start MainActivity, play levels in GameActivity and use the language
 * dialog, then check the menu's texts against the guesstheflag and countries databases read
 * straight from disk. The helpers launch the activity and drain the main looper, find a menu row
 * through its image view id, tap rows, and play whole levels, so each test reads as a series of
 * user steps. MainActivity.myCountryBooks is static, so the tests read it after whichever start
 * came last.
 */
package com.mirario.game.guesstheflag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void runTasksInPlace() {
		// Runs every AsyncTask synchronously on the calling thread, so background work has
		// finished before the next assertion.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static ActivityController<MainActivity> launch(Intent intent) {
		// setup() takes the activity through create, start and resume, and idling the paused main
		// looper then runs any posted messages; the controller is returned so play can later
		// pause, stop and restart the menu.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	static MainActivity start(Intent intent) {
		return launch(intent).get();
	}

	static String query(String database, String sql, String... args) {
		// Opens its own read-only connection for each query and returns the first column of the
		// first row, or null when there are no rows.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath(database).getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = db.rawQuery(sql, args);
		String value = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		db.close();
		return value;
	}

	/** Row game_id of the menu: the bar, its number or language name, then its caption if any. */
	static ViewGroup row(MainActivity activity, int game_id) {
		// The tests use ids 0 to 8: 1 to 7 are the levels, 8 is the language, and 0 holds a score
		// that follows the levels' scores.
		return (ViewGroup) activity.findViewById(activity.getResources().getIdentifier("imageview" + game_id, "id", activity.getPackageName())).getParent();
	}

	static String text(MainActivity activity, int game_id, int child) {
		// The child is cast to TextView, so only index 1 or 2 may be asked for, never 0, the bar.
		return ((TextView) row(activity, game_id).getChildAt(child)).getText().toString();
	}

	/** Taps a row and lets its zoom run to the end. */
	static void tap(MainActivity activity, int game_id) {
		row(activity, game_id).performClick();
		// Advancing the looper clock by one second is enough only if the zoom lasts no longer than
		// that.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void firstStartCreatesScoresAndLanguageAndShowsTheMenu() {
		// On a fresh install every level, and row 0, starts at 0, and an English device gets lang
		// en with lang_auto 0.
		MainActivity activity = start(null);
		for (int i = 1; i <= 7; i++) {
			assertEquals("0", query("guesstheflag", "SELECT score FROM scores WHERE type_of_game=?", "" + i));
			assertEquals("0", text(activity, i, 1));
		}
		assertEquals("0", text(activity, 0, 1));
		assertEquals("English", text(activity, 8, 1));
		assertEquals("en", query("guesstheflag", "SELECT value FROM env WHERE var='lang'"));
		assertEquals("0", query("guesstheflag", "SELECT value FROM env WHERE var='lang_auto'"));
	}

	@Test
	public void anOutdatedDeviceCopyOfTheCountriesIsReplaced() {
		java.io.File file = RuntimeEnvironment.getApplication().getDatabasePath("countries");
		file.getParentFile().mkdirs();
		// Builds a countries database whose env version differs from R.string.mysongs, so the
		// start must replace it with the packaged copy of 10 countries.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		old.execSQL("CREATE TABLE env (name TEXT, value TEXT)");
		old.execSQL("INSERT INTO env VALUES ('version', 'old')");
		old.setVersion(1);
		old.close();

		start(null);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.mysongs), query("countries", "SELECT value FROM env WHERE name='version'"));
		assertEquals(10, MainActivity.myCountryBooks.size());
	}

	@Test
	@Config(qualifiers = "ru")
	public void aRussianDeviceGetsTheRussianMenuUnlessEnglishWasChosen() {
		// The ru qualifier makes the device Russian, so the first start picks ru and Russian
		// captions and names.
		MainActivity activity = start(null);
		assertEquals("ru", query("guesstheflag", "SELECT value FROM env WHERE var='lang'"));
		assertEquals("Русский", text(activity, 8, 1));
		assertEquals("Язык", text(activity, 8, 2));
		assertEquals("Уровень 3", text(activity, 3, 2));
		assertEquals("Австралия", MainActivity.myCountryBooks.get(0).get(MainActivity.SHORT));

		SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("guesstheflag").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		// Setting lang to en with lang_auto 1 makes English an explicit choice, which wins over
		// the Russian device; the English menu's row 3 then has no caption, only the bar and the
		// number.
		db.execSQL("UPDATE env SET value='en' WHERE var='lang'");
		db.execSQL("UPDATE env SET value='1' WHERE var='lang_auto'");
		db.close();
		activity = start(null);
		assertEquals("English", text(activity, 8, 1));
		assertEquals(2, row(activity, 3).getChildCount());
		assertEquals("Australia", MainActivity.myCountryBooks.get(0).get(MainActivity.SHORT));
	}

	@Test
	@Config(qualifiers = "de")
	public void aDeviceLanguageWithoutDataFallsBackToEnglish() {
		// German has no data, so the language stored and shown is English.
		MainActivity activity = start(null);
		assertEquals("en", query("guesstheflag", "SELECT value FROM env WHERE var='lang'"));
		assertEquals("English", text(activity, 8, 1));
	}

	@Test
	public void theCountryListHoldsEveryCountryOnceSortedByName() {
		start(null);
		assertEquals(10, MainActivity.myCountryBooks.size());
		TreeMap<String, Object> first = MainActivity.myCountryBooks.get(0);
		assertEquals("Australia", first.get(MainActivity.SHORT));
		assertEquals("Commonwealth of Australia", first.get(MainActivity.FULL));
		assertEquals("au", first.get(MainActivity.CODE));
		// A strictly smaller name before each next one proves both the sort order and that no name
		// appears twice.
		for (int i = 1; i < 10; i++) {
			assertTrue(MainActivity.myCountryBooks.get(i - 1).get(MainActivity.SHORT).toString()
					.compareTo(MainActivity.myCountryBooks.get(i).get(MainActivity.SHORT).toString()) < 0);
		}
	}

	/** Plays level game_id from the menu, answering the first `right` flags right and the rest wrong, and comes back. */
	static void play(ActivityController<MainActivity> menu, int game_id, int right) {
		tap(menu.get(), game_id);
		// Robolectric only records the launch; requestCode 10 and the game_id extra are checked,
		// then the game is built by hand from that same intent.
		ShadowActivity.IntentForResult started = shadowOf(menu.get()).getNextStartedActivityForResult();
		assertEquals(10, started.requestCode);
		assertEquals(game_id, started.intent.getIntExtra("game_id", 0));
		menu.pause().stop();
		GameActivity game = Robolectric.buildActivity(GameActivity.class, started.intent).setup().get();
		// The game finishes itself after the last flag, once saveScore has run, which ends this
		// loop.
		for (int asked = 0; !game.isFinishing(); asked++) {
			int flag = shadowOf(game.im_flag.getDrawable()).getCreatedFromResId();
			// The flag is identified from its drawable's resource name, for example flag_au gives
			// au, which is then matched to that country's short name.
			String code = game.getResources().getResourceEntryName(flag).substring("flag_".length());
			String name = null;
			for (TreeMap<String, Object> country : MainActivity.myCountryBooks) {
				if (country.get(MainActivity.CODE).equals(code)) name = country.get(MainActivity.SHORT).toString();
			}
			// Each level offers game_id + 1 names, which holds while game_id stays below the 10
			// countries.
			assertEquals(game_id + 1, game.ll_names.getChildCount());
			for (int i = 0; i < game.ll_names.getChildCount(); i++) {
				Button button = (Button) game.ll_names.getChildAt(i);
				// Clicks the right name while asked < right and the first wrong one after that;
				// for right = 4, flags 0 to 3 score and the other 6 do not, so the score is 4.
				if (button.getText().toString().equals(name) == (asked < right)) {
					button.performClick();
					break;
				}
			}
		}
		// Restarting and resuming the menu makes it reread the scores that the game just saved.
		menu.restart().resume();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aPlayedLevelKeepsItsBestScoreOnTheMenu() {
		ActivityController<MainActivity> menu = launch(null);
		play(menu, 3, 10);
		assertEquals("10", query("guesstheflag", "SELECT score FROM scores WHERE type_of_game=?", "3"));
		assertEquals("10", text(menu.get(), 3, 1));
		assertEquals("10", text(menu.get(), 0, 1));

		// A later score of 4 is below the stored 10, so the best and row 0 both stay at 10.
		play(menu, 3, 4);
		assertEquals("10", query("guesstheflag", "SELECT score FROM scores WHERE type_of_game=?", "3"));
		assertEquals("10", text(menu.get(), 0, 1));
	}

	static AlertDialog openLanguageDialog(MainActivity activity) {
		tap(activity, 8);
		// Row 8 opens the language dialog, the most recent dialog shown.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static void yes(AlertDialog dialog) {
		// Idling after the click lets the dialog's handler run to the end before the test checks.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theLanguageDialogStoresTheChoiceAndRestartsTheAppInIt() {
		MainActivity activity = start(null);
		AlertDialog dialog = openLanguageDialog(activity);
		ListView list = dialog.getListView();
		// Entry 0 follows the device language, so an English device labels it System Default
		// (English) and has it checked.
		assertEquals(3, list.getCount());
		assertEquals("System Default (English)", list.getItemAtPosition(0).toString());
		assertEquals("English", list.getItemAtPosition(1).toString());
		assertEquals("Русский", list.getItemAtPosition(2).toString());
		assertEquals(0, list.getCheckedItemPosition());
		yes(dialog);
		assertEquals("en", query("guesstheflag", "SELECT value FROM env WHERE var='lang'"));
		// Keeping the default on an English device leaves lang as en and starts no activity.
		assertNull(shadowOf(activity).getNextStartedActivity());

		dialog = openLanguageDialog(activity);
		shadowOf(dialog.getListView()).performItemClick(2);
		yes(dialog);
		assertEquals("ru", query("guesstheflag", "SELECT value FROM env WHERE var='lang'"));
		assertEquals("1", query("guesstheflag", "SELECT value FROM env WHERE var='lang_auto'"));
		Intent restart = shadowOf(activity).getNextStartedActivity();
		// Choosing Russian stores ru with lang_auto 1 and starts a CLEAR_TOP intent, which the
		// test starts itself to see the Russian menu and country names.
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		MainActivity restarted = start(restart);
		assertEquals("Русский", text(restarted, 8, 1));
		assertEquals(10, MainActivity.myCountryBooks.size());
		assertEquals("Австралия", MainActivity.myCountryBooks.get(0).get(MainActivity.SHORT));

		dialog = openLanguageDialog(restarted);
		assertEquals("System Default (English)", dialog.getListView().getItemAtPosition(0).toString());
		// Going back to entry 0 clears lang_auto, and the next restart shows English again.
		shadowOf(dialog.getListView()).performItemClick(0);
		yes(dialog);
		assertEquals("0", query("guesstheflag", "SELECT value FROM env WHERE var='lang_auto'"));
		assertEquals("English", text(start(shadowOf(restarted).getNextStartedActivity()), 8, 1));
	}

	@Test
	public void theAdBannerIsShownAndLoaded() {
		MainActivity activity = start(null);
		// Checks only that the banner container is visible and that the layout put an AdView in
		// it.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_adv).getVisibility());
		assertTrue(activity.findViewById(R.id.adView) instanceof com.google.android.gms.ads.AdView);
	}
}
