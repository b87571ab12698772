/*
 * Lets a signed-in user edit their profile and send it to the server as one multipart request.
 * onCreate fills the form from intent extras, falling back to the stored date of birth. Text
 * watchers check the username as it is typed and hand new names to UsernameTask, which asks the
 * server whether the name is free. A new photo can come from the gallery, the camera or the
 * cropper; each path passes a permission check and ends in onActivityResult, which records
 * imagePath. The next button runs isValidate, and only an empty errorMessage leads on to
 * CallEditProfileApi; the watchers, the username callbacks and isValidate all write that same
 * field.
 */
package com.ralsaro.funindia.activity;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.crop.CropImage;
import com.ralsaro.funindia.crop.CropImageView;
import com.ralsaro.funindia.modelclasses.ResponseEditProfile;
import com.ralsaro.funindia.modelclasses.ResponseSearch;
import com.ralsaro.funindia.retrofit.APIClient;
import com.ralsaro.funindia.retrofit.APIInterface;
import com.ralsaro.funindia.utils.Constant;
import com.ralsaro.funindia.utils.PreferenceHelper;
import com.ralsaro.funindia.widget.MyFontEditText;
import com.ralsaro.funindia.widget.MyFontTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own click listener for the next button, the photo, the edit-image icon and
 * the date field. All form and image state lives in fields that the callbacks below share.
 */
@SuppressWarnings("ALL")
public class EditProfileActivity extends Activity implements View.OnClickListener {

    /**
     * Request code for the storage-only prompt raised by verifyStoragePermissions before the
     * cropper opens.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Request code for the gallery pick; onActivityResult matches it to decode the chosen image,
     * while the camera uses the literal code 100.
     */
    private static final int PICK_REQUEST = 53;
    /**
     * Request code for the three-permission prompt (camera, read storage, write storage).
     * checkPermission and both rationale dialogs use it, and onRequestPermissionsResult acts only
     * on this code.
     */
    public static final int PERMISSIONS_MULTIPLE_REQUEST = 123;
    /**
     * Permissions asked for by verifyStoragePermissions, in this order, under
     * REQUEST_EXTERNAL_STORAGE.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    ImageView profileImage, editImageButton;
    MyFontEditText bio, name, username, oldPassword, confirmPassword,
            phone, dob, newPassword, email;
    CardView usernameCard, emailCard;

    MyFontTextView nextButton;
    APIInterface apiService;
    ProgressDialog progressDialog;
    AppBarLayout appBar;
    TextView toolbarTitle;
    RadioGroup genderGroup;
    RadioButton femaleButton, maleButton;
    /**
     * Form state taken from the intent. originalUsername lets the username watcher skip the server
     * check for the user's own name. A non-empty errorMessage blocks submission. gender holds
     * "Male" or "Female". profileImagePath is the server-side path of the current photo, and an
     * empty value means there is none yet.
     */
    String gender = "", password = "", originalUsername = "", errorMessage = "", originalEmail = "",
            phoneNumber = "", dateOfBirth = "", profileImagePath = "", fullName = "", usernameStatus;
    /**
     * imagePath is set by onActivityResult (a gallery URI string, a camera file path or a cropped
     * file path) or by SaveImage; a non-empty value makes CallEditProfileApi attach an image part.
     * cameraImagePath is written by createImageFile before the camera starts and read back when
     * result code 100 arrives.
     */
    String imagePath = "", cameraImagePath;
    /**
     * imageSource is "CAMERA" or "GALLERY". checkPermission sets it, so the permission callbacks
     * know which picker to open once access is granted.
     */
    String imageSource = "CAMERA", bioText = "";

