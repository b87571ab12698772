/*
 * Grid cells are built from the bucket list passed in, reusing row views where possible. Each bind
 * sets a fresh click listener that starts BucketListActivity. The bucket's id, its name and the
 * cell's index go along as extras.
 */
package com.ralsaro.funindia.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.activity.BucketListActivity;
import com.ralsaro.funindia.modelclasses.BucketDetail;
import com.ralsaro.funindia.widget.MyFontTextView;

import java.util.List;

/**
 * Cells of the bucket grid on tab 1: the bucket's picture and name. Tapping a cell opens
 * BucketListActivity on that bucket's page; POSITION is the cell's index, which is the same index
 * in MainActivity.bucketDetailList that BucketListActivity pages over.
 */
public class BucketAdapter extends BaseAdapter {

    List<BucketDetail> bucketDetails;
    Context context;

    public BucketAdapter(List<BucketDetail> bucketDetails, Context context) {
        this.bucketDetails = bucketDetails;
        this.context = context;
    }

    @Override
    public int getCount() {
        return bucketDetails.size();
    }

    @Override
    public Object getItem(int position) {
        return bucketDetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses the row view the grid hands back; otherwise inflates raw_bucket without attaching
        // it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.raw_bucket, parent, false);
        }
        // Final so the listener sends the bucket of this binding, even if the view is later
        // recycled for another cell.
        final BucketDetail bucket = bucketDetails.get(position);
        ImageView image = convertView.findViewById(R.id.iv_bucketImage);
        MyFontTextView name = convertView.findViewById(R.id.tvBucketName);
        name.setText(bucket.getBucketName());
        // Uses the bucket's image path, not its icon as the tag and tab views do, appended to the
        // storage base URL.
        Glide.with(context).load("http://storage.example/" + bucket.getBucketImg()).into(image);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BucketListActivity.class);
                intent.putExtra("BUCKET_ID", bucket.getId());
                intent.putExtra("BUCKET_NAME", bucket.getBucketName());
                // position is final in the signature so the listener sends this bind's index; for
                // example, the third cell sends 2.
                intent.putExtra("POSITION", position);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
