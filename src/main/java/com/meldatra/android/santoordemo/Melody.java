/*
 * Records and replays melodies stored as text: a "rate;dastgah" header, then "-"-separated notes,
 * each "duration;column;note". readMelody loads a file and takes rate and dastgah from the header,
 * and makeMelody turns the loaded text into SingleNote objects. For recording, call
 * setMelodyBuffer and setSelectedMelodyRate before recordMelody, which appends to the shared
 * buffer; writeToFile saves that buffer only after a note has been recorded.
 */
package com.meldatra.android.santoordemo;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class Melody {
	private Context context;
	public enum durationEnum {GERD_DOT, GERD, SEFID_DOT, SEFID, SIAH_DOT, SIAH, CHANG_DOT, CHANG, DO_LA_CHANG, SE_LA_CHANG, CHAR_LA_CHANG, RIZ1, RIZ2};

	/**
	 * Matched by position to rateEnum, so Larghissimo gives 3000 and Moderato 500; a note's
	 * duration is a factor times one of these.
	 */
	public int[] rateValues = {3000, 2000, 1000, 910, 790, 750, 500};

	/**
	 * Factors matched by position to durationEnum, chosen when a note's duration field is a plain
	 * integer index.
	 */
	public float[] duration = {6, 4, 3, 2, 1.5f, 1, 0.75f, 0.5f, 0.25f, 0.125f, 0.0625f, 0.2f, 0.1f};
	
	/**
	 * Set by recordMelody; while it is false, writeToFile writes nothing.
	 */
	private boolean hasNote = false;
	private StringBuffer melodyBuffer;
	private String melodyStr;

    private String selectedMelodyRate;
    private int selectedMelodyRateInt;
    
    private String rate = "Largo";
	private String dastgah = "Shoor";

	private static final String NOTE_DELIM = "-";
	private static final String NOTE_PARTTS_DELIM = ";";
	
	
	public enum rateEnum {
        Larghissimo,
        Largamente,
        Largo,
        Larghetto,
        Adagio,
        Andante,
        Moderato
	};

	
	public void setSelectedMelodyRate(String melodyRate) {
		selectedMelodyRate = melodyRate;
		selectedMelodyRateInt = selectedRateToInt(melodyRate);
	}
	
	public void setSelectedDastgah(String dastgah) {
		this.dastgah = dastgah;
	}
	
	public void setMelodyBuffer(StringBuffer buffer) {
		melodyBuffer = buffer;
	}
	
	public StringBuffer getMelodyBuffer() {
		return melodyBuffer;
	}
	
	public Melody(Context context) {		
		this.context = context;
	}
	
	public void readMelody(String fileName) throws IOException {
    	BufferedReader buffreader = new BufferedReader(new FileReader(new File(fileName)));

    	StringBuilder text = new StringBuilder("");

    	String readString;
    	try {
    		while (true) {
    			readString = buffreader.readLine();
    			if (readString == null)
    				break;

    			// Lines are joined with no separator, so the notes may span several lines in the
    			// file.
    			text.append(readString);
    		}
    	} finally {
    		buffreader.close();
    	}

    	melodyStr = text == null ? "" : text.toString();

        // the header before the first note delimiter holds rate and dastgah, e.g. Largo;Shoor
        if (melodyStr == null )
            return;

        int pos = melodyStr.indexOf(NOTE_DELIM);
        if (!(pos > -1))
            return;

        String[] items = melodyStr.substring(0, pos).split(NOTE_PARTTS_DELIM);
        if (items == null)
            return;

        // A header with more than two parts, or text with no "-", leaves both fields unchanged.
        if (items.length == 1) {
            rate = items[0];
        } else if (items.length == 2) {
            rate = items[0];
            dastgah = items[1];
        }

	}
				
	public SingleNote[] makeMelody() {
		SingleNote[] singleNotes = null;


		if (melodyStr == null || melodyStr.length() <= 0)
			return singleNotes;
		
		// Element 0 is the header; each later element is one note.
		String[] melodyPalette = melodyStr.split(NOTE_DELIM);
		
		if (melodyPalette == null || melodyPalette.length <= 1)
			return singleNotes;

        // see if currently selected rate for playing melody is different than
        // recorded rate; if it is different then current rate has priority

        String melodyRate = melodyPalette[0].split(NOTE_PARTTS_DELIM)[0];

        // setSelectedMelodyRate must have been called, since its value is dereferenced here. "No
        // change" keeps the recorded rate, and an empty recorded rate is never overridden, so it
        // falls through to the default of 1000.
        if (melodyRate != null && melodyRate.length() > 0 &&
                !melodyRate.equalsIgnoreCase(selectedMelodyRate) &&
                !selectedMelodyRate.equalsIgnoreCase("No change"))
            melodyRate = selectedMelodyRate;

        int rate = selectedRateToInt(melodyRate);

        // Note i is stored at index i, so slot 0 stays null.
        singleNotes = new SingleNote[melodyPalette.length];
		SingleNote singleNote;
		for (int noteCounter = 1; noteCounter < melodyPalette.length; noteCounter++) {
			String[] singleMelody = melodyPalette[noteCounter].split(NOTE_PARTTS_DELIM);
			Float len = Float.valueOf(singleMelody[0].trim());
					
			singleNote = new SingleNote();
			
			// A token containing a space, as recordMelody writes, or one above 20 is a multiple of
			// the rate: " 0.5" at 1000 gives 500. Any other token indexes duration: "3" gives 2 ×
			// 1000 = 2000, and 0 or an index past the table gives 0.
			if (len > 20 || singleMelody[0].indexOf(" ") > -1) {
				singleNote.setDuration((int)(len * rate));
			} else 
			
			singleNote.setDuration(Integer.valueOf(singleMelody[0]) < duration.length && Integer.valueOf(singleMelody[0]) != 0 ? (long)(duration[Integer.valueOf(singleMelody[0])] * rate) : 0);

			if (singleMelody.length > 1) {
				// This reverses the 3 - index that recordMelody stores: index 1 is written as 2
				// and read back as column 1.
				int column = 3 - Integer.valueOf(singleMelody[1]);
				singleNote.setColumn(column);
				
				int note = Integer.valueOf(singleMelody[2]);
				singleNote.setNote(note);				
			}
			
			singleNotes[noteCounter] = singleNote;
		}

		return singleNotes;	
	}

	/**
	 * Compares rateStr with the rateEnum names, ignoring case, and returns the rateValues entry at
	 * the same position. For example, "adagio" gives 790, and an unrecognised name gives 1000.
	 */
	public int selectedRateToInt(String rateStr) {
        int rateResult = 1000;

        if (rateStr.equalsIgnoreCase(rateEnum.Larghissimo.toString()))
            rateResult = rateValues[0];
        else if (rateStr.equalsIgnoreCase(rateEnum.Largamente.toString()))
            rateResult = rateValues[1];
        else if (rateStr.equalsIgnoreCase(rateEnum.Largo.toString()))
            rateResult = rateValues[2];
        else if (rateStr.equalsIgnoreCase(rateEnum.Larghetto.toString()))
            rateResult = rateValues[3];
        else if (rateStr.equalsIgnoreCase(rateEnum.Adagio.toString()))
            rateResult = rateValues[4];
        else if (rateStr.equalsIgnoreCase(rateEnum.Andante.toString()))
            rateResult = rateValues[5];
        else if (rateStr.equalsIgnoreCase(rateEnum.Moderato.toString()))
            rateResult = rateValues[6];

        return rateResult;
    }

	/**
	 * Appends "- <time/rate>;<3-index>;<note>". With Largo (1000), note 5 at index 0 and time 500
	 * gives "- 0.5;3;5".
	 */
	public void recordMelody(int note, int index, long time) {
		melodyBuffer.append(NOTE_DELIM);
		melodyBuffer.append(" " + String.valueOf((float)time / selectedMelodyRateInt));
		melodyBuffer.append(NOTE_PARTTS_DELIM);
		melodyBuffer.append(String.valueOf(3 - index));
        melodyBuffer.append(NOTE_PARTTS_DELIM);
		melodyBuffer.append(String.valueOf(note));

		hasNote = true;
	}
	
	/**
	 * Returns false and leaves the file untouched until a note has been recorded. Otherwise the
	 * whole buffer replaces the file's contents.
	 */
	public boolean writeToFile(String fileName) throws IOException {
		boolean result = false;
		
		if (hasNote) {
	        BufferedWriter out = new BufferedWriter(new FileWriter(fileName));
	        try {
	        	out.write(melodyBuffer.toString());
	        	out.flush();
	        } finally {
	        	out.close();
	        }

	        result = true;
		}
        
        return result;
	}

	public String getRate() {
		return rate;
	}
	
	public String getDastgah() {
		return dastgah;
	}

}
