package com.veltefen.christmascard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.veltefen.util.AppRater;
import com.veltefen.utility.Helper;

import java.util.ArrayList;
import java.util.List;

public class ActSplash extends Activity {

	/**
	 * In milliseconds, so the splash stays for 1.6 s.
	 */
	private static final int SPLASH_DISPLAY_TIME = 1600;// (To stop at flash screen)1600
	private List<View> lstControl;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flash);

		//Check reminder condition to popup the rating dialog
		AppRater.app_launched(this);

		lstControl=new ArrayList<View>();
		final  ImageView imgFlash=(ImageView)findViewById(R.id.imgFlash);
		
		lstControl.add(imgFlash);		
		Helper.resizeControls(lstControl,this);
		
		// After the delay, opens ActHome and finishes the splash, so back never returns to it.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// Back during the delay has finished the splash, and home is not opened then.
				if (ActSplash.this.isFinishing())
					return;
				Intent intent = new Intent(ActSplash.this, ActHome.class);
				ActSplash.this.startActivity(intent);
				ActSplash.this.finish();
			}
		}, SPLASH_DISPLAY_TIME);
	}
	
}
