/*
 * Shows the logged-in user's notifications in a paged list, with a banner ad above or below it.
 * Each resume checks login and network, then loads page 1 and builds a new adapter over the
 * result. The adapter's load-more callback raises pageNumber and fetches the next page, which is
 * appended to the same notifications list given to that adapter. While a next page is loading, a
 * null entry at the end of the list acts as the loading row, and it is removed when the response
 * or failure arrives. Every fetched page passes through insertAdItems before it reaches the list.
 * Logged-out users get a dialog instead.
 */
package com.ralsaro.funindia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.ralsaro.funindia.R;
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
import retrofit2.Response;

public class NotificationActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Given to the adapter when page 1 loads. Later pages and the null loading row are appended to
     * it. Each successful non-empty first-page load swaps in a new list object, so the field and
     * the current adapter's list must always be swapped together.
     */
    List<NotificationDetails> notifications;
    /**
     * Raised by each load-more; callNotificationFirstApi starts it again at 1.
     */
    int pageNumber = 1;
    private AdView mAdView;
    Toolbar toolbar;

    TextView backLabel;
    RecyclerView recyclerView;
    /**
     * Set once in setupAdapter. Adapters come and go, but this layout manager stays.
     */
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Held by this instance of the activity only. Each successful
     * first-page load replaces it.
     */
    private NotificationListAdapter adapter;
    /**
     * Holds only the latest next page, after ad items are inserted. Its entries are then copied
     * onto the end of notifications.
     */
    private List<NotificationDetails> arrayList;
    APIInterface apiInterface;
    PreferenceHelper preferenceHelper;
    /**
     * Replaced by each first-page call. The callbacks check isShowing before dismissing it.
     */
    ProgressDialog progressDialog;


    /**
     * Loads page 1 and builds a fresh adapter from it. Runs on every resume while logged
     * in. The dialog cannot be cancelled, so the screen stays blocked until a response or failure
     * arrives.
     */
    private void callNotificationFirstApi() {
        pageNumber = 1;
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();

        Log.e("In Call", "Method");
        // A new service instance is created on every call. The page number goes to the server as a
        // string, with the user id taken from preferences.
        apiInterface = APIClient.getClient().create(APIInterface.class);
          Call<ResponseNotification> call = apiInterface.callNotificationMethod(
                preferenceHelper.getUserId(), "" + pageNumber);

        call.enqueue(new retrofit2.Callback<ResponseNotification>() {
            @Override
            public void onResponse(Call<ResponseNotification> call, Response<ResponseNotification> response) {
                if (progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
                // With Retrofit, an unsuccessful HTTP response has a null body. In that case only
                // the dialog is closed, and the list and adapter stay as they were.
                if (response.body() == null) {
                    return;
                }
                Log.e("ResponseFollowersList: ", response.body().toString());

                ResponseNotification result = response.body();

                String status = result.getStatus();
                Log.d("status ", status);

                // The list is cleared even when status isn't "1", so an error response leaves an
                // empty list. On "1" the field is replaced by the server's list, or by an empty
                // list when the server sends none.
                notifications.clear();
                // The current adapter was built over the list that was just cleared, so it is told
                // before the field is pointed at a new list.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (status.equals("1")) {
                    notifications = result.getNotifications();
                    if (notifications == null) {
                        notifications = new ArrayList<>();
                    }
                    // Only a non-empty page creates a new adapter. On an empty page, the old
                    // adapter, if any, stays attached over the now-cleared list, so the screen
                    // shows nothing but the toast.
                    if (notifications.size() > 0)
                    {
                        // Example: 25 items from the server get ad entries before indexes 10 and
                        // 20, giving 27 entries.
                        notifications = insertAdItems(notifications);
                        adapter = new NotificationListAdapter(notifications, NotificationActivity.this);

                        recyclerView.setHasFixedSize(true);
                        recyclerView.setAdapter(adapter);
                        adapter.setLoadMoreListener(new NotificationListAdapter.OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                // Posting queues the fetch to run on the main thread after the
                                // adapter's callback returns, instead of inside it.
                                recyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifications.size();
                                        // The page counter is raised before the request. A failed
                                        // next-page request lowers it again.
                                        pageNumber = pageNumber + 1;
                                        callNotificationNextApi();
                                    }
                                });
                            }
                        });

                    } else {
                        Toast.makeText(NotificationActivity.this, "" + getResources().getString(R.string.no_comments), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(NotificationActivity.this, "" + result.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseNotification> call, Throwable t) {
                Log.e("ApiCall Failure: ", t.getMessage());
                if (progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
            }
        });
    }


    /**
     * Must only run after a first-page load has built the adapter, because it uses adapter
     * directly. Its only caller is the load-more listener set up there.
     */
    private void callNotificationNextApi() {
        Log.e("In Call", "Method");

        // Placeholder item shown as a loading row while the next page loads
        notifications.add(null);
        // The null entry is the last item, so its index is size minus one.
        adapter.notifyItemInserted(notifications.size() - 1);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ResponseNotification> call = apiInterface.callNotificationMethod(
                preferenceHelper.getUserId(), "" + pageNumber);

        call.enqueue(new retrofit2.Callback<ResponseNotification>() {
            @Override
            public void onResponse(Call<ResponseNotification> call, Response<ResponseNotification> response) {
                // Removes the null loading row from the end before any new items are appended, so
                // they follow the last real entry. The placeholder is also removed on failure.
                notifications.remove(notifications.size() - 1);
                // When the body is null, the whole list is refreshed and pageNumber stays raised.
                if (response.body() == null) {
                    adapter.notifyDataSetChanged();
                    return;
                }
                Log.e("ResponseFollowersList: ", response.body().toString());
                ResponseNotification result = response.body();

                String status = result.getStatus();
                Log.d("status ", status);

                if (status.equals("1")) {
                    arrayList = result.getNotifications();
                    // A null or empty page tells the adapter that no more data is available.
                    if (arrayList != null && arrayList.size() > 0) {
                        // Ad placement restarts for each page, because the indexes count from 0
                        // within this page. A 10-item page gets no ad, while a 15-item page gets
                        // one before its eleventh item.
                        arrayList = insertAdItems(arrayList);
                        notifications.addAll(arrayList);

                    } else {
                        adapter.setMoreDataAvailable(false);
                    }
                    adapter.notifyDataChanged();
                } else {
                    // When the status is not "1", the placeholder is already gone. The list is
                    // refreshed and the server's message is shown, while pageNumber stays raised.
                    adapter.notifyDataSetChanged();
                    Toast.makeText(NotificationActivity.this, "" + result.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ResponseNotification> call, Throwable t) {
                Log.e("ApiCall Failure: ", t.getMessage());
                notifications.remove(notifications.size() - 1);
                // Stepping the counter back makes the next load-more ask for the same page again.
                pageNumber = pageNumber - 1;
                adapter.notifyDataSetChanged();

            }
        });
    }


    /**
     * The view starts GONE (see onCreate) and becomes visible only after an ad loads. A failed
     * load hides it again and logs the error code.
     */
    private void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded()
            {
                mAdView.setVisibility(View.VISIBLE);
            }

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
     * Only the layout manager is set here. The adapter is attached later, when page 1 arrives.
     */
    private void setupAdapter() {

        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }


    /**
     * Not cancellable, so the user must choose. Both buttons finish this screen; only "yes" opens
     * LanguageActivity.
     */
    public void LoginAppDialog()
    {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.login_title);
        alertDialogBuilder.setIcon(R.drawable.app_logo);
        alertDialogBuilder.setMessage(getResources().getString(R.string.login_msg)).setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Activity activity = NotificationActivity.this;
                        activity.startActivity(new Intent(activity, LanguageActivity.class));
                        finish();
                    }
                })

                .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        finish();

                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    // Copies the items and inserts an ad item (type 2) before every tenth entry
    ArrayList<NotificationDetails> insertAdItems(List<NotificationDetails> mPosts) {
        ArrayList<NotificationDetails> newPostsList = new ArrayList<NotificationDetails>();
        for (int i = 0; i < mPosts.size(); i++) {

            NotificationDetails adItem = new NotificationDetails();
            // The index i runs from 0 to size minus 1. An ad is added when i is 10, 20 and so on,
            // so the first ten items come first, then an ad, then item 10.
            if (i % 10 == 0 && i != 0) {
                adItem.setType(2);
                newPostsList.add(adItem);
            }
            mPosts.get(i).setType(0);
            newPostsList.add(mPosts.get(i));
        }
        return newPostsList;
    }

    @Override
    public void onBackPressed() {
        // Every back press, including the toolbar arrow that calls this method, starts
        // MainActivity and then finishes this screen.
        super.onBackPressed();
        startActivity(new Intent(NotificationActivity.this,MainActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_list);

        preferenceHelper = PreferenceHelper.getInstance(this);
        toolbar = findViewById(R.id.profileToolBar);
        backLabel = toolbar.findViewById(R.id.tvBackLabel);
        recyclerView = findViewById(R.id.recyclerView);

        // Both lists must be non-null before the first response arrives, because onResponse clears
        // notifications right away.
        notifications = new ArrayList<>();
        arrayList = new ArrayList<>();
        setupAdapter();

        backLabel.setText(getString(R.string.notification));
        ImageView backButton = toolbar.findViewById(R.id.backArrow);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The ads SDK is initialised with the app id from resources before the banner is
        // requested.
        MobileAds.initialize(this, getString(R.string.app_id));
        mAdView = findViewById(R.id.adView);
        mAdView.setVisibility(View.GONE);
        loadBanner();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreate and on every return to the screen. Each time, page 1 is
        // reloaded, or a logged-out user sees the login dialog again.
        if (preferenceHelper.getIsLogin())
        {
            if (Constant.isNetworkConnected(this)) {
                callNotificationFirstApi();
            } else {
                Toast.makeText(this, "" + getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            LoginAppDialog();
        }
    }

    @Override
    public void onClick(View view) {
        // There are no cases, so any click sent here does nothing.
        switch (view.getId()) {


        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }


}
