/*
 * Shows the help layout with a banner ad, and turns the back key into a return to the home screen.
 */
package com.veltefen.christmascard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ActFeature extends Activity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.help);    
        
        
		AdView adView = (AdView)this.findViewById(R.id.adView);
		// The request names a test device, so the ad service treats this banner's requests as test
		// traffic for that device.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
		adView.loadAd(adRequest);		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean handled = false;
	    // Back starts ActHome and finishes this screen, so it does not stay on the back stack; any
	    // other key gets the default handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {	     
	    	Intent chooseModeAct = new Intent(this, ActHome.class);			
			startActivity(chooseModeAct);
			finish();
			handled  = true;
			}
	    else {
	        handled = super.onKeyDown(keyCode, event);
	    }
	    return handled;
	}

}
