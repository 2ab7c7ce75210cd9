/*
 * Starts MainActivity through MainActivityTest's helpers, so the menu rows and the country count
 * printed are the same values those tests check. Native graphics mode on a fixed 360 by 860 dp
 * screen makes drawing the decor view yield real pixels at a known size.
 */
package com.mirario.game.guesstheflag;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileOutputStream;

/** The start: runs MainActivity as Android would, prints its menu and leaves target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h860dp")
public class Start {
	@Test
	public void start() throws Exception {
		// This class has no @Before, so it sets up the synchronous AsyncTask executor itself.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		MainActivity activity = MainActivityTest.start(null);
		for (int i = 0; i <= 8; i++) {
			ViewGroup row = MainActivityTest.row(activity, i);
			StringBuilder line = new StringBuilder("row " + i + ":");
			// Starts at child 1 to skip the bar and prints the number or name and any caption.
			for (int c = 1; c < row.getChildCount(); c++) line.append(" ").append(((TextView) row.getChildAt(c)).getText());
			System.out.println(line);
		}
		System.out.println("countries loaded: " + MainActivity.myCountryBooks.size());

		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The target directory must already exist, or the stream throws FileNotFoundException; PNG
		// is lossless, so the quality of 100 changes nothing.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: target/screen.png");
	}
}
