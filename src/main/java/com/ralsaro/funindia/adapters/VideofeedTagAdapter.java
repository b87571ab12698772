/*
 * Shows a list of BucketDetail tags as RecyclerView rows, each with the bucket name in a randomly
 * chosen color from the androidcolors array. Each row also has an icon that Glide loads from a
 * storage path joined with the bucket's icon name. Tapping the text or the whole row passes the
 * bucket id and the adapter's context to onClickTag. That call goes to a VideoFeedFragment
 * instance the adapter creates itself.
 */
package com.ralsaro.funindia.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.fragments.VideoFeedFragment;
import com.ralsaro.funindia.modelclasses.BucketDetail;
import com.ralsaro.funindia.widget.MyFontTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class VideofeedTagAdapter extends RecyclerView.Adapter<VideofeedTagAdapter.MyDataViewHolder> {

    Context tagContext;
    private List<BucketDetail> arrayList = new ArrayList<>();
    /**
     * Created together with the adapter rather than passed in by the caller, and every tag click
     * in this adapter goes to this one instance.
     */
    VideoFeedFragment fragment=new VideoFeedFragment();

    int[] colors;

    public VideofeedTagAdapter(List<BucketDetail> arrayList, Context context) {
        // The caller's list is kept by reference, so later edits to it appear in the rows only
        // after one of the RecyclerView notify calls.
        this.arrayList = arrayList;

        Log.e("TagHorizontalAdapter ", " Size : " + this.arrayList.size());
        this.tagContext = context;
        colors = context.getResources().getIntArray(R.array.androidcolors);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(@NonNull MyDataViewHolder holder, int position) {

        final BucketDetail bucket = arrayList.get(position);

        // A new random pick is made on every bind, so a tag's color can change each time its row
        // is rebound while scrolling.
        int colorValue = colors[new Random().nextInt(colors.length)];

        holder.tagText.setTextColor(colorValue);
        holder.tagText.setText(bucket.getBucketName());

        Log.e("SET ", "TagHorizontalAdapter " + bucket.getBucketName());

        // The text and the row get listeners that make the same call, so a tap on the name or
        // elsewhere in the row opens the same tag.
        holder.tagText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.onClickTag(bucket.getId(), tagContext);
            }
        });


        Glide.with(tagContext).load("http://storage.example/"+bucket.getBucketIcon()).into(holder.icon);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.onClickTag(bucket.getId(), tagContext);

            }
        });

    }

    @NonNull
    @Override
    public MyDataViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_bucketlist, parent, false);

        return new MyDataViewHolder(view);
    }


    public class MyDataViewHolder extends RecyclerView.ViewHolder {

        MyFontTextView tagText;
        ImageView icon;

        public MyDataViewHolder(@NonNull View itemView) {
            super(itemView);
            tagText = itemView.findViewById(R.id.tvTag);
            icon = itemView.findViewById(R.id.iv_bucketIcon);

        }


    }
}
