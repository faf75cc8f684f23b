/*
 * Shows one tab of stickers as a four-column grid whose image resources the host ActMakeCard
 * supplies for that tab position. Taps go back to the host's grid view handler with both the tab
 * index and the item index.
 */
package com.veltefen.christmascard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.veltefen.adapters.ImageGridViewAdapter;
import com.veltefen.christmascard.util.Utility;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;

public class StickerFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sticker_pager_item, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final int position = FragmentPagerItem.getPosition(getArguments());
        final ActMakeCard activity = (ActMakeCard)getContext();

        GridView androidGridView = (GridView) view.findViewById(R.id.gridview);

        // The base spacing of 6 is multiplied by the asset scale from Utility and then truncated
        // to whole pixels.
        float scale = Utility.getResizeAssetScaleX(activity);
        androidGridView.setHorizontalSpacing((int)(6*scale));
        androidGridView.setVerticalSpacing((int)(6 * scale));

        int column = 4;
        // The item width subtracts five 6-pixel gaps for four columns and divides by four. On a
        // 1080-pixel screen, (1080 - 30) / 4 = 262, so each cell is 262 pixels square.
        int itemW = (getResources().getDisplayMetrics().widthPixels - (column+1) *6)/column;
        androidGridView.setAdapter(new ImageGridViewAdapter(activity, activity.getGridViewChildRes(position), new AbsListView.LayoutParams(itemW, itemW), 0, false));


        androidGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int positionChild, long id) {
            // position is the tab index captured when the view was built, and it is paired with
            // the index of the tapped cell.
            activity.getGridViewHandler().clickItem(position, positionChild);

            }
        });
    }
}
