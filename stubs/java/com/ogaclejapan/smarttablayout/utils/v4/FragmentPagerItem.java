// Small replacement for SmartTabLayout's FragmentPagerItem (com.ogaclejapan.smarttablayout.utils.v4):
// a page title and the Fragment class to show on that page. FragmentPagerItemAdapter puts the page
// position in each fragment's arguments; getPosition reads it back.
package com.ogaclejapan.smarttablayout.utils.v4;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class FragmentPagerItem {

    static final String KEY_POSITION = "FragmentPagerItem:Position";

    final CharSequence title;
    final Class<? extends Fragment> clazz;

    private FragmentPagerItem(CharSequence title, Class<? extends Fragment> clazz) {
        this.title = title;
        this.clazz = clazz;
    }

    public static FragmentPagerItem of(CharSequence title, Class<? extends Fragment> clazz) {
        return new FragmentPagerItem(title, clazz);
    }

    public static int getPosition(Bundle args) {
        return args.getInt(KEY_POSITION);
    }
}
