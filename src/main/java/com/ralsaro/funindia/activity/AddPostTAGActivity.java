/*
 * Shows a three-column grid of buckets fetched from the server and lets the user pick one as the
 * tag for a post, or clear it. The adapter is built with this activity as its TagAdded listener.
 * TagAdded updates this screen's tag row and also writes the choice into the static fields of the
 * screen that called setContext, if it is a NextActivity or NextVideoActivity. The selection
 * reaches that screen directly through those statics, so finishing this one only closes it.
 */
package com.ralsaro.funindia.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.adapters.AddPostTagAdapter;
import com.ralsaro.funindia.interface_.TagAdded;
import com.ralsaro.funindia.modelclasses.BucketDetail;
import com.ralsaro.funindia.modelclasses.ResponseBucketList;
import com.ralsaro.funindia.retrofit.APIClient;
import com.ralsaro.funindia.retrofit.APIInterface;
import com.ralsaro.funindia.utils.PreferenceHelper;
import com.ralsaro.funindia.widget.MyFontTextView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddPostTAGActivity extends AppCompatActivity implements TagAdded {

    /**
     * Selected tag id, or "" when none is chosen; static, so it outlives any one instance.
     */
    public static String tagIDD = "";
    /**
     * Assigned in onCreate; TagAdded dereferences this and ll_tag, so it only works once onCreate
     * has run.
     */
    public static TextView text_view_tag;
    public static RelativeLayout ll_tag;
    public static List<BucketDetail> bucketDetailList;
    /**
     * Decides which screen receives the tag; if it is null or neither NextActivity nor
     * NextVideoActivity, only this screen is updated.
     */
    static Context callingContext;
    PreferenceHelper preferenceHelper;
    GridView gridView;
    ImageView cancelImage;
    MyFontTextView shareText;
    ProgressBar progressBar;
    APIInterface apiInterface;
    AddPostTagAdapter tagAdapter;

    public static void setContext(Context context) {
        callingContext = context;
    }

    @Override
    public void TagAdded(boolean isAdded, String tagName, String tagID) {
        if (isAdded) {
            ll_tag.setVisibility(View.VISIBLE);
            text_view_tag.setText(tagName);
            tagIDD = tagID;
            Log.e(" ID ", " id : " + tagIDD + " TAG : " + tagName);
            if (callingContext instanceof NextActivity) {
                Log.e("IN ", "NextActivity");
                NextActivity.tagAdded = true;
                NextActivity.tagId = tagIDD;
                NextActivity.tv_tag_name.setText("#" + tagName);
            }

            if (callingContext instanceof NextVideoActivity) {
                Log.e("IN ", "NextActivity");
                NextVideoActivity.tagAdded = true;
                NextVideoActivity.tagId = tagIDD;
                NextVideoActivity.tv_tag_name.setText("#" + tagName);
            }
        } else {
            ll_tag.setVisibility(View.GONE);
            text_view_tag.setText("");
            tagIDD = "";
            if (callingContext instanceof NextActivity) {
                Log.e("IN ", "NextActivity");
                NextActivity.tagAdded = false;
                NextActivity.tagId = "";
                NextActivity.tv_tag_name.setText("#" + getResources().getString(R.string.add_tag));
            }

            if (callingContext instanceof NextVideoActivity) {
                Log.e("IN ", "NextActivity");
                NextVideoActivity.tagAdded = false;
                NextVideoActivity.tagId = "";
                NextVideoActivity.tv_tag_name.setText("#" + getResources().getString(R.string.add_tag));
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_add_post_tag);
        preferenceHelper = PreferenceHelper.getInstance(this);
        ll_tag = findViewById(R.id.ll_tag);
        text_view_tag = findViewById(R.id.text_view_tag);
        cancelImage = findViewById(R.id.iv_cancel);
        shareText = findViewById(R.id.tvShare);
        gridView = findViewById(R.id.gridView);
        // Grid layout is fixed at three buckets per row.
        gridView.setNumColumns(3);
        progressBar = findViewById(R.id.bucketProgressBar);
        // Hidden until a tag is chosen.
        ll_tag.setVisibility(View.GONE);
        // The request only starts here; its results arrive later through the callback, after the
        // listeners below are attached.
        bucketListApi();

        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing goes through the same path as selecting, so the calling screen is reset
                // as well.
                TagAdded(false, "", "");
            }
        });

        shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is returned as a result; the caller already holds the choice in its
                // static fields.
                finish();
            }
        });
    }


    /**
     * Shows the spinner, then enqueues the bucket list request; Retrofit delivers the callbacks on
     * the main thread, so they can touch views directly.
     */
    private void bucketListApi() {
        if (!progressBar.isShown())
            progressBar.setVisibility(View.VISIBLE);
        Log.e("In Call", "Method");
        Log.e("userId ", preferenceHelper.getUserId());
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ResponseBucketList> resultCall = apiInterface.callBucketListMethod();
        resultCall.enqueue(new Callback<ResponseBucketList>() {
            @Override
            public void onResponse(Call<ResponseBucketList> call, Response<ResponseBucketList> response) {
                Log.e("Response UserProfile : ", new Gson().toJson(response.body()));
                ResponseBucketList responseBucketList = response.body();
                // Only status "1" fills the grid; a null body or any other status leaves it empty
                // with no message.
                if (responseBucketList != null && responseBucketList.getStatus().equals("1")) {
                    // Kept in a static field, so it stays available after this screen closes.
                    bucketDetailList = responseBucketList.getBucketDetails();
                    if (bucketDetailList.size() > 0) {
                        tagAdapter = new AddPostTagAdapter(bucketDetailList, AddPostTAGActivity.this);
                        gridView.setAdapter(tagAdapter);
                    } else {
                        Toast.makeText(AddPostTAGActivity.this, "Nothing To Show!!", Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs on every response path, so the spinner never stays up after an answer.
                if (progressBar.isShown())
                    progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ResponseBucketList> call, Throwable t) {
                // On failure the error is only logged and the grid stays empty.
                Log.e("user detail Failure: ", t.getMessage());
                if (progressBar.isShown())
                    progressBar.setVisibility(View.GONE);
            }
        });
    }
}
