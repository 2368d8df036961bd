/*
 * Lets the user browse folders from a start path and hand one path back to the caller. onCreate
 * reads the options from the launching intent and calls showDir, which lists a folder and rebuilds
 * the adapter rows and rowFiles in step. onListItemClick uses the row position to enter a folder
 * through showDir or to mark a file through select. The Select and Create buttons both end in
 * finishWith. A successful showDir resets currentDir, selectedFile and rowFiles together.
 */
package com.meldatra.android.santoordemo;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the folders of a path and its files that match FORMAT_FILTER, and returns the chosen file
 * (or folder, where CAN_SELECT_DIR allows) as RESULT_PATH. In SelectionMode.MODE_CREATE, New asks
 * for a name and Create returns that name in the current folder.
 */
public class FileDialog extends ListActivity implements View.OnClickListener {
	/**
	 * Intent extra keys shared with callers; RESULT_PATH names the extra written on the way out.
	 */
	public static final String START_PATH = "START_PATH";
	public static final String CAN_SELECT_DIR = "CAN_SELECT_DIR";
	public static final String SELECTION_MODE = "SELECTION_MODE";
	public static final String FORMAT_FILTER = "FORMAT_FILTER";
	public static final String RESULT_PATH = "RESULT_PATH";

	/**
	 * Keys of each row map, bound to the row layout's image and text views by the adapter.
	 */
	private static final String ITEM_IMAGE = "image";
	private static final String ITEM_TEXT = "text";

	private boolean canSelectDir;
	/**
	 * Lower- or upper-case extensions without the dot; null lists every file.
	 */
	private String[] formatFilter;

	private File currentDir;
	/**
	 * What Select returns; null whenever the Select button is disabled.
	 */
	private File selectedFile;
	//the file of each row, the parent folder first where there is one
	private List<File> rowFiles = new ArrayList<File>();

	private TextView pathView;
	private Button selectButton;
	private EditText fileNameEdit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_dialog_main);

		Intent intent = getIntent();
		// Absent extras give defaults: folders not selectable, no filter, create mode.
		canSelectDir = intent.getBooleanExtra(CAN_SELECT_DIR, false);
		formatFilter = intent.getStringArrayExtra(FORMAT_FILTER);
		int selectionMode = intent.getIntExtra(SELECTION_MODE, SelectionMode.MODE_CREATE);

		pathView = (TextView) findViewById(R.id.path);
		fileNameEdit = (EditText) findViewById(R.id.fdEditTextFile);
		selectButton = (Button) findViewById(R.id.fdButtonSelect);

		Button newButton = (Button) findViewById(R.id.fdButtonNew);
		// New is usable only in create mode; Create is reachable only through the layout New
		// reveals.
		newButton.setEnabled(selectionMode == SelectionMode.MODE_CREATE);

		newButton.setOnClickListener(this);
		selectButton.setOnClickListener(this);
		findViewById(R.id.fdButtonCancel).setOnClickListener(this);
		findViewById(R.id.fdButtonCreate).setOnClickListener(this);

		String startPath = intent.getStringExtra(START_PATH);
		// Without START_PATH browsing starts at the file system root.
		showDir(new File(startPath != null ? startPath : "/"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fdButtonSelect:
			finishWith(selectedFile);
			break;
		case R.id.fdButtonNew:
			showCreate(true);
			break;
		case R.id.fdButtonCancel:
			showCreate(false);
			break;
		case R.id.fdButtonCreate:
			// Surrounding spaces are trimmed, so a name of only spaces counts as empty.
			String fileName = fileNameEdit.getText().toString().trim();
			// An empty name only shows the err toast and the dialog stays open.
			if (fileName.length() == 0) {
				Toast.makeText(this, R.string.err, Toast.LENGTH_LONG).show();
			} else {
				// The name resolves against the folder on screen, e.g. "tune.san" in /sdcard gives
				// /sdcard/tune.san.
				finishWith(new File(currentDir, fileName));
			}
			break;
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Positions line up with rowFiles because addRow appends to the rows and to rowFiles
		// together.
		File file = rowFiles.get(position);
		if (file.isDirectory()) {
			showDir(file);
		} else {
			select(file);
		}
	}

	//returns false, leaving the current folder shown, when the folder can't be read
	private boolean showDir(File dir) {
		// listFiles gives null for a missing or unreadable path.
		File[] children = dir.listFiles();
		if (children == null) {
			Toast.makeText(this, R.string.cant_read_folder, Toast.LENGTH_LONG).show();
			return false;
		}
		// File sorts by path, so rows come out in name order within each group.
		Arrays.sort(children);

		// State changes only after a successful read, so a failed showDir leaves the previous
		// folder and selection.
		currentDir = dir;
		pathView.setText(getString(R.string.location) + ": " + dir.getAbsolutePath());
		// With CAN_SELECT_DIR the folder itself is selected; otherwise the selection is cleared
		// until a file is chosen.
		select(canSelectDir ? dir : null);

		rowFiles.clear();
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		// The root folder has no parent, so it gets no ".." row.
		if (dir.getParentFile() != null) {
			addRow(rows, dir.getParentFile(), "..");
		}
		// Folders are listed first, marked with a trailing "/", and never filtered.
		for (File child : children) {
			if (child.isDirectory()) {
				addRow(rows, child, child.getName() + "/");
			}
		}
		for (File child : children) {
			// Only files pass through the extension filter.
			if (!child.isDirectory() && matchesFilter(child.getName())) {
				addRow(rows, child, child.getName());
			}
		}

		setListAdapter(new SimpleAdapter(this, rows, R.layout.file_dialog_row,
				new String[] { ITEM_IMAGE, ITEM_TEXT }, new int[] { R.id.fdrowimage, R.id.fdrowtext }));
		return true;
	}

	private void addRow(List<Map<String, Object>> rows, File file, String text) {
		Map<String, Object> row = new HashMap<String, Object>();
		row.put(ITEM_IMAGE, file.isDirectory() ? R.drawable.folder : R.drawable.file);
		row.put(ITEM_TEXT, text);
		rows.add(row);
		// Keeps rowFiles parallel to rows for onListItemClick.
		rowFiles.add(file);
	}

	private boolean matchesFilter(String fileName) {
		if (formatFilter == null) {
			return true;
		}
		for (String format : formatFilter) {
			// Both sides are lower-cased and a dot is added, so "san" matches "b.SAN" but not
			// "x.san.txt" or "xsan".
			if (fileName.toLowerCase().endsWith("." + format.toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	private void select(File file) {
		selectedFile = file;
		selectButton.setEnabled(file != null);
	}

	private void showCreate(boolean create) {
		// Exactly one of the select and create layouts is visible.
		findViewById(R.id.fdLinearLayoutSelect).setVisibility(create ? View.GONE : View.VISIBLE);
		findViewById(R.id.fdLinearLayoutCreate).setVisibility(create ? View.VISIBLE : View.GONE);
	}

	private void finishWith(File file) {
		// The result goes into the launching intent, which is handed back with RESULT_OK.
		getIntent().putExtra(RESULT_PATH, file.getPath());
		setResult(RESULT_OK, getIntent());
		finish();
	}
}
