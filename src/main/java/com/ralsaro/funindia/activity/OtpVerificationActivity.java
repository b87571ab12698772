/*
 * Second step of phone login. It shows the number passed in, takes the OTP and sends it for
 * verification. On success it stores the user's profile in preferences and opens AfterOtpActivity
 * (info status "0") or MainActivity. A 30-second countdown disables the resend button when the
 * screen opens and again after each successful resend. A resend asks the server for a new OTP with
 * the phone number and the device token. phone, name and password are read from intent extras in
 * onCreate and then used by the click handler.
 */
package com.ralsaro.funindia.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ralsaro.funindia.R;
import com.ralsaro.funindia.modelclasses.OTPStatus;
import com.ralsaro.funindia.modelclasses.ResponseOtpVerification;
import com.ralsaro.funindia.modelclasses.Warning;
import com.ralsaro.funindia.retrofit.APIClient;
import com.ralsaro.funindia.retrofit.APIInterface;
import com.ralsaro.funindia.utils.PreferenceHelper;
import com.ralsaro.funindia.widget.MyFontEditText;
import com.ralsaro.funindia.widget.MyFontTextView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Response;

public class OtpVerificationActivity extends AppCompatActivity implements View.OnClickListener {

    MyFontTextView nextButton, phoneLabel, retryButton, timerLabel, retryLabel;
    MyFontEditText otpInput;
    APIInterface apiInterface;
    ProgressDialog progressDialog;

    PreferenceHelper preferenceHelper;
    /**
     * These come from the "PHONE", "NAME" and "PASSWORD" extras, and each is null if its extra is
     * absent.
     */
    String phone, name, password;


