package com.ralsaro.funindia.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ralsaro.funindia.R;
import com.ralsaro.funindia.modelclasses.OTPStatus;
import com.ralsaro.funindia.modelclasses.Warning;
import com.ralsaro.funindia.retrofit.APIClient;
import com.ralsaro.funindia.retrofit.APIInterface;
import com.ralsaro.funindia.utils.Constant;
import com.ralsaro.funindia.utils.PreferenceHelper;
import com.ralsaro.funindia.widget.MyFontEditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registration: username, phone and password are sent with the device token; the server answers
 * like login.php, and on "success" the code sent to the phone is verified on OtpVerificationActivity.
 */
public class SignUpActivity extends AppCompatActivity implements View.OnClickListener {

    MyFontEditText usernameField, phoneField, passwordField;
    ProgressDialog progressDialog;
    PreferenceHelper preferenceHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        preferenceHelper = PreferenceHelper.getInstance(getApplicationContext());
        usernameField = findViewById(R.id.et_username);
        phoneField = findViewById(R.id.et_phone);
        passwordField = findViewById(R.id.et_password);
        findViewById(R.id.tv_next).setOnClickListener(this);
    }

    /** The same checks as sign-in (phone) and password reset (password), plus a non-empty username. */
    @Override
    public void onClick(View view) {
        String username = usernameField.getText().toString().trim();
        String phone = phoneField.getText().toString().trim();
        String password = passwordField.getText().toString().trim();
        boolean valid = true;
        if (username.isEmpty()) {
            usernameField.setError(getString(R.string.enter_username));
            valid = false;
        }
        if (phone.length() != 10) {
            phoneField.setError(getString(R.string.enter_vphone));
            valid = false;
        }
        if (password.length() < 6) {
            passwordField.setError(getString(R.string.enter_vpassword));
            valid = false;
        }
        if (valid) {
            if (Constant.isNetworkConnected(getApplicationContext())) {
                register(username, password, phone);
            } else {
                Toast.makeText(getApplicationContext(), "Internet Not Available!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    void register(final String username, final String password, final String phone) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<OTPStatus> call = apiInterface.callRegisterMethod(username, password, phone, preferenceHelper.getDeviceToken());
        call.enqueue(new Callback<OTPStatus>() {
            @Override
            public void onResponse(Call<OTPStatus> call, Response<OTPStatus> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                OTPStatus otpStatus = response.body();
                if (otpStatus == null) {
                    Log.e("Register Response: ", "" + response.code());
                    Toast.makeText(SignUpActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (otpStatus.getStatus().equals("success")) {
                    Intent intent = new Intent(SignUpActivity.this, OtpVerificationActivity.class);
                    intent.putExtra("PHONE", phone);
                    intent.putExtra("EMAIL", "");
                    intent.putExtra("NAME", username);
                    intent.putExtra("PASSWORD", password);
                    startActivity(intent);
                    finish();
                } else if (otpStatus.getStatus().equals("failure")) {
                    Warning warning = otpStatus.getWarnings().get(0);
                    new AlertDialog.Builder(SignUpActivity.this).setTitle(R.string.app_name)
                            .setMessage(warning.getNumbers() + " " + warning.getMessage())
                            .setCancelable(false).setPositiveButton("OK", null).show();
                } else {
                    Toast.makeText(SignUpActivity.this, "" + otpStatus.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<OTPStatus> call, Throwable t) {
                Log.e("Register Failure: ", "" + t.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
