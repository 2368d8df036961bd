package com.meldatra.android.santoordemo;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Shows the preferences that SantoorActivity reads; each change is stored at once.
 */
public class SettingsActivity extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The keys in this resource must match the names SantoorActivity reads.
		addPreferencesFromResource(R.xml.preferences);
	}
}
