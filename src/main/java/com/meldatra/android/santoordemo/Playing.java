package com.meldatra.android.santoordemo;

import android.os.Bundle;

/**
 * Adds nothing to SantoorActivity beyond its own creation.
 */
public class Playing extends SantoorActivity {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
