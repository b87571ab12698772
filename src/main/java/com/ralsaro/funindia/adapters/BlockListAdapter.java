/*
 * Binds blocked-user rows from the list given to the constructor and drives unblocking from them.
 * The row's unblock text opens a confirmation dialog. Yes dismisses the dialog and calls unblock,
 * which shows a non-cancelable progress dialog while the request runs. On a status "1" reply the
 * user object is removed from the shared list and the whole list is redrawn. On failure a log line
 * is written and the row stays.
 */
package com.ralsaro.funindia.adapters;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.activity.BlockListActivity;
import com.ralsaro.funindia.modelclasses.BlockUserDetail;
import com.ralsaro.funindia.modelclasses.ResponseBlockUser;
import com.ralsaro.funindia.retrofit.APIClient;
import com.ralsaro.funindia.retrofit.APIInterface;
import com.ralsaro.funindia.utils.PreferenceHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Rows of the users the stored user has blocked. Unblock asks first, then calls the block toggle,
 * and the row goes once the server answers status "1".
 */
public class BlockListAdapter extends RecyclerView.Adapter<BlockListAdapter.MyDataViewHolder> {

    /**
     * The caller's list, held by reference; unblock removes from it, so the activity's own list
     * shrinks too.
     */
    private List<BlockUserDetail> arrayList;
    /**
     * Stored as Context, but the constructor only accepts BlockListActivity; the dialogs built
     * here need an activity context.
     */
    Context context;

    public BlockListAdapter(List<BlockUserDetail> arrayList, BlockListActivity context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @NonNull
    @Override
    public MyDataViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_block_user, parent, false);
        return new MyDataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyDataViewHolder holder, int position) {
        // Final so the listeners act on the user of this binding, not on the position, which can
        // shift after removals.
        final BlockUserDetail user = arrayList.get(position);
        holder.usernameText.setText(user.getUsername());
        holder.nameText.setText(user.getName());
        // A null or empty path shows the default icon; setting it explicitly also clears a picture
        // left over in a recycled row.
        if (user.getProfileImg() != null && !user.getProfileImg().equals("")) {
            Glide.with(context).load("http://media-store.example/" + user.getProfileImg()).into(holder.profileImage);
        } else {
            holder.profileImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_profile));
        }
        holder.unblockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showUnblockDialog(user);
            }
        });
    }

    /** The same confirmation as the unblock card on ViewProfileActivity. */
    void showUnblockDialog(final BlockUserDetail user) {
        // A new dialog is built on each tap and lives until Yes or No dismisses it, or back
        // cancels it.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets only the custom layout's own shape show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_dialog_unblock);
        ImageView image = dialog.findViewById(R.id.imageView1);
        image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_profile));
        ((TextView) dialog.findViewById(R.id.txt_msg)).setText(context.getString(R.string.unblock_dia_msg) + " " + user.getUsername());
        TextView btnYes = dialog.findViewById(R.id.btn_yes);
        btnYes.setText(R.string.yes);
        TextView btnNo = dialog.findViewById(R.id.btn_no);
        btnNo.setText(R.string.no);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the request starts, so the progress dialog does not stack over
                // it.
                dialog.dismiss();
                unblock(user);
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    void unblock(final BlockUserDetail user) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading..");
        // Not cancelable, so back cannot hide it while the request runs; each callback dismisses
        // it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        // Sends the stored user's id and the row's block id through the block call.
        Call<ResponseBlockUser> call = apiService.callBlockUserMethod(PreferenceHelper.getInstance(context).getUserId(), user.getBlockID());
        call.enqueue(new Callback<ResponseBlockUser>() {
            @Override
            public void onResponse(Call<ResponseBlockUser> call, Response<ResponseBlockUser> response) {
                // The isShowing check skips the dismiss if the dialog is no longer on screen.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // Only an HTTP success with status "1" removes the row; any other answer leaves it
                // as is and shows nothing to the user.
                if (response.isSuccessful() && response.body() != null && "1".equals(response.body().getStatus())) {
                    // Removes by object rather than by index, so the right user goes even if rows
                    // shifted after the dialog opened.
                    arrayList.remove(user);
                    // The whole list is redrawn rather than one removal being notified; later rows
                    // each move up by one position.
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<ResponseBlockUser> call, Throwable t) {
                // A network or conversion failure only logs; the user stays in the list.
                Log.e("Unblock Failure: ", "" + t.getMessage());
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
    }

    public class MyDataViewHolder extends RecyclerView.ViewHolder {
        /**
         * unblockButton is a TextView that acts as the button.
         */
        TextView usernameText, nameText, unblockButton;
        CircleImageView profileImage;

        public MyDataViewHolder(@NonNull View v) {
            super(v);
            usernameText = v.findViewById(R.id.username);
            nameText = v.findViewById(R.id.tv_name);
            unblockButton = v.findViewById(R.id.tv_unblock);
            profileImage = v.findViewById(R.id.profile_image);
        }
    }
}
