/*
 * Unit tests for how DastgahCol maps dastgah names to DastgahBase objects: getRawId gives a
 * dastgah's own sample for some notes and Shoor's sample for the rest, and a null or unknown name
 * gives Shoor.
 */
package com.meldatra.android.santoordemo.dastgah;

import static org.junit.Assert.*;

import com.meldatra.android.santoordemo.R;

import org.junit.Test;

/** Each dastgah plays its own samples and Shoor's for every other note. */
public class DastgahColTest {

	private final DastgahCol col = new DastgahCol();

	@Test
	public void eachDastgahHasItsOwnSamplesAndFallsBackToShoors() {
		// Column 0 indexes names, so Shoor (0) and Nava (6) get no row here and are checked at the
		// end instead.
		int[][] own = { // name index, note, own sample
				{ 1, 7, R.raw.l73gah }, { 2, 1, R.raw.l1hom }, { 2, 25, R.raw.r7hom },
				{ 3, 8, R.raw.l84gah }, { 3, 27, R.raw.r94gah }, { 4, 13, R.raw.m4mah },
				{ 5, 16, R.raw.m7mah } };
		String[] names = { "Shoor", "Se Gaah", "Homayoon", "Chahar Gaah", "Rast Panj Gaah", "Mahoor", "Nava" };
		for (int[] sample : own) {
			DastgahBase dastgah = col.getDastgah(names[sample[0]]);
			assertEquals(names[sample[0]], sample[2], dastgah.getRawId(sample[1]));
			// Note 12 is overridden by none of these rows, so every dastgah must fall back to
			// Shoor's sample.
			assertEquals(names[sample[0]], R.raw.m3, dastgah.getRawId(12));
		}
		assertEquals(R.raw.l7, col.getDastgah("Shoor").getRawId(7));
		assertEquals(R.raw.l7, col.getDastgah("Nava").getRawId(7));
		assertEquals(R.raw.r9, col.getDastgah("Nava").getRawId(27));
	}

	@Test
	public void anUnknownOrMissingNameIsShoor() {
		assertTrue(col.getDastgah(null) instanceof Shoor);
		assertEquals(Shoor.class, col.getDastgah("Bayat").getClass());
		// The lowercase "se gaah" still gives Segah, so name matching ignores case.
		assertEquals(Segah.class, col.getDastgah("se gaah").getClass());
		// An unknown name also takes Shoor's file path, not only its class.
		assertEquals("dastgah-shour.san", col.getDastgah("Bayat").getDastgaahFilePath());
	}
}
