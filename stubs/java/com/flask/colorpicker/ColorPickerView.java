// Small replacement for the colour picker library's ColorPickerView (com.flask.colorpicker), not
// served by any registry here. Instead of a colour wheel it shows a plain grid of swatches: `density`
// hues in three rows (bright, pale, dark) and a row of greys from white to black. A tap selects a
// swatch (outlined) and tells the OnColorSelectedListener. WHEEL_TYPE is kept for the callers only:
// both types give the same grid.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

public class ColorPickerView extends LinearLayout {

    public enum WHEEL_TYPE { FLOWER, CIRCLE }

    // saturation, value of each row of hues
    private static final float[][] HUE_ROWS = {{1f, 1f}, {0.45f, 1f}, {1f, 0.55f}};

    private int selectedColor;
    private View selectedSwatch;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context, int density, int initialColor) {
        super(context);
        setOrientation(VERTICAL);
        selectedColor = initialColor;
        int pad = dp(16);
        setPadding(pad, pad, pad, pad);
        for (float[] row : HUE_ROWS) {
            LinearLayout line = addRow();
            for (int i = 0; i < density; i++) {
                addSwatch(line, Color.HSVToColor(new float[]{360f * i / density, row[0], row[1]}));
            }
        }
        LinearLayout greys = addRow();
        for (int i = 0; i < density; i++) {
            int grey = 255 - 255 * i / Math.max(1, density - 1);
            addSwatch(greys, Color.rgb(grey, grey, grey));
        }
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    private LinearLayout addRow() {
        LinearLayout line = new LinearLayout(getContext());
        line.setOrientation(HORIZONTAL);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, dp(36)));
        return line;
    }

    private void addSwatch(LinearLayout line, final int color) {
        final View swatch = new View(getContext());
        swatch.setBackground(swatchDrawable(color, false));
        swatch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(swatch, color);
                if (listener != null) {
                    listener.onColorSelected(color);
                }
            }
        });
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        params.setMargins(dp(1), dp(1), dp(1), dp(1));
        line.addView(swatch, params);
        if (color == selectedColor && selectedSwatch == null) {
            select(swatch, color);
        }
    }

    private void select(View swatch, int color) {
        if (selectedSwatch != null) {
            selectedSwatch.setBackground(swatchDrawable(selectedColor, false));
        }
        selectedSwatch = swatch;
        selectedColor = color;
        swatch.setBackground(swatchDrawable(color, true));
    }

    private GradientDrawable swatchDrawable(int color, boolean selected) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        if (selected) {
            // an outline that shows on light and dark swatches alike
            drawable.setStroke(dp(3), Color.luminance(color) > 0.5f ? Color.BLACK : Color.WHITE);
        }
        return drawable;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
