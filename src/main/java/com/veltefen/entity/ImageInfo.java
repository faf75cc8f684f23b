/*
 * Pairs an image URL with an image name, either of which can be replaced through its setter.
 */
package com.veltefen.entity;

import android.os.Parcel;

public class ImageInfo
{
    private String mImageUrl;

    private String mImageName;

    public ImageInfo()
    {

    }

    public ImageInfo(String imageUrl, String imageName)
    {
        this.mImageUrl = imageUrl;
        this.mImageName = imageName;
    }

    /**
     * Reads the URL first and then the name, so whatever writes the Parcel must write them in that
     * same order.
     */
    protected ImageInfo(Parcel in)
    {
        mImageUrl = in.readString();
        mImageName = in.readString();
    }

    public String getImageUrl()
    {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl)
    {
        this.mImageUrl = imageUrl;
    }

    public String getImageName()
    {
        return mImageName;
    }

    public void setImageName(String imageName)
    {
        this.mImageName = imageName;
    }

}
