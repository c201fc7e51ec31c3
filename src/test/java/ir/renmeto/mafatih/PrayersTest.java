/*
 * Tests the prayer list and the reading screen: filtering and opening, verse and paragraph layout,
 * playing the recitation, and saving a verse. It also tests copying and texting a verse through
 * context-menu items chosen by id and row position.
 */
package ir.renmeto.mafatih;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PrayersTest {

	@Before
	public void makeFolder() {
		// Opening MainMenu first makes the Sahife folder, which the recitation and selections file
		// paths depend on.
		Screens.open(MainMenu.class, new Intent());
	}

	private static View row(SoorehCont prayer, int position) {
		return prayer.getListAdapter().getView(position, null, prayer.getListView());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void tapOnFilteredRowOpensThatPrayer() throws Exception {
		ListViewSoore list = Screens.open(ListViewSoore.class, new Intent());
		// The list holds 54 prayers. Filtering by the Persian name leaves one row, whose label
		// shows Persian digits while the extra carries "54".
		assertEquals(54, list.getListView().getAdapter().getCount());
		((EditText) list.findViewById(R.id.searchText1)).setText("دعای ۵۴");
		ListView shown = list.getListView();
		assertEquals(1, shown.getAdapter().getCount());
		assertEquals("۵۴", text(shown.getAdapter().getView(0, null, shown), R.id.textView1));
		shown.performItemClick(null, 0, 0);
		assertEquals("54", shadowOf(list).peekNextStartedActivity().getStringExtra("Doas"));
		SoorehCont prayer = (SoorehCont) Screens.follow(list);
		assertEquals("دعای شماره ۵۴", ((TextView) prayer.findViewById(R.id.content_title)).getText().toString());
	}

	@Test
	public void readingScreenShowsVersesOrParagraphs() {
		SoorehCont prayer = Screens.open(SoorehCont.class, "Doas", "07");
		// Verse layout gives one row per segment: four for prayer 7.
		assertEquals(4, prayer.getListAdapter().getCount());
		View second = row(prayer, 1);
		assertTrue(text(second, R.id.textView10).startsWith("الدعاء ٧، المقطع ٢"));
		assertTrue(text(second, R.id.textView20).startsWith("دعای ۷، بخش ۲"));
		// The second row's button reads 1, so rows are numbered from zero.
		assertEquals("1", text(second, R.id.button1));

		// transtype merges segments pairwise, so the second of the two rows holds segments 3 and
		// 4. scrnon keeps the screen on.
		Screens.prefs().edit().putBoolean("transtype", true).putBoolean("scrnon", true).commit();
		prayer = Screens.open(SoorehCont.class, "Doas", "07");
		assertEquals(2, prayer.getListAdapter().getCount());
		String paragraph = text(row(prayer, 1), R.id.textView20);
		assertTrue(paragraph.contains("بخش ۳") && paragraph.contains("بخش ۴"));
		assertTrue(prayer.findViewById(R.id.content).getRootView().getKeepScreenOn());
	}

	@Test
	public void playPausesAndBackStopsTheRecitation() {
		String path = Environment.getExternalStorageDirectory() + "/Sahife/07.3gp";
		// Robolectric's media player only prepares sources registered like this. Here a 60-second
		// recitation is given for prayer 07.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
		SoorehCont prayer = Screens.open(SoorehCont.class, "Doas", "07");
		Button play = prayer.findViewById(R.id.playstop);
		assertTrue(play.isEnabled());
		// The first click plays. The second pauses and shows the pause toast. The third plays
		// again, so the back key is tested while sound is playing.
		play.performClick();
		assertTrue(prayer.mediaPlayer.isPlaying());
		play.performClick();
		assertFalse(prayer.mediaPlayer.isPlaying());
		assertEquals(prayer.getString(R.string.pause_but), ShadowToast.getTextOfLatestToast());
		play.performClick();
		prayer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(prayer.mediaPlayer.isPlaying());
		assertTrue(prayer.isFinishing());

		// turning the device makes a new screen; the old one's player is released
		ActivityController<SoorehCont> turned = Robolectric.buildActivity(SoorehCont.class,
				new Intent().putExtra("Doas", "07")).setup();
		MediaPlayer old = turned.get().mediaPlayer;
		old.start();
		// recreate destroys the first activity. Its player reaching END shows it was released and
		// not left playing.
		turned.recreate();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(old).getState());

		SoorehCont silent = Screens.open(SoorehCont.class, "Doas", "08");
		// No media is registered for prayer 08, and its play button is disabled.
		assertFalse(silent.findViewById(R.id.playstop).isEnabled());
	}

	@Test
	public void saveWritesTheVerseOnce() throws Exception {
		SoorehCont prayer = Screens.open(SoorehCont.class, "Doas", "07");
		// Item 6 is save on this screen. The record is three lines: the row's Arabic, its Persian,
		// and the prayer number joined to the row position, "07-1".
		prayer.onContextItemSelected(Screens.contextItem(6, 1));
		assertEquals(prayer.getString(R.string.sel_ok), ShadowToast.getTextOfLatestToast());
		String record = new String(Files.readAllBytes(Screens.selections().toPath()), StandardCharsets.UTF_8);
		String[] lines = record.split("\n");
		assertEquals(3, lines.length);
		assertEquals(text(row(prayer, 1), R.id.textView10), lines[0]);
		assertEquals(text(row(prayer, 1), R.id.textView20), lines[1]);
		assertEquals("07-1", lines[2]);

		// Saving the same verse again is refused with sel_err, and the file stays byte for byte
		// the same.
		prayer.onContextItemSelected(Screens.contextItem(6, 1));
		assertEquals(prayer.getString(R.string.sel_err), ShadowToast.getTextOfLatestToast());
		assertEquals(record, new String(Files.readAllBytes(Screens.selections().toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void copyAndSmsTakeTheChosenVerse() {
		SoorehCont prayer = Screens.open(SoorehCont.class, "Doas", "07");
		String arabic = text(row(prayer, 2), R.id.textView10);
		String persian = text(row(prayer, 2), R.id.textView20);
		ClipboardManager clipboard = (ClipboardManager) prayer.getSystemService(Context.CLIPBOARD_SERVICE);
		// Item 3 copies only the Arabic. Item 5 copies the Arabic and Persian joined by a newline.
		prayer.onContextItemSelected(Screens.contextItem(3, 2));
		assertEquals(arabic, clipboard.getText().toString());
		prayer.onContextItemSelected(Screens.contextItem(5, 2));
		assertEquals(arabic + "\n" + persian, clipboard.getText().toString());

		// Item 1 starts the SMS app. The body holds the Persian text, the app name and the prayer
		// number as padded, "07".
		prayer.onContextItemSelected(Screens.contextItem(1, 2));
		Intent sms = shadowOf(prayer).getNextStartedActivity();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals(persian + "\n" + prayer.getString(R.string.app_name) + "\nدعای 07", sms.getStringExtra("sms_body"));
	}
}
