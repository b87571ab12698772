/*
 * Lists the top profiles for the tag in TagMainActivity.TAG_ID, loading them from the server a
 * page at a time with the stored user id. onCreateView starts the first request when a network is
 * present. callTopProfileFirstApi resets paging, inserts ad slots through insertAdSlots and builds
 * the adapter, whose load-more listener then drives callTopProfileNextApi for each further page.
 * userArrayList, pageNumber and canLoadMore are shared by these callbacks, and the next-page path
 * needs the adapter that the first page created. The banner AdView starts hidden and is made
 * visible only by loadBanner's listener once an ad loads.
 */
package com.ralsaro.funindia.fragments;

import android.annotation.SuppressLint;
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.activity.TagMainActivity;
import com.ralsaro.funindia.adapters.TopProfileAdapter;
import com.ralsaro.funindia.modelclasses.ResponseTopProfile;
import com.ralsaro.funindia.modelclasses.UserDetail;
import com.ralsaro.funindia.retrofit.APIClient;
import com.ralsaro.funindia.retrofit.APIInterface;
import com.ralsaro.funindia.utils.Constant;
import com.ralsaro.funindia.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopProfileTagFragment extends Fragment implements View.OnClickListener {

    RecyclerView recyclerView;
    APIInterface apiInterface;
    private RecyclerView.LayoutManager layoutManager;
    private TopProfileAdapter adapter;
    /**
     * Rows the adapter is built from after the first page; each later page is appended here, and a
     * trailing null stands for a page still in flight.
     */
    private List<UserDetail> userArrayList;
    /**
     * The latest next page after ad slots were added; it is used only while merging it into
     * userArrayList.
     */
    List<UserDetail> nextPageDetails;

    private AdView mAdView;
    /**
     * Page sent by the next request: set to 1 by the first-page call, raised before each next-page
     * request and lowered again when that request fails or returns no body, so the same page is
     * asked for again.
     */
    int pageNumber = 1;
    /**
     * Turned off once a next-page reply has a status other than "1"; callTopProfileFirstApi turns
     * it back on. While off, load-more callbacks still raise pageNumber but send no request.
     */
    boolean canLoadMore = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Starts empty so that the first-page reply can clear it before anything has loaded.
        userArrayList = new ArrayList<>();

        MobileAds.initialize(getActivity(),
                getString(R.string.app_id));

        // The banner stays hidden until an ad has loaded.
        mAdView = view.findViewById(R.id.adView);
        mAdView.setVisibility(View.GONE);

        // With no connection no request is sent, so the list stays empty until the view is created
        // again.
        if (Constant.isNetworkConnected(getContext())) {
            callTopProfileFirstApi();
        } else {
            Toast.makeText(getContext(), "Internet not Available", Toast.LENGTH_SHORT).show();
        }

        return view;

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

        }
    }


    @SuppressLint("RestrictedApi")
    @Override
    public void onResume() {
        super.onResume();
        // The button is a static field of TagMainActivity, so it is reached without a reference to
        // the activity and is hidden again on every resume.
        TagMainActivity.fab.setVisibility(View.GONE);
    }

    /**
     * Requests the current pageNumber and replaces the list with the reply; unlike
     * callTopProfileFirstApi it adds no ad slots and sets no load-more listener.
     */
    private void callTopProfileApi(){
        apiInterface = APIClient.getClient().create(APIInterface.class);
        PreferenceHelper helper = PreferenceHelper.getInstance(getActivity());

        Call<ResponseTopProfile> topProfileCall = apiInterface.callTopProfileMethod(helper.getUserId(),TagMainActivity.TAG_ID,""+pageNumber);
        topProfileCall.enqueue(new Callback<ResponseTopProfile>() {
            @Override
            public void onFailure(Call<ResponseTopProfile> call, Throwable t) {
                Log.e("Response AllPosts: ", t.getMessage());
            }

            @Override
            public void onResponse(Call<ResponseTopProfile> call, Response<ResponseTopProfile> response) {
                Log.e("Response AllPosts : ", new Gson().toJson(response.body()));
                userArrayList.clear();

                ResponseTopProfile responseTopProfile = response.body();
                if (responseTopProfile == null) {
                    return;
                }
                String status = responseTopProfile.getStatus();
                // Status "1" is the success case; any other status shows the server's message in a
                // toast.
                if (status.equals("1")) {
                    userArrayList = responseTopProfile.getUserDetails();
                    if (userArrayList != null && userArrayList.size() > 0) {
                        adapter = new TopProfileAdapter(userArrayList, getContext());
                        recyclerView.setAdapter(adapter);
                        recyclerView.setHasFixedSize(true);
                    } else {
                        Toast.makeText(getActivity(), "Nothing To Show!!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "" + responseTopProfile.getMsg(), Toast.LENGTH_SHORT).show();


                }
            }
        });


    }

    // Marks items as regular entries and inserts an ad slot (type 2) before every tenth item.
    ArrayList<UserDetail> insertAdSlots(List<UserDetail> nextPageDetails){
        ArrayList<UserDetail> listOfInitialPageDetails = new ArrayList<>();

        for (int y = 0; y < nextPageDetails.size(); y++){
            UserDetail obj = new UserDetail();
            // y counts within this page only, so 25 items get slots before items 10 and 20, giving
            // 27 rows; 10 or fewer items get no slot, and an empty page returns an empty list.
            if(y % 10 == 0 && y != 0){
                obj.setType(2);
                listOfInitialPageDetails.add(obj);

            }

            // The incoming objects are changed in place to type 0 as well as being added to the
            // new list.
            nextPageDetails.get(y).setType(0);
            listOfInitialPageDetails.add(nextPageDetails.get(y));

        }
        return listOfInitialPageDetails;
    }
    private void callTopProfileFirstApi(){
        // Resetting both paging fields lets a fresh first load start paging again after an earlier
        // non-success reply turned canLoadMore off.
        pageNumber = 1;
        canLoadMore = true;

        apiInterface = APIClient.getClient().create(APIInterface.class);
        PreferenceHelper helper = PreferenceHelper.getInstance(getActivity());

        Call<ResponseTopProfile> topProfileCall = apiInterface.callTopProfileMethod(helper.getUserId(),TagMainActivity.TAG_ID,""+pageNumber);
        topProfileCall.enqueue(new Callback<ResponseTopProfile>() {
            @Override
            public void onFailure(Call<ResponseTopProfile> call, Throwable t) {
                Log.e("Response AllPosts: ", t.getMessage());
            }

            @Override
            public void onResponse(Call<ResponseTopProfile> call, Response<ResponseTopProfile> response) {
                Log.e("Response AllPosts : ", new Gson().toJson(response.body()));
                // The old list is cleared before the body is checked, so a null body leaves the
                // list empty.
                userArrayList.clear();

                ResponseTopProfile responseTopProfile = response.body();
                if (responseTopProfile == null) {
                    return;
                }
                String status = responseTopProfile.getStatus();
                if (status.equals("1")) {
                    userArrayList = responseTopProfile.getUserDetails();
                    if (userArrayList != null && userArrayList.size() > 0) {

                        // From here on userArrayList is the list with ad slots; the adapter is
                        // built from it and later pages are appended to it.
                        userArrayList = insertAdSlots(userArrayList);
                        adapter = new TopProfileAdapter(userArrayList, getActivity());
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setAdapter(adapter);
                        // The listener is attached only after a non-empty first page, so an empty
                        // or failed first load never leads to next-page requests.
                        adapter.setLoadMoreListener(new TopProfileAdapter.OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                // The next-page work runs on a later pass of the main thread
                                // rather than inside the adapter's own callback.
                                recyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        int start = userArrayList.size();
                                        pageNumber++;

                                        if (canLoadMore) {
                                            callTopProfileNextApi();
                                        }


                                    }
                                });
                            }
                        });
                    } else {
                        Toast.makeText(getActivity(), "Nothing To Show!!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "" + responseTopProfile.getMsg(), Toast.LENGTH_SHORT).show();


                }
            }
        });
    }


    /**
     * Reached only from the adapter's load-more listener, so the adapter and userArrayList from
     * callTopProfileFirstApi already exist.
     */
    private void callTopProfileNextApi(){
        // A null entry shows the loading row until the next page arrives.
        userArrayList.add(null);
        // The placeholder is always the last element, which is why each reply path below removes
        // index size - 1.
        adapter.notifyItemInserted(userArrayList.size() - 1);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        PreferenceHelper helper = PreferenceHelper.getInstance(getActivity());

        Call<ResponseTopProfile> topProfileCall = apiInterface.callTopProfileMethod(helper.getUserId(),TagMainActivity.TAG_ID,""+pageNumber);
        topProfileCall.enqueue(new Callback<ResponseTopProfile>() {
            @Override
            public void onFailure(Call<ResponseTopProfile> call, Throwable t) {
                Log.e("Response AllPosts: ", t.getMessage());
                userArrayList.remove(userArrayList.size() - 1);
                // Lowering the page lets the next load-more ask for it again: a failed page 3 goes
                // back to 2, and the next callback raises it to 3.
                pageNumber--;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onResponse(Call<ResponseTopProfile> call, Response<ResponseTopProfile> response) {
                Log.e("Response AllPosts : ", new Gson().toJson(response.body()));
                ResponseTopProfile responseTopProfile = response.body();
                if (responseTopProfile == null) {
                    userArrayList.remove(userArrayList.size() - 1);
                    pageNumber--;
                    adapter.notifyDataSetChanged();
                    return;
                }
                String status = responseTopProfile.getStatus();
                // The placeholder is removed before the status check, so it is gone on both the
                // success and the non-success branch.
                userArrayList.remove(userArrayList.size() - 1);

                if (status.equals("1")) {
                    nextPageDetails = responseTopProfile.getUserDetails();
                    if (nextPageDetails != null && nextPageDetails.size() > 0) {

                        // Ad slot positions restart for each page, so a 12-item page gets one slot
                        // before its eleventh item, however many rows are already loaded.
                        nextPageDetails = insertAdSlots(nextPageDetails);

                        userArrayList.addAll(nextPageDetails);
                        Log.e("Array List size ", "" + userArrayList.size());
                    } else {
                        // An empty successful page tells the adapter there is no more data, while
                        // canLoadMore stays on.
                        adapter.setMoreDataAvailable(false);
                    }
                    adapter.notifyDataChanged();

                } else {
                    canLoadMore = false;
                    adapter.notifyDataSetChanged();
                }

            }
        });


    }

    /**
     * Builds a default ad request and loads it into the banner; the listener then shows or hides
     * the banner according to the outcome.
     */
    private void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mAdView.loadAd(adRequest);


        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                mAdView.setVisibility(View.VISIBLE);

            }

            // A failed load hides the banner again, so a banner shown by an earlier ad disappears.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                mAdView.setVisibility(View.GONE);
                Log.e("Failed ", "To load" + errorCode);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
            }
        });
    }
}
