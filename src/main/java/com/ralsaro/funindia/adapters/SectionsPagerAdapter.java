/*
 * Supplies a fragment pager with fragments in the order they were passed to addFragment, and
 * builds a custom tab view with an icon and a label for each of the first four positions. Pages
 * are served by list index, so tab positions match the order of the addFragment calls.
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

import com.bumptech.glide.Glide;
import com.ralsaro.funindia.R;

import java.util.ArrayList;
import java.util.List;

public class SectionsPagerAdapter extends FragmentPagerAdapter {

    private static final String TAG = "SectionsPagerAdapter";
    /**
     * Backs both getCount and getItem; nothing here removes entries, so the page count only grows.
     */
    private final List<Fragment> mFragmentList = new ArrayList<>();

    Context context;

    public SectionsPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    public void addFragment(Fragment fragment) {
        mFragmentList.add(fragment);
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
     * Inflates a fresh tab layout on every call. Positions 0 to 3 get the text, gallery, camera
     * and video icons and labels, and any other position returns the layout exactly as its XML
     * defines it.
     */
    public View getTabView(int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.custom_tab_share, null);
        ImageView tabIcon = v.findViewById(R.id.iv_image);
        TextView tabText = v.findViewById(R.id.text);
        if (position == 0) {
            Glide.with(context).load(R.drawable.quotes).into( tabIcon);
            tabText.setText(context.getString(R.string.text));
        }

        if (position == 1) {
            Glide.with(context).load(R.drawable.images).into( tabIcon);
            tabText.setText(context.getString(R.string.gallery));
        }

        if (position == 2) {
            Glide.with(context).load(R.drawable.camera).into( tabIcon);
            tabText.setText(context.getString(R.string.camera));
        }

        if (position == 3) {
            Glide.with(context).load(R.drawable.video).into( tabIcon);
            tabText.setText(context.getString(R.string.video));
        }

        return v;
    }

}
