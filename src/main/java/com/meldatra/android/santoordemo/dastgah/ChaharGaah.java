package com.meldatra.android.santoordemo.dastgah;

import android.media.AudioManager;
import android.media.SoundPool;

import com.meldatra.android.santoordemo.R;

import java.util.Collection;
import java.util.HashMap;

/**
 * Plays the Shoor samples except for the notes overridden in its own soundMap, which are listed
 * first and win.
 */
public class ChaharGaah extends DastgahBase {

	protected static HashMap<Integer, Integer> soundMap = new HashMap<Integer, Integer>();

	public ChaharGaah(AudioManager mgr, SoundPool soundPool) {
		this.mgr = mgr;
		this.soundPool = soundPool;
	}

	static {
		initSounds();
	}

	public static void initSounds() {
		// Keys are note ids 1..27: 8 and 17 are the eighth note of the first two rows of nine, 27
		// the ninth note of the last.
		soundMap.put(8, R.raw.l84gah);
		soundMap.put(17, R.raw.m84gah);
		soundMap.put(27, R.raw.r94gah);
	}

	public static Collection<Integer> getRawIds() {
		return soundMap.values();
	}

	@Override
	public int getRawId(int reference) {
		// Notes not overridden here fall back to the Shoor sample through DastgahBase.
		if (soundMap.containsKey(reference))
			return soundMap.get(reference);
		return super.getRawId(reference);
	}

	@Override
	public String getDastgaahFilePath() {
		return "dastgah-chahargaah.san";
	}

}
