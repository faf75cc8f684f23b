// Small replacement for the colour picker library's OnColorSelectedListener (com.flask.colorpicker):
// told of each swatch tapped in ColorPickerView.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
