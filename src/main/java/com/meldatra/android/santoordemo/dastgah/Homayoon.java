/*
 * Homayoon tuning: it replaces the samples for notes 1, 5, 10, 14, 19, 23 and 25, which are the
 * first and fifth note of each row of nine plus the seventh of the last row, and plays Shoor's
 * sample for every other note.
 */
package com.meldatra.android.santoordemo.dastgah;

import android.media.AudioManager;
import android.media.SoundPool;

import com.meldatra.android.santoordemo.R;

import java.util.Collection;
import java.util.HashMap;

public class Homayoon extends DastgahBase {

	protected static HashMap<Integer, Integer> soundMap = new HashMap<Integer, Integer>();

	public Homayoon(AudioManager mgr, SoundPool soundPool) {
		this.mgr = mgr;
		this.soundPool = soundPool;
	}

	static {
		initSounds();
	}

	public static void initSounds() {
		soundMap.put(1, R.raw.l1hom);
		soundMap.put(5, R.raw.l5hom);
		soundMap.put(10, R.raw.m1hom);
		soundMap.put(14, R.raw.m5hom);
		soundMap.put(19, R.raw.r1hom);
		soundMap.put(23, R.raw.r5hom);
		soundMap.put(25, R.raw.r7hom);
	}

	public static Collection<Integer> getRawIds() {
		return soundMap.values();
	}

	@Override
	public int getRawId(int reference) {
		// Notes not overridden here fall back to Shoor's map through DastgahBase.
		if (soundMap.containsKey(reference))
			return soundMap.get(reference);
		return super.getRawId(reference);
	}

	@Override
	public String getDastgaahFilePath() {
		return "dastgah-homyoon.san";
	}

}
