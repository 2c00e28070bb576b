/*
 * Turns an XML resource into a list of DataObject by pull parsing. Each Object start tag makes a
 * new DataObject. A Title, Text, DialogOnly, DialogMusic or ObjectType start tag sets a flag, and
 * the next text event fills that field and clears the flag. Each Object end tag appends the
 * current object, so the list keeps document order.
 */
package org.norriren.roomtobreathe.data;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.ArrayList;

import org.norriren.roomtobreathe.data.model.DataObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParser {

	public static ArrayList<DataObject> parseXml(final Context ctx,
			final int resourceId)
			throws XmlPullParserException, IOException {
		final Resources res = ctx.getResources();
		final XmlResourceParser xpp = res.getXml(resourceId);
		// Moves past the parser's initial position to the first event.
		xpp.next();
		int eventType = xpp.getEventType();

		// Each flag takes only the first text event after its tag, so text split into several
		// events keeps just the first piece.
		boolean inTitle = false, inText = false, inDialogOnlyTrack = false, inDialogMusicTrack = false, inObjectType = false;
		DataObject object = null;
		final ArrayList<DataObject> dataObjects = new ArrayList<DataObject>();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
				case (XmlPullParser.START_DOCUMENT):
					break;
				case (XmlPullParser.START_TAG):
					// A field tag outside any Object leaves object null, and its text then throws
					// a NullPointerException.
					if (xpp.getName().equals("Object")) {
						object = new DataObject();
					}
					else if (xpp.getName().equals("Title"))
						inTitle = true;
					else if (xpp.getName().equals("Text"))
						inText = true;
					else if (xpp.getName().equals("DialogOnly"))
						inDialogOnlyTrack = true;
					else if (xpp.getName().equals("DialogMusic"))
						inDialogMusicTrack = true;
					else if (xpp.getName().equals("ObjectType"))
						inObjectType = true;
					break;
				case (XmlPullParser.END_TAG):
					if (xpp.getName().equals("Object")) {
						dataObjects.add(object);
					}
					break;
				case (XmlPullParser.TEXT):
					if (inTitle) {
						object.setTitle(xpp.getText());
						inTitle = false;
					}
					else if (inText) {
						object.setText(xpp.getText());
						inText = false;
					}
					else if (inDialogOnlyTrack) {
						object.setDialogOnlyTrack(xpp.getText());
						inDialogOnlyTrack = false;
					}
					else if (inDialogMusicTrack) {
						object.setDialogMusicTrack(xpp.getText());
						inDialogMusicTrack = false;
					}
					else if (inObjectType) {
						// Only spaces are removed; text such as "2\n" still makes Integer.valueOf
						// throw a NumberFormatException.
						object.setObjectType(Integer.valueOf(xpp.getText()
								.replace(" ", "")));
						inObjectType = false;
					}
					break;
			}
			eventType = xpp.next();
		}
		xpp.close();
		return dataObjects;
	}
}
