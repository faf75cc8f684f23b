/*
 * Builds an exit-confirmation dialog that can show four promoted-app icons, and prefetches the
 * data those icons need. initConfirmDialog picks an image cache folder and starts PhotosLoader.
 * That thread refreshes three separator-joined lists in the SHARE_PREF_PR_APPS preferences and
 * caches their images through Utility.getBitmapFromUrl. ShowDialogConfirmExit then reads the
 * stored list without network calls and uses the cacheDir field set earlier, so initConfirmDialog
 * has to run first. InterstitialInsideDialog reads the same preferences, keys and cache folder.
 */
package com.veltefen.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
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

public class InternalPrDialog {
	/**
	 * Folder created under external storage when it is mounted; otherwise the app's internal cache
	 * directory is used instead.
	 */
	public static String CACHE_FOLDER = "CardPhotoCache";
	public static String SHARE_PREF_PR_APPS = "PrApps_CardPhoto";
	public static String PR_DATA_INTERSTITIAL = "PrInterstitial_CardPhoto";
	public static String PR_DATA_LOGOGAMES = "PrLogoGames_CardPhoto";

	/**
	 * The stored lists alternate entries: an image URL at each even index and the link passed to
	 * Utility.viewMoreApp at the following odd index.
	 */
	public static String INSIDE_APP_SEPARATOR = "@__@";
	
	/**
	 * Ids sent to WSConsumeHelper.callInternalPr, one for each stored list: PR_DATA,
	 * PR_DATA_INTERSTITIAL and PR_DATA_LOGOGAMES.
	 */
	private final String LOVE_MESSAGE_APP_ID = "3";
	private final String PR_DATA = "PrAppsData_CardPhoto";
	private final String INTERSTITIAL_ID = "1000";
	private final String LOGOGAMES_ID = "1001";
	
	/**
	 * Used as the loop counter in ShowDialogConfirmExit rather than as lasting state.
	 */
	private int indexImg = 0;
	private Activity parentActivity;
	private File cacheDir;

	public InternalPrDialog(Activity _parentActivity) {
		parentActivity = _parentActivity;		
	}
	
