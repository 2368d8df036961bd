/*
 * Mahoor tuning: only notes 13 and 16, the fourth and seventh of the middle row, get their own
 * samples; all other notes use Shoor's.
 */
package com.meldatra.android.santoordemo.dastgah;

import android.media.AudioManager;
import android.media.SoundPool;

import com.meldatra.android.santoordemo.R;

import java.util.Collection;
import java.util.HashMap;

public class Mahoor extends DastgahBase {

	protected static HashMap<Integer, Integer> soundMap = new HashMap<Integer, Integer>();

	public Mahoor(AudioManager mgr, SoundPool soundPool) {
		this.mgr = mgr;
		this.soundPool = soundPool;
	}

	static {
		// Runs when the class loads, so the map is filled before DastgahCol.initSound reads
		// getRawIds and before any instance exists.
		initSounds();
	}

	public static void initSounds() {
		soundMap.put(13, R.raw.m4mah);
		soundMap.put(16, R.raw.m7mah);

	}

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
		return "dastgah-mahoor.san";
	}
}
