// Small replacement for the colour picker library's ColorPickerDialogBuilder
// (com.flask.colorpicker.builder), not served by any registry here. Builds an android.app.AlertDialog
// showing a ColorPickerView (a swatch grid, see there); the positive button hands the selected colour
// (the initial colour until a swatch is tapped) to the ColorPickerClickListener. The wheel type is
// accepted and ignored.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

public class ColorPickerDialogBuilder {

    private final Context context;
    private final AlertDialog.Builder builder;
    private int initialColor;
    private int density = 8;
    private OnColorSelectedListener colorSelectedListener;
    private ColorPickerView pickerView;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int initialColor) {
        this.initialColor = initialColor;
        return this;
    }

    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.colorSelectedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(String text, final ColorPickerClickListener listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int selectedColor = pickerView.getSelectedColor();
                listener.onClick(dialog, selectedColor, new Integer[]{selectedColor});
            }
        });
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog build() {
        pickerView = new ColorPickerView(context, density, initialColor);
        pickerView.setOnColorSelectedListener(colorSelectedListener);
        builder.setView(pickerView);
        return builder.create();
    }
}
