/*
 * Pairs a large picture URL with its thumbnail URL, and the Gson annotations map the JSON keys
 * Thumb and Large onto the fields. getList builds the pairs from two text files, and getThumbList
 * and getLargeList split a list back into URL lists that keep the same order.
 */
package com.veltefen.entity;

import android.app.Activity;

import com.google.gson.annotations.SerializedName;
import com.veltefen.utility.FileReader;

import java.util.ArrayList;

public class PictureLink
{
    /**
     * A thumbnail size of picture URL
     */
    @SerializedName("Thumb")
    public String Thumb;

    /**
     * A large size of picture URL
     */
    @SerializedName("Large")
    public String Large;

    public static ArrayList<PictureLink> getList(Activity activity)
    {
        ArrayList<PictureLink> list = new ArrayList<PictureLink>();
        // Line i of url.txt is paired with line i of thumb_url.txt. The loop runs over the URL
        // list, so a shorter thumbnail list makes get(i) throw IndexOutOfBoundsException.
        ArrayList<String> allImageUrls = FileReader.getAllStrings("url.txt", activity);
        ArrayList<String> allImageThumbUrls = FileReader.getAllStrings("thumb_url.txt", activity);
        for (int i = 0; i < allImageUrls.size(); i++)
        {
            PictureLink pictureLink = new PictureLink();
            pictureLink.Large = allImageUrls.get(i);
            pictureLink.Thumb = allImageThumbUrls.get(i);
            list.add(pictureLink);
        }

        return list;
    }

    public static ArrayList<String> getThumbList(ArrayList<PictureLink> list)
    {
        ArrayList<String> newList = new ArrayList<String>(list.size());

        for (PictureLink link : list)
        {
            newList.add(link.Thumb);

            // Each thumbnail URL is also printed to standard output.
            System.out.println("thumb URL:" + link.Thumb);
        }

        return newList;
    }

    public static ArrayList<String> getLargeList(ArrayList<PictureLink> list)
    {
        ArrayList<String> newList = new ArrayList<String>(list.size());

        for (PictureLink link : list)
            newList.add(link.Large);

        return newList;
    }

}
