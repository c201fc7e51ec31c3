/*
 * Tests the search screen: the hit count and list, the red mark on the found text, literal rather
 * than pattern matching, opening a hit at its verse, and refusing to save a verse already saved.
 */
package ir.renmeto.mafatih;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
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
public class SearchTest {

	@Before
	public void makeFolder() {
		Screens.open(MainMenu.class, new Intent());
	}

	/**
	 * search is package-visible and static so SelectedTest can use it to save a verse found by
	 * search.
	 */
	static Search search(String text) {
		Search search = Screens.open(Search.class, new Intent());
		((EditText) search.findViewById(R.id.editTextS)).setText(text);
		search.findViewById(R.id.buttonS).performClick();
		return search;
	}

	private static View hit(Search search, int position) {
		ListView hits = search.findViewById(R.id.listView1);
		return hits.getAdapter().getView(position, null, hits);
	}

	@Test
	public void searchCountsAndShowsTheHits() {
		// Eighteen hits. The first belongs to prayer 02, labeled with the padded number in Latin
		// digits, and has exactly one red span covering the searched words.
		Search search = search("بخش ۵");
		// prayers 2, 5, ..., 53 have a fifth segment
		assertEquals("18 مورد یافت شد", ((TextView) search.findViewById(R.id.textViewSNom)).getText().toString());
		assertEquals(18, ((ListView) search.findViewById(R.id.listView1)).getAdapter().getCount());
		View first = hit(search, 0);
		assertEquals("دعای 02", ((TextView) first.findViewById(R.id.textViewnom)).getText().toString());
		Spanned found = (Spanned) ((TextView) first.findViewById(R.id.textViewsearch)).getText();
		assertTrue(found.toString().startsWith("دعای ۲، بخش ۵"));
		ForegroundColorSpan[] red = found.getSpans(0, found.length(), ForegroundColorSpan.class);
		assertEquals(1, red.length);
		assertEquals("بخش ۵", found.subSequence(found.getSpanStart(red[0]), found.getSpanEnd(red[0])).toString());

		// the text is found and marked as typed, not as a pattern
		found = (Spanned) ((TextView) hit(search("۷."), 0).findViewById(R.id.textViewsearch)).getText();
		assertTrue(found.toString().startsWith("دعای ۷، بخش ۱"));
		red = found.getSpans(0, found.length(), ForegroundColorSpan.class);
		assertEquals(1, red.length);
		assertEquals("۷.", found.subSequence(found.getSpanStart(red[0]), found.getSpanEnd(red[0])).toString());
	}

	@Test
	public void openStartsThePrayerAtTheVerse() throws Exception {
		// The search matches the four segments of prayer 7. Item 2 opens a hit, sending the prayer
		// number and the row position as strings.
		Search search = search("دعای ۷،");
		assertEquals(4, ((ListView) search.findViewById(R.id.listView1)).getAdapter().getCount());
		search.onContextItemSelected(Screens.contextItem(2, 2));
		Intent open = shadowOf(search).peekNextStartedActivity();
		assertEquals("07", open.getStringExtra("Doas"));
		assertEquals("2", open.getStringExtra("LN"));
		SoorehCont prayer = (SoorehCont) Screens.follow(search);
		assertEquals("دعای شماره ۷", ((TextView) prayer.findViewById(R.id.content_title)).getText().toString());
		// The reading screen opened from search still lists all four rows.
		assertEquals(4, prayer.getListAdapter().getCount());
	}

	@Test
	public void saveRefusesAVerseSavedFromTheReadingScreen() throws Exception {
		// The reading screen saves position 2 first. The search hit at position 2 is the same
		// verse and is refused, while position 1 is accepted.
		Screens.open(SoorehCont.class, "Doas", "07").onContextItemSelected(Screens.contextItem(6, 2));
		Search search = search("دعای ۷،");
		search.onContextItemSelected(Screens.contextItem(3, 2));
		assertEquals(search.getString(R.string.sel_err), ShadowToast.getTextOfLatestToast());
		search.onContextItemSelected(Screens.contextItem(3, 1));
		assertEquals(search.getString(R.string.sel_ok), ShadowToast.getTextOfLatestToast());
		List<String> lines = Files.readAllLines(Screens.selections().toPath(), StandardCharsets.UTF_8);
		// The file now holds two three-line records. The reading-screen one ends in "07-2". In the
		// search one, "-" takes the place of the Arabic line, and it ends in "07-1".
		assertEquals(6, lines.size());
		assertEquals("07-2", lines.get(2));
		assertEquals("-", lines.get(3));
		assertTrue(lines.get(4).startsWith("دعای ۷، بخش ۲"));
		assertEquals("07-1", lines.get(5));
	}
}
