// Replacement for the SeekBarCompat library (app.minimize.com.seek_bar_compat), not served by any
// registry here. It is a plain SeekBar usable in XML layouts; the library's extra styling is not kept.
package app.minimize.com.seek_bar_compat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class SeekBarCompat extends SeekBar {

    public SeekBarCompat(Context context) {
        super(context);
    }

    public SeekBarCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekBarCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
