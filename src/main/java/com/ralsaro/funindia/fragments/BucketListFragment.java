/*
 * Fetches the tag list of one bucket from the API and shows it in a RecyclerView. The bucket id
 * and name come from the arguments that newInstance stores. Loading is driven by
 * setUserVisibleHint and the three flags it sets: onCreateView and onResume start
 * callBucketListApi only in certain flag or hint states, and a true hint after the fragment is
 * resumed calls onResume directly. The context is a static field written by the latest newInstance
 * call, and the adapter is also static, so every instance of this class shares both.
 */
package com.ralsaro.funindia.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.activity.BucketListActivity;
import com.ralsaro.funindia.adapters.TagListAdapter;
import com.ralsaro.funindia.modelclasses.ResponseTagList;
import com.ralsaro.funindia.modelclasses.TagDetail;
import com.ralsaro.funindia.retrofit.APIClient;
import com.ralsaro.funindia.retrofit.APIInterface;
import com.ralsaro.funindia.utils.Constant;
import com.ralsaro.funindia.widget.MyFontTextView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the tag list for one bucket. The bucket id and name come from the arguments that
 * newInstance stores.
 */
public class BucketListFragment extends Fragment {
    /**
     * Shared by every instance. It holds the context passed to the latest newInstance call and
     * serves the dialog, the layout manager, the adapter and the toasts.
     */
    static Context context;
    String bucketId = "";
    String bucketName;
    List<TagDetail> tagDetails;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Static, so a reply in any instance replaces the adapter that every instance refers to.
     */
    private static RecyclerView.Adapter adapter;
    APIInterface apiInterface;
    ProgressDialog progressDialog;
    RecyclerView recyclerView;
    /**
     * The three flags are written only by setUserVisibleHint, and onCreateView reads them to
     * decide whether to load.
     */
    private boolean fragmentResume = false;
    private boolean fragmentVisible = false;
    private boolean fragmentOnCreated = false;
    MyFontTextView titleText;

    /**
     * Shows a non-cancelable dialog, then enqueues the tag request. The callback dismisses the
     * dialog on success and on failure. On status "1" with a non-empty list it puts a new adapter
     * built on that list into the recycler view.
     */
    private void callBucketListApi(String bucketId) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("List Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        tagDetails = new ArrayList<>();
        if (!tagDetails.isEmpty()) {
            tagDetails.clear();
            adapter.notifyDataSetChanged();
        }
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ResponseTagList> call = apiInterface.callTagListMethod(bucketId);
        call.enqueue(new Callback<ResponseTagList>() {
            @Override
            public void onResponse(Call<ResponseTagList> call, Response<ResponseTagList> response) {
                Log.e("ResponseTagList: ", new Gson().toJson(response.body()));
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                ResponseTagList responseTagList = response.body();
                // A missing body only closes the dialog, and the list on screen stays as it was.
                if (responseTagList == null)
                    return;
                String statusnew = responseTagList.getStatus();
                Log.e("status new", statusnew + "BNAME : " + bucketName);
                tagDetails.clear();
                // The status is compared as the string "1". Any other value shows the server's
                // message instead.
                if (statusnew.equals("1")) {
                    tagDetails = responseTagList.getTagDetails();
                    if (tagDetails != null && tagDetails.size() > 0) {
                        // The adapter is rebuilt on each non-empty reply rather than refreshed, so
                        // the rows come from the list just returned.
                        adapter = new TagListAdapter(tagDetails, context);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, "" + context.getResources().getString(R.string.nothing_to_show), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "" + responseTagList.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseTagList> call, Throwable t) {
                Log.e("ApiCall Failure: ", t.getMessage());
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
    }

    /**
     * Stores the id under "someBID" and the name under "BNAME", the keys loadBucketDetails reads
     * back. The context goes to the static field, not into the bundle.
     */
    public static BucketListFragment newInstance(String bID, String bName, Context context) {
        BucketListFragment bucketListFragment = new BucketListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("someBID", bID);
        bundle.putString("BNAME", bName);
        Log.e("IN  ", "New Instance ::::::BID " + bID);
        bucketListFragment.setArguments(bundle);
        BucketListFragment.context = context;
        return bucketListFragment;
    }

    public BucketListFragment() {
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tag_layout, container, false);

        titleText = view.findViewById(R.id.tv_bucketTitle);
        recyclerView = view.findViewById(R.id.recyclerView);

        // Passing false here has two effects. If a true hint came earlier (fragmentOnCreated), it
        // clears fragmentVisible and fragmentResume so the second check below loads; otherwise all
        // flags stay false and nothing loads here. It also leaves the hint false, so the onResume
        // that follows does not send a second request.
        setUserVisibleHint(false);
        setupRecyclerView();

        if (!fragmentResume && fragmentVisible) {
            Log.e("onnn ", "//only when first time fragment is created");
            tagDetails = new ArrayList<>();
            loadBucketDetails();
        }
        // Runs only after the hint has been set to true at least once. The bucket is re-read from
        // this fragment's arguments before the request.
        if (!fragmentResume && !fragmentVisible && fragmentOnCreated) {
            Log.e("First time call  " ,"Call api here !!");
            loadBucketDetails();
            if (Constant.isNetworkConnected(context)) {
                callBucketListApi(bucketId);
                titleText.setText(bucketName);
            } else Toast.makeText(context, "Internet Not Available!!", Toast.LENGTH_SHORT).show();
        }
        Log.e("fragmentResume ", "" + fragmentResume);
        Log.e("fragmentVisible ", "" + fragmentVisible);
        Log.e("fragmentOnCreated ", "" + fragmentOnCreated);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The hint is true only after setUserVisibleHint(true), because onCreateView sets it
        // false.
        if (getUserVisibleHint()) {
            if (Constant.isNetworkConnected(context)) {
                Log.e("View pager ", "" + BucketListActivity.viewPager.getCurrentItem());
                callBucketListApi(bucketId);
                titleText.setText(bucketName);
            } else Toast.makeText(context, "Internet Not Available!!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // There are three cases. Made visible while resumed, it re-reads the arguments and calls
        // onResume, which fetches because the hint is already true. Made visible before resuming,
        // it only sets flags for onCreateView. Hidden after once being visible, it clears the
        // visible and resumed flags.
        if (isVisibleToUser && isResumed()) {
            fragmentResume = true;
            fragmentVisible = false;
            fragmentOnCreated = true;
            Log.e("in :: ", "only at fragment screen is resumed");
            loadBucketDetails();
            onResume();
        } else if (isVisibleToUser) {
            fragmentResume = false;
            fragmentVisible = true;
            fragmentOnCreated = true;
            Log.e("in :: ", "only at fragment onCreated");
        } else if (!isVisibleToUser && fragmentOnCreated) {
            fragmentVisible = false;
            fragmentResume = false;
            Log.e("in ::::::: ", "only when you go out of fragment screen");
        }
    }

    /**
     * Uses this fragment's own arguments stored by newInstance, not the pager's current item.
     */
    void loadBucketDetails() {
        bucketId = getArguments().getString("someBID");
        bucketName = getArguments().getString("BNAME");
        Log.e("BID ", bucketId);
        Log.e("BNAME ", bucketName);
    }
}
