// Small replacement for SmartTabLayout's FragmentPagerItemAdapter (com.ogaclejapan.smarttablayout.utils.v4):
// a support FragmentPagerAdapter over FragmentPagerItems. Each page's fragment is created from its
// item's class with arguments holding the page position (read by FragmentPagerItem.getPosition).
package com.ogaclejapan.smarttablayout.utils.v4;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class FragmentPagerItemAdapter extends FragmentPagerAdapter {

    private final FragmentPagerItems pages;

    public FragmentPagerItemAdapter(FragmentManager fm, FragmentPagerItems pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putInt(FragmentPagerItem.KEY_POSITION, position);
        return Fragment.instantiate(pages.context, pages.get(position).clazz.getName(), args);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).title;
    }
}
