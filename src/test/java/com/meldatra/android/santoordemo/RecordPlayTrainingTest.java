/*
 * Exercises the timed features of Playing by stepping the main looper with idle, so all timings
 * below are virtual milliseconds. At Adagio, MELODY is l1 (column 1, band row 0) for 790 ms, l2
 * (column 2, band row 0) for 395 ms and m4 (column 4, band row 1) for 1580 ms, about 2765 ms in
 * all. Opening it through open starts playback at once. Menu Play, Stop and Record then pause,
 * resume, rewind and record, and pref_mute_playing turns playback into training that waits for the
 * right strike.
 */
package com.meldatra.android.santoordemo;

import static com.meldatra.android.santoordemo.SantoorTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** Record, play / pause / resume / stop, training. */
@RunWith(RobolectricTestRunner.class)
public class RecordPlayTrainingTest {

	// Adagio is 790 ms a beat: one beat, half a beat, two beats
	private static final String MELODY = "Adagio;Shoor\n-5;3;1\n-7;3;2\n-3;2;4\n";

	@Test
	public void recordWritesEachStrokeWithItsBeatsAndOpensTheFile() throws Exception {
		Playing activity = start();
		loadAllSamples();

		shadowOf(activity).clickMenuItem(R.id.record);
		strike(activity, 1, 0);
		idle(500);
		strike(activity, 5, 1);
		idle(1000);
		shadowOf(activity).clickMenuItem(R.id.stop);

		// Recordings are named with eight digits, a dash, six digits and .san, which tells them
		// apart from the copied melodies.
		File[] recorded = new File(SantoorActivity.getOutputPath()).listFiles((dir, name) -> name.matches("\\d{8}-\\d{6}\\.san"));
		assertEquals(1, recorded.length);
		String text = new String(Files.readAllBytes(recorded[0].toPath()));
		// Each stroke lasts until the next stroke or Stop: 500 and 1000 ms at No change's 1000 ms
		// beat are 0.5 and 1.0 beats; columns 0 and 1 are stored as 3 and 2; \d* allows for extra
		// digits from timing.
		assertTrue(text, text.matches("No change;Shoor- 0\\.5\\d*;3;1- 1\\.0\\d*;2;5"));
		// The saved recording is opened, so the title names it.
		assertEquals("Santoor Demo - " + recorded[0].getName(), activity.getTitle().toString());
	}

	@Test
	public void recordDuringPlaybackIsSavedAfterTheMelodyWouldHaveEnded() throws Exception {
		Playing activity = start();
		loadAllSamples();
		open(activity, "three.san", MELODY);
		idle(100);

		shadowOf(activity).clickMenuItem(R.id.record);
		strike(activity, 1, 0);
		strike(activity, 2, 0);
		// 5000 ms runs well past MELODY's roughly 2765 ms; Stop still saves the recording and
		// opens it.
		idle(5000);
		shadowOf(activity).clickMenuItem(R.id.stop);

		assertTrue(activity.getTitle().toString().matches("Santoor Demo - \\d{8}-\\d{6}\\.san"));
	}

	@Test
	public void stopWithNothingStruckSavesNothing() {
		Playing activity = start();

		shadowOf(activity).clickMenuItem(R.id.record);
		shadowOf(activity).clickMenuItem(R.id.stop);

		// Only the six copied melodies remain.
		assertEquals(6, new File(SantoorActivity.getOutputPath()).list().length);
	}

