/*
 * Builds the two implicit intents the More tab starts; nothing here checks that any app can handle
 * them, so a caller that starts them must handle that case.
 */
package org.norriren.roomtobreathe.utils;

import android.content.Intent;
import android.net.Uri;

public class IntentUtils
{
	/**
	 * An intent that opens the given page in a browser (or the store app that handles it).
	 */
	public static Intent createBrowserIntent(String url)
	{
		return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	}

	/**
	 * A plain-text share intent, for e-mail and social apps.
	 */
	public static Intent createShareIntent(String subject, String body)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		return intent;
	}
}
