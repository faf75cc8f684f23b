package com.veltefen.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.ArrayList;

public class UtilFunctions {

	/** The font bundled in assets/Fonts that titles are drawn in. */
	private static final String BEAUTIFUL_FONT = "Fonts/DejaVuSerif-Bold.ttf";

	public static void setBeautifulFont(TextView textView, Context context) {
		textView.setTypeface(Typeface.createFromAsset(context.getAssets(), BEAUTIFUL_FONT));
	}

	/** The colours of an array resource (literal colours or colour references), in order. */
	public static ArrayList<Integer> getListColorFromResource(Context context, int arrayId) {
		TypedArray array = context.getResources().obtainTypedArray(arrayId);
		ArrayList<Integer> colors = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			colors.add(array.getColor(i, 0));
		}
		array.recycle();
		return colors;
	}
}
