/*
 * Tests the saved-verses screen. It shows verses saved from both screens, removes a record, opens
 * a prayer at its verse, and shows a notice when the file is missing or empty. Before each test
 * two verses are saved: row 1 of prayer 7 from the reading screen, then the first search hit of
 * prayer 5.
 */
package ir.renmeto.mafatih;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectedTest {

	@Before
	public void saveTwoVerses() {
		Screens.open(MainMenu.class, new Intent());
		Screens.open(SoorehCont.class, "Doas", "07").onContextItemSelected(Screens.contextItem(6, 1));
		SearchTest.search("دعای ۵،").onContextItemSelected(Screens.contextItem(3, 0));
	}

	private static ListView list(Selected selected) {
		return selected.findViewById(R.id.list_selected);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void showsVersesSavedFromReadingScreenAndSearch() {
		Selected selected = Screens.open(Selected.class, new Intent());
		// The notice is hidden whenever the file has records.
		assertEquals(View.GONE, selected.findViewById(R.id.text_noselect).getVisibility());
		assertEquals(2, list(selected).getAdapter().getCount());
		View first = list(selected).getAdapter().getView(0, null, list(selected));
		assertTrue(text(first, R.id.textViewnom).startsWith("الدعاء ٧، المقطع ٢"));
		assertTrue(text(first, R.id.textViewsearch).startsWith("دعای ۷، بخش ۲"));
		View second = list(selected).getAdapter().getView(1, null, list(selected));
		// The search-saved verse shows "-" in place of Arabic, since that is what search writes.
		assertEquals("-", text(second, R.id.textViewnom));
		assertTrue(text(second, R.id.textViewsearch).startsWith("دعای ۵، بخش ۱"));
	}

	@Test
	public void removeDropsTheRecordAndTheRow() throws Exception {
		Selected selected = Screens.open(Selected.class, new Intent());
		// Item 7 removes the row at position 0. Only the prayer-5 record is left, and the screen
		// starts itself again, so follow finds a new Selected with one row.
		selected.onContextItemSelected(Screens.contextItem(7, 0));
		List<String> lines = Files.readAllLines(Screens.selections().toPath(), StandardCharsets.UTF_8);
		assertEquals(3, lines.size());
		assertEquals("05-0", lines.get(2));
		Selected again = (Selected) Screens.follow(selected);
		assertEquals(1, list(again).getAdapter().getCount());
	}

	@Test
	public void openStartsThePrayerAtTheVerse() throws Exception {
		Selected selected = Screens.open(Selected.class, new Intent());
		// Item 6 opens the row at position 1, which is prayer 05 saved at position 0, so the
		// extras are "05" and "0".
		selected.onContextItemSelected(Screens.contextItem(6, 1));
		Intent open = shadowOf(selected).peekNextStartedActivity();
		assertEquals("05", open.getStringExtra("Doas"));
		assertEquals("0", open.getStringExtra("LN"));
		SoorehCont prayer = (SoorehCont) Screens.follow(selected);
		assertEquals("دعای شماره ۵", ((TextView) prayer.findViewById(R.id.content_title)).getText().toString());
	}

	@Test
	public void missingOrEmptyFileShowsTheNotice() throws Exception {
		// The first pass opens with the file missing, and the screen leaves an empty file behind.
		// The second pass opens with that empty file. Both show the notice and no rows.
		assertTrue(Screens.selections().delete());
		for (int i = 0; i < 2; i++) {
			Selected selected = Screens.open(Selected.class, new Intent());
			TextView notice = selected.findViewById(R.id.text_noselect);
			assertEquals(View.VISIBLE, notice.getVisibility());
			assertEquals(selected.getString(R.string.selecteditem), notice.getText().toString());
			assertEquals(0, list(selected).getAdapter().getCount());
			assertEquals(0, Screens.selections().length());
		}

		// without the folder the file can't be made: the error is shown
		assertTrue(Screens.selections().delete() && Screens.selections().getParentFile().delete());
		Screens.open(Selected.class, new Intent());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("java.io.IOException"));
	}
}
