/*
 * Shows a paged list of suggested users in a RecyclerView, where a null entry in the list stands
 * for a loading row drawn with a progress bar instead of a user row. Binding the last position
 * asks the registered OnLoadMoreListener for the next page. The isLoading flag keeps that to one
 * request until the caller calls notifyDataChanged, and the request stops once the caller passes
 * false to setMoreDataAvailable. Each user row shows its follow state from followStatus. Tapping
 * the unfollow layout sends the follow/unfollow toggle at once, while tapping the follow layout
 * first asks for confirmation in a dialog. A successful toggle rewrites that item's followStatus
 * and redraws the list.
 */
package com.ralsaro.funindia.adapters;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.activity.ViewProfileActivity;
import com.ralsaro.funindia.modelclasses.ResponseFollowUnfollow;
import com.ralsaro.funindia.modelclasses.SuggestionList;
import com.ralsaro.funindia.retrofit.APIClient;
import com.ralsaro.funindia.retrofit.APIInterface;
import com.ralsaro.funindia.utils.PreferenceHelper;
import com.ralsaro.funindia.widget.MyFontTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SuggestedListAdapterLoadmore extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type returned for a non-null list entry; onCreateViewHolder inflates a user row for it.
     */
    private final int VIEW_TYPE_ITEM = 0;
    /**
     * View type returned for a null list entry; onCreateViewHolder inflates the loading layout for
     * it.
     */
    private final int VIEW_TYPE_LOADING = 1;
    Context context;
    Boolean cachedFlag;
    /**
     * Set through setLoadMoreListener; while it is null, reaching the end of the list requests
     * nothing.
     */
    OnLoadMoreListener loadMoreListener;
    /**
     * isLoading becomes true when onLoadMore fires and goes back to false only in
     * notifyDataChanged. isMoreDataAvailable changes only through setMoreDataAvailable and starts
     * true.
     */
    boolean isLoading = false, isMoreDataAvailable = true;
    /**
     * The constructor replaces this default with the caller's list reference, so entries the
     * caller adds or removes are what the adapter shows after the next notify.
     */
    private List<SuggestionList> arrayList = new ArrayList<>();

    public SuggestedListAdapterLoadmore(List<SuggestionList> arrayList, Context context) {
        this.arrayList = arrayList;
        // Reading the size here means a null list fails in the constructor rather than at first
        // layout.
        Log.e("ArrayList ", " Size : " + arrayList.size());
        this.context = context;
        this.cachedFlag = cachedFlag;
    }

    @Override
    public int getItemViewType(int position) {
        // A null element, such as a placeholder added while a page loads, maps to
        // VIEW_TYPE_LOADING; every non-null element maps to VIEW_TYPE_ITEM.
        return arrayList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    /**
     * Redraws first and only then clears isLoading. Without this call, isLoading stays true and no
     * further page is ever requested.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        isLoading = false;
    }

    /**
     * Passing false stops onBindViewHolder from calling onLoadMore at the end of the list; passing
     * true allows it again.
     */
    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    /* notifyDataSetChanged is final method so we can't override it
         call adapter.notifyDataChanged(); after update the list
         */
    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        // A null loading placeholder counts as a row, so it gets a position and is bound like any
        // other row.
        return arrayList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Any view type other than VIEW_TYPE_ITEM falls through to the loading layout.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_user_list_item, parent, false);
            return new MyDataViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // Loading holders get no data bound; their inflated layout already contains the progress
        // bar.
        if (holder instanceof MyDataViewHolder) {
            final MyDataViewHolder myDataViewHolder = (MyDataViewHolder) holder;
            // Captured as final so the click listeners below act on the item bound at this
            // position.
            final SuggestionList suggestion = arrayList.get(position);

            myDataViewHolder.usernameText.setText(suggestion.getUsername());
            // An empty bio shows a fixed default line. A null bio would throw here.
            if (suggestion.getBio().equals("")) {
                myDataViewHolder.emailText.setText("I Love FunIndia!");
            } else {
                myDataViewHolder.emailText.setText(suggestion.getBio());
            }

            // "1" shows only followLayout, "0" shows only unfollowLayout, and any other value
            // hides both so the row offers no toggle. Both layouts are set in every branch because
            // holders are reused for other rows.
            if (suggestion.getFollowStatus().equals("1")) {
                myDataViewHolder.followLayout.setVisibility(View.VISIBLE);
                myDataViewHolder.unfollowLayout.setVisibility(View.GONE);
            } else if (suggestion.getFollowStatus().equals("0")) {
                myDataViewHolder.followLayout.setVisibility(View.GONE);
                myDataViewHolder.unfollowLayout.setVisibility(View.VISIBLE);
            } else {
                myDataViewHolder.followLayout.setVisibility(View.GONE);
                myDataViewHolder.unfollowLayout.setVisibility(View.GONE);
            }

            // The request gets the user id and the position captured at bind time; its response
            // updates the list entry at that position.
            myDataViewHolder.unfollowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    callFollowingListApi(suggestion.getId(), position);
                }
            });

            // The confirmation dialog gets the row's image, the unfollow text and the yes/cancel
            // labels; it sends the request only on yes.
            myDataViewHolder.followLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String imegUrl = suggestion.getProfileImg();
                    String unFollowText = context.getResources().getString(R.string.unfollow_des);
                    String buttonYes = context.getString(R.string.yes);
                    String buttonNo = context.getResources().getString(R.string.cancel);

                    showDialogFollow(imegUrl, unFollowText, buttonYes, buttonNo, suggestion.getId(), position);

                }
            });

            // A stored image path is appended to the media base URL and loaded with Glide. A null
            // or empty path sets the bundled profile drawable, which also replaces any image left
            // from an earlier bind of this holder.
            if (suggestion.getProfileImg() != null && !suggestion.getProfileImg().equals("")) {
                String imgUrl = "http://media.example/" + suggestion.getProfileImg();
                Glide.with(context).load(imgUrl).into(myDataViewHolder.profileImage);

            } else {
                myDataViewHolder.profileImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_profile));

            }

            //go to viewProfile
            myDataViewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The opened profile screen gets the suggested user's id under the VIEW_ID
                    // extra.
                    Intent intent = new Intent(context, ViewProfileActivity.class);
                    intent.putExtra("VIEW_ID",
                            suggestion.getId());
                    context.startActivity(intent);
                }
            });

        }

        // This runs for both holder types. With 20 entries, getItemCount is 20, so binding
        // position 19 fires onLoadMore once. Later binds of 19 do nothing until notifyDataChanged
        // clears isLoading, or once isMoreDataAvailable is false.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }


    }

    private void callFollowingListApi(String followingUserId, int position) {
        // The progress dialog is not cancelable, so the screen stays blocked until the response or
        // failure callback dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();

        PreferenceHelper pref = PreferenceHelper.getInstance(context);
        // The stored user id is sent as the acting user and followingUserId as the target of the
        // toggle.
        String userId = pref.getUserId();

        Log.e("In Call", "Method");

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ResponseFollowUnfollow> call = apiInterface.callFollowUnfollowMethod(userId, followingUserId);
        // enqueue returns at once; Retrofit on Android runs these callbacks on the main thread, so
        // they may touch views and the list.
        call.enqueue(new Callback<ResponseFollowUnfollow>() {
                         @Override
                         public void onResponse(Call<ResponseFollowUnfollow> call, Response<ResponseFollowUnfollow> response) {
                             // A null body, which Retrofit gives for non-success HTTP codes, only
                             // closes the progress dialog and leaves the list unchanged.
                             if (response.body() == null) {
                                 if (progressDialog.isShowing()) {
                                     progressDialog.dismiss();
                                 }
                                 return;
                             }
                             // Serialises the body's toString for the log only; nothing below uses
                             // it.
                             String resp = new Gson().toJson(response.body().toString());
                             Log.e("ResponseFollow : ", resp);
                             if (progressDialog.isShowing()) {
                                 progressDialog.dismiss();
                             }
                             ResponseFollowUnfollow followResponse = response.body();
                             String status = followResponse.getStatus();

                             Log.d("status ", status);

                             // Only status "1" changes the list. A "followed" message sets
                             // followStatus "1" and any other message sets "0". For example, a
                             // status "1" with msg "unfollowed" sets "0", so the next bind shows
                             // unfollowLayout. Any other status leaves the list as it was.
                             if (status.equals("1")) {
                                 String msg = followResponse.getMsg();
                                 if (msg.equals("followed")) {
                                     arrayList.get(position).setFollowStatus("1");

                                 } else {
                                     arrayList.get(position).setFollowStatus("0");
                                 }
                                 // The redraw re-runs onBindViewHolder, which applies the new
                                 // followStatus to the layouts' visibility.
                                 notifyDataSetChanged();
                                 notifyDataSetChanged();

                             }

                         }

                         @Override
                         public void onFailure(Call<ResponseFollowUnfollow> call, Throwable t) {
                             // A network or parsing failure only logs and closes the dialog;
                             // followStatus stays as it was.
                             Log.e("ApiCall Failure: ", String.valueOf(t.getMessage()));
                             if (progressDialog.isShowing()) {
                                 progressDialog.dismiss();
                             }

                         }
                     }
        );

    }

    /**
     * Makes the progress bar of a loading holder visible.
     */
    private void showLoadingView(LoadingViewHolder viewHolder, int position) {

        viewHolder.progressBar.setVisibility(View.VISIBLE);//set progress here
    }

    /**
     * Implemented by the owner of the list to fetch the next page, add it to the shared list and
     * then call notifyDataChanged.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }


    /**
     * Looks up the row's views once per holder so binding reuses them.
     */
    public class MyDataViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mainLayout, followLayout, unfollowLayout;
        MyFontTextView emailText, usernameText;
        CircleImageView profileImage;

        public MyDataViewHolder(@NonNull View itemView) {
            super(itemView);

            emailText = itemView.findViewById(R.id.email);
            usernameText = itemView.findViewById(R.id.username);
            profileImage = itemView.findViewById(R.id.profile_image);
            MyFontTextView followText = itemView.findViewById(R.id.btn_follow);
            followLayout = itemView.findViewById(R.id.ll_follow);
            unfollowLayout = itemView.findViewById(R.id.ll_unfollow);
            mainLayout = itemView.findViewById(R.id.ll_main);
        }
    }


    /**
     * Holder for the loading row; it keeps only the progress bar.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }


    /**
     * Confirmation dialog for the follow layout. Yes dismisses the dialog first and then sends the
     * toggle request. No, back or an outside tap (the dialog is cancelable) closes it without any
     * request. A null or empty imegUrl shows the default profile image.
     */
    public void showDialogFollow(String imegUrl, String unFollowText, String yesText, String noText, String
            userId, int position) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);

        // The transparent window background lets only the custom layout's own shape show around
        // the content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        // Uses the same dialog layout as SuggestionListAdapter's dialog, so the view ids below
        // must exist in it.
        dialog.setContentView(R.layout.custom_dialog_unblock);

        ImageView imageView = dialog.findViewById(R.id.imageView1);
        Log.e("Search image ", imegUrl + " no image ");
        if (imegUrl == null || imegUrl.equals("")) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_profile));
        } else {
            String imgUrl = "http://media.example/" + imegUrl;
            Glide.with(context).load(imgUrl).into(imageView);
        }

        TextView textUnfollow = dialog.findViewById(R.id.txt_msg);
        textUnfollow.setText(unFollowText);

        TextView buttonYes = dialog.findViewById(R.id.btn_yes);
        buttonYes.setText(yesText);

        TextView buttonNo = dialog.findViewById(R.id.btn_no);
        buttonNo.setText(noText);

        // if button is clicked, close the custom dialog
        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation dialog is dismissed before the request starts, so only the
                // progress dialog from callFollowingListApi remains on screen.
                dialog.dismiss();
                callFollowingListApi(userId, position);
            }
        });

        buttonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();


    }

}
