/*
 * Tests the splash timing, the main menu's navigation and the settings. The settings check
 * confirms that values chosen there are the ones the reading screen applies.
 */
package ir.renmeto.mafatih;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	@Test
	public void splashOpensMainMenuAfterFourSeconds() throws Exception {
		main splash = Screens.open(main.class, new Intent(Intent.ACTION_MAIN));
		// At 3900 ms nothing has started. The further 100 ms reaches 4000, when the splash starts
		// MainMenu and finishes itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
		assertNull(shadowOf(splash).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(splash.isFinishing());
		assertEquals(MainMenu.class, Screens.follow(splash).getClass());

		// leaving during the splash opens nothing; coming back waits the four seconds again
		ActivityController<main> left = Robolectric.buildActivity(main.class, new Intent(Intent.ACTION_MAIN)).setup();
		// The splash is paused and stopped before its four seconds pass. Nothing starts during the
		// following 4000 ms, and after it is resumed the full 4000 ms must pass again.
		left.pause().stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
		assertNull(shadowOf(left.get()).peekNextStartedActivity());
		left.restart().start().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
		assertEquals(MainMenu.class, Screens.follow(left.get()).getClass());
	}

	@Test
	public void buttonsAndMenuItemsOpenTheirScreens() throws Exception {
		MainMenu menu = Screens.open(MainMenu.class, new Intent());
		// on a fresh install the folder of the selections and recitations is made here
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Sahife").isDirectory());
		// These arrays repeat MainMenu's button-to-screen order; a change there must be made here
		// too.
		int[] buttons = {R.id.but1, R.id.but2, R.id.but3, R.id.but4, R.id.but5};
		Class<?>[] screens = {ListViewSoore.class, DoaGhMaroof.class, Search.class, Selected.class, Help.class};
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			// follow takes the started intent off the queue, so the next click's intent is the
			// next one it finds.
			assertEquals(screens[i], Screens.follow(menu).getClass());
		}
		// RoboMenu gives a menu to inflate into and to look items up in, without an action bar.
		RoboMenu options = new RoboMenu(menu);
		assertTrue(menu.onCreateOptionsMenu(options));
		assertEquals(menu.getString(R.string.options_menu), options.findItem(R.id.item1).getTitle());
		menu.onOptionsItemSelected(options.findItem(R.id.item1));
		assertEquals(Options.class, Screens.follow(menu).getClass());
		menu.onOptionsItemSelected(options.findItem(R.id.item2));
		assertEquals(About.class, Screens.follow(menu).getClass());
	}

	@Test
	public void valuesChosenInSettingsAreTheOnesScreensRead() {
		// Preference changes made through the Options screen land in the default shared
		// preferences, where SoorehCont reads them.
		Options options = Screens.open(Options.class, new Intent());
		((ListPreference) options.findPreference("fntarsize")).setValue("25");
		ListPreference color = (ListPreference) options.findPreference("fntfacolor");
		// The entry value at index 3 is expected to give the color #007a33 on the Persian text, so
		// the test depends on that entry's order.
		color.setValue(color.getEntryValues()[3].toString());
		((CheckBoxPreference) options.findPreference("transtype")).setChecked(true);

		SoorehCont prayer = Screens.open(SoorehCont.class, "Doas", "07");
		// prayer 7 has two paragraphs
		assertEquals(2, prayer.getListAdapter().getCount());
		// A null convertView makes the adapter build a fresh row with the current settings
		// applied.
		View view = prayer.getListAdapter().getView(0, null, prayer.getListView());
		TextView arabic = view.findViewById(R.id.textView10);
		TextView persian = view.findViewById(R.id.textView20);
		float sp25 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 25, prayer.getResources().getDisplayMetrics());
		// fntarsize sets the size of the Arabic text view, textView10, and fntfacolor the color of
		// the Persian one, textView20.
		assertEquals(sp25, arabic.getTextSize(), 0.01);
		assertEquals(Color.parseColor("#007a33"), persian.getCurrentTextColor());
	}
}
