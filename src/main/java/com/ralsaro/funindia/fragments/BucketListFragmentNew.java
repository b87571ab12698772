/*
 * Fetches the tag list of one bucket and shows it in a RecyclerView, taking its context from
 * getContext() at each use. onCreateView prepares the list and reads the bucket id and name from
 * the arguments stored by newInstance. Then onResume starts callBucketListApi when the
 * user-visible hint is true and a network is available. The adapter field is static, so every
 * instance of this class shares it.
 */
package com.ralsaro.funindia.fragments;

import android.app.ProgressDialog;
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

public class BucketListFragmentNew extends Fragment {
    String bucketId = "";
    String bucketName;
    List<TagDetail> tagDetails;
    private RecyclerView.LayoutManager layoutManager;
    private static RecyclerView.Adapter adapter;
    APIInterface apiInterface;
    ProgressDialog progressDialog;
    RecyclerView recyclerView;
    MyFontTextView titleText;
    /**
     * Set the first time a true hint arrives while the view is visible, and never reset.
     */
    private boolean _hasLoadedOnce = false;

    /**
     * Requires onCreateView to have run first. A reply with status "1" and no list leaves
     * tagDetails null, so it starts again as an empty list.
     */
    private void callBucketListApi(String bucketId) {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("List Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        if (tagDetails == null) tagDetails = new ArrayList<>();
        // A non-empty list here is the one the last reply returned and the adapter was built from.
        // It is cleared and the adapter notified, so the old rows go away before the new request.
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
                if (responseTagList == null) return;
                // Checked after the dialog is dismissed. Once the fragment has no context, the
                // reply is dropped before any toast or adapter is created.
                if (getContext() == null) return;
                String statusnew = responseTagList.getStatus();
                Log.e("status new", statusnew + "BNAME : " + bucketName);
                // The previous list is cleared first. It is then replaced by the reply's list, or
                // it stays empty when the status is not "1".
                tagDetails.clear();
                if (statusnew.equals("1")) {
                    tagDetails = responseTagList.getTagDetails();
                    if (tagDetails != null && tagDetails.size() > 0) {
                        // Each successful non-empty response builds a new adapter on the list it
                        // returned and attaches it to this instance's list.
                        adapter = new TagListAdapter(tagDetails, getContext());
                        recyclerView.setAdapter(adapter);
                    } else {
                        Toast.makeText(getContext(), "" + getResources().getString(R.string.nothing_to_show), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), "" + responseTagList.getMsg(), Toast.LENGTH_SHORT).show();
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
     * The bundle is stored, and onCreateView takes the bucket id and name from it.
     */
    public static BucketListFragmentNew newInstance(String bID, String bName) {
        BucketListFragmentNew bucketListFragmentNew = new BucketListFragmentNew();
        Bundle bundle = new Bundle();
        bundle.putString("someBID", bID);
        bundle.putString("BNAME", bName);
        Log.e("IN  ", "New Instance ::::::BID " + bID);
        bucketListFragmentNew.setArguments(bundle);
        return bucketListFragmentNew;
    }

    public BucketListFragmentNew() {
    }


    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tag_layout, container, false);

        titleText = view.findViewById(R.id.tv_bucketTitle);
        recyclerView = view.findViewById(R.id.recyclerView);
        // A fresh empty list for each created view, so callBucketListApi finds nothing to clear on
        // the first load.
        tagDetails = new ArrayList<>();
        setupRecyclerView();
        // The bucket is the one newInstance stored in this fragment's arguments.
        bucketId = getArguments().getString("someBID");
        bucketName = getArguments().getString("BNAME");
        Log.e("BID ", bucketId);
        Log.e("BNAME ", bucketName);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // titleText and recyclerView are set in onCreateView, which the fragment lifecycle runs
        // before onResume.
        if (getUserVisibleHint()) {
            if (Constant.isNetworkConnected(getContext())) {
                Log.e("View pager ", "" + BucketListActivity.viewPager.getCurrentItem());
                callBucketListApi(bucketId);
                titleText.setText(bucketName);
            } else
                Toast.makeText(getContext(), "Internet Not Available!!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint is passed up as true whatever the argument, so getUserVisibleHint() stays true.
        // As a result onResume requests the list again on every resume that has a network
        // connection.
        super.setUserVisibleHint(true);
        // isVisible() needs the fragment to be added, to have a view and not to be hidden; only
        // then is the first-load flag set.
        if (this.isVisible() && isVisibleToUser && !_hasLoadedOnce) {
            _hasLoadedOnce = true;
        }
    }
}
