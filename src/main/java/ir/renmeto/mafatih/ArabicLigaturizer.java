/*
 * Shapes Arabic-script text, Persian letters included, into presentation forms so it can be drawn
 * joined without a shaping font. Each Persian letter is first swapped for its Arabic twin, and ICU
 * shapes the whole Arabic string. Each Persian letter then takes the form its twin took, found as
 * an offset from that twin's isolated form. The ICU shaper and the table of twins' isolated forms
 * are static, built once, and shared by every call.
 */
package ir.renmeto.mafatih;

import android.icu.text.ArabicShaping;
import android.icu.text.ArabicShapingException;

/**
 * Puts Arabic-script letters, Persian ones included, into their joined presentation forms
 * (initial, medial, final or isolated, lam-alef joined). The joining is ICU's. ICU gives forms only
 * for the letters of Presentation Forms-B, so each Persian letter is shaped as its Arabic twin of
 * the same joining, and takes the same form from its own four.
 */
public class ArabicLigaturizer {
	/**
	 * persian and twins are parallel: the letter at index k in persian is shaped as the character
	 * at index k in twins. Two Persian letters share one twin. Lookups only ever go through
	 * persian.indexOf, so that shared twin is never searched for.
	 */
	private static final String persian = "\u067E\u0686\u0698\u06A9\u06AF\u06CC";
	private static final String twins = "\u0628\u062C\u0632\u0643\u0643\u064A";
	// the isolated form of each Persian letter; final, initial and medial follow it
	private static final char[] isolated = {'\uFB56', '\uFB7A', '\uFB8A', '\uFB8E', '\uFB92', '\uFBFC'};
	// lam-alef leaves a space where the alef stood, so the result stays as long as the text
	private static final ArabicShaping shaper = new ArabicShaping(
			ArabicShaping.LETTERS_SHAPE | ArabicShaping.LENGTH_FIXED_SPACES_NEAR | ArabicShaping.TEXT_DIRECTION_LOGICAL);
	// each twin's isolated form, shaped once: a shaped twin's distance from it names its form
	private static final char[] twinIsolated = new char[twins.length()];
	static {
		// A failure here escapes the static initializer, so the class fails to load and no call to
		// shape can run.
		try {
			for (int k = 0; k < twins.length(); k++)
				twinIsolated[k] = shaper.shape(twins.substring(k, k + 1)).charAt(0);
		} catch (ArabicShapingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Appends text to out in its shaped forms. Level 1 leaves out the vowel marks U+064B to
	 * U+0652; other characters pass unchanged.
	 */
	public static void shape(char[] text, StringBuffer out, int level) {
		// kept and arabic grow in step, one char each per input char. LENGTH_FIXED_SPACES_NEAR
		// keeps shaped as long as arabic, so index i names the same letter in kept, arabic and
		// shaped.
		StringBuilder kept = new StringBuilder(text.length);
		StringBuilder arabic = new StringBuilder(text.length);
		for (char c : text) {
			// Only level 1 drops the marks; any other level keeps them and lets ICU shape around
			// them.
			if (level == 1 && c >= '\u064B' && c <= '\u0652')
				continue;
			kept.append(c);
			int k = persian.indexOf(c);
			arabic.append(k < 0 ? c : twins.charAt(k));
		}
		try {
			String shaped = shaper.shape(arabic.toString());
			for (int i = 0; i < kept.length(); i++) {
				char c = kept.charAt(i);
				char s = shaped.charAt(i);
				// A space in the shaped text where the input had none is the slot a lam-alef
				// ligature left behind. It is dropped, so the output can be shorter than the
				// input, while real spaces pass through.
				if (s == ' ' && c != ' ')
					continue;
				int k = persian.indexOf(c);
				// The Persian letter takes the same offset from its own isolated form that its
				// twin's shaped form has from the twin's isolated form. For example, if the twin
				// came out as twinIsolated[k] + 3, the Persian letter becomes isolated[k] + 3.
				out.append(k < 0 ? s : (char) (isolated[k] + s - twinIsolated[k]));
			}
		} catch (ArabicShapingException e) {
			// When shaping fails, the unshaped text goes out instead. At level 1 the vowel marks
			// are already gone from it.
			out.append(kept);
		}
	}
}