	/**
	 * Any failure here is swallowed, leaving cacheDir unset if it happens before the assignment.
	 */
	public void initConfirmDialog() {
		try {
			// Find the dir to save cached images
			if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
				cacheDir = new File(android.os.Environment.getExternalStorageDirectory(), CACHE_FOLDER);
			} else {
				cacheDir = parentActivity.getCacheDir();
			}
			
			if (!cacheDir.exists()){
				cacheDir.mkdirs();
			}
			
			PhotosLoader photoLoaderThread = new PhotosLoader();
			// Runs below normal priority so the downloads compete less with the UI thread.
			photoLoaderThread.setPriority(Thread.NORM_PRIORITY - 1);
			if (photoLoaderThread.getState() == Thread.State.NEW){
				photoLoaderThread.start();
			}
		} catch (Exception ex) {
		}
	}

	public void ShowDialogConfirmExit() {
		Dialog dialog = new Dialog(parentActivity, R.style.FullHeightDialog);
		dialog.setContentView(R.layout.dialog_confirm_exit);
		
		LinearLayout pnlMoreApps = (LinearLayout)dialog.findViewById(R.id.pnlMoreApps);
		
		List<ImageView> lstPrImg = new ArrayList<ImageView>();

		Boolean isShowIcons = false;
		try {
			SharedPreferences prefs = parentActivity.getSharedPreferences(SHARE_PREF_PR_APPS, Context.MODE_PRIVATE);
			String myGameData = prefs.getString(PR_DATA, "");
			
			// An empty string means PhotosLoader has not stored any data yet, so the icon panel is
			// hidden.
			if (!"".equals(myGameData)){
				try {
					// Needs at least 8 entries for the four icons; a shorter list throws inside
					// this try, isShowIcons stays false and the panel is hidden.
					final String[] arrMyApp = myGameData.split(INSIDE_APP_SEPARATOR);
					int[] arrImgId = {R.id.btnGame1, R.id.btnGame2, R.id.btnGame3, R.id.btnGame4};
					
					// Tag 1, 3, 5, 7 pairs icon i with link index 2i+1; for example, icon 2 shows
					// entry 4 and opens entry 5.
					Integer indexAppLink = 1;
					for (indexImg = 0; indexImg < arrImgId.length; indexImg++) {
						ImageView imgPr = (ImageView) dialog.findViewById(arrImgId[indexImg]);
						
						imgPr.setImageBitmap(Utility.getBitmapFromUrl(cacheDir, arrMyApp[indexImg * 2]));
						imgPr.setTag(indexAppLink);
						
						indexAppLink += 2;

						imgPr.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								Utility.viewMoreApp(parentActivity, arrMyApp[(Integer)imgPr.getTag()]);
								dialog.dismiss();
								parentActivity.finish();
							}
						});
						
						lstPrImg.add(imgPr);
					}
					
					isShowIcons = true;
					pnlMoreApps.setVisibility(View.VISIBLE);
				} catch (Exception ex) {
					ex.printStackTrace();
					pnlMoreApps.setVisibility(View.GONE);
				}
			} else {
				pnlMoreApps.setVisibility(View.GONE);
			}
		} catch (Exception ex) {
			pnlMoreApps.setVisibility(View.GONE);
		}
		
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		
		Button btnYes = (Button) dialog.findViewById(R.id.btnYes);
		btnYes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				// The rate dialog is shown only after enough launches; otherwise showRateDialog
				// finishes the Activity, so "Yes" always leads to exit or rating.
				AppRater.showRateDialog(parentActivity);
			}
		});
		
		Button btnRateApp = (Button) dialog.findViewById(R.id.btnRateApp);
		btnRateApp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				Utility.viewMoreApp(parentActivity, "id=com.veltefen.christmascard");
			}
		});
		
		Button btnNo = (Button) dialog.findViewById(R.id.btnNo);
		btnNo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		
		//Set bounder for window
		Utility.initSizeParam(parentActivity);
		// Sizing runs after show, on the controls of the displayed dialog, and
		// Utility.initSizeParam must run first to fill the display fields.
		List<View> lstDialogControl = new ArrayList<View>();
		lstDialogControl.add(btnYes);
		lstDialogControl.add(btnNo);
		lstDialogControl.add(btnRateApp);
		for (ImageView img : lstPrImg){
			lstDialogControl.add(img);
		}
		LinearLayout containerPr = (LinearLayout)dialog.findViewById(R.id.containerPr);
		
		ViewGroup.LayoutParams oldParam = containerPr.getLayoutParams();
		// Scales from a 640x1066 reference layout; for example, width 600 on a 1280-wide display
		// with scale 2 gives 600*1280/640/2 = 600.
		int newWidth = (int)((oldParam.width * Utility.displayWidth / 640) / Utility.displayScale);
		int newHeight = (int)((oldParam.height * Utility.displayHeight / 1066) / Utility.displayScale);
		if (isShowIcons == false) {
			// Without icons only the buttons remain, so the container gets half the scaled height.
			newHeight /= 2;
		}
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(newWidth, newHeight);
		containerPr.setLayoutParams(params);
		
		Utility.resizeControls(lstDialogControl, parentActivity);
	}
	
	class PhotosLoader extends Thread {
		
		/**
		 * Without a network nothing is refreshed; any exception ends the run silently and skips
		 * the lists that follow.
		 */
		public void run() {
			try {
				if (Utility.isNetworkAvailable(parentActivity)) {
					SharedPreferences prefs = parentActivity.getSharedPreferences(SHARE_PREF_PR_APPS, Context.MODE_PRIVATE);
					String myGameData = prefs.getString(PR_DATA, "");
					
					Random ran = new Random();
					int ranVal = ran.nextInt(5);
					// An empty list is always fetched; otherwise nextInt(5)==0 re-fetches it about
					// one time in five.
					if ("".equals(myGameData) || ranVal == 0) {
						myGameData = WSConsumeHelper.callInternalPr(parentActivity, LOVE_MESSAGE_APP_ID);
						
						SharedPreferences.Editor editor = prefs.edit();
					    editor.putString(PR_DATA, myGameData);			    
					    editor.commit();
					}
					
					String[] arrMyApp = myGameData.split(INSIDE_APP_SEPARATOR);
					
					//Cache img app pr
					for (int i = 0; i < 4; i++) {
						// Caches the four icon images that ShowDialogConfirmExit shows; a list
						// with fewer than 8 entries throws here.
						Utility.getBitmapFromUrl(cacheDir, arrMyApp[i * 2]);
					}
					
					//------------------------------------------------------------
					
					myGameData = prefs.getString(PR_DATA_INTERSTITIAL, "");
					
					ran = new Random();
					// Interstitial and logo lists are re-fetched about one time in four.
					ranVal = ran.nextInt(4);
					if ("".equals(myGameData) || ranVal == 0) {
						myGameData = WSConsumeHelper.callInternalPr(parentActivity, INTERSTITIAL_ID);
						
						SharedPreferences.Editor editor = prefs.edit();
					    editor.putString(PR_DATA_INTERSTITIAL, myGameData);			    
					    editor.commit();
					}
					
					String[] arrInterstitial = myGameData.split(INSIDE_APP_SEPARATOR);
					
					//Cache image interstitial
					for (int i = 0; i < 8; i++) {
						// Eight images means 16 entries, the pairs that InterstitialInsideDialog
						// picks from.
						Utility.getBitmapFromUrl(cacheDir, arrInterstitial[i * 2]);
					}
					
					//------------------------------------------------------------
					
					myGameData = prefs.getString(PR_DATA_LOGOGAMES, "");
					
					ran = new Random();
					ranVal = ran.nextInt(4);
					if ("".equals(myGameData) || ranVal == 0) {
						myGameData = WSConsumeHelper.callInternalPr(parentActivity, LOGOGAMES_ID);
						
						SharedPreferences.Editor editor = prefs.edit();
					    editor.putString(PR_DATA_LOGOGAMES, myGameData);			    
					    editor.commit();
					}
					
					String[] arrLogogames = myGameData.split(INSIDE_APP_SEPARATOR);
					
					//Cache image logo games
					for (int i = 0; i < arrLogogames.length / 2; i++) {
						// The logo list may have any number of pairs; length/2 drops a trailing
						// unpaired entry.
						Utility.getBitmapFromUrl(cacheDir, arrLogogames[i * 2]);
					}
				}
			} catch (Exception ex) {
			}
		}
	}
}
