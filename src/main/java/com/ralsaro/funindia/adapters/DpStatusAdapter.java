/*
 * Shows a paged list of profile-picture images with an endless-scroll footer. A null entry in
 * dpStatuses marks the loading row, so getItemViewType picks the spinner layout for it and the
 * image layout otherwise. Binding the last position calls OnLoadMoreListener once and sets
 * loading. The owner then appends data and calls notifyDataChanged, which clears loading and
 * allows the next fetch; setMoreDataAvailable(false) stops paging. Tapping an image opens
 * DPImageDetailActivity with the image's full URL.
 */
package com.ralsaro.funindia.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.activity.DPImageDetailActivity;
import com.ralsaro.funindia.modelclasses.DpStatus;

import java.util.List;

public class DpStatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<DpStatus> dpStatuses;
    OnLoadMoreListener loadMoreListener;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Stays true from a load-more request until the next notifyDataChanged, so repeated binds of
     * the last row cannot request the same page twice.
     */
    boolean loading = false;
    /**
     * While this is false the last-row check never fires, so no more pages are requested.
     */
    boolean moreDataAvailable = true;


    public DpStatusAdapter(Context context, List<DpStatus> dpStatuses) {
        this.context = context;
        this.dpStatuses = dpStatuses;

        Log.e("Array size *** ", "" + dpStatuses.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the loading branch assigns this; the item branch returns directly.
        RecyclerView.ViewHolder viewHolder;
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.raw_dp_image, parent, false);
            return new MyDataViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_loading, parent, false);
            viewHolder = new LoadingViewHolder(view);
        }
        return viewHolder;
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
            ProgressBar progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries become the spinner row, so the list must hold only DpStatus objects or
        // null.
        return dpStatuses.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyDataViewHolder) {
            DpStatusAdapter.MyDataViewHolder viewHolder = (DpStatusAdapter.MyDataViewHolder) holder;

            DpStatus dpStatus = dpStatuses.get(position);


            // Holders here are never recycled, so the Glide listener, which closes over this
            // holder, only hides the spinner of the row it was bound for.
            holder.setIsRecyclable(false);

            viewHolder.uploadedAtText.setText(dpStatus.getUploadedAt());

            // Joins the stored relative path to the fixed base address to get a full URL, used
            // both for loading and for the detail screen.
            final String imageUrl = "http://media-bucket.example/dp_images/" + dpStatuses.get(position).getImgpath();
            Glide.with(context)
                    .load(imageUrl)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Both callbacks hide the spinner and return false, so Glide still
                            // sets the loaded or error drawable on the view itself.
                            viewHolder.loaderProgressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            viewHolder.loaderProgressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(viewHolder.imageView);


            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, DPImageDetailActivity.class);
                    intent.putExtra("http://media-bucket.example/", imageUrl);
                    context.startActivity(intent);
                }
            });
        }

        // Runs for both row types. For example, with 20 entries, binding position 19 triggers one
        // load, provided moreDataAvailable is true and no load is pending.
        if (position >= getItemCount() - 1 && moreDataAvailable && !loading && loadMoreListener != null) {
            loading = true;
            loadMoreListener.onLoadMore();
        }

    }

    @Override
    public int getItemCount() {
        return dpStatuses.size();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Call this after changing dpStatuses, e.g. after dropping the null footer and appending a
     * page; resetting loading here re-arms the last-row trigger.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        loading = false;
    }


    public class MyDataViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ProgressBar loaderProgressBar;
        TextView uploadedAtText;

        public MyDataViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            loaderProgressBar = itemView.findViewById(R.id.lyt_image_loader_progress_bar);
            uploadedAtText = itemView.findViewById(R.id.name);

        }
    }


    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setMoreDataAvailable(boolean moreData) {
        this.moreDataAvailable = moreData;
    }

}
