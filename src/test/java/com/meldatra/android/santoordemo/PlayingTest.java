/*
 * Launches Playing through SantoorTestSupport and checks the first screen, the About dialog, and
 * how a touch on the santoor image becomes a mark, a note name and a sample. Touch points come
 * from place, which works from the image's current size, so the same helpers still apply after the
 * phone is turned. Tests that strike notes first call loadAllSamples to report every sample
 * loaded.
 */
package com.meldatra.android.santoordemo;

import static com.meldatra.android.santoordemo.SantoorTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Start, strike notes, about. */
@RunWith(RobolectricTestRunner.class)
public class PlayingTest {

	@Test
	public void startShowsTheSantoorLoadsTheSamplesAndCopiesTheMelodies() {
		Playing activity = start();

		assertEquals("Santoor Demo", activity.getTitle().toString());
		ImageView image = activity.findViewById(R.id.imageSantoor);
		assertEquals(R.drawable.santoor1, shadowOf(image.getDrawable()).getCreatedFromResId());
		// All 27 marks, nine columns on three band rows, start hidden.
		for (int row = 0; row < 3; row++) {
			for (int c = 1; c <= 9; c++) {
				assertEquals(View.INVISIBLE, mark(activity, c, row).getVisibility());
			}
		}

		// The loading dialog stays up until every sample is reported loaded.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		loadAllSamples();
		assertFalse(loading.isShowing());

		// Melodies are copied into santoordemo on external storage; the output path ends in "/"
		// and holds six files.
		File melodies = new File(Environment.getExternalStorageDirectory(), "santoordemo");
		assertEquals(melodies.getPath() + "/", SantoorActivity.getOutputPath());
		assertTrue(new File(melodies, "dastgah-shour.san").isFile());
		assertEquals(6, melodies.list().length);
	}

	@Test
	public void aTouchShowsTheMarkAndNamePlaysTheSampleAndReleaseHidesTheMark() {
		Playing activity = start();
		loadAllSamples();
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// The playback volume is expected to be this stream level over the stream's maximum.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);

		touch(activity, MotionEvent.ACTION_DOWN, place(activity, 5, 1));

		assertEquals(View.VISIBLE, mark(activity, 5, 1).getVisibility());
		// Column 5 of band row 1 is labelled "si" and plays m5.
		assertEquals("si", ((TextView) activity.findViewById(R.id.imageNotes)).getText().toString());
		assertEquals(1, sounds().getResourcePlaybacks(R.raw.m5).size());
		float expected = 5f / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		assertEquals(expected, sounds().getResourcePlaybacks(R.raw.m5).get(0).leftVolume, 0.001f);

		touch(activity, MotionEvent.ACTION_UP, place(activity, 5, 1));
		assertEquals(View.INVISIBLE, mark(activity, 5, 1).getVisibility());
	}

	@Test
	public void aTouchAfterTurningThePhoneMapsToTheNewSize() {
		ActivityController<Playing> controller = launch();
		loadAllSamples();
		// One strike in portrait, then the activity is recreated in landscape, so the next touch
		// must map against the landscape image size.
		strike(controller.get(), 1, 0);

		RuntimeEnvironment.setQualifiers("+land");
		Playing turned = controller.recreate().get();
		touch(turned, MotionEvent.ACTION_DOWN, place(turned, 9, 2));

		assertEquals(View.VISIBLE, mark(turned, 9, 2).getVisibility());
		assertTrue(sounds().wasResourcePlayed(R.raw.r9));
	}

	@Test
	public void aTouchInAMarginPlaysNothing() {
		Playing activity = start();
		loadAllSamples();
		View image = santoor(activity);

		// place centres column 1 of the upper bands at three twentieths of the width, e.g. x = 150
		// on a 1000 px image, so x = 1 lies before any column.
		touch(activity, MotionEvent.ACTION_DOWN, new float[] { 1, 1 });
		touch(activity, MotionEvent.ACTION_UP, new float[] { 1, 1 });
		// The bottom-right corner, one pixel inside the image.
		touch(activity, MotionEvent.ACTION_DOWN, new float[] { image.getRight() - 1, image.getBottom() - 1 });

		assertTrue(sounds().getResourcePlaybacks(R.raw.l1).isEmpty());
		// Samples of the columns nearest those two corners.
		for (int res : new int[] { R.raw.l1, R.raw.r9, R.raw.r8, R.raw.m9 }) {
			assertFalse(sounds().wasResourcePlayed(res));
		}
	}

	@Test
	public void aboutShowsTheAboutText() {
		Playing activity = start();

		shadowOf(activity).clickMenuItem(R.id.about);

		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(about.isShowing());
		// The message is the about text and the positive button reads OK.
		assertEquals(activity.getString(R.string.menu_about_content), shadowOf(about).getMessage().toString());
		assertEquals("OK", about.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
	}
}
