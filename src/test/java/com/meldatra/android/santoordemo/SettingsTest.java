/*
 * Opens the settings screen from the main menu, checks that it offers every preference key, and
 * checks how preference changes alter Playing. Preferences are set either through the screen's
 * ListPreference entries or straight into the default SharedPreferences. Where a change takes
 * effect on return, Playing is taken through lifecycle steps as if the user had left and come
 * back. Multi-touch is driven with a hand-built two-pointer event, since the shared helpers send
 * only single-pointer touches.
 */
package com.meldatra.android.santoordemo;

import static com.meldatra.android.santoordemo.SantoorTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.preference.ListPreference;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The settings screen and what each setting changes on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Every key expected to appear on the settings screen.
	 */
	private static final String[] KEYS = { "pref_language", "pref_theme", "pref_instruments", "pref_delay",
			"pref_show_lables", "pref_show_on_string", "pref_mute_playing", "pref_vibrate", "pref_enable_multi_touch" };

	@Test
	public void settingsChangesLanguageThemeAndDastgahWhosMelodyThenPlays() {
		ActivityController<Playing> main = launch();
		Playing activity = main.get();
		loadAllSamples();

		shadowOf(activity).clickMenuItem(R.id.settings);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Playing is paused and stopped while settings is in front, then restarted and resumed
		// after the three changes.
		main.pause().stop();
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
		for (String key : KEYS) {
			assertNotNull(key, settings.findPreference(key));
		}
		((ListPreference) settings.findPreference("pref_theme")).setValue("4");
		((ListPreference) settings.findPreference("pref_language")).setValue("fa");
		((ListPreference) settings.findPreference("pref_instruments")).setValue("Mahoor");
		main.restart().resume();

		ImageView image = activity.findViewById(R.id.imageSantoor);
		// Theme 4 shows santoor4, Persian titles the window, and choosing Mahoor opens its melody,
		// which plays m4mah at Largo.
		assertEquals(R.drawable.santoor4, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertEquals("سنتور - dastgah-mahoor.san", activity.getTitle().toString());
		idle(100);
		assertTrue(sounds().wasResourcePlayed(R.raw.m4mah));
		assertEquals("Largo", prefs(activity).getString("pref_delay", null));
	}

	@Test
	public void labelsMarksVibrateAndMultiTouchSwitchesTakeEffect() {
		Playing activity = start();
		loadAllSamples();
		TextView label = activity.findViewById(R.id.imageNotes);

		// With labels and marks off the label is empty and the mark stays hidden, yet r6 still
		// plays, and vibrate gives a 300 ms buzz.
		prefs(activity).edit().putBoolean("pref_show_lables", false).putBoolean("pref_show_on_string", false)
				.putBoolean("pref_vibrate", true).commit();
		touch(activity, MotionEvent.ACTION_DOWN, place(activity, 6, 2));
		assertEquals("", label.getText().toString());
		assertEquals(View.INVISIBLE, mark(activity, 6, 2).getVisibility());
		assertTrue(sounds().wasResourcePlayed(R.raw.r6));
		assertEquals(300, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

		// A second finger on column 2 of band row 0, while the first holds column 6 of band row 2,
		// plays l2.
		float[] second = place(activity, 2, 0);
		touch(activity, MotionEvent.ACTION_DOWN, place(activity, 6, 2));
		secondPointerDown(activity, place(activity, 6, 2), second);
		assertTrue(sounds().wasResourcePlayed(R.raw.l2));

		sounds().clearPlayed();
		// With multi-touch off, the same second pointer plays nothing.
		prefs(activity).edit().putBoolean("pref_enable_multi_touch", false).commit();
		secondPointerDown(activity, place(activity, 6, 2), second);
		assertFalse(sounds().wasResourcePlayed(R.raw.l2));
	}

	@Test
	public void mutePlayingTurnsTheMarksBackOn() {
		ActivityController<Playing> main = launch();
		// Muted playing with marks off: after pause and resume, marks are expected to be back on.
		prefs(main.get()).edit().putBoolean("pref_mute_playing", true).putBoolean("pref_show_on_string", false).commit();
		main.pause().resume();
		assertTrue(prefs(main.get()).getBoolean("pref_show_on_string", false));
	}

	private static void secondPointerDown(SantoorActivity activity, float[] first, float[] second) {
		MotionEvent.PointerProperties[] properties = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		for (int i = 0; i < 2; i++) {
			properties[i].id = i;
			coords[i].x = i == 0 ? first[0] : second[0];
			coords[i].y = i == 0 ? first[1] : second[1];
			coords[i].pressure = 1;
		}
		// ACTION_POINTER_DOWN with index 1 in the pointer-index bits, so the second pointer is the
		// one going down.
		int action = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		// Two pointers, zero meta and button state, precision 1 on both axes, and zero device,
		// edge flags, source and flags.
		santoor(activity).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}
}
