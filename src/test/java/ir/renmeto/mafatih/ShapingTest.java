/*
 * Checks the exact presentation-form characters that Tools.fa returns, and that the farsi setting
 * makes the reading screen show its title in joined forms.
 */
package ir.renmeto.mafatih;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShapingTest {

	@Test
	public void faJoinsLettersAndLeavesOutVowelMarks() {
		// pe initial, dal final, re isolated; sin initial, lam-alef final, mim isolated; gaf medial
		assertEquals("\uFB58\uFEAA\uFEAD \uFEB3\uFEFC\uFEE1 1 \uFE91\uFB95\uFEEE", Tools.fa("پِدَر سَلامٌ 1 بگو"));
	}

	@Test
	public void farsiSettingShapesTheTitle() {
		// The preference must be committed before the screen opens, since the title is shaped as
		// the screen is created.
		Screens.prefs().edit().putBoolean("farsi", true).commit();
		SoorehCont prayer = Screens.open(SoorehCont.class, "Doas", "07");
		TextView title = prayer.findViewById(R.id.content_title);
		// "دعای شماره ۷", yeh written as the Arabic one
		assertEquals("\uFEA9\uFECB\uFE8E\uFEF1 \uFEB7\uFEE4\uFE8E\uFEAD\uFEE9 \u06F7", title.getText().toString());
	}
}
