package com.ralsaro.funindia.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.activity.PostDetailLinkActivity;
import com.ralsaro.funindia.activity.ViewProfileActivity;
import com.ralsaro.funindia.modelclasses.NotificationDetails;
import com.ralsaro.funindia.modelclasses.ResponseNotification;
import com.ralsaro.funindia.retrofit.APIClient;
import com.ralsaro.funindia.retrofit.APIInterface;
import com.ralsaro.funindia.utils.TimeAgo;
import com.ralsaro.funindia.widget.MyFontTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Notification rows with a load-more footer, in the form of SuggestedListAdapterLoadmore. A null
 * element is drawn as a loading row, and a type-2 element (the ad slot the notification screens
 * insert) as an empty row: no ad is ever loaded into it. An unread row is tinted. A tap marks the
 * notification read on the server and opens what it is about, as the push's own routing does: the
 * post when it has a post_id, else the sender's profile.
 */
public class NotificationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private final int VIEW_TYPE_AD = 2;
    Context context;
    OnLoadMoreListener loadMoreListener;
    boolean isLoading = false, isMoreDataAvailable = true;
    private List<NotificationDetails> arrayList;

    public NotificationListAdapter(List<NotificationDetails> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        NotificationDetails notification = arrayList.get(position);
        if (notification == null) {
            return VIEW_TYPE_LOADING;
        }
        return notification.getType() == VIEW_TYPE_AD ? VIEW_TYPE_AD : VIEW_TYPE_ITEM;
    }

    /**
     * Use this after changing the list instead of plain notifyDataSetChanged. Otherwise isLoading
     * stays true and no further page is ever requested.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        isLoading = false;
    }

    /**
     * Passing false stops onLoadMore from firing when the end of the list is reached.
     */
    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_notification_list, parent, false);
            return new MyDataViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        } else {
            return new LoadingViewHolder(new View(parent.getContext()));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // Loading and ad rows get no data binding.
        if (holder instanceof MyDataViewHolder) {
            final MyDataViewHolder myDataViewHolder = (MyDataViewHolder) holder;
            final NotificationDetails notification = arrayList.get(position);

            myDataViewHolder.messageText.setText(notification.getMessage());
            myDataViewHolder.mainLayout.setBackgroundColor("0".equals(notification.getReadStatus())
                    ? Color.parseColor("#FFF3E0") : Color.WHITE);

            // created_date is "yyyy-MM-dd HH:mm:ss" as in the comments; an unreadable date shows
            // no time.
            myDataViewHolder.timeText.setText("");
            if (notification.getCreatedDate() != null) {
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                try {
                    calendar.setTime(format.parse(notification.getCreatedDate()));
                    myDataViewHolder.timeText.setText(new TimeAgo(context).timeAgoLetter(calendar.getTime()));
                } catch (ParseException e) {
                    Log.e("NotificationList", "created_date: " + notification.getCreatedDate());
                }
            }

            if (notification.getProfileImg() != null && !notification.getProfileImg().equals("")) {
                Glide.with(context).load("http://media.example/" + notification.getProfileImg()).into(myDataViewHolder.profileImage);
            } else {
                myDataViewHolder.profileImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_profile));
            }

            // The post's picture goes beside a like or comment; a follow has no post.
            if (notification.getFilePath() != null && !notification.getFilePath().equals("")) {
                myDataViewHolder.postImage.setVisibility(View.VISIBLE);
                Glide.with(context).load("http://media.example/" + notification.getFilePath()).into(myDataViewHolder.postImage);
            } else {
                myDataViewHolder.postImage.setVisibility(View.GONE);
            }

            myDataViewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callNotificationStatusApi(notification);
                    Intent intent;
                    // An empty post_id means a follow: the sender's profile opens, as for a push.
                    if (notification.getPostId() == null || notification.getPostId().equals("")) {
                        intent = new Intent(context, ViewProfileActivity.class);
                        intent.putExtra("VIEW_ID", notification.getUserId());
                    } else {
                        intent = new Intent(context, PostDetailLinkActivity.class);
                        intent.putExtra("POSTID=", notification.getPostId());
                    }
                    context.startActivity(intent);
                }
            });
        }

        // Fires only when the last row is bound and no load is pending.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }
    }

    /**
     * Marks the notification read on the server; on status "1" the row loses its unread tint.
     */
    private void callNotificationStatusApi(final NotificationDetails notification) {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        apiInterface.callNotificationStatusChangeMethod(notification.getId()).enqueue(new Callback<ResponseNotification>() {
            @Override
            public void onResponse(Call<ResponseNotification> call, Response<ResponseNotification> response) {
                if (response.body() != null && "1".equals(response.body().getStatus())) {
                    notification.setReadStatus("1");
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<ResponseNotification> call, Throwable t) {
                Log.e("ApiCall Failure: ", "" + t.getMessage());
            }
        });
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public class MyDataViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mainLayout;
        MyFontTextView messageText, timeText;
        CircleImageView profileImage;
        ImageView postImage;

        public MyDataViewHolder(@NonNull View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.ll_main);
            messageText = itemView.findViewById(R.id.tv_message);
            timeText = itemView.findViewById(R.id.tv_time);
            profileImage = itemView.findViewById(R.id.profile_image);
            postImage = itemView.findViewById(R.id.iv_post);
        }
    }

    /**
     * Holder for the null placeholder row (item_loading) and the empty ad row.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
