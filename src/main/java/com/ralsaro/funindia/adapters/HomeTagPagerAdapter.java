/*
 * Fragments and titles are added in pairs through addFrag and kept in two parallel lists, so a
 * page and its tab label share an index. addFrag does not notify the pager, so pages are added
 * before the adapter is set on it.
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

/**
 * The three pages of a tag's screen (trending, fresh, top profiles) in the order they are added;
 * each tab shows the title it was added with.
 */
public class HomeTagPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Parallel to mFragmentList: entry i is the title of fragment i.
     */
    private final List<String> mFragmentTitleList = new ArrayList<>();

    Context context;

    public HomeTagPagerAdapter(FragmentManager manager, Context context) {
        super(manager);
        this.context = context;
    }

    public void addFrag(Fragment fragment, String title) {
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
    }

    @Override
    public int getCount() {
        // The count comes from the fragment list; the titles always match it in size because
        // addFrag adds to both.
        return mFragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    public View getTabView(int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.custom_tag, null);

        TextView tabText = v.findViewById(R.id.tvTag);
        ImageView icon = v.findViewById(R.id.iv_image);
        // The icon is hidden, so these tabs are text only, unlike the bucket tabs that use the
        // same custom_tag layout.
        icon.setVisibility(View.GONE);
        tabText.setText(mFragmentTitleList.get(position));

        return v;
    }
}
