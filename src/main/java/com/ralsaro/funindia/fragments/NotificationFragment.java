/*
 * Shows the notifications returned for the user id in PreferenceHelper as a paged list, with an ad
 * row placed before every ninth entry of each page. The rows live in the static
 * MainActivity.notificationArrayList, so a list that is already loaded is shown again without a
 * network call. callNotificationFirstApi resets to page 1 and builds a new adapter with a
 * load-more listener. That listener raises pageNumber and calls callNotificationNextApi, which
 * adds a null loading row, requests the page, then swaps the row for the new entries.
 * Swipe-to-refresh goes back through callNotificationFirstApi.
 */
package com.ralsaro.funindia.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.activity.MainActivity;
import com.ralsaro.funindia.adapters.NotificationListAdapter;
import com.ralsaro.funindia.modelclasses.NotificationDetails;
import com.ralsaro.funindia.modelclasses.ResponseNotification;
import com.ralsaro.funindia.retrofit.APIClient;
import com.ralsaro.funindia.retrofit.APIInterface;
import com.ralsaro.funindia.utils.Constant;
import com.ralsaro.funindia.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationFragment extends Fragment implements View.OnClickListener {

    Toolbar toolbar;

    TextView toolbarLabel;

    RecyclerView recyclerView;

    SwipeRefreshLayout swipeRefreshLayout;

    ProgressDialog progressDialog;
    APIInterface apiInterface;
    PreferenceHelper preferenceHelper;

    /**
     * Holds the last page received by callNotificationNextApi after ad rows are added; it is
     * replaced on each page and never bound to the adapter itself.
     */
    List<NotificationDetails> notificationList;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Static, so all instances of this fragment share it; the next-page callbacks read it when the
     * response arrives, so they notify whichever adapter was set last.
     */
    private static NotificationListAdapter adapter;
    /**
     * Page number sent to the server as a string. callNotificationFirstApi resets it to 1, each
     * load-more raises it, and a failed next-page request lowers it again.
     */
    int pageNumber = 1;
    /**
     * Set to false when a next-page response has a status other than "1"; callNotificationFirstApi
     * sets it back to true. While false, load-more still raises pageNumber but sends no request.
     */
    boolean hasMoreData = true;

    /**
     * Starts hidden in onCreateView; loadBanner shows it when an ad loads and hides it again when
     * loading fails.
     */
    private AdView mAdView;


    /**
     * Inflates the layout and wires the toolbar and list, then picks what to show from the state
     * of the shared static list: null starts a first-page load, a non-empty list is shown again as
     * it is, and an empty list only shows a toast.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        preferenceHelper = PreferenceHelper.getInstance(getActivity());

        toolbar = view.findViewById(R.id.profileToolBar);
        toolbarLabel = toolbar.findViewById(R.id.tvBackLabel);

        recyclerView = view.findViewById(R.id.recyclerView);

        swipeRefreshLayout = view.findViewById(R.id.swRecyclerView);

        notificationList = new ArrayList<>();

        setupAdapter();

        toolbarLabel.setText(getString(R.string.notification));
        ImageView backArrow = toolbar.findViewById(R.id.backArrow);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Ads are initialised with the app id string resource, and the banner stays GONE here;
        // only loadBanner changes its visibility.
        MobileAds.initialize(getActivity(), getString(R.string.app_id));
        mAdView = view.findViewById(R.id.adView);
        mAdView.setVisibility(View.GONE);
        // Null means no first-page load has run yet, so page 1 is fetched behind a loading dialog.
        if (MainActivity.notificationArrayList == null) {
            Log.e(" null : ", " size 0 ");
            //show loading dialog
            callNotificationFirstApi();

        } else if (MainActivity.notificationArrayList != null && MainActivity.notificationArrayList.size() > 0) {
            Log.e("not null : ", "  " + MainActivity.notificationArrayList.size());

            // The new adapter wraps the same static list object, so later next-page results
            // appended to that list appear in this adapter.
            adapter = new NotificationListAdapter(MainActivity.notificationArrayList, getActivity());
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);

            adapter.setLoadMoreListener(new NotificationListAdapter.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Posting to the RecyclerView runs the request after the current pass, because
                    // callNotificationNextApi changes the adapter with notifyItemInserted right
                    // away.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.notificationArrayList.size();
                            // pageNumber starts at 1 in a new fragment, so on a reused list the
                            // first load-more asks for page 2.
                            pageNumber++;
                            if (hasMoreData) {
                                callNotificationNextApi();
                            }
                        }
                    });
                }
            });

        } else if (MainActivity.notificationArrayList != null && MainActivity.notificationArrayList.size() == 0) {
            // An empty list means an earlier load returned no entries; nothing is requested until
            // the user pulls to refresh.
            Toast.makeText(getContext(), "" + getResources().getString(R.string.nothing_to_show), Toast.LENGTH_SHORT).show();
        } else {
            callNotificationFirstApi();

        }

        //set on refresh listener for swipeRefresh layout
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // The refresh spinner is stopped at once in both branches, because
            // callNotificationFirstApi shows its own blocking dialog while it loads.
            @Override
            public void onRefresh() {
                if (Constant.isNetworkConnected(getContext())) {
                    callNotificationFirstApi();
                } else {
                    Toast.makeText(getContext(), "Internet not Available", Toast.LENGTH_SHORT).show();
                }
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        return view;
    }


    /**
     * Loads page 1 again behind a non-cancelable dialog. On success it rebuilds the adapter and
     * the load-more listener.
     */
    private void callNotificationFirstApi() {
        // Both resets come before the request, so a refresh ends any stop set by an earlier
        // next-page response and the request asks for page 1.
        pageNumber = 1;
        hasMoreData = true;
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();

        Log.e("In Call", "Method");
        // Replacing the static list with a new object lets a next-page request still in flight see
        // that its captured list is stale, so it only removes its own loading row.
        MainActivity.notificationArrayList = new ArrayList<>();
        apiInterface = APIClient.getClient().create(APIInterface.class);
        apiInterface.callNotificationMethod(
                preferenceHelper.getUserId(), pageNumber + "")
                .enqueue(new Callback<ResponseNotification>() {
                    @Override
                    public void onResponse(Call<ResponseNotification> call, Response<ResponseNotification> response) {

                        Log.e("ResponseFollowersList: ", new Gson().toJson(response.body()));

                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        //set response to the model
                        ResponseNotification notificationResponse = response.body();
                        // A null body returns after the dialog is dismissed, leaving the static
                        // field as the empty list set above while the old adapter stays on screen.
                        if (notificationResponse == null)
                            return;
                        String status = notificationResponse.getStatus();

                        MainActivity.notificationArrayList.clear();

                        // Status "1" is treated as success; any other status shows the server's
                        // msg as a toast.
                        if (status.equals("1")) {
                            // The server's list replaces the field and can be null, which the
                            // check below treats like an empty page.
                            MainActivity.notificationArrayList = notificationResponse.getNotifications();
                            Log.d("notification size ", (MainActivity.notificationArrayList == null ? 0 : MainActivity.notificationArrayList.size()) + "");

                            if (MainActivity.notificationArrayList != null && MainActivity.notificationArrayList.size() > 0) {
                                // insertAdEntries returns a new list, so the static field and the
                                // adapter hold the ad-expanded copy, not the server's list.
                                MainActivity.notificationArrayList = insertAdEntries(MainActivity.notificationArrayList);
                                adapter = new NotificationListAdapter(MainActivity.notificationArrayList, getActivity());
                                recyclerView.setHasFixedSize(true);
                                recyclerView.setAdapter(adapter);

                                adapter.setLoadMoreListener(new NotificationListAdapter.OnLoadMoreListener() {
                                    @Override
                                    public void onLoadMore() {
                                        recyclerView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                MainActivity.notificationArrayList.size();
                                                pageNumber++;
                                                if (hasMoreData) {
                                                    callNotificationNextApi();
                                                }
                                            }
                                        });
                                    }
                                });
                            } else {
                                Toast.makeText(getContext(), "" + getResources().getString(R.string.no_comments), Toast.LENGTH_SHORT).show();
                            }


                        } else {
                            Toast.makeText(getContext(), "" + notificationResponse.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseNotification> call, Throwable t) {
                        // A failed first load only logs and closes the dialog; the list stays as
                        // the empty list set before the request.
                        Log.e("ApiCall Failure: ", t.getMessage());

                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }

                });


    }

    /**
     * Fetches the page in pageNumber and shows it as the whole list, without ad rows and without a
     * load-more listener, so this list never asks for further pages.
     */
    private void callNotificationApi() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();

        Log.e("In Call", "Method");
        apiInterface = APIClient.getClient().create(APIInterface.class);
        apiInterface.callNotificationMethod(
                preferenceHelper.getUserId(), pageNumber + "")
                .enqueue(new Callback<ResponseNotification>() {
                    @Override
                    public void onResponse(Call<ResponseNotification> call, Response<ResponseNotification> response) {

                        Log.e("ResponseFollowersList: ", String.valueOf(response.body()));

                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        //set response to the model
                        ResponseNotification notificationResponse = response.body();
                        if (notificationResponse == null)
                            return;
                        String status = notificationResponse.getStatus();
                        Log.d("status ", status);

                        MainActivity.notificationArrayList.clear();

                        if (status.equals("1")) {

                            MainActivity.notificationArrayList = notificationResponse.getNotifications();


                            if (MainActivity.notificationArrayList != null && MainActivity.notificationArrayList.size() > 0) {

                                adapter = new NotificationListAdapter(MainActivity.notificationArrayList, getActivity());
                                recyclerView.setAdapter(adapter);

                            } else {
                                Toast.makeText(getActivity(), "" + getResources().getString(R.string.no_comments), Toast.LENGTH_SHORT).show();
                            }


                        } else {
                            Toast.makeText(getActivity(), "" + notificationResponse.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseNotification> call, Throwable t) {
                        Log.e("ApiCall Failure: ", t.getMessage());

                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }

                });


    }

    /**
     * Must run only after an adapter exists, since it notifies the static adapter right away; both
     * load-more listeners that call it are set after an adapter is created.
     */
    private void callNotificationNextApi() {

        Log.e("In Call next", "Method");

        // placeholder entry shows the loading row at the end of the list
        MainActivity.notificationArrayList.add(null);
        adapter.notifyItemInserted(MainActivity.notificationArrayList.size() - 1);
        // Captures the list object this request adds to, so each callback can tell whether
        // callNotificationFirstApi replaced the list in the meantime.
        final List<NotificationDetails> requestList = MainActivity.notificationArrayList;
        apiInterface = APIClient.getClient().create(APIInterface.class);
        apiInterface.callNotificationMethod(
                preferenceHelper.getUserId(), pageNumber + "")
                .enqueue(new Callback<ResponseNotification>() {
                    @Override
                    public void onResponse(Call<ResponseNotification> call, Response<ResponseNotification> response) {

                        Log.e("ResponseFollowersList: ", String.valueOf(response.body()));
                        // A refresh replaced the list meanwhile: drop this page's loading row only.
                        if (requestList != MainActivity.notificationArrayList) {
                            // remove(null) drops the first null in the old list, which is this
                            // request's loading row, and leaves the new list untouched.
                            requestList.remove(null);
                            adapter.notifyDataSetChanged();
                            return;
                        }

                        //set response to the model
                        ResponseNotification notificationResponse = response.body();
                        if (notificationResponse == null) {
                            // A null body drops the loading row without lowering pageNumber, so
                            // the next load-more asks for the page after this one.
                            MainActivity.notificationArrayList.remove(MainActivity.notificationArrayList.size() - 1);
                            adapter.notifyDataSetChanged();
                            return;
                        }

                        String status = notificationResponse.getStatus();

                        // remove the loading placeholder
                        MainActivity.notificationArrayList.remove(MainActivity.notificationArrayList.size() - 1);
                        Log.d("status ", status);

                        if (status.equals("1")) {

                            // Ad rows are placed by index within this page only: a page of 20
                            // entries becomes 22 rows, with ads before its 10th and 19th entries.
                            notificationList = notificationResponse.getNotifications();

                            if (notificationList != null && notificationList.size() > 0) {

                                notificationList = insertAdEntries(notificationList);

                                MainActivity.notificationArrayList.addAll(notificationList);
                                Log.e("Array List size ", MainActivity.notificationArrayList.size() + "");

                            } else {
                                // An empty success page only tells the adapter there is no more
                                // data; hasMoreData stays true.
                                adapter.setMoreDataAvailable(false);
                            }

                            adapter.notifyDataChanged();

                        } else {

                            // With hasMoreData false, later load-more calls raise pageNumber but
                            // send nothing until a refresh resets it.
                            hasMoreData = false;
                            adapter.notifyDataSetChanged();

                            // The response can arrive after the fragment is detached, when
                            // getActivity() is null and a toast cannot be built.
                            if (getActivity() != null)
                                Toast.makeText(getActivity(), "" + notificationResponse.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseNotification> call, Throwable t) {
                        Log.e("ApiCall Failure: ", t.getMessage());
                        if (requestList != MainActivity.notificationArrayList) {
                            requestList.remove(null);
                            adapter.notifyDataSetChanged();
                            return;
                        }

                        // Drop the loading row. The adapter stays loading (no retry while the network is
                        // down); a refresh starts again at page 1.
                        MainActivity.notificationArrayList.remove(MainActivity.notificationArrayList.size() - 1);
                        // Undoes the raise made by the load-more listener: if page 3 fails,
                        // pageNumber goes back to 2 and the next load-more sends 3 again.
                        pageNumber--;
                        adapter.notifyDataSetChanged();
                    }

                });


    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

        }
    }

    /**
     * Requests a default banner; the listener shows the view only after an ad has loaded and hides
     * it and logs the error code when loading fails.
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

            @Override
            public void onAdFailedToLoad(int errorCode) {

                mAdView.setVisibility(View.GONE);

                // Code to be executed when an ad request fails.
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

    /**
     * Sets only fixed size and a vertical LinearLayoutManager; an adapter is attached later, once
     * data has arrived.
     */
    private void setupAdapter() {

        recyclerView.setHasFixedSize(true);
        // use a linear layout manager
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Builds a new list in which an empty NotificationDetails of type 2 comes before each input
     * index 9, 18, 27 and so on, and every real entry is set to type 0 in place. For 10 entries
     * this gives 11 rows with the ad at row 9; an empty input gives an empty list.
     */
    ArrayList<NotificationDetails> insertAdEntries(List<NotificationDetails> notifications) {
        ArrayList<NotificationDetails> withAds = new ArrayList<>();

        for (int i = 0; i < notifications.size(); i++) {

            NotificationDetails adItem = new NotificationDetails();

            if (i % 9 == 0 && i != 0) {

                adItem.setType(2);
                withAds.add(adItem);

            }
            notifications.get(i).setType(0);
            withAds.add(notifications.get(i));
        }

        //ads added in every ninth position

        return withAds;
    }

    /**
     * Hides the activity's support action bar while this screen is resumed; onStop shows it again,
     * and both casts need an AppCompatActivity with a support action bar.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
    }

    @Override
    public void onStop() {
        super.onStop();

        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
    }

    /**
     * Hides the soft keyboard when the fragment becomes visible. The catch logs the
     * NullPointerException thrown when this runs before the view exists or while no view has
     * focus.
     */
    @Override
    public void setUserVisibleHint(boolean isFragmentVisible) {
        super.setUserVisibleHint(isFragmentVisible);

        if (isFragmentVisible) {
            try {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getView().getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {
                Log.e("BucketFragment", "setUserVisibleHint: ", e);
            }

        }
    }
}
