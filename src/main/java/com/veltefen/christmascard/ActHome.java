/*
 * Runs the home screen, where one button opens the card maker with the Christmas folder and the
 * other opens the ready-made card list, and each closes the home screen. On start it loads a
 * banner and prepares an interstitial ad that reloads itself after every close. About one time in
 * ten it also covers the screen with a loading dialog that a one-second timer uses to show the
 * interstitial and then close the dialog. The back key never leaves directly; it opens an exit
 * dialog with a randomly picked promo image and yes, no, rate and more-apps buttons.
 */
package com.veltefen.christmascard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.veltefen.util.AppRater;
import com.veltefen.utility.Helper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class ActHome extends Activity {
	private Button btnMakeYourCards;
	private Button btnReadyMadeCards;		
	private Dialog dialogLoading;
	/**
	 * Non-null only while the loading-dialog sequence runs; Timer_Tick cancels it and sets it back
	 * to null.
	 */
	private Timer timer = null;
	/**
	 * Counts the one-second ticks of the loading sequence and goes back to 0 when the sequence
	 * ends.
	 */
	private int countTimerTick=0;	
	/**
	 * Holds this activity so the anonymous listeners can reach it, since inside them this means
	 * the listener.
	 */
	private Activity theContext;
	private InterstitialAd interstitial;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.veltefen.christmascard.R.layout.activity_home);
		theContext =this;
		// Must come after setContentView, because initControls looks its buttons up in the
		// inflated layout.
		initControls();
		
		AdView adView = (AdView)this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		// Prepare the Interstitial Ad
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("YOUR_AD_UNIT_ID");
		// Loading a fresh ad as soon as one closes means a later show call finds a loaded ad.
		interstitial.setAdListener(new AdListener() {
		  @Override
		  public void onAdClosed() {
		    // Load the interstitial ad again when the current interstitial ad gets closed.
		    loadIntertitialAds();
		  }
		  });
		loadIntertitialAds();
		// loadAd works in the background, so the ad may not be ready yet; the loading dialog's
		// two-tick wait gives it time before isLoaded is checked.
		showIntertitialAds();
		
	}
	
	public void initControls() {
		// Gathers the buttons so Helper.resizeControls can size them together.
		List<View> lstControl = new ArrayList<View>();		
		btnMakeYourCards = (Button) findViewById(R.id.btnMakeYourCards);
		btnMakeYourCards.setOnClickListener(new View.OnClickListener() {          
            @Override
            public void onClick(View v) {
            	Intent intent = new Intent(theContext,ActSelectCard.class);
            	intent.putExtra("Folder", "Christmas");    	
				startActivity(intent);
				// Finishing here takes the home screen off the back stack; leaving ActSelectCard
				// has to start it again.
				finish();
            }
          });
		lstControl.add(btnMakeYourCards);		
		
		btnReadyMadeCards= (Button) findViewById(R.id.btnReadyMadeCards);
		btnReadyMadeCards.setOnClickListener(new View.OnClickListener() {          
            @Override
            public void onClick(View v) {
            	Intent intent = new Intent(theContext,ActPictureList.class);
            	theContext.startActivity(intent);
    			theContext.finish();
            }
          });
		lstControl.add(btnReadyMadeCards);
		
		//Resize the buttons
		Helper.resizeControls(lstControl, theContext);
	}
	
	//Show interstitial ads using dialog loading
	private void showInterstialByLoading(){
		this.dialogLoading = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		this.dialogLoading.setContentView(R.layout.loading);
		this.dialogLoading.show();
		
		timer = new Timer();
		// A delay of 0 and a period of 1000 ms make the first tick run at once. Trace: tick 1 at 0
		// s, tick 2 at about 1 s shows the ad if it is loaded, and tick 4 at about 3 s ends the
		// sequence.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				TimerMethod();
			}
		}, 0, 1000);
	}
	private void TimerMethod(){
		// TimerTask runs on the Timer's own background thread, so the tick is posted to the UI
		// thread, where the dialog and the ad can be used.
		this.runOnUiThread(Timer_Tick);
	}
	private Runnable Timer_Tick = new Runnable() {
		public void run() {
			countTimerTick++;
			if (countTimerTick == 2) {
				// If the ad has not finished loading by the second tick, none is shown this time
				// and the dialog still closes at tick 4.
				if (interstitial.isLoaded()) {
			      interstitial.show();//Show intertillial				  
			    }
			}
						
			if (countTimerTick == 4) {
				// Cancelling, clearing the field and resetting the count lets a later call start a
				// fresh sequence from tick 1.
				timer.cancel();
				timer = null;
				countTimerTick = 0;				
				dialogLoading.dismiss();//Close dialog loading				
				}
					
			}
	};
	
	//Load Intertitial ads (google admob)
	private void loadIntertitialAds(){
		AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitial.loadAd(adRequest);
	}
	
	//Show intertitial ads (google admob)
	private void showIntertitialAds(){
		Random ran = new Random();
		// nextInt(10) returns 0 to 9, so only 0 starts the sequence, a 1 in 10 chance on each
		// onCreate.
		int ranVal = ran.nextInt(10);
		if(ranVal == 0){
			showInterstialByLoading();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean handled = false;
	    // Back is always consumed here, so the activity only closes through the exit dialog.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	      showDialogExit();
	    handled = true;
	    }
	    else {
	        handled = super.onKeyDown(keyCode, event);
	    }
	    return handled;
	}
	
	//Show a dialog confirm user exit app.
	private void showDialogExit(){
			final Dialog dialog = new Dialog(theContext, R.style.FullWidthDialog);					
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);			
			// The dialog window is stretched to the full display width and height.
			int width = wm.getDefaultDisplay().getWidth();
			int height = wm.getDefaultDisplay().getHeight();
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            // copyFrom keeps the window's other attributes from the theme and changes only the
            // size.
            lp.copyFrom(dialog.getWindow().getAttributes());            
	        lp.width = width;	       
	        lp.height = height;
	        dialog.getWindow().setAttributes(lp);			
			dialog.setContentView(R.layout.dialog_exit);	
			
			LinearLayout layout_ads = (LinearLayout) dialog.findViewById(R.id.layout_ads);	
			List<View> lstDialogControl = new ArrayList<View>();			
			String appName = "";
			String pubId = "";
			Random ran = new Random();
			
		
			//Add interal application promotion
			ImageView imgInternalPRApp = new ImageView(this);
			
			int image_width = (int)this.getResources().getDimension(R.dimen.internalPR_width);
			int image_height = (int)this.getResources().getDimension(R.dimen.internalPR_height);
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(image_width,image_height);
			imgInternalPRApp.setLayoutParams(params);
			
			// nextInt(3) returns 0, 1 or 2, and each has a branch, so pubId and appName are always
			// set.
			int ranVal = ran.nextInt(3);
			if(ranVal==0){
				pubId = "com.veltefen";
				appName = "goodnightpics";
			}
			else if(ranVal==1){
				pubId = "com.veltefen";
				appName = "lovepicture";
			}
			else if(ranVal==2){
				pubId = "com.veltefen";
				appName = "goodmorningpics2";
			}
							
			// Looks up the drawable by name, for example ranVal 1 gives "internalpr_lovepicture";
			// getIdentifier returns 0 when no drawable has that name.
			int id = theContext.getResources().getIdentifier("internalpr_"+appName, "drawable", theContext.getPackageName());				
			imgInternalPRApp.setImageResource(0);
			imgInternalPRApp.setImageResource(id);	
			// Final copies so the click listener below can capture the chosen values.
			final String str_pubId = pubId;
			final String str_appName = appName;	
			imgInternalPRApp.setOnClickListener(new View.OnClickListener() {	        
        		   public void onClick(View v) {
        			   // Tapping the promo passes the chosen ids to Helper.showInternalPRApp and
        			   // closes the dialog.
        			   Helper.showInternalPRApp(theContext,str_pubId,str_appName);
        			   dialog.dismiss();
        	        }
        	    });	
					
			layout_ads.addView(imgInternalPRApp);
			lstDialogControl.add(imgInternalPRApp);
			
			Button btnYes = (Button) dialog.findViewById(R.id.btnYes);
			lstDialogControl.add(btnYes);
			 
			Button btnNo = (Button) dialog.findViewById(R.id.btnNo);
			lstDialogControl.add(btnNo);
			
			Button btnRate = (Button) dialog.findViewById(R.id.btnRateApp);
			lstDialogControl.add(btnRate);
			
			Button btnMoreApp = (Button) dialog.findViewById(R.id.btnMoreApp);
			lstDialogControl.add(btnMoreApp);
		  	
		  	dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {	        
	    		   @Override
	               public void onCancel(DialogInterface dialog) {	              
	                // Cancelling, for example with back while the dialog is open, closes the
	                // dialog and the home screen stays open.
	                dialog.dismiss();
		        }
		    });
		  	
		  	btnYes.setOnClickListener(new View.OnClickListener() {		         
		         @Override
		         public void onClick(View v) {
		         		dialog.dismiss();
		         		// AppRater finishes this screen unless it shows the rate dialog.
		         		AppRater.showRateDialog(theContext);
		            
		         }
		    });
	      
	      btnNo.setOnClickListener(new View.OnClickListener() {
	          
	            @Override
	            public void onClick(View v) {
	            	// No just closes the dialog and the app stays on the home screen.
	            	dialog.dismiss();	               
	            }
	    });
	      
	      btnRate.setOnClickListener(new View.OnClickListener() {
		          
	            @Override
	            public void onClick(View v) {	            	
	            	Helper.rateApplication(theContext);
	            	dialog.dismiss();
             }
	    });
	      
       btnMoreApp.setOnClickListener(new View.OnClickListener() {
           
           @Override
           public void onClick(View v) {	           	
        	   Helper.moreApplication(theContext);
           	dialog.dismiss();
        }
	    });
	      
		 dialog.show();		 
		 // Resizes the promo image and the four buttons through the same helper as the home
		 // buttons, once the dialog is showing.
		 Helper.resizeControls(lstDialogControl, theContext);
	}
}
