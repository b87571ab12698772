/*
 * Lets a user attach a tag, caption and comment, share and download switches to one video,
 * compresses it and uploads it as a multipart post. The video path comes either from a share
 * intent (onSharedIntent) or from intent extras (setImage), and is held in imgUrl. Tapping Share
 * needs a tag first, which comes from the FROMTAG extras or the tag screen; it then starts
 * compressVideo, whose success callback calls CallSharePostApi. A successful upload shows an
 * interstitial ad and then opens MainActivity. readyToExit is false while compression or upload
 * runs, and back presses are ignored until it is true again.
 */
package com.ralsaro.funindia.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.modelclasses.ResponseUploadContent;
import com.ralsaro.funindia.retrofit.APIClient;
import com.ralsaro.funindia.retrofit.APIInterface;
import com.ralsaro.funindia.utils.Constant;
import com.ralsaro.funindia.utils.LocaleHelper;
import com.ralsaro.funindia.utils.PreferenceHelper;
import com.ralsaro.funindia.utils.RealPathUtils;
import com.ralsaro.funindia.widget.MyFontTextView;
import com.vincent.videocompressor.VideoCompress;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class NextVideoActivity extends AppCompatActivity {

    private static final String TAG = "NextActivity";

    /**
     * Only put in front of paths in log output; it is never used to build a real file path.
     */
    private String mAppend = "file:/";
    private int imageCount = 0;

    //vars
    private String imgUrl;
    /**
     * Set when the intent carries a selected_bitmap extra; it is shown in imageShare but is never
     * uploaded.
     */
    private Bitmap bitmap;
    /**
     * Set by setImage to the launching intent; the Share click handler reads extras from it, so
     * setImage must run before any Share tap.
     */
    private Intent intent;
    String videoPath;
    private EditText mCaption;

    //Video
    File sourceFile;
    /**
     * Where the compressed video is written: a timestamped file in the public Movies folder. After
     * a compression that yields size "0" it is pointed at the original video instead.
     * deleteTempFile removes whatever it refers to.
     */
    File outputFile;


    //    Upload api
    APIInterface apiInterface;
    ProgressBar progressBar, progressBarAll;

    ImageView imageShare;
    InterstitialAd interstitialAd;
    PreferenceHelper preferenceHelper;
    CardView cardView;
    public static MyFontTextView tv_tag_name;

    SwitchCompat switchDownload, commentsSwitch, shareSwitch;
    /**
     * These fields are static and public, so their values outlive this activity instance and can
     * be written from outside it. tagAdded is reset to false when a new screen is created and
     * after a successful upload.
     */
    public static String tagId = "";
    String caption = "", tagName = "";
    public static boolean fromTAG = false, tagAdded = false;
    /**
     * Defaults match switches that start on; each flag is sent to the server as "1" or "0".
     */
    boolean readyToExit = true, shareEnabled = true, commentsEnabled = true, downloadEnabled = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_next_video);
        mCaption = findViewById(R.id.caption);
        progressBar = findViewById(R.id.progressBar);
        progressBarAll = findViewById(R.id.progressBarAll);
        ImageLoader.getInstance();
        imageShare = findViewById(R.id.imageShare);
        tv_tag_name = findViewById(R.id.tv_tag_name);
        cardView = findViewById(R.id.cardView);
        switchDownload = findViewById(R.id.swDownload);
        preferenceHelper = PreferenceHelper.getInstance(this);
        ImageView backArrow = findViewById(R.id.ivBackArrow);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: closing the activity");
                finish();
            }
        });
        MobileAds.initialize(this, getResources().getString(R.string.app_id));

        commentsSwitch = findViewById(R.id.swComments);
        shareSwitch = findViewById(R.id.swShare);

        // The three switch listeners only copy the checked state into fields, which
        // CallSharePostApi reads when the upload starts.
        commentsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                commentsEnabled = isChecked;
            }
        });
        shareSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                shareEnabled = isChecked;
            }
        });
        switchDownload.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                downloadEnabled = isChecked;
            }
        });

        TextView shareTV = findViewById(R.id.tvShare);
        shareTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tagAdded is true only after the FROMTAG extras were read, or after some other
                // code set the public static flag; otherwise an error toast is shown and nothing
                // is uploaded.
                if (tagAdded) {
                    Log.d(TAG, "onClick: navigating to the final share screen.");
                    Toast.makeText(NextVideoActivity.this, "Attempting to upload new Video", Toast.LENGTH_SHORT).show();
                    caption = mCaption.getText().toString();
                    //compress here and call api

                    if (imgUrl == null) {
                        Toast.makeText(NextVideoActivity.this, "No video selected", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // imgUrl is a plain filesystem path here, taken from RealPathUtils or the
                    // selected_image extra, not a URI string.
                    sourceFile = new File(imgUrl);

                    Log.e("file size before: ", "" + mAppend
                            + imgUrl + "\n" + Constant.getFolderSizeLabel(sourceFile));

                    File Movie = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);

                    // A timestamp down to the second names the output, e.g.
                    // VID_20240105_093012.mp4, so two uploads in the same second would map to the
                    // same file.
                    String VID_PATH = Movie + File.separator + "VID_"
                            + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".mp4";

                    outputFile = new File(VID_PATH);
                    // Compression runs asynchronously and the upload starts from its onSuccess
                    // callback, so the steps below run before compression has finished.
                    compressVideo(sourceFile.getAbsolutePath(), outputFile.getAbsolutePath());

                    // Re-reads the source path from the extras in the same order of precedence as
                    // setImage: selected_image, then selected_bitmap, then the shared videoPath.
                    if (intent.hasExtra(getString(R.string.selected_image))) {
//if there is an image for the new post
                        imgUrl = intent.getStringExtra(getString(R.string.selected_image));
                        Log.d(TAG, "onClick: selected_image.");

                    } else if (intent.hasExtra(getString(R.string.selected_bitmap))) {
//if there is a bitmap for the new post

                        Log.d(TAG, "onClick: selected_bitmap.");
                        bitmap = intent.getParcelableExtra(getString(R.string.selected_bitmap));
                    } else {
                        imgUrl = videoPath;
                    }

                } else {
                    Toast.makeText(NextVideoActivity.this, getResources().getString(R.string.error_add_tag), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // onSharedIntent runs first, so a selected_image extra read in setImage overrides the path
        // set from a share intent.
        onSharedIntent();
        setImage();

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                open add tag activity
                AddPostTAGActivity.setContext(NextVideoActivity.this);
                Intent intent = new Intent(NextVideoActivity.this, AddPostTAGActivity.class);
                startActivity(intent);
            }
        });
        // The static tag state is reset only on a fresh start, not on recreation after a
        // configuration change, so a tag chosen earlier survives rotation.
        if (savedInstanceState == null) {
            tagAdded = false;
            tagId = "";
        }
        // The tag passed in the extras is applied after the reset above, so it always wins on a
        // fresh start.
        fromTAG = getIntent().getBooleanExtra("FROMTAG", false);
        if (fromTAG) {
            tagId = getIntent().getStringExtra("TAG_ID");
            tagName = getIntent().getStringExtra("TAG_NAME");
            tagAdded = true;
            tv_tag_name.setText(tagName);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the compressed output if the screen is destroyed before or after uploading.
        deleteTempFile();
    }

    private void onSharedIntent() {
        Intent receivedIntent = getIntent();

        String receivedAction = receivedIntent.getAction();
        String receivedType = receivedIntent.getType();
        Log.e(TAG, "**** In Sharedntent " + receivedAction);

        if (receivedAction != null && receivedAction.equals(Intent.ACTION_SEND) && receivedAction.equals(Intent.ACTION_SEND)) {
            if (preferenceHelper.getIsLogin()) {

                // receivedType comes from the intent's MIME type; an ACTION_SEND intent without a
                // type would make this throw.
                if (receivedType.startsWith("text/")) {
                    //will not handle this
                    finish();
                    receivedIntent.getStringExtra(Intent.EXTRA_TEXT);
                } else if (receivedType.startsWith("video/")) {
                    Uri receivedUri = receivedIntent.getParcelableExtra(Intent.EXTRA_STREAM);
                    if (receivedUri != null) {
                        Log.e(TAG, receivedUri.toString());
                        // Update UI to reflect video being shared
                        videoPath = RealPathUtils.getPath(this, receivedUri);
                        Log.e(TAG, "**** " + videoPath);

                        if (videoPath != null) {
                            imgUrl = videoPath;

                            // Glide draws a preview frame of the local video; both listener
                            // methods return false, so Glide still handles the result normally and
                            // only the spinner is hidden.
                            Glide.with(this)
                                    .load("file://" + imgUrl)
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            progressBar.setVisibility(View.INVISIBLE);
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            progressBar.setVisibility(View.INVISIBLE);
                                            return false;
                                        }
                                    })

                                    .into(imageShare);
                        }
                    }
                }

            } else {
                showLoginDialog();
            }

        }
    }

    /**
     * Takes the media from the launching intent. A file path in selected_image is loaded with
     * Glide, and a Parcelable bitmap in selected_bitmap is set directly. When both are present the
     * path wins; when neither is present, the preview keeps what onSharedIntent loaded.
     */
    private void setImage() {
        intent = getIntent();

        //show the image (selected from gallery)
        if (intent.hasExtra(getString(R.string.selected_image))) {
            imgUrl = intent.getStringExtra(getString(R.string.selected_image));
            Log.e(TAG, "setImage: got new image url: " + imgUrl);

            Glide.with(this)
                    .load("file://" + imgUrl)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            progressBar.setVisibility(View.INVISIBLE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            progressBar.setVisibility(View.INVISIBLE);
                            return false;
                        }
                    })

                    .into(imageShare);
        }
        //show the image (captured from camera)
        else if (intent.hasExtra(getString(R.string.selected_bitmap))) {
            bitmap = intent.getParcelableExtra(getString(R.string.selected_bitmap));
            Log.e(TAG, "setImage: got new bitmap");
            imageShare.setImageBitmap(bitmap);
        }


    }

    /**
     * Deletes whatever outputFile currently refers to, and only if it exists; it does nothing
     * before the first compression.
     */
    private void deleteTempFile() {
        if (outputFile != null) {
            if (outputFile.exists()) {
                outputFile.delete();
                Log.e("Deleted ", "inputFile");
            }
        }
    }

    /**
     * Static helper that returns null when the URL has no recognizable extension or the extension
     * has no known MIME type.
     */
    public static String getMimeType(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        return extension != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) : null;
    }

    /**
     * Compresses at the library's medium preset from inpath to despath. Callbacks drive the UI:
     * onStart shows the full-screen spinner and blocks back presses, and onSuccess continues into
     * the upload.
     */
    void compressVideo(String inpath, String despath) {
        Log.e("inpath ", "" + inpath);
        Log.e("Despath ", "" + despath);

        VideoCompress.compressVideoMedium(inpath, despath, new VideoCompress.CompressListener() {
            @Override
            public void onStart() {
                progressBarAll.setVisibility(View.VISIBLE);
                readyToExit = false;
            }

            @Override
            public void onSuccess() {
                progressBarAll.setVisibility(View.GONE);
                Log.e("file size after: ", "" + mAppend
                        + sourceFile + "\n" + Constant.getFolderSizeLabel(sourceFile));
                Log.e("file size after: ", "" + mAppend
                        + outputFile + "\n" + Constant.getFolderSizeLabel(outputFile));

                // fall back to the original video when compression produced an empty file
                if (Constant.getFolderSizeLabel(outputFile).equals("0")) {
                    Log.e("compress video  ", "if");
                    outputFile = new File(imgUrl);
                } else {
                    Log.e("compress video  ", "else");
                }
                CallSharePostApi(outputFile);
            }

            @Override
            public void onFail() {
                // On failure only the spinner is hidden; no upload is attempted.
                progressBarAll.setVisibility(View.INVISIBLE);
                Log.e("onFail ", "onFail");
            }

            @Override
            public void onProgress(float percent) {
                Log.e("Progress ", percent + "%");
            }
        });
    }


    /**
     * Builds and sends the multipart upload. The text fields are user id, type "video", caption,
     * tagId and the three flags; the file part is named "content". A non-cancelable dialog stays
     * up until a response or failure arrives.
     */
    private void CallSharePostApi(File pathvideo) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Escapes single quotes before sending, e.g. the caption it's fun is sent as it\'s fun.
        // Because this changes the caption field itself, each later upload escapes it again.
        caption = caption.replace("'", "\\'");
        readyToExit = false;

        apiInterface = APIClient.getClient().create(APIInterface.class);

        // Uses the Uri overload below, which never returns null, so MediaType.parse always
        // receives a string.
        String mimeTypeVideo = getMimeType(Uri.parse(pathvideo.getAbsolutePath()));

        RequestBody requestBodyVideo = RequestBody.create(MediaType.parse(mimeTypeVideo), pathvideo);
        // The file name is URL-encoded for the form-data header, e.g. "my clip.mp4" becomes
        // "my+clip.mp4".
        MultipartBody.Part fileVideo = MultipartBody.Part.createFormData("content", URLEncoder.encode(pathvideo.getName()), requestBodyVideo);

        RequestBody userId = RequestBody.create(MediaType.parse("multipart/form-data"), preferenceHelper.getUserId());
        RequestBody type = RequestBody.create(MediaType.parse("multipart/form-data"), "video");
        RequestBody caption_text = RequestBody.create(MediaType.parse("multipart/form-data"), caption);
        RequestBody tag = RequestBody.create(MediaType.parse("multipart/form-data"), tagId);
        String commentsState = commentsEnabled ? "1" : "0";
        String shareState = shareEnabled ? "1" : "0";
        // Same mapping as the two lines above, written with negation: enabled gives "1", disabled
        // gives "0".
        String downloadState = !downloadEnabled ? "0" : "1";

        RequestBody downloadStatus = RequestBody.create(MediaType.parse("multipart/form-data"), downloadState);
        RequestBody commentsStatus = RequestBody.create(MediaType.parse("multipart/form-data"), commentsState);
        RequestBody shareStatus = RequestBody.create(MediaType.parse("multipart/form-data"), shareState);

        Call<ResponseUploadContent> call = apiInterface.sharePostMethod(userId, type, caption_text, tag, commentsStatus, shareStatus, downloadStatus, fileVideo);
        call.enqueue(new retrofit2.Callback<ResponseUploadContent>() {
            @Override
            public void onResponse(Call<ResponseUploadContent> call, Response<ResponseUploadContent> response) {
                // An empty body, for example from a non-2xx response, only closes the dialog;
                // readyToExit keeps its current value.
                if (response.body() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    return;
                }
                Log.e("Response upload : ", response.body().toString());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                ResponseUploadContent data = response.body();
                String status = data.getStatus();
                Log.d("status ", status);
                // Server status "1" means success. The tag must then be chosen again, back is
                // allowed, and the ad flow takes the user to MainActivity. Any other status shows
                // the server message and deletes the compressed file, so the user can try again.
                if (status.equals("1")) {
                    Toast.makeText(NextVideoActivity.this, "" + data.getMessage(), Toast.LENGTH_SHORT).show();
                    deleteTempFile();
                    readyToExit = true;
                    tagAdded = false;
                    loadInterstialAdd();
                } else {
                    Toast.makeText(NextVideoActivity.this, "" + data.getMessage(), Toast.LENGTH_SHORT).show();
                    deleteTempFile();
                }
            }

            @Override
            public void onFailure(Call<ResponseUploadContent> call, Throwable t) {
                // Network or conversion errors just close the dialog; no message is shown to the
                // user.
                Log.e("upload Failure: ", t.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Derives the MIME type from the path's extension, e.g. ".../VID_x.MP4" gives extension "MP4",
     * then "mp4", then "video/mp4". When no type is found it returns the literal "mp4", not a full
     * MIME type.
     */
    public String getMimeType(Uri uri) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        Log.e("Extension ", " ** " + extension);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        if (mimeType == null) {
            return "mp4";
        }
        return mimeType;
    }

    /**
     * Requests a fresh interstitial and shows it as soon as it loads. Closing the ad, or failing
     * to load it, starts MainActivity and finishes this screen, so the ad is the only route back
     * after a successful upload.
     */
    public void loadInterstialAdd() {
        interstitialAd = new InterstitialAd(NextVideoActivity.this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interestial_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        // The listener is attached after loadAd is called, so it relies on the load callbacks
        // arriving later on the main thread.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                startActivity(new Intent(NextVideoActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                startActivity(new Intent(NextVideoActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }

            }

        });

    }

    @Override
    public void onBackPressed() {
        // Back is ignored while compression or upload is running; once allowed, the temporary
        // output is deleted as the screen closes.
        if (readyToExit) {
            super.onBackPressed();
            deleteTempFile();
        }
    }


    /**
     * Shows a borderless login prompt with an image matching the app language code (en, hi, gu,
     * bh, mr); other codes leave the image view empty. Yes opens SignInActivity; tapping outside
     * just dismisses the prompt.
     */
    public void showLoginDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_dialog_login);
        ImageView imageView = dialog.findViewById(R.id.imageView1);
        if (LocaleHelper.getLanguage(this).equals("en")) {
            Glide.with(this).load(getResources().getDrawable(R.drawable.english_pic)).into(imageView);
        } else if (LocaleHelper.getLanguage(this).equals("hi")) {
            Glide.with(this).load(getResources().getDrawable(R.drawable.hindi_pic)).into(imageView);
        } else if (LocaleHelper.getLanguage(this).equals("gu")) {
            Glide.with(this).load(getResources().getDrawable(R.drawable.gujarati_pic)).into(imageView);
        } else if (LocaleHelper.getLanguage(this).equals("bh")) {
            Glide.with(this).load(getResources().getDrawable(R.drawable.bhojpuri)).into(imageView);
        } else if (LocaleHelper.getLanguage(this).equals("mr")) {
            Glide.with(this).load(getResources().getDrawable(R.drawable.marathi_pic)).into(imageView);
        }

        TextView yesText = dialog.findViewById(R.id.txt_yes);
        yesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(NextVideoActivity.this, SignInActivity.class));
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Log.e("Dialog ", "Dismissed!!!");
            }
        });
        dialog.show();
    }
}
