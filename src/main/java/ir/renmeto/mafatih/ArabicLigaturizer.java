package ir.renmeto.mafatih;

import android.icu.text.ArabicShaping;
import android.icu.text.ArabicShapingException;

/**
 * Puts Arabic-script letters, Persian ones included, into their joined presentation forms
 * (initial, medial, final or isolated, lam-alef joined). The shaping itself is ICU's.
 */
public class ArabicLigaturizer {
	private static final ArabicShaping shaper = new ArabicShaping(
			ArabicShaping.LETTERS_SHAPE | ArabicShaping.LENGTH_GROW_SHRINK | ArabicShaping.TEXT_DIRECTION_LOGICAL);

	/**
	 * Appends text to out in its shaped forms. Level 1 leaves out the vowel marks U+064B to
	 * U+0652; other characters pass unchanged.
	 */
	public static void shape(char[] text, StringBuffer out, int level) {
		StringBuilder kept = new StringBuilder(text.length);
		for (char c : text) {
			if (level == 1 && c >= '\u064B' && c <= '\u0652')
				continue;
			kept.append(c);
		}
		try {
			out.append(shaper.shape(kept.toString()));
		} catch (ArabicShapingException e) {
			out.append(kept);
		}
	}
}
