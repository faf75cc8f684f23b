// Small replacement for the colour picker library's ColorPickerClickListener
// (com.flask.colorpicker.builder): the positive button's listener, handed the selected colour.
// allColors holds just that colour.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface d, int selectedColor, Integer[] allColors);
}
