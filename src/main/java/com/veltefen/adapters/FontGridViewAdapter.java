/*
 * Fills a grid with one TextView per entry in a list of font asset paths, each showing the same
 * sample word drawn in that font. The row count follows the list size, while getItem and getItemId
 * return fixed placeholders, so callers get nothing useful by looking items up through the
 * adapter.
 */
package com.veltefen.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class FontGridViewAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<String> fontsList;
	private AbsListView.LayoutParams params;

	public FontGridViewAdapter(Context c, ArrayList<String> fontsList, AbsListView.LayoutParams params) {
		mContext = c;
		this.fontsList = fontsList;
		this.params = params;
	}

	public int getCount() {
		return fontsList.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	// create a new TextView previewing the font for each item referenced by the Adapter

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView mTextView = null;
		if (convertView == null) {
			mTextView = new TextView(mContext);
		}
		else {
			// A recycled view is cast straight to TextView, which assumes the grid only hands back
			// views this adapter created.
			mTextView = (TextView) convertView;
		}
		
		// Every property is set on each bind, because a recycled view still carries the text
		// styling and typeface of the row it showed before.
		mTextView.setText("Font");
		mTextView.setTextColor(Color.BLACK);
		mTextView.setPadding(5, 10, 5, 10);
		mTextView.setTextSize(22);
		// The typeface is built from the asset path at this position each time a row is bound.
		mTextView.setTypeface(Typeface.createFromAsset(mContext.getAssets(), fontsList.get(position)));		
		
		return mTextView;
	}

}
