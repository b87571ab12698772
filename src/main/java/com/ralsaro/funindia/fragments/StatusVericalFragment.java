/*
 * Shows statuses one per page in a vertical pager and loads the next server page when the user
 * settles on the last item. callStatusFirstApi fills statuses and creates the pager adapter over
 * that list. callStatusNextApi adds to the same list and notifies the adapter. A page-change
 * listener starts each next request. It uses isLastPageSwiped to block overlapping requests until
 * a reply or failure clears it, and counterPageScroll to ignore the very first qualifying scroll
 * callback. Both lists must exist before the first request, which onCreateView ensures.
 */
package com.ralsaro.funindia.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.ralsaro.funindia.adapters.ViewPagerAdapter;
import com.ralsaro.funindia.modelclasses.DpStatus;
import com.ralsaro.funindia.modelclasses.ResponseDpStatus;
import com.ralsaro.funindia.retrofit.APIClient;
import com.ralsaro.funindia.retrofit.APIInterface;
import com.ralsaro.funindia.widget.MyVerticalViewPager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StatusVericalFragment extends Fragment {

    MyVerticalViewPager verticalViewPager;
    APIInterface apiInterface;
    ViewPagerAdapter viewPagerAdapter;
    /**
     * statuses is the list the pager adapter is built on, so it is always added to and never
     * replaced. newStatuses only holds the latest response page.
     */
    List<DpStatus> statuses, newStatuses;
    ProgressBar loadingBar;
    int pageNumber = 1;
    /**
     * Set to 1 by any scroll callback that is not a settled last-page callback. It stays 0 only
     * before the first such callback.
     */
    private int counterPageScroll;
    /**
     * True while a next-page request is in flight. Cleared in every callStatusNextApi callback
     * path.
     */
    private boolean isLastPageSwiped;

    private void callStatusFirstApi() {
        // The loading bar stays visible until onResponse or onFailure hides it.
        loadingBar.setVisibility(View.VISIBLE);
        Log.e("In Call", "Method");
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ResponseDpStatus> call = apiInterface.callAllStatusMethod("" + pageNumber);
        call.enqueue(new Callback<ResponseDpStatus>() {
            @Override
            public void onResponse(Call<ResponseDpStatus> call, Response<ResponseDpStatus> response) {
                Log.e("ResponseFollowersList: ", new Gson().toJson(response.body()));
                loadingBar.setVisibility(View.GONE);
                ResponseDpStatus statusResponse = response.body();
                if (statusResponse == null) {
                    return;
                }
                if (getContext() == null) {
                    return;
                }
                String status = statusResponse.getStatus();
                Log.d("status ", status);
                Toast toast;
                if (status.equals("1")) {
                    // Items are copied one by one into statuses rather than replacing the list, so
                    // the adapter keeps pointing at the same list.
                    newStatuses = statusResponse.getData();
                    if (newStatuses != null && newStatuses.size() > 0) {
                        for (int i = 0; i < newStatuses.size(); i++) {
                            statuses.add(newStatuses.get(i));
                        }
                        // The adapter is created only after a non-empty first page. The listener
                        // can only match a last index once statuses has items, so
                        // callStatusNextApi never runs without an adapter.
                        viewPagerAdapter = new ViewPagerAdapter(getActivity(), statuses);
                        verticalViewPager.setAdapter(viewPagerAdapter);
                    } else {
                        toast = Toast.makeText(getContext(), "" + getResources().getString(R.string.no_comments), Toast.LENGTH_SHORT);
                        toast.show();
                    }
                } else {
                    toast = Toast.makeText(getContext(), "" + statusResponse.getMsg(), Toast.LENGTH_SHORT);
                    toast.show();
                }
            }

            @Override
            public void onFailure(Call<ResponseDpStatus> call, Throwable t) {
                Log.e("ApiCall Failure: ", t.getMessage());
                loadingBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * pageNumber has already been advanced by the page-change listener before this runs.
     */
    private void callStatusNextApi() {
        loadingBar.setVisibility(View.VISIBLE);
        Log.e("In Call", "Method");
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ResponseDpStatus> call = apiInterface.callAllStatusMethod("" + pageNumber);
        call.enqueue(new Callback<ResponseDpStatus>() {
            @Override
            public void onResponse(Call<ResponseDpStatus> call, Response<ResponseDpStatus> response) {
                Log.e("ResponseFollowersList: ", new Gson().toJson(response.body()));
                loadingBar.setVisibility(View.GONE);
                ResponseDpStatus statusResponse = response.body();
                if (statusResponse == null) {
                    // Clearing the flag lets a later settle on the last page try again, with
                    // pageNumber moved on once more.
                    isLastPageSwiped = false;
                    return;
                }
                String status = statusResponse.getStatus();
                Log.d("status ", status);
                isLastPageSwiped = false;
                if (getContext() == null) {
                    return;
                }
                Toast toast;
                if (status.equals("1")) {
                    newStatuses = statusResponse.getData();
                    if (newStatuses != null && newStatuses.size() > 0) {
                        for (int i = 0; i < newStatuses.size(); i++) {
                            statuses.add(newStatuses.get(i));
                        }
                        // Tells the pager the list grew, so the new items become reachable by
                        // swiping.
                        viewPagerAdapter.notifyDataSetChanged();
                    } else {
                        // An empty page does not stop paging. Each later settle on the last item
                        // asks for the next page number.
                        toast = Toast.makeText(getContext(), "" + getResources().getString(R.string.no_comments), Toast.LENGTH_SHORT);
                        toast.show();
                    }
                } else {
                    toast = Toast.makeText(getContext(), "" + statusResponse.getMsg(), Toast.LENGTH_SHORT);
                    toast.show();
                }
            }

            @Override
            public void onFailure(Call<ResponseDpStatus> call, Throwable t) {
                Log.e("ApiCall Failure: ", t.getMessage());
                loadingBar.setVisibility(View.GONE);
                // Failure also clears the flag, so another swipe can start a new request.
                isLastPageSwiped = false;
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_status, container, false);
        verticalViewPager = view.findViewById(R.id.vertical_viewpager);
        loadingBar = view.findViewById(R.id.lyt_image_loader_progress_bar);

        // Created before the request because the first callback adds to statuses.
        statuses = new ArrayList<>();
        newStatuses = new ArrayList<>();
// call api
        callStatusFirstApi();

        verticalViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Matches only when the pager sits exactly on the last item (offset 0) and no
                // request is running. With an empty list the last index is -1, so nothing matches.
                // Example: with 10 items, scrolling from index 8 sets the counter to 1, and
                // settling on index 9 then requests page 2.
                if (position == statuses.size() - 1 && positionOffset == 0 && !isLastPageSwiped) {
                    if (counterPageScroll != 0) {
                        isLastPageSwiped = true;
                        ++pageNumber;
                        if (isLastPageSwiped) {
                            Log.e("call api  ", "currentPage " + pageNumber);
                            callStatusNextApi();
                        }
                    }
                    counterPageScroll++;
                } else {
                    // Any callback away from the settled last item resets the counter to 1, so the
                    // next settle on the last item triggers a request.
                    counterPageScroll = 1;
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
