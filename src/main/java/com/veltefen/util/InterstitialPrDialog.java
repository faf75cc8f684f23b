/*
 * Builds and shows a full-height exit dialog with three buttons and one promotional image, then
 * scales its controls to the screen. The image and its link come from a separator-joined string in
 * shared preferences. A random draw picks one URL/link pair, and the bitmap is fetched into the
 * folder that getCacheDir picks. Missing data, a null bitmap or any exception falls back to a
 * bundled drawable and a fixed link. The chosen link is kept in prLink for the image's click
 * listener.
 */
package com.veltefen.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veltefen.christmascard.R;
import com.veltefen.christmascard.util.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class InterstitialPrDialog {

	private Activity parentActivity = null;
	/**
	 * Written on each ShowDialogInterstitialExit call and read only at tap time, so on a reused
	 * instance the latest pick applies to every open dialog.
	 */
	private String prLink = "";
	public InterstitialPrDialog(Activity _parentActivity)
	{
		parentActivity = _parentActivity;
	}
	
	public void ShowDialogInterstitialExit() {
		final Dialog dialog = new Dialog(parentActivity,
				R.style.FullHeightDialog);
		dialog.setContentView(R.layout.dialog_interstitial_exit);
		dialog.setOnCancelListener(new Dialog.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				dialog.dismiss();
			}
		});
		Button btnYes = (Button) dialog.findViewById(R.id.btnYes);
		btnYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Dismisses first, then opens AppRater's rating dialog on the same activity.
				AppRater.showRateDialog(parentActivity);
			}
		});
		
		Button btnRateApp = (Button)dialog.findViewById(R.id.btnRateApp);
		btnRateApp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
				Utility.viewMoreApp(parentActivity,
						"id=com.veltefen.christmascard");
			}
		});
		
		Button btnNo = (Button) dialog.findViewById(R.id.btnNo);
		btnNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		/**
		 * Resize dialog element
		 */
		Utility.initSizeParam(parentActivity);
		// These controls are scaled together by Utility.resizeControlsInterstitial at the end,
		// after the image view has been added.
		List<View> lstDialogControl = new ArrayList<View>();
		lstDialogControl.add(btnYes);
		lstDialogControl.add(btnNo);
		lstDialogControl.add(btnRateApp);
		ImageView imgGamePr = (ImageView) dialog.findViewById(R.id.imgPrGame);
		SharedPreferences appPrefs = parentActivity.getSharedPreferences(
				InternalPrDialog.SHARE_PREF_PR_APPS, Context.MODE_PRIVATE);
		String myGameData = appPrefs.getString(
				InternalPrDialog.PR_DATA_INTERSTITIAL, "");
		Random ran = new Random();
		if (!"".equals(myGameData)) {
			try {
				String[] arrMyApp = myGameData
						.split(InternalPrDialog.INSIDE_APP_SEPARATOR);
				// Calls this class's own getCacheDir below, not the activity's.
				File cacheDir = this.getCacheDir();
				Bitmap bitmap = null;
				// nextInt(15) yields 0 to 14 and weights the pairs unevenly: 0–5 picks indices 0/1
				// (6 in 15) and 6–8 picks 2/3 (3 in 15). Each value from 9 to 14 picks one later
				// pair, so ranVal 7 loads URL arrMyApp[2] with link arrMyApp[3]. With fewer than
				// 16 entries the index can throw ArrayIndexOutOfBoundsException, which the catch
				// turns into the fallback.
				int ranVal = ran.nextInt(15);
				if (ranVal >= 0 && ranVal <= 5) {
					bitmap = Utility.getBitmapFromUrl(cacheDir, arrMyApp[0]);
					prLink = arrMyApp[1];
				} else if (ranVal >= 6 && ranVal <= 8) {
					bitmap = Utility.getBitmapFromUrl(cacheDir, arrMyApp[2]);
					prLink = arrMyApp[3];
				} else if (ranVal == 9) {
					bitmap = Utility.getBitmapFromUrl(cacheDir, arrMyApp[4]);
					prLink = arrMyApp[5];
				} else if (ranVal == 10) {
					bitmap = Utility.getBitmapFromUrl(cacheDir, arrMyApp[6]);
					prLink = arrMyApp[7];
				} else if (ranVal == 11) {
					bitmap = Utility.getBitmapFromUrl(cacheDir, arrMyApp[8]);
					prLink = arrMyApp[9];
				} else if (ranVal == 12) {
					bitmap = Utility.getBitmapFromUrl(cacheDir, arrMyApp[10]);
					prLink = arrMyApp[11];
				} else if (ranVal == 13) {
					bitmap = Utility.getBitmapFromUrl(cacheDir, arrMyApp[12]);
					prLink = arrMyApp[13];
				} else {
					bitmap = Utility.getBitmapFromUrl(cacheDir, arrMyApp[14]);
					prLink = arrMyApp[15];
				}

				if (bitmap != null) {
					imgGamePr.setImageBitmap(bitmap);
				} else {
					// Image and link are replaced together, so a tap never opens a link for an
					// image that was not shown.
					imgGamePr.setBackgroundResource(R.drawable.pr_jelly_pop);
					prLink = "id=com.asqteam.jellypop";
				}
			} catch (Exception e) {
				imgGamePr.setBackgroundResource(R.drawable.pr_jelly_pop);
				prLink = "id=com.asqteam.jellypop";
			}
		} else {
			imgGamePr.setBackgroundResource(R.drawable.pr_jelly_pop);
			prLink = "id=com.asqteam.jellypop";
		}
		lstDialogControl.add(imgGamePr);
		imgGamePr.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Utility.viewMoreApp(parentActivity, prLink);
			}
		});
		LinearLayout containerPr = (LinearLayout) dialog
				.findViewById(R.id.containerPr);
		ViewGroup.LayoutParams oldParam = containerPr.getLayoutParams();
		// Scales from a 640x1066 reference: a 600-wide container on a 720-wide screen at density 2
		// becomes 600*720/640/2 = 337 pixels. Height uses 1066 in the same way.
		int newWidth = (int) (oldParam.width * Utility.displayWidth / 640 / Utility.displayScale);
		int newHeight = (int) (oldParam.height * Utility.displayHeight / 1066 / Utility.displayScale);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				newWidth, newHeight);
		containerPr.setLayoutParams(params);

		Utility.resizeControlsInterstitial(lstDialogControl, parentActivity);
	}
	
	/**
	 * Uses CACHE_FOLDER on mounted external storage, else the activity's internal cache.
	 * Exceptions are swallowed, so the result can be null or a folder that mkdirs did not create.
	 */
	private File getCacheDir() {
		File cacheDir = null;

		try {
			// if has SDCard
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				cacheDir = new File(Environment.getExternalStorageDirectory(),
						InternalPrDialog.CACHE_FOLDER);
			} else {
				cacheDir = this.parentActivity.getCacheDir();
			}

			// if folder not exist
			if (!cacheDir.exists()) {
				// then create a new folder
				cacheDir.mkdirs();
			}

		} catch (Exception e) {

		}

		return cacheDir;
	}
}
