/*
 * Se Gaah tuning: note 7, the seventh of the first row, gets its own sample, and every other note
 * plays Shoor's.
 */
package com.meldatra.android.santoordemo.dastgah;

import android.media.AudioManager;
import android.media.SoundPool;

import com.meldatra.android.santoordemo.R;

import java.util.Collection;
import java.util.HashMap;

public class Segah extends DastgahBase {

	protected static HashMap<Integer, Integer> soundMap = new HashMap<Integer, Integer>();

	public Segah(AudioManager mgr, SoundPool soundPool) {
		this.mgr = mgr;
		this.soundPool = soundPool;
	}

	static {
		initSounds();
	}

	public static void initSounds() {
		soundMap.put(7, R.raw.l73gah);
	}

	public static Collection<Integer> getRawIds() {
		return soundMap.values();
	}

	@Override
	public int getRawId(int reference) {
		// For a note not in the map, such as 8, DastgahBase's default reads Shoor's map, which
		// covers all 27 ids.
		if (soundMap.containsKey(reference))
			return soundMap.get(reference);
		return super.getRawId(reference);
	}


	@Override
	public String getDastgaahFilePath() {
		return "dastgah-segaah.san";
	}

}
