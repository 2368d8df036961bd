/*
 * Base tuning with a sample for every note id from 1 to 27: keys 1..9 use the l samples, 10..18
 * the m samples and 19..27 the r samples. The other dastgah classes fall back to this map for the
 * notes they don't override.
 */
package com.meldatra.android.santoordemo.dastgah;

import android.media.AudioManager;
import android.media.SoundPool;

import com.meldatra.android.santoordemo.R;

import java.util.Collection;
import java.util.HashMap;

public class Shoor extends DastgahBase {

	protected static HashMap<Integer, Integer> soundMap = new HashMap<Integer, Integer>();

	public Shoor(AudioManager mgr, SoundPool soundPool) {
		this.mgr = mgr;
		this.soundPool = soundPool;
	}

	static {
		initSounds();
	}

	public static void initSounds() {
		soundMap.put(1, R.raw.l1);
		soundMap.put(2, R.raw.l2);
		soundMap.put(3, R.raw.l3);
		soundMap.put(4, R.raw.l4);
		soundMap.put(5, R.raw.l5);
		soundMap.put(6, R.raw.l6);
		soundMap.put(7, R.raw.l7);
		soundMap.put(8, R.raw.l8);
		soundMap.put(9, R.raw.l9);
		soundMap.put(10, R.raw.m1);
		soundMap.put(11, R.raw.m2);
		soundMap.put(12, R.raw.m3);
		soundMap.put(13, R.raw.m4);
		soundMap.put(14, R.raw.m5);
		soundMap.put(15, R.raw.m6);
		soundMap.put(16, R.raw.m7);
		soundMap.put(17, R.raw.m8);
		soundMap.put(18, R.raw.m9);
		soundMap.put(19, R.raw.r1);
		soundMap.put(20, R.raw.r2);
		soundMap.put(21, R.raw.r3);
		soundMap.put(22, R.raw.r4);
		soundMap.put(23, R.raw.r5);
		soundMap.put(24, R.raw.r6);
		soundMap.put(25, R.raw.r7);
		soundMap.put(26, R.raw.r8);
		soundMap.put(27, R.raw.r9);
	}

	/**
	 * Returns the map's live values view, whose order is set by HashMap rather than by key;
	 * DastgahCol copies it and loads the samples in that order.
	 */
	public static Collection<Integer> getRawIds() {
		return soundMap.values();
	}

	@Override
	public int getRawId(int reference) {
		// An id outside 1..27 gives null and fails on unboxing; playSound filters the range first.
		return soundMap.get(reference);
	}


	@Override
	public String getDastgaahFilePath() {
		return "dastgah-shour.san";
	}

}
