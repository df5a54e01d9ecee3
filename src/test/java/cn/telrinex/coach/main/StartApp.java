/*
 * Launches the main activity as the launcher intent would, lays its window out at 480 by 800,
 * prints every visible non-empty text depth-first and saves the drawn screen as a PNG. It does not
 * extend AppTestBase, so no module state is reset and no AsyncTask counting is set up. Native
 * graphics mode lets the drawing produce real pixels.
 */
package cn.telrinex.coach.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import dataserver.DataServer;

/**
 * The start example (README), not a test of the suite: starts the stand-in data server, launches
 * the launcher activity as Android would, prints the texts of the first screen and writes
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		DataServer.start();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("cn.telrinex.coach.main", mainActivity.class.getName());
		mainActivity main = Robolectric.buildActivity(mainActivity.class, launch).setup().get();
		// Runs the startup work posted to the main looper before the window is measured.
		shadowOf(Looper.getMainLooper()).idle();
		View root = main.getWindow().getDecorView();
		// Measured and laid out by hand because no display does it here; otherwise the views would
		// have zero size and draw nothing.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		printTexts(root);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target directory must exist, or FileOutputStream throws.
		FileOutputStream out = new FileOutputStream("target/start-screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen: target/start-screen.png");
		// Stops the app's sync threads, as AppTestBase.stopApp does.
		App.comm.endThread = true;
	}

	private static void printTexts(View v) {
		// An invisible or gone view hides its whole subtree, so the walk stops there.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				printTexts(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
