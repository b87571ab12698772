/*
 * Shows a list of TagDetail as rows of listitem_tag: "#" plus the tag name, the icon fetched by
 * Glide, and a background colour drawn from the androidcolors array. Each instance counts and
 * binds from its own items field, so replacing the static list does not change rows an older
 * adapter already shows. A tap passes both the tag id and the tag name on to TagMainActivity.
 */
package com.ralsaro.funindia.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.activity.TagMainActivity;
import com.ralsaro.funindia.modelclasses.TagDetail;

import java.util.List;
import java.util.Random;

/**
 * The tags of one bucket, each with its icon on a coloured row. Tapping a tag opens its
 * TagMainActivity. Each adapter shows its own list; the last list given to an adapter is
 * also kept in the static field that TagMainActivity shows as the related-tag strip.
 */
public class TagListAdapter extends RecyclerView.Adapter<TagListAdapter.MyDataViewHolder> {

    public static List<TagDetail> arrayList;
    private final List<TagDetail> items;
    Context context;
    int[] colors;

    public TagListAdapter(List<TagDetail> arrayList, Context context) {
        // Written on every construction, so whichever adapter was built last decides the static
        // list.
        TagListAdapter.arrayList = arrayList;
        this.items = arrayList;
        this.context = context;
        // Loaded once per adapter. An empty array would make nextInt(0) throw in onBindViewHolder.
        colors = context.getResources().getIntArray(R.array.androidcolors);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public MyDataViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_tag, parent, false);
        return new MyDataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyDataViewHolder holder, int position) {
        final TagDetail tagDetail = items.get(position);

        holder.tagText.setText("#" + tagDetail.getTagName());
        // A new random colour is picked on every bind, so a row may show a different colour after
        // it scrolls off and back.
        holder.mainLayout.setBackgroundColor(colors[new Random().nextInt(colors.length)]);
        Glide.with(context).load("http://cdn.example/" + tagDetail.getTagIcon()).into(holder.tagImage);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TagMainActivity.class);
                // Both extras come from the TagDetail captured at bind time, not from the holder's
                // current position.
                intent.putExtra("TAG_ID", tagDetail.getId());
                intent.putExtra("TAG_NAME", tagDetail.getTagName());
                context.startActivity(intent);
            }
        });
    }

    public class MyDataViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mainLayout;
        ImageView tagImage;
        TextView tagText;

        public MyDataViewHolder(@NonNull View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.ll_main);
            tagImage = itemView.findViewById(R.id.iv_tag_image);
            tagText = itemView.findViewById(R.id.tag_text);
            // The row layout has a count view that this list never fills, so it is hidden once per
            // holder.
            itemView.findViewById(R.id.tag_count).setVisibility(View.GONE);
        }
    }
}