    /**
     * Initial date for the picker, reset to today each time the date field is tapped.
     */
    int year;
    int month;
    int day;
    /**
     * Written by SaveImage: the saved file, the cropped image URI slot, the decoded download and
     * the URL it came from.
     */
    File savedImageFile;
    Uri croppedImageUri;
    Bitmap downloadedBitmap = null;
    URL imageUrl;
    /**
     * Supplies the user id sent with the edit and the stored date of birth used when the intent
     * has none.
     */
    PreferenceHelper preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_otp);
        preferences = PreferenceHelper.getInstance(getApplicationContext());
        // Views are filled before the watchers are attached, so the prefilled username and other
        // texts don't fire the watchers or start a server check on launch.
        initViews();
        addTextWatchers();
    }

    /**
     * Clears a field's error once it holds non-blank text; clearing a field back to empty does not
     * restore the error.
     */
    private void addTextWatchers() {
        username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String usernameStr = s.toString();
                // Blank input does nothing here, so an earlier error stays put; isValidate catches
                // the empty case on submit.
                if (usernameStr.toString().trim().length() > 0) {
                    username.setError(null);
                    errorMessage = "";
                    // The checks run in order, and each failure overwrites the error, so the last
                    // failing check wins. For example, "Ram K" fails the space check, passes the
                    // special-character check (spaces are allowed there) and fails the lowercase
                    // check, so it shows the not-lowercase message.
                    if (emptySpacecheck(usernameStr.toString().trim())) {
                        username.setError(getResources().getString(R.string.err_space_detected));
                        errorMessage = username.getError().toString();
                    }

                    if (containsSpecialCharacter(usernameStr.toString().trim())) {
                        username.setError(getResources().getString(R.string.err_special_char));
                        errorMessage = username.getError().toString();
                    }
                    if (hasUpperCase(usernameStr.toString().trim())) {
                        username.setError(getResources().getString(R.string.err_not_lowercase));
                        errorMessage = username.getError().toString();
                    }
                    // Retyping the original name clears any error without asking the server. Any
                    // other name with no local error starts a new UsernameTask on every keystroke.
                    if (originalUsername.equals(usernameStr.toString().trim())) {
                        username.setError(null);
                        usernameStatus = "";
                    } else if (errorMessage.isEmpty()) {
                        // Several checks can be in flight at once; the callback drops any reply
                        // whose name no longer matches the field.
                        new UsernameTask(EditProfileActivity.this).execute(usernameStr);
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String nameStr = s.toString();
                // No format or length rule applies to the name here, only the clearing of the
                // required-field error.
                if (nameStr.toString().trim().length() > 0) {
                    name.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dob.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String nameStr = s.toString();
                if (nameStr.toString().trim().length() > 0) {
                    dob.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        oldPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String nameStr = s.toString();
                if (nameStr.toString().trim().length() > 0) {
                    dob.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        confirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String nameStr = s.toString();
                if (nameStr.toString().trim().length() > 0) {
                    dob.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        newPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String nameStr = s.toString();
                if (nameStr.toString().trim().length() > 0) {
                    dob.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String nameStr = s.toString();
                if (nameStr.toString().trim().length() > 0) {
                    // Only the error is cleared; nothing in this screen checks the email's format.
                    email.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Compares the text with its lowercase form in the default locale. "abc" gives false and "aBc"
     * gives true; digits and symbols never change, so they don't count.
     */
    private static boolean hasUpperCase(CharSequence str) {
        String text = String.valueOf(str);
        return !text.equals(text.toLowerCase());
    }

    /**
     * Looks only for the space character, not tabs or other whitespace. The watcher passes trimmed
     * text, so only inner spaces count: "ram " is accepted and "ra m" is not.
     */
    private boolean emptySpacecheck(String usernameStr) {
        if (usernameStr != null && usernameStr.contains(" ")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Binds the views, prefills them from the intent extras and wires the listeners.
     */
    private void initViews() {
        List<String> mList = new ArrayList<>();
        profileImage = findViewById(R.id.iv_profile_image);
        editImageButton = findViewById(R.id.iv_edt_img);
        bio = findViewById(R.id.et_bio);
        name = findViewById(R.id.et_name);
        username = findViewById(R.id.et_username);
        oldPassword = findViewById(R.id.et_old_pwd);
        confirmPassword = findViewById(R.id.et_cnfrm_pwd);
        phone = findViewById(R.id.et_phone);
        dob = findViewById(R.id.et_bod);
        newPassword = findViewById(R.id.et_new_pwd);
        email = findViewById(R.id.et_email);
        usernameCard = findViewById(R.id.cvusername);
        CardView oldPasswordCard = findViewById(R.id.cvoldpassword);
        CardView confirmPasswordCard = findViewById(R.id.cv_cnfm_psw);
        CardView phoneCard = findViewById(R.id.cvphone);
        CardView phoneCard1 = findViewById(R.id.cvphone);
        CardView newPasswordCard = findViewById(R.id.cv_new_psw);
        emailCard = findViewById(R.id.cv_email);

        // The username and email cards are forced visible and editable here, whatever the layout's
        // defaults are.
        usernameCard.setVisibility(View.VISIBLE);
        usernameCard.setEnabled(true);

        username.setEnabled(true);
        email.setEnabled(true);
        emailCard.setVisibility(View.VISIBLE);

        nextButton = findViewById(R.id.tv_next);
        toolbarTitle = findViewById(R.id.toolbar_title);
        // Typeface.createFromAsset throws if the font asset is missing, so this file must ship in
        // the assets folder.
        Typeface myfont = Typeface.createFromAsset(getAssets(), "font/brushscriptmtkursiv.ttf");
        toolbarTitle.setTypeface(myfont);
        appBar = findViewById(R.id.apptoolbar);
        appBar.setVisibility(View.VISIBLE);
        genderGroup = findViewById(R.id.radioGroup);
        // Clearing first means only the intent's gender can check a button; a value other than
        // "Male" or "Female" leaves both unchecked, and isValidate then shows a toast.
        genderGroup.clearCheck();
        femaleButton = findViewById(R.id.radioButtonFemale);
        maleButton = findViewById(R.id.radioButtonMale);

        // getStringExtra returns null for a missing key. bioText, profileImagePath and gender are
        // used with equals() directly below, so those extras must be present, even if empty.
        originalUsername = getIntent().getStringExtra("USERNAME");
        originalEmail = getIntent().getStringExtra("EMAIL");
        password = getIntent().getStringExtra("PASSWORD");
        Log.e("oldPassword  ", "[hidden]");
        phoneNumber = getIntent().getStringExtra("PHONE");
        gender = getIntent().getStringExtra("GENDER");
        profileImagePath = getIntent().getStringExtra("PROFILEiMAGE");
        dateOfBirth = getIntent().getStringExtra("DOB");
        fullName = getIntent().getStringExtra("NAME");
        bioText = getIntent().getStringExtra("BIO");
        // An empty bio is replaced with a default text resource, and CallEditProfileApi applies
        // the same fallback before sending.
        if (bioText.equals(""))
            bioText = getResources().getString(R.string.lovefunindia);

        username.setText(originalUsername);
        email.setText(originalEmail);
        phone.setText(phoneNumber);
        // The stored date of birth from preferences fills the field when the intent carries none.
        if (dateOfBirth == null || TextUtils.isEmpty(dateOfBirth))
            dob.setText(preferences.getDOB());
        else
            dob.setText(dateOfBirth);
        name.setText(fullName);
        bio.setText(bioText);

        // A non-empty stored path is appended to the profile-image host and loaded by Glide;
        // otherwise the default avatar drawable is shown.
        if (!profileImagePath.equals("")) {
            Glide.with(getApplicationContext())
                    .load("http://profile-images.example/" + profileImagePath)
                    .into(profileImage);
        } else {
            Log.e("else part ", "" + profileImagePath);

            Glide.with(getApplicationContext())
                    .load(ResourcesCompat.getDrawable(getResources(), R.drawable.user_default, null))
                    .into(profileImage);
        }

        // The match is exact and case-sensitive, so "male" checks neither button.
        if (gender.equals("Male"))
            maleButton.setChecked(true);
        else if (gender.equals("Female"))
            femaleButton.setChecked(true);

        // The listener is attached after the initial setChecked, so prefilling doesn't call it;
        // from then on each user choice overwrites gender.
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Check which radio button has been checked.
                RadioButton radioSexButton = findViewById(checkedId);
                if (radioSexButton != null) {
                    Log.e("Checked ", String.valueOf(radioSexButton.getText()));
                }
                // Only the male button stores "Male"; every other checked id stores "Female".
                if (checkedId == R.id.radioButtonMale) {
                    gender = "Male";
                } else {
                    gender = "Female";
                }
                Log.e("Gender ", gender);
            }
        });

        // All four views are routed to onClick, which switches on their ids.
        nextButton.setOnClickListener(this);
        profileImage.setOnClickListener(this);
        editImageButton.setOnClickListener(this);
        dob.setOnClickListener(this);

    }

    /**
     * Checks are run one after another, and each failure overwrites errorMessage, so the last one
     * wins but any failure blocks the request. For example, with a valid username, an empty date
     * of birth and a chosen gender, errorMessage becomes the date-of-birth message, focus moves to
     * the date field and nothing is sent.
     */
    private void isValidate() {
        Log.e("Validate", "In IsValidate");
        errorMessage = "";
        if (username.getText().toString().trim().isEmpty()
        ) {
            errorMessage = getString(R.string.user_name);
            username.setError(getString(R.string.name));
            username.requestFocus();
        } else if ((username.getError() == null || username.getError().toString().isEmpty())) {
            username.setError(null);
        } else {
            errorMessage = username.getError().toString();
            username.requestFocus();
        }
        if (dob.getText().toString().trim().isEmpty()) {
            errorMessage = getString(R.string.enter_dob);
            dob.setError(getString(R.string.enter_dob));
            dob.requestFocus();
        } else
            dob.setError(null);

        if (genderGroup.getCheckedRadioButtonId() == -1) {
            errorMessage = getString(R.string.enter_gender);
            Toast.makeText(this, "" + getResources().getString(R.string.enter_gender), Toast.LENGTH_SHORT).show();
        }

        Log.d("MSG", "" + errorMessage);
        if (errorMessage.isEmpty()) {
            // Connectivity is tested only after every field has passed, so the offline toast
            // appears only for a valid form.
            if (Constant.isNetworkConnected(getApplicationContext())) {
                Log.e("IMAGEPATH ", "" + imagePath);
                CallEditProfileApi();
            } else {
                Toast.makeText(this.getApplicationContext(), "Internet Not Available!", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Launches the camera only if some app can handle the intent. The photo file is created first,
     * so cameraImagePath is known before launch. The FileProvider authority must match the
     * provider declared for the app. If the file can't be created, nothing is launched and only a
     * log line is written.
     */
    void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException e) {
                Log.e("IOException ", e.getMessage());
            }
            if (photoFile != null) {
                Uri photoURI = FileProvider.getUriForFile(this,
                        "com.ralsaro.funindia.provider",
                        photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(intent, 100);
            }
        }
    }

    /**
     * createTempFile puts random digits between prefix and suffix, e.g. "photo" + digits + ".jpg",
     * so each capture gets a new file in the app's pictures folder. If getExternalFilesDir returns
     * null, createTempFile falls back to the default temporary directory.
     */
    private File createImageFile() throws IOException {
        String imageFileName = "photo";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        cameraImagePath = image.getAbsolutePath();
        return image;
    }

    /**
     * Opens a picker over external images; the selected item comes back as a content URI under
     * PICK_REQUEST.
     */
    void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, PICK_REQUEST);

    }

    /**
     * Checks whether the input holds any character other than a letter, digit or space
     */
    public boolean containsSpecialCharacter(String s) {
        if (s == null) {
            return false;
        }
        // Any character outside ASCII letters, digits and space counts as special. "ram_k" and
        // names in non-Latin scripts match; "ram k" doesn't, and spaces are reported separately by
        // emptySpacecheck.
        Pattern pattern = Pattern.compile("[^A-Za-z0-9 ]");
        Matcher hasSpecial = pattern.matcher(s);
        return hasSpecial.find();
    }

    /**
     * Resolves a content URI to a filesystem path by reading the "_data" column of the first row.
     * It returns null when the resolver gives back no cursor, and the finally block closes the
     * cursor on every exit.
     */
    public String getRealPathFromURI(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            String[] projection = new String[1];
            projection[0] = "_data";
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor == null) {
                return null;
            }
            int columnIndex = cursor.getColumnIndexOrThrow("_data");
            cursor.moveToFirst();
            String path = cursor.getString(columnIndex);
            return path;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled, so a cancelled pick, capture or crop leaves
        // imagePath and the shown photo unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PICK_REQUEST) {
                // Get the url from data
                if (data != null) {
                    try {
                        // The full bitmap is decoded just to show it. imagePath keeps the URI
                        // string, which CallEditProfileApi later turns into a file path through
                        // getRealPathFromURI.
                        Bitmap selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                        imagePath = data.getData().toString();
                        Log.e("IMAGE_PATH : ", "" + imagePath);

                        new AfterOtpActivity.ImageUtils().getBytesFromBitmap(selectedBitmap);
                        profileImage.setImageBitmap(selectedBitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), " some_error_while_uploading ", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 100) {
                // The camera returns no data for an EXTRA_OUTPUT capture, so the path saved by
                // createImageFile before launch is used.
                imagePath = cameraImagePath;
                Log.e("IMAGE_PATH : ", "" + imagePath);
                Glide.with(this).load(cameraImagePath).into(profileImage);
            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                // result of the image cropper
                CropImageView.CropResult result = CropImage.getActivityResult(data);
                if (resultCode == Activity.RESULT_OK) {
                    // A crop with no output URI is ignored; otherwise the cropped file's path
                    // becomes imagePath.
                    croppedImageUri = result.getUri();

                    if (croppedImageUri == null)
                        return;

                    imagePath = croppedImageUri.getPath();
                    Glide.with(this).load(croppedImageUri).into(profileImage);
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Toast.makeText(this, "Failed: " + result.getError(), Toast.LENGTH_LONG).show();
                }
            }
        }
    }


    @Override
    public void onClick(View view) {
        // The edit icon goes to the cropper after a storage check. The photo opens a
        // gallery-or-camera dialog. The next button submits. The date field opens a date picker.
        switch (view.getId()) {
            case R.id.iv_edt_img:
                verifyStoragePermissions();
                break;

            case R.id.iv_profile_image:
                // The photo itself offers its source, gallery or camera, each after the
                // permission check.
                AlertDialog.Builder sourceBuilder = new AlertDialog.Builder(this);
                sourceBuilder.setPositiveButton(getResources().getString(R.string.gallery), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        checkPermission("GALLERY");
                    }
                });
                sourceBuilder.setNegativeButton(getResources().getString(R.string.camera), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        checkPermission("CAMERA");
                    }
                });
                sourceBuilder.show();
                break;

            case R.id.tv_next:
                isValidate();
                break;
            // The picker starts on today and its maximum is now, so no future birth date can be
            // chosen. monthOfYear is zero-based like Calendar.set, so month index 2 formats as
            // "03" in the yyyy-MM-dd text.
            case R.id.et_bod:
                final Calendar c = Calendar.getInstance();
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(EditProfileActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                Calendar newDate = Calendar.getInstance();
                                newDate.set(year, monthOfYear, dayOfMonth);
                                String StringDate = new SimpleDateFormat("yyyy-MM-dd").format(newDate.getTime());
                                dob.setText(StringDate);
                            }
                        }, year, month, day);
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();

                break;
        }
    }

    /**
     * Shows a non-cancelable progress dialog until the callback dismisses it. It then collects the
     * trimmed field values, builds the optional image part and the text parts, and sends them in
     * one request.
     */
    private void CallEditProfileApi() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Log.e("In Call", "Method");
        String userId = preferences.getUserId();
        String name_Str = name.getText().toString().trim();
        String password_Str = password;
        String dob_Str = dob.getText().toString().trim();
        String gender_Str = gender;
        String bioStr = bio.getText().toString().trim();
        String username_Str = username.getText().toString().trim();
        String email_Str = email.getText().toString().trim();
        if (bioStr.equals(""))
            bioStr = getResources().getString(R.string.lovefunindia);

        apiService = APIClient.getClient().create(APIInterface.class);
        MultipartBody.Part imagebody = null;

        // An image part is attached only when a new image has been picked (imagePath non-empty).
        // When the user has no server photo and picked nothing, file stays null and no part is
        // built. When the user has a server photo and picked nothing, the else branch sends no
        // part.
        if (profileImagePath.equals("") || (imagePath != null && !imagePath.equals(""))) {
            Log.e("else ", "  else");

            File file = null;
            if (imagePath != null && !imagePath.equals("")) {
                Log.e("IMAGE_PATH ", "  " + imagePath);
                // A gallery URI resolves to a real path through the "_data" column; when that
                // gives null, imagePath is treated as a file path itself, as it is for camera,
                // crop and SaveImage results.
                String docPath = getRealPathFromURI(this, Uri.parse(imagePath));
                if (docPath != null) {
                    Log.e("PATH ", "  " + docPath);
                    file = new File(docPath);
                } else {
                    Log.e("IMAGE_PATH ", "  " + imagePath);
                    file = new File(imagePath);
                }
            } else
                Log.e("IMAGE_PATH ", "null " + imagePath);
            if (file != null) {
                // The MIME type comes from the file extension, e.g. ".jpg" gives "image/jpeg"; an
                // unknown extension gives a body with no media type.
                String mimeType = getMimeType(file.getAbsolutePath());
                RequestBody reqFile = RequestBody.create(mimeType != null ? MediaType.parse(mimeType) : null, file);
                // The form field name "profile_img" is the name the server receives the file
                // under.
                imagebody = MultipartBody.Part.createFormData("profile_img", file.getName(), reqFile);
            } else
                Log.e("FILE  ", " null ");

        } else {
            Log.e("if ", "  if");
        }

        // Every text value goes as its own part; RequestBody.create needs non-null content, so the
        // user id and gender must be set by now.
        RequestBody userID = RequestBody.create(MediaType.parse("multipart/form-data"), userId);
        RequestBody NAME = RequestBody.create(MediaType.parse("multipart/form-data"), name_Str);
        RequestBody PASSWORD = RequestBody.create(MediaType.parse("multipart/form-data"), password_Str);
        RequestBody GENDER = RequestBody.create(MediaType.parse("multipart/form-data"), gender_Str);
        RequestBody DOB = RequestBody.create(MediaType.parse("multipart/form-data"), dob_Str);
        RequestBody BIO = RequestBody.create(MediaType.parse("multipart/form-data"), bioStr);
        RequestBody USERNAME = RequestBody.create(MediaType.parse("multipart/form-data"), username_Str);
        RequestBody EMAIL = RequestBody.create(MediaType.parse("multipart/form-data"), email_Str);
        // PROFILE_LINK carries the current server path, or a default image path when the user has
        // none.
        String imageStr = "profile_image/default_profile.jpg";
        if (!profileImagePath.equals(""))
            imageStr = profileImagePath;
        RequestBody PROFILE_LINK = RequestBody.create(MediaType.parse("multipart/form-data"), imageStr);

        Log.e("Data : ", "NAME : " + name_Str + "\nusername : " + username_Str);

        // A null imagebody is passed when no new image was chosen, and Retrofit leaves a null part
        // out of the request.
        Call<ResponseEditProfile> editProfileCall = apiService.callEditProfileMethod(userID, GENDER, DOB, NAME, imagebody, USERNAME, EMAIL, BIO, PROFILE_LINK);

        // Retrofit delivers these callbacks on the main thread, so they can touch views and finish
        // the activity directly.
        editProfileCall.enqueue(new Callback<ResponseEditProfile>() {
            @Override
            public void onResponse(Call<ResponseEditProfile> call, final Response<ResponseEditProfile> response) {

                Log.e("Response Register : ", new Gson().toJson(response.body()));

                if (progressDialog.isShowing())
                    progressDialog.dismiss();


                final ResponseEditProfile editProfileResponse = response.body();
                // A missing body or status ends the call quietly, after the dialog has been
                // dismissed.
                if (editProfileResponse == null || editProfileResponse.getStatus() == null)
                    return;

                String status = editProfileResponse.getStatus();
                Log.d("status ", status);
                // Status "1" means the server saved the profile: its message is shown and the
                // screen closes. Any other status shows the message and keeps the form open for
                // another try.
                if (status.equals("1")) {
                    editProfileResponse.getDetails();
                    Toast.makeText(EditProfileActivity.this, "" + editProfileResponse.getMessage(), Toast.LENGTH_LONG).show();

                    finish();
                } else {
                    Toast.makeText(EditProfileActivity.this, "" + editProfileResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseEditProfile> call, Throwable t) {
                // Log error here since request failed
                Log.e("Register Failure: ", t.getMessage());

                // A transport failure only logs and dismisses the dialog; the form stays as it
                // was.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

            }

        });
    }

    /**
     * doInBackground only enqueues an asynchronous Retrofit call and returns at once. The reply is
     * handled in the callback on the main thread, which sets the username error and errorMessage.
     * The stored context is not read anywhere.
     */
    private class UsernameTask extends AsyncTask<String, Integer, String> {


        private Context context;

        public UsernameTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            final String usernamestr = params[0];

            // Replaces the shared apiService field that CallEditProfileApi also assigns.
            apiService = APIClient.getClient().create(APIInterface.class);

            Call<ResponseSearch> usernameCall = apiService.callCheckUsernameMethod(usernamestr);

            usernameCall.enqueue(new Callback<ResponseSearch>() {
                @Override
                public void onResponse(Call<ResponseSearch> call, final Response<ResponseSearch> response) {

                    Log.e("ResponseTagList: ", new Gson().toJson(response.body()));

                    // Drops stale replies. If checks were sent for "ram" and then "ramu", a late
                    // reply for "ram" no longer matches the field text and is ignored. Both sides
                    // are untrimmed, because the watcher passes the raw text.
                    if (!usernamestr.equals(username.getText().toString()))
                        return;
                    // A missing body or status is treated like a taken name, so errorMessage
                    // blocks submission.
                    if (response.body() == null || response.body().getStatus() == null) {
                        username.setError(getResources().getString(R.string.usrnmerror));
                        errorMessage = username.getError().toString();
                        return;
                    }
                    final String status = response.body().getStatus();
                    Log.d("status ", status);
                    // Status "1" means the name is available; any other status marks it as taken.
                    if (status.equals("1")) {
                        username.setError(null);
                        errorMessage = "";
                    } else {
                        username.setError(getResources().getString(R.string.usrnmerror));
                        errorMessage = username.getError().toString();
                    }
                }

                @Override
                public void onFailure(Call<ResponseSearch> call, Throwable t) {
                    // Log error here since request failed
                    Log.e("ApiCall Failure: ", t.getMessage());
                    // A failed check leaves an error on the field, and isValidate copies that
                    // error, so submission stays blocked until the username is edited again.
                    username.setError(getResources().getString(R.string.usrnmerror));
                }
            });

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * getFileExtensionFromUrl returns an empty string when the path has no extension, and the
     * lookup then yields null, which the caller treats as no media type.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results arrive in the order asked: camera at 0, read at 1, write at 2. An empty result
        // array, as when the prompt is interrupted, is ignored.
        if (requestCode == PERMISSIONS_MULTIPLE_REQUEST) {
            if (grantResults.length > 0) {
                boolean writeExternalFile = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                boolean readExternalFile = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                boolean cameraPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                // With all three granted, the picker saved in imageSource opens. Otherwise a
                // dialog lets the user ask again or cancel; cancelling runs checkPermission, which
                // checks the current grants once more.
                if (cameraPermission && readExternalFile && writeExternalFile) {
                    if (imageSource.equals("CAMERA")) {
                        openCamera();
                    } else {
                        Log.e("Gallery ", "Clicked!!");
                        openGallery();
                    }
                } else {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                    alertBuilder.setTitle("Need Permissions");
                    alertBuilder.setMessage("This app needs Camera and Storage permissions");
                    alertBuilder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        PERMISSIONS_MULTIPLE_REQUEST);
                            }
                        }
                    });
                    alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            Log.e("Alert ", "Cancel button clicked ");
                            checkPermission(imageSource);
                        }
                    });
                    alertBuilder.show();
                }
            }

        }
    }

    /**
     * The source is stored before any prompt so that onRequestPermissionsResult can open the right
     * picker later. PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the summed checks
     * equal GRANTED only when all three are granted; one denial gives -1. The rationale dialog
     * appears when any of the three should show a rationale, otherwise the request goes out
     * directly. Below API M, permissions are granted at install, so the check passes.
     */
    final void checkPermission(String resource) {


        imageSource = resource;
        Log.e("source ", imageSource);

        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
                + ContextCompat.checkSelfPermission(
                this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                + ContextCompat.checkSelfPermission(
                this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA)
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                alertBuilder.setTitle("Need Camera and Storage Permission");
                alertBuilder.setMessage("Please Grant Above permissions.");
                alertBuilder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Log.e("source ", "dialog Cancel");
                        dialog.cancel();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            Log.e("source ", "dialog Cancel IF");
                            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    PERMISSIONS_MULTIPLE_REQUEST);
                        }
                    }
                });
                alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        checkPermission(imageSource);
                    }
                });
                alertBuilder.show();

            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            PERMISSIONS_MULTIPLE_REQUEST);
                }
            }
        } else {
            // Permissions already held: the chosen picker opens straight away.
            if (imageSource.equals("CAMERA"))
                openCamera();
            else {
                Log.e("Gallery ", "Clicked!!");
                openGallery();
            }
        }
    }

    /* Requests storage permission, or opens the image cropper when it is already granted */
    public void verifyStoragePermissions() {
        // Check if we have write permission
        int permission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Only write access is checked, but both storage permissions are requested under
        // REQUEST_EXTERNAL_STORAGE.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    this,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        } else {
            onSelectImageClick();
        }

    }

    /**
     * Starts the crop flow with guidelines shown; its result returns through
     * CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE in onActivityResult.
     */
    public void onSelectImageClick() {
        CropImage.activity(null).setGuidelines(CropImageView.Guidelines.ON)
                .startProfile(this);
    }


    /**
     * Downloads the image at args[0] and stores it as a JPEG in a FunIndia folder of external
     * storage, named after the URL's last path segment. It then points imagePath at the file, so
     * the next submit uploads it, and asks the media scanner to index it. It writes activity
     * fields from its background thread.
     */
    public class SaveImage extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            InputStream is = null;
            try {
                // imageUrl is assigned before connecting so that the second block can read the
                // file name from it.
                imageUrl = new URL(args[0]);
                HttpURLConnection connection = (HttpURLConnection) imageUrl.openConnection();
                connection.setDoInput(true);
                connection.connect();
                is = connection.getInputStream();
                BitmapFactory.Options myOptions = new BitmapFactory.Options();
                // RGB_565 uses two bytes per pixel instead of four and drops alpha, which JPEG
                // can't store anyway.
                myOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                downloadedBitmap = BitmapFactory.decodeStream(is, null, myOptions);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Any failure in saving, including a bitmap that didn't decode, is caught here.
            // imagePath changes only after the compress, flush and close have all succeeded.
            try {
                String imageName = "";
                String ImagePath = imageUrl.getPath();
                Log.e("ImageFile", ImagePath);
                File filedirectory;
                // The name is the text after the last slash, so "/images/abc.jpg" gives "abc.jpg";
                // a later download with the same name overwrites it.
                imageName = ImagePath.substring(ImagePath.lastIndexOf('/') + 1);
                File directory = Environment.getExternalStorageDirectory();
                filedirectory = new File(directory.getAbsolutePath() + "/FunIndia/");
                // mkdirs returns false when the folder already exists, and that result is ignored.
                filedirectory.mkdirs();
                File file = new File(filedirectory, imageName);
                FileOutputStream outStream = new FileOutputStream(file);
                // Compresses at JPEG quality 75 into the output file.
                downloadedBitmap.compress(Bitmap.CompressFormat.JPEG, 75, outStream);
                outStream.flush();
                outStream.close();
                savedImageFile = file;

                Log.e("ImageFile", savedImageFile.getPath());
                imagePath = savedImageFile.getPath();
                Log.e("IMAGE PATH ", "Saved !! " + imagePath);

                // Indexes the new file as image/jpeg so gallery apps can list it.
                MediaScannerConnection.scanFile(EditProfileActivity.this, new String[]{savedImageFile.getPath()}, new String[]{"image/jpeg"}, null);


            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                // The download stream is closed on every path, whether or not decoding and saving
                // worked.
                try {
                    if (is != null)
                        is.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return null;
        }
    }


}
