/*
 * Lists users with a name, a username, an avatar and a follow control; followStatus decides which
 * of its two layouts is shown. ll_unfollow, shown for "0", calls the follow/unfollow API at once.
 * ll_follow, shown for "1", first opens a confirmation dialog from showDialogFollow, whose confirm
 * button makes the same call. callFollowingListApi sends the current user's id with the target's
 * id and blocks the screen with a progress dialog. On success it writes the new status into the
 * item, or removes the row when keepItemOnToggle is false, then refreshes.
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
import com.ralsaro.funindia.modelclasses.UserList;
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
import retrofit2.Retrofit;

public class FollowListAdapter extends RecyclerView.Adapter<FollowListAdapter.MyDataViewHolder> {

    private List<UserList> arrayList = new ArrayList<>();
    Context context;
    /**
     * When true, a toggled user stays in the list with its control switched; when false, the user
     * is removed after any successful toggle.
     */
    Boolean keepItemOnToggle;


    public FollowListAdapter(List<UserList> arrayList, Context context, Boolean keepItemOnToggle) {
        this.arrayList = arrayList;
        Log.e("ArrayList ", " Size : " + arrayList.size());
        this.context = context;
        this.keepItemOnToggle = keepItemOnToggle;
    }

    /**
     * One endpoint serves both directions. The server's msg says which way the toggle went, so the
     * adapter never picks follow or unfollow itself.
     */
    private void callFollowingListApi(String followId, final int position) {
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Loading..");
        // The dialog cannot be cancelled, so other rows cannot be tapped until the response or the
        // failure dismisses it.
        dialog.setCancelable(false);
        dialog.show();

        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(context);

        Log.e("In Call", "Method");

        Retrofit retrofit = APIClient.getClient();
        APIInterface apiService = retrofit.create(APIInterface.class);

        // The current user's id comes from stored preferences; followId is the target user's id.
        Call<ResponseFollowUnfollow> call = apiService.callFollowUnfollowMethod(preferenceHelper.getUserId(), followId);
        call.enqueue(new Callback<ResponseFollowUnfollow>() {
            @Override
            public void onResponse(Call<ResponseFollowUnfollow> call, Response<ResponseFollowUnfollow> response) {

                Log.e("ResponseFollow : ", new Gson().toJson((String.valueOf(response.body()))));

                // The dialog is dismissed before the body check, so the spinner closes even when
                // the body is null or the status is not "1".
                if (dialog.isShowing())
                    dialog.dismiss();

                ResponseFollowUnfollow listResponse = response.body();
                if (listResponse == null)
                    return;
                String status = listResponse.getStatus();
                Log.d("status ", status);

                // Only status "1" changes data; any other status leaves the row as it was.
                if (status.equals("1")) {

                    // A msg of "followed" sets the item to "1"; any other message counts as
                    // unfollowed and sets "0".
                    if (listResponse.getMsg().equals("followed")) {
                        arrayList.get(position).setFollowStatus("1");
                        if (!keepItemOnToggle) {
                            // position was captured at bind time. Removing a row shifts later rows
                            // down by one, and the full refresh below rebinds them with their new
                            // positions.
                            arrayList.remove(position);
                        }
                    } else {
                        arrayList.get(position).setFollowStatus("0");
                        if (!keepItemOnToggle) {
                            arrayList.remove(position);
                        }
                    }

                    notifyDataSetChanged();
                    notifyDataSetChanged();

                }

            }

            @Override
            public void onFailure(Call<ResponseFollowUnfollow> call, Throwable t) {
                // Log error here since request failed
                Log.e("ApiCall Failure: ", String.valueOf(t.getMessage()));
                // On a network failure the list stays as it was and only the progress dialog
                // closes.
                if (dialog.isShowing())
                    dialog.dismiss();
            }
        });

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
    public void onBindViewHolder(@NonNull final MyDataViewHolder holder, final int position) {

        final UserList userList = arrayList.get(position);

        holder.usernameText.setText(userList.getUsername());
        holder.emailText.setText(userList.getName());

        Log.e("position  " + position, " Name : " + userList.getName());

        // "1" shows ll_follow and "0" shows ll_unfollow. Any other value, e.g. an empty string,
        // hides both, so that user cannot be toggled.
        if (userList.getFollowStatus().equals("1")) {
            holder.followLayout.setVisibility(View.VISIBLE);
            holder.unfollowLayout.setVisibility(View.GONE);
        } else if (userList.getFollowStatus().equals("0")) {
            holder.followLayout.setVisibility(View.GONE);
            holder.unfollowLayout.setVisibility(View.VISIBLE);
        } else {
            holder.followLayout.setVisibility(View.GONE);
            holder.unfollowLayout.setVisibility(View.GONE);
        }


        holder.unfollowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This direction has no confirmation; the tap goes straight to the API.
                callFollowingListApi(userList.getId(), position);
            }
        });

        holder.followLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A null image path becomes "", so showDialogFollow can choose the placeholder
                // with an equals check.
                String imagePath = userList.getProfileImg() == null ? "" : userList.getProfileImg();
                String msg = context.getResources().getString(R.string.unfollow_des);
                // Passed in this order, R.string.yes becomes the dialog's confirm label and
                // R.string.cancel its dismiss label.
                String no = context.getString(R.string.yes);
                String yes = context.getResources().getString(R.string.cancel);
                showDialogFollow(imagePath, msg, no, yes, userList.getId(), position);

            }
        });


        // A null or empty path falls back to ic_profile; otherwise the stored relative path is
        // joined to the media base URL.
        if (userList.getProfileImg() != null) {
            if (!userList.getProfileImg().equals("")) {
                Glide.with(context).load("http://media-bucket.example/" + userList.getProfileImg()).into(holder.profileImage);
            } else {
                // The placeholder is set explicitly, not skipped, so a recycled holder does not
                // keep the previous user's picture.
                holder.profileImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_profile));
            }
        } else {
            holder.profileImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_profile));
        }


        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ViewProfileActivity.class);
                // The profile screen gets the user's id under the key VIEW_ID.
                intent.putExtra("VIEW_ID", userList.getId());
                context.startActivity(intent);
            }
        });


    }

    @NonNull
    @Override
    public MyDataViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_user_list_item, parent, false);

        return new MyDataViewHolder(view);

    }


    public class MyDataViewHolder extends RecyclerView.ViewHolder {
        MyFontTextView usernameText, emailText;
        CircleImageView profileImage;
        LinearLayout mainLayout;
        LinearLayout unfollowLayout, followLayout;


        public MyDataViewHolder(@NonNull View v) {
            super(v);
            emailText = v.findViewById(R.id.email);
            usernameText = v.findViewById(R.id.username);
            profileImage = v.findViewById(R.id.profile_image);
            MyFontTextView followBack = v.findViewById(R.id.btn_follow);
            followLayout = v.findViewById(R.id.ll_follow);
            unfollowLayout = v.findViewById(R.id.ll_unfollow);

            mainLayout = v.findViewById(R.id.ll_main);

        }
    }


    /**
     * Builds a title-less dialog with an avatar, a message and two buttons. Confirm dismisses the
     * dialog and then toggles followId. The other button, back, or a tap outside only closes it.
     */
    public void showDialogFollow(String image, String msg, String yesTxt, String noTxt, String followId, final int position) {

        final Dialog dialog = new Dialog(context);
        // A window feature must be requested before setContentView, so the no-title request comes
        // first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // A transparent window background lets the custom layout's own background show instead of
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_dialog_unblock);

        ImageView imgBlockUser = dialog.findViewById(R.id.imageView1);

        Log.e("Search image ", image + " no image ");

        // An empty path means no picture, which matches the "" the caller substitutes for null.
        if (image.equals("")) {
            imgBlockUser.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_profile));
        } else {
            Glide.with(context).load("http://media-bucket.example/" + image).into(imgBlockUser);

        }


        TextView msgText = dialog.findViewById(R.id.txt_msg);
        msgText.setText(msg);

        TextView yesText = dialog.findViewById(R.id.btn_yes);
        yesText.setText(yesTxt);

        TextView noText = dialog.findViewById(R.id.btn_no);
        noText.setText(noTxt);

        yesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                callFollowingListApi(followId, position);
            }
        });

        noText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


}
