// Stand-in for Google Mobile Ads' AdView (com.google.android.gms.ads), which no registry here serves.
// It is an empty FrameLayout usable in XML layouts; loadAd does nothing, so no ad is ever shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
