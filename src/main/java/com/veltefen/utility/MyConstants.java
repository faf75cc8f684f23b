/*
 * Gathers the fixed values the app shares across classes: preference keys, category titles with
 * their index numbers, lowercase package-name fragments, full package names of three messaging
 * apps, and store links with the message shown when no store app can open them. Nothing here holds
 * logic; other classes read these fields directly.
 */
package com.veltefen.utility;

public class MyConstants {
	public static final int AD_LAUNCH_COUNT = 4;
	public static final String APP_NAME = "ChristmasGif";
	public static String LAUNCH_COUNT = "LAUNCH_COUNT";
	public static final String SELECTED_CATEGORY = "SELECTED_CATEGORY";
	public static final int MAX_IMAGE_REACH_COUNT = 15;
	public static final String PREFS_NAME = "APP_PREF";
	public static final String EMPTY_STRING = "";

	/**
	 * Category titles; PicCollectionHelper passes each one as the first constructor argument of an
	 * ImageCategory, together with the matching CAT_IDX value below.
	 */
	public static final String PIC_ALL = "All";
	public static final String PIC_NEWYEAR_WISH = "New Year Wishes";
	public static final String PIC_NEWYEAR_LOVE = "Romantic New Year Greetings";
	public static final String PIC_CHRISTMAS_WISH = "Christmas Wishes";
	public static final String PIC_CHRISTMAS_LOVE = "Romantic Christmas Greetings";

	public static final String PIC_FAVORITE = "Favorite";

	/**
	 * CAT_IDX_ALL (0) and CAT_IDX_FAVORITE (5) also equal the positions at which
	 * PicCollectionHelper adds those categories, and it looks up the favourite list by this number
	 * as a list position, so changing 5 changes which category receives the saved favourites.
	 */
	public static final int CAT_IDX_ALL = 0;
	public static final int CAT_IDX_NEWYEAR_WISH = 3;
	public static final int CAT_IDX_NEWYEAR_LOVE = 4;
	public static final int CAT_IDX_CHRISTMAS_WISH = 1;
	public static final int CAT_IDX_CHRISTMAS_LOVE = 2;
	public static final int CAT_IDX_FAVORITE = 5;

	public static final String FAVORITE = "FAVORITE";
	public static final String FAVORITE_KEY = "FAVORITE_KEY";
	public static final String MORE_APP_NOTIFY = "Could not open Android market, please install the market app.";

	
	public static final String CHRISTMASCARD_PKG_NAME = "christmascard";
	public static final String NEWYEARCARD_PKG_NAME = "newyearcard";
	public static final String FRUITCARTOON_PKG_NAME = "fruitcartoon";
	public static final String LOVEPICPOR_PKG_NAME = "imagensdeamor";
	public static final String LOVEPICSPAN_PKG_NAME = "imagenesdeamor";
	public static final String LOVEPIC_PKG_NAME = "lovepicture";
	public static final String GOODMORNINGSPAN_PKG_NAME = "imagenesdebuenosdias";
	public static final String GOODMORNING2_PKG_NAME = "goodmorningpics2";
	public static final String GREETINGCARDS_PKG_NAME = "greetingcard";
	public static final String LOVEQUOTEPIC_PKG_NAME = "lovequotespics";
	public static final String GOODNIGHT_PKG_NAME = "goodnightpics";
	public static final String GOODMORNING_PKG_NAME = "goodmorningpics";
	
	public static final String INSTALL_GOOGLE_PLAY = "Could not open Android market, please install the market app.";

	public static final String PUB_ID_1 = "com.veltefen";
	public static final String PUB_ID_2 = "com.asqteam";

	/**
	 * Full dotted package names of three messaging apps, unlike the short fragments above.
	 */
	public static final String TWITTER_PKG = "com.twitter.android";
	public static final String WHATSAPP_PKG = "com.whatsapp";
	public static final String FACEBOOK_PKG = "com.facebook.katana";

	public static final String UN_FAVORITE = "UN_FAVORITE";

	/**
	 * The market: scheme is resolved by a store app on the device, while the https forms below
	 * reach the same developer page in a browser; MORE_APP_NOTIFY and INSTALL_GOOGLE_PLAY hold the
	 * same text for when no app can handle the market link.
	 */
	public static final String DEFAULT_DEVELOPER = "market://developer?id=VelteFenMobile";
	public static final String DEFAULT_LINK = "market://developer?id=VelteFenMobile";

	public static final String FULL_URL_DEVELOPER = "https://play.google.com/store/apps/developer?id=VelteFenMobile";

	public static final String URL_LINK = "https://play.google.com/store/apps/developer?id=VelteFenMobile";

	public static final String CARD_NEWYEAR = "New Year Card";
	public static final String CARD_CHRISTMAS = "Christmas Card";
}
