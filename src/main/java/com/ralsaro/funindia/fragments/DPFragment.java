/*
 * Loads pages of DpStatus items from the API into a vertical view pager. It starts with page 1
 * when the view is created and fetches the next page when the user keeps dragging at the last
 * item. callDPFirstApi replaces DpArrayList with the first page and sets a new adapter built from
 * it. callDPNextApi appends later pages to DpArrayList and notifies that adapter. The page
 * listener and the callbacks share currentPage, counterPageScroll and isLastPageSwiped, so that
 * only one next-page request runs at a time.
 */
package com.ralsaro.funindia.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.adapters.VerticleViewPagerAdapter;
import com.ralsaro.funindia.modelclasses.DpStatus;
import com.ralsaro.funindia.modelclasses.ResponseDpStatus;
import com.ralsaro.funindia.retrofit.APIClient;
import com.ralsaro.funindia.retrofit.APIInterface;
import com.ralsaro.funindia.utils.PreferenceHelper;
import com.ralsaro.funindia.widget.MyVerticalViewPager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DPFragment extends Fragment {
    APIInterface apiInterface;
    private ProgressDialog pDialog;
    MyVerticalViewPager viewPager;
    VerticleViewPagerAdapter pagerAdapter;
    /**
     * The page number is sent as a string. The first-page call resets it to 1, and the page
     * listener raises it by one before each next-page call.
     */
    int currentPage = 1;
    ProgressBar progressBar;
    /**
     * DpArrayList holds every page loaded so far; arrayList holds only the latest next page.
     */
    private List<DpStatus> arrayList, DpArrayList;
    /**
     * Counts consecutive scroll callbacks that report the last item at rest. Any other callback
     * resets it to 0.
     */
    private int counterPageScroll;
    /**
     * True while a next-page request is in flight. Both callbacks of callDPNextApi set it back to
     * false.
     */
    private boolean isLastPageSwiped;

    private void callDPFirstApi() {
        progressBar.setVisibility(View.VISIBLE);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        PreferenceHelper.getInstance(getActivity());
        currentPage = 1;
        Call<ResponseDpStatus> call = apiInterface.callDPListMethod(currentPage + "");
        call.enqueue(new Callback<ResponseDpStatus>() {
            @Override
            public void onResponse(Call<ResponseDpStatus> call, Response<ResponseDpStatus> response) {
                Log.e("Response AllPosts : ", new Gson().toJson(response.body()));
                progressBar.setVisibility(View.GONE);
                // A missing body or a detached fragment ends the callback after the progress bar
                // is hidden, and the pager stays as it was.
                if (response.body() == null) {
                    return;
                }
                if (getActivity() == null) {
                    return;
                }
                DpArrayList.clear();
                ResponseDpStatus responseDpStatus = response.body();
                // Only status "1" replaces the list. An empty first page shows a toast and sets no
                // adapter.
                if (responseDpStatus.getStatus().equals("1")) {
                    DpArrayList = responseDpStatus.getData();
                    Log.e("Array size ", "" + DpArrayList.size());
                    if (DpArrayList.size() > 0) {
                        pagerAdapter = new VerticleViewPagerAdapter(getActivity(), DpArrayList);
                        viewPager.setAdapter(pagerAdapter);
                    } else {
                        Toast.makeText(getActivity(), "Nothing To Show!!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "" + responseDpStatus.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseDpStatus> call, Throwable t) {
                Log.e("Response AllPosts: ", t.getMessage());
                progressBar.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Requests currentPage, which the page listener has already raised. The progress bar the
     * listener shows is hidden by either callback.
     */
    private void callDPNextApi() {
        Log.e("Current page **********", "" + currentPage);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ResponseDpStatus> call = apiInterface.callDPListMethod(currentPage + "");
        call.enqueue(new Callback<ResponseDpStatus>() {
            @Override
            public void onResponse(Call<ResponseDpStatus> call, Response<ResponseDpStatus> response) {

                Log.e("Response next Posts : ", new Gson().toJson(response.body()));
                // Cleared before the body check, so even a missing body lets the next drag at the
                // end send another request.
                isLastPageSwiped = false;
                progressBar.setVisibility(View.GONE);
                ResponseDpStatus responseDpStatus = response.body();
                if (responseDpStatus == null) {
                    return;
                }
                if (responseDpStatus.getStatus().equals("1")) {
                    arrayList = responseDpStatus.getData();
                    // Items are appended after the ones already loaded, so the positions of pages
                    // already shown do not move.
                    if (arrayList.size() > 0)
                        DpArrayList.addAll(arrayList);
                }
                pagerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<ResponseDpStatus> call, Throwable t) {
                Log.e("Response AllPosts: ", t.getMessage());
                pagerAdapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
                isLastPageSwiped = false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dp, container, false);
        viewPager = view.findViewById(R.id.view_pager);
        // Created before callDPFirstApi so that the page listener and the first callback's clear()
        // have a list before any reply arrives.
        DpArrayList = new ArrayList<>();
        arrayList = new ArrayList<>();
        progressBar = view.findViewById(R.id.lyt_image_loader_progress_bar);
        callDPFirstApi();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.e("Pos ", position + " Array " + DpArrayList.size());
                // Example with 5 items: at position 4 and offset 0, the first callback only raises
                // counterPageScroll from 0 to 1. The next such callback finds it non-zero, sets
                // the flag, moves currentPage from 1 to 2 and requests page 2. With an empty list
                // the last index is -1, so no next page is requested until the first page has
                // items.
                if (position == DpArrayList.size() - 1 && positionOffset == 0f && !isLastPageSwiped) {
                    if (counterPageScroll != 0) {
                        isLastPageSwiped = true;
                        currentPage++;
                        if (isLastPageSwiped)
                            callDPNextApi();
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    counterPageScroll++;
                } else {
                    counterPageScroll = 0;
                }

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return view;
    }

}
