/*
 * Shows one post (an image, video or text item with its author, counts and comments), opened
 * either from an https share link or from an in-app intent carrying a post id. On every onResume,
 * callApi resolves the id, asking the server to decrypt the link's "data" query value when there
 * is one. callPostDetailApi and getCommentList then fetch the post and its comments through
 * Retrofit, and bindPostDetails fills the views and installs the like, comment, share, download,
 * repost and profile listeners. Sharing runs DownloadTask, which downloads to a temp file,
 * watermarks it and sends it to the com.whatsapp package through a FileProvider URI; saving runs
 * DownloadPost, which stores a watermarked copy in a FunIndia folder. The tasks and helpers hand
 * files to each other through the static outputFile, outputFileNew and outputPostFile fields and
 * pick their branch from the shared fileExtension field, so fileExtension must be set before a
 * task is executed.
 */
package com.ralsaro.funindia.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.sackcentury.shinebuttonlib.ShineButton;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.adapters.CommentAdapter;
import com.ralsaro.funindia.modelclasses.CommentDetail;
import com.ralsaro.funindia.modelclasses.PostDetails;
import com.ralsaro.funindia.modelclasses.ResponseAddComment;
import com.ralsaro.funindia.modelclasses.ResponseCommentDetails;
import com.ralsaro.funindia.modelclasses.ResponseLogin;
import com.ralsaro.funindia.modelclasses.ResponsePostDetails;
import com.ralsaro.funindia.modelclasses.ResponseUploadContent;
import com.ralsaro.funindia.modelclasses.ResponseWASharePost;
import com.ralsaro.funindia.retrofit.APIClient;
import com.ralsaro.funindia.retrofit.APIInterface;
import com.ralsaro.funindia.sparkbutton.SparkButton;
import com.ralsaro.funindia.utils.Constant;
import com.ralsaro.funindia.utils.LocaleHelper;
import com.ralsaro.funindia.utils.Permissions;
import com.ralsaro.funindia.utils.PreferenceHelper;
import com.ralsaro.funindia.utils.TimeAgo;
import com.ralsaro.funindia.watermark.GlWatermarkFilterNew;
import com.ralsaro.funindia.watermark.Mp4Composer;
import com.ralsaro.funindia.widget.MyFontEditText;

