/*
 * Builds each page on demand from raw_dp_image, filling the upload-time text and loading the image
 * through Glide, with a progress bar that shows until the load ends either way. The inflated page
 * view is itself the key object returned to the pager, which is why isViewFromObject compares by
 * identity and destroyItem removes that same view. A tap starts the detail activity with the full
 * image address in its extras.
 */
package com.ralsaro.funindia.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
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

/**
 * Pages of DP images for the vertical pager of DPFragment, one image a page. A tap on a page opens
 * the image in DPImageDetailActivity, as the grid rows of DpStatusAdapter do.
 */
public class VerticleViewPagerAdapter extends PagerAdapter {

    private Context context;
    private List<DpStatus> list_data;

    public VerticleViewPagerAdapter(Context context, List<DpStatus> list_data) {
        this.context = context;
        this.list_data = list_data;
    }

    @Override
    public int getCount() {
        return list_data.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // The key object is the page view returned by instantiateItem, so identity is the match.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated with attachToRoot false and added by hand below, because the pager expects the
        // adapter to add the page itself.
        View view = LayoutInflater.from(context).inflate(R.layout.raw_dp_image, container, false);
        ImageView imageView = view.findViewById(R.id.image);
        final ProgressBar loaderProgressBar = view.findViewById(R.id.lyt_image_loader_progress_bar);
        TextView uploadedAtText = view.findViewById(R.id.name);

        uploadedAtText.setText(list_data.get(position).getUploadedAt());
        // Built once and final so the click listener passes on the same address Glide loaded.
        final String imageUrl = "http://media-bucket.example/dp_images/" + list_data.get(position).getImgpath();
        Glide.with(context)
                .load(imageUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Both callbacks return false so Glide still sets the image, or its error
                        // drawable, on the view; the listener only hides the spinner.
                        loaderProgressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        loaderProgressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(imageView);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DPImageDetailActivity.class);
                // The extra's key is a fixed string and its value is the full image address, so
                // DPImageDetailActivity must read the same key.
                intent.putExtra("http://media-bucket.example/", imageUrl);
                context.startActivity(intent);
            }
        });

        // The page must be added here; the pager itself only keeps the returned object.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the view added in instantiateItem; the cast holds because that view is the key
        // object.
        container.removeView((View) object);
    }
}
