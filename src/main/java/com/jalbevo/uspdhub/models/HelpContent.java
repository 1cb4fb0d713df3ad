/*
 * Parses an XML response into HelpContent objects, each holding the help name, type, HTML body and
 * last publish date as strings. collection walks the document with a pull parser, starts a new
 * object at each HelpDetails start tag, fills it from child tags, and adds it to the list at the
 * matching end tag.
 */
package com.jalbevo.uspdhub.models;

import android.util.Xml;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class HelpContent {
    private String helpName = "";
	private String lastPublishDate = "";
	private String htmlContent = "";
	private String helpType = "";

	public String getHelpName() {
		return helpName;
	}

	public void setHelpName(String helpName) {
		this.helpName = helpName;
	}

	public String getLastPublishDate() {
		return lastPublishDate;
	}

	public void setLastPublishDate(String lastPublishDate) {
		this.lastPublishDate = lastPublishDate;
	}

	public String getHtmlContent() {
		return htmlContent;
	}

	public void setHtmlContent(String htmlContent) {
		this.htmlContent = htmlContent;
	}

	public String getHelpType() {
		return helpType;
	}

	public void setHelpType(String helpType) {
		this.helpType = helpType;
	}

	/**
	 * Returns null if the input is not a String, or if the parser cannot be set up or started. An
	 * error in the middle of the document stops the loop but keeps the items finished so far. The
	 * list is created at START_DOCUMENT, which is the parser's first event.
	 */
	public static List<HelpContent> collection(Object object) {
		List<HelpContent> helpContentList = null;

		try {
			final String responseXML = (String) object;
			final XmlPullParser xmlPullParser = Xml.newPullParser();
			xmlPullParser.setInput(new StringReader(responseXML));

			int eventType = xmlPullParser.getEventType();
			HelpContent helpContent = null;

			while (eventType != XmlPullParser.END_DOCUMENT) {
				try {

					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						helpContentList = new ArrayList<HelpContent>();
						break;

					case XmlPullParser.START_TAG:
						final String name = xmlPullParser.getName();

						// The HelpContent wrapper start tag needs no action. Child tags that
						// appear outside a HelpDetails block are skipped because helpContent is
						// null there.
						if (name.equals("HelpContent")) {

						} else if (name.equals("HelpDetails")) {
							helpContent = new HelpContent();
						} else if (helpContent != null) {
							if (name.equals("HelpName")) {
								// nextText reads the element's text and moves the parser to its
								// end tag, so that end tag is never handled by the END_TAG branch.
								helpContent.setHelpName(xmlPullParser.nextText());
							} else if (name.equals("HtmlContent")) {
								helpContent.setHtmlContent(xmlPullParser.nextText());							
							}  else if (name.equals("LastPublishDate")) {
								helpContent.setLastPublishDate(xmlPullParser.nextText());							
							} else if(name.equals("HelpType")) {
								helpContent.setHelpType(xmlPullParser.nextText());
							}
						}

						break;

					case XmlPullParser.END_TAG:
						final String tagName = xmlPullParser.getName();

						if (tagName.equalsIgnoreCase("HelpContent")) {

						} else if (tagName.equalsIgnoreCase("HelpDetails")) {
							// The object is added only once its closing tag is reached, then
							// cleared so later stray child tags cannot change it.
							if (helpContent != null) {
								helpContentList.add(helpContent);
								helpContent = null;
							}
						}
						break;
					}

					eventType = xmlPullParser.next();
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
			}

		} catch (Exception e) {
			helpContentList = null;
			e.printStackTrace();
		}

		return helpContentList;
	}
}
