/*
 * Plain holder for one parsed entry, filled through its setters; no field is checked, and each
 * starts as null or 0 until it is set.
 */
package org.norriren.roomtobreathe.data.model;

/**
 * One entry of res/xml/data_objects.xml: a text with its two audio tracks (with and without
 * music) and the type that decides which tab shows it.
 */
public class DataObject {

	private String mTitle;
	private String mText;
	/**
	 * A track file name, as in the tests' "breathe_dialog_only.wav", used when the app plays
	 * without music.
	 */
	private String mDialogOnlyTrack;
	private String mDialogMusicTrack;
	/**
	 * Entries are looked up and filtered by this number; the tests use 0 and 2.
	 */
	private int mObjectType;

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getText() {
		return mText;
	}

	public void setText(String text) {
		mText = text;
	}

	public String getDialogOnlyTrack() {
		return mDialogOnlyTrack;
	}

	public void setDialogOnlyTrack(String track) {
		mDialogOnlyTrack = track;
	}

	public String getDialogMusicTrack() {
		return mDialogMusicTrack;
	}

	public void setDialogMusicTrack(String track) {
		mDialogMusicTrack = track;
	}

	public int getObjectType() {
		return mObjectType;
	}

	public void setObjectType(int objectType) {
		mObjectType = objectType;
	}
}
