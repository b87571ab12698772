/*
 * Bucket cells are built from the list given to the constructor. A cell tap sends an asynchronous
 * tag-list request for that bucket. Its callback puts a new DemoAdapter into the activity's
 * recyclerView on success, or shows a short toast otherwise. The adapter keeps no tag state of its
 * own: each successful answer replaces whatever list the view showed before.
 */
package com.ralsaro.funindia.adapters;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.activity.AddPostTAGActivity;
import com.ralsaro.funindia.modelclasses.BucketDetail;
import com.ralsaro.funindia.modelclasses.ResponseTagList;
import com.ralsaro.funindia.modelclasses.TagDetail;
import com.ralsaro.funindia.retrofit.APIClient;
import com.ralsaro.funindia.retrofit.APIInterface;
import com.ralsaro.funindia.tags.DemoAdapter;
import com.ralsaro.funindia.widget.MyFontTextView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Grid of buckets for AddPostTAGActivity. Tapping a bucket loads its tags and lists them, through
 * DemoAdapter, in the screen's tag list below the grid; DemoAdapter's tag tap hands the tag to
 * AddPostTAGActivity.
 */
public class AddPostTagAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied; getCount and getView read it directly, so changes the caller
     * makes appear after the adapter is notified.
     */
    List<BucketDetail> bucketDetails;
    /**
     * Typed as the activity rather than Context because loadTags looks up the activity's
     * recyclerView and DemoAdapter is handed the activity itself.
     */
    AddPostTAGActivity context;

    public AddPostTagAdapter(List<BucketDetail> bucketDetails, AddPostTAGActivity context) {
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
        // The position doubles as the id, so ids follow list order rather than staying with a
        // bucket.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the row view the list hands back; otherwise inflates raw_add_post_tag without
        // attaching it, since the list attaches it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.raw_add_post_tag, parent, false);
        }
        // Final so the click listener loads the bucket of this binding; a recycled view gets a new
        // listener on each bind, replacing the old one.
        final BucketDetail bucket = bucketDetails.get(position);
        ImageView icon = convertView.findViewById(R.id.iv_bucketIcon);
        MyFontTextView name = convertView.findViewById(R.id.tvTag);
        name.setText(bucket.getBucketName());
        // The icon path is appended to the storage base URL; Glide replaces any earlier load still
        // pending on this recycled ImageView.
        Glide.with(context).load("http://storage.example/" + bucket.getBucketIcon()).into(icon);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadTags(bucket.getId());
            }
        });
        return convertView;
    }

    private void loadTags(String bucketId) {
        // A new API proxy is built on every tap.
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        apiInterface.callTagListMethod(bucketId).enqueue(new Callback<ResponseTagList>() {
            @Override
            public void onResponse(Call<ResponseTagList> call, Response<ResponseTagList> response) {
                ResponseTagList responseTagList = response.body();
                // Success needs a body, status "1" and a non-null tag list; an empty list still
                // passes and leaves the tag list empty.
                if (responseTagList != null && responseTagList.getStatus().equals("1")
                        && responseTagList.getTagDetails() != null) {
                    RecyclerView tagList = context.findViewById(R.id.recyclerView);
                    // A fresh layout manager is set on every success, replacing the previous one.
                    tagList.setLayoutManager(new LinearLayoutManager(context));
                    tagList.setAdapter(new DemoAdapter(responseTagList.getTagDetails(), context));
                } else {
                    // Reached for a null body, any other status, or a missing tag list; Retrofit
                    // gives a null body for non-2xx responses, so HTTP errors end here too.
                    Toast.makeText(context, "" + context.getResources().getString(R.string.nothing_to_show), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseTagList> call, Throwable t) {
                // A network or conversion failure is only logged; the tag list keeps whatever it
                // showed before.
                Log.e("Tag list Failure: ", "" + t.getMessage());
            }
        });
    }
}
