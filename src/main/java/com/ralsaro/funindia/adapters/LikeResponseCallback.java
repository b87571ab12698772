/*
 * Handles the server reply to a like or unlike request. When the reply status is "1", it copies
 * the new like total and the requested status into the content item. It then sets the shine
 * button's checked state to match and posts a row refresh to the UI thread through
 * LikeResponseCallbackRunnable. Finally it sets the adapter's likeEnabled flag back to true. A
 * null body or any other status is only logged, and the flag is left as it was.
 */
package com.ralsaro.funindia.adapters;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.sackcentury.shinebuttonlib.ShineButton;
import com.ralsaro.funindia.modelclasses.AllUserContent;
import com.ralsaro.funindia.modelclasses.ResponseUploadContent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class LikeResponseCallback implements Callback<ResponseUploadContent> {

    final ViewProfileAdapter adapter;
    final AllUserContent content;
    /**
     * The like state this request asked for, with "1" meaning liked; it is written into the
     * content item only after the server confirms it.
     */
    final String status;
    final int position;
    final ShineButton likeButton;

    LikeResponseCallback(ViewProfileAdapter viewProfileAdapter, AllUserContent content, String status, ShineButton likeButton, int position) {
        this.adapter = viewProfileAdapter;
        this.content = content;
        this.status = status;
        this.likeButton = likeButton;
        this.position = position;

    }

    @Override
    public void onFailure(Call<ResponseUploadContent> call, Throwable th) {
        Log.e("Response like: ", th.getMessage());
    }

    @Override
    public void onResponse(Call<ResponseUploadContent> call, Response<ResponseUploadContent> response) {
        Log.e("Response like : ", new Gson().toJson(response.body()));

        ResponseUploadContent responseUploadContent = response.body();
        // Retrofit gives a null body for non-success HTTP codes, so only the code is logged and
        // nothing else changes.
        if (responseUploadContent == null) {
            Log.e("Status ", "" + response.code());
            return;
        }

        if (responseUploadContent.getStatus().equals("1")) {

            content.setTotalLike(responseUploadContent.getTotalLike());


            content.setLike_status(this.status);
            if (this.status.equals("1")) {
                this.likeButton.setChecked(true);
            } else {
                this.likeButton.setChecked(false);
            }

            ((Activity) adapter.context).runOnUiThread(new LikeResponseCallbackRunnable(this));
            adapter.likeEnabled = true;

        } else {
            Log.e("Status ", "" + responseUploadContent.getMessage());
        }
    }
}
