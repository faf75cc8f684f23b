/*
 * Fills a grid with one ImageView per image location and hands the loading to Glide, with a
 * spinner placeholder while each image arrives. Only newly created views get the shared layout
 * params, fit-center scaling and the optional background; recycled views keep that setup and are
 * just given a new load. The displayForHome flag picks between center-cropped loads that bypass
 * both Glide caches and fit-center loads that use Glide's default caching.
 */
package com.veltefen.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.veltefen.christmascard.R;

import java.util.ArrayList;

public class ImageGridViewAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<String> imageFolder;
	private AbsListView.LayoutParams params;
	private int backgroundResId;
	/**
	 * Chooses the Glide request used in getView; both branches of the scale-type choice set the
	 * same value.
	 */
	private Boolean displayForHome;
	
	public ImageGridViewAdapter(Context c, ArrayList<String> imageFolder,
			AbsListView.LayoutParams params, int backgroundResId,Boolean _displayForHome) {
		mContext = c;
		this.imageFolder = imageFolder;
		this.params = params;
		this.backgroundResId = backgroundResId;
		this.displayForHome= _displayForHome;
	}

	public int getCount() {
		return imageFolder.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	// create a new ImageView for each item referenced by the Adapter

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView mImageView = null;
		if (convertView == null) {
			mImageView = new ImageView(mContext);
			// The same params object is shared by every cell, so all cells get the same size.
			mImageView.setLayoutParams(params);
			if(displayForHome)
			{
				mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			}
			else{
				mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			}
			
			// A value of 0 or less means no background is applied, since Android never hands out 0
			// as a resource id.
			if (backgroundResId > 0)
				mImageView.setBackgroundResource(backgroundResId);
		}
		else {
			mImageView = (ImageView) convertView;
		}
		// Loading is redone on every bind, new or recycled, so the view shows the image for its
		// current position.
		if(displayForHome)
		{
		// With disk and memory caching both turned off, each bind fetches and decodes the image
		// again.
		Glide.
	      with(mContext).
	      load(imageFolder.get(position)).
	      apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
	    		  .centerCrop().placeholder(R.drawable.loading_spinner) ).
	      into(mImageView); 
		}
		else{
			Glide.
		      with(mContext).
		      load(imageFolder.get(position)).
		      apply(new RequestOptions().fitCenter().placeholder(R.drawable.loading_spinner)).
		      into(mImageView); 
		}
		return mImageView;
	}
	/**
	 * Callback for a tapped grid item, given the item's position and the index of the page it sits
	 * on.
	 */
	public interface IGridViewHandler{
		public void clickItem(int itemPos,int indexPage);
	}
}
