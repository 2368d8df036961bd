/*
 * Plays one santoor note through a shared SoundPool. The note and column become a note id from 1
 * to 27, the subclass's getRawId maps that id to a raw resource, and DastgahCol's static maps turn
 * the resource into a sample id. The sample plays at music-stream volume only once it has loaded.
 */
package com.meldatra.android.santoordemo.dastgah;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;

public class DastgahBase {

	protected SoundPool soundPool;
	protected AudioManager mgr;

	/**
	 * Starts the note and then blocks the calling thread, so a caller can space out a sequence of
	 * notes; an interrupt only cuts the pause short.
	 */
	public void playSound(final int nuteId, final int col, long millis) {
		playSound(nuteId, col);

		if (millis > 0) {
			try {
				Thread.sleep(millis);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}

	public void playSound(final int nuteId, final int col) {
		// each column holds 9 notes; valid note ids are 1..27
		int nute = nuteId + (9 * col);
		if (nute <= 0 || nute >= 28)
			return;
		try {
			final int sound = DastgahCol.soundPoolMap.get(getRawId(nute));

			if (isLoaded(sound)) {
				float volume = getValume(mgr);

				soundPool.play(sound, volume, volume,
						1, 0, 1.0f);
			}

		} catch (Exception e) {
			Log.d("exception ", e.getMessage());
		}

	}

	public String getDastgaahFilePath() {
		return null;
	}

	/**
	 * With no recorded statuses, the default of 1 counts as not loaded; before Froyo there are no
	 * load callbacks, so every sample counts as loaded.
	 */
	private boolean isLoaded(int sound) {
		int status = 1;
		if (DastgahCol.soundPoolStatus != null
				&& DastgahCol.soundPoolStatus.size() > 0)
			status = DastgahCol.soundPoolStatus.get(sound);

		// status 0 means the sample finished loading successfully
		if (status == 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
			return true;
		else
			return false;
	}

	public int getRawId(int reference) {
		return Shoor.soundMap.get(reference);
	}

	protected float getValume(AudioManager mgr) {
		float actualVolume = mgr
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		float maxVolume = mgr
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		return actualVolume / maxVolume;
	}

}
