/*
 * Runs the sign-in screen. If preferences already record a login, it jumps to the main screen;
 * otherwise it wires the phone and password fields and three tappable texts to one click handler.
 * The next and forgot-password taps first require a trimmed 10-character phone and a live network,
 * then send an asynchronous Retrofit call that returns an OTPStatus. A "success" status opens OTP
 * verification or password reset with the phone as an extra, "failure" shows the first warning in
 * a dialog, and any other status toasts the server message. A banner ad is requested on every
 * resume, and once it is laid out it pushes the scroll view up by its height.
 */
package com.ralsaro.funindia.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.modelclasses.OTPStatus;
import com.ralsaro.funindia.modelclasses.Warning;
import com.ralsaro.funindia.retrofit.APIClient;
import com.ralsaro.funindia.retrofit.APIInterface;
import com.ralsaro.funindia.utils.Constant;
import com.ralsaro.funindia.utils.PreferenceHelper;
import com.ralsaro.funindia.widget.MyFontEditText;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for all three tappable texts, so onClick dispatches on the view
 * id.
 */
public class SignInActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Only the phone text reaches the server calls; the password field's text is watched solely to
     * clear its error marker.
     */
    MyFontEditText phoneField, passwordField;
    TextView nextButton, registerText, forgetPasswordText;
    /**
     * Replaced by each request method, and the callbacks dismiss whichever dialog this field holds
     * when they run.
     */
    ProgressDialog progressDialog;
    APIInterface apiInterface;
    /**
     * Reset to empty at the start of each attempt method and set to the phone message on a
     * validation failure; still empty afterwards means the request may go out.
     */
    String errorMessage = "";
    PreferenceHelper preferenceHelper;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Set in onCreate to the simple class name and used as the log tag for the login-flag check.
     */
    String tag;
    private AdView mAdView;
    ScrollView scrollView;


    /**
     * Ads and preferences are set up before the login check, and finish does not return from
     * onCreate, so initViews still runs after MainActivity is started.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);

        ImageView imageView = findViewById(R.id.iv_image);
        /* ads controls */
        MobileAds.initialize(this, getString(R.string.app_id));
        mAdView = findViewById(R.id.adView);
        scrollView = findViewById(R.id.scrollView);
        tag = SignInActivity.class.getSimpleName();
        // Obtained with the application context so the helper is not tied to this activity's
        // lifecycle.
        preferenceHelper = PreferenceHelper.getInstance(getApplicationContext());
        Log.d(tag, "" + preferenceHelper.getIsLogin());
        if (preferenceHelper.getIsLogin()) {
            startActivity(new Intent(SignInActivity.this, MainActivity.class));
            finish();
        }

        initViews();



    }

    private void initViews() {
        phoneField = findViewById(R.id.et_phone);
        passwordField = findViewById(R.id.et_password);
        nextButton = findViewById(R.id.tv_next);
        registerText = findViewById(R.id.tv_register);
        forgetPasswordText = findViewById(R.id.tv_forget_psw);
        registerText.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);

        // Clears the error as soon as the field holds any non-whitespace text: typing a single
        // space keeps the error, while typing "a" clears it.
        passwordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().trim().length() > 0) {
                    passwordField.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same rule for the phone field, so the error set by the attempt methods disappears once
        // the user types a visible character.
        phoneField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().trim().length() > 0) {
                    phoneField.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * Builds a default request and loads it; the listener set right after handles the outcome, and
     * only the load and failure callbacks change the layout.
     */
    private void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
                // The global layout callback runs after the ad view is measured, when getHeight is
                // real; a 50-pixel banner gives the scroll view a 50-pixel bottom margin so
                // content is not hidden behind it, and every later layout pass reapplies the same
                // margin.
                final ViewTreeObserver.OnGlobalLayoutListener obsr = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int height = mAdView.getHeight();
                        if (height > 0) {
                            // ad has some height, lets set margin for our other views
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
                            lp.setMargins(0, 0, 0, height);
                            scrollView.setLayoutParams(lp);
                        }
                    }
                };
                mAdView.getViewTreeObserver().addOnGlobalLayoutListener(obsr);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // On failure the ad is removed from layout and the bottom margin goes back to
                // zero, so the content fills the freed space.
                mAdView.setVisibility(View.GONE);
                Log.e("Failed ", "To load" + errorCode);
                RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
                rlParams.setMargins(0, 0, 0, 0);
                scrollView.setLayoutParams(rlParams);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdClicked() {
            }
        });
    }


    /**
     * Shows a non-cancelable alert with the app name and logo; back presses and outside touches do
     * not close it, only OK dismisses it.
     */
    public void DNDAppDialog(String message) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(SignInActivity.this);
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
     * Reached only through attemptForgotPassword after validation; a blocking progress dialog
     * covers the screen until a callback dismisses it.
     */
    void requestForgotPassword() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Final so the anonymous callback can capture it; the trimmed value read now is the one
        // passed to ForgotPasswordActivity under PHONE.
        final String phone = phoneField.getText().toString().trim();

        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<OTPStatus> call = apiInterface.callForgotPswMethod(phone);
        call.enqueue(new Callback<OTPStatus>() {
            @Override
            public void onResponse(Call<OTPStatus> call, Response<OTPStatus> response) {
                Log.e("Response Register : ", String.valueOf(response.body()));
                // The dialog is closed before the body is inspected, so it closes on every
                // response, including a null body from a non-2xx reply, which then returns with no
                // message.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                OTPStatus otpStatus = response.body();
                if (otpStatus == null) {
                    return;
                }
                String msg = otpStatus.getStatus();
                Log.d("status ", msg);
                if (msg.equals("success")) {
                    Log.d("Register", "SucessFully get OTP!!");
                    Intent intent = new Intent(SignInActivity.this, ForgotPasswordActivity.class);
                    intent.putExtra("PHONE", phone);
                    startActivity(intent);
                } else if (msg.equals("failure")) {
                    // The dialog text joins the first warning's numbers and message with a space,
                    // e.g. numbers "12345" and message "blocked" become "12345 blocked".
                    List<Warning> warningsList = otpStatus.getWarnings();
                    String message = warningsList.get(0).getNumbers() + " "
                            + warningsList.get(0).getMessage();
                    DNDAppDialog(message);
                } else {
                    // Any other status falls back to the server's msg; the "" prefix turns a null
                    // msg into the text "null" instead of throwing.
                    Toast.makeText(SignInActivity.this, "" + otpStatus.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<OTPStatus> call, Throwable t) {
                // Network or conversion failures only log and close the dialog; the user sees no
                // message.
                Log.e("Register Failure: ", t.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }
        });
    }

    /**
     * Login
     */
    void login() {
        // Sends the phone text as typed plus the device token kept in preferences; on "success" it
        // opens OtpVerificationActivity with an empty EMAIL extra, and the other statuses behave
        // as in the forgot-password request.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Log.e("In Call", "Method");
        apiInterface = APIClient.getClient().create(APIInterface.class);

        Call<OTPStatus> call = apiInterface.callLoginMethod(phoneField.getText().toString(), preferenceHelper.getDeviceToken());
        call.enqueue(new Callback<OTPStatus>() {
            @Override
            public void onResponse(Call<OTPStatus> call, Response<OTPStatus> response) {
                // Gson serializes the whole body for the log and writes "null" when there is none.
                Log.e("Response Login : ", new Gson().toJson(response.body()));
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                OTPStatus otpStatus = response.body();
                if (otpStatus == null) {
                    return;
                }
                String msg = otpStatus.getStatus();
                Log.d("status ", msg);
                // Sets the next button enabled whenever a body arrives, before the status branch.
                nextButton.setEnabled(true);
                if (msg.equals("success")) {
                    Log.d("Register", "SucessFully Registered!!");
                    Intent intent = new Intent(SignInActivity.this, OtpVerificationActivity.class);
                    intent.putExtra("EMAIL", "");
                    // The phone is read from the field again at response time; the non-cancelable
                    // progress dialog keeps the user from editing it while the call is pending.
                    intent.putExtra("PHONE", phoneField.getText().toString());
                    startActivity(intent);
                } else if (msg.equals("failure")) {
                    List<Warning> warningsList = otpStatus.getWarnings();
                    String message = warningsList.get(0).getNumbers() + " "
                            + warningsList.get(0).getMessage();
                    DNDAppDialog(message);
                } else {
                    Toast.makeText(SignInActivity.this, "" + otpStatus.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<OTPStatus> call, Throwable t) {
                Log.e("Register Failure: ", t.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }
        });
    }

    void attemptLogin() {
        errorMessage = "";
        Log.d("phone ", "" + phoneField.getText().toString().trim().length());
        // A phone passes only when its trimmed length is exactly 10. An empty field already fails
        // the length test, and interior spaces count, so "12345 67890" (11 characters) is
        // rejected.
        if (phoneField.getText().toString().isEmpty() || phoneField.getText().toString().trim().length() != 10) {
            errorMessage = getString(R.string.enter_vphone);
            phoneField.setError(getString(R.string.enter_vphone));
            phoneField.requestFocus();

        } else {
            phoneField.setError(null);
        }
        Log.d("MSG", "" + errorMessage);
        if (errorMessage.isEmpty()) {
            // Connectivity is checked only after validation passes; offline, a toast appears and
            // no dialog or request is created.
            if (Constant.isNetworkConnected(getApplicationContext())) {
                login();
            } else {
                Toast.makeText(getApplicationContext(), "Internet Not Available!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same validation and connectivity gate as attemptLogin, leading to the forgot-password
     * request instead of the login.
     */
    void attemptForgotPassword() {
        errorMessage = "";
        Log.d("phone ", "" + phoneField.getText().toString().trim().length());
        if (phoneField.getText().toString().isEmpty() || phoneField.getText().toString().trim().length() != 10) {
            errorMessage = getString(R.string.enter_vphone);
            phoneField.setError(getString(R.string.enter_vphone));
            phoneField.requestFocus();

        } else {
            phoneField.setError(null);
        }
        Log.d("MSG", "" + errorMessage);
        if (errorMessage.isEmpty()) {
            if (Constant.isNetworkConnected(getApplicationContext())) {
                requestForgotPassword();
            } else {
                Toast.makeText(getApplicationContext(), "Internet Not Available!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                attemptLogin();
                break;
            case R.id.tv_forget_psw:
                attemptForgotPassword();
                break;
            // Registration opens the sign-up screen directly, with no phone validation or network
            // check.
            case R.id.tv_register:
                startActivity(new Intent(SignInActivity.this, SignUpActivity.class));
                break;
        }
    }

    /**
     * A new banner is requested on every resume, so returning from the sign-up, OTP or reset
     * screens reloads the ad and adds fresh listeners.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadBanner();
    }


}
