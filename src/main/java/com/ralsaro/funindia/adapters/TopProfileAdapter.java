/*
 * Lists UserDetail rows with an appended loading row and ad slots, and asks its listener for the
 * next page when the last position is bound. getItemViewType maps each element to one of three
 * holders: null to the item_loading view, type 2 to a bare View, and anything else to the user
 * row. Follow and unfollow both go through one toggle request on a Retrofit callback, which
 * changes the shared UserDetail and redraws the whole list; unfollowing asks for confirmation
 * first. The caller drives paging through the listener and must call notifyDataChanged after each
 * new page.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.activity.ViewProfileActivity;
import com.ralsaro.funindia.modelclasses.ResponseFollowUnfollow;
import com.ralsaro.funindia.modelclasses.UserDetail;
import com.ralsaro.funindia.retrofit.APIClient;
import com.ralsaro.funindia.retrofit.APIInterface;
import com.ralsaro.funindia.utils.PreferenceHelper;
import com.ralsaro.funindia.widget.MyFontTextView;

import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Top profiles of a tag with a load-more footer, on the pattern of SuggestedListAdapterLoadmore:
 * a null element is the loading row, an element of type 2 an (empty) ad slot. A row shows the
 * user's picture, username and post count, and the follow state; tapping the row opens the
 * profile.
 */