    /**
     * Modal dialog with a single OK button. It is used to show the first warning from a failed
     * resend.
     */
    public void DNDAppDialog(String message) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.app_name);
        alertDialogBuilder.setIcon(R.drawable.app_logo);
        alertDialogBuilder.setMessage(message).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    /**
     * The caller checks that otp is not blank. The dialog cannot be cancelled, so the screen is
     * blocked until a response or failure arrives.
     */
    void verifyOtp(final String phone, final String otp) {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ResponseOtpVerification> call = apiInterface.callOtpVerificationMethod(phone, otp);

        call.enqueue(new retrofit2.Callback<ResponseOtpVerification>() {
            @Override
            public void onResponse(Call<ResponseOtpVerification> call, Response<ResponseOtpVerification> response) {

                Log.e("Response OtpVerify : ", String.valueOf(response.body()));
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                ResponseOtpVerification result = response.body();
                // A null body returns silently after the dialog is dismissed.
                if (result == null) {
                    return;
                }

                if (result.getStatus().equals("1"))
                {
                    // The login flag set here is what NotificationActivity reads through
                    // getIsLogin on each resume.
                    preferenceHelper.putIsLogin(true);
                    preferenceHelper.putUserName(result.getData().getUsername());
                    preferenceHelper.putPhone(result.getData().getPhone());
                    preferenceHelper.putUserId(result.getData().getId());
                    preferenceHelper.putProfileImage(result.getData().getProfileImg());
                    preferenceHelper.putAccType(result.getData().getAccType());
                    preferenceHelper.putDOB(result.getData().getDob());
                    preferenceHelper.putEmail(result.getData().getEmail());
                    preferenceHelper.putGender(result.getData().getGender());

                    Intent mIntent;

                    // An info status of "0" marks a user whose extra details are not filled in
                    // yet, and those users go to AfterOtpActivity.
                    boolean isFirstTime = result.getData().getInfoStatus().equals("0");

                    Log.d("Verified",  "SucessFully!!");
                    if (isFirstTime)
                    {
                        mIntent = new Intent(OtpVerificationActivity.this, AfterOtpActivity.class);
                    }
                    else
                    {
                         mIntent = new Intent(OtpVerificationActivity.this, MainActivity.class);
                    }
                    // Both targets receive the phone number. finish removes this screen from the
                    // back stack.
                    mIntent.putExtra("PHONE", phone);
                    startActivity(mIntent);
                    finish();

                } else {
                    Toast.makeText(OtpVerificationActivity.this, "" + result.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ResponseOtpVerification> call, Throwable t) {
                Log.e("Register Failure: ", t.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }


    /**
     * Its status strings are "success" and "failure", not the "1" that verifyOtp checks.
     */
    void sendOtp(String name, String password, final String phone)
    {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Log.e("In Call", "Method");
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<OTPStatus> call = apiInterface.callLoginMethod(phone.toString(), preferenceHelper.getDeviceToken());

        call.enqueue(new retrofit2.Callback<OTPStatus>() {
            @Override
            public void onResponse(Call<OTPStatus> call, Response<OTPStatus> response) {
                Log.e("Response Register : ", String.valueOf(response.body()));
                if (progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }

                OTPStatus result = response.body();
                if (result == null) {
                    return;
                }

                String status = result.getStatus();
                Log.d("status ", status);
                if (status.equals("success"))
                {
                    Log.d("Register",  "SucessFully Registered!!");
                    Toast.makeText(OtpVerificationActivity.this, "OTP is Sent to your Number " + phone, Toast.LENGTH_SHORT).show();
                    // A successful resend shows the timer again, greys out and disables retry, and
                    // restarts the 30-second countdown.
                    timerLabel.setVisibility(View.VISIBLE);
                    retryButton.setEnabled(false);
                    retryButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.retry_buton_disable));
                    startResendCountdown();
                }
                else if (status.equals("failure"))
                {
                    // Each warning gets its own long toast, and then the first warning is shown
                    // again in a dialog.
                    List<Warning> warnings = result.getWarnings();
                    String message = "";
                    for (int i = 0; i < warnings.size(); i++)
                    {
                        Toast.makeText(OtpVerificationActivity.this, warnings.get(i).getNumbers() + " " + warnings.get(i).getMessage(), Toast.LENGTH_LONG).show();
                     }

                   message = warnings.get(0).getNumbers() + " " + warnings.get(0).getMessage();
                    DNDAppDialog(message);
                }
                else {
                    // Any other status shows the server's message.
                    Toast.makeText(OtpVerificationActivity.this, "" + result.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<OTPStatus> call, Throwable t) {
                Log.e("Register Failure: ", t.getMessage());
                if (progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
            }
        });
    }



    void startResendCountdown() {

        // Ticks every second for 30 seconds. Each call starts a new, independent timer.
        new CountDownTimer(30000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Example: with 25,000 ms left, the minutes are 0 and the seconds are 25 minus 0,
                // so the label reads "0 min, 25 sec".
                timerLabel.setText("" + String.format("%d min, %d sec",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
                ));
            }

            public void onFinish() {
                // When the time is up, the timer is hidden and retry is re-enabled with its normal
                // background.
                timerLabel.setVisibility(View.GONE);
                retryButton.setEnabled(true);
                retryButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.signup_buton));

            }

        }.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_next: {
                // Input that is blank or only spaces marks the field with an error and sends
                // nothing.
                if (otpInput.getText().toString().trim().isEmpty()) {
                    otpInput.setError(getResources().getString(R.string.enter_otp));
                } else {
                    otpInput.setError(null);
                    verifyOtp(phone, otpInput.getText().toString().trim());
                }
                break;
            }


         // Clicks only arrive here while the countdown has retry enabled.
         case R.id.tv_retryBtn: {
                sendOtp(name, password, phone);
                break;
            }

        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);

        nextButton = findViewById(R.id.tv_next);
        phoneLabel = findViewById(R.id.tv_phone);
        otpInput = findViewById(R.id.tv_otp);
        retryButton = findViewById(R.id.tv_retryBtn);
        retryLabel = findViewById(R.id.tv_retryLink);
        timerLabel = findViewById(R.id.tv_timer);

        preferenceHelper = PreferenceHelper.getInstance(this);

        phone = getIntent().getStringExtra("PHONE");
        name = getIntent().getStringExtra("NAME");
        password = getIntent().getStringExtra("PASSWORD");
        phoneLabel.setText(getResources().getString(R.string.verification_run_time) + " " + phone);

        nextButton.setOnClickListener(this);

        otpInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The error is cleared as soon as the field holds any non-blank text.
                if (charSequence.toString().trim().length() > 0) {
                    otpInput.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The starting state matches the one after a successful resend: the timer is visible and
        // retry is disabled until the countdown ends.
        timerLabel.setVisibility(View.VISIBLE);
        retryButton.setEnabled(false);

        startResendCountdown();
        retryButton.setOnClickListener(this);
    }

  }
