/*
 * Composes and uploads one of three post kinds (text, repost or image), each filed under a tag
 * with switch flags for comments, sharing and downloads. onCreate binds views, clears the static
 * tag state on a fresh start, reads any ACTION_SEND intent, loads the preview, then picks the mode
 * from intent extras. The share button needs a tag and then calls one of three Retrofit methods.
 * Each shows a blocking progress dialog and toasts the server message. Success returns to
 * MainActivity; an image post does so only after an interstitial ad closes or fails to load.
 */
package com.ralsaro.funindia.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.fragments.TextShareFragment;
import com.ralsaro.funindia.modelclasses.ResponseUploadContent;
import com.ralsaro.funindia.retrofit.APIClient;
import com.ralsaro.funindia.retrofit.APIInterface;
import com.ralsaro.funindia.utils.LocaleHelper;
import com.ralsaro.funindia.utils.PreferenceHelper;
import com.ralsaro.funindia.utils.RealPathUtils;
import com.ralsaro.funindia.utils.UniversalImageLoader;
import com.ralsaro.funindia.widget.MyFontTextView;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NextActivity extends AppCompatActivity {

    private static final String TAG = "NextActivity";
    /**
     * Recreated by each API method before its call, and the callbacks dismiss whichever dialog the
     * field holds when they run.
     */
    ProgressDialog progressDialog;
    /**
     * Filesystem path resolved from a shared image URI in onSharedIntent. The share button falls
     * back to it when neither the selected_image nor the selected_bitmap extra is present, and it
     * stays null when nothing was shared or the URI could not be resolved.
     */
    String filePath;
    APIInterface apiInterface;
    SwitchCompat commentsSwitch;
    SwitchCompat shareSwitch;
    SwitchCompat downloadSwitch;
    PreferenceHelper preferenceHelper;
    private String imgUrl;
    private Bitmap bitmap;
    /**
     * Set by setImage to this activity's launch intent. The share button and onCreate read extras
     * from it, so it is null until setImage has run.
     */
    private Intent intent;
    /**
     * Prefix passed to UniversalImageLoader.setImage with every local path shown in the preview.
     */
    private String mAppend = "file://";
    private int imageCount = 0;
    /**
     * Path of the file CallSharePostApi uploads. The share button copies the chosen image path
     * here right before calling it.
     */
    String mediaPath = "";
    String userId = "";
    String tagName = "";
    LinearLayout downloadLayout;
    CardView tagCardView;
    EditText textInput;
    RelativeLayout relativeLayout;
    /**
     * Modes read from the launch intent in onCreate. The share button checks isTextPost before
     * isRepost, so a text post wins if both are set.
     */
    boolean isTextPost = false;
    boolean isRepost = false;
    boolean fromTag = false;
    private EditText mCaption;
    private EditText description;
    ImageView shareImageView;
    String postId = "";
    /**
     * This is static, so it outlives this instance. A new screen starts with no tag; a recreated
     * one keeps the tag set last.
     */
    public static String tagId = "";
    /**
     * Flags sent to the server as "1" or "0". They start true and change only when the matching
     * switch fires its listener; text posts send no download flag at all.
     */
    boolean shareEnabled = true;
    boolean commentsEnabled = true;
    boolean downloadEnabled = true;
    /**
     * Public and static like tagId, and each onCreate rebinds it to the newest screen's view. The
     * repost and FROMTAG paths write the tag name into it with a leading #, so a tag named news
     * shows as #news.
     */
    public static MyFontTextView tv_tag_name;
    /**
     * This is static, like tagId. A new screen and each successful post reset it to false, so a
     * new post must pick a tag again.
     */
    public static boolean tagAdded = false;
    /**
     * Created anew by loadInterstialAdd after each successful image post.
     */
    InterstitialAd interstitialAd;

    /**
     * Reposts post_id under the current tagId with the three switch flags and the text of
     * mCaption, all sent as plain strings rather than multipart parts. The dialog is dismissed
     * before the body is checked, so a null body ends the call silently. Status "1" toasts, opens
     * MainActivity, clears tagAdded so the next post must pick a tag again, and finishes; any
     * other status only toasts, leaving the screen open for another try.
     */
    private void CallRePostApi(String post_id) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        String isCommentsEnabled = commentsEnabled ? "1" : "0";
        String isShareEnabled = shareEnabled ? "1" : "0";
        String isDownloadEnabled = downloadEnabled ? "1" : "0";
        String caption = mCaption.getText().toString();
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ResponseUploadContent> callRepost = apiInterface.callRepostMethod(userId, tagId, post_id, isShareEnabled, isDownloadEnabled, isCommentsEnabled, caption);
        callRepost.enqueue(new Callback<ResponseUploadContent>() {
            @Override
            public void onResponse(Call<ResponseUploadContent> call, Response<ResponseUploadContent> response) {
                Log.e("Response upload : ", "" + response.body());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                ResponseUploadContent res = response.body();
                if (res == null) {
                    return;
                }
                String status = res.getStatus();
                Log.d("status ", status);
                if (status.equals("1")) {
                    Toast.makeText(NextActivity.this, "" + res.getMessage(), Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(NextActivity.this, MainActivity.class));
                    tagAdded = false;
                    finish();
                } else {
                    Toast.makeText(NextActivity.this, "" + res.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ResponseUploadContent> call, Throwable t) {
                Log.e("Register Failure: ", t.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

    }

    /**
     * Uploads the image at mediaPath as a multipart request: the file goes in the "content" part
     * and every other field is its own multipart/form-data text part. The click handler sets
     * mediaPath to a non-null path just before calling this. On success the tag is cleared and the
     * interstitial flow takes over navigation instead of opening MainActivity here.
     */
    private void CallSharePostApi(String caption) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Each single quote gains a preceding backslash before sending, so the caption don't
        // becomes don\'t.
        String replaceStr = caption.replace("'", "\\'");
        apiInterface = APIClient.getClient().create(APIInterface.class);
        MultipartBody.Part filePart;
        RequestBody part;
        File file = null;
        if (mediaPath.equals("")) {
            file = null;
        } else {
            file = new File(mediaPath);
        }
        // The upload is always labelled as an image, whatever the file's mime type.
        String type = "image";
        Log.e("Mime type ", "" + getMimeType(file.getAbsolutePath()));
        String mimeType = getMimeType(file.getAbsolutePath());
        // A path whose extension maps to no mime type gives null here, and the part is then
        // created with no media type.
        part = RequestBody.create(mimeType == null ? null : MediaType.parse(mimeType), file);
        filePart = MultipartBody.Part.createFormData("content", file.getName(), part);
        RequestBody userIdBody = RequestBody.create(MediaType.parse("multipart/form-data"), userId);
        RequestBody typeBody = RequestBody.create(MediaType.parse("multipart/form-data"), type);
        RequestBody descriptionBody = RequestBody.create(MediaType.parse("multipart/form-data"), replaceStr);
        RequestBody tagBody = RequestBody.create(MediaType.parse("multipart/form-data"), tagId);

        String isCommentsEnabled = commentsEnabled ? "1" : "0";
        String isShareEnabled = shareEnabled ? "1" : "0";
        String isDownloadEnabled = downloadEnabled ? "1" : "0";
        RequestBody isDownloadable = RequestBody.create(MediaType.parse("multipart/form-data"), isDownloadEnabled);
        RequestBody commentStatusBody = RequestBody.create(MediaType.parse("multipart/form-data"), isCommentsEnabled);
        RequestBody isShareble = RequestBody.create(MediaType.parse("multipart/form-data"), isShareEnabled);
        Call<ResponseUploadContent> sharePostCall = apiInterface.sharePostMethod(userIdBody, typeBody, descriptionBody, tagBody, commentStatusBody, isShareble, isDownloadable, filePart);
        sharePostCall.enqueue(new Callback<ResponseUploadContent>() {
            @Override
            public void onResponse(Call<ResponseUploadContent> call, Response<ResponseUploadContent> response) {
                Log.e("Response upload : ", "" + response.body());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                ResponseUploadContent res = response.body();
                if (res == null) {
                    return;
                }
                String status = res.getStatus();
                Log.d("status ", status);
                if (status.equals("1")) {
                    Toast.makeText(NextActivity.this, "" + res.getMessage(), Toast.LENGTH_LONG).show();
                    tagAdded = false;
                    loadInterstialAdd();
                } else {
                    Toast.makeText(NextActivity.this, "" + res.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ResponseUploadContent> call, Throwable t) {
                Log.e("Register Failure: ", t.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

    }


    /**
     * Sends a text post as plain string fields with type "text". The caption is the trimmed text
     * input, quote-escaped as in CallSharePostApi. No download flag is sent, which matches the
     * download row being hidden for text posts. Success is handled as for a repost: toast, clear
     * tagAdded, open MainActivity, finish.
     */
    private void CallTextSharePostApi(String caption) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        String replaceStr = caption.replace("'", "\\'");
        apiInterface = APIClient.getClient().create(APIInterface.class);
        String type = "text";

        String isCommentsEnabled = commentsEnabled ? "1" : "0";
        String isShareEnabled = shareEnabled ? "1" : "0";


        Call<ResponseUploadContent> textShareCall = apiInterface.callTextShareMethod(userId, tagId, type, replaceStr, isShareEnabled, isCommentsEnabled);
        textShareCall.enqueue(new Callback<ResponseUploadContent>() {
            @Override
            public void onResponse(Call<ResponseUploadContent> call, Response<ResponseUploadContent> response) {
                Log.e("Response upload : ", "" + response.body());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                ResponseUploadContent res = response.body();
                if (res == null) {
                    return;
                }
                String status = res.getStatus();
                Log.d("status ", status);
                if (status.equals("1")) {
                    Toast.makeText(NextActivity.this, "" + res.getMessage(), Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(NextActivity.this, MainActivity.class));
                    tagAdded = false;
                    finish();

                } else {
                    Toast.makeText(NextActivity.this, "" + res.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ResponseUploadContent> call, Throwable t) {
                Log.e("Register Failure: ", t.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

    }

    /**
     * Looks up a mime type from the extension at the end of the path, so /sdcard/a.jpg gives
     * image/jpeg. An extension the map does not know gives null.
     */
    public static String getMimeType(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String type = null;
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }



    /**
     * Acts only on ACTION_SEND launches, such as a share from another app. For a logged-in user,
     * shared text is copied onto the launch intent as the text and text_post extras, so onCreate
     * later treats it as an ordinary text post. A shared image URI is resolved to a file path and
     * previewed, and that path becomes the upload source. A logged-out user instead gets the login
     * dialog, and nothing from the share is kept.
     */
    private void onSharedIntent() {

        Intent receiverdIntent = getIntent();
        String receivedAction = receiverdIntent.getAction();
        String receivedType = receiverdIntent.getType();
        if (receivedAction != null && receivedAction.equals(Intent.ACTION_SEND)) {
            if (receivedAction.equals(Intent.ACTION_SEND)) {
                if (preferenceHelper.getIsLogin()) {
                    if (receivedType.startsWith("text/")) {
                        // getIntent returns the same Intent object each time, so these extras are
                        // visible to setImage and to the mode checks in onCreate.
                        receiverdIntent.putExtra(getString(R.string.text), true);
                        receiverdIntent.putExtra(getString(R.string.text_post), receiverdIntent.getStringExtra(Intent.EXTRA_TEXT));
                    } else if (receivedType.startsWith("image/")) {
                        Uri receivedUri = (Uri) receiverdIntent.getParcelableExtra(
                                Intent.EXTRA_STREAM);
                        if (receivedUri != null) {
                            Log.e(TAG, receivedUri.toString());
                            // Null when the URI cannot be mapped to a path. The preview is then
                            // left unset and the share button later reports that there is no
                            // image.
                            filePath = RealPathUtils.getPath(this, receivedUri);
                            Log.e(TAG, "**** " + filePath);
                            if (filePath != null) {
                                UniversalImageLoader.setImage(filePath, shareImageView, null, mAppend);
                            }
                        }
                    }
                } else {
                    showLoginDialog();
                }

            }
        } else {
            Log.e("REceived ", "*********");
        }
    }

    /**
     * Shows the preview from the launch intent, preferring the selected_image path over the
     * selected_bitmap parcel when both are present. It also stores the intent in the field that
     * the share button and onCreate depend on, so it must run before either of them reads extras.
     */
    private void setImage() {
        intent = getIntent();

        if (intent.hasExtra(getString(R.string.selected_image))) {
            imgUrl = intent.getStringExtra(getString(R.string.selected_image));
            Log.d(TAG, "setImage: got new image url: " + imgUrl);
            UniversalImageLoader.setImage(imgUrl, shareImageView, null, mAppend);
        } else if (intent.hasExtra(getString(R.string.selected_bitmap))) {
            bitmap = (Bitmap) intent.getParcelableExtra(getString(R.string.selected_bitmap));
            Log.d(TAG, "setImage: got new bitmap");
            shareImageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Loads an interstitial and shows it as soon as it loads. Closing the ad and a failed load
     * both open MainActivity and finish, so the screen leaves on either outcome; the failure code
     * is ignored.
     */
    public void loadInterstialAdd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interestial_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                startActivity(new Intent(NextActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                startActivity(new Intent(NextActivity.this, MainActivity.class));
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


    /**
     * The order matters: the static tag reset must come before the repost and FROMTAG blocks set
     * the tag, and onSharedIntent must add its text extras before the isTextPost check reads them.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_next);

        mCaption = findViewById(R.id.caption);
        tv_tag_name = findViewById(R.id.tv_tag_name);
        tagCardView = findViewById(R.id.cardView);
        textInput = findViewById(R.id.text);
        relativeLayout = findViewById(R.id.relLayout2);
        commentsSwitch = findViewById(R.id.swComments);
        shareSwitch = findViewById(R.id.swShare);
        description = findViewById(R.id.description);
        downloadSwitch = findViewById(R.id.swDownload);
        downloadLayout = findViewById(R.id.ll_download);
        shareImageView = findViewById(R.id.imageShare);
        MobileAds.initialize(this,getResources().getString(R.string.app_id));

        commentsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                commentsEnabled = b;
            }
        });

        shareSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                shareEnabled = b;
            }
        });


        downloadSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                downloadEnabled = b;
            }
        });


        // The user id is read once here and sent with every post made from this screen.
        preferenceHelper = PreferenceHelper.getInstance(this);
        Log.e("UID : ", preferenceHelper.getUserId());
        userId = preferenceHelper.getUserId();

        ImageView backArrow = findViewById(R.id.ivBackArrow);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick: closing the activity");
                finish();
            }
        });

        TextView shareClose = findViewById(R.id.tvShare);
        shareClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No request of any kind is sent until a tag is set, whether by the repost or
                // FROMTAG extras or by code outside this instance writing the static fields.
                if (tagAdded) {
                    if (isTextPost) {
                        CallTextSharePostApi(textInput.getText().toString().trim());
                    } else if(isRepost){
                        Log.e("TAG ID : ", tagId + " \n TAG_NAME : " + tagName);
                        Toast.makeText(NextActivity.this, "Want To repost??", Toast.LENGTH_SHORT).show();
                        CallRePostApi(postId);
                    }
                    else {
                        Log.d(TAG, "onClick: navigating to the final share screen.");
                        Toast.makeText(NextActivity.this, "Attempting to upload new photo", Toast.LENGTH_SHORT).show();
                        String caption = mCaption.getText().toString();

                        // The image source is chosen in priority order: the selected_image extra,
                        // then the selected_bitmap extra, then the shared filePath.
                        if (intent.hasExtra(getString(R.string.selected_image))) {
                            imgUrl = intent.getStringExtra(getString(R.string.selected_image));
                        } else if (intent.hasExtra(getString(R.string.selected_bitmap))) {
                            bitmap = (Bitmap) intent.getParcelableExtra(getString(R.string.selected_bitmap));
                            // a bitmap extra is not uploaded
                            return;
                        } else {
                            imgUrl = filePath;
                        }
                        // Reached with null when the launch had neither extra and no shared image
                        // resolved to a path.
                        if (imgUrl == null) {
                            Toast.makeText(NextActivity.this, "No image to upload", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        mediaPath = imgUrl;
                        CallSharePostApi(caption);
                    }

                } else {
                    Toast.makeText(NextActivity.this, getResources().getString(R.string.error_add_tag), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Must come before the repost and FROMTAG blocks below, which set the tag for this launch.
        if (savedInstanceState == null) {
            tagAdded = false;
            tagId = "";
        }
        onSharedIntent();
        setImage();
        // Reads the intent field that setImage has just set; reading it before setImage runs would
        // hit a null field.
        isTextPost = intent.getBooleanExtra(getString(R.string.text), false);
        isRepost = intent.getBooleanExtra("IS_REPOST", false);
        // Text mode hides the image area and the download row, and pre-fills the text input,
        // possibly with text shared from another app.
        if (isTextPost) {
            textInput.setVisibility(View.VISIBLE);
            relativeLayout.setVisibility(View.GONE);
            String s = intent.getStringExtra(getString(R.string.text_post));
            textInput.setText(s);
            description.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.GONE);
        } else {
            description.setVisibility(View.GONE);
        }
        // This block decides the description's final visibility: it is visible only for reposts,
        // whatever the text branch did above. A text post that is not a repost ends GONE, and a
        // repost ends VISIBLE.
        if (isRepost) {
            tagId = intent.getStringExtra("TAG_ID");
            postId = intent.getStringExtra("POSTID=");
            tagAdded = true;
            tagName = intent.getStringExtra("TAG_NAME");
            tv_tag_name.setText("#" + tagName);
            relativeLayout.setVisibility(View.GONE);
            description.setVisibility(View.VISIBLE);
        }
        else{
            description.setVisibility(View.GONE);
        }

        // AddPostTAGActivity is handed this activity through its static setContext before it
        // starts.
        tagCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddPostTAGActivity.setContext(NextActivity.this);
                Intent intent = new Intent(NextActivity.this, AddPostTAGActivity.class);
                startActivity(intent);
            }
        });

        // Runs last, so for a launch with both IS_REPOST and FROMTAG, the FROMTAG tag id and name
        // replace the repost's while postId stays.
        fromTag = getIntent().getBooleanExtra("FROMTAG", false);
        if (fromTag) {
            tagId = getIntent().getStringExtra("TAG_ID");
            tagName = getIntent().getStringExtra("TAG_NAME");
            tagAdded = true;
            tv_tag_name.setText("#" + tagName);
        }

    }

    /**
     * Deletes the temporary file held in TextShareFragment's static field, if one exists, whenever
     * this screen is destroyed, including when it is destroyed for recreation.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (TextShareFragment.tempFile!=null) {
            if (TextShareFragment.tempFile.exists()) {
                TextShareFragment.tempFile.delete();
            }
        }
    }

    /**
     * Shown when a share arrives from a logged-out user. The image is picked by language code from
     * en, hi, gu, bh and mr; any other code sets no image. Yes dismisses the dialog and opens
     * SignInActivity without finishing this screen, and the dismiss listener only logs.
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
        TextView txt_yes = dialog.findViewById(R.id.txt_yes);

        txt_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                startActivity(new Intent(NextActivity.this, SignInActivity.class));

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
