/*
 * Shows tags as a horizontal list of "#name" labels. Each label is tinted with a color picked at
 * random from the androidcolors resource array every time it is bound. Tapping a tag writes its id
 * into TagMainActivity's static TAG_ID and clears that class's two static post lists. It then
 * starts TagMainActivity with the tag's id and name as extras and finishes the current screen.
 */
package com.ralsaro.funindia.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsaro.funindia.R;
import com.ralsaro.funindia.activity.TagMainActivity;
import com.ralsaro.funindia.modelclasses.TagDetail;
import com.ralsaro.funindia.widget.MyFontTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TagHorizontalAdapter extends RecyclerView.Adapter<TagHorizontalAdapter.MyDataViewHolder> {

    Context context;
    int[] colors;
    private List<TagDetail> arrayList = new ArrayList<>();

    public TagHorizontalAdapter(List<TagDetail> arrayList, Context context) {
        this.arrayList = arrayList;
        Log.e("TagHorizontalAdapter ", " Size : " + arrayList.size());
        this.context = context;
        // Loaded once per adapter. An empty color array would make the random pick in
        // onBindViewHolder throw, because nextInt needs a positive bound.
        colors = context.getResources().getIntArray(R.array.androidcolors);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @NonNull
    @Override
    public TagHorizontalAdapter.MyDataViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_taglist, parent, false);
        return new TagHorizontalAdapter.MyDataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TagHorizontalAdapter.MyDataViewHolder holder, final int position) {

        final TagDetail tagDetail = arrayList.get(position);

        // A new random index is drawn on every bind, so a tag can change color when its row is
        // rebound after scrolling.
        int color = colors[new Random().nextInt(colors.length)];
        holder.tagText.setTextColor(color);
        holder.tagText.setText("#" + tagDetail.getTagName());
        Log.e("SET ", "TagHorizontalAdapter " + tagDetail.getTagName());

        holder.tagText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The static id is set and both static post lists are nulled before the start, so
                // no posts from an earlier tag are left in those fields for the new screen.
                TagMainActivity.TAG_ID = tagDetail.getId();
                TagMainActivity.postArrayList = null;
                TagMainActivity.postArrayListFresh = null;
                Intent intent = new Intent(context, TagMainActivity.class);
                intent.putExtra("TAG_ID",
                        tagDetail.getId());
                intent.putExtra("TAG_NAME",
                        tagDetail.getTagName());
                // The next line casts context to Activity to finish the current screen; a context
                // that is not an Activity would throw ClassCastException there.
                context.startActivity(intent);
                ((Activity)context).finish();
            }
        });


    }


    /**
     * Holds the single tag label found once per holder.
     */
    public class MyDataViewHolder extends RecyclerView.ViewHolder {
        MyFontTextView tagText;

        public MyDataViewHolder(@NonNull View itemView) {
            super(itemView);

            tagText = itemView.findViewById(R.id.tvTag);

        }
    }
}
