/*
 * Holds one note's column, note number and duration. Melody.makeMelody sets these values, and
 * callers read them back through the getters.
 */
package com.meldatra.android.santoordemo;

public class SingleNote {
	private int column;
	private int note;
	private long duration;		
	
	public int getColumn() {
		return column;
	}
	public void setColumn(int column) {
		this.column = column;
	}
	public int getNote() {
		return note;
	}
	public void setNote(int note) {
		this.note = note;
	}
	public long getDuration() {
		return duration;
	}
	public void setDuration(long duration) {
		this.duration = duration;
	}
}
