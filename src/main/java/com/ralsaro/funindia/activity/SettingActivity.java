package com.ralsaro.funindia.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.ralsaro.funindia.R;
import com.ralsaro.funindia.modelclasses.ResponseUploadContent;
import com.ralsaro.funindia.retrofit.APIClient;
import com.ralsaro.funindia.retrofit.APIInterface;
import com.ralsaro.funindia.utils.PreferenceHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Settings, opened from the profile tab: language, the content and privacy policy pages, the block
 * list, the adult-content preference, deactivating the account and logging out.
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    PreferenceHelper preferenceHelper;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        getSupportActionBar().hide();
        preferenceHelper = PreferenceHelper.getInstance(this);

        findViewById(R.id.backArrow).setOnClickListener(this);
        findViewById(R.id.tv_language).setOnClickListener(this);
        findViewById(R.id.tv_content_policy).setOnClickListener(this);
        findViewById(R.id.tv_privacy_policy).setOnClickListener(this);
        findViewById(R.id.tv_block_list).setOnClickListener(this);
        findViewById(R.id.tv_deactivate).setOnClickListener(this);
        findViewById(R.id.tv_logout).setOnClickListener(this);

        SwitchCompat adultSwitch = findViewById(R.id.sw_adult);
        adultSwitch.setChecked(preferenceHelper.getIsNonVeg());
        adultSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // The bucket lists are cached; the "have to change" flag makes the bucket and video
                // feed tabs fetch and filter them again.
                preferenceHelper.putIsNonVeg(isChecked);
                preferenceHelper.putHaveToChange(true);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backArrow:
                onBackPressed();
                break;
            case R.id.tv_language:
                startActivity(new Intent(this, LanguageActivity.class));
                break;
            case R.id.tv_content_policy:
                startActivity(new Intent(this, PolicyActivity.class).putExtra("POLICY", "CONTENT"));
                break;
            case R.id.tv_privacy_policy:
                startActivity(new Intent(this, PolicyActivity.class).putExtra("POLICY", "PRIVACY"));
                break;
            case R.id.tv_block_list:
                startActivity(new Intent(this, BlockListActivity.class));
                break;
            case R.id.tv_deactivate:
                new AlertDialog.Builder(this)
                        .setTitle(R.string.deactivate)
                        .setMessage(R.string.deactivate_msg)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                deactivate();
                            }
                        })
                        .setNegativeButton(R.string.no, null)
                        .show();
                break;
            case R.id.tv_logout:
                logout();
                break;
        }
    }

    void deactivate() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ResponseUploadContent> call = apiInterface.callDeactiveUserMethod(preferenceHelper.getUserId(), preferenceHelper.getPhone());
        call.enqueue(new Callback<ResponseUploadContent>() {
            @Override
            public void onResponse(Call<ResponseUploadContent> call, Response<ResponseUploadContent> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                ResponseUploadContent result = response.body();
                if (result == null) {
                    return;
                }
                Toast.makeText(SettingActivity.this, "" + result.getMessage(), Toast.LENGTH_SHORT).show();
                if (result.getStatus().equals("1")) {
                    logout();
                }
            }

            @Override
            public void onFailure(Call<ResponseUploadContent> call, Throwable t) {
                Log.e("Deactivate Failure: ", "" + t.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Clears the login flag and what the sign-in stored of the user, and starts MainActivity
     * afresh, so the app goes on as a guest.
     */
    void logout() {
        preferenceHelper.putIsLogin(false);
        preferenceHelper.putUserName("");
        preferenceHelper.putPhone("");
        preferenceHelper.putUserId("");
        preferenceHelper.putProfileImage("");
        preferenceHelper.putAccType("");
        preferenceHelper.putDOB("");
        preferenceHelper.putEmail("");
        preferenceHelper.putGender("");
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
