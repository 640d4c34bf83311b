package com.caldanix.weather;

import org.xmlpull.v1.XmlPullParser;

public class XmlTags {
	private XmlTags() {
	}

	/** True until the closing tag of the given element or the end of the document is reached. */
	public static boolean isInsideElement(String tag, int eventType, XmlPullParser xpp) {
		// Also ends at END_DOCUMENT so that a truncated document cannot cause an endless loop.
		return !(eventType == XmlPullParser.END_TAG
				&& tag.equalsIgnoreCase(xpp.getName())
				|| eventType == XmlPullParser.END_DOCUMENT);
	}

	/**
	 * Names are compared ignoring case.
	 */
	public static boolean isStartTagOf(String tag, int eventType, XmlPullParser xpp) {
		return eventType == XmlPullParser.START_TAG
				&& tag.equalsIgnoreCase(xpp.getName());
	}
}
