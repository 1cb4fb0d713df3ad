/*
 * Holds the app-wide numeric codes, status words, share-target numbers, date patterns and request
 * codes shared by other classes.
 */
package com.jalbevo.uspdhub.utils;

public final class Constants {

	// Exception Code
	public static final int QUERY_SUCCESS = 1000;
	/**
	 * QUERY_SUCCESS and QUERY_FAILURE form the 1000 range, apart from the fetch (2000s), insert
	 * (3000s and five-digit) and delete (4000) codes below.
	 */
	public static final int QUERY_FAILURE = 1001;

	// Fetch Code
	public static final int FETCH_CATAGORY_BUSINESS = 2000;
	/**
	 * Fetch codes run consecutively from 2000 on FETCH_CATAGORY_BUSINESS to 2025 on
	 * FETCH_PRIVATE_SMART_CONNECT_ITEMS.
	 */
	public static final int FETCH_BUSINESS_TOOLS = 2001;
	public static final int FETCH_ABOUTUS = 2002;
	public static final int FETCH_HOME = 2003;
	public static final int FETCH_BULLETINS = 2004;
	public static final int FETCH_BULLETIN_CATEGORY = 2005;
	public static final int FETCH_EVENTS = 2006;
	public static final int FETCH_UDATES = 2007;
	public static final int FETCH_SURVEYS = 2008;
	public static final int FETCH_PHOTOS = 2009;
	public static final int FETCH_SOCIALLINKS = 2010;
	public static final int FETCH_WEBLINKS = 2011;
	public static final int FETCH_WEBLINKS_CATEGORY = 2012;
	public static final int FETCH_DEFAULT_IMAGES = 2013;
	public static final int FETCH_CUSTOM_MODULE = 2014;
	public static final int FETCH_PUSH_BULLETIN = 2015;
	public static final int FETCH_PUSH_EVENT = 2016;
	public static final int FETCH_PUSH_UPDATE = 2017;
	public static final int FETCH_PUSH_CUSTOMMODULE = 2018;
	public static final int FETCH_HELP_CONTENT = 2019;
	public static final int FETCH_BANNER_ADS = 2020;
	public static final int FETCH_PIDS = 2021;
	public static final int FETCH_PRIVATE_CALL_BUTTON_ADDONS = 2022;
	public static final int FETCH_PUBLIC_CALL_BUTTON_ADDONS = 2023;
	public static final int FETCH_PARENT_PID = 2024;
	public static final int FETCH_PRIVATE_SMART_CONNECT_ITEMS = 2025;

	// Insert Code
	public static final int INSERT_BUSINESS_TOOLS = 3001;
	/**
	 * Insert codes run from 3001 to 3013, and the later ones switch to five-digit values starting
	 * at 30014.
	 */
	public static final int INSERT_ABOUTUS = 3002;
	public static final int INSERT_HOME = 3003;
	public static final int INSERT_BULLETINS = 3004;
	public static final int INSERT_BULLETINS_CATEGORY = 3005;
	public static final int INSERT_EVENTS = 3006;
	public static final int INSERT_UPDATES = 3007;
	public static final int INSERT_SURVEYS = 3008;
	public static final int INSERT_PHOTOS = 3009;
	public static final int INSERT_SOCIALLINKS = 3010;
	public static final int INSERT_WEBLINKS = 3011;
	public static final int INSERT_WEBLINKS_CATEGORY = 3012;
	public static final int INSERT_DEFAULTIMAGES = 3013;
	public static final int INSERT_SUBAPPS=30015;
	public static final int INSERT_BUSINESSSS=30014;
	public static final int INSERT_CUSTOM_MODULE=30015;
	public static final int INSERT_HELP_CONTENT=30016;
	public static final int INSERT_PRIVATE_CALL_BUTTON_ADDONS=30017;
	public static final int INSERT_PUBLIC_CALL_BUTTON_ADDONS=30018;
	public static final int INSERT_PRIVATE_SMART_CONNECT_iTEMS=30019;

	public static final int DELETE_SUBAPPS = 4000;

	/**
	 * Unlike the status words and date patterns below, this text is final and cannot be
	 * reassigned.
	 */
	public static final String FAILURE_MESSAGE = "UNABLE TO FETCH DATA; please try again later.";

	/**
	 * These status words, and the date patterns further down, are static but not final. Any class
	 * can reassign them at runtime and every later reader sees the new value. Being non-final,
	 * they also cannot serve as switch case labels.
	 */
	public static String NEW = "New";
	public static String UPDATE = "Updated";
	public static String MODIFY = "Modify";
	public static String DELETE = "delete";


	/**
	 * The share-target codes cover 0 to 6, each distinct, but are declared out of numeric order:
	 * FACEBOOK is 0 and EMAIL is 2.
	 */
	public static final int EMAIL = 2;
	public static final int FACEBOOK = 0;
	public static final int TWITTER = 1;
	public static final int SMS = 3;
	public static final int GMAIL = 4;
	public static final int WHATSAPP = 5;
	public static final int HANGOUTS = 6;


	public static final String SEARCH = "SearchHelp";
	public static final String HOME = "HomeHelp";

	/**
	 * These are SimpleDateFormat patterns: MM is the month, dd the day and yyyy the year. In
	 * DATE_TIME_FORMAT, hh is the 12-hour clock and is paired with the aa AM/PM marker.
	 */
	public static String DATE_FORMAT = "MM/dd/yyyy";
	public static String DATE_TIME_FORMAT = "MM/dd/yyyy hh:mm:ss aa";

	/**
	 * Uses HH, the 24-hour clock, with no AM/PM marker and the year first, so text formatted with
	 * this pattern will not parse with DATE_TIME_FORMAT.
	 */
	public static String DATE_TIME_FORMAT_FOR_SURVEYS = "yyyy-MM-dd HH:mm:ss";

	/**
	 * The leading and trailing slashes let this path sit between a base directory and a file name
	 * without adding separators.
	 */
	public static final String NITIFICATION_CACHE_PATH = "/PushNotifications/";

	public static final String TAG_NOTIFICATION_SEPERATOR="##ProfileSeparator##";


	public static class IntentRequestCode{
		/**
		 * Activity request codes are compared with the code handed back to the result callback, so
		 * this one has to differ from the other request codes used on the same screen.
		 */
		public static final int BARCODE=300;
	}


	public static class PermissionRequest{
		/**
		 * The permission request codes 0 to 6 are all distinct, so each permission result can be
		 * matched to the request that asked for it.
		 */
		public static final int LOCATION=0;
		public static final int PHONE_CALL=1;
		public static final int WRITE_EXTERNAL_STORAGE=2;
		public static final int PHONECALL_AND_LOCATION=3;
		public static final int CAM=4;
		public static final int CAMERA_AND_EXTERNAL_STORAGE=5;
		public static final int CAMERA_AND_LOCATION=6;

	}

	public static class PhoneNumnerSetupValue{
		public static final int NO_THANKS=0;
		public static final int IN_VERFICATION_SCREEN=1;
		public static final int SETUP_COMPLETTED=2;
	}

}
