/*
 * Turns an XML response into a list of SocialLinks, each holding the Facebook URL, Twitter URL,
 * item status and profile id read from the attributes of a Links element. Both collection
 * overloads walk the document with a pull parser, create an item at each Links start tag and add
 * it at the matching end tag. The overload that takes a Context also saves the SMedia element's
 * ServerSyncDateTime through Preferences, and it replaces each item's profile id with the
 * caller's.
 */
package com.jalbevo.uspdhub.models;

import android.content.Context;
import android.util.Xml;

import com.jalbevo.uspdhub.utils.Preferences;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class SocialLinks {
	
	public String facebook_link;
	public String twiiter_link;
	public String profileId;
	public String itemStatus;
	
	
	public String getFacebook_link() {
		return facebook_link;
	}


	public void setFacebook_link(String facebook_link) {
		this.facebook_link = facebook_link;
	}


	public String getTwiiter_link() {
		return twiiter_link;
	}


	public void setTwiiter_link(String twiiter_link) {
		this.twiiter_link = twiiter_link;
	}

	public String getProfileId() {
		return profileId;
	}


	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}


	public String getItemStatus() {
		return itemStatus;
	}


	public void setItemStatus(String itemStatus) {
		this.itemStatus = itemStatus;
	}


	/**
	 * Returns null if xml is not a String, or if parsing cannot start. An exception during the
	 * walk ends it early and keeps the items added so far.
	 */
	public static List<SocialLinks> collection(Object xml,String profileId,String sectionName,Context context){
		
		   XmlPullParser parser;
		   List<SocialLinks> list = null;
		try {
		final String temp=(String)xml;
		parser = Xml.newPullParser();
		parser.setInput(new StringReader(temp));
		
		
		int eventType = parser.getEventType();
		SocialLinks social = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			try {
			String name = null;
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				list = new ArrayList<SocialLinks>();
				break;

			case XmlPullParser.START_TAG:
				name = parser.getName();
				if (name.equals("SMedia")) {
					 // Stores the sync time under this profile and section, and marks that the
					 // first sync is done ("false"). This happens for each SMedia start tag,
					 // before any Links items are read.
					 Preferences.add(profileId, sectionName,
							 parser.getAttributeValue(null,"ServerSyncDateTime"),context);
							Preferences.addIsFirstSyncProfile(profileId,sectionName,
									"false",context);
				} else if (name.equals("Links")) {
					social = new SocialLinks();

					social.setFacebook_link(parser.getAttributeValue(null,
							"FBProfileURL"));
					social.setTwiiter_link(parser.getAttributeValue(null,
							"TwitterURL"));
					social.setItemStatus(parser.getAttributeValue(null,
							"ItemStatus"));
					social.setProfileId(parser.getAttributeValue(null,
							"ProfileID"));
					
					// Overrides the ProfileID attribute just read, so every item carries the
					// profileId passed in by the caller.
					social.setProfileId(profileId);
				} 

				break;
			case XmlPullParser.END_TAG:
				name = parser.getName();
				if (name.equalsIgnoreCase("SMedia")) {
				} else if (name.equalsIgnoreCase("Links") && social != null) {
					// social is added only when a Links start tag has created it first. A closing
					// Links tag with no opening tag earlier adds nothing.
					list.add(social);
				}
				break;
			}
			eventType=parser.next();
			}catch (Exception e) {
	
				e.printStackTrace();
			
			break;
		}
			}
		} catch (Exception e) {
			list=null;
			
			e.printStackTrace();

		}
		return list;
		
	}
	
	/**
	 * Same parsing as the overload above, but it leaves Preferences untouched and keeps each
	 * item's ProfileID attribute as read. A missing attribute comes back as null from
	 * getAttributeValue.
	 */
	public static List<SocialLinks> collection(Object xml){
		
		   XmlPullParser parser;
		   List<SocialLinks> list = null;
		try {
		final String temp=(String)xml;
		parser = Xml.newPullParser();
		parser.setInput(new StringReader(temp));
		
		
		int eventType = parser.getEventType();
		SocialLinks social = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			try {
			String name = null;
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				list = new ArrayList<SocialLinks>();
				break;

			case XmlPullParser.START_TAG:
				name = parser.getName();
				if (name.equals("SMedia")) {
					 
				} else if (name.equals("Links")) {
					social = new SocialLinks();

					social.setFacebook_link(parser.getAttributeValue(null,
							"FBProfileURL"));
					social.setTwiiter_link(parser.getAttributeValue(null,
							"TwitterURL"));
					social.setItemStatus(parser.getAttributeValue(null,
							"ItemStatus"));
					social.setProfileId(parser.getAttributeValue(null,
							"ProfileID"));
					
				} 

				break;
			case XmlPullParser.END_TAG:
				name = parser.getName();
				if (name.equalsIgnoreCase("SMedia")) {
				} else if (name.equalsIgnoreCase("Links") && social != null) {
					list.add(social);
					// Cleared after adding, so a later Links end tag without its own start tag
					// cannot add the same object twice.
					social = null;
				}
				break;
			}
			eventType=parser.next();
			}catch (Exception e) {
	 			e.printStackTrace();
			
			break;
		}
			}
		} catch (Exception e) {
			list=null;
			
			e.printStackTrace();

		}
		return list;
		
	}
}
