package com.ralsaro.funindia.videofeed;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.modelclasses.DataBucket;

import java.util.List;

/**
 * Cells of the video-feed grid: an image post shows its picture, a video post its first frame
 * with a play mark, a text post its text on a palette colour. Each cell spans the columns given
 * for its position; a tap opens the post in VideoFeedDetailActivity.
 */
public class VideofeedAsymmetricAdapter extends AsymmetricRecyclerViewAdapter.ItemAdapter<VideofeedAsymmetricAdapter.ViewHolder> {

    private final List<DataBucket> posts;
    private final Context context;
    private final List<Integer> columnSpans;
    private final int[] colors;

    public VideofeedAsymmetricAdapter(List<DataBucket> posts, Context context, List<Integer> columnSpans) {
        this.posts = posts;
        this.context = context;
        this.columnSpans = columnSpans;
        colors = context.getResources().getIntArray(R.array.androidcolors);
    }

    @Override
    public int getColumnSpan(int position) {
        return columnSpans.get(position);
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_videofeed_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final DataBucket post = posts.get(position);
        if (post.getFileType().equals("text")) {
            holder.image.setVisibility(View.GONE);
            holder.postText.setVisibility(View.VISIBLE);
            holder.postText.setBackgroundColor(colors[position % colors.length]);
            holder.postText.setText(Html.fromHtml(post.getFileDetails()));
        } else {
            holder.postText.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
            Glide.with(context).load("http://media.feedapp.example/" + post.getFilePath()).into(holder.image);
        }
        holder.playMark.setVisibility(post.getFileType().equals("video") ? View.VISIBLE : View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoFeedDetailActivity.class);
                intent.putExtra("POSTID=", post.getId());
                intent.putExtra("TAG_ID", post.getTagId());
                context.startActivity(intent);
            }
        });
    }

    public static class ViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {
        ImageView image, playMark;
        TextView postText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            playMark = itemView.findViewById(R.id.video_play_img_btn);
            postText = itemView.findViewById(R.id.tvpost);
        }
    }
}
