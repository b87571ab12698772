/*
 * Supplies fragments to a pager in the order they were added and builds custom tab views with an
 * icon and a label. getTabView sets content only for positions 0 and 1 (dp and status); any other
 * position keeps the layout's defaults.
 */
package com.ralsaro.funindia.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsaro.funindia.R;

import java.util.ArrayList;
import java.util.List;

public class DpStatusPagerAdapter extends FragmentPagerAdapter {

    /**
     * Only the two-argument addFrag appends a title. Titles line up with fragments by index only
     * when every fragment was added with one.
     */
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();

    Context context;

    public DpStatusPagerAdapter(FragmentManager manager, Context context) {
        super(manager);

        this.context = context;

    }

    public void addFrag(Fragment fragment) {
        mFragmentList.add(fragment);

    }

    public void addFrag(Fragment fragment, String title) {
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }


    /**
     * The view is inflated without a parent, so the caller must attach it, e.g. as a tab's custom
     * view.
     */
    public View getTabView(int position) {

        // Custom tab layout with a label and an icon
        View v = LayoutInflater.from(context).inflate(R.layout.custom_tag, null);


        TextView TagTextView = v.findViewById(R.id.tvTag);
        ImageView icon = v.findViewById(R.id.iv_image);

        if (position == 0) {
            icon.setBackgroundResource(R.drawable.wallpaperlogo);
            TagTextView.setText(R.string.dp);
        } else if (position == 1) {
            icon.setBackgroundResource(R.drawable.statuslogo);
            TagTextView.setText(R.string.status);
        }


        return v;
    }
}
