/*
 * Drives screens under Robolectric as the system would between them. open runs a screen through
 * its whole start, and follow starts whatever a screen last asked for. contextItem builds a chosen
 * context-menu item, prefs reaches the shared settings, and selections names the saved-verses
 * file.
 */
package ir.renmeto.mafatih;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.widget.AdapterView;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** What the device does between the app's screens, for the tests and the start. */
final class Screens {
	private Screens() {
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup takes the activity through create, start and resume and makes it visible, so its
		// views are laid out when it is returned.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static <T extends Activity> T open(Class<T> screen, String key, String value) {
		// The intent names its component and carries one string extra, the way the app's own
		// screens pass a prayer number.
		return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, value));
	}

	/** Starts the screen that from asked for last, as the system would. */
	@SuppressWarnings("unchecked")
	static Activity follow(Activity from) throws ClassNotFoundException {
		// getNextStartedActivity takes the intent off the queue, so two follows in a row start two
		// different screens.
		Intent next = shadowOf(from).getNextStartedActivity();
		// The class comes from the intent's component, so only explicit intents can be followed.
		return open((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
	}

	/** A context menu item chosen on the list row at position. */
	static MenuItem contextItem(int id, int position) {
		return new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				// The position stands in for both the row position and the row id, and no view is
				// given. Screens handling the item can rely only on the position.
				return new AdapterView.AdapterContextMenuInfo(null, position, position);
			}
		};
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	static File selections() {
		// This is the file inside the Sahife folder that MainMenu makes.
		return new File(Environment.getExternalStorageDirectory() + "/Sahife/selected.ooa");
	}
}
