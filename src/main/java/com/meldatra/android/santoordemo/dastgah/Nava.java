/*
 * Nava plays Shoor's samples unchanged and inherits Shoor's notation file path.
 */
package com.meldatra.android.santoordemo.dastgah;

import android.media.AudioManager;
import android.media.SoundPool;

public class Nava extends Shoor {

	public Nava(AudioManager mgr, SoundPool soundPool) {
		super(mgr, soundPool);
		this.soundPool = soundPool;
	}

}
