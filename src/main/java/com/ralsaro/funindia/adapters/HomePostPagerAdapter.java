package com.ralsaro.funindia.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsaro.funindia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The two pages of the home tab: page 0 the trending feed, page 1 the follow feed, in the order
 * they are added through addFrag.
 */
public class HomePostPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragmentList = new ArrayList<>();

    Context context;

    public HomePostPagerAdapter(FragmentManager manager, Context context) {
        super(manager);
        this.context = context;
    }

    public void addFrag(Fragment fragment) {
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
     * The tab's label, centred: "Trending" for page 0, "Following" for page 1.
     */
    public View getTabView(int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.custom_tag, null);

        TextView tabText = v.findViewById(R.id.tvTag);
        tabText.setGravity(Gravity.CENTER);
        ImageView icon = v.findViewById(R.id.iv_image);
        icon.setVisibility(View.GONE);

        if (position == 0) {
            tabText.setText(R.string.trending);
        } else if (position == 1) {
            tabText.setText(R.string.following);
        }

        return v;
    }
}
