/*
 * Drives FileDialog under Robolectric, both as the main screen launches it from menu Open and
 * directly with hand-built intents over a temporary folder. Rows are read back and clicked by
 * their visible text, so the assertions name what the user sees. For Open, the dialog is built
 * from the intent Playing started, and its result is then given back to Playing as the answer to
 * that request. This lets one test cover both the choice and the loading of the melody.
 */
package com.meldatra.android.santoordemo;

import static com.meldatra.android.santoordemo.SantoorTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Open from the main screen, and the file dialog's own branches. */
@RunWith(RobolectricTestRunner.class)
public class FileDialogTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Reads each row's label in list order, through the same "text" key FileDialog stores as
	 * ITEM_TEXT.
	 */
	private static List<String> rows(FileDialog dialog) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < dialog.getListAdapter().getCount(); i++) {
			rows.add((String) ((Map<?, ?>) dialog.getListAdapter().getItem(i)).get("text"));
		}
		return rows;
	}

	/**
	 * Clicks the row with that label; a label not listed gives index -1.
	 */
	private static void choose(FileDialog dialog, String row) {
		dialog.getListView().performItemClick(null, rows(dialog).indexOf(row), 0);
	}

	private static void click(FileDialog dialog, int id) {
		dialog.findViewById(id).performClick();
	}

	/**
	 * Peeks rather than takes the started intent, so it is still queued when returnResult takes it
	 * to answer the request.
	 */
	private static FileDialog openFromPlaying(Playing activity) {
		shadowOf(activity).clickMenuItem(R.id.open);
		return Robolectric.buildActivity(FileDialog.class, shadowOf(activity).peekNextStartedActivityForResult().intent).setup().get();
	}

	/**
	 * The dialog must have finished with RESULT_OK; its result intent then reaches Playing as the
	 * reply to Open.
	 */
	private static void returnResult(Playing activity, FileDialog dialog) {
		assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
	}

	@Test
	public void openChoosesAMelodyWhichIsLoadedAndPlayed() throws Exception {
		Playing activity = start();
		loadAllSamples();
		// A non-melody file in the melodies folder, to show that Open's filter hides it.
		new File(SantoorActivity.getOutputPath(), "notes.txt").createNewFile();

		FileDialog dialog = openFromPlaying(activity);
		// The parent row, then the six copied melodies by name; there are no folder rows and
		// notes.txt is absent.
		assertEquals(Arrays.asList("..", "dastgah-chahargaah.san", "dastgah-homyoon.san", "dastgah-mahoor.san",
				"dastgah-rastpanjgaah.san", "dastgah-segaah.san", "dastgah-shour.san"), rows(dialog));
		choose(dialog, "dastgah-mahoor.san");
		click(dialog, R.id.fdButtonSelect);
		returnResult(activity, dialog);

		// After loading, the title names the file, the dastgah is Mahoor, pref_delay is Largo, and
		// m4mah plays within 100 ms.
		assertEquals("Santoor Demo - dastgah-mahoor.san", activity.getTitle().toString());
		assertEquals("Mahoor", SantoorActivity.selectedDstgahStr);
		assertEquals("Largo", prefs(activity).getString("pref_delay", null));
		idle(100);
		assertTrue(sounds().wasResourcePlayed(R.raw.m4mah));
	}

	@Test
	public void choosingAFolderShowsTheReadError() {
		Playing activity = start();
		// An empty folder among the melodies, listed as "old/".
		new File(SantoorActivity.getOutputPath(), "old").mkdir();

		FileDialog dialog = openFromPlaying(activity);
		// Choosing old/ enters it, and Select then hands the selection to Playing, which is
		// expected to toast err_read instead of loading anything.
		choose(dialog, "old/");
		click(dialog, R.id.fdButtonSelect);
		returnResult(activity, dialog);

		assertEquals(activity.getString(R.string.err_read), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void itGoesIntoFoldersAndBackAndListsOnlyMatchingFiles() throws Exception {
		File root = folder.getRoot();
		// Tree: root/a/x.san, root/a/y.txt and root/b.SAN.
		new File(folder.newFolder("a"), "x.san").createNewFile();
		new File(root, "a/y.txt").createNewFile();
		folder.newFile("b.SAN");
		// MODE_OPEN leaves New disabled, and the filter {"san"} ignores case, so b.SAN is listed
		// and y.txt is not.
		Intent intent = new Intent().putExtra(FileDialog.START_PATH, root.getPath())
				.putExtra(FileDialog.SELECTION_MODE, SelectionMode.MODE_OPEN)
				.putExtra(FileDialog.FORMAT_FILTER, new String[] { "san" });
		FileDialog dialog = Robolectric.buildActivity(FileDialog.class, intent).setup().get();

		// The temporary folder has a parent, so ".." is the first row.
		assertEquals(Arrays.asList("..", "a/", "b.SAN"), rows(dialog));
		assertFalse(dialog.findViewById(R.id.fdButtonNew).isEnabled());
		choose(dialog, "a/");
		assertEquals(Arrays.asList("..", "x.san"), rows(dialog));
		assertTrue(((TextView) dialog.findViewById(R.id.path)).getText().toString().endsWith("/a"));
		// CAN_SELECT_DIR was not passed, so entering a folder selects nothing and Select is
		// disabled.
		assertFalse(dialog.findViewById(R.id.fdButtonSelect).isEnabled());
		// ".." returns to the root, where b.SAN can be chosen.
		choose(dialog, "..");
		choose(dialog, "b.SAN");
		click(dialog, R.id.fdButtonSelect);

		assertTrue(dialog.isFinishing());
		assertEquals(new File(root, "b.SAN").getPath(), shadowOf(dialog).getResultIntent().getStringExtra(FileDialog.RESULT_PATH));
	}

	@Test
	public void createAsksForANameAndRefusesAnEmptyOne() {
		File root = folder.getRoot();
		// Without SELECTION_MODE the default MODE_CREATE applies, so New is enabled.
		FileDialog dialog = Robolectric.buildActivity(FileDialog.class,
				new Intent().putExtra(FileDialog.START_PATH, root.getPath())).setup().get();

		click(dialog, R.id.fdButtonNew);
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.fdLinearLayoutCreate).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.fdLinearLayoutSelect).getVisibility());
		// Create with an empty field only toasts err and does not finish.
		click(dialog, R.id.fdButtonCreate);
		assertFalse(dialog.isFinishing());
		assertEquals(dialog.getString(R.string.err), ShadowToast.getTextOfLatestToast());
		// Cancel swaps the layouts back.
		click(dialog, R.id.fdButtonCancel);
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.fdLinearLayoutSelect).getVisibility());

		click(dialog, R.id.fdButtonNew);
		((EditText) dialog.findViewById(R.id.fdEditTextFile)).setText("tune.san");
		click(dialog, R.id.fdButtonCreate);
		assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
		// The typed name is resolved against the folder shown.
		assertEquals(new File(root, "tune.san").getPath(), shadowOf(dialog).getResultIntent().getStringExtra(FileDialog.RESULT_PATH));
	}

	@Test
	public void aFolderThatCantBeReadIsRefused() {
		// listFiles of a missing path is null, so showDir toasts and returns before select runs;
		// the Select button keeps its state from the layout, expected here to be disabled.
		FileDialog dialog = Robolectric.buildActivity(FileDialog.class,
				new Intent().putExtra(FileDialog.START_PATH, new File(folder.getRoot(), "missing").getPath())).setup().get();

		assertEquals(dialog.getString(R.string.cant_read_folder), ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.findViewById(R.id.fdButtonSelect).isEnabled());
	}
}
