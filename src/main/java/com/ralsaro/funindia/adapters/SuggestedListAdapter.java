/*
 * Shows suggested users with a bio line, a profile picture and a follow state that picks which of
 * two action layouts is visible. Tapping the layout shown for status "0" calls the follow/unfollow
 * endpoint at once. The layout shown for status "1" first asks for confirmation through
 * showDialogFollow, whose Yes button makes the same call. The server reply rewrites the follow
 * status of the item at the tapped position in the shared list and redraws all rows, and tapping
 * the row itself opens that user's profile.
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

public class SuggestedListAdapter extends RecyclerView.Adapter<SuggestedListAdapter.MyDataViewHolder>{

    private List<SuggestionList> arrayList = new ArrayList<>();
    Context context;
    Boolean flag;

    public SuggestedListAdapter(List<SuggestionList> arrayList, Context context) {
        // The caller's list is kept by reference, and the API callback edits its items in place.
        this.arrayList = arrayList;
        Log.e("ArrayList "," Size : "+this.arrayList.size());
        this.context = context;
        this.flag = flag;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(@NonNull MyDataViewHolder holder, int position) {
        final SuggestionList userList = arrayList.get(position);
        holder.usernameText.setText(userList.getUsername());
        // An empty bio shows a fixed fallback line instead of a blank.
        if (userList.getBio().equals("")){
            holder.emailText.setText("I Love FunIndia!");
        }else {
            holder.emailText.setText(userList.getBio());
        }

        // Status "1" shows followLayout, "0" shows unfollowLayout, and any other value hides both,
        // so no action is offered.
        if (userList.getFollowStatus().equals("1")){
            holder.followLayout.setVisibility(View.VISIBLE);
            holder.unfollowLayout.setVisibility(View.GONE);
        }else if (userList.getFollowStatus().equals("0")){
            holder.followLayout.setVisibility(View.GONE);
            holder.unfollowLayout.setVisibility(View.VISIBLE);
        }else {
            holder.followLayout.setVisibility(View.GONE);
            holder.unfollowLayout.setVisibility(View.GONE);
        }

        holder.unfollowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No confirmation on this path; the request goes out immediately with this row's
                // id and position.
                callFollowingListApi(userList.getId(),position);
            }
        });

        holder.followLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the row's picture and the unfollow description text, so the dialog shows
                // who is affected before the same API call runs.
                String img = userList.getProfileImg();
                String msg = context.getResources().getString(R.string.unfollow_des);
                String buttonYes = context.getString(R.string.yes);
                String buttonNo = context.getResources().getString(R.string.cancel);
                showDialogFollow(img,msg,buttonYes,buttonNo,userList.getId(),position);
            }
        });

        // A null or empty image name falls back to the bundled profile icon; otherwise the name is
        // appended to the image server's base path and loaded by Glide.
        if (userList.getProfileImg()!=null && !userList.getProfileImg().equals("")){
            Glide.with(context)
                    .load("http://images.example/" + userList.getProfileImg())
                    .into(holder.profileImage);
        }else {
            holder.profileImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_profile));
        }

        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ViewProfileActivity.class);
                // The profile screen reads the target user's id from the VIEW_ID extra.
                intent.putExtra("VIEW_ID", userList.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    @NonNull
    public MyDataViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_user_list_item, parent, false);
        return new MyDataViewHolder(v);

    }

    public class MyDataViewHolder extends RecyclerView.ViewHolder {
        MyFontTextView usernameText,emailText;
        CircleImageView profileImage;
        LinearLayout followLayout,unfollowLayout,mainLayout;
        public MyDataViewHolder(@NonNull View view) {
            super(view);
            emailText = view.findViewById(R.id.email);
            usernameText = view.findViewById(R.id.username);
            profileImage = view.findViewById(R.id.profile_image);
            MyFontTextView followBack = view.findViewById(R.id.btn_follow);
            followLayout = view.findViewById(R.id.ll_follow);
            unfollowLayout = view.findViewById(R.id.ll_unfollow);
            mainLayout = view.findViewById(R.id.ll_main);

        }
    }

    //=================== Call Follow Unfollow Api =================================
    private void callFollowingListApi(String post_id, int pos) {

        // Sends the current user's id, read from PreferenceHelper, together with the target id,
        // and the server decides whether this is a follow or an unfollow. The progress dialog
        // cannot be cancelled, which blocks further taps until the call ends either way.
        final ProgressDialog progressDialog = new ProgressDialog(this.context);
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();

        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(this.context);

        Log.e("In Call", "Method");
        APIInterface mAPIService = APIClient.getClient().create(APIInterface.class);

        Call<ResponseFollowUnfollow> call = mAPIService.callFollowUnfollowMethod(preferenceHelper.getUserId(),
                post_id);
        // The callback runs after the request completes; pos is the index captured when the row
        // was tapped, and it selects which list item gets updated.
        call.enqueue(new Callback<ResponseFollowUnfollow>() {
            @Override
            public void onResponse(Call<ResponseFollowUnfollow> call, Response<ResponseFollowUnfollow> response) {

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                ResponseFollowUnfollow responseFollow = response.body();
                // A missing body, for example from an error status, leaves the list and the
                // buttons unchanged.
                if (responseFollow == null) {
                    return;
                }
                Log.e("ResponseFollow : ", new Gson().toJson(responseFollow.toString()));

                String responseStatus = responseFollow.getStatus();
                Log.d("status ", responseStatus);
                // Only a status of "1" counts as success. The msg text then sets the new state:
                // "followed" stores "1", any other message stores "0", and the full redraw swaps
                // the visible layout. Example: tapping a status "0" row and receiving msg
                // "followed" flips the item to "1", which shows followLayout.
                if (responseStatus.equals("1")) {

                    if (responseFollow.getMsg().equals("followed")) {
                        arrayList.get(pos).setFollowStatus("1");
                    }else {
                        arrayList.get(pos).setFollowStatus("0");
                    }
                    notifyDataSetChanged();
                    notifyDataSetChanged();

                }

            }

            @Override
            public void onFailure(Call<ResponseFollowUnfollow> call, Throwable t) {
                // On a network failure only the progress dialog is closed, and the item keeps its
                // old follow state.
                Log.e("ApiCall Failure: ", String.valueOf(t.getMessage()));
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }
    //================================== Call Cancel Dialog =======================================
    public void showDialogFollow(String profileImg, String msg, String buttonYes, String buttonNo,
                                 String userId, int position) {

        // Builds a cancelable dialog with no title and a transparent window background, so the
        // custom layout's own shape shows. A back press or an outside tap closes it without
        // sending any request.
        final Dialog dialog = new Dialog (context);
        dialog.requestWindowFeature (Window.FEATURE_NO_TITLE);
        dialog.setCancelable (true);
        dialog.getWindow ().setBackgroundDrawable (new ColorDrawable (Color.TRANSPARENT));
        dialog.setContentView (R.layout.custom_dialog_unblock);
        ImageView imageView = dialog.findViewById (R.id.imageView1);
        Log.e("Search image ", profileImg + " no image ");
        // A null or empty profileImg shows the default drawable.
        if (profileImg == null || profileImg.equals("")) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_profile));
        } else {
            Glide.with(context)
                    .load("http://images.example/" + profileImg)
                    .into(imageView);
        }
        TextView msgText = dialog.findViewById (R.id.txt_msg);
        msgText.setText (msg);
        TextView yesButton = dialog.findViewById (R.id.btn_yes);
        yesButton.setText (buttonYes);
        TextView noButton = dialog.findViewById (R.id.btn_no);
        noButton.setText (buttonNo);
        // Yes closes the dialog before starting the request, so the progress dialog is the only
        // one left on screen.
        yesButton.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                dialog.dismiss ();
                callFollowingListApi(userId,position);

            }
        });
        // No only closes the dialog, and the follow state stays as it is.
        noButton.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                dialog.dismiss ();
            }
        });
        dialog.show ();
    }
}
