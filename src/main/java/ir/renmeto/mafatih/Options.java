/*
 * Builds the settings screen from the options XML. PreferenceActivity saves each change to the
 * default shared preferences.
 */
package ir.renmeto.mafatih;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen; every screen reads its values from the default shared preferences.
 */
public class Options extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.options);
	}
}
