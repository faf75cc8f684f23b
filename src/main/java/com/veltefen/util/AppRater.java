/*
 * Tracks launches and offers a "rate this app" dialog that links to the app's store page.
 * app_launched should run on every launch. It records the app title, package name, a launch
 * counter and the first-launch time in the "apprater" preferences. showRateDialog later reads
 * those values to decide whether to show the dialog or finish the calling Activity. Choosing "No
 * thanks" stores a dontshowagain flag, which stops the prompt for good.
 */
package com.veltefen.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltefen.christmascard.R;

public class AppRater {
	/**
	 * Zero days reduces the time check in showRateDialog to "now >= first-launch time", so in
	 * practice only the launch count gates the prompt.
	 */
	private static final int DAYS_UNTIL_PROMPT = 0;
	private static final int LAUNCHES_UNTIL_PROMPT = 3;

	/**
	 * APP_TITLE is filled only by app_launched, while showRateDialog refreshes just APP_PNAME; the
	 * dialog title stays "Rate " plus an empty string until app_launched has run in this process.
	 */
	private static String APP_TITLE = "";
	private static String APP_PNAME = "";

	public static void app_launched(Context mContext) {
		APP_TITLE = mContext.getString(R.string.app_name);
		APP_PNAME = mContext.getPackageName();

		// Mode 0 is Context.MODE_PRIVATE; showRateDialog reads the same "apprater" file, so the
		// key names must match in both methods.
		SharedPreferences prefs = mContext.getSharedPreferences("apprater", 0);
		SharedPreferences.Editor editor = prefs.edit();

		// Increment launch counter
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);

		// Once the user has opted out, the incremented count is still committed but no
		// first-launch time is ever recorded.
		if (prefs.getBoolean("dontshowagain", false)) {
			editor.commit();
			return;
		}

		// Get date of first launch
		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// A stored 0 means no time has been recorded yet, so only the first counted launch writes
		// the timestamp and later launches keep it.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}

		editor.commit();
	}

	/**
	 * Returns true only when the dialog is shown; every false path finishes the context, so the
	 * caller must pass an Activity. The Rate and No thanks buttons also finish it, but More apps
	 * leaves the dialog open.
	 */
	public static Boolean showRateDialog(final Context mContext) {
		APP_PNAME = mContext.getPackageName();
		final SharedPreferences prefs = mContext.getSharedPreferences("apprater", 0);
		if (prefs.getBoolean("dontshowagain", false)) {
			((Activity) mContext).finish();
			return false;
		}

		long launch_count = prefs.getLong("launch_count", 0);
		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// With a limit of 3, the first two launches give counts 1 and 2 and the Activity just
		// finishes; the third launch stores 3 and the dialog appears.
		if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
			if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {

				final Dialog dialog = new Dialog(mContext);
				dialog.setTitle("Rate " + APP_TITLE);

				LinearLayout ll = new LinearLayout(mContext);
				ll.setOrientation(LinearLayout.VERTICAL);
				ll.setBackgroundColor(Color.parseColor("#fbcfcf"));
				TextView tv = new TextView(mContext);
				String msg = mContext.getResources().getString(com.veltefen.christmascard.R.string.rate_app_msg);
				msg = String.format(msg, APP_TITLE);
				tv.setText(msg);
				tv.setWidth(240);
				tv.setPadding(4, 0, 4, 10);
				ll.addView(tv);
				// Set color message
				tv.setTextColor(Color.BLACK);

				Button btnRate = new Button(mContext);
				btnRate.setText("Rate " + APP_TITLE);
				btnRate.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The market: scheme needs a store app to handle it; if none is installed,
						// the same intent is retried with the https store page.
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME));
						try {
							mContext.startActivity(intent);
						} catch (ActivityNotFoundException anfe) {
							intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + APP_PNAME));
							mContext.startActivity(intent);
						}

						dialog.dismiss();
						((Activity) mContext).finish();
					}
				});
				ll.addView(btnRate);

				Button btnNoThanks = new Button(mContext);
				btnNoThanks.setText(com.veltefen.christmascard.R.string.no_thanks);
				btnNoThanks.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						SharedPreferences.Editor editor = prefs.edit();
						if (editor != null) {
							// This flag makes later showRateDialog calls finish at once, and
							// app_launched stops touching the first-launch date.
							editor.putBoolean("dontshowagain", true);
							editor.commit();
						}

						dialog.dismiss();
						((Activity) mContext).finish();
					}
				});
				ll.addView(btnNoThanks);

				Button btnMoreApp = new Button(mContext);
				btnMoreApp.setText(com.veltefen.christmascard.R.string.more_apps);
				btnMoreApp.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						// Tries the developer page through the market: scheme, then the web URL,
						// and shows a toast only when neither can be opened.
						intent.setData(Uri.parse(Constants.DEFAULT_DEVELOPER));

						if (!MyStartActivity(intent, mContext)) {
							intent.setData(Uri.parse(Constants.FULL_URL_DEVELOPER));
							if (!MyStartActivity(intent, mContext)) {
								Toast.makeText(mContext, Constants.MORE_APP_NOTIFY, Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
				ll.addView(btnMoreApp);

				dialog.setContentView(ll);
				dialog.show();

				return true;
			} else {
				((Activity) mContext).finish();
			}
		} else {
			((Activity) mContext).finish();
		}

		return false;
	}

	/**
	 * Turns ActivityNotFoundException into a false result so callers can chain fallbacks without
	 * try blocks of their own.
	 */
	private static boolean MyStartActivity(Intent aIntent, Context context) {
		try {
			context.startActivity(aIntent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}
}
