/*
 * Shows at most ten suggested users in a RecyclerView, each row with name, bio, follower count,
 * image and a follow/unfollow control. Tapping a row opens that user's profile. The unfollow
 * layout sends the toggle request at once, and the follow layout asks first through showDialog.
 * callFollowingListApi posts the toggle; on status "1" it writes the new followStatus to every
 * entry with that user's id and redraws, and on any other status it shows the server message as a
 * toast.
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
import android.widget.Toast;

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

public class SuggestionListAdapter extends RecyclerView.Adapter<SuggestionListAdapter.MyDataViewHolder> {

    Context context;
    /**
     * The constructor replaces this default with the caller's list reference, so the adapter reads
     * and writes the caller's entries directly.
     */
    private List<SuggestionList> arrayList = new ArrayList<>();

    public SuggestionListAdapter(List<SuggestionList> arrayList, Context context) {
        this.arrayList = arrayList;
        Log.e("ArrayList ", " Size : " + arrayList.size());
        this.context = context;

        int[] colors = context.getResources().getIntArray(R.array.androidcolors);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        // Caps the list at ten rows. For example, 25 entries show 10 and 7 entries show 7. Entries
        // past index 9 are never bound.
        return arrayList.size() >= 10 ? 10 : arrayList.size();
    }

    @NonNull
    @Override
    public MyDataViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_suggestion_list, parent, false);
        return new MyDataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyDataViewHolder holder, final int position) {

        final SuggestionList suggestion = arrayList.get(position);
        holder.nameText.setText(suggestion.getUsername());
        // An empty bio shows a fixed default line. A null bio would throw here.
        if (suggestion.getBio().equals("")) {
            holder.bioText.setText("I Love FunIndia!");

        } else {
            holder.bioText.setText(suggestion.getBio());
        }

        // Shows the followers label from resources, then " : ", then the count; for example a
        // count of 12 is shown after that label as " : 12".
        holder.followersText.setText(context.getResources().getString(R.string.followers) + " : " + suggestion.getTotalFollowers());
        // INVISIBLE keeps the hidden layout's space, so the row width does not change when the
        // state flips between "1" and "0".
        if (suggestion.getFollowStatus().equals("1")) {
            holder.followLayout.setVisibility(View.VISIBLE);
            holder.unfollowLayout.setVisibility(View.INVISIBLE);
        } else if (suggestion.getFollowStatus().equals("0")) {
            holder.followLayout.setVisibility(View.INVISIBLE);
            holder.unfollowLayout.setVisibility(View.VISIBLE);
        }

        // A stored image path is appended to the media base URL and loaded with Glide. A null or
        // empty path sets the bundled profile drawable.
        if (suggestion.getProfileImg() != null && !suggestion.getProfileImg().equals("")) {
            String imgUrl = "http://media.example/" + suggestion.getProfileImg();
            Glide.with(context).load(imgUrl).into(holder.imageView);

        } else {
            holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_profile));
        }
        //go to viewProfile
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The profile screen gets the user's id under the VIEW_ID extra.
                Intent intent = new Intent(context, ViewProfileActivity.class);
                intent.putExtra("VIEW_ID",
                        suggestion.getId());
                context.startActivity(intent);
            }
        });

        holder.unfollowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends the toggle at once with the position captured at bind time; the response
                // updates entries through that position.
                callFollowingListApi(suggestion.getId(), position);
            }
        });
        holder.followLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String unFollowText = context.getResources().getString(R.string.unfollow_des);
                String buttonYes = context.getResources().getString(R.string.yes);
                String buttonNo = context.getResources().getString(R.string.cancel);

                // Shows the confirmation dialog first, and the request runs only when yes is
                // pressed.
                showDialog(suggestion.getProfileImg(), unFollowText, buttonYes, buttonNo, suggestion.getId(), position);
            }
        });

    }

    private void callFollowingListApi(String followingUserId, int position) {
        // The progress dialog is not cancelable, so input is blocked until a callback dismisses
        // it.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();

        PreferenceHelper pref = PreferenceHelper.getInstance(context);
        String userId = pref.getUserId();

        Log.e("In Call", "Method");

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        // The signed-in user's stored id is the acting user and followingUserId is the target.
        Call<ResponseFollowUnfollow> call = apiInterface.callFollowUnfollowMethod(userId, followingUserId);
        call.enqueue(new Callback<ResponseFollowUnfollow>() {
                         @Override
                         public void onResponse(Call<ResponseFollowUnfollow> call, Response<ResponseFollowUnfollow> response) {
                             // A null body, as Retrofit gives for a non-success HTTP code, only
                             // closes the progress dialog.
                             if (response.body() == null) {
                                 if (progressDialog.isShowing()) {
                                     progressDialog.dismiss();
                                 }
                                 return;
                             }
                             String resp = new Gson().toJson(response.body().toString());
                             Log.e("ResponseFollow : ", resp);
                             if (progressDialog.isShowing()) {
                                 progressDialog.dismiss();
                             }
                             ResponseFollowUnfollow followResponse = response.body();
                             String status = followResponse.getStatus();

                             Log.d("status ", status);

                             // On status "1", a "followed" message gives "1" and any other message
                             // gives "0". The loops then copy that value to every entry whose id
                             // matches the tapped one. For example, a user listed at positions 2
                             // and 5 is updated in both places, so the two rows agree after the
                             // redraw.
                             if (status.equals("1")) {
                                 String msg = followResponse.getMsg();
                                 if (msg.equals("followed")) {
                                     arrayList.get(position).setFollowStatus("1");
                                     for (int i = 0; i < arrayList.size(); i++) {
                                         if (arrayList.get(i).getId().equals(arrayList.get(position).getId())) {
                                             arrayList.get(i).setFollowStatus("1");
                                         }
                                     }

                                 } else {

                                     arrayList.get(position).setFollowStatus("0");
                                     for (int i = 0; i < arrayList.size(); i++) {
                                         if (arrayList.get(i).getId().equals(arrayList.get(position).getId())) {
                                             arrayList.get(i).setFollowStatus("0");
                                         }
                                     }

                                 }
                                 // Redraws every row so the matching entries show their new follow
                                 // state.
                                 notifyDataSetChanged();
                             } else {
                                 // Concatenating with an empty string turns a null message into
                                 // the text "null" instead of throwing.
                                 Toast.makeText(context, "" + followResponse.getMsg(), Toast.LENGTH_SHORT).show();
                             }

                         }

                         @Override
                         public void onFailure(Call<ResponseFollowUnfollow> call, Throwable t) {
                             // A failure only logs and closes the dialog; followStatus stays as it
                             // was.
                             Log.e("ApiCall Failure: ", "" + t.getMessage());
                             if (progressDialog.isShowing()) {
                                 progressDialog.dismiss();
                             }

                         }
                     }
        );

    }


    /**
     * Looks up the row's views once per holder for reuse on every bind.
     */
    public class MyDataViewHolder extends RecyclerView.ViewHolder {
        MyFontTextView nameText, bioText, followersText;
        CircleImageView imageView;
        LinearLayout unfollowLayout, followLayout, mainLayout;


        public MyDataViewHolder(@NonNull View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.tv_name);
            bioText = itemView.findViewById(R.id.tv_bio);
            imageView = itemView.findViewById(R.id.iv_image);
            unfollowLayout = itemView.findViewById(R.id.ll_unfollow);
            followLayout = itemView.findViewById(R.id.ll_follow);
            mainLayout = itemView.findViewById(R.id.ll_main);
            followersText = itemView.findViewById(R.id.tv_total_followers);


        }
    }

    /**
     * Yes dismisses the dialog and then sends the toggle request. No or cancelling only dismisses
     * it. A null or empty imegUrl shows the default image.
     */
    public void showDialog(String imegUrl, String unFollowText, String yesText, String noText, final String
            userId, final int position) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);

        // The transparent window background lets only the custom layout's own shape show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_dialog_unblock);

        // The dialog's image uses the same base-URL and default-drawable rules as the row image.
        final ImageView imageView = dialog.findViewById(R.id.imageView1);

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
                // The confirmation dialog is dismissed before the request, so only the progress
                // dialog stays on screen.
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
