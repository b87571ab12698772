/*
 * Shows a two-column staggered grid of DP status items, fetched page by page from the server
 * through Retrofit. onCreateView builds the grid, creates the item list and starts callDPFirstApi.
 * That call loads page 1 behind a blocking progress dialog, then creates the adapter and registers
 * its load-more listener. Each load-more event raises the page counter and runs callDPNextApi,
 * which appends a null placeholder row, fetches the next page and swaps the placeholder for the
 * new items. Both calls share DpArrayList, page and moreDataAvailable, and callDPNextApi relies on
 * the adapter built by the first call.
 */
package com.ralsaro.funindia.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.adapters.DpStatusAdapter;
import com.ralsaro.funindia.modelclasses.DpStatus;
import com.ralsaro.funindia.modelclasses.ResponseDpStatus;
import com.ralsaro.funindia.retrofit.APIClient;
import com.ralsaro.funindia.retrofit.APIInterface;
import com.ralsaro.funindia.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DPImageFragment extends Fragment {

    APIInterface apiInterface;
    RecyclerView recyclerView;

    private ProgressDialog pDialog;
    /**
     * Items backing the adapter; while a next-page request is in flight its last element is a null
     * placeholder, which callDPNextApi removes in both its response and failure callbacks.
     */
    private List<DpStatus> DpArrayList;
    List<DpStatus> nextDpList;
    private DpStatusAdapter adapter;
    /**
     * Page number sent to the server as a string; callDPFirstApi resets it to 1 and each load-more
     * event raises it before requesting, so the first load-more asks for page "2".
     */
    int page = 1;

    /**
     * Cleared only when a next-page response carries a status other than "1"; after that,
     * load-more events still raise page but send no request.
     */
    boolean moreDataAvailable = true;

    private void callDPFirstApi() {

        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading..");
        pDialog.setCancelable(false);
        pDialog.show();


        apiInterface = APIClient.getClient().create(APIInterface.class);
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(getActivity());

        page = 1;
        Call<ResponseDpStatus> call = apiInterface.callDPListMethod("" + page);
        call.enqueue(new Callback<ResponseDpStatus>() {
            @Override
            public void onResponse(Call<ResponseDpStatus> call, Response<ResponseDpStatus> response) {
                Log.e("Response AllPosts : ", new Gson().toJson(response.body()));

                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // The list is emptied before the body is checked, so a null body or a detached
                // fragment leaves it empty with the dialog already dismissed.
                DpArrayList.clear();
                ResponseDpStatus responseDpStatus = response.body();
                if (responseDpStatus == null) {
                    return;
                }
                // Returns when the fragment is no longer attached, since the adapter and toasts
                // below need a Context.
                if (getActivity() == null) {
                    return;
                }

                // Only status "1" counts as success; the field is then replaced by the response's
                // own list, which becomes the adapter's data, so later appends go into that list.
                if (responseDpStatus.getStatus().equals("1")) {
                    //Success Response
                    DpArrayList = responseDpStatus.getData();

                    Log.e("Array size ", DpArrayList.size() + "");

                    if (DpArrayList.size() > 0) {
                        adapter = new DpStatusAdapter(getContext(), DpArrayList);

                        recyclerView.setAdapter(adapter);


                        // The adapter decides when onLoadMore fires; the work is posted to the
                        // RecyclerView so callDPNextApi, which notifies an insertion, runs on a
                        // later main-thread message rather than inside the adapter's current
                        // callback.
                        adapter.setLoadMoreListener(new DpStatusAdapter.OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                recyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        int index = DpArrayList.size();

                                        // page is raised even when moreDataAvailable is false and
                                        // no request follows.
                                        page++;
                                        if (moreDataAvailable) {
                                            callDPNextApi();
                                        }

                                    }
                                });
                            }
                        });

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
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        });

    }

    private void callDPNextApi() {
        // The null entry is the loading row; it is added and announced before the request so it
        // shows while the call is pending.
        DpArrayList.add(null);
        adapter.notifyItemInserted(DpArrayList.size() - 1);

        Log.e("Current page **********", page + "");

        apiInterface = APIClient.getClient().create(APIInterface.class);
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(getActivity());

        Call<ResponseDpStatus> call = apiInterface.callDPListMethod(page + "");
        call.enqueue(new Callback<ResponseDpStatus>() {
            @Override
            public void onResponse(Call<ResponseDpStatus> call, Response<ResponseDpStatus> response) {
                Log.e("Response next Posts : ", new Gson().toJson(response.body()));

                // remove the loading placeholder
                DpArrayList.remove(DpArrayList.size() - 1);
                ResponseDpStatus responseDpStatus = response.body();
                if (responseDpStatus == null) {
                    adapter.notifyDataSetChanged();
                    return;
                }


                if (responseDpStatus.getStatus().equals("1")) {
                    nextDpList = responseDpStatus.getData();

                    if (nextDpList.size() > 0) {
                        Log.e("In if", "arrayList.size() >0");

                        DpArrayList.addAll(nextDpList);
                        Log.e("In if", "DpArrayList.size() " + DpArrayList.size());
                    } else {
                        // An empty page tells the adapter there is nothing more to load.
                        adapter.setMoreDataAvailable(false);
                    }
                    adapter.notifyDataChanged();

                } else {
                    // A non-success status stops onLoadMore from sending further requests.
                    moreDataAvailable = false;
                    adapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onFailure(Call<ResponseDpStatus> call, Throwable t) {
                Log.e("Response AllPosts: ", t.getMessage());
                DpArrayList.remove(DpArrayList.size() - 1);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dpimage, container, false);

        recyclerView = view.findViewById(R.id.recyclerView);
        // Two vertical columns; GAP_HANDLING_NONE turns off the manager's moving of items between
        // spans to fill gaps.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(manager);

        // Both lists must exist before callDPFirstApi runs, because its callback clears
        // DpArrayList.
        DpArrayList = new ArrayList<>();
        nextDpList = new ArrayList<>();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    // When scrolling stops, item decorations are invalidated so their offsets are
                    // recomputed for the settled staggered layout.
                    case RecyclerView.SCROLL_STATE_IDLE: {
                        recyclerView.invalidateItemDecorations();
                        break;
                    }
                }
            }
        });

        callDPFirstApi();

        return view;
    }

}
