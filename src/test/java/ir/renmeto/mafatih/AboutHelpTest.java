/*
 * Opens About and Help under Robolectric and checks that every string-array entry reaches the
 * screen's text view. About is checked as plain concatenation and Help after its HTML is rendered.
 */
package ir.renmeto.mafatih;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Html;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutHelpTest {

	@Test
	public void aboutShowsEveryEntry() {
		About about = Screens.open(About.class, new Intent());
		StringBuilder expected = new StringBuilder();
		for (String entry : about.getResources().getStringArray(R.array.about_texts))
			expected.append("\n\n").append(entry);
		assertEquals(expected.toString(), ((TextView) about.findViewById(R.id.about_text1)).getText().toString());
	}

	@Test
	public void helpShowsEveryEntryWithoutTags() {
		Help help = Screens.open(Help.class, new Intent());
		String shown = ((TextView) help.findViewById(R.id.help_text1)).getText().toString();
		String[] entries = help.getResources().getStringArray(R.array.help_texts);
		// The first entry carries markup, so finding no "<" in the shown text proves that tags
		// were rendered and not shown.
		assertTrue(entries[0].startsWith("<b>"));
		for (String entry : entries)
			assertTrue(shown.contains(Html.fromHtml(entry).toString()));
		assertFalse(shown.contains("<"));
	}
}
