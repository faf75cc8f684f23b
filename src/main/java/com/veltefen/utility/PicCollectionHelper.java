/*
 * Builds, once per process, a shared static list of six image categories and fills them from a
 * bundled text file of image URLs. getImageCollection creates the categories in a fixed order,
 * then getImageInfo hands out URLs in file order: the four middle categories take consecutive
 * lines, the first category collects all those images, and the last receives the saved favourites.
 * getImage reads from the same list, so getImageCollection must run first.
 */
package com.veltefen.utility;

import android.app.Activity;

import com.veltefen.entity.ImageCategory;
import com.veltefen.entity.ImageInfo;

import java.util.ArrayList;
import java.util.List;

public class PicCollectionHelper {
	public static List<ImageCategory> lstCategory;

	public static List<ImageCategory> getImageCollection(Activity theActivity) {
		// The list is built only while missing or empty; later calls return the existing list and
		// ignore the new activity.
		if (lstCategory == null || lstCategory.size() == 0) {
			lstCategory = new ArrayList<ImageCategory>();

			// Init imageCat
			ImageCategory imageCat = new ImageCategory(MyConstants.PIC_ALL, 164,
					0, "All", MyConstants.CAT_IDX_ALL, theActivity);
			lstCategory.add(imageCat);

			imageCat = new ImageCategory(MyConstants.PIC_NEWYEAR_WISH, 53, 0, "",
					MyConstants.CAT_IDX_NEWYEAR_WISH, theActivity);
			lstCategory.add(imageCat);

			imageCat = new ImageCategory(MyConstants.PIC_NEWYEAR_LOVE, 18, 0, "",
					MyConstants.CAT_IDX_NEWYEAR_LOVE, theActivity);

			lstCategory.add(imageCat);

			imageCat = new ImageCategory(MyConstants.PIC_CHRISTMAS_WISH, 71, 0, "",
					MyConstants.CAT_IDX_CHRISTMAS_WISH, theActivity);
			lstCategory.add(imageCat);

			imageCat = new ImageCategory(MyConstants.PIC_CHRISTMAS_LOVE, 22, 0, "",
					MyConstants.CAT_IDX_CHRISTMAS_LOVE, theActivity);
			lstCategory.add(imageCat);

			imageCat = new ImageCategory(MyConstants.PIC_FAVORITE, 0, 0, "", MyConstants.CAT_IDX_FAVORITE,
					theActivity);

			lstCategory.add(imageCat);

			getImageInfo("imageUrls.txt", theActivity);

		}

		return lstCategory;
	}

	private static void getImageInfo(String imageUrlsFile, Activity theActivity) {
		ArrayList<String> allImageUrls = FileReader.getAllStrings(
				imageUrlsFile, theActivity);
		ImageInfo image = null;

		int fileIdx = 0;
		ArrayList<ImageInfo> curArrImage = null;
		ImageCategory curImageCat = null;
		ArrayList<ImageInfo> allImage = new ArrayList<ImageInfo>();

		// Skips position 0 (All) and the last position (Favorite). The four categories between
		// take URLs in list order, so the file needs at least 53 + 18 + 71 + 22 = 164 lines, the
		// size given to All; fewer lines make get throw.
		for (int i = 1; i < lstCategory.size() - 1; i++) {
			curImageCat = lstCategory.get(i);
			curArrImage = new ArrayList<ImageInfo>();
			int idx;
			for (idx = 0; idx < curImageCat.getSize(); idx++) {
				image = new ImageInfo();
				image.setImageUrl(allImageUrls.get(fileIdx));
				curArrImage.add(image);

				allImage.add(image);
				fileIdx++;
			}

			curImageCat.setArrImage(curArrImage);
		}
		// All holds the same ImageInfo objects as the four sub-lists, not copies.
		lstCategory.get(0).setArrImage(allImage);

		// Get Favorite
		ArrayList<ImageInfo> favImageList = Helper
				.getAllFavoriteMessages(theActivity);
		lstCategory.get(MyConstants.CAT_IDX_FAVORITE).setArrImage(favImageList);

	}

	/**
	 * categoryIndex is a position in lstCategory, which getImageCollection must already have
	 * built.
	 */
	public static ImageInfo getImage(int categoryIndex, int position) {
		ArrayList<ImageInfo> arrImage = lstCategory.get(categoryIndex)
				.getArrImage();
		return arrImage.get(position);
	}
}