import hb.xvideoplayer.MxMediaPlayerListener;
import hb.xvideoplayer.MxVideoPlayer;
import hb.xvideoplayer.MxVideoPlayerManager;
import hb.xvideoplayer.MxVideoPlayerWidget;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostDetailLinkActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Post id used by sendComment and by the comment reload after a comment is added. callApi
     * overwrites the "1" default on every resume, with either the percent-decoded link value or
     * the "POSTID=" extra, and DecryptID's callback later replaces a link value with the decrypted
     * id.
     */
    String postId = "1";
    /**
     * Static, so it is shared by every instance of the activity and outlives each one; the share
     * listener stores the current post image view here before starting a share.
     */
    public static ImageView waImageView;
    public static MediaPlayer mediaPlayer;
    ImageView downloadIcon, likeCenterImage;
    LinearLayout mainLayout;
    TextView shareCountText;
    LinearLayout repostLayout;
    LinearLayout downloadLayout;
    TextView timeText;
    TextView viewCountText;
    LinearLayout likeLayout;
    MxVideoPlayerWidget videoPlayer;
    ImageView backArrow;
    PreferenceHelper preferences;
    ProgressBar loadingBar;
    TextView likeCountText;
    TextView commentCountText;
    ImageView postImage, sendIcon;
    ImageView profilePic;
    TextView nameText;
    TextView bioText;
    TextView titleText;
    TextView postText;
    LinearLayout whatsappLayout;
    LinearLayout commentLayout;
    ShineButton likeButton;
    RadioButton likeRadio;
    TextView descriptionText;
    SparkButton sparkButton;
    TextView backLabel;
    CardView commentCard;
    NestedScrollView scrollView;
    /**
     * Shared by bindPostDetails, the share and download listeners and both download tasks: "jpg"
     * routes images through the bitmap watermark helpers and "mp4" routes videos through
     * Mp4Composer. The listeners set it on the main thread just before execute, and the tasks read
     * it again in doInBackground and onPostExecute, so a change between those points switches the
     * branch a running task takes.
     */
    String fileExtension = "jpg";
    /**
     * Picked once when the instance is created and reused for the tag text on every bind, so the
     * tag keeps one colour across resumes of the same instance and gets a new one only when the
     * activity is recreated.
     */
    int randomColor = getRandomColor();
    MyFontEditText commentInput;
    ImageView whatsappIcon;
    ImageView commentIcon;
    TextView tagText;
    /**
     * One flag shared by the image, text and video double-tap listeners, so a tap on one of those
     * views followed within the window by a tap on another also counts as a double tap.
     */
    boolean clickedOnce = false;
    /**
     * Bound to the main looper, so the delayed runnables that reset clickedOnce run on the UI
     * thread in turn with the click listeners and never race them.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Gate read by the like-layout and like-button listeners; callLikeUnlikeApi clears it when a
     * request starts and every exit of its callbacks sets it back.
     */
    boolean likeEnabled = true;

    /**
     * Gives the video player library's current listener the first chance at a back press. A true
     * result means the player left fullscreen or tiny mode and the press is consumed; with no
     * current listener the method returns false and the activity handles the press itself.
     */
    public static boolean backPress() {
        MxMediaPlayerListener player = MxVideoPlayerManager.getCurrentListener();
        if (player != null) {
            boolean value = player.quitFullscreenOrTinyListener();
            return value;
        }
        return false;
    }

    /**
     * Null until callPostDetailApi receives a status "1" reply with at least one detail entry.
     * Every listener that reads it, including the tag listener installed in onCreate, relies on
     * that reply having arrived.
     */
    PostDetails postDetails;

    private List<CommentDetail> commentDetailArrayList = new ArrayList<>();
    /**
     * Static, so the comment adapter is shared across instances; getCommentList builds a new one
     * for each non-empty result.
     */
    private static RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private APIInterface apiInterface;
    private ProgressDialog pDialog;
    RecyclerView recyclerView;

    private AdView mAdView;

    /**
     * Request code passed to requestPermissions. The share and download listeners start work only
     * when checkPermissionsArray passes at the moment of the tap, so after granting, the user taps
     * again.
     */
    private final static int VERIFY_PERMISSIONS_REQUEST = 1;
    /**
     * Raw download written by DownloadTask or DownloadPost into the public Downloads folder.
     * Static and shared by both tasks and the helpers: each task deletes the previous file before
     * creating its own, and onDestroy schedules its deletion.
     */
    public static File outputFile;
    /**
     * Copy saved for the user in the FunIndia folder by doReplacePost, downloadGIF or the video
     * compose in DownloadPost; it is announced to the media scanner and onDestroy leaves it in
     * place.
     */
    public static File outputPostFile;
    /**
     * Watermarked copy made for sharing: doReplace writes the image version and DownloadTask's
     * compose writes the video version. onDestroy schedules its deletion together with outputFile.
     */
    public static File outputFileNew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);
        Log.e("Oncreate ", "******");
        // The login flag in these preferences decides whether the comment, tag, repost, like and
        // profile taps act or show the sign-in dialog.
        preferences = PreferenceHelper.getInstance(getApplicationContext());

        mAdView = findViewById(R.id.adView);
        // Initialises the mobile ads SDK with the app id string resource; the banner itself is
        // requested only in loadBanner.
        MobileAds.initialize(this, getString(R.string.app_id));

        recyclerView = findViewById(R.id.recyclerView);
        // The comment rows never change the RecyclerView's own size, so it skips re-measuring
        // itself when the adapter changes.
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        backLabel = findViewById(R.id.tvBackLabel);
        backArrow = findViewById(R.id.backArrow);
        scrollView = findViewById(R.id.scrollView);

        backLabel.setText(getResources().getString(R.string.post));

        // Goes through onBackPressed so that a fullscreen or tiny video player is closed before
        // the activity finishes.
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        sparkButton = findViewById(R.id.facebook_button);
        likeButton = findViewById(R.id.sLike);
        bioText = findViewById(R.id.tvBio);
        likeCountText = findViewById(R.id.tv_total_like);
        likeRadio = findViewById(R.id.rbLike);
        commentCountText = findViewById(R.id.tv_total_comment);
        postImage = findViewById(R.id.post_image);
        nameText = findViewById(R.id.tvName);
        profilePic = findViewById(R.id.ivPic);
        titleText = findViewById(R.id.tvTitle);
        videoPlayer = findViewById(R.id.videoView1);
        loadingBar = findViewById(R.id.lyt_image_loader_progress_bar);
        tagText = findViewById(R.id.tvTag);
        TextView followText = findViewById(R.id.tvFollow);
        postText = findViewById(R.id.tvpost);
        whatsappLayout = findViewById(R.id.ll_whatsapp);
        commentLayout = findViewById(R.id.llComment);
        repostLayout = findViewById(R.id.llRepost);
        whatsappIcon = findViewById(R.id.ivWhatsApp);
        commentIcon = findViewById(R.id.ivComment);
        likeCenterImage = findViewById(R.id.img_like_center);
        LinearLayout followLayout = findViewById(R.id.ll_follow);
        LinearLayout unFollowLayout = findViewById(R.id.ll_unfollow);

        descriptionText = findViewById(R.id.tvDes);
        mainLayout = findViewById(R.id.ll_main);
        shareCountText = findViewById(R.id.tv_total_share);
        likeLayout = findViewById(R.id.layout_like);
        timeText = findViewById(R.id.tv_Time);
        viewCountText = findViewById(R.id.tv_view);
        downloadIcon = findViewById(R.id.ivDownload);
        downloadLayout = findViewById(R.id.llDownload);
        // Until bindPostDetails installs its own download listener, taps on the download area
        // reach onClick, which acts only on the ivComment id and so ignores them.
        downloadLayout.setOnClickListener(this);

        commentCard = findViewById(R.id.cv_comment);

        sendIcon = findViewById(R.id.ivSend);
        commentInput = findViewById(R.id.etCOmment);

        // keep the scroll content above the comment box
        commentCard.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Fires on every layout pass because the listener is never removed. Before the card is
            // measured its height is 0, and that case is skipped so the margin is not cleared. The
            // margin is set only when it differs: setting it requests another layout pass.
            @Override
            public void onGlobalLayout() {
                int height = commentCard.getHeight();
                if (height > 0 && ((RelativeLayout.LayoutParams) scrollView.getLayoutParams()).bottomMargin != height) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
                    params.setMargins(0, 0, 0, height);

                    scrollView.setLayoutParams(params);

                }
            }
        });

        // Logged-out users get the sign-in dialog, and logged-in users with a blank or
        // whitespace-only comment get a toast. Otherwise the keyboard is hidden and the trimmed
        // text is sent.
        sendIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (preferences.getIsLogin()) {
                    if (commentInput.getText().toString().trim().isEmpty()) {
                        Toast.makeText(PostDetailLinkActivity.this, "" + getResources().getString(R.string.enter_comment), Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            // When no view has focus getCurrentFocus returns null, and the
                            // resulting exception is caught, so a failure to hide the keyboard
                            // never stops the comment from being sent.
                            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            im.hideSoftInputFromWindow(PostDetailLinkActivity.this.getWindow().getCurrentFocus().getWindowToken(), 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Read and trimmed again from the live field; sendComment then escapes
                        // single quotes before posting.
                        String comment = commentInput.getText().toString().trim();
                        sendComment(comment);
                    }

                } else {
                    showLoginDialog();
                }
            }
        });

        // Opens the tag feed for the post's tag with FROMMAIN set. It reads postDetails, so it
        // works only once the detail request has bound the post.
        tagText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (preferences.getIsLogin()) {
                    Intent intent = new Intent(PostDetailLinkActivity.this, TagMainActivity.class);
                    intent.putExtra("TAG_ID", postDetails.getTagId());
                    intent.putExtra("TAG_NAME", postDetails.getTagName());
                    intent.putExtra("FROMMAIN", true);
                    startActivity(intent);
                } else
                    showLoginDialog();


            }
        });

        // Called for the launching intent here and for later intents from onNewIntent; the post
        // itself is loaded by callApi in onResume.
        handleIntent(getIntent());


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because callApi reads getIntent() in onResume, which runs after
        // onNewIntent; without it a second link opened into this instance would reload the first
        // post.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * For a VIEW action with data, logs the action and builds a share Uri from the link's last
     * path segment as a local value. The post id itself is taken from the link's "data" query
     * parameter in callApi.
     */
    private void handleIntent(Intent intent) {
        String appLinkAction = intent.getAction();
        Log.e("appLinkAction : ", ": " + appLinkAction);
        Uri appLinkData = intent.getData();
        if (Intent.ACTION_VIEW.equals(appLinkAction) && appLinkData != null) {
            String recentmodelname = appLinkData.getLastPathSegment();
            Uri appData = Uri.parse("www.postshare.example/share/").buildUpon()
                    .appendPath(recentmodelname).build();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so returning from the comment list, a profile
        // or the repost screen refetches the post, its counts and its comments and shows the
        // loading dialog again.
        callApi();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases every player the library manages; on resume the refetch binds the
        // post again and autoStartPlay starts the video anew.
        MxVideoPlayer.releaseAllVideos();
    }

    /**
     * Alpha is fixed at 255 so the colour is opaque; nextInt(256) yields 0 to 255 for each
     * channel, so draws of 12, 200 and 34 give argb(255, 12, 200, 34).
     */
    public int getRandomColor() {
        Random rgen = new Random();
        return Color.argb(255, rgen.nextInt(256), rgen.nextInt(256), rgen.nextInt(256));
    }

    /**
     * Reports a share of post id for the logged-in user. On status "1" the share counter shows the
     * total the server returns; any other status, an empty body or a network failure leaves the
     * counter as it is and only logs.
     */
    private void callShareWAPostApi(String id) {

        Call<ResponseWASharePost> call =
                APIClient.getClient().create(APIInterface.class).callWASharePostMethod(PreferenceHelper.getInstance(PostDetailLinkActivity.this).getUserId(), id);

        call.enqueue(new Callback<ResponseWASharePost>() {
            @Override
            public void onResponse(Call<ResponseWASharePost> call, Response<ResponseWASharePost> response) {
                Log.e("Response post share : ", new Gson().toJson(response.body()));
                ResponseWASharePost obj = response.body();
                if (obj == null) {
                    return;
                }
                String status = obj.getStatus();
                if (status.equals("1")) {
                    shareCountText.setText(obj.getTotal_share());
                } else {
                    Log.e("Status ", "" + obj.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseWASharePost> call, Throwable t) {
                Log.e("Response like: ", t.getMessage());
            }
        });
    }

    /**
     * likeEnabled is cleared for the duration of the request and restored when the request ends,
     * whether it succeeds or fails. Listeners that check it ignore taps until then.
     */
    private void callLikeUnlikeApi(String like, String likeStatus, PostDetails model) {
        likeEnabled = false;
        Call<ResponseUploadContent> likeCall;
        APIInterface mApiService;
        mApiService = APIClient.getClient().create(APIInterface.class);

        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(this);

        // The first argument is the post id, the user id comes from preferences, and likeStatus is
        // "1" to like or "0" to unlike.
        likeCall = mApiService.callLikeUnlikeMethod(like, preferenceHelper.getUserId(), likeStatus);

        likeCall.enqueue(new Callback<ResponseUploadContent>() {
            @Override
            public void onResponse(Call<ResponseUploadContent> call, Response<ResponseUploadContent> response) {
                Log.e("Response like : ", new Gson().toJson(response.body()));
                ResponseUploadContent obj = response.body();
                // An empty body, as from a non-2xx response, re-enables liking without touching
                // the model or the views.
                if (obj == null) {
                    likeEnabled = true;
                    return;
                }
                String status = obj.getStatus();
                // Only a status "1" reply updates postDetails and the count, so the double-tap
                // listeners, which read getLikeStatus, see the new state only after the server has
                // confirmed it.
                if (status.equals("1")) {
                    model.setTotalLike(obj.getTotalLike());
                    model.setLikeStatus(likeStatus);
                    likeEnabled = true;

                    // Both branches end with the button checked exactly when likeStatus is "1";
                    // for "1" or "0" the login check does not change the outcome.
                    if (preferenceHelper.getIsLogin()) {
                        if (likeStatus.equals("1")) {
                            likeButton.setChecked(true);
                        } else {
                            likeButton.setChecked(false);
                        }
                    } else {
                        if (likeStatus.equals("0")) {
                            likeButton.setChecked(false);
                        } else {
                            likeButton.setChecked(true);
                        }
                    }
                    // The count shown is the server's total, not a local increment, so likes made
                    // elsewhere in the meantime are included.
                    likeCountText.setText(obj.getTotalLike());
                } else {
                    likeEnabled = true;
                    Log.e("Status ", "" + obj.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseUploadContent> call, Throwable t) {
                Log.e("Response like: ", t.getMessage());
                likeEnabled = true;
            }
        });


    }

    @Override
    public void onBackPressed() {

        // backPress returns true when the video player consumed the press by leaving fullscreen or
        // tiny mode; only otherwise does the activity handle the press and finish.
        if (!backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // The only id handled here. When logged in it opens the comment list for the post with a
        // slide-up transition, reading postDetails.
        if (v.getId() == R.id.ivComment) {
            if (preferences.getIsLogin()) {
                Intent i = new Intent(PostDetailLinkActivity.this, CommentListActivity.class);
                i.putExtra("CONTENT_ID", postDetails.getId());
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
            } else {
                showLoginDialog();
            }

        }
    }

    /**
     * Cancelable, so back or an outside tap closes it without signing in. The picture matches the
     * saved language for "en", "hi", "gu", "bh" and "mr", and any other code keeps the image the
     * layout defines. The txt_yes view dismisses the dialog before starting SignInActivity.
     */
    public void showLoginDialog() {
        final Dialog dialog = new Dialog(PostDetailLinkActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_dialog_login);
        ImageView imageView = dialog.findViewById(R.id.imageView1);

        if (LocaleHelper.getLanguage(PostDetailLinkActivity.this).equals("en")) {
            Glide.with(PostDetailLinkActivity.this).load(getResources().getDrawable(R.drawable.english_pic)).into(imageView);
        } else if (LocaleHelper.getLanguage(PostDetailLinkActivity.this).equals("hi")) {
            Glide.with(PostDetailLinkActivity.this).load(getResources().getDrawable(R.drawable.hindi_pic)).into(imageView);
        } else if (LocaleHelper.getLanguage(PostDetailLinkActivity.this).equals("gu")) {
            Glide.with(PostDetailLinkActivity.this).load(getResources().getDrawable(R.drawable.gujarati_pic)).into(imageView);
        } else if (LocaleHelper.getLanguage(PostDetailLinkActivity.this).equals("bh")) {
            Glide.with(PostDetailLinkActivity.this).load(getResources().getDrawable(R.drawable.bhojpuri)).into(imageView);
        } else if (LocaleHelper.getLanguage(PostDetailLinkActivity.this).equals("mr")) {
            Glide.with(PostDetailLinkActivity.this).load(getResources().getDrawable(R.drawable.marathi_pic)).into(imageView);
        }
        TextView dialogClose = dialog.findViewById(R.id.txt_yes);

        dialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                startActivity(new Intent(PostDetailLinkActivity.this, SignInActivity.class));
            }
        });
        dialog.show();
    }

    public void animateHeart(ImageView buttonView) {

        // Pivots at 0.5 of the view's own width and height, so the heart grows out of its centre
        // from zero size to full size.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1.0f, 0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        prepareAnimation(scaleAnimation);
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        prepareAnimation(alpha);
        // The set shares one interpolator between its two children and applies its 1000 ms
        // duration to both; fillAfter keeps the last frame once it ends.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(alpha);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setDuration(1000);
        animationSet.setFillAfter(true);

        buttonView.startAnimation(animationSet);
        Log.e("Post adapter ", "In animation");
    }

    private Animation prepareAnimation(Animation animation) {

        // One repeat in reverse mode makes each animation run forward and then back, so the heart
        // appears and then shrinks and fades again. The object is changed in place and returned,
        // and callers ignore the return value.
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        return animation;
    }

    /**
     * Shares a text post. The parameters are the text and the post id, in that order;
     * doInBackground passes them to shareToWhatsApp, and the non-cancelable progress dialog opened
     * in onPreExecute is closed in onPostExecute.
     */
    public class ShareTextAsyntask extends AsyncTask<String, Void, Void> {
        ProgressDialog progressDialog;
        String postId = "0";

        @Override
        protected Void doInBackground(String... strings) {
            postId = strings[1];
            shareToWhatsApp(strings[0], postId);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(PostDetailLinkActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Share flow for image and video posts. The parameters are the media URL, the post id and the
     * post's HTML description. doInBackground downloads into outputFile and, for "jpg", writes the
     * watermarked outputFileNew; a null result means success and any string is an error message.
     * onPostExecute watermarks videos with Mp4Composer and, for both kinds, sends the watermarked
     * file with a link to the com.whatsapp package.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {
        private Context context;
        ProgressDialog progressDialog;
        String postId = "0";
        String shareText = "";

        public DownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... sUrl) {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {

                // Only spaces are escaped, so "my pic.jpg" becomes "my%20pic.jpg"; the escaped
                // value is written back into the argument array.
                sUrl[0] = sUrl[0].replace(" ", "%20");
                URL url = new URL(sUrl[0]);
                postId = sUrl[1];
                shareText = sUrl[2];
                Log.e("URL : ", "" + url);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    // Any non-null result means failure. onPostExecute then only closes the dialog
                    // and logs it.
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                // download the file
                input = connection.getInputStream();

                context.getCacheDir();
                // outputFile is static and shared with DownloadPost, so the previous raw download
                // is removed before a new temp file takes its place.
                if (outputFile != null && outputFile.exists())
                    outputFile.delete();
                // createTempFile puts a generated number between "prefix" and the suffix, giving a
                // name like "prefix123456.jpg", so successive downloads never collide; the suffix
                // follows fileExtension.
                outputFile = File.createTempFile("prefix", "." + fileExtension, Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS));
                output = new FileOutputStream(outputFile);

                // Copies in 4096-byte chunks. When the length is known, progress is the integer
                // percentage of bytes so far: a 2,000,000-byte file after 500,000 bytes publishes
                // 25. The product is computed in long, so files above about 21 MB do not overflow
                // before the division.
                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // allow canceling
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // Any exception, including a failure to create the file, becomes the result
                // string, so onPostExecute treats it as an error and shares nothing.
                return e.toString();
            } finally {
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            }

            // Reached only after a complete download. The image watermark runs here on the
            // background thread because decoding, merging and JPEG compression are slow; videos
            // are handled in onPostExecute.
            if (fileExtension.equals("jpg")) {
                doReplace(outputFile.getAbsolutePath());
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Error path: the dialog closes and only a log entry remains; nothing is shared.
            if (result != null) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                Log.e("DownloadTask ", "" + result);
                return;
            }
            // The dialog stays open through the compose and is closed by onCompleted or onFailed,
            // or by the catch when the second temp file cannot be created.
            if (fileExtension.equals("mp4")) {
                try {
                    if (outputFileNew != null && outputFileNew.exists())
                        outputFileNew.delete();
                    // A second temp file with the "pre" prefix receives the watermarked video; the
                    // previous one is deleted first because the field is static.
                    outputFileNew = File.createTempFile("pre", "."  + fileExtension, Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS));
                    // Overlays the app_logo_share bitmap at the top-left corner and keeps the
                    // audio track; the listener callbacks decide what happens when composing ends.
                    new Mp4Composer(outputFile.getPath(), outputFileNew.getPath())
                            .filter(new GlWatermarkFilterNew(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_logo_share), GlWatermarkFilterNew.Position.LEFT_TOP, PostDetailLinkActivity.this))
                            .mute(false)
                            .listener(new Mp4Composer.Listener() {
                                @Override
                                public void onProgress(double progress) {
                                    Log.e("Mp4Composser", "onProgress = " + progress);
                                }

                                @Override
                                public void onCompleted() {
                                    if (progressDialog.isShowing())
                                        progressDialog.dismiss();
                                    Log.e("Mp4Composser", "onCompleted()" + "\n\n " + outputFileNew.getAbsolutePath());
                                    Log.e("OUTPUT FILE : ", outputFile.getAbsolutePath() + "\n ");
                                    // The intent targets the com.whatsapp package directly, so the
                                    // share is skipped without any message when that package is
                                    // not installed.
                                    if (whatsappInstalledOrNot("com.whatsapp")) {
                                        //To confirm that whatsapp application is available in your mobile or not
                                        try {
                                            Log.e("OUTPUT FILE : ", outputFile.getAbsolutePath() + "\n ");
                                            Intent sendIntent = new Intent("android.intent.action.SEND");
                                            sendIntent.setType("image/*");
                                            // The FileProvider URI needs the read grant so the
                                            // receiving app can open a file that belongs to this
                                            // app.
                                            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            sendIntent.setPackage("com.whatsapp");

                                            Uri uri;

                                            // In this video branch fileExtension is "mp4", so the
                                            // watermarked outputFileNew is attached rather than
                                            // the raw download.
                                            if (fileExtension.equals("jpg")) {
                                                uri = FileProvider.getUriForFile(PostDetailLinkActivity.this,
                                                        "com.ralsaro.funindia.provider", outputFile);
                                            } else {
                                                uri = FileProvider.getUriForFile(PostDetailLinkActivity.this,
                                                        "com.ralsaro.funindia.provider", outputFileNew);
                                            }
                                            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                            // encryptedId is filled asynchronously by EncryptID;
                                            // when it has not arrived yet, the link carries the
                                            // plain post id instead.
                                            if (encryptedId == null)
                                                encryptedId = postId;
                                            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://www.postshare.example/share/posts?data=" + encryptedId + "\n\n" + context.getResources().getString(R.string.get_our_app) + "https://play.google.com/store/apps/details?id=com.ralsaro.funindia");
                                            context.startActivity(sendIntent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Log.e("ERROR ", e.toString());
                                            Toast.makeText(context, "it may be you dont have whats app \n", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }

                                @Override
                                public void onCanceled() {
                                }

                                @Override
                                public void onFailed(Exception exception) {
                                    Log.e("Mp4Composser", "onFailed()" + exception.getMessage());
                                    // A failed compose only closes the dialog and logs; nothing is
                                    // shared, and the temp files stay until onDestroy removes
                                    // them.
                                    if (progressDialog.isShowing())
                                        progressDialog.dismiss();

                                }
                            })
                            .start();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("Mp4Composer ", "Exception " + e.getMessage());
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }

            } else {


                // Image branch: doReplace already wrote the watermarked outputFileNew in
                // doInBackground, so the dialog closes at once and that file is attached.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                Log.e("OUTPUT FILE : ", outputFile.getAbsolutePath() + "\n " + result);
                if (whatsappInstalledOrNot("com.whatsapp")) {
                    //To confirm that whatsapp application is available in your mobile or not
                    try {
                        Log.e("OUTPUT FILE : ", outputFile.getAbsolutePath() + "\n " + result);
                        Intent sendIntent = new Intent("android.intent.action.SEND");
                        sendIntent.setType("image/*");
                        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        sendIntent.setPackage("com.whatsapp");

                        Uri uri;

                        if (fileExtension.equals("jpg")) {
                            uri = FileProvider.getUriForFile(PostDetailLinkActivity.this,
                                    "com.ralsaro.funindia.provider", outputFileNew);
                        } else {
                            uri = FileProvider.getUriForFile(PostDetailLinkActivity.this,
                                    "com.ralsaro.funindia.provider", outputFile);
                        }
                        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        if (encryptedId == null)
                            encryptedId = postId;
                        // Html.fromHtml turns the stored description into display text, so markup
                        // such as "<b>Hi</b>" is shared as "Hi", followed by the post link and the
                        // store link.
                        sendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(shareText) + "\n" + "https://www.postshare.example/share/posts?data=" + encryptedId + "\n\nGet our App On : https://play.google.com/store/apps/details?id=com.ralsaro.funindia");
                        context.startActivity(sendIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("ERROR ", e.toString());
                        Toast.makeText(context, "it may be you dont have whats app \n", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Requests a banner into adView. On failure the view is hidden and the scroll view's bottom
     * margin reset to 0; on load a layout listener keeps that margin equal to the banner height.
     * The commentCard listener in onCreate writes the same margin, so the value set last holds.
     */
    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad.
        mAdView.loadAd(adRequest);

        // Set an AdListener on the AdView to respond to lifecycle events for the ad.

        mAdView.setAdListener(new AdListener() {

            @Override
            public void onAdClicked() {

            }


            @Override
            public void onAdFailedToLoad(int errorCode) {
                mAdView.setVisibility(View.GONE);
                Log.e("Failed ", "To load" + errorCode);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
                params.setMargins(0, 0, 0, 0);

                scrollView.setLayoutParams(params);
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
                mAdView.getViewTreeObserver()
                        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // keep the scroll content above the loaded ad
                                int adViewBottom = mAdView.getHeight();
                                // Before the banner is measured its height is 0, and that pass is
                                // skipped so the margin is not cleared; the listener stays
                                // registered for later layout passes.
                                if (adViewBottom > 0) {
                                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
                                    params.setMargins(0, 0, 0, adViewBottom);

                                    scrollView.setLayoutParams(params);
                                }

                            }
                        });

            }


        });
    }

    /**
     * Sends the message with a link carrying the plain post id, not encryptedId, plus the store
     * link; it is called from ShareTextAsyntask.doInBackground. When the package is missing
     * nothing happens, and when no activity in it accepts SEND the exception is caught and a toast
     * is requested.
     */
    void shareToWhatsApp(String msg, String postId) {
        if (whatsappInstalledOrNot("com.whatsapp")) {
            //To confirm that whatsapp application is available in your mobile or not
            try {
                Intent sendIntent = new Intent("android.intent.action.SEND");
                sendIntent.setType("text/plain");
                sendIntent.setPackage("com.whatsapp");
                sendIntent.putExtra(Intent.EXTRA_TEXT, msg + "\n https://www.postshare.example/share/posts?data=" + postId + "\n\nGet our App On : https://play.google.com/store/apps/details?id=com.ralsaro.funindia");
                this.startActivity(sendIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Log.e("ERROR ", e.toString());
                Toast.makeText(PostDetailLinkActivity.this, "it may be you dont have whats app \n", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The argument is a package name, whatever the parameter is called; a NameNotFoundException
     * from getPackageInfo is the only way this returns false.
     */
    private boolean whatsappInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;

    }

    /**
     * Does nothing for a null or already-removed file. The result of delete is not checked, so the
     * log line appears even if deletion fails.
     */
    private void deleteTempFile(File outputFile) {
        if (outputFile != null && outputFile.exists()) {
            outputFile.delete();

            Log.e("Deleted ", "TempFile");
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("On ", "Destroy");
        // Posts to a handler on the current main looper, so the static temp files are removed 10
        // 000 ms after destruction and a share handed off just before still finds them for that
        // period. outputPostFile, the user's saved copy, is not touched.
        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {

                        if (outputFile != null) {
                            deleteTempFile(outputFile);
                        }
                        if (outputFileNew != null) {
                            deleteTempFile(outputFileNew);
                        }

                    }
                },10000);


    }

    /**
     * Returns true only when the permission is currently granted; denied and never-requested both
     * give false.
     */
    public boolean checkPermissions(String permission) {
        Log.d("Post adapter", "checkPermissions: checking permission: " + permission);
        int permissionRequest = ContextCompat.checkSelfPermission(this, permission);
        if (permissionRequest != PackageManager.PERMISSION_GRANTED) {
            Log.d("Post adapter", "checkPermissions: \n Permission was not granted for: " + permission);
            return false;
        } else {
            Log.d("Post adapter", "checkPermissions: \n Permission was granted for: " + permission);
            return true;
        }
    }

    /**
     * Stops at the first permission not granted; an empty array returns true.
     */
    public boolean checkPermissionsArray(String[] permissions) {
        Log.d("Post adapter", "checkPermissionsArray: checking permissions array.");
        for (int i = 0; i < permissions.length; i++) {
            String check = permissions[i];
            if (!checkPermissions(check)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for every permission in the array, including ones already granted; the answer arrives
     * under VERIFY_PERMISSIONS_REQUEST.
     */
    public void verifyPermissions(String[] permissions) {
        Log.d("Post adapter ", "verifyPermissions: verifying permissions.");

        ActivityCompat.requestPermissions(
                this,
                permissions,
                VERIFY_PERMISSIONS_REQUEST
        );
    }

    /**
     * Requires postDetails to be non-null. callPostDetailApi calls it after each successful fetch,
     * so it runs on every resume and each run replaces the listeners set by the previous run.
     */
    void bindPostDetails() {

        Log.e("User name  ", postDetails.getUsername());
        Log.e("getActivity  ", this + " *** ");

        nameText.setText(postDetails.getUsername());

        // Media files and profile pictures are addressed by appending the server's relative path
        // to the same media host prefix.
        String fileUrl = "http://media.postshare.example/" + postDetails.getFilePath();

        videoUrl = "http://media.postshare.example/" + postDetails.getFilePath();
        loadingBar.setVisibility(View.INVISIBLE);
        // From here on postImage refers to the ivPost view instead of the post_image view found in
        // onCreate; Glide, the double-tap listener, the share listener and stopVideo all use this
        // view.
        postImage = findViewById(R.id.ivPost);
        postImage.setVisibility(View.VISIBLE);
        // titleText holds the post's description text, and getCommentList later shows or hides it
        // depending on whether the post has comments.
        titleText.setText(postDetails.getFileDetails() + "");

        likeCountText.setText(postDetails.getTotalLike() + "");
        commentCountText.setText(postDetails.getTotalComments() + "");

        nameText.setText(postDetails.getUsername());
        tagText.setText("# " + postDetails.getTagName());
        tagText.setTextColor(randomColor);
        shareCountText.setText(postDetails.getTotalShared());

        bioText.setText("");
        // If the created date fails to parse, the calendar keeps the current time, so the label is
        // computed as if the post had just been created.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        try {
            calendar.setTime(format.parse(postDetails.getCreatedDate()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        TimeAgo timeAgo = new TimeAgo(this);
        timeText.setText("\u2022" + " " + timeAgo.timeAgoLetter(calendar.getTime()));
        viewCountText.setText(postDetails.getPostView() + "");

        // Only an exactly empty bio gets the default string resource; any other value, whitespace
        // included, is shown as it is.
        if ("".equals(postDetails.getBio())) {
            bioText.setText(getResources().getString(R.string.lovefunindia));

        } else {
            bioText.setText(postDetails.getBio());

        }

        // Logged-out users always see the button unchecked, whatever the post's like status.
        if (preferences.getIsLogin() && postDetails.getLikeStatus().equals("1")) {
            likeButton.setChecked(true);
        } else {
            likeButton.setChecked(false);
        }

        // The tap flips the button and plays its animation when it becomes checked, then sends "1"
        // or "0" to match the new state. While a request is in flight the button still flips but
        // no request is sent.
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                likeButton.setChecked(!likeButton.isChecked());
                if (likeButton.isChecked()) {
                    likeButton.showAnim();
                }


                if (likeButton.isChecked()) {
                    if (!likeEnabled) {
                        return;
                    }
                    callLikeUnlikeApi(postDetails.getId(), "1", postDetails);

                } else {
                    if (!likeEnabled) {
                        return;
                    }
                    callLikeUnlikeApi(postDetails.getId(), "0", postDetails);

                }

            }
        });

        // Same gate as the tap listener: for either reported state a request goes out only while
        // likeEnabled is true.
        likeButton.setOnCheckStateChangeListener(new ShineButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View view, boolean isChecked) {
                if (isChecked) {
                    if (!likeEnabled) {
                        return;
                    }
                    callLikeUnlikeApi(postDetails.getId(), "1", postDetails);


                } else {
                    if (!likeEnabled) {
                        return;
                    }
                    callLikeUnlikeApi(postDetails.getId(), "0", postDetails);
                }
            }
        });


        // The share, comment and download flags are each "1" for allowed; any other value shows
        // the disabled icon, and the matching tap listener below refuses that action.
        if (postDetails.getShareStatus().equals("1")) {
            Glide.with(this).load(R.drawable.icon_wa).into(whatsappIcon);
        } else {
            Glide.with(this).load(R.drawable.icon_wa_disable).into(whatsappIcon);
        }

        if (postDetails.getCommentStatus().equals("1")) {
            Glide.with(this).load(R.drawable.icon_comment).into(commentIcon);
        } else {
            Glide.with(this).load(R.drawable.icon_comment_disable).into(commentIcon);
        }

        if (postDetails.getDownload_status().equals("1")) {
            Glide.with(this).load(R.drawable.icon_download).into(downloadIcon);
        } else {
            Glide.with(this).load(R.drawable.ic_dwnld_disable).into(downloadIcon);
        }

        // Only an exactly empty description hides the view; text posts hide it further down
        // regardless.
        if (postDetails.getFileDetails().equals("")) {
            descriptionText.setVisibility(View.GONE);
        }

        // Image posts reset fileExtension to "jpg" and video posts set "mp4"; a text post, or any
        // other type string, leaves it as it was. Descriptions are rendered from HTML with
        // clickable links.
        if (postDetails.getFileType().equals("image")) {
            videoPlayer.setVisibility(View.GONE);
            postText.setVisibility(View.GONE);
            descriptionText.setClickable(true);
            descriptionText.setMovementMethod(LinkMovementMethod.getInstance());
            descriptionText.setText(Html.fromHtml(postDetails.getFileDetails()));
            fileExtension = "jpg";

        } else if (postDetails.getFileType().equals("video")) {
            postText.setVisibility(View.GONE);
            descriptionText.setClickable(true);

            postImage.setVisibility(View.GONE);
            descriptionText.setMovementMethod(LinkMovementMethod.getInstance());

            videoPlayer.setVisibility(View.VISIBLE);
            descriptionText.setText(Html.fromHtml(postDetails.getFileDetails()));
            videoUrl = fileUrl;
            // The video starts playing as soon as the post is bound, with an empty title.
            videoPlayer.autoStartPlay(fileUrl, MxVideoPlayer.SCREEN_LAYOUT_NORMAL, "");

            fileExtension = "mp4";

        } else if (postDetails.getFileType().equals("text")) {
            postText.setVisibility(View.VISIBLE);
            videoPlayer.setVisibility(View.GONE);
            postImage.setVisibility(View.GONE);
            postText.setText(Html.fromHtml(postDetails.getFileDetails()));
            descriptionText.setVisibility(View.GONE);
        }

        // Videos need no image load, so the spinner is hidden at once; every other type, text
        // included, still loads fileUrl into the ivPost view. Both Glide callbacks return false,
        // so Glide still applies the image or its own error handling after the spinner is hidden.
        if (postDetails.getFileType().equals("video")) {
            loadingBar.setVisibility(View.GONE);
            videoPlayer.setVisibility(View.VISIBLE);
        } else {
            Glide.with(this).load(fileUrl).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    loadingBar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable>
                        target, DataSource dataSource, boolean isFirstResource) {
                    loadingBar.setVisibility(View.GONE);
                    return false;
                }
            }).into(postImage);
        }


        // A null or empty profile path falls back to the bundled ic_profile drawable.
        if (postDetails.getProfileImg() != null && !postDetails.getProfileImg().equals("")) {
            Glide.with(PostDetailLinkActivity.this).load("http://media.postshare.example/" + postDetails.getProfileImg()).into(profilePic);
        } else {
            profilePic.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile));
        }

        // Requires login and a comment status of "1"; it opens the full comment list for the post
        // with a slide-up transition.
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (preferences.getIsLogin()) {
                    if (postDetails.getCommentStatus().equals("1")) {
                        Intent i = new Intent(PostDetailLinkActivity.this, CommentListActivity.class);
                        i.putExtra("CONTENT_ID", postDetails.getId());
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                    } else {
                        Toast.makeText(PostDetailLinkActivity.this, "Can't Comment", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    showLoginDialog();
                }
            }
        });

        // Unlike likeButton, the radio reflects the post's like status even when the user is
        // logged out.
        if (postDetails.getLikeStatus().equals("1")) {
            likeRadio.setChecked(true);
        } else {
            likeRadio.setChecked(false);
        }

        // Uses the selected state, not the checked state, as its toggle memory. Selected is false
        // until the first tap, so that tap always sends "1" and later taps alternate. It does not
        // consult likeEnabled.
        likeRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!likeRadio.isSelected()) {
                    likeRadio.setChecked(true);
                    likeRadio.setSelected(true);
                    callLikeUnlikeApi(postDetails.getId(), "1", postDetails);
                } else {
                    likeRadio.setChecked(false);
                    likeRadio.setSelected(false);
                    callLikeUnlikeApi(postDetails.getId(), "0", postDetails);
                }
            }
        });

        // Logged-out taps on the picture or on the main layout are ignored without showing the
        // sign-in dialog.
        profilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (preferences.getIsLogin()) {
                    Intent intent = new Intent(PostDetailLinkActivity.this, ViewProfileActivity.class);
                    intent.putExtra("VIEW_ID", postDetails.getUserId());
                    startActivity(intent);
                }
            }
        });
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (preferences.getIsLogin()) {
                    Intent intent = new Intent(PostDetailLinkActivity.this, ViewProfileActivity.class);
                    intent.putExtra("VIEW_ID", postDetails.getUserId());
                    startActivity(intent);
                }
            }
        });


        // Requires the share flag "1" and every permission in Permissions.PERMISSIONS; when a
        // permission is missing, the permissions are requested and nothing is shared. Text posts
        // go to ShareTextAsyntask. Video and any other type go to DownloadTask, with fileExtension
        // set first because the task reads it.
        whatsappLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                waImageView = postImage;
                Log.e("Post adapter ", "OnClick Wa");
                if (postDetails.getShareStatus().equals("1")) {

                    if (checkPermissionsArray(Permissions.PERMISSIONS)) {

                        if (postDetails.getFileType().equals("text")) {
                            new ShareTextAsyntask().execute(postDetails.getFileDetails(), postDetails.getId());
                        } else if (postDetails.getFileType().equals("video")) {
                            fileExtension = "mp4";
                            new DownloadTask(PostDetailLinkActivity.this).execute("http://media.postshare.example/" + postDetails.getFilePath(), postDetails.getId(), postDetails.getFileDetails());
                        } else {
                            fileExtension = "jpg";
                            new DownloadTask(PostDetailLinkActivity.this).execute("http://media.postshare.example/" + postDetails.getFilePath(), postDetails.getId(), postDetails.getFileDetails());
                        }

                    } else {
                        verifyPermissions(Permissions.PERMISSIONS);
                    }
                } else {
                    Toast.makeText(PostDetailLinkActivity.this, "can't share", Toast.LENGTH_SHORT).show();

                }

            }
        });


        // Saves instead of sharing: requires the download flag "1" and the permissions, and
        // refuses text posts. fileExtension is set before DownloadPost runs because the task picks
        // its watermark path from it. Installing this listener replaces the activity-level
        // listener set in onCreate.
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (postDetails.getDownload_status().equals("1")) {
                    if (checkPermissionsArray(Permissions.PERMISSIONS)) {

                        if (postDetails.getFileType().equals("text")) {
                            Toast.makeText(PostDetailLinkActivity.this, "" + getResources().getString(R.string.text_cant_downloaded), Toast.LENGTH_SHORT).show();
                        } else if (postDetails.getFileType().equals("video")) {
                            fileExtension = "mp4";
                            new PostDetailLinkActivity.DownloadPost(PostDetailLinkActivity.this).execute("http://media.postshare.example/" + postDetails.getFilePath(), postDetails.getId(), postDetails.getFileDetails());
                        } else {
                            fileExtension = "jpg";
                            new PostDetailLinkActivity.DownloadPost(PostDetailLinkActivity.this).execute("http://media.postshare.example/" + postDetails.getFilePath(), postDetails.getId(), postDetails.getFileDetails());
                        }

                    } else {
                        verifyPermissions(Permissions.PERMISSIONS);
                    }
                } else {
                    Toast.makeText(PostDetailLinkActivity.this, getResources().getString(R.string.not_download), Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Opens NextActivity in repost mode with the post's tag and id. The id goes under the
        // "POSTID=" key, the same key callApi reads for in-app launches.
        repostLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (preferences.getIsLogin()) {
                    Intent intent = new Intent(PostDetailLinkActivity.this, NextActivity.class);
                    intent.putExtra("TAG_ID", postDetails.getTagId());
                    intent.putExtra("TAG_NAME", postDetails.getTagName());
                    intent.putExtra("POSTID=", postDetails.getId());
                    intent.putExtra("IS_REPOST", true);
                    startActivity(intent);
                } else {
                    showLoginDialog();
                }
            }
        });

        // a second tap before the delay ends counts as a double tap and likes the post
        postImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new reset runnable is created on each tap but posted only on a first tap. Tap
                // at 0 ms sets clickedOnce and schedules a reset at 1000 ms; a tap at 400 ms
                // counts as a double tap and clears the flag; a tap at 1200 ms starts a new
                // window.
                Runnable mRunnable = new Runnable() {
                    @Override
                    public void run() {
                        clickedOnce = false;

                    }
                };

                if (clickedOnce) {
                    sparkButton.playAnimation();
                    likeCenterImage.setVisibility(View.GONE);

                    // A double tap only ever likes: it sends "1" when logged in and the stored
                    // status is "0", and otherwise only plays the animation. The stored status
                    // changes only once the server confirms, so until then it still reads "0".
                    if (preferences.getIsLogin()) {
                        if (postDetails.getLikeStatus().equals("0")) {
                            callLikeUnlikeApi(postDetails.getId(), "1", postDetails);
                        }
                    }
                    // Cleared here so a third quick tap starts a new window instead of liking
                    // again; the reset posted by the first tap still runs later and clears the
                    // flag once more.
                    clickedOnce = false;
                } else {
                    clickedOnce = true;
                    handler.postDelayed(mRunnable, 1000);
                }
            }
        });


        // Same double-tap handling as the image, with the same 1000 ms window, for text posts.
        postText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Runnable mRunnable = new Runnable() {
                    @Override
                    public void run() {
                        clickedOnce = false;

                    }
                };

                if (clickedOnce) {
                    sparkButton.playAnimation();
                    likeCenterImage.setVisibility(View.GONE);

                    if (preferences.getIsLogin()) {
                        if (postDetails.getLikeStatus().equals("0")) {

                            callLikeUnlikeApi(postDetails.getId(), "1", postDetails);
                        }
                    }
                    clickedOnce = false;
                } else {
                    clickedOnce = true;
                    handler.postDelayed(mRunnable, 1000);
                }
            }
        });

        // Same double-tap handling for the player, with a 500 ms window: two taps 600 ms apart
        // count as two single taps here, while on the image they would be a double tap.
        videoPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Runnable mRunnable = new Runnable() {
                    @Override
                    public void run() {
                        clickedOnce = false;

                    }
                };

                if (clickedOnce) {
                    sparkButton.playAnimation();
                    likeCenterImage.setVisibility(View.GONE);

                    if (preferences.getIsLogin()) {
                        if (postDetails.getLikeStatus().equals("0")) {
                            callLikeUnlikeApi(postDetails.getId(), "1", postDetails);
                        }
                    }
                    clickedOnce = false;
                } else {
                    clickedOnce = true;
                    handler.postDelayed(mRunnable, 500);
                }
            }
        });
    }


    /**
     * Save flow for image and video posts, taking the same URL, post id and description arguments
     * as DownloadTask. The URL with spaces escaped is kept in postUrl so onPostExecute and the
     * helpers can name the saved file after its last path segment. GIFs are copied as they are,
     * images are watermarked by doReplacePost in the background, and videos are watermarked by
     * Mp4Composer in onPostExecute.
     */
    private class DownloadPost extends AsyncTask<String, Integer, String> {

        ProgressDialog progressDialog;
        String postUrl;
        private Context context;

        public DownloadPost(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... sUrl) {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                postUrl = sUrl[0];
                postUrl = postUrl.replace(" ", "%20");
                URL url = new URL(postUrl);
                String postId = sUrl[1];
                String text = sUrl[2];

                Log.e("URL : ", "" + url);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                // download the file
                input = connection.getInputStream();

                // Taken from the unescaped argument and used as the temp file's suffix, so the
                // original extension survives: "clip.gif" gives a name like "prefix123clip.gif",
                // and the extension check below still finds "gif".
                String fileName = sUrl[0].substring(sUrl[0].lastIndexOf("/") + 1);
                Log.e("File name : ", "" + fileName);
                if (outputFile != null && outputFile.exists())
                    outputFile.delete();
                outputFile = File.createTempFile("prefix", fileName, Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS));
                Log.e("OutPut File : ", "" + outputFile.getAbsolutePath());
                output = new FileOutputStream(outputFile);

                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // allow canceling
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                return e.toString();
            } finally {
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            }

            // Text after the last dot of the temp file's path, so "gif" for a file ending in
            // ".gif". A GIF is matched before fileExtension is checked, so it is copied byte for
            // byte even though the listener set "jpg".
            String extension = outputFile.getAbsolutePath().substring(outputFile.getAbsolutePath().lastIndexOf(".") + 1);

            Log.e("EXENSION ", "" + extension);
            if (extension.equalsIgnoreCase("gif")) {
                Log.e("This ", "Is GIF ");
                downloadGIF(outputFile.getAbsolutePath(), postUrl);
            } else if (fileExtension.equals("jpg")) {
                doReplacePost(outputFile.getAbsolutePath(), postUrl);
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(context.getResources().getString(R.string.downloading));
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // For videos an error result only closes the dialog. Otherwise the saved name is the
            // last segment of the escaped URL, so "my clip.mp4" is stored as "my%20clip.mp4" in
            // the FunIndia folder at the external storage root.
            if (fileExtension.equals("mp4")) {
                if (result != null) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    Log.e("DownloadPost ", "" + result);
                    return;
                }

                String fileName = postUrl.substring(postUrl.lastIndexOf("/") + 1);
                String currentPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/FunIndia/";
                File f = new File(currentPath);
                // if folder does not exist
                if (!f.exists()) {
                    f.mkdirs();
                }
                outputPostFile = new File(currentPath + fileName);
                // An existing file with that name is deleted and recreated, so saving the same
                // post again overwrites the earlier copy; a failure to create it is only logged
                // and the compose still starts.
                if (outputPostFile.exists())
                    outputPostFile.delete();
                try {
                    outputPostFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                new Mp4Composer(outputFile.getPath(), outputPostFile.getPath())
                        .filter(new GlWatermarkFilterNew(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_logo_share), GlWatermarkFilterNew.Position.LEFT_TOP, context))
                        .mute(false)
                        .listener(new Mp4Composer.Listener() {
                            @Override
                            public void onProgress(double progress) {
                                Log.e("Mp4Composser", "onProgress = " + progress);
                            }

                            @Override
                            public void onCompleted() {
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                                Log.e("Mp4Composser", "onCompleted()" + "\n\n " + outputPostFile.getAbsolutePath());

                                // Once the watermarked copy exists, the raw temp download is
                                // deleted and the media scanner is told about the new file so
                                // galleries list it.
                                if (outputFile != null && outputFile.exists())
                                    outputFile.delete();
                                sendBroadcast(new Intent(
                                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        Uri.fromFile(outputPostFile)));

                            }

                            @Override
                            public void onCanceled() {
                            }

                            @Override
                            public void onFailed(Exception exception) {
                                Log.e("Mp4Composser", "onFailed()" + exception.getMessage());

                                // The partial output is deleted inside the dialog check, so it is
                                // removed only if the dialog was still open when the failure
                                // arrived.
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();

                                    if (outputPostFile != null && outputPostFile.exists())
                                        outputPostFile.delete();
                                }

                            }
                        })
                        .start();

            } else {

                // Images and GIFs were already saved in doInBackground. doReplacePost and
                // downloadGIF catch their own errors, so the result stays null and the completion
                // toast shows even when they wrote nothing; the raw temp file is deleted either
                // way.
                if (result == null)
                    Toast.makeText(context, "" + context.getResources().getString(R.string.download_complte), Toast.LENGTH_SHORT).show();
                else
                    Log.e("DownloadPost ", "" + result);
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                if (outputFile != null && outputFile.exists())
                    outputFile.delete();

            }

        }
    }

    /**
     * Decodes the downloaded image and, when it decodes, merges it with app_logo_share through
     * Constant.mergeBitmap. The result is written as quality-100 JPEG into the FunIndia folder,
     * named after the last URL segment, and the merged bitmap is also inserted into MediaStore as
     * a separate gallery image titled "Screen". An undecodable file gives a null bitmap and is
     * only logged; every exception is caught and logged.
     */
    private void doReplacePost(String imgPath, String url) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap logo = BitmapFactory.decodeFile(imgPath, options);

            if (logo != null) {
                try {
                    String fileName = url.substring(url.lastIndexOf("/") + 1);

                    String currentPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/FunIndia/";
                    File f = new File(currentPath);
                    // if folder does not exist
                    if (!f.exists()) {
                        f.mkdirs();
                    }
                    outputPostFile = new File(currentPath + fileName);
                    if (outputPostFile != null && outputPostFile.exists())
                        outputPostFile.delete();
                    outputPostFile.createNewFile();

                    OutputStream outputStream = new FileOutputStream(outputPostFile);

                    Bitmap background = BitmapFactory.decodeResource(getResources(), R.drawable.app_logo_share);

                    Bitmap mergedBitmap = Constant.mergeBitmap(background, logo, BitmapFactory.decodeResource(getResources(), R.drawable.app_logo_share), PostDetailLinkActivity.this);
                    mergedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    outputStream.flush();
                    outputStream.close();
                    MediaStore.Images.Media.insertImage(getContentResolver(), mergedBitmap, "Screen", "screen");

                    // Asks the media scanner to index the saved file so it appears in galleries
                    // without waiting for a full scan.
                    sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(outputPostFile)));

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Log.e(" _BITMAP ", "" + e.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("_BITMAP ", "" + e.getMessage());
                }
            } else {
                Log.e("POSTAAPTER : ", "Bitmap NULL");
            }


        } catch (Exception e) {
            e.printStackTrace();
            Log.e("BITMAP ", "" + e.getMessage());
        }
    }

    /**
     * Share-side counterpart of doReplacePost: the same merge and JPEG compression, but the output
     * goes to a new outputFileNew temp file in Downloads, replacing the previous one, and no scan
     * broadcast is sent. The merged bitmap is still inserted into MediaStore, so each image share
     * also adds a gallery image.
     */
    private void doReplace(String imgPath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap logo = BitmapFactory.decodeFile(imgPath, options);

            if (logo != null) {
                try {
                    if (outputFileNew != null && outputFileNew.exists())
                        outputFileNew.delete();
                    outputFileNew = File.createTempFile("prefix", ".jpg", Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS));
                    OutputStream outputStream = new FileOutputStream(outputFileNew);

                    Bitmap background = BitmapFactory.decodeResource(getResources(), R.drawable.app_logo_share);
                    Bitmap mergedBitmap = Constant.mergeBitmap(background, logo, BitmapFactory.decodeResource(getResources(), R.drawable.app_logo_share), this);
                    mergedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    outputStream.flush();
                    outputStream.close();

                    MediaStore.Images.Media.insertImage(getContentResolver(), mergedBitmap, "Screen", "screen");


                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Log.e(" _BITMAP ", "" + e.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("_BITMAP ", "" + e.getMessage());
                }
            } else {
                Log.e("POSTAAPTER : ", "Bitmap NULL");
            }


        } catch (Exception e) {
            e.printStackTrace();
            Log.e("BITMAP ", "" + e.getMessage());
        }
    }

    /**
     * Copies the downloaded GIF unchanged from outputFile into the FunIndia folder, named after
     * the last URL segment, reading through the content resolver in 1024-byte chunks. Afterwards
     * it asks the media scanner to index the copy.
     */
    private void downloadGIF(String path, String url) {

        try {
            String fileName = url.substring(url.lastIndexOf("/") + 1);

            Log.e("File name imgUrl", url);
            Log.e("File name ", "" + fileName);
            String currentPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/FunIndia/";
            File f = new File(currentPath);
            // if folder does not exist
            if (!f.exists()) {
                f.mkdirs();
            }
            outputPostFile = new File(currentPath + fileName);
            if (outputPostFile.exists())
                outputPostFile.delete();
            outputPostFile.createNewFile();
            InputStream in = getContentResolver().openInputStream(Uri.fromFile(outputFile));
            OutputStream out = new FileOutputStream(outputPostFile);

            byte buffer[] = new byte[1024];
            int length = 0;

            // read returns -1 at the end of the stream and never 0 for a non-empty buffer, so
            // testing for > 0 ends the loop exactly at end of file.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }

            out.close();
            in.close();

            sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(outputPostFile)));

        } catch (IOException e) {
            System.out.println("error in creating a file");
            e.printStackTrace();
        }
    }

    /**
     * Hides a visible player and shows the ivPost image with the spinner hidden, turning the post
     * area back into the still image.
     */
    public void stopVideo() {
        Log.v("Video", "stopVideo");
        if (videoPlayer.getVisibility() == View.VISIBLE) {
            videoPlayer.setVisibility(View.INVISIBLE);
        }
        postImage.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.INVISIBLE);


    }


    String videoUrl;

    /**
     * Returns the media URL last set by bindPostDetails, or null before any post is bound; for
     * image posts it holds the image URL as well.
     */
    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Shows a non-cancelable dialog that both callbacks dismiss. A missing user id is sent as "",
     * so logged-out users can still view the post.
     */
    private void callPostDetailApi(String id) {

        pDialog = new ProgressDialog(PostDetailLinkActivity.this);
        pDialog.setMessage("Loading..");
        pDialog.setCancelable(false);
        pDialog.show();

        Call<ResponsePostDetails> postDetailCall;
        APIInterface mApiService;
        mApiService = APIClient.getClient().create(APIInterface.class);

        String userId = PreferenceHelper.getInstance(PostDetailLinkActivity.this).getUserId();
        if (userId == null)
            userId = "";

        postDetailCall = mApiService.callPostDetailMethod(userId, id);

        postDetailCall.enqueue(new Callback<ResponsePostDetails>() {
            @Override
            public void onResponse(Call<ResponsePostDetails> call, Response<ResponsePostDetails> response) {
                Log.e("Response like : ", new Gson().toJson(response.body()));

                // Dismissed before the body is checked, so the dialog also closes on an empty
                // body.
                if (pDialog.isShowing())
                    pDialog.dismiss();

                ResponsePostDetails obj = response.body();
                if (obj == null) {
                    Log.e("Status ", "HTTP " + response.code());
                    return;
                }
                String status = obj.getStatus();
                // Only the first entry of a status "1" reply with a non-empty detail list is
                // bound; an empty list or any other status only logs and leaves the screen
                // unbound.
                if (status.equals("1") && obj.getDetails() != null && !obj.getDetails().isEmpty()) {
                    Log.e("Status ", "Liked " + obj.getMsg());
                    postDetails = obj.getDetails().get(0);

                    if (postDetails != null)
                        bindPostDetails();

                } else {
                    Log.e("Status ", "" + obj.getMsg());
                }
            }

            @Override
            public void onFailure(Call<ResponsePostDetails> call, Throwable t) {
                Log.e("Response like: ", t.getMessage());
                if (pDialog.isShowing())
                    pDialog.dismiss();
            }
        });
    }


    /**
     * Fetches comments by post id; a null body or a network failure changes nothing on screen.
     * Each non-empty reply installs a new CommentAdapter on the server's list and turns off nested
     * scrolling so the list scrolls with the surrounding NestedScrollView.
     */
    private void getCommentList(String id) {
        Log.e("In Call", "Method");
        apiInterface = APIClient.getClient().create(APIInterface.class);

        Call<ResponseCommentDetails> call = apiInterface.callCommentsDetailMethod(id);

        call.enqueue(new Callback<ResponseCommentDetails>() {
            @Override
            public void onResponse(Call<ResponseCommentDetails> call, Response<ResponseCommentDetails> response) {
                Log.e("Response comment", "" + response.body());
                ResponseCommentDetails obj = response.body();
                if (obj == null) {
                    return;
                }
                String status = obj.getStatus();
                Log.d("status ", status);

                // The list is cleared before the status check and the adapter told, so on a
                // non-"1" status no old rows stay while titleText is hidden.
                if (commentDetailArrayList != null) commentDetailArrayList.clear();
                if (recyclerView.getAdapter() != null) recyclerView.getAdapter().notifyDataSetChanged();

                if (status.equals("1")) {
                    // The field now points at the server's list object, so the list cleared above
                    // is dropped rather than refilled.
                    commentDetailArrayList = obj.getDetails();
                    if (commentDetailArrayList != null && commentDetailArrayList.size() > 0) {
                        adapter = new CommentAdapter(commentDetailArrayList, PostDetailLinkActivity.this);
                        recyclerView.setAdapter(adapter);
                        recyclerView.setNestedScrollingEnabled(false);
                        titleText.setVisibility(View.VISIBLE);
                    } else {
                        titleText.setVisibility(View.GONE);
                    }
                } else {
                    titleText.setVisibility(View.GONE);
                }
            }


            @Override
            public void onFailure(Call<ResponseCommentDetails> call, Throwable
                    t) {
                Log.e("ApiCall Failure: ", t.getMessage());
            }
        });
    }

    /**
     * Single quotes get a backslash, so "it's" is sent as "it\'s". On status "1" the comment list
     * is reloaded for the same postId and the input cleared; any other status shows the server's
     * message and keeps the text for another try.
     */
    private void sendComment(String comment) {
        pDialog = new ProgressDialog(PostDetailLinkActivity.this);
        pDialog.setMessage("Loading..");
        pDialog.setCancelable(false);
        pDialog.show();
        Log.e("In Call", "Method");

        comment = comment.replace("'", "\\'");
        apiInterface = APIClient.getClient().create(APIInterface.class);

        // postId is the value taken in callApi; for a deep link DecryptID replaces it with the
        // decrypted id.
        Call<ResponseAddComment> call = apiInterface.callAddCommentMethod(postId, preferences.getUserId(), comment);

        call.enqueue(new Callback<ResponseAddComment>() {
            @Override
            public void onResponse(Call<ResponseAddComment> call, Response<ResponseAddComment> response) {
                Log.e("Response add comment : ", "" + response.body());

                // Dismissed before the body is checked, so the dialog also closes on an empty
                // body.
                if (pDialog.isShowing())
                    pDialog.dismiss();

                ResponseAddComment obj = response.body();
                if (obj == null) {
                    return;
                }
                String status = obj.getStatus();
                Log.d("status ", status);

                if (status.equals("1")) {
                    Toast.makeText(PostDetailLinkActivity.this, "" + obj.getMessage(), Toast.LENGTH_SHORT).show();
                    getCommentList(postId);
                    commentInput.setText("");
                } else {
                    Toast.makeText(PostDetailLinkActivity.this, "" + obj.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }


            @Override
            public void onFailure(Call<ResponseAddComment> call, Throwable
                    t) {
                Log.e("ApiCall Failure: ", t.getMessage());
                if (pDialog.isShowing())
                    pDialog.dismiss();
            }
        });
    }

    private static final String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'% ";


    /**
     * Id form placed in share links. EncryptID's callback fills it with the URL-decoded server
     * value; both share paths fall back to the plain post id while it is null.
     */
    String encryptedId = null;
    /**
     * Set by DecryptID's callback; callApi also assigns DecryptID's return value to it.
     */
    String decryptedId = null;

    /**
     * The return value is read right after the request is queued, before the callback runs, so the
     * result reaches the activity through the callback: it sets postId and decryptedId, starts the
     * detail and comment requests and requests the share-link id. On status "1" without an id and
     * notNull true, it retries once with urlId and notNull false; if that also lacks an id, the
     * post is loaded with the id sent. Any other status shows the server's message.
     */
    public String DecryptID(String id, Context mContext, String urlId, boolean notNull) {

        Log.e("In Call", "Method");
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        decryptedId = null;
        Call<ResponseLogin> call = apiInterface.callDecryptId(id);
        call.enqueue(new Callback<ResponseLogin>() {
            @Override
            public void onResponse(Call<ResponseLogin> call, Response<ResponseLogin> response) {
                Log.e("Response DecryptID : ", "" + new Gson().toJson(response.body()));
                ResponseLogin loginModel = response.body();
                if (loginModel == null) {
                    Log.e("DecryptID ", "HTTP " + response.code());
                    return;
                }
                String status = loginModel.getStatus();
                Log.e("status ", status);
                if (status.equals("1")) {
                    decryptedId = loginModel.getId();
                    if (decryptedId != null) {
                        postId = decryptedId;

                        Log.e("callPostDetailApi ", ":  ::::" + decryptedId);
                        callPostDetailApi(decryptedId);
                        getCommentList(decryptedId);

                        encryptedId = EncryptID(decryptedId, PostDetailLinkActivity.this);
                    } else if (notNull) {
                        Log.e("call without ", ":  ::::null " + urlId);
                        decryptedId = DecryptID(urlId, PostDetailLinkActivity.this, urlId, false);
                    } else {
                        callPostDetailApi(id);
                        getCommentList(id);
                    }

                } else {
                    Toast.makeText(mContext, "" + loginModel.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseLogin> call, Throwable t) {
                Log.e("ApiCall Failure: ", t.getMessage());
            }
        });

        return decryptedId;

    }

    /**
     * Asks the server for the share-link form of a post id. As with DecryptID, the return value is
     * read before the callback runs; the callback stores the result in encryptedId after
     * URL-decoding it, so "ab%3D%3D" becomes "ab==". Any other status shows the server's message
     * and leaves encryptedId null, so the share links carry the plain id.
     */
    public String EncryptID(String id, Context mContext) {

        Log.e("In Call", "Method");
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        encryptedId = null;
        Call<ResponseLogin> call = apiInterface.callEncryptId(id);
        call.enqueue(new Callback<ResponseLogin>() {
            @Override
            public void onResponse(Call<ResponseLogin> call, Response<ResponseLogin> response) {
                Log.e("Response add comment : ", "" + response.body());

                ResponseLogin loginModel = response.body();
                if (loginModel == null) {
                    Log.e("EncryptID ", "HTTP " + response.code());
                    return;
                }
                String status = loginModel.getStatus();
                Log.e("status ", status);
                if (status.equals("1")) {
                    Log.e("id  ", "" + loginModel.getId());

                    encryptedId = loginModel.getId();
                    try {
                        encryptedId = URLDecoder.decode(encryptedId, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    Log.e("encryptedID  ", "" + encryptedId);

                } else {
                    Toast.makeText(mContext, "" + loginModel.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseLogin> call, Throwable t) {
                Log.e("ApiCall Failure: ", t.getMessage());
            }
        });
        Log.e("return encryptedID  ", "" + encryptedId);

        return encryptedId;

    }

    /**
     * An https data URI marks a share link. Any other launch reads the id from the "POSTID=" extra
     * and loads the post and its comments directly, then requests the share-link id.
     */
    void callApi() {
        Intent in = getIntent();


        if (in != null && in.getData() != null && in.getData().getScheme().equals("https")) {
            String encodedUrlId = getIntent().getDataString();
            Log.e("MyApp", "Deep link clicked " + encodedUrlId);
            Uri uri = Uri.parse(encodedUrlId);

            try {
                // getQueryParameter returns the decoded "data" value, which is encoded again and
                // then passed through Constant.percentDecode; the result stays in postId until the
                // decrypted id replaces it.
                postId = URLEncoder.encode(uri.getQueryParameter("data"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            postId = Constant.percentDecode(postId);

            Log.e("id : ", ": " + postId);
            Log.e("without : ", ": " + uri.getQueryParameter("data"));
            // The decoded parameter is kept unchanged for DecryptID's retry when the first reply
            // carries no id.
            String urlId = uri.getQueryParameter("data");
            String query = "";
            try {
                // postId is encoded once more before sending, so DecryptID receives the encoded
                // form of the percent-decoded value.
                query = URLEncoder.encode(postId, "utf-8");
                Log.e("URLEncoder.encode ", "query : " + query);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            decryptedId = DecryptID(query, PostDetailLinkActivity.this, urlId, true);

        } else {
            // The in-app key includes the "=" sign, so callers must use exactly "POSTID=", as the
            // repost listener does.
            postId = in.getStringExtra("POSTID=");

            Log.e("callPostDetailApi ", ":  ::::" + postId);
            callPostDetailApi(postId);
            getCommentList(postId);
            encryptedId = EncryptID(postId, PostDetailLinkActivity.this);
        }


    }

}
