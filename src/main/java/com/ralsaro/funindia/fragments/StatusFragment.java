/*
 * Shows a paged list of status items in a RecyclerView, loading them from the status endpoint one
 * page at a time. onCreateView sets up a linear layout and then calls callStatusFirstApi, which
 * loads page 1 behind a blocking progress dialog and creates the adapter. The adapter's load-more
 * callback advances pageNumber and calls callStatusNextApi while hasMorePages is true. Both calls
 * share the statuses list the adapter displays. Next-page calls add a null placeholder to that
 * list and remove it when the reply or failure arrives.
 */
package com.ralsaro.funindia.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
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
import com.ralsaro.funindia.adapters.StatusAdapter;
import com.ralsaro.funindia.modelclasses.DpStatus;
import com.ralsaro.funindia.modelclasses.ResponseDpStatus;
import com.ralsaro.funindia.retrofit.APIClient;
import com.ralsaro.funindia.retrofit.APIInterface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StatusFragment extends Fragment {

    RecyclerView recyclerView;
    APIInterface apiInterface;
    StatusAdapter statusAdapter;
    ProgressDialog progressDialog;
    /**
     * After the first page loads, statuses is the same list the response returned and the adapter
     * holds, so later pages and the placeholder are added to it in place.
     */
    List<DpStatus> statuses, nextStatuses;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * One-based page sent to the server, raised by one before each next-page request.
     */
    int pageNumber = 1;
    /**
     * Cleared only when a next-page reply has a status other than "1"; the load-more callback
     * checks it before calling callStatusNextApi.
     */
    boolean hasMorePages = true;

    /**
     * The dialog cannot be cancelled, so the screen stays blocked until onResponse or onFailure
     * dismisses it.
     */
    private void callStatusFirstApi() {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Log.e("In Call", "Method");
        statuses = new ArrayList<>();
        apiInterface = APIClient.getClient().create(APIInterface.class);
        // The page number is sent as text, so page 1 becomes "1".
        Call<ResponseDpStatus> call = apiInterface.callAllStatusMethod("" + pageNumber);
        call.enqueue(new Callback<ResponseDpStatus>() {
            @Override
            public void onResponse(Call<ResponseDpStatus> call, Response<ResponseDpStatus> response) {
                Log.e("ResponseFollowersList: ", new Gson().toJson(response.body()));
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                ResponseDpStatus statusResponse = response.body();
                // Retrofit returns a null body for unsuccessful HTTP responses. In that case the
                // dialog is already gone and the list stays empty.
                if (statusResponse == null) return;
                // A detached fragment has no context, and the toasts and resources below need one.
                if (getContext() == null) return;
                String status = statusResponse.getStatus();
                Log.d("status ", status);
                statuses.clear();
                Toast toast;
                if (status.equals("1")) {
                    // Replaces the list with the response's own list, so the adapter created below
                    // and later pages all work on this one object.
                    statuses = statusResponse.getData();
                    if (statuses != null && statuses.size() > 0) {
                        // The adapter and its load-more listener exist only when page 1 has items.
                        // If page 1 is empty, no further pages are ever requested.
                        statusAdapter = new StatusAdapter(statuses, getActivity());
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setAdapter(statusAdapter);
                        statusAdapter.setLoadMoreListener(new StatusAdapter.OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                // Posting defers the placeholder insert to after the
                                // RecyclerView's current pass, because changing the adapter during
                                // binding or layout is not allowed.
                                recyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        int currentPage = statuses.size();
                                        // Raises the page by one, for example from 1 to 2, before
                                        // the next request reads it.
                                        pageNumber = ++pageNumber;
                                        if (hasMorePages)
                                            callStatusNextApi();
                                    }
                                });
                            }
                        });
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
                // On failure the list stays empty and no adapter is attached.
                Log.e("ApiCall Failure: ", t.getMessage());
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
    }

    private void callStatusNextApi() {
        Log.e("In Call next", "Method");
        // add null, so the adapter will check view_type and show progress bar at bottom
        statuses.add(null);
        // With 10 items the placeholder sits at index 10, and only that position is announced as
        // inserted.
        statusAdapter.notifyItemInserted(statuses.size() - 1);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ResponseDpStatus> call = apiInterface.callAllStatusMethod("" + pageNumber);
        call.enqueue(new Callback<ResponseDpStatus>() {
            @Override
            public void onResponse(Call<ResponseDpStatus> call, Response<ResponseDpStatus> response) {
                Log.e("ResponseFollowersList: ", String.valueOf(response.body()));
                ResponseDpStatus statusResponse = response.body();
                // Removes the placeholder (the last element) even though no data arrived.
                if (statusResponse == null) {
                    statuses.remove(statuses.size() - 1);
                    statusAdapter.notifyDataSetChanged();
                    return;
                }
                if (getContext() == null) return;
                String status = statusResponse.getStatus();
                // Removes the placeholder before new items are appended, so they follow the real
                // items directly.
                statuses.remove(statuses.size() - 1);
                Log.d("status ", status);
                if (status.equals("1")) {
                    nextStatuses = statusResponse.getData();
                    if (nextStatuses != null && nextStatuses.size() > 0) {
                        statuses.addAll(nextStatuses);
                        Log.e("Array List size ", "" + statuses.size());
                    } else {
                        // An empty successful page tells the adapter to stop asking for more.
                        // hasMorePages stays true.
                        statusAdapter.setMoreDataAvailable(false);
                        // telling adapter to stop calling load more as no more server data available
                    }
                    statusAdapter.notifyDataChanged();
                } else {
                    // A status other than "1" stops every later load-more from making a request.
                    hasMorePages = false;
                    statusAdapter.notifyDataSetChanged();
                    Toast.makeText(getActivity(), "" + statusResponse.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseDpStatus> call, Throwable t) {
                Log.e("ApiCall Failure: ", t.getMessage());
                // error case
                statuses.remove(statuses.size() - 1);
                statusAdapter.notifyDataSetChanged();
            }
        });
    }

    private void setupAdapter() {
        recyclerView.setHasFixedSize(true);
        // use a linear layout manager
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_status, container, false);

        recyclerView = view.findViewById(R.id.recyclerView);
        nextStatuses = new ArrayList<>();
        // Must run before callStatusFirstApi, whose callback attaches the adapter to this
        // RecyclerView.
        setupAdapter();
        callStatusFirstApi();

        return view;
    }
}
