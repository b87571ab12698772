/*
 * Handles the second step of a password reset for the phone number passed in the "PHONE" extra:
 * the user types the OTP and a new password, and the server confirms both. The screen opens with
 * the retry button disabled and a 30-second countdown running, and sendOtp restarts that countdown
 * whenever the server reports a resent OTP. validateInput gates confirmPasswordReset, which on
 * status "1" stores the returned user details in PreferenceHelper and replaces this screen with
 * MainActivity. Both network calls share the pDialog field, showing a blocking progress dialog
 * that each callback dismisses before it reads the body.
 */
package com.ralsaro.funindia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.modelclasses.OTPStatus;
import com.ralsaro.funindia.modelclasses.ResponseLogin;
import com.ralsaro.funindia.modelclasses.UserLoginDetail;
import com.ralsaro.funindia.modelclasses.Warning;
import com.ralsaro.funindia.retrofit.APIClient;
import com.ralsaro.funindia.retrofit.APIInterface;
import com.ralsaro.funindia.utils.Constant;
import com.ralsaro.funindia.utils.PreferenceHelper;
import com.ralsaro.funindia.widget.MyFontEditText;
import com.ralsaro.funindia.widget.MyFontTextView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends Activity implements View.OnClickListener {

    private APIInterface apiInterface;
    /**
     * Replaced by a new dialog at the start of each request; the callbacks dismiss whichever
     * dialog the field holds when they run.
     */
    private ProgressDialog pDialog;
    MyFontEditText otpField, passwordField;
    MyFontTextView nextButton, retryLinkView, retryButton, timerView,phoneView;
    /**
     * phone comes from the launching intent and is sent with both requests; msg collects the
     * validation error and stays empty when the input is acceptable.
     */
    private String phone, msg = "";
    PreferenceHelper prefHelper;

    /**
     * Shows a modal alert with the app name and logo; back presses and outside taps do not close
     * it, only its OK button does.
     */
    public void DNDAppDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ForgotPasswordActivity.this);
        builder.setTitle(R.string.app_name);
        builder.setIcon(R.drawable.app_logo);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Asks the server to send a new OTP to phone and, on success, locks the retry button until the
     * countdown ends.
     */
    void sendOtp (){
        pDialog = new ProgressDialog(ForgotPasswordActivity.this);
        pDialog.setMessage("Loading..");
        pDialog.setCancelable(false);
        pDialog.show();


        String mobile_no = phone;
        apiInterface = APIClient.getClient().create(APIInterface.class);

        Call<OTPStatus> call = apiInterface.callForgotPswMethod(mobile_no);

        call.enqueue(new Callback<OTPStatus>() {
            @Override
            public void onResponse(Call<OTPStatus> call, Response<OTPStatus> response) {
                Log.e("Response Register : ", "" + response.body());
                if (pDialog.isShowing())
                    pDialog.dismiss();

                OTPStatus otpStatus = response.body();
                // An error HTTP response or an unparsable body gives null here, so the method
                // returns with the dialog already dismissed and no message shown.
                if (otpStatus == null)
                    return;
                String status = otpStatus.getStatus();
                Log.d("status ", status);

                // The status string picks one of three outcomes: "success" starts a new lockout,
                // "failure" reports the server warnings, and anything else shows the server's msg
                // text.
                if (status.equals("success")) {
                    Log.d("Register", "SucessFully get OTP!!");

                    timerView.setVisibility(View.VISIBLE);
                    retryButton.setEnabled(false);
                    retryButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.retry_buton_disable));
                    startCountdown();
                }
                else if (status.equals("failure")){
                    List<Warning> warnings = otpStatus.getWarnings();
                    // Every warning is toasted, then the first one is repeated in a dialog that
                    // stays until the user taps OK.
                    for (int i = 0; i < warnings.size(); i++) {
                        Toast.makeText(ForgotPasswordActivity.this, warnings.get(i).getNumbers() + " " + warnings.get(i).getMessage(), Toast.LENGTH_LONG).show();
                    }
                    String warning=warnings.get(0).getNumbers()+" "+warnings.get(0).getMessage();
                    DNDAppDialog(warning);
                }
                else{
                    Toast.makeText(ForgotPasswordActivity.this,""+otpStatus.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<OTPStatus> call, Throwable t) {
                Log.e("Register Failure: ", "" + t.getMessage());
                if (pDialog.isShowing())
                    pDialog.dismiss();
            }
        });

    }

    /**
     * Sends phone, the trimmed OTP, the untrimmed password and the stored device token; a "1"
     * status means the reset also logged the user in.
     */
    void confirmPasswordReset(){
        pDialog = new ProgressDialog(ForgotPasswordActivity.this);
        pDialog.setMessage("Loading..");
        pDialog.setCancelable(false);
        pDialog.show();

        Log.e("In Call", "Method");
        String otp = otpField.getText().toString().trim();
        String password = passwordField.getText().toString();

        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ResponseLogin> call = apiInterface.callForgotConfirmMethod(phone, otp, password, prefHelper.getDeviceToken());
        call.enqueue(new Callback<ResponseLogin>() {
            @Override
            public void onResponse(Call<ResponseLogin> call, Response<ResponseLogin> response) {
                Log.e("Response Login : ", "" + new Gson().toJson(response.body()));
                if (pDialog.isShowing())
                    pDialog.dismiss();

                ResponseLogin registerStatus = response.body();
                if (registerStatus == null)
                    return;
                String status = registerStatus.getStatus();
                Log.d("status ", status);

                // Only status "1" acts; any other status leaves the user on this screen with no
                // message.
                if (status.equals("1")) {
                    Log.d("Login", "SucessFully Login");
                    UserLoginDetail loginDetail=registerStatus.getDetails();
                    Log.e("Name ",loginDetail.getUsername());
                    Log.e("Phone ",loginDetail.getPhone());

                    // The login flag and user fields are saved before MainActivity starts, so they
                    // are already in place when it opens.
                    prefHelper.putIsLogin(true);
                    prefHelper.putUserName(loginDetail.getUsername());
                    prefHelper.putPhone(loginDetail.getPhone());
                    prefHelper.putUserId(loginDetail.getId());
                    prefHelper.putProfileImage(loginDetail.getProfileImg());

                    Intent intent=new Intent(ForgotPasswordActivity.this,MainActivity.class);
                    startActivity(intent);
                    // finish removes this screen, so going back from MainActivity does not return
                    // to the OTP form.
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ResponseLogin> call, Throwable t) {
                Log.e("Register Failure: ", "" + t.getMessage());
                if (pDialog.isShowing())
                    pDialog.dismiss();
            }
        });
    }

    /**
     * Runs for 30 seconds with one tick per second; each tick shows the remaining time, and
     * onFinish hides the timer and re-enables retry with its normal background.
     */
    void startCountdown() {
        new CountDownTimer(30000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Minutes and leftover seconds are split from the remaining milliseconds; for
                // example 25400 ms gives 0 minutes and 25 seconds, shown as "0 min, 25 sec".
                timerView.setText("" + String.format("%d min, %d sec",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
                ));
            }

            public void onFinish() {
                timerView.setVisibility(View.GONE);
                retryButton.setEnabled(true);
                retryButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.signup_buton));
            }
        }.start();
    }

    /**
     * Checks both fields and marks each invalid one with an error. It calls the server only when
     * msg is still empty after both checks and a network is present.
     */
    void validateInput() {
        msg = "";

        // A trimmed password of at least six characters passes, so "abc12" fails and "  abc123 "
        // passes, though the untrimmed text is what gets sent.
        if (!passwordField.getText().toString().trim().isEmpty() && passwordField.getText().toString().trim().length()>=6) {
            passwordField.setError(null);
        } else {
            msg = getString(R.string.enter_vpassword);
            passwordField.setError(getString(R.string.enter_vpassword));
            passwordField.requestFocus();
        }

        Log.d("phone ",""+otpField.getText().toString().trim().length());
        // This check runs after the password check, so when both fields fail the OTP field ends up
        // with focus.
        if ( otpField.getText().toString().isEmpty()) {
            msg = getString(R.string.enter_vphone);
            otpField.setError(getString(R.string.enter_otp));
            otpField.requestFocus();
        } else {
            otpField.setError(null);
        }

        Log.d("MSG", "" + msg);
        if (msg.isEmpty()) {

            if (Constant.isNetworkConnected(getApplicationContext())) {
                confirmPasswordReset();
            } else {
                Toast.makeText(getApplicationContext(), "Internet Not Available!", Toast.LENGTH_SHORT).show();
            }


        }
    }

    @Override
    public void onClick(View view) {
        // Only the next and retry button ids are handled; clicks from any other view fall through
        // the switch.
        switch (view.getId()) {
            case R.id.tv_next:
                validateInput();
                break;
            case R.id.tv_retryBtn:
               sendOtp();
               break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);


        // getStringExtra gives null when the launching intent carries no "PHONE" extra.
        phone=getIntent().getStringExtra("PHONE");

        prefHelper = PreferenceHelper.getInstance(getApplicationContext());
        otpField=findViewById(R.id.tv_otp);
        passwordField = findViewById(R.id.et_password);
        nextButton=findViewById(R.id.tv_next);

        retryLinkView=findViewById(R.id.tv_retryLink);
        retryButton=findViewById(R.id.tv_retryBtn);
        timerView=findViewById(R.id.tv_timer);
        phoneView=findViewById(R.id.tv_phone);
        phoneView.setText(getResources().getString(R.string.verification_run_time)+" "+phone);

        nextButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        retryLinkView.setOnClickListener(this);

        // The screen starts in the same locked state that a successful resend produces: timer
        // shown, retry disabled, countdown running.
        timerView.setVisibility(View.VISIBLE);
        retryButton.setEnabled(false);

        startCountdown();

    }
}
