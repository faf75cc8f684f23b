// Small replacement for SmartTabLayout (com.ogaclejapan.smarttablayout), not served by any registry
// here. A horizontal row of tab TextViews, one per page of a ViewPager, titled from the adapter's
// getPageTitle; a tap on a tab selects its page, and the tab of the current page is shown selected
// (bold). None of the library's styling attributes or indicator drawing is kept.
package com.ogaclejapan.smarttablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SmartTabLayout extends HorizontalScrollView {

    private final LinearLayout tabStrip;

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(final ViewPager viewPager) {
        tabStrip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding / 2, padding, padding / 2);
            final int page = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(page);
                }
            });
            tabStrip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            TextView tab = (TextView) tabStrip.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTypeface(i == position ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }
}
