/*
 * Turns an on-screen santoor image into a playable instrument and into a player, trainer and
 * recorder for .san melody files. evaluateNote maps a touch to a note and row, kept in static
 * per-pointer caches. clickAction then sounds that note through the selected DastgahBase,
 * highlights the matching string view and shows its note name. Playback builds a SingleNote array
 * from the loaded Melody and chains OneShotTask steps on mHandler; each step shows one note and
 * posts the next after that note's duration. In mute-playing mode the app instead highlights the
 * note to strike and advances when the user releases it. Recording timestamps strokes into
 * melodyRecord, and Stop saves them as a timestamped .san file under outputPath; playingState and
 * pauseIndex are shared by all of these paths and by the menu.
 */
package com.meldatra.android.santoordemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldatra.android.santoordemo.dastgah.DastgahBase;
import com.meldatra.android.santoordemo.dastgah.DastgahCol;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Per-instance fields hold playback, training and recording state. The stroke caches, image
 * extents, selected instrument and output folder are static, so they outlive a single instance of
 * the screen.
 */
public class SantoorActivity 
		extends Activity 
		implements SharedPreferences.OnSharedPreferenceChangeListener
{
	public static final int SOUND_EXPLOSION = 0x01;
	
	private MediaRecorder recorder;

	private TextView noteTextView;

	private SharedPreferences prefs;

	private SharedPreferences.OnSharedPreferenceChangeListener updListener;

	private String currrentLocale;

	private boolean pref_mute_playing;

	/**
	 * Melody loaded by openAndRead; play() builds the note array from it each time playback
	 * starts.
	 */
	private Melody melody;

	/**
	 * Created by recording() when recording starts, filled by recording(int), written by
	 * saveRecorded and cleared on Stop and in onDestroy.
	 */
	private Melody melodyRecord;

	/**
	 * Note array used in mute-playing (training) mode, set by play(); clickAction compares each
	 * strike against trainNotes[pauseIndex].
	 */
	private SingleNote[] trainNotes;

	private static final int STATE_PLAYING = 0;
	private static final int STATE_RECORDING = 1;
	private static final int STATE_PAUSED = 2;
	private static final int STATE_STOP = 3;
	
	/**
	 * Drives which menu items are enabled and whether steps and strokes play, pause, record or
	 * stop.
	 */
	private int playingState = STATE_STOP;
	
	//our data structure for showing each string on utouch 
	private ImageView[] stringsView = new ImageView[30];

	/**
	 * Last note and row struck per pointer slot (0 first finger, 1 second). recording(int) reads
	 * these as the note whose duration is ending, before clickAction overwrites them.
	 */
	private int[] pColumn = {1,1};
	private int[] pNote = {1,1};

	private final MyHandler mHandler = new MyHandler(this);
	
	/**
	 * Static reference to the most recently posted playback step, so Pause can remove it and read
	 * its index.
	 */
	private static Runnable runable;

	/**
	 * Path of the current .san file. It is kept across recreation through the saved instance
	 * state, shown in the title, and required before Play does anything.
	 */
	private String selectedFilePath = "";
	
	private static final int REQUEST_SAVE = 1;
	private static final int REQUEST_LOAD = 2;

	/**
	 * Index in the note array where playback or training resumes. Both paths start at 1, so
	 * element 0 of a note array is never shown or sounded here.
	 */
	private int pauseIndex = 1;

	/**
	 * True in training mode while waiting for the user to strike the highlighted note. It is false
	 * during the delay before the next highlight, so strikes in that window are ignored.
	 */
	private boolean paused = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the chosen file so the title and Play keep working after recreation.
		if (savedInstanceState != null) {
			selectedFilePath = savedInstanceState.getString("selectedFilePath");
		}

		// startup() must run first: it sets prefs, which copyFileOrDir reads for the first-run
		// flag.
		startup();
		
		copyFileOrDir(); //copy all .san files from assets to device
	}

	@Override
	public void onResume() {
		currrentLocale = prefs.getString("pref_language", "fa");

		noteTextView = (TextView) findViewById(R.id.imageNotes);

		changeLanguage();

		// Picks up an instrument changed in settings. If a dastgah was already selected this
		// process and the instrument differs, its demo file is loaded and played.
		initSounds(true); // this is very important

		ImageView image = (ImageView) findViewById(R.id.imageSantoor);
		addTheme(image);

		pref_mute_playing = prefs.getBoolean("pref_mute_playing", false);
		boolean pref_show_on_string = prefs.getBoolean("pref_show_on_string", true);

		// Training mode shows the next note by lighting its string, so string highlighting is
		// forced on whenever mute playing is enabled.
		if (pref_mute_playing && !pref_show_on_string) {
			prefs.edit().putBoolean("pref_show_on_string", true).commit();
		}

		reset();
		
		super.onResume();
	}

	private void startup() {
		prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

		// Reapplies language and theme after any preference change, including the commits
		// openAndRead makes.
		updListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
			@Override
			public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

				changeLanguage();

				ImageView image = (ImageView) findViewById(R.id.imageSantoor);
				addTheme(image);
			}
		};
		prefs.registerOnSharedPreferenceChangeListener(updListener);

		// The layout has to be set before addImage looks up the santoor and string views.
		setContentView(R.layout.main);

		addImage();

		currrentLocale = prefs.getString("pref_language", "fa");

		// In a fresh process selectedDastgah is null, so this first call only selects the
		// instrument and plays no demo file.
		initSounds(true);

		changeLanguage();

		currrentLocale = prefs.getString("pref_language", "fa");
		noteTextView = (TextView) findViewById(R.id.imageNotes);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The locale is applied before inflating so menu titles use the chosen language.
		String currLanguage = prefs.getString("pref_language", "fa");
		setLocale(currLanguage);

		getMenuInflater().inflate(R.menu.menu, menu);

		return true;
	}

	//this function for set chagneablity of Menu dynamically when its opened
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		String currLanguage = prefs.getString("pref_language", "fa");
		setLocale(currLanguage);

		// The menu is re-inflated on every opening so labels follow the current locale;
		// changeMenuState then sets icons and enabled items.
		menu.clear();
		getMenuInflater().inflate(R.menu.menu, menu);

		changeMenuState(menu);

		return super.onMenuOpened(featureId, menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
	    switch (item.getItemId()) {
	        case R.id.open:
	            result = openMenuAction(item);
	            break;
	        case R.id.play:
	        	result = playMenuAction(item);
	            break;
	        case R.id.stop:
	        	result = stopMenuAction();
	            break;
	        case R.id.record:
	        	result = recordMenuAction(item);
	            break;
	        case R.id.settings:
	        	Intent settings = new Intent(this, SettingsActivity.class);
				startActivity(settings);
				closeOptionsMenu();
	            break;
	        case R.id.about:
	        	aboutDialog();
	            break;
	        default:
	            result = super.onOptionsItemSelected(item);
	    }

	    return result;
	}

	/**
	 * Recording disables Open and Play. Playing and paused both disable Open and differ only in
	 * the Play icon. Stop is enabled in every state, and Record is never changed here.
	 */
	private void changeMenuState(Menu menu) {
		if (playingState == STATE_RECORDING) 
		{
			menu.findItem(R.id.open).setEnabled(false);
			menu.findItem(R.id.play).setEnabled(false);
			menu.findItem(R.id.stop).setEnabled(true);
		} else if (playingState == STATE_PLAYING)
		{
			menu.findItem(R.id.play).setIcon(R.drawable.pause);
			menu.findItem(R.id.open).setEnabled(false);
			menu.findItem(R.id.play).setEnabled(true);
			menu.findItem(R.id.stop).setEnabled(true);
		} else if (playingState == STATE_PAUSED)
		{
			menu.findItem(R.id.play).setIcon(R.drawable.play);
			menu.findItem(R.id.open).setEnabled(false);
			menu.findItem(R.id.play).setEnabled(true);
			menu.findItem(R.id.stop).setEnabled(true);
		} else if (playingState == STATE_STOP) 
		{
			menu.findItem(R.id.play).setIcon(R.drawable.play);
			menu.findItem(R.id.open).setEnabled(true);
			menu.findItem(R.id.play).setEnabled(true);
			menu.findItem(R.id.stop).setEnabled(true);
		} 
	}

	private boolean recordMenuAction(MenuItem item) {
		//a melody still playing ends here, or its end would end the recording unsaved
		mHandler.removeCallbacksAndMessages(null);
		reset();
    	// The state is set before recording() so later strokes in clickAction are routed into
    	// recording(int). recording() creates melodyRecord with its header only if none exists.
    	playingState = STATE_RECORDING;
		pauseIndex = 1; 
    	
		recording();

    	return true;
	}

	private boolean stopMenuAction() {

		// Drops any pending playback step, so no note lights up or sounds after Stop.
		if (playingState == STATE_PLAYING || playingState == STATE_PAUSED) 
		{
			mHandler.removeCallbacksAndMessages(null);
		}

    	//still record
    	if (playingState == STATE_RECORDING) {
    		// Closes the last first-finger stroke: its duration runs up to now. The recording is
    		// then saved, and the saved file is loaded so Play replays it. If saving fails,
    		// selectedFilePath keeps the previous file and that file is reloaded instead.
    		recording(0);
    		saveRecorded();

    		try {
				openAndRead(false);
			} catch (IOException e) {
				Toast.makeText(getBaseContext(), R.string.err_read, Toast.LENGTH_LONG).show();
			}	
    		playingState = STATE_STOP;
    	}

    	// Clearing the stroke stamps and last notes makes the next recording start with no pending
    	// duration.
    	strokTime[0] = 0;
    	strokTime[1] = 0;

    	pColumn[0] = 1;
		pColumn[1] = 1;

		pNote[0] = 1;
		pNote[1] = 1;

    	melodyRecord = null;                   

    	//keep it at last
    	playingState = STATE_STOP;
    	pauseIndex = 1; //from begining
    	reset();

    	return true;
	}

	private boolean openMenuAction(MenuItem item) {
		// Opens the file picker at the melody folder, filtered to .san. The chosen path comes back
		// through onActivityResult.
		Intent intent = new Intent(getBaseContext(), FileDialog.class);
		intent.putExtra("START_PATH", outputPath);

		//can user select directories or not
		intent.putExtra("CAN_SELECT_DIR", true);

		//alternatively you can set file filter
		intent.putExtra("SELECTION_MODE", SelectionMode.MODE_OPEN);
		intent.putExtra("FORMAT_FILTER", new String[] { "san" } );

		startActivityForResult(intent, REQUEST_LOAD);

		return true;
	}

	private boolean playMenuAction(MenuItem item) {
		//currently playing or recording: pause
		if (playingState != STATE_STOP && playingState != STATE_PAUSED) {
        	item.setIcon(R.drawable.pause);	

        	// When already playing, play acts as pause; the pending step is dropped and its index
        	// kept for resuming, so a quick Play again runs no second chain.
        	playingState = STATE_PAUSED;
        	// Training mode posts no step chain, so only the state changes there.
        	if (!pref_mute_playing) {
        		mHandler.removeCallbacks(runable);
        		pauseIndex = ((OneShotTask) runable).getIndex();
        	}
		} else 
		{
			// From stopped or paused, playback starts at pauseIndex, which is 1 after a stop or
			// the end of a melody.
			if (selectedFilePath != null && selectedFilePath.length() > 0) {
        		setTitle();
        		playWithHandler();
    		}
		} 
		
		return true;
	}
	
	private void playWithHandler() {
		// play() runs on a later pass of the main loop. Because the state is set to PLAYING below
		// before that, the first step sees it.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				play();
			}
		}, 1);

		playingState = STATE_PLAYING;
	}
	
	@Override
	public synchronized void onActivityResult(final int requestCode, int resultCode, final Intent data) {

		// Save and load results are handled alike: the returned file is read and starts playing at
		// once.
		if (resultCode == Activity.RESULT_OK) {

			if (requestCode == REQUEST_SAVE) {
				System.out.println("Saving...");
			} else if (requestCode == REQUEST_LOAD) {
				System.out.println("Loading...");
			}

			try {

				selectedFilePath = data.getStringExtra("RESULT_PATH");

				// Passing false keeps the file's instrument switch from loading the instrument's
				// demo file over the one just chosen.
				openAndRead(false);
				
				playWithHandler();

			} catch (IOException e) {
				Toast.makeText(getBaseContext(), R.string.err_read, Toast.LENGTH_LONG).show();
			}

		}
	}

	/**
	 * allowReapting is passed to initSounds as playGaam; false suppresses the demo-file load and
	 * its playback.
	 */
	private void openAndRead(boolean allowReapting) throws IOException {

		melody = new Melody(this);
		melody.readMelody(selectedFilePath);

		String rate = melody.getRate();
		// The file's rate and dastgah are stored as preferences. play() reads the rate back from
		// pref_delay, and initSounds selects the instrument from pref_instruments. Each commit
		// also fires the change listener.
		prefs.edit().putString("pref_delay", rate).commit();

		String instruments = melody.getDastgah();
		prefs.edit().putString("pref_instruments", instruments).commit();

		initSounds(allowReapting);

		setTitle(); 
	}
	
	private void play() {
		try {
			if (melody != null) {
				// Stores the image's bottom and right edges, which evaluateNote uses to map
				// touches.
				ImageView image = (ImageView) findViewById(R.id.imageSantoor);
				santoorButtom = image.getBottom();
				santoorRight = image.getRight();

				String selectedMelodyRate = prefs.getString("pref_delay", "No change"); //back to normal
				pref_mute_playing = prefs.getBoolean("pref_mute_playing", false);
				
				melody.setSelectedMelodyRate(selectedMelodyRate);
				SingleNote[] songMelody = melody.makeMelody();

				// An empty or missing note array just leaves the player stopped.
				if (songMelody == null || songMelody.length == 0 ) {
					playingState = STATE_STOP;
				} else {

					// Training mode starts no timers: it lights the note at pauseIndex and waits
					// for clickAction.
					if (pref_mute_playing) {
						trainNotes = songMelody;

						showLineOnStringClicked(songMelody[pauseIndex].getNote(), songMelody[pauseIndex].getColumn(), ImageView.VISIBLE);
						showNotes(songMelody[pauseIndex].getNote(), songMelody[pauseIndex].getColumn(),  ImageView.VISIBLE);
						paused = true;
					} else {
						// Auto mode starts the step chain at pauseIndex; the previous index lets a
						// resumed step hide the note left lit at pause.
						mHandler.postDelayed(createRunnable(songMelody, pauseIndex, pauseIndex - 1), 1);
					}
				}
			}

		} catch (Exception e) {
			// Any failure while building or starting the melody stops playback and shows the read
			// error.
			playingState = STATE_STOP;
			Toast.makeText(getBaseContext(), R.string.err_read, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Builds one playback step. It hides the previous note, shows and sounds the note at index,
	 * and posts the next step after that note's duration. Trace for a 3-note array starting at 1:
	 * step 1 posts step 2; step 2 is the last index, so it resets pauseIndex and state and posts
	 * step 3; step 3 equals the length, so it only hides note 2.
	 */
	private Runnable createRunnable( final SingleNote[] singleNotes, final int index, final int previousIndex ) {
		return new OneShotTask(singleNotes, index) 
		{
			@Override
			public void run() {
				//pause
        		if (playingState == STATE_PAUSED) {
        			//for restore later
        			pauseIndex = index;
        		} else {
        			// Index 1 has no earlier step on screen to hide.
        			if (index > 1) {
        				showLineOnStringClicked(singleNotes[previousIndex].getNote(), singleNotes[previousIndex].getColumn(),  ImageView.INVISIBLE);
        				showNotes(singleNotes[previousIndex].getNote(), singleNotes[previousIndex].getColumn(),  ImageView.INVISIBLE);
        			}

        			if (index == singleNotes.length) {
        				//end of the melody
        			} else {
        				int note = singleNotes[index].getNote();
        				int column = singleNotes[index].getColumn(); 
        				long durationOn = singleNotes[index].getDuration();

        				showLineOnStringClicked(note, column, ImageView.VISIBLE);
        				showNotes(note, column, ImageView.VISIBLE);

        				// A zero-duration note is lit but not sounded on its own. The next step,
        				// posted with no delay, sounds it together with its own note, so the two
        				// strike as one.
        				if (durationOn != 0) {
        					selectedDastgah.playSound(note, column);

        					//killer note defined at previous level
        					if (index > 1 && singleNotes[index - 1].getDuration() == 0) {
        						selectedDastgah.playSound(singleNotes[index - 1].getNote(), singleNotes[index - 1].getColumn());
        					}
        				}

        				// Once stopped, the next step jumps to the end index, so the chain only
        				// hides this note and ends.
        				if (playingState == STATE_STOP) {
        					runable = createRunnable(singleNotes, singleNotes.length, index);
        					mHandler.postDelayed(runable, durationOn);	
        				} else {
        					runable = createRunnable(singleNotes, index + 1, index);
        					mHandler.postDelayed(runable, durationOn);
        				}

        				// At the last note the player goes back to stopped with pauseIndex 1, so
        				// the next Play starts over; the final hide step is already posted.
        				if (index == singleNotes.length - 1) {
        					pauseIndex = 1; //from beggining
        					playingState = STATE_STOP;
        				}	                			
        			}
        		}
			}
		};
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		if (key.equals("pref_language")) {
		}
	}
	
	private void addTheme(ImageView img) {
		// Values outside 1–6 keep the default santoor1 image set just before the switch.
		String mTh = prefs.getString("pref_theme", "1");
		img.setImageResource(R.drawable.santoor1);
		switch (Integer.valueOf(mTh)) {
		case 1:
			img.setImageResource(R.drawable.santoor1);
			break;
		case 2:
			img.setImageResource(R.drawable.santoor2);
			break;
		case 3:
			img.setImageResource(R.drawable.santoor3);
			break;
		case 4:
			img.setImageResource(R.drawable.santoor4);
			break;
		case 5:
			img.setImageResource(R.drawable.santoor5);
			break;
		case 6:
			img.setImageResource(R.drawable.santoor6);
			break;
		}
		
		img.setScaleType(ImageView.ScaleType.FIT_XY);
	}

	public void addImage() {
		
		ImageView image = (ImageView) findViewById(R.id.imageSantoor);
		addTheme(image);
		
		
	    // The array index follows showLineOnStringClicked: (note - 1) + row * 9. Row 0 uses
	    // indices 0–8, row 1 uses 9–17 and row 2 uses the gold views at 18–26. Slots 27 and 28 are
	    // only hidden, never lit.
	    stringsView[28] = (ImageView) findViewById(R.id.silver02);
	    stringsView[27] = (ImageView) findViewById(R.id.silver03);
	   
	    stringsView[18] = (ImageView) findViewById(R.id.gold1);
	    stringsView[19] = (ImageView) findViewById(R.id.gold2);
	    stringsView[20] = (ImageView) findViewById(R.id.gold3);
	    stringsView[21] = (ImageView) findViewById(R.id.gold4);
	    stringsView[22] = (ImageView) findViewById(R.id.gold5);
	    stringsView[23] = (ImageView) findViewById(R.id.gold6);
	    stringsView[24] = (ImageView) findViewById(R.id.gold7);
	    stringsView[25] = (ImageView) findViewById(R.id.gold8);
	    stringsView[26] = (ImageView) findViewById(R.id.gold9);
	    
	    stringsView[9] = (ImageView) findViewById(R.id.silver13);
	    stringsView[10] = (ImageView) findViewById(R.id.silver23);
	    stringsView[11] = (ImageView) findViewById(R.id.silver33);
	    stringsView[12] = (ImageView) findViewById(R.id.silver43);
	    stringsView[13] = (ImageView) findViewById(R.id.silver53);
	    stringsView[14] = (ImageView) findViewById(R.id.silver63);
	    stringsView[15] = (ImageView) findViewById(R.id.silver73);
	    stringsView[16] = (ImageView) findViewById(R.id.silver83);
	    stringsView[17] = (ImageView) findViewById(R.id.silver93);
	    
	    stringsView[0] = (ImageView) findViewById(R.id.silver12);
	    stringsView[1] = (ImageView) findViewById(R.id.silver22);
	    stringsView[2] = (ImageView) findViewById(R.id.silver32);
	    stringsView[3] = (ImageView) findViewById(R.id.silver42);
	    stringsView[4] = (ImageView) findViewById(R.id.silver52);
	    stringsView[5] = (ImageView) findViewById(R.id.silver62);
	    stringsView[6] = (ImageView) findViewById(R.id.silver72);
	    stringsView[7] = (ImageView) findViewById(R.id.silver82);
	    stringsView[8] = (ImageView) findViewById(R.id.silver92);
	    
	    
	    // Every string highlight starts hidden; slot 29 is never assigned or touched.
	    for (int i = 0; i < 29 ; i++) {
	    	stringsView[i].setVisibility(ImageView.INVISIBLE);
	    }
	    
		image.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean multiTocheEnable = prefs.getBoolean("pref_enable_multi_touch", true);

				//gone in portrait mode and comes back in landscape
				//for all mobile devices in landscape and portrait
				if (santoorButtom == 0 && santoorRight == 0) {
					ImageView image = (ImageView) findViewById(R.id.imageSantoor);
					santoorButtom = image.getBottom();
					santoorRight = image.getRight();
				}

				int action = event.getAction();
				int actionCode = action & MotionEvent.ACTION_MASK;
				// The first finger is mapped into slot 0 and struck at once.
				if(actionCode == MotionEvent.ACTION_DOWN)
				{
					evaluateNote((int) event.getX(), (int) event.getY(), 0, 0);
					clickAction(0, ImageView.VISIBLE);
				}
				else if(multiTocheEnable && actionCode == MotionEvent.ACTION_POINTER_DOWN)
				{
					// Shifting extracts the pointer index from the action, which is what getX(id)
					// and getY(id) expect.
					int id = action >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

					// A second finger uses slot 1, and only when multi-touch is enabled.
					evaluateNote((int) event.getX(id), (int) event.getY(id), 1, 0);
					clickAction(1, ImageView.VISIBLE);
				}
				else if(actionCode == MotionEvent.ACTION_UP)
				{
					// Release hides the highlight. In training mode release is what counts as the
					// strike. Clearing the slot afterwards means a later touch outside any string
					// does not replay this note.
					clickAction(0, ImageView.INVISIBLE);	

					noteCache[0] = 0;
					columnCache[0] = 0;
				}
				else if(multiTocheEnable && actionCode == MotionEvent.ACTION_POINTER_UP)
				{
					// Any lifted secondary finger releases slot 1.
					clickAction(1, ImageView.INVISIBLE);

					noteCache[1] = 0;
					columnCache[1] = 0;
				}

				return true;
			}
		});
	}

	/**
	 * Splits the image into three equal-height rows and columns two margins wide, with margin =
	 * width / 20. Example: width 800, height 600 gives margin 40 and row height 200. A touch at
	 * (85, 450) is row 2, column (85 - 40) / 80 + 1 = 1. In rows 0–1 the columns start one margin
	 * further right, so x = 85 gives (85 - 80) / 80 + 1 = 1. A touch in a margin leaves the slot's
	 * cache unchanged.
	 */
	private boolean evaluateNote(int x, int y, int strok, int soundState) {

		if (x > santoorRight) {
			x = santoorRight - 1;
		}

		if (y > santoorButtom) {
			y = santoorButtom - 1;
		}

		//left and rigt marginals
		int lr = santoorRight / 20;
		int rl = santoorRight - lr; //right limes for normal notes 


		int row = santoorButtom / 3;
		row = y / row;

		if (!(x < lr && row == 0) &&
				!(x > rl && row != 0)) {
			int c = 0;

			if (row < 2) {
				if (!(x < lr * 2) && !(x >= santoorRight - lr)) {
					int r = lr * 2;
					c = (x - lr * 2) / r + 1;
				} else {
					return true;
				}

			} else {
				if (!(x < lr) && !(x >= santoorRight - lr * 2)) {
					int r = lr * 2;
					c = (x - lr) / r + 1;
				} else {
					return true;
				}
			}

			noteCache[strok] = c;
			columnCache[strok] = row;
		}
		
		return true;
	}

	//unified agdion and state
	private static int[] noteCache = new int[2];
	/**
	 * columnCache holds the row, which the rest of the code passes as the column.
	 */
	private static int[] columnCache = new int[2];
	/**
	 * Start time of each pointer's current stroke during recording; 0 means no stroke is pending.
	 */
	private static long[] strokTime = new long[2];
	
	private static int santoorButtom;
	private static int santoorRight;
	
	private boolean clickAction(int strok, int soundState) {

		int note = noteCache[strok];
		int column = columnCache[strok];
		
		// Training mode is active when mute playing is on and the state is playing or paused.
		if (pref_mute_playing && playingState != STATE_RECORDING && playingState != STATE_STOP) {
			if (playingState != STATE_RECORDING) {
				//read note if 0 then continue 
				if (trainNotes != null &&  
						((trainNotes[pauseIndex].getNote() != note || 
						trainNotes[pauseIndex].getColumn() != column)
						&& (trainNotes[pauseIndex].getNote() != 0 || 
						trainNotes[pauseIndex].getColumn() != 0)
					)) {
				} else {
					// A strike counts only when it matches trainNotes[pauseIndex], or when that
					// entry is a rest (0, 0). It is sounded on release while waiting; mismatches
					// fall through to the empty branch and are ignored.
					if (paused) {
						if (soundState == ImageView.INVISIBLE) {
							playSound(note, column);
							vibrateString();
							showLineOnStringClicked(note, column, soundState);
							showNotes(note, column, soundState);

							// The next highlight waits for this note plus any rests that follow
							// it, via delayMutePlay.
							long nextTimeDur = getSumDurationAndSilents();

							paused = false;
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									delayMutePlay();
								}
							}, nextTimeDur);
						}
					}
					
				}
			}
		} else {
			showLineOnStringClicked(note, column, soundState);
			showNotes(note, column, soundState);
			if (soundState == ImageView.VISIBLE) {
				// recording(strok) must run before pNote and pColumn are updated below, because it
				// records the duration of the slot's previous note.
				if (playingState == STATE_RECORDING) {
					//very similar with organ
					recording(strok);
				}
				playSound(note, column);
				vibrateString();
			}
		}
		
		// Remembered as the slot's previous note for the next recorded stroke.
		pColumn[strok] = column;
		pNote[strok] = note;
		return true;
	}

	//moves to the next note to be struck in training mode, or stops at the end
	private void delayMutePlay() {
		// Moves to the next non-rest note. Reaching the array length ends training and resets to
		// the start.
		pauseIndex = getNextIndex();

		if (pauseIndex != trainNotes.length) {
			showLineOnStringClicked(trainNotes[pauseIndex].getNote(), trainNotes[pauseIndex].getColumn(), ImageView.VISIBLE);
			showNotes(trainNotes[pauseIndex].getNote(), trainNotes[pauseIndex].getColumn(), ImageView.VISIBLE);
		} else {
			pauseIndex = 1;
			playingState = STATE_STOP;
		}

		paused = true;
	}

	/**
	 * Sums the duration at pauseIndex and keeps adding while the following entries are rests.
	 * Example: durations 400 at pauseIndex, then a rest of 200, then a note: 400 + 200 = 600.
	 */
	private long getSumDurationAndSilents() {
		long duration = 0;

		if (trainNotes == null || pauseIndex == trainNotes.length) {
			return duration;
		} else {
			//widout pauseIndex++. we need nextnote
			for (int i = pauseIndex; i < this.trainNotes.length; i++) {
				duration += this.trainNotes[i].getDuration();

				//if the next note isnt a silent stops
				if (i + 1 < this.trainNotes.length && (this.trainNotes[i + 1].getNote() != 0 || 
						this.trainNotes[i + 1].getColumn() != 0)) {
					break;
				}
			}
		}

		return duration;
	}

	/**
	 * Returns the first non-rest index after pauseIndex. If pauseIndex is the last index the loop
	 * does not run and the length is returned, which delayMutePlay treats as the end.
	 */
	private int getNextIndex() {

		//from next
		int i = pauseIndex + 1;

		if (trainNotes == null || pauseIndex == trainNotes.length) {
			return i;
		} else { 
			//widout pauseIndex++. we need nextnote
			for (int j = pauseIndex + 1; j < this.trainNotes.length; j++) {
				i = j;
				//if this note isnt a silent stops
				if (this.trainNotes[j].getNote() != 0
						|| this.trainNotes[j].getColumn() != 0) { 
					break;
				}
			}
		}

		return i;
	}
	
	private boolean saveRecorded() {
		boolean result = false;

		try {
			// outputPath is set by copyFileOrDir during onCreate.
			if (outputPath == null || outputPath.equals("")) {
				Toast.makeText(getBaseContext(), R.string.err_save, Toast.LENGTH_LONG).show();
				return result;
			}

			//file not exists create
			File theDir=new File(outputPath);
			if(!theDir.exists()) {
				theDir.mkdir();
			}

			SimpleDateFormat formatter;
			// This yields 8 digits, a dash and 6 digits, the same form the cleanup in
			// copyFileOrDir keeps.
			formatter = new SimpleDateFormat("yyyyddMM-HHmmss");

			String fileName = outputPath + formatter.format(new Date()) + ".san";

			// melodyRecord exists here because recording() created it when recording started. The
			// path becomes current only if the write succeeds.
			result = melodyRecord.writeToFile(fileName);
			if (result) {
				selectedFilePath = fileName;
			}
		} catch (IOException e) {
			Toast.makeText(getBaseContext(), R.string.err_save, Toast.LENGTH_LONG).show();
		}

		return result;
	}

	private void changeLanguage(){
		// Unlike other reads, null is the default here, so the first call stores the device
		// language as the preference.
		String currLanguage = prefs.getString("pref_language", null);
		if (currLanguage == null) {
			Locale current = getResources().getConfiguration().locale;
			currLanguage = current.getLanguage();
			prefs.edit().putString("pref_language", currLanguage).commit();
		}

		setLocale(currLanguage);
		// The title is rebuilt after the locale changes so the app name is localized.
		setTitle();

		if (noteTextView != null) {
			noteTextView.setText("");
		}
	}

	public void setLocale(String lang) {
		// Later string lookups and menu inflation use this locale; views already showing text keep
		// it until they are set again.
		Locale myLocale = new Locale(lang);
		Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		conf.locale = myLocale;
		res.updateConfiguration(conf, dm);

	}

	/**
	 * Static, so the selected instrument and the loaded sound collection persist across recreation
	 * of the screen.
	 */
	public static String selectedDstgahStr;
	public static DastgahBase selectedDastgah;
	private static DastgahCol dastgahCol;

	private void initSounds(boolean playGaam) {

		String instruments = prefs.getString("pref_instruments", "Shoor");
		if (instruments == null) {
			instruments = "Shoor";
		}
		
		// firstTime is true only while no dastgah has been selected in this process.
		boolean firstTime = true;
		if (selectedDastgah != null) {
			firstTime = false;
		}
		
		// The instrument is switched only when none is selected yet or the preference names a
		// different one.
		if (selectedDastgah == null || !instruments.equals(selectedDstgahStr)) {

			if (dastgahCol == null) {
				// Sounds are loaded into the collection once per process.
				dastgahCol = new DastgahCol();
				AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				dastgahCol.initSound(this, mgr);
			}
			
			selectedDastgah = dastgahCol.getDastgah(instruments);
			selectedDstgahStr = instruments;
			
			// On a later switch with playGaam true, the new dastgah's own file under outputPath is
			// loaded and played. The nested openAndRead passes false, so this does not repeat.
			if (!firstTime) {
				String dastgaahFilePath = selectedDastgah.getDastgaahFilePath();
				if (dastgaahFilePath != null && dastgaahFilePath.length() > 0 && playGaam) {
					try {
						selectedFilePath = outputPath + dastgaahFilePath;
						openAndRead(false);
						playWithHandler();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public void playSound(int note, int column) {
		selectedDastgah.playSound(note, column);
	}

	public void aboutDialog() {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(getResources().getString(R.string.menu_about));
		alertDialog.setMessage(getResources().getString(R.string.menu_about_content));
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			} });
		alertDialog.show();
	}

	private void vibrateString() {
		// With the vibrate preference on, each strike vibrates for 300 ms.
		boolean vibate = prefs.getBoolean("pref_vibrate", false);
		if (vibate) {
			Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(300);
		}
	}

	public void showNotes(int note, int row, int soundState) {
		boolean enable = prefs.getBoolean("pref_show_lables", true);
		if (enable) {
			if (soundState == ImageView.VISIBLE) {
				// Notes 1 and 8 share a label, as do 2 and 9. Other values leave the previous text
				// but still make the label visible.
				switch (note) {
				case 1:
				case 8:
					noteTextView.setText(R.string.note_mi);
					break;
				case 2:
				case 9:
					noteTextView.setText(R.string.note_fa);
					break;
				case 3:
					noteTextView.setText(R.string.note_sol);
					break;
				case 4:
					noteTextView.setText(R.string.note_la);
					break;
				case 5:
					noteTextView.setText(R.string.note_si);
					break;
				case 6:
					noteTextView.setText(R.string.note_do);
					break;
				case 7:
					noteTextView.setText(R.string.note_re);
					break;
				}

				noteTextView.setVisibility(ImageView.VISIBLE);
			} else if (soundState == ImageView.INVISIBLE) {
				noteTextView.setVisibility(ImageView.INVISIBLE);
			}
		}			
	}

	public void showLineOnStringClicked(int note, int row, int soundState) {
		boolean enable = prefs.getBoolean("pref_show_on_string", true);
		if (enable) {

			// Example: note 3 in row 2 gives 2 + 18 = 20, the gold3 view. The rest value (0, 0)
			// gives -1 and is skipped.
			int ind = (note - 1) + row * 9 ;
			if (ind > -1 && ind < 27) {
				stringsView[ind].setVisibility(soundState);
			}
		}
	}

	private void recording() {
		// Started only when no recording exists. The buffer begins with "rate;instrument", taken
		// from the current preferences.
		if (melodyRecord == null) {
    		StringBuffer recordingBuffer = new StringBuffer();
    		melodyRecord = new Melody(this);

    		String selectedMelodyRate = prefs.getString("pref_delay", "No change");
    		String pref_instruments = prefs.getString("pref_instruments", "Shoor");
    		recordingBuffer.append(selectedMelodyRate + ";" + pref_instruments);

			melodyRecord.setSelectedMelodyRate(selectedMelodyRate);
			melodyRecord.setSelectedDastgah(pref_instruments);

			melodyRecord.setMelodyBuffer(recordingBuffer);
    	}
	}

	//0 for the first pointer, 1 for the second pointer
	private void recording(int strok) {

		// A second-finger press only stamps its start time. On the next first-finger press, both
		// the slot 0 and slot 1 previous notes are recorded with durations up to now, and then
		// slot 0 restarts. Otherwise a first-finger press closes the previous slot 0 note.
		// Example: press at 1000 stamps; press at 1600 records the first note with 600 and stamps
		// 1600.
		long arrive = 0;
		long duration = 0;
		if (strok == 0 ) {
			if (strokTime[1] != 0) {
				arrive = SystemClock.uptimeMillis();
				duration = arrive - strokTime[0];
				melodyRecord.recordMelody(pNote[0], pColumn[0], duration);
				duration = arrive - strokTime[1];
				melodyRecord.recordMelody(pNote[1], pColumn[1], duration);

				strokTime[1] = 0;
				//duplicate is ok. it is more similar to real melody this way
				//this is useful specially with 0 duration analyze
				strokTime[0] = SystemClock.uptimeMillis();
			} else {
				if (strokTime[0] == 0) {
					strokTime[strok] = SystemClock.uptimeMillis();
				} else {
					arrive = SystemClock.uptimeMillis();
					duration = arrive - strokTime[0];

					//for silencer
					melodyRecord.recordMelody(pNote[0], pColumn[0], duration);

					strokTime[0] = SystemClock.uptimeMillis();
				}
			}
		} else if (strok == 1) {
			strokTime[strok] = SystemClock.uptimeMillis();
		}

		Log.d("lifeTime", "" + duration);
	}
	
	private void startRecording(){
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

		boolean exists = (new File(Environment.getExternalStorageDirectory()+"/Record/")).exists();
		if (!exists) {
			new File(Environment.getExternalStorageDirectory()+"/Record/").mkdirs();
		}

		recorder.setOutputFile(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Record/" + "test1" + ".3gp");

		try {
			recorder.prepare();
			recorder.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void stopRecording() {
		recorder.stop();
		recorder.reset();
		recorder.release();
		recorder = null;
	}

	/**
	 * Handler used only to post and remove Runnables; handleMessage does nothing.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<SantoorActivity> mActivity; 


		public MyHandler(SantoorActivity activity) {
			mActivity = new WeakReference<SantoorActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
		}
	}
	
	public boolean isExternalStorageWritable() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		return false;
	}

	public boolean isExternalStorageReadable() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state) ||
				Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			return true;
		}
		return false;
	}

	/**
	 * Folder for melodies, set on every onCreate and ending in a slash so file names are appended
	 * directly.
	 */
	private static String outputPath;

	public static String PREFERENCE_FIRST_RUN = "MyFirstRun_v1.0.0";

	private void copyFileOrDir() {

		// External storage is used only when it is both writable and readable.
		if (isExternalStorageWritable() && isExternalStorageReadable()) {
			outputPath = Environment.getExternalStorageDirectory() + "/santoordemo/";
		} else {
			//Internal storage that can be used only by this application.
			outputPath = "/data/data/com.meldatra.android.santoordemo/melodies/";
		}

		int firstRun = prefs.getInt(PREFERENCE_FIRST_RUN, 0);
		
		try {
			// The flag is written only after the copy succeeds, so a copy that throws is retried
			// on the next launch.
			if (firstRun == 0) {
				copyFileOrDir("");
			}

			prefs.edit().putInt(PREFERENCE_FIRST_RUN, 1).commit();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	private void copyFileOrDir(String path) throws IOException {

		AssetManager assetManager = this.getAssets();
		String assets[] = null;

		// An empty listing means the path is treated as a file and copied.
		assets = assetManager.list(path);
		if (assets.length == 0) {
			copyFile(path);
		} else {
			String fullPath = outputPath + path;
			File dir = new File(outputPath);

			if (!dir.exists())
				dir.mkdir();

			//delete files whose names are not of the recorded type yyyyddMM-HHmmss
			String dirList[] = dir.list();
			if (dirList != null && dirList.length > 0) {
				for (String f : dirList) {
					int dotIndex = f.indexOf(".");
					if (dotIndex > 0) {
						String substr = f.substring(0, dotIndex);
						if (!substr.matches("\\d{8}-\\d{6}")) {
							File delFile = new File(fullPath + f);
							delFile.delete();
						}
					}
				}
			}

			for (int i = 0; i < assets.length; ++i) {
				// Only .san entries are copied; each one lists as empty and goes to copyFile.
				if (assets[i] != null && assets[i].endsWith(".san")) { 
					copyFileOrDir(assets[i]);
				}
			}
		}
	}

	private void copyFile(String filename) throws IOException {
		InputStream in = null;
		OutputStream out = null;

		// Copies the asset in 1 KB chunks to outputPath plus its name, replacing any existing
		// file; both streams are closed in finally.
		try {
			in = getAssets().open(filename);

			String newFileName = outputPath + filename;
			out = new FileOutputStream(newFileName);

			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			out.flush();
		} finally {
			if (in != null) in.close();
			if (out != null) out.close();
		}
	}
	
	private void reset() {
		// Needs addImage and noteTextView to be set, which startup does.
		for (int i = 0; i < 29 ; i++) {
	    	stringsView[i].setVisibility(ImageView.INVISIBLE);
	    }
		noteTextView.setText("");
	}
	
	/**
	 * Produces "app name - file name", using the text after the last slash of the current path.
	 */
	private void setTitle() {
		String tittle = getResources().getString(R.string.app_name);
		if (selectedFilePath != null && selectedFilePath.length() > 0) {
			int lSlashInd = selectedFilePath.lastIndexOf("/");
			if (lSlashInd > -1) {
				tittle += " - " + selectedFilePath.substring(lSlashInd + 1);
			}
		}
		setTitle(tittle);
	}

	@Override
	protected void onSaveInstanceState(Bundle icicle) {
		super.onSaveInstanceState(icicle);
		icicle.putString("selectedFilePath", selectedFilePath);
	}

	public static String getOutputPath() {
		return outputPath;
	}
	
	@Override
	public void onDestroy()
	{
		try {
			// Pending playback steps are dropped so none run after the screen is gone.
			if (playingState == STATE_PLAYING || playingState == STATE_PAUSED) 
			{
				mHandler.removeCallbacksAndMessages(null);
			}
		} catch (Exception e) {}
		
		strokTime[0] = 0;
    	strokTime[1] = 0;

		//a recreated screen, say after turning the phone, reads its own image size again
		santoorButtom = 0;
		santoorRight = 0;

    	// The static and shared state is reset so a new instance starts stopped, with no pending
    	// strokes.
    	pColumn[0] = 1;
		pColumn[1] = 1;

		pNote[0] = 1;
		pNote[1] = 1;

    	melodyRecord = null;                   

    	//keep it at last
    	playingState = STATE_STOP;
    	pauseIndex = 1; //from begining
	
		super.onDestroy();
	}
}
