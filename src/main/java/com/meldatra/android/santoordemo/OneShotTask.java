/*
 * Holds a note array and an index for a Runnable whose run method does nothing. The two values are
 * only stored and read back through the accessors.
 */
package com.meldatra.android.santoordemo;

public class OneShotTask implements Runnable {
	private SingleNote[] singleNotes;
	private int index;
	
	public OneShotTask() {}
	
	OneShotTask(SingleNote[] singleNotes, int index) {
		this.singleNotes = singleNotes;
		this.index = index;
	}

	public SingleNote[] getSingleNotes() {
		return singleNotes;
	}

	public void setSingleNotes(SingleNote[] singleNotes) {
		this.singleNotes = singleNotes;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public void run() {
	}

}