public class TopProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * VIEW_TYPE_AD equals the type value of an ad element, so getType() is compared with it
     * directly.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private final int VIEW_TYPE_AD = 2;
    Context context;
    OnLoadMoreListener loadMoreListener;
    /**
     * isLoading blocks repeat page requests while one is pending; isMoreDataAvailable ends paging
     * once the caller reports that no pages remain.
     */
    boolean isLoading = false, isMoreDataAvailable = true;
    private List<UserDetail> arrayList;

    public TopProfileAdapter(List<UserDetail> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Checking for null first keeps the getType() call below off the loading footer's null
        // element.
        UserDetail user = arrayList.get(position);
        if (user == null) {
            return VIEW_TYPE_LOADING;
        }
        // For example type 2 gives the ad slot, while 0, 1 or any other value gives a user row;
        // only null gives the loading row.
        return user.getType() == VIEW_TYPE_AD ? VIEW_TYPE_AD : VIEW_TYPE_ITEM;
    }

    /**
     * Use this after changing the list instead of plain notifyDataSetChanged. Otherwise isLoading
     * stays true and no further page is ever requested.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        isLoading = false;
    }

    /**
     * Passing false stops onLoadMore from firing when the end of the list is reached.
     */
    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public int getItemCount() {
        // Counts the loading and ad elements too, so the last position may be the footer rather
        // than a user.
        return arrayList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The item_loading layout serves every view type other than 0 and 2.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_user_list_item, parent, false);
            return new MyDataViewHolder(view);
        } else if (viewType == VIEW_TYPE_AD) {
            // The ad slot is a new View with no content, so it takes no visible space in the list.
            return new EmptyViewHolder(new View(parent.getContext()));
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            return new EmptyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // Loading and ad holders get no binding, but they still fall through to the paging check
        // at the end of this method.
        if (holder instanceof MyDataViewHolder) {
            MyDataViewHolder myDataViewHolder = (MyDataViewHolder) holder;
            // Final so each listener acts on the UserDetail of this position; the API callback
            // later changes this same object.
            final UserDetail user = arrayList.get(position);

            myDataViewHolder.usernameText.setText(user.getUsername());
            // For example a total post count of 12 shows as "12 " followed by the post string.
            myDataViewHolder.postCountText.setText(user.getTotalPost() + " " + context.getString(R.string.post));

            // "1": following, tapping asks before unfollowing. "0": the follow button, which calls
            // the API at once. Any other value (the user itself) hides both.
            if ("1".equals(user.getFollowStatus())) {
                myDataViewHolder.followLayout.setVisibility(View.VISIBLE);
                myDataViewHolder.unfollowLayout.setVisibility(View.GONE);
            } else if ("0".equals(user.getFollowStatus())) {
                myDataViewHolder.followLayout.setVisibility(View.GONE);
                myDataViewHolder.unfollowLayout.setVisibility(View.VISIBLE);
            } else {
                myDataViewHolder.followLayout.setVisibility(View.GONE);
                myDataViewHolder.unfollowLayout.setVisibility(View.GONE);
            }

            // Listeners are set again on every bind, so a recycled row never keeps acting on the
            // user of its previous position.
            myDataViewHolder.unfollowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callFollowUnfollowApi(user);
                }
            });

            myDataViewHolder.followLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialogFollow(user);
                }
            });

            // A null or empty path falls back to ic_profile, which also replaces a picture left
            // over from a recycled row.
            if (user.getProfileImg() != null && !user.getProfileImg().equals("")) {
                Glide.with(context).load("http://media.example/" + user.getProfileImg()).into(myDataViewHolder.profileImage);
            } else {
                myDataViewHolder.profileImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_profile));
            }

            // Tapping the row opens ViewProfileActivity with this user's id under "VIEW_ID".
            myDataViewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ViewProfileActivity.class);
                    intent.putExtra("VIEW_ID", user.getId());
                    context.startActivity(intent);
                }
            });
        }

        // Fires when the last position is bound, whether that element is a user, the loading
        // footer or an ad slot. isLoading is set before the call, so a bind that happens during
        // the callback cannot fire it twice. Example: with 20 elements, binding position 19 fires
        // once, and binding 19 again does nothing until notifyDataChanged runs.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }
    }

    /**
     * follow.php toggles. The reply's msg sets the row's state: "followed" becomes "1", anything
     * else "0"; a status other than "1" leaves the row as it is.
     */
    private void callFollowUnfollowApi(final UserDetail user) {
        // The dialog cannot be cancelled, which keeps another toggle from starting while this one
        // is pending; both callbacks dismiss it.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Sends the signed-in user's id from PreferenceHelper together with the target user's id.
        String userId = PreferenceHelper.getInstance(context).getUserId();
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        apiInterface.callFollowUnfollowMethod(userId, user.getId()).enqueue(new Callback<ResponseFollowUnfollow>() {
            @Override
            public void onResponse(Call<ResponseFollowUnfollow> call, Response<ResponseFollowUnfollow> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Retrofit gives a null body for an unsuccessful HTTP reply, so the null check
                // also covers error codes, and those leave the row unchanged.
                ResponseFollowUnfollow followResponse = response.body();
                if (followResponse != null && "1".equals(followResponse.getStatus())) {
                    user.setFollowStatus(followResponse.getMsg().equals("followed") ? "1" : "0");
                    // The whole list is redrawn because the user's position is not tracked; this
                    // plain call leaves isLoading as it is.
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<ResponseFollowUnfollow> call, Throwable t) {
                // On failure only the progress dialog closes; the row keeps its previous state and
                // no message is shown.
                Log.e("ApiCall Failure: ", "" + t.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Asks before unfollowing: Yes sends the toggle, No or a tap outside closes the dialog.
     */
    private void showDialogFollow(final UserDetail user) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // A transparent window background lets the layout's own shape show around the content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Reuses the unblock dialog layout, with the unfollow text and the Yes and Cancel labels
        // set below.
        dialog.setContentView(R.layout.custom_dialog_unblock);

        ImageView imageView = dialog.findViewById(R.id.imageView1);
        if (user.getProfileImg() == null || user.getProfileImg().equals("")) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_profile));
        } else {
            Glide.with(context).load("http://media.example/" + user.getProfileImg()).into(imageView);
        }
        ((TextView) dialog.findViewById(R.id.txt_msg)).setText(R.string.unfollow_des);
        TextView buttonYes = dialog.findViewById(R.id.btn_yes);
        buttonYes.setText(R.string.yes);
        TextView buttonNo = dialog.findViewById(R.id.btn_no);
        buttonNo.setText(R.string.cancel);

        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closed before the request starts, so the request's progress dialog does not
                // stack on top of this one.
                dialog.dismiss();
                callFollowUnfollowApi(user);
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

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public class MyDataViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mainLayout, followLayout, unfollowLayout;
        MyFontTextView postCountText, usernameText;
        CircleImageView profileImage;

        public MyDataViewHolder(@NonNull View itemView) {
            super(itemView);
            // The post count goes into the view whose id is email.
            postCountText = itemView.findViewById(R.id.email);
            usernameText = itemView.findViewById(R.id.username);
            profileImage = itemView.findViewById(R.id.profile_image);
            // Per the bind code, ll_follow is the control shown for status "1" and ll_unfollow the
            // one shown for "0".
            followLayout = itemView.findViewById(R.id.ll_follow);
            unfollowLayout = itemView.findViewById(R.id.ll_unfollow);
            mainLayout = itemView.findViewById(R.id.ll_main);
        }
    }

    /**
     * The loading row (item_loading) and the ad slot, which the ads stand-in never fills.
     */
    private static class EmptyViewHolder extends RecyclerView.ViewHolder {
        EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
