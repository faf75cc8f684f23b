/*
 * Static helpers for screen scaling, category spinners, favorite messages and opening store pages.
 * initSizeParam caches display size, density and an aspect ratio in static fields, and
 * resizeControls uses them to scale views from a 600x1024 reference layout. Each spinner builder
 * and its matching get...Name method hold the same labels in the same order, so a spinner position
 * maps straight to its name. The store methods try a market: URI first, fall back to a web URL,
 * and show a toast if neither opens.
 */
package com.veltefen.utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.veltefen.entity.ImageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Helper {

	/**
	 * Zero means not yet measured; initSizeParam recomputes all four fields only while height,
	 * width or scale is still zero.
	 */
	public static int displayHeight = 0;
	public static int displayWidth = 0;
	public static float displayScale = 0;
	public static float displayRatio = 1;

	public static void initSizeParam(Activity parentActivity) {
		if (Helper.displayHeight == 0 || Helper.displayWidth == 0
				|| Helper.displayScale == 0) {
			Helper.displayScale = parentActivity.getResources()
					.getDisplayMetrics().density;

			WindowManager windowManager = (WindowManager) parentActivity
					.getSystemService(Context.WINDOW_SERVICE);

			// At API 13 and below, width and height are stored as the display reports them. Newer
			// levels store the longer side of getSize as height and the shorter as width, giving
			// portrait values in either rotation.
			if (Build.VERSION.SDK_INT <= 13) {
				Helper.displayHeight = windowManager.getDefaultDisplay()
						.getHeight();
				Helper.displayWidth = windowManager.getDefaultDisplay()
						.getWidth();
			} else {
				Point point = new Point();
				windowManager.getDefaultDisplay().getSize(point);
				Helper.displayHeight = point.x > point.y ? point.x : point.y;
				Helper.displayWidth = point.x < point.y ? point.x : point.y;
			}
			// Compares the screen's aspect to 1024/600: a 1280x720 screen gives 1280/720 ≈ 1.778,
			// and dividing by 1.707 gives ≈ 1.04.
			double ratio = (double) Helper.displayHeight / Helper.displayWidth;
			ratio = ratio / (1024.0 / 600.0);
			Helper.displayRatio = (float) ratio;
		}
	}

	public static void resizeControls(List<View> lstControl,
			Activity parentActivity) {
		Helper.initSizeParam(parentActivity);
		for (View v : lstControl) {
			ViewGroup.LayoutParams oldParam = v.getLayoutParams();
			// Width 300 on a 720-wide screen at density 2 becomes 300*720/600/2 = 180. Dividing
			// height by displayRatio makes its factor equal displayWidth/600 too, up to integer
			// rounding, so each control keeps its aspect.
			int newWidth = (int) (oldParam.width * Helper.displayWidth / 600 / Helper.displayScale);
			int newHeight = (int) (oldParam.height * Helper.displayHeight
					/ 1024 / Helper.displayScale / Helper.displayRatio);

			// Each view's params are replaced by new LinearLayout params holding only the computed
			// size.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					newWidth, newHeight);
			v.setLayoutParams(params);
		}
	}

	public static void initCardCategory(Spinner theSpinner, Activity theContext) {

		String[] from = { "itemName" };
		int[] to = { android.R.id.text1 };
		List<Map<String, String>> lstData = new ArrayList<Map<String, String>>();

		Map<String, String> christmasCard = new HashMap<String, String>();
		christmasCard.put("itemName", "Christmas Card");
		lstData.add(christmasCard);

		Map<String, String> newYearCard = new HashMap<String, String>();
		newYearCard.put("itemName", "New Year Card");
		lstData.add(newYearCard);

		SimpleAdapter simpleAdapter = new SimpleAdapter(theContext, lstData,
				android.R.layout.simple_spinner_item, from, to);
		simpleAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		theSpinner.setAdapter(simpleAdapter);
	}

	/**
	 * Indices follow initCardCategory's spinner order; any other index returns null.
	 */
	public static String getCardCategoryName(int indexCat) {
		String ret = null;
		switch (indexCat) {
		case 0:
			ret = "Christmas Card";
			break;
		case 1:
			ret = "New Year Card";
			break;
		}
		return ret;
	}

	public static void initSpinnerCategory(Spinner theSpinner,
			Activity theContext) {
		String[] from = { "itemName" };
		int[] to = { android.R.id.text1 };
		List<Map<String, String>> lstData = new ArrayList<Map<String, String>>();

		Map<String, String> allItem = new HashMap<String, String>();
		allItem.put("itemName", "All");
		lstData.add(allItem);

		Map<String, String> newYearWishes = new HashMap<String, String>();
		newYearWishes.put("itemName", "New Year Wishes");
		lstData.add(newYearWishes);

		Map<String, String> romantictNewYearGreetings = new HashMap<String, String>();
		romantictNewYearGreetings.put("itemName",
				"Romantic New Year Greetings");
		lstData.add(romantictNewYearGreetings);

		Map<String, String> christmasWishes = new HashMap<String, String>();
		christmasWishes.put("itemName", "Christmas Wishes");
		lstData.add(christmasWishes);

		Map<String, String> romantictChristmasGreetings = new HashMap<String, String>();
		romantictChristmasGreetings.put("itemName",
				"Romantic Christmas Greetings");
		lstData.add(romantictChristmasGreetings);

		Map<String, String> favoriteItem = new HashMap<String, String>();
		favoriteItem.put("itemName", "Favorite");
		lstData.add(favoriteItem);

		SimpleAdapter simpleAdapter = new SimpleAdapter(theContext, lstData,
				android.R.layout.simple_spinner_item, from, to);
		simpleAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		theSpinner.setAdapter(simpleAdapter);
	}

	/**
	 * Indices 0 to 5 follow initSpinnerCategory's order; any other index returns null.
	 */
	public static String getCategoryName(int indexCat) {
		String ret = null;
		switch (indexCat) {
		case 0:
			ret = "All";
			break;
		case 1:
			ret = "New Year Wishes";
			break;
		case 2:
			ret = "Romantic New Year Greetings";
			break;
		case 3:
			ret = "Christmas Wishes";
			break;
		case 4:
			ret = "Romantic Christmas Greetings";
			break;
		case 5:
			ret = "Favorite";
			break;
		}

		return ret;
	}

	public static ArrayList<ImageInfo> getAllFavoriteMessages(
			Activity contextActivity) {
		ArrayList<ImageInfo> ret = new ArrayList<ImageInfo>();

		// Reads the encrypted list stored under FAVORITE_KEY. Each string becomes an ImageInfo
		// with only its image URL set, and a missing or unreadable file gives an empty result.
		ArrayList<String> lstMsg = FileReader.LoadUserData(contextActivity,
				"FAVORITE_KEY");
		if (lstMsg != null && lstMsg.size() > 0) {
			for (int i = 0; i < lstMsg.size(); i++) {
				ImageInfo image = new ImageInfo();
				image.setImageUrl(lstMsg.get(i));

				ret.add(image);
			}
		}

		return ret;
	}

	public static void showInternalPRApp(Activity theActivity, String pubId, String appname) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The store id joins pubId and appname with a dot, so pubId com.example and appname game
		// give details?id=com.example.game.
		intent.setData(Uri
				.parse("market://details?id=" + pubId+"."+appname));
		// The web URL is tried only when nothing handles the market: link, and the toast appears
		// only if that attempt fails too.
		if (!Helper.MyStartActivity(intent, theActivity)) {
			intent.setData(Uri
					.parse("https://play.google.com/store/apps/details?id=" + pubId+"."+appname));

			if (!Helper.MyStartActivity(intent, theActivity)) { // if all else fails
				Toast.makeText(
						theActivity,
						"Could not open Android market, please install the market app.",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	// Call to Rate Application
	public static void rateApplication(Activity theActivity) {

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri
				.parse("market://details?id=" + theActivity.getPackageName()));
		if (!Helper.MyStartActivity(intent, theActivity)) {
			intent.setData(Uri
					.parse("https://play.google.com/store/apps/details?id="
							+ theActivity.getPackageName()));

			if (!Helper.MyStartActivity(intent, theActivity)) { // if all else
				// fails
				Toast.makeText(
						theActivity,
						"Could not open Android market, please install the market app.",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	// Call to More Application
	public static void moreApplication(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri
				.parse("market://developer?id=ExampleDeveloper"));
		// Takes a plain Context, so it uses the public startMyActivity, which catches and reports
		// failure the same way as the private MyStartActivity.
		if (!Helper.startMyActivity(intent, context)) {
			intent.setData(Uri
					.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));

			if (!Helper.startMyActivity(intent, context)) { // if all else
															// fails
				Toast.makeText(
						context,
						"Could not open Android market, please install the market app.",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	// Helper
	public static boolean startMyActivity(Intent aIntent, Context context) {
		// True only if startActivity did not throw ActivityNotFoundException; other exceptions
		// propagate to the caller.
		boolean started = false;
		try {
			context.startActivity(aIntent);
			started = true;
		} catch (ActivityNotFoundException ex) {
			// if that fails
		}
		return started;
	}

	private static boolean MyStartActivity(Intent aIntent, Activity parentActivity) {
		boolean ret = false;
		try {
			parentActivity.startActivity(aIntent);
			ret = true;
		} catch (ActivityNotFoundException e) {

		}

		return ret;
	}
}
