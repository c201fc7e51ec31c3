/*
 * Launches the app under Robolectric as a launcher would and waits out the splash. It then reports
 * the class of the screen in front and writes a PNG of its window.
 */
package ir.renmeto.mafatih;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;


import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, with Robolectric as the host: launches the app as the launcher would, lets the
 * splash's four seconds pass, prints the screen then in front and saves its picture under target/.
 * Run it with `mvn test -Dtest=Start`; it is not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		// The launch intent comes from the package manager, so this starts whatever the manifest
		// names as the launcher screen.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("ir.renmeto.mafatih");
		Activity splash = Screens.open(main.class, launch);
		// Four seconds is when the splash starts the next screen, as MainMenuTest checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Activity front = Screens.follow(splash);
		System.out.println(front.getClass().getName());

		View window = front.getWindow().getDecorView();
		// The window's size comes from the layout done by setup. NATIVE graphics mode makes the
		// draw produce real pixels.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		// The relative path needs a target folder in the working directory. try-with-resources
		// closes the stream even if writing fails.
		try (OutputStream out = new FileOutputStream("target/start.png")) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("target/start.png");
	}
}
