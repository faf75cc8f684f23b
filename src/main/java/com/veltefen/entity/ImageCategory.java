/*
 * Holds one image category's display state: a name, a size, a selected index, an identifier string
 * and a position, plus an optional list of ImageInfo entries. Every field is a plain value that is
 * read and replaced through getters and setters, with no checks or derived state.
 */
package com.veltefen.entity;

import android.app.Activity;

import java.util.ArrayList;

public class ImageCategory
{
    private String mName;
    private int mSize;
    private int mCurSelectedIndex;
    private String mIdentifier;
    private int mCategoryPos;
    private ArrayList<ImageInfo> mArrImage;
    
    /**
     * Copies the five scalar values. The Activity argument is not kept, and the image list stays
     * null until setArrImage is called.
     */
    public ImageCategory(String _Name, int _Size, int _CurSelectedIndex, String _Identifier, int _CategoryPos, Activity theActivity)
    {
        mName = _Name;
        mSize = _Size;
        mCurSelectedIndex = _CurSelectedIndex;
        mIdentifier = _Identifier;
        mCategoryPos = _CategoryPos;
    }
    public String getName()
    {
        return mName;
    }
    public void setName(String name)
    {
        mName = name;
    }
    public int getSize()
    {
        return mSize;
    }
    public void setSize(int size)
    {
        mSize = size;
    }
    public int getCurSelectedIndex()
    {
        return mCurSelectedIndex;
    }
    public void setCurSelectedIndex(int curSelectedIndex)
    {
        mCurSelectedIndex = curSelectedIndex;
    }
    public String getIdentifier()
    {
        return mIdentifier;
    }
    public void setIdentifier(String identifier)
    {
        mIdentifier = identifier;
    }
    public int getCategoryPos()
    {
        return mCategoryPos;
    }
    public void setCategoryPos(int categoryPos)
    {
        mCategoryPos = categoryPos;
    }
    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this category.
     */
    public ArrayList<ImageInfo> getArrImage()
    {
        return mArrImage;
    }
    public void setArrImage(ArrayList<ImageInfo> arrImage)
    {
        mArrImage = arrImage;
    }
}
