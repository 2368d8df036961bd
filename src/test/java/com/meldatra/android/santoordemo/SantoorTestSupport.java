package com.meldatra.android.santoordemo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;

/**
 * Starts Playing as the launcher does, on a phone whose external storage is mounted, and acts as
 * its user and its SoundPool would.
 */
class SantoorTestSupport {

	/** Robolectric keeps static fields between tests: each test starts with no sound collection. */
	static void resetStatics() {
		SantoorActivity.selectedDastgah = null;
		SantoorActivity.selectedDstgahStr = null;
		ReflectionHelpers.setStaticField(SantoorActivity.class, "dastgahCol", null);
		ReflectionHelpers.setStaticField(SantoorActivity.class, "strokTime", new long[2]);
		ReflectionHelpers.setStaticField(SantoorActivity.class, "santoorButtom", 0);
		ReflectionHelpers.setStaticField(SantoorActivity.class, "santoorRight", 0);
	}

	static ActivityController<Playing> launch() {
		resetStatics();
		// Playing copies melodies to external storage, so the storage is mounted before setup.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return Robolectric.buildActivity(Playing.class).setup();
	}

	static Playing start() {
		return launch().get();
	}

	static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/** Writes a melody into the melodies folder and opens it through menu Open, as if FileDialog chose it. */
	static void open(SantoorActivity activity, String name, String text) throws IOException {
		File file = new File(SantoorActivity.getOutputPath(), name);
		FileWriter writer = new FileWriter(file);
		writer.write(text);
		writer.close();
		shadowOf(activity).clickMenuItem(R.id.open);
		Intent fileDialog = shadowOf(activity).getNextStartedActivityForResult().intent;
		// This skips the dialog's screens, and the result carries only RESULT_PATH.
		shadowOf(activity).receiveResult(fileDialog, Activity.RESULT_OK,
				new Intent().putExtra(FileDialog.RESULT_PATH, file.getPath()));
	}

	static SoundPool soundPool() {
		// This works only after start(), because resetStatics clears selectedDastgah.
		return ReflectionHelpers.getField(SantoorActivity.selectedDastgah, "soundPool");
	}

	/**
	 * Reports each sample loaded once, in the order they were asked for, as a phone does when
	 * decoding ends (ShadowSoundPool.notifyResourceLoaded would report a raw id loaded twice twice).
	 */
	static void loadAllSamples() {
		ShadowSoundPool shadow = shadowOf(soundPool());
		SoundPool.OnLoadCompleteListener listener = ReflectionHelpers.getField(shadow, "listener");
		SparseIntArray idToRes = ReflectionHelpers.getField(shadow, "idToRes");
		// idToRes is keyed by sample id in ascending order. Status 0 is SoundPool's success code.
		for (int i = 0; i < idToRes.size(); i++) {
			listener.onLoadComplete(soundPool(), idToRes.keyAt(i), 0);
		}
	}

	static ShadowSoundPool sounds() {
		return shadowOf(soundPool());
	}

	static void idle(long millis) {
		// This advances the main looper's clock and runs the posted work that falls due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static View santoor(SantoorActivity activity) {
		return activity.findViewById(R.id.imageSantoor);
	}

	/** The centre of the place that evaluateNote maps to column c (1..9) of band row (0..2). */
	static float[] place(SantoorActivity activity, int c, int row) {
		View image = santoor(activity);
		// lr is a twentieth of the width and each column is 2·lr wide. Row 2 sits lr further left.
		// For example, a width of 1000 gives lr 50, so column 5 centres at x 550 on rows 0 and 1
		// and at x 500 on row 2.
		float lr = image.getRight() / 20f;
		float x = row < 2 ? 2 * lr * c + lr : 2 * lr * c;
		// Each row is a third of the height, centred at 1/6, 3/6 and 5/6.
		float y = image.getBottom() * (2 * row + 1) / 6f;
		return new float[] { x, y };
	}

	static void touch(SantoorActivity activity, int action, float[] at) {
		// Coordinates are relative to the image because the event goes to that view directly.
		santoor(activity).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0], at[1], 0));
	}

	static void strike(SantoorActivity activity, int c, int row) {
		touch(activity, MotionEvent.ACTION_DOWN, place(activity, c, row));
		touch(activity, MotionEvent.ACTION_UP, place(activity, c, row));
	}

	/** The mark of column c on band row, as addImage wires them. */
	static ImageView mark(SantoorActivity activity, int c, int row) {
		int[][] ids = {
				{ R.id.silver12, R.id.silver22, R.id.silver32, R.id.silver42, R.id.silver52, R.id.silver62, R.id.silver72, R.id.silver82, R.id.silver92 },
				{ R.id.silver13, R.id.silver23, R.id.silver33, R.id.silver43, R.id.silver53, R.id.silver63, R.id.silver73, R.id.silver83, R.id.silver93 },
				{ R.id.gold1, R.id.gold2, R.id.gold3, R.id.gold4, R.id.gold5, R.id.gold6, R.id.gold7, R.id.gold8, R.id.gold9 } };
		// c is 1-based, so column 1 is index 0.
		return activity.findViewById(ids[row][c - 1]);
	}
}
