/*
 * Loads every dastgah's note samples into one SoundPool behind a modal progress dialog, and builds
 * the DastgahBase player for a named dastgah. initSound must run first: it creates the pool,
 * resets the static soundPoolMap (raw id to sample id) and soundPoolStatus (sample id to load
 * status) that DastgahBase reads, and collects the raw ids. From Froyo on, samples load one at a
 * time, and each load-complete callback starts the next; on older versions all samples load at
 * once and the dialog closes after a fixed delay.
 */
package com.meldatra.android.santoordemo.dastgah;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.meldatra.android.santoordemo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DastgahCol {

	/**
	 * Position in rawIds of the sample being loaded in the chained path.
	 */
	private int rawIndex = 0;
	protected List<Integer> rawIds;

	protected SoundPool soundPool;
	protected static HashMap<Integer, Integer> soundPoolMap,
			soundPoolStatus;
	private Context context;
	private AudioManager mgr;
	private ProgressDialog dialog;

	/**
	 * The match ignores case; null or an unknown name gives Shoor.
	 */
	public DastgahBase getDastgah(String strDastgah) {
		DastgahBase result = null;
		if (strDastgah == null || strDastgah.equalsIgnoreCase("Shoor")) {
			result = new Shoor(mgr, soundPool);
		} else if (strDastgah.equalsIgnoreCase("Se Gaah")) {
			result = new Segah(mgr, soundPool);
		} else if (strDastgah.equalsIgnoreCase("Homayoon")) {
			result = new Homayoon(mgr, soundPool);
		} else if (strDastgah.equalsIgnoreCase("Chahar Gaah")) {
			result = new ChaharGaah(mgr, soundPool);
		} else if (strDastgah.equalsIgnoreCase("Rast Panj Gaah")) {
			result = new RastPanjGaah(mgr, soundPool);
		} else if (strDastgah.equalsIgnoreCase("Mahoor")) {
			result = new Mahoor(mgr, soundPool);
		} else if (strDastgah.equalsIgnoreCase("Nava")) {
			result = new Nava(mgr, soundPool);
		} else
			result = new Shoor(mgr, soundPool);
		return result;
	}

	private void progress(Context context) {
		dialog = new ProgressDialog(context);
		dialog.setTitle(context.getResources().getString(
				R.string.loading));
		dialog.setMessage(context.getResources().getString(
				R.string.waiting));
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.show();

	}

	@TargetApi(Build.VERSION_CODES.FROYO)
	private void checkOnLoadMethod() {
		soundPool
				.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
					@Override
					public void onLoadComplete(SoundPool soundPool,
							int soundId, int status) {
						// load the next sample once the previous one completes
						rawIndex++;
						// With 42 ids, the 42nd callback makes rawIndex 42, so no further load
						// starts.
						if (rawIndex != rawIds.size()) {
							soundPoolMap.put(rawIds.get(rawIndex),
									soundPool.load(context,
											rawIds.get(rawIndex), 1));
						}
						soundPoolStatus.put(soundId, status);
						// Each load gets a new sample id, so the status map reaches rawIds.size()
						// even though Mahoor and RastPanjGaah add the same two raw ids.
						if (soundPoolStatus.size() == rawIds.size()) {
							if (dialog != null)
								dialog.dismiss();
						}
					}
				});
	}

	public void initSound(Context context, AudioManager mgr) {
		this.context = context;
		this.mgr = mgr;
		soundPool = new SoundPool(15, AudioManager.STREAM_MUSIC, 0);
		progress(context);
		soundPoolMap = new HashMap<Integer, Integer>();
		soundPoolStatus = new HashMap<Integer, Integer>();
		rawIds = new ArrayList<Integer>();
		// Nava is not added because it plays Shoor's samples; the lists give 27+1+7+3+2+2 = 42
		// entries.
		rawIds.addAll(Shoor.getRawIds());
		rawIds.addAll(Segah.getRawIds());
		rawIds.addAll(Homayoon.getRawIds());
		rawIds.addAll(ChaharGaah.getRawIds());
		rawIds.addAll(RastPanjGaah.getRawIds());
		rawIds.addAll(Mahoor.getRawIds());

		loadSounds();
	}

	private void loadSounds() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			for (int i = 0; i < rawIds.size(); i++) {
				soundPoolMap
						.put(rawIds.get(i), soundPool.load(context,
								rawIds.get(i), 1));
			}
			// The dialog closes after two seconds whether or not loading has finished.
			long msec = 2000;
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (dialog != null)
						dialog.dismiss();
				}
			}, msec);
		} else {
			rawIndex = 0;
			checkOnLoadMethod();
			soundPoolMap.put(rawIds.get(rawIndex),
					soundPool.load(context, rawIds.get(rawIndex), 1));
		}
	}
}
