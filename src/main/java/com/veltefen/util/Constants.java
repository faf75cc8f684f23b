/*
 * Holds shared string constants: a store-unavailable message, the developer page links used by
 * AppRater, and gallery folder names.
 */
package com.veltefen.util;

public class Constants {
	public static final String EMPTY_STRING = "";
	public static final String ERROR = "Error";
	
	// Warning string
	public static final String MORE_APP_NOTIFY = "Could not open Android market, please install the market app.";
	
	// Link market
	public static final String DEFAULT_DEVELOPER = "market://developer?id=ExampleDeveloper";
	/**
	 * Web form of the developer page, opened when no app handles the market: link.
	 */
	public static final String FULL_URL_DEVELOPER = "https://play.google.com/store/apps/developer?id=ExampleDeveloper";
	
	public static final String GALLERY_FOLDER = "ChristmasCard";
	public static final String NEW_YEAR_FOLDER = "NewYear";
	public static final String CHRISTMAS_FOLDER = "Christmas";
}
