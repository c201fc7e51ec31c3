/*
 * Checks the two ways into a commentary: filtering the commentary list and tapping a row, and the
 * commentary button on a reading screen. It also checks that the commentary screen applies the
 * font-size and keep-screen-on preferences.
 */
package ir.renmeto.mafatih;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommentaryTest {

	private static String text(SharhCont commentary, int id) {
		return ((TextView) commentary.findViewById(id)).getText().toString();
	}

	@Test
	public void tapOnListRowOpensItsCommentary() throws Exception {
		DoaGhMaroof list = Screens.open(DoaGhMaroof.class, new Intent());
		// The full list has 13 rows before anything is typed.
		assertEquals(13, list.getListView().getAdapter().getCount());
		((EditText) list.findViewById(R.id.searchText1)).setText("۷۰");
		// Typing the Persian-digit number leaves one row. The extra the tap sends carries the same
		// number in Latin digits, "70".
		ListView shown = list.getListView();
		assertEquals(1, shown.getAdapter().getCount());
		shown.performItemClick(null, 0, 0);
		// peek leaves the intent queued, so Screens.follow can still start it.
		assertEquals("70", shadowOf(list).peekNextStartedActivity().getStringExtra("Doa"));
		SharhCont commentary = (SharhCont) Screens.follow(list);
		// The title shows the number in Latin digits, while the body starts with it in Persian
		// digits.
		assertEquals("شرح دعای 70", text(commentary, R.id.content_title));
		assertTrue(text(commentary, R.id.textViewSharh).startsWith("شرح دعای ۷۰\n\nمتن آزمایشی شرح دعای ۷۰"));
	}

	@Test
	public void readingScreenButtonOpensThatPrayersCommentary() throws Exception {
		// Preferences are written and committed before the screen opens, since the screen reads
		// them as it is created. The size is stored as a string, as a ListPreference keeps it.
		Screens.prefs().edit().putString("fntshsize", "25").putBoolean("scrnon", true).commit();
		SoorehCont prayer = Screens.open(SoorehCont.class, "Doas", "07");
		prayer.findViewById(R.id.buttonsharh).performClick();
		SharhCont commentary = (SharhCont) Screens.follow(prayer);
		assertEquals("07", commentary.getIntent().getStringExtra("Doa"));
		// The extra "07" shows as 7 in the title, so the leading zero is dropped.
		assertEquals("شرح دعای 7", text(commentary, R.id.content_title));
		TextView body = commentary.findViewById(R.id.textViewSharh);
		assertTrue(body.getText().toString().contains("شرح دعای ۷"));
		// The expected size is 25 sp turned into pixels with the screen's display metrics, since
		// getTextSize reports pixels.
		float sp25 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 25, commentary.getResources().getDisplayMetrics());
		assertEquals(sp25, body.getTextSize(), 0.01);
		assertTrue(commentary.findViewById(R.id.contentsharh).getRootView().getKeepScreenOn());
	}
}
