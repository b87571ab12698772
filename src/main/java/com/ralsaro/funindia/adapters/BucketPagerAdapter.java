/*
 * Pages and tabs index into the same bucket list, while the page count is a separate number given
 * at construction, so the two have to agree. FragmentPagerAdapter calls getItem only when it has
 * no fragment for a page yet. getTabView builds a fresh tab view on each call.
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
import com.ralsaro.funindia.fragments.BucketListFragment;
import com.ralsaro.funindia.modelclasses.BucketDetail;

import java.util.List;

/**
 * One page per bucket of BucketListActivity, in list order: each page is a BucketListFragment
 * for that bucket, and each tab shows the bucket's icon and name.
 */
public class BucketPagerAdapter extends FragmentPagerAdapter {

    /**
     * Page count as given; a value above the list size makes getItem and getTabView throw for the
     * extra positions.
     */
    int numOfTabs;
    List<BucketDetail> bucketDetails;
    Context context;

    public BucketPagerAdapter(FragmentManager manager, int numOfTabs, List<BucketDetail> bucketDetails, Context context) {
        super(manager);
        this.numOfTabs = numOfTabs;
        this.bucketDetails = bucketDetails;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        BucketDetail bucket = bucketDetails.get(position);
        // The fragment gets the bucket's id and name; FragmentPagerAdapter keeps it, so this
        // normally runs once per page.
        return BucketListFragment.newInstance(bucket.getId(), bucket.getBucketName(), context);
    }

    @Override
    public int getCount() {
        return numOfTabs;
    }

    public View getTabView(int position) {
        // Inflated with a null parent because the tab layout attaches the view, so layout params
        // from the XML root are dropped.
        View v = LayoutInflater.from(context).inflate(R.layout.custom_tag, null);

        TextView tabText = v.findViewById(R.id.tvTag);
        ImageView icon = v.findViewById(R.id.iv_image);

        BucketDetail bucket = bucketDetails.get(position);
        tabText.setText(bucket.getBucketName());
        // The bucket's icon path, not its image, is appended to the storage base URL.
        Glide.with(context).load("http://storage.example/" + bucket.getBucketIcon()).into(icon);

        return v;
    }
}
