// Small replacement for SmartTabLayout's FragmentPagerItems (com.ogaclejapan.smarttablayout.utils.v4):
// the list of pages handed to FragmentPagerItemAdapter, with the Context used to create the fragments.
package com.ogaclejapan.smarttablayout.utils.v4;

import android.content.Context;

import java.util.ArrayList;

public class FragmentPagerItems extends ArrayList<FragmentPagerItem> {

    final Context context;

    public FragmentPagerItems(Context context) {
        this.context = context;
    }
}
