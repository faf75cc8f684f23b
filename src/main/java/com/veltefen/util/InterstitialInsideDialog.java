/*
 * Shows a full-height dialog with a single promoted-app image, chosen at random from the
 * interstitial list that InternalPrDialog's loader stored. The image comes from the shared cache
 * folder, and tapping it opens the matching link through Utility.viewMoreApp. When the list is
 * empty, malformed or its image can't be loaded, a bundled drawable and a fixed link are used
 * instead. After the dialog is shown, its container and controls are resized to the screen.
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

public class InterstitialInsideDialog {
	/**
	 * Read by the image's click listener at tap time, so it holds whichever link the selection
	 * below chose.
	 */
	private String prLink = "";
	private Activity parentActivity;
	
	public InterstitialInsideDialog(Activity _parentActivity) {
		parentActivity = _parentActivity;		
	}
	
	public void ShowDialogInterstitialExit() {
		Dialog dialog = new Dialog(parentActivity, R.style.FullHeightDialog);
		dialog.setContentView(R.layout.dialog_interstitial_inside);
		
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		
		Button btnClose = (Button) dialog.findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		
		//Set bounder for window
		Utility.initSizeParam(parentActivity);
		List<View> lstDialogControl = new ArrayList<View>();
		lstDialogControl.add(btnClose);
		
		ImageView imgGamePr = (ImageView) dialog.findViewById(R.id.imgPrGame);
        
        // Written by InternalPrDialog.PhotosLoader under PR_DATA_INTERSTITIAL; this method never
        // fetches it itself.
        SharedPreferences	prefs = parentActivity.getSharedPreferences(InternalPrDialog.SHARE_PREF_PR_APPS, Context.MODE_PRIVATE);	        
		String myGameData = prefs.getString(InternalPrDialog.PR_DATA_INTERSTITIAL, "");
		
		Random ran = new Random();
		if (!"".equals(myGameData)){        
	        try {
	        	String[] arrMyApp = myGameData.split(InternalPrDialog.INSIDE_APP_SEPARATOR);
	        	
	        	//Get random img 
	    		File cacheDir = getCacheDir();
	    		
	    		Bitmap bitmap;
	    		// nextInt(15) gives 0..14, and the pair is picked by weight: 0-5 chooses pair 0
	    		// (6/15), 6-8 pair 1 (3/15), and 9 through 14 each choose one of pairs 2-7 (1/15
	    		// each).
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
	    		
	    		// A null bitmap, for example when the image was never cached, falls back to the
	    		// bundled drawable and its fixed link.
	    		if (bitmap != null) {
	    			imgGamePr.setImageBitmap(bitmap);
	    		} else {
	    			imgGamePr.setBackgroundResource(R.drawable.pr_jelly_pop);
	    			prLink = "id=com.asqteam.jellypop";
	    		}
			} catch (Exception ex) {
				// Reached when the list has fewer entries than the chosen index needs, up to 16
				// for the last pair.
				imgGamePr.setBackgroundResource(R.drawable.pr_jelly_pop);
	        	prLink = "id=com.asqteam.jellypop";
			}
        } else {        	
        	imgGamePr.setBackgroundResource(R.drawable.pr_jelly_pop);
        	prLink = "id=com.asqteam.jellypop";
        }
				
		lstDialogControl.add(imgGamePr);
		
		imgGamePr.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Utility.viewMoreApp(parentActivity, prLink);
			}
		});
		
		LinearLayout containerPr = (LinearLayout) dialog.findViewById(R.id.containerPr);
		
		ViewGroup.LayoutParams oldParam = containerPr.getLayoutParams();
		// Same 640x1066 reference scaling as InternalPrDialog, without the halving of the height.
		int newWidth = (int) ((oldParam.width * Utility.displayWidth / 640) / Utility.displayScale);
		int newHeight = (int) ((oldParam.height * Utility.displayHeight / 1066) / Utility.displayScale);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(newWidth, newHeight);
		containerPr.setLayoutParams(params);
		
		Utility.resizeControlsInterstitial(lstDialogControl, parentActivity);
	}

	/**
	 * Same folder choice as InternalPrDialog.initConfirmDialog; it returns null if an exception
	 * occurs before cacheDir is assigned.
	 */
	private File getCacheDir() {
		File cacheDir = null;
		try {
			// Find the dir to save cached images
			if (android.os.Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				cacheDir = new File(android.os.Environment.getExternalStorageDirectory(), InternalPrDialog.CACHE_FOLDER);
			} else {
				cacheDir = parentActivity.getCacheDir();
			}
			
			if (!cacheDir.exists()){
				cacheDir.mkdirs();
			}
		} catch (Exception ex) {
		}
		
		return cacheDir;
	}
}
