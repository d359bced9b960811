/*
 * Shows the preference screen built from the preferences XML resource; its values take effect only
 * when Partita starts a new game.
 */
package net.belvenor.beta.parole;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/** Board size and time limit, which the next new game reads from the default preferences. */
public class ParolePreferencesActivity extends PreferenceActivity {

	/**
	 * addPreferencesFromResource is deprecated on newer platforms, hence the suppression.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
