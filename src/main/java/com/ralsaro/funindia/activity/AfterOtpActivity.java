package com.ralsaro.funindia.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsaro.funindia.R;
import com.ralsaro.funindia.modelclasses.ResponseAddProfileDetails;
import com.ralsaro.funindia.modelclasses.UserPersonalDetails;
import com.ralsaro.funindia.retrofit.APIClient;
import com.ralsaro.funindia.retrofit.APIInterface;
import com.ralsaro.funindia.utils.Constant;
import com.ralsaro.funindia.utils.PreferenceHelper;
import com.ralsaro.funindia.widget.MyFontEditText;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * First-time profile, opened after the OTP of a user whose profile is not filled in yet ("PHONE"
 * extra): picture, name, date of birth, gender and bio are saved with the stored username, then
 * MainActivity opens. It shares its layout with EditProfileActivity, whose extra fields stay hidden.
 */
public class AfterOtpActivity extends AppCompatActivity implements View.OnClickListener {

    private static final int PICK_REQUEST = 53;
    ImageView profileImage;
    MyFontEditText name, dob, bio;
    RadioGroup genderGroup;
    ProgressDialog progressDialog;
    PreferenceHelper preferences;
    String phoneNumber;
    /** The picked picture as JPEG; null while none is picked, and then no image part is sent. */
    byte[] imageBytes;

    /** Turns a picked bitmap into the bytes that are uploaded. */
    public static class ImageUtils {
        public byte[] getBytesFromBitmap(Bitmap bitmap) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            return stream.toByteArray();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_otp);
        getSupportActionBar().hide();
        preferences = PreferenceHelper.getInstance(getApplicationContext());
        phoneNumber = getIntent().getStringExtra("PHONE");

        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.about_you);
        ((TextView) findViewById(R.id.et_phone)).setText(phoneNumber);
        profileImage = findViewById(R.id.iv_profile_image);
        name = findViewById(R.id.et_name);
        dob = findViewById(R.id.et_bod);
        bio = findViewById(R.id.et_bio);
        genderGroup = findViewById(R.id.radioGroup);

        findViewById(R.id.iv_edt_img).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        dob.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_edt_img:
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_REQUEST);
                break;
            case R.id.et_bod:
                // As on EditProfileActivity: opens on today, no future dates, "yyyy-MM-dd".
                Calendar c = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        dob.setText(new SimpleDateFormat("yyyy-MM-dd").format(newDate.getTime()));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
                break;
            case R.id.tv_next:
                validate();
                break;
        }
    }

    /** The date of birth and the gender are required, as on EditProfileActivity. */
    void validate() {
        boolean valid = true;
        if (dob.getText().toString().trim().isEmpty()) {
            dob.setError(getString(R.string.enter_dob));
            valid = false;
        } else {
            dob.setError(null);
        }
        if (genderGroup.getCheckedRadioButtonId() == -1) {
            Toast.makeText(this, getString(R.string.enter_gender), Toast.LENGTH_SHORT).show();
            valid = false;
        }
        if (valid) {
            if (Constant.isNetworkConnected(getApplicationContext())) {
                saveProfile();
            } else {
                Toast.makeText(getApplicationContext(), "Internet Not Available!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                imageBytes = new ImageUtils().getBytesFromBitmap(bitmap);
                profileImage.setImageBitmap(bitmap);
            } catch (IOException e) {
                Log.e("Pick image ", "" + e.getMessage());
            }
        }
    }

    private static RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("multipart/form-data"), value);
    }

    void saveProfile() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();

        String gender = genderGroup.getCheckedRadioButtonId() == R.id.radioButtonMale ? "Male" : "Female";
        String bioStr = bio.getText().toString().trim();
        // An empty bio is sent as the default text, as EditProfileActivity does.
        if (bioStr.isEmpty())
            bioStr = getResources().getString(R.string.lovefunindia);
        MultipartBody.Part image = null;
        if (imageBytes != null) {
            image = MultipartBody.Part.createFormData("profile_img", "profile.jpg",
                    RequestBody.create(MediaType.parse("image/jpeg"), imageBytes));
        }

        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        Call<ResponseAddProfileDetails> call = apiService.addProfile(text(phoneNumber), text(gender),
                text(dob.getText().toString().trim()), text(name.getText().toString().trim()), text(bioStr),
                image, text(preferences.getUserName()));
        call.enqueue(new Callback<ResponseAddProfileDetails>() {
            @Override
            public void onResponse(Call<ResponseAddProfileDetails> call, Response<ResponseAddProfileDetails> response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                ResponseAddProfileDetails result = response.body();
                if (result == null) {
                    Log.e("Profile Failure: ", "" + response.code());
                    return;
                }
                if (result.getStatus().equals("1")) {
                    UserPersonalDetails details = result.getDetails();
                    preferences.putGender(details.getGender());
                    preferences.putDOB(details.getDob());
                    preferences.putProfileImage(details.getProfileImg());
                    Intent intent = new Intent(AfterOtpActivity.this, MainActivity.class);
                    intent.putExtra("PHONE", phoneNumber);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(AfterOtpActivity.this, "" + result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseAddProfileDetails> call, Throwable t) {
                Log.e("Profile Failure: ", "" + t.getMessage());
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
    }
}
