/*
 * Rast Panj Gaah tuning: notes 13 and 16 use the same two samples as Mahoor and the rest use
 * Shoor's; only the notation file differs.
 */
package com.meldatra.android.santoordemo.dastgah;

import android.media.AudioManager;
import android.media.SoundPool;

import com.meldatra.android.santoordemo.R;

import java.util.Collection;
import java.util.HashMap;

public class RastPanjGaah extends DastgahBase {

	protected static HashMap<Integer, Integer> soundMap = new HashMap<Integer, Integer>();

	public RastPanjGaah(AudioManager mgr, SoundPool soundPool) {
		this.mgr = mgr;
		this.soundPool = soundPool;
	}

	static {
		initSounds();
	}

	public static void initSounds() {
		soundMap.put(13, R.raw.m4mah);
		soundMap.put(16, R.raw.m7mah);

	}

	/**
	 * These values repeat Mahoor's, so DastgahCol lists those raw ids twice and loads them twice.
	 */
	public static Collection<Integer> getRawIds() {
		return soundMap.values();
	}

	@Override
	public int getRawId(int reference) {
		if (soundMap.containsKey(reference))
			return soundMap.get(reference);
		return super.getRawId(reference);
	}


	@Override
	public String getDastgaahFilePath() {
		return "dastgah-rastpanjgaah.san";
	}
}
