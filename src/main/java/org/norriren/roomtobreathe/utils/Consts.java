/*
 * Collects app-wide constants: the logging debug switch, data-object type codes, integer actions
 * for the notification service, intent extra keys, asset paths for text files and a font, and
 * store page addresses.
 */
package org.norriren.roomtobreathe.utils;

public class Consts
{
	/**
	 * When true, the Log.d calls guarded by this flag are emitted.
	 */
	public static final boolean DEBUG = true;
	/**
	 * The directory and extension constants are private and only build the public paths below;
	 * each directory ends in a slash so a file name can be appended directly.
	 */
	private static final String TEXTFILES_DIRECTORY = "text_files/";
	private static final String TYPEFACE_DIRECTORY = "fonts/";
	private static final String TYPEFACE_TRUE_TYPE_EXTENSION = ".ttf";
	
	// DataObject types
	public static final int OBJECT_TYPE_BEGIN = 0;
	/**
	 * Compared against DataObject.getObjectType when RoomToBreatheApp filters or searches its
	 * objects.
	 */
	public static final int OBJECT_TYPE_MEDITATION = 2;
	
	// App package.
	public static final String APP_PACKAGE = "org.norriren.roomtobreathe";
	
	// Service actions
	public static final int SERVICE_NOTIFICATION_SHOW = 0;
	/**
	 * scheduleAlarm passes SERVICE_NOTIFICATION_SHOW, so a scheduled alarm always shows the
	 * notification. These values must stay different from -1, the service's default.
	 */
	public static final int SERVICE_NOTIFICATION_HIDE = 1;
	
	// Intent extras
	public static final String EXTRA_DATAOBJECT_TYPE = "org.norriren.roomtobreathe.extra.OBJECT_TYPE";
	public static final String EXTRA_DATAOBJECT_INDEX = "org.norriren.roomtobreathe.extra.OBJECT_INDEX";
	public static final String EXTRA_AFFIRMATION_TITLE = "org.norriren.roomtobreathe.extra.AFFIRMATION_TITLE";
	public static final String EXTRA_AFFIRMATION_TEXT = "org.norriren.roomtobreathe.extra.AFFIRMATION_TEXT";
	/**
	 * Written by AlarmManagerUtils into the reminder's PendingIntent and read by
	 * NotificationIntentService with a default of -1.
	 */
	public static final String EXTRA_NOTIFICATION_ACTION = "org.norriren.roomtobreathe.extra.NOTIFICATION_ACTION";
	public static final String EXTRA_SONG_TITLE = "org.norriren.roomtobreathe.extra.SONG_TITLE";
	
	
	
	public static final int CONTENT_REQUEST_AFFIRMATION = 0;
	
	// Textfiles
	public static final String TEXTFILES_MEET_YOUR_GUIDE = TEXTFILES_DIRECTORY + "meet_your_guide";
	/**
	 * Paths are relative, built by concatenation; this one is "text_files/credits".
	 */
	public static final String TEXTFILES_CREDITS = TEXTFILES_DIRECTORY + "credits";
	
	// Typefaces
	public static final String TYPEFACE_THOMASBECKER_HEAVY_ITALIC = TYPEFACE_DIRECTORY + "thomasbecker-heavyitalic" 
																		+ TYPEFACE_TRUE_TYPE_EXTENSION;
	
	// URLs
	public static final String LINK_MORE_APPS_PAULINE = "https://play.google.com/store/apps/developer?id=Example+Publisher";
	public static final String LINK_MORE_APPS_GEORGIANNA = "https://play.google.com/store/apps/details?id=org.norriren.abundance";
	public static final String LINK_APP_REVIEW = "https://play.google.com/store/apps/details?id=org.norriren.roomtobreathe";
}
