/*
 * Binds a list of CommentDetail rows into raw_comment_list views. onCreateViewHolder inflates a
 * row, and its holder looks up the four views once. onBindViewHolder then fills them for a
 * position from the list. The constructor keeps the caller's list reference, so later changes to
 * it show after a notify call.
 */
package com.ralsaro.funindia.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.modelclasses.CommentDetail;
import com.ralsaro.funindia.utils.TimeAgo;
import com.ralsaro.funindia.widget.MyFontTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Shows the comments of one post: commenter's picture and name, the comment and how long ago it
 * was written. Used by CommentListActivity and by the inline list of the post detail screens.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.MyDataViewHolder> {

    /**
     * Read on every count and bind; a null list makes getItemCount throw.
     */
    private List<CommentDetail> arrayList;
    Context context;

    public CommentAdapter(List<CommentDetail> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyDataViewHolder holder, int position) {

        CommentDetail commentDetail = arrayList.get(position);

        holder.usernameText.setText(commentDetail.getUsername());
        holder.commentText.setText(commentDetail.getComment());

        // created_date is "yyyy-MM-dd HH:mm:ss" like the posts' create time; an unreadable date
        // shows no time.
        if (commentDetail.getCreatedDate() != null) {
            Calendar calendar = Calendar.getInstance();
            // Locale.ENGLISH makes the parse independent of the device's language settings.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            try {
                calendar.setTime(format.parse(commentDetail.getCreatedDate()));
                holder.timeText.setText(new TimeAgo(context).timeAgoLetter(calendar.getTime()));
            } catch (ParseException e) {
                // Clearing matters because a recycled holder would otherwise keep the previous
                // comment's time.
                holder.timeText.setText("");
            }
        } else {
            holder.timeText.setText("");
        }

        // A non-empty profile_img is a path appended to the media base URL. Otherwise the bundled
        // icon replaces whatever image the recycled view still showed.
        if (commentDetail.getProfileImg() != null && !commentDetail.getProfileImg().equals("")) {
            Glide.with(context).load("http://media.example/" + commentDetail.getProfileImg()).into(holder.profileImage);
        } else {
            holder.profileImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_profile));
        }
    }

    @NonNull
    @Override
    public MyDataViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the row itself. The parent is still
        // passed so the layout's params are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_comment_list, parent, false);

        return new MyDataViewHolder(view);
    }


    /**
     * Inner (non-static) class, so each holder keeps a reference to its adapter.
     */
    public class MyDataViewHolder extends RecyclerView.ViewHolder {
        MyFontTextView usernameText, commentText, timeText;
        CircleImageView profileImage;

        public MyDataViewHolder(@NonNull View v) {
            super(v);
            usernameText = v.findViewById(R.id.tv_username);
            commentText = v.findViewById(R.id.tv_comment);
            timeText = v.findViewById(R.id.tv_time);
            profileImage = v.findViewById(R.id.profile_image);
        }
    }
}