	@Test
	public void playPausesResumesAtTheSameNoteAndStopRewinds() throws Exception {
		Playing activity = start();
		loadAllSamples();
		open(activity, "three.san", MELODY);

		// each step on this host also takes one frame (about 15 ms)
		idle(100);
		// By 100 ms the first note has sounded and its mark is shown.
		assertEquals(1, sounds().getResourcePlaybacks(R.raw.l1).size());
		assertEquals(View.VISIBLE, mark(activity, 1, 0).getVisibility());
		// 900 ms passes the 790 ms first note, so l2 plays and the mark moves from column 1 to
		// column 2.
		idle(800);
		assertEquals(1, sounds().getResourcePlaybacks(R.raw.l2).size());
		assertEquals(View.INVISIBLE, mark(activity, 1, 0).getVisibility());
		assertEquals(View.VISIBLE, mark(activity, 2, 0).getVisibility());

		// Play during playback pauses: m4 does not play in 5000 ms.
		shadowOf(activity).clickMenuItem(R.id.play);
		idle(5000);
		assertFalse(sounds().wasResourcePlayed(R.raw.m4));

		// Play again resumes at the third note, m4.
		shadowOf(activity).clickMenuItem(R.id.play);
		idle(100);
		assertEquals(1, sounds().getResourcePlaybacks(R.raw.m4).size());
		assertEquals(View.INVISIBLE, mark(activity, 2, 0).getVisibility());
		idle(5000);

		// Play after the melody has ended starts again at l1.
		shadowOf(activity).clickMenuItem(R.id.play);
		idle(100);
		assertEquals(2, sounds().getResourcePlaybacks(R.raw.l1).size());
		// Stop straight after rewinds: l2 never plays and the column 1 mark is cleared.
		shadowOf(activity).clickMenuItem(R.id.stop);
		idle(5000);
		assertEquals(1, sounds().getResourcePlaybacks(R.raw.l2).size());
		assertEquals(View.INVISIBLE, mark(activity, 1, 0).getVisibility());

		// Play after Stop starts from the first note.
		shadowOf(activity).clickMenuItem(R.id.play);
		idle(100);
		assertEquals(3, sounds().getResourcePlaybacks(R.raw.l1).size());

		// Play right after a pause resumes at the next note in one chain
		shadowOf(activity).clickMenuItem(R.id.play);
		idle(100);
		shadowOf(activity).clickMenuItem(R.id.play);
		idle(5000);
		// Resuming left only l2 and m4 to play, each once.
		assertEquals(3, sounds().getResourcePlaybacks(R.raw.l1).size());
		assertEquals(2, sounds().getResourcePlaybacks(R.raw.l2).size());
		assertEquals(2, sounds().getResourcePlaybacks(R.raw.m4).size());
	}

	@Test
	public void theRateSettingOverridesTheFilesUnlessItIsNoChange() throws Exception {
		Playing activity = start();
		loadAllSamples();
		open(activity, "three.san", MELODY);
		idle(5000);
		sounds().clearPlayed();

		// Moderato's 500 ms beat puts l2 at 500 ms, before 650.
		prefs(activity).edit().putString("pref_delay", "Moderato").commit();
		shadowOf(activity).clickMenuItem(R.id.play);
		idle(650);
		assertTrue(sounds().wasResourcePlayed(R.raw.l2));
		idle(5000);
		sounds().clearPlayed();

		// No change keeps the file's Adagio, so l2 comes at 790 ms: not by 650, by 900.
		prefs(activity).edit().putString("pref_delay", "No change").commit();
		shadowOf(activity).clickMenuItem(R.id.play);
		idle(650);
		assertFalse(sounds().wasResourcePlayed(R.raw.l2));
		idle(250);
		assertTrue(sounds().wasResourcePlayed(R.raw.l2));
	}

	@Test
	public void trainingShowsTheNextNoteAndWaitsForItsStrike() throws Exception {
		Playing activity = start();
		loadAllSamples();
		// Muted playing is training: the first note's mark shows but l1 is not sounded.
		prefs(activity).edit().putBoolean("pref_mute_playing", true).commit();
		open(activity, "three.san", MELODY);
		idle(100);
		assertEquals(View.VISIBLE, mark(activity, 1, 0).getVisibility());
		assertFalse(sounds().wasResourcePlayed(R.raw.l1));

		// A wrong strike is silent and does not advance, so the second mark stays hidden.
		strike(activity, 3, 0);
		idle(5000);
		assertFalse(sounds().wasResourcePlayed(R.raw.l3));
		assertEquals(View.INVISIBLE, mark(activity, 2, 0).getVisibility());

		// The right strike plays l1; the next mark appears after that note's 790 ms, hidden at 700
		// and shown at 900.
		strike(activity, 1, 0);
		assertTrue(sounds().wasResourcePlayed(R.raw.l1));
		idle(700);
		assertEquals(View.INVISIBLE, mark(activity, 2, 0).getVisibility());
		idle(200);
		assertEquals(View.VISIBLE, mark(activity, 2, 0).getVisibility());

		// The second note is 395 ms, so by 450 the mark moves to column 4 of band row 1.
		strike(activity, 2, 0);
		idle(450);
		assertEquals(View.VISIBLE, mark(activity, 4, 1).getVisibility());
		strike(activity, 4, 1);
		assertTrue(sounds().wasResourcePlayed(R.raw.m4));
		idle(2000);

		// training has ended: a strike plays as usual
		strike(activity, 3, 0);
		assertTrue(sounds().wasResourcePlayed(R.raw.l3));

		// Stop right after a strike shows no next note, and Play starts again at the first
		shadowOf(activity).clickMenuItem(R.id.play);
		idle(100);
		strike(activity, 1, 0);
		shadowOf(activity).clickMenuItem(R.id.stop);
		idle(2000);
		// After Stop no next mark is shown, and Play shows the first one again.
		assertEquals(View.INVISIBLE, mark(activity, 2, 0).getVisibility());
		shadowOf(activity).clickMenuItem(R.id.play);
		idle(100);
		assertEquals(View.VISIBLE, mark(activity, 1, 0).getVisibility());
	}
}
