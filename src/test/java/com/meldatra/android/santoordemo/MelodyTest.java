/*
 * Checks how Melody reads and writes .san text, with no activity: every Melody here is built with
 * a null argument. Each text is written to a temporary file and read through readMelody; durations
 * come from makeMelody after a rate is set. The expected numbers pin the beat lengths: 1000 ms for
 * Largo and for an unknown rate, 790 for Adagio, 500 for Moderato and 3000 for Larghissimo.
 */
package com.meldatra.android.santoordemo;

import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

/** The .san format: header, duration codes against beats, the column flip, writing. */
public class MelodyTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Melody read(String text) throws IOException {
		File file = folder.newFile();
		FileWriter writer = new FileWriter(file);
		writer.write(text);
		writer.close();
		Melody melody = new Melody(null);
		melody.readMelody(file.getPath());
		return melody;
	}

	/**
	 * makeMelody leaves index 0 null, so durations start at index 1 and the array is one shorter.
	 */
	private long[] durations(Melody melody, String selectedRate) {
		melody.setSelectedMelodyRate(selectedRate);
		SingleNote[] notes = melody.makeMelody();
		long[] result = new long[notes.length - 1];
		for (int i = 1; i < notes.length; i++) {
			result[i - 1] = notes[i].getDuration();
		}
		return result;
	}

	@Test
	public void theHeaderGivesRateAndDastgah() throws IOException {
		// The header is rate;dastgah before the first "-", then each note is code;column;note.
		Melody both = read("Adagio;Mahoor\n-5;3;1");
		assertEquals("Adagio", both.getRate());
		assertEquals("Mahoor", both.getDastgah());

		// A header with no ";" is all rate, and the dastgah is expected to be Shoor.
		Melody rateOnly = read("Andante-5;3;1");
		assertEquals("Andante", rateOnly.getRate());
		assertEquals("Shoor", rateOnly.getDastgah());
	}

	@Test
	public void durationCodesAreBeatsAtTheRateAndZeroOrUnknownCodesLastNothing() throws IOException {
		// At Largo's 1000 ms beat: code 1 is 4 beats, 3 is 2, 5 is 1, 7 is a half, 11 is 0.2, 12
		// is 0.1, and 0 and 13 last nothing; a code with a leading space is a beat count, so "
		// 0.5" gives 500 and " 25" gives 25000.
		Melody melody = read("Largo;Shoor-1;3;1-3;3;1-5;3;1-7;3;1-11;3;1-12;3;1-0;3;1-13;3;1- 0.5;3;1- 25;3;1");
		assertArrayEquals(new long[] { 4000, 2000, 1000, 500, 200, 100, 0, 0, 500, 25000 }, durations(melody, "No change"));
	}

	@Test
	public void aChosenRateOverridesTheFilesAndNoChangeKeepsIt() throws IOException {
		Melody melody = read("Adagio;Shoor-5;3;1");
		assertArrayEquals(new long[] { 790 }, durations(melody, "No change"));
		assertArrayEquals(new long[] { 500 }, durations(melody, "Moderato"));
		assertArrayEquals(new long[] { 3000 }, durations(melody, "Larghissimo"));
		// An unknown rate falls back to 1000 ms a beat.
		assertArrayEquals(new long[] { 1000 }, durations(read("Unknown;Shoor-5;3;1"), "No change"));
	}

	@Test
	public void aStoredColumnIsFlippedBackToItsBand() throws IOException {
		// A stored column s comes back as 3 - s: 3 becomes 0 and 1 becomes 2.
		Melody melody = read("Largo;Shoor-5;3;2-5;1;9");
		melody.setSelectedMelodyRate("No change");
		SingleNote[] notes = melody.makeMelody();
		assertNull(notes[0]);
		assertEquals(0, notes[1].getColumn());
		assertEquals(2, notes[1].getNote());
		assertEquals(2, notes[2].getColumn());
		assertEquals(9, notes[2].getNote());
	}

	@Test
	public void aRecordedStrokeIsWrittenAsBeatsAndReadsBackTheSame() throws IOException {
		Melody recorded = new Melody(null);
		recorded.setSelectedMelodyRate("Adagio");
		recorded.setMelodyBuffer(new StringBuffer("Adagio;Homayoon"));
		File file = new File(folder.getRoot(), "20261212-101010.san");

		// With nothing recorded, writeToFile returns false and creates no file.
		assertFalse(recorded.writeToFile(file.getPath()));
		assertFalse(file.exists());

		// Note 4 on column 2 lasting 395 ms: at Adagio that is half of 790, written " 0.5", and
		// column 2 is stored as 1.
		recorded.recordMelody(4, 2, 395);
		assertTrue(recorded.writeToFile(file.getPath()));
		assertEquals("Adagio;Homayoon- 0.5;1;4", new String(Files.readAllBytes(file.toPath())));

		Melody back = new Melody(null);
		back.readMelody(file.getPath());
		assertEquals("Homayoon", back.getDastgah());
		// Read back at the file's own Adagio, 0.5 beats is 395 ms again and stored column 1
		// becomes 2.
		back.setSelectedMelodyRate(back.getRate());
		SingleNote note = back.makeMelody()[1];
		assertEquals(395, note.getDuration());
		assertEquals(2, note.getColumn());
		assertEquals(4, note.getNote());
	}
}
