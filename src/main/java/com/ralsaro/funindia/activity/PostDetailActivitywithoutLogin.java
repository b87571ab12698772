/*
 * Shows one post to a visitor who is not signed in, built from strings passed in the launching
 * intent, and sends nearly every interaction (comment, repost, tag, profile, report, the main
 * layout) to a dialog that leads to sign-in. onCreate fills the views, starts the comment-list and
 * post-detail requests, and wires the listeners; onResume asks the server for an encoded post id
 * that later forms the copied and shared link. Likes go through callLikeUnlikeApi, gated by the
 * likeEnabled flag, from the like button, the like row or a double tap on the media. Sharing and
 * downloading run as AsyncTasks that fetch the media into a temporary file held in a static field
 * and stamp the logo on it (images through a bitmap merge, videos through Mp4Composer). They then
 * either hand it to a messaging app or save it to an app folder; the shared fileExtension field,
 * set at tap time, picks each task's path.
 */
package com.ralsaro.funindia.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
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
import android.support.annotation.NonNull;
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
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.Window;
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
import com.ralsaro.funindia.modelclasses.ResponseCommentDetails;
import com.ralsaro.funindia.modelclasses.ResponseLogin;
import com.ralsaro.funindia.modelclasses.ResponsePostDetails;
import com.ralsaro.funindia.modelclasses.ResponseUploadContent;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;

import static android.view.View.GONE;

/**
 * Implements OnClickListener so one switch in onClick serves every view registered with this; the
 * profile image, comment field, main layout, like row and media views use their own anonymous
 * listeners instead.
 */
public class PostDetailActivitywithoutLogin extends AppCompatActivity implements OnClickListener {

    /**
     * Request code passed to ActivityCompat.requestPermissions; this class has no result handler,
     * so once access is granted the user has to tap share or download again.
     */
    private static final int VERIFY_PERMISSIONS_REQUEST = 1;
    /**
     * Static, and replaced by a new CommentAdapter each time a comment response holds at least one
     * comment.
     */
    private static RecyclerView.Adapter adapter;
    /**
     * Static files shared by the tasks: outputFile is the raw downloaded temp file, outputFileNew
     * the watermarked temp copy that gets shared, outputPostFile the copy saved to the app folder.
     * Being static they outlive the activity; onDestroy deletes only the first two, so the saved
     * copy stays.
     */
    public static File outputFile, outputFileNew, outputPostFile;
    ImageView backArrowView, whatsappIconView, commentIconView, postImageView, likeCenterView,
            downloadIconView, muteIconView;
    ProgressBar loaderProgressBar;
    TextView userNameView, bioView, backLabelView, timeView, viewCountView;
    TextView descriptionView, tagView, postTextView, commentsTitleView;
    private RecyclerView.LayoutManager layoutManager;
    TextView totalLikeView, totalShareView;
    SparkButton facebookButton;

    LinearLayout followLayout, unfollowLayout, downloadLayout, commentLayout,
            whatsappLayout, repostLayout, mainLayout, likeLayout;
    ShineButton likeButton;
    MxVideoPlayerWidget videoPlayer;

    private ProgressDialog pDialog;
    ImageView profileImageView;
    MyFontEditText commentEditText;

    /**
     * Not assigned anywhere else in this class, so onCreate always takes the branch that shows the
     * default line.
     */
    String bio = "";
    String profileImagePath = "";
    String postImagePath = "";
    String postDescription = "";
    String createTime = "";
    String totalLike = "";
    String likeStatus = "";
    String postId = "";
    String fileType = "";
    String userName = "";
    String viewCount = "";
    String tagName = "";
    String shareStatus = "";
    String commentStatus = "";
    String totalShare = "";
    String downloadStatus = "";
    /**
     * videoUrl is set only for video posts. fileExtension is set by onCreate and again before each
     * share or download, and the tasks read it only after their network work, so it must still
     * hold the type of the post being handled when they finish.
     */
    String videoUrl, fileExtension = "jpg";
    /**
     * True during the 500 ms after a first tap on the media; a second tap inside that window
     * counts as a double tap. The handler runs on the main looper, so the reset runnable and the
     * click listeners never touch tapPending concurrently.
     */
    boolean tapPending = false;
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Cleared while a like request is in flight; the button and row listeners send nothing while
     * it is false.
     */
    boolean likeEnabled = true;
    public static ImageView waImageView;
    private APIInterface apiInterface;
    CardView commentCard;
    public static MediaPlayer mediaPlayer;//Media Player Object
    /**
     * Cleared before each comment response is applied, then replaced by the response's own list
     * rather than filled.
     */
    private List<CommentDetail> commentDetailArrayList = new ArrayList<>();
    AdView adView;
    RecyclerView commentRecyclerView;
    NestedScrollView scrollView;
    /**
     * randomColor is picked once per screen from the androidcolors resource array; with 5 colors,
     * nextInt(5) gives an index from 0 to 4, and the chosen color tints the tag text.
     */
    int randomColor, colors[];
    /**
     * Stays null until the encode request succeeds; every reader falls back to the plain post id
     * while it is null.
     */
    String encryptedId = null;


    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail_new);
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(this);
        colors = getResources().getIntArray(R.array.androidcolors);
        randomColor = colors[new Random().nextInt(colors.length)];

        adView = findViewById(R.id.adView);
        // Only initializes the ads SDK with the app id; an ad is requested only through
        // loadBanner.
        MobileAds.initialize(this, getString(R.string.app_id));


        // Extra keys must match the launcher's exactly, including odd casing and the trailing "="
        // on some keys. A missing extra yields null, so fields later read with equals, such as
        // fileType, shareStatus, commentStatus, downloadStatus and likeStatus, are expected to be
        // present.
        Intent intent = getIntent();
        String name = intent.getStringExtra("NAME");
        profileImagePath = intent.getStringExtra("PROFILEiMAGE");
        postImagePath = intent.getStringExtra("POSTiMAGEpATH");
        postDescription = intent.getStringExtra("IMG_DETAIL");
        createTime = intent.getStringExtra("CREATE_TIME");
        totalLike = intent.getStringExtra("TOTAL_LIKE");
        String totalComments = intent.getStringExtra("TOTAL_COMMENTS");
        likeStatus = intent.getStringExtra("LIKE_STATUS");
        userName = intent.getStringExtra("USERNAME");
        tagName = intent.getStringExtra("TAG_NAME");
        postId = intent.getStringExtra("POSTID=");
        fileType = intent.getStringExtra("FILETYPE=");
        String followStatus = intent.getStringExtra("FOLLOW_STATUS");
        shareStatus = intent.getStringExtra("SHARE_STATUS");
        commentStatus = intent.getStringExtra("COMMENT_STATUS");
        String userId = intent.getStringExtra("USERID");
        String tagId = intent.getStringExtra("TAG_ID");
        totalShare = intent.getStringExtra("TOTAl_SHARE");
        boolean isShowFollow = intent.getBooleanExtra("isShowFollow", false);
        downloadStatus = intent.getStringExtra("DOWNLOAD_STATUS");
        viewCount = intent.getStringExtra("POSTVIEW=");

        commentsTitleView = findViewById(R.id.tvTitle);
        commentRecyclerView = findViewById(R.id.recyclerView);
        commentRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(PostDetailActivitywithoutLogin.this);
        commentRecyclerView.setLayoutManager(layoutManager);
        // Both requests are skipped when offline, so the comment list then stays empty and the
        // comment title keeps its layout visibility.
        if (Constant.isNetworkConnected(PostDetailActivitywithoutLogin.this)) {
            getCommentList(postId);
            callPostViewApi(postId);
        }

        userNameView = findViewById(R.id.tvName);
        userNameView.setText(userName);
        facebookButton = findViewById(R.id.facebook_button);
        bioView = findViewById(R.id.tvBio);
        descriptionView = findViewById(R.id.tvDes);
        tagView = findViewById(R.id.tvTag);
        RadioButton radioButton = findViewById(R.id.rbLike);
        postImageView = findViewById(R.id.post_image);
        commentIconView = findViewById(R.id.ivComment);
        profileImageView = findViewById(R.id.profile_photo);
        backLabelView = findViewById(R.id.tvBackLabel);
        videoPlayer = findViewById(R.id.videoView1);
        loaderProgressBar = findViewById(R.id.lyt_image_loader_progress_bar);
        muteIconView = findViewById(R.id.ivMute);
        postTextView = findViewById(R.id.tvpost);
        followLayout = findViewById(R.id.ll_follow);
        unfollowLayout = findViewById(R.id.ll_unfollow);
        likeButton = findViewById(R.id.sLike);
        totalLikeView = findViewById(R.id.tv_total_like);
        whatsappIconView = findViewById(R.id.ivWhatsApp);
        commentLayout = findViewById(R.id.llComment);
        whatsappLayout = findViewById(R.id.llwhatsapp);
        repostLayout = findViewById(R.id.llRepost);
        likeCenterView = findViewById(R.id.img_like_center);
        backArrowView = findViewById(R.id.backArrow);

        mainLayout = findViewById(R.id.ll_main);
        totalShareView = findViewById(R.id.tv_total_share);
        likeLayout = findViewById(R.id.layout_like);
        ImageView iv_Options = findViewById(R.id.iv_options);
        scrollView = findViewById(R.id.scrollView);
        timeView = findViewById(R.id.tv_Time);
        viewCountView = findViewById(R.id.tv_view);
        downloadIconView = findViewById(R.id.ivDownload);
        downloadLayout = findViewById(R.id.llDownload);

        // Follow and unfollow are hidden because a visitor cannot follow; every click routed to
        // this activity is handled in onClick.
        downloadLayout.setOnClickListener(this);
        followLayout.setVisibility(View.GONE);
        unfollowLayout.setVisibility(GONE);
        followLayout.setOnClickListener(this);
        whatsappLayout.setOnClickListener(this);
        unfollowLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        repostLayout.setOnClickListener(this);
        tagView.setOnClickListener(this);
        backArrowView.setOnClickListener(this);
        iv_Options.setOnClickListener(this);

        commentCard = findViewById(R.id.cv_comment);
        ImageView send_img = findViewById(R.id.ivSend);
        commentEditText = findViewById(R.id.etCOmment);
        // Not focusable, so tapping never opens the keyboard; the click only shows the sign-in
        // dialog.
        commentEditText.setFocusable(false);
        commentEditText.setClickable(true);

        commentEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoginDialog();
            }
        });

        // The scroll view's bottom margin is kept equal to the comment card's height so the last
        // content is not hidden behind the card. Heights of 0 before the first measure are
        // ignored. The listener stays registered; the margin is set only when it differs, since
        // setting it requests another layout that would run this listener again without end.
        commentCard.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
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
        backLabelView.setText(getResources().getString(R.string.post));
        if (bio.equals("")) {
            bioView.setText(getResources().getString(R.string.lovefunindia));
        } else {
            bioView.setText(bio);
        }

        descriptionView.setText(postDescription);
        tagView.setText("# " + tagName);
        totalLikeView.setText(totalLike);
        tagView.setTextColor(randomColor);
        totalShareView.setText(totalShare);
        // createTime must match yyyy-MM-dd HH:mm:ss, parsed with the English locale so digits and
        // fields parse the same on every device language. On a ParseException the calendar keeps
        // the current time, so the label is measured from now.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        try {
            calendar.setTime(df.parse(createTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        TimeAgo timeAgo = new TimeAgo(PostDetailActivitywithoutLogin.this);
        timeView.setText("\u2022 " + timeAgo.timeAgoLetter(calendar.getTime()));
        viewCountView.setText("" + viewCount);
        descriptionView.setClickable(true);
        descriptionView.setMovementMethod(LinkMovementMethod.getInstance());

        // fileType "video" autostarts the player and marks the post as mp4, "image" shows the
        // image view, and any other value is treated as a text post rendered from HTML in
        // postTextView with the description view hidden.
        if (fileType.equals("video")) {
            postTextView.setVisibility(View.GONE);
            // The video address is the fixed media host joined with the path from the intent;
            // share and download build the same address for their tasks.
            videoUrl = "http://media.contenthost.example/" + postImagePath;
            videoPlayer.setVisibility(View.VISIBLE);
            descriptionView.setText(postDescription);
            descriptionView.setText(Html.fromHtml(postDescription));
            videoPlayer.autoStartPlay(videoUrl, MxVideoPlayer.SCREEN_LAYOUT_NORMAL, "");
            fileExtension = "mp4";
        } else if (!fileType.equals("image")) {
            videoPlayer.setVisibility(View.GONE);
            postImageView.setVisibility(View.GONE);
            postTextView.setVisibility(View.VISIBLE);
            muteIconView.setVisibility(View.GONE);
            descriptionView.setVisibility(View.GONE);
            postTextView.setText(Html.fromHtml(postDescription));
        } else {
            videoPlayer.setVisibility(View.GONE);
            postTextView.setVisibility(View.GONE);
            muteIconView.setVisibility(View.GONE);
            descriptionView.setText(Html.fromHtml(postDescription));
            fileExtension = "jpg";
        }

        // The loader is shown for any non-text post and hidden again at once for video, since the
        // player shows its own state. Image and text posts both go to Glide, whose listener hides
        // the loader on success and failure; returning false lets Glide still set the drawable or
        // its error handling on the view.
        if (!fileType.equals("text")) {
            loaderProgressBar.setVisibility(View.VISIBLE);
        }
        if (fileType.equals("video")) {
            loaderProgressBar.setVisibility(View.GONE);
            videoPlayer.setVisibility(View.VISIBLE);
        } else {
            Glide.with(PostDetailActivitywithoutLogin.this).load("http://media.contenthost.example/" + postImagePath)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            loaderProgressBar.setVisibility(GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            loaderProgressBar.setVisibility(GONE);
                            return false;
                        }
                    }).into(postImageView);
        }
        // An empty or missing profile path falls back to the bundled profile icon instead of a
        // network load.
        if (profileImagePath != null && !profileImagePath.equals("")) {
            Glide.with(PostDetailActivitywithoutLogin.this).load("http://media.contenthost.example/" + profileImagePath).into(profileImageView);
        } else {
            profileImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile));
        }

        profileImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoginDialog();
            }
        });

        mainLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoginDialog();
            }
        });

        // The button always starts unchecked, whatever likeStatus the intent carried; checking
        // sends "1" and unchecking sends "0", but only while no like request is in flight.
        likeButton.setChecked(false);
        likeButton.setOnCheckStateChangeListener(new ShineButton.OnCheckedChangeListener() {
            public void onCheckedChanged(View view, boolean checked) {
                Log.e("In ", "onCheckedChanged");
                if (checked) {
                    if (likeEnabled) {
                        callLikeUnlikeApi(postId, "1");
                    }
                } else {
                    if (likeEnabled) {
                        callLikeUnlikeApi(postId, "0");
                    }
                }
            }
        });

        // Tapping the row toggles the button itself and plays the animation only when it becomes
        // checked. The state read after setChecked decides whether "1" or "0" is sent, again only
        // when likeEnabled is true.
        likeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                likeButton.setChecked(!likeButton.isChecked());
                if (likeButton.isChecked()) {
                    likeButton.showAnim();
                }
                if (likeButton.isChecked()) {
                    if (likeEnabled) {
                        callLikeUnlikeApi(postId, "1");
                    }
                } else {
                    if (likeEnabled) {
                        callLikeUnlikeApi(postId, "0");
                    }
                }
            }
        });

        // Double-tap detection: the first tap sets tapPending and posts a reset 500 ms later; a
        // second tap before the reset plays the like animation, hides the center image and sends
        // "1" only when likeStatus is "0". Taps at 0 ms and 300 ms like the post; taps at 0 ms and
        // 600 ms just open a new window. This path does not check likeEnabled.
        postTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Runnable singleTap = new Runnable() {
                    @Override
                    public void run() {
                        tapPending = false;
                    }
                };

                if (tapPending) {
                    facebookButton.playAnimation();
                    likeCenterView.setVisibility(GONE);
                    if (likeStatus.equals("0")) {
                        callLikeUnlikeApi(postId, "1");
                    }
                    tapPending = false;
                } else {
                    tapPending = true;
                    handler.postDelayed(singleTap, 500);
                }
            }
        });

        // Same 500 ms double-tap handling as the text view, applied to image posts.
        postImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Runnable singleTap = new Runnable() {
                    @Override
                    public void run() {
                        tapPending = false;
                    }
                };

                if (tapPending) {
                    facebookButton.playAnimation();
                    likeCenterView.setVisibility(GONE);
                    if (likeStatus.equals("0")) {
                        callLikeUnlikeApi(postId, "1");
                    }
                    tapPending = false;
                } else {
                    tapPending = true;
                    handler.postDelayed(singleTap, 500);
                }
            }
        });
        // Same 500 ms double-tap handling, applied to the video player.
        videoPlayer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Runnable singleTap = new Runnable() {
                    @Override
                    public void run() {
                        tapPending = false;
                    }
                };

                if (tapPending) {
                    facebookButton.playAnimation();
                    likeCenterView.setVisibility(GONE);
                    if (likeStatus.equals("0")) {
                        callLikeUnlikeApi(postId, "1");
                    }
                    tapPending = false;
                } else {
                    tapPending = true;
                    handler.postDelayed(singleTap, 500);
                }
            }
        });


        // Each flag equal to "1" gets the active icon; any other value gets the disabled icon,
        // matching the checks onClick makes before sharing, commenting or downloading.
        if (shareStatus.equals("1")) {
            Glide.with(PostDetailActivitywithoutLogin.this).load(R.drawable.icon_wa).into(whatsappIconView);
        } else {
            Glide.with(PostDetailActivitywithoutLogin.this).load(R.drawable.icon_wa_disable).into(whatsappIconView);
        }

        if (commentStatus.equals("1")) {
            Glide.with(PostDetailActivitywithoutLogin.this).load(R.drawable.icon_comment).into(commentIconView);
        } else {
            Glide.with(PostDetailActivitywithoutLogin.this).load(R.drawable.icon_comment_disable).into(commentIconView);
        }

        if (downloadStatus.equals("1")) {
            Glide.with(PostDetailActivitywithoutLogin.this).load(R.drawable.icon_download).into(downloadIconView);
        } else {
            Glide.with(PostDetailActivitywithoutLogin.this).load(R.drawable.ic_dwnld_disable).into(downloadIconView);
        }

    }

    /**
     * Enqueues the request and returns at once, before any response. The field was just cleared,
     * and Retrofit delivers callbacks later on the main thread, so the returned value is null; the
     * real id is written into encryptedId by the callback. Status "1" stores the URL-decoded id;
     * any other status shows the server message; a failure or empty body only logs, leaving the
     * field null so links use the plain post id.
     */
    public String EncryptID(String postId, Context context) {
        Log.e("In Call", "Method");
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        encryptedId = null;
        Call<ResponseLogin> responseCall = apiInterface.callEncryptId(postId);
        responseCall.enqueue(new Callback<ResponseLogin>() {
            @Override
            public void onFailure(Call<ResponseLogin> call, Throwable t) {
                Log.e("ApiCall Failure: ", t.getMessage());
            }

            @Override
            public void onResponse(Call<ResponseLogin> call, retrofit2.Response<ResponseLogin> response) {
                ResponseLogin responseLogin = response.body();
                if (responseLogin == null) {
                    Log.e("ApiCall Failure: ", "HTTP " + response.code());
                    return;
                }
                Log.e("Response add comment : ", responseLogin.toString());
                String status = responseLogin.getStatus();
                Log.e("status ", status);
                if (status.equals("1")) {
                    Log.e("id  ", "" + responseLogin.getId());
                    encryptedId = responseLogin.getId();
                    try {
                        // The server sends the id URL-encoded; it is decoded here once and then
                        // appended to the link as given.
                        encryptedId = URLDecoder.decode(encryptedId, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Log.e("encryptedID  ", "" + encryptedId);
                } else {
                    Toast.makeText(context, "" + responseLogin.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });
        Log.e("return encryptedID  ", "" + encryptedId);
        return encryptedId;
    }

    /**
     * Only the two temp files are removed; outputPostFile is the user's saved copy and is kept.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("On ", "Destroy");
        if (outputFile != null) {
            deleteTempFile(outputFile);
        }
        if (outputFileNew != null) {
            deleteTempFile(outputFileNew);
        }
    }

    /**
     * Releases every player so the video does not keep playing while the screen is hidden.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MxVideoPlayer.releaseAllVideos();
    }

    /**
     * Re-requests the encoded id on every resume; the field is null until the new response
     * arrives.
     */
    @Override
    protected void onResume() {
        super.onResume();
        encryptedId = EncryptID(postId, PostDetailActivitywithoutLogin.this);
    }

    /**
     * The transparent window background lets the layout's own shape show. The picture is chosen by
     * the saved language code (en, hi, gu, bh, mr); any other code leaves the layout's default
     * image. The dialog is cancelable, and its confirm text dismisses it before opening
     * SignInActivity.
     */
    public void showLoginDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        ColorDrawable dialogColor = new ColorDrawable(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(dialogColor);
        dialog.setContentView(R.layout.custom_dialog_login);

        ImageView imageView = dialog.findViewById(R.id.imageView1);
        if (LocaleHelper.getLanguage(PostDetailActivitywithoutLogin.this).equals("en")) {
            Glide.with(PostDetailActivitywithoutLogin.this).load(this.getResources().getDrawable(R.drawable.english_pic)).into(imageView);
        } else if (LocaleHelper.getLanguage(PostDetailActivitywithoutLogin.this).equals("hi")) {
            Glide.with(PostDetailActivitywithoutLogin.this).load(this.getResources().getDrawable(R.drawable.hindi_pic)).into(imageView);
        } else if (LocaleHelper.getLanguage(PostDetailActivitywithoutLogin.this).equals("gu")) {
            Glide.with(PostDetailActivitywithoutLogin.this).load(this.getResources().getDrawable(R.drawable.gujarati_pic)).into(imageView);
        } else if (LocaleHelper.getLanguage(PostDetailActivitywithoutLogin.this).equals("bh")) {
            Glide.with(PostDetailActivitywithoutLogin.this).load(this.getResources().getDrawable(R.drawable.bhojpuri)).into(imageView);
        } else if (LocaleHelper.getLanguage(PostDetailActivitywithoutLogin.this).equals("mr")) {
            Glide.with(PostDetailActivitywithoutLogin.this).load(this.getResources().getDrawable(R.drawable.marathi_pic)).into(imageView);
        }

        TextView yesText = dialog.findViewById(R.id.txt_yes);

        yesText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                startActivity(new Intent(PostDetailActivitywithoutLogin.this, SignInActivity.class));
            }
        });

        dialog.show();
    }

    /**
     * Delete is hidden because a visitor owns no posts, and report leads to sign-in. Copy link
     * builds the post link from encryptedId; if that is still null the plain post id is stored in
     * the field and used, so later shares reuse it until a response or onResume replaces it.
     */
    public void showOptionsDialog(String desc, String postId) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        ColorDrawable dialogColor = new ColorDrawable(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(dialogColor);
        dialog.setContentView(R.layout.custom_dialog_options);

        TextView txtDelete = dialog.findViewById(R.id.tv_delete);
        TextView txtcopy = dialog.findViewById(R.id.tv_copylink);
        TextView txtreport = dialog.findViewById(R.id.tv_report);

        txtDelete.setVisibility(GONE);

        txtDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                showLoginDialog();
            }
        });

        txtcopy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (encryptedId == null) {
                    encryptedId = postId;
                }
                dialog.dismiss();
                String linkUrl = "https://www.postlinks.example/posts?data=" + encryptedId;
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("post link", linkUrl);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(PostDetailActivitywithoutLogin.this, "" + getResources().getString(R.string.link_copy), Toast.LENGTH_SHORT).show();
            }
        });

        txtreport.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                showLoginDialog();
            }
        });
        dialog.show();
    }

    /**
     * Lets the video player first leave fullscreen or tiny-window mode; the activity closes only
     * when the player handled nothing.
     */
    @Override
    public void onBackPressed() {

        if (!backPress()) {
            super.onBackPressed();
        }
    }

    /**
     * Static because it only reads the player manager's current listener; with no listener it
     * returns false, so back behaves normally.
     */
    public static boolean backPress() {
        MxMediaPlayerListener listener = MxVideoPlayerManager.getCurrentListener();
        return listener != null && listener.quitFullscreenOrTinyListener();
    }

    /**
     * The back arrow goes through onBackPressed so an open fullscreen player is closed first.
     * Comment taps need commentStatus "1" to reach the sign-in dialog; otherwise a toast says
     * commenting is not allowed.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backArrow:
                onBackPressed();
                break;
            case R.id.ll_unfollow:
            case R.id.tvTag:
                showLoginDialog();
                break;
            case R.id.llComment:
                if (commentStatus.equals("1")) {
                    showLoginDialog();
                } else {
                    Toast.makeText(PostDetailActivitywithoutLogin.this, "Can't Comment", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.llRepost:

                showLoginDialog();

                break;
            // Sharing needs shareStatus "1" and every permission in Permissions.PERMISSIONS. Text
            // posts go to ShareTextAsyntask; image and video posts set fileExtension before
            // DownloadTask starts, because the task reads it while working and again when it
            // finishes. Missing permissions are only requested here.
            case R.id.llwhatsapp:

                waImageView = postImageView;

                Log.e("Post adapter ", "OnClick Wa");

                if (shareStatus.equals("1")) {
                    if (checkPermissionsArray(Permissions.PERMISSIONS)) {

                        if (fileType.equals("text")) {
                            new ShareTextAsyntask().execute(postDescription, postId);
                        } else if (fileType.equals("video")) {
                            fileExtension = "mp4";
                            new DownloadTask(PostDetailActivitywithoutLogin.this).execute("http://media.contenthost.example/" + postImagePath, postId, postDescription);
                        } else {
                            fileExtension = "jpg";
                            new DownloadTask(PostDetailActivitywithoutLogin.this).execute("http://media.contenthost.example/" + postImagePath, postId, postDescription);
                        }

                    } else {
                        verifyPermissions(Permissions.PERMISSIONS);
                    }

                } else {
                    Toast.makeText(PostDetailActivitywithoutLogin.this, "can't share", Toast.LENGTH_SHORT).show();
                }

                break;

            // Same permission gate as sharing, with downloadStatus "1" required. Text posts cannot
            // be saved; images and videos go to DownloadPost with fileExtension set first.
            case R.id.llDownload:

                if (downloadStatus.equals("1")) {
                    if (checkPermissionsArray(Permissions.PERMISSIONS)) {
                        if (fileType.equals("text")) {
                            Toast.makeText(PostDetailActivitywithoutLogin.this, "" + getResources().getString(R.string.text_cant_downloaded), Toast.LENGTH_SHORT).show();
                        } else if (fileType.equals("video")) {
                            fileExtension = "mp4";
                            new DownloadPost(PostDetailActivitywithoutLogin.this).execute("http://media.contenthost.example/" + postImagePath, postId, postDescription);
                        } else {
                            fileExtension = "jpg";
                            new DownloadPost(PostDetailActivitywithoutLogin.this).execute("http://media.contenthost.example/" + postImagePath, postId, postDescription);
                        }
                    } else {
                        verifyPermissions(Permissions.PERMISSIONS);
                    }
                } else {
                    Toast.makeText(PostDetailActivitywithoutLogin.this, getResources().getString(R.string.not_download), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.iv_options:
                showOptionsDialog("", postId);
                break;
        }

    }

    /**
     * likeEnabled is cleared for the duration of the request and restored when the request ends,
     * whether it succeeds or fails. The double-tap paths do not check it.
     */
    private void callLikeUnlikeApi(String postff, String is_like) {
        likeEnabled = false;
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(PostDetailActivitywithoutLogin.this);
        Call<ResponseUploadContent> responseCall;
        // Logged-in users send their user id with the post id; otherwise the call without a user
        // id is used.
        if (preferenceHelper.getIsLogin()) {
            responseCall = apiInterface.callLikeUnlikeMethod(postff, preferenceHelper.getUserId(), is_like);
        } else {
            responseCall = apiInterface.callLikeUnlikeMethod(postff, is_like);
        }


        responseCall.enqueue(new Callback<ResponseUploadContent>() {
            @Override
            public void onFailure(Call<ResponseUploadContent> call, Throwable t) {
                Log.e("Response like: ", t.getMessage());
                likeEnabled = true;
            }

            @Override
            public void onResponse(@NonNull Call<ResponseUploadContent> call, @NonNull retrofit2.Response<ResponseUploadContent> response) {
                ResponseUploadContent responseUploadContent = response.body();
                if (responseUploadContent == null) {
                    likeEnabled = true;
                    return;
                }
                // On status "1" the like count comes from the server, likeStatus takes the
                // requested value and the button is set to match. For example, sending "1" makes
                // likeStatus "1", after which a double tap sends nothing because it only sends
                // when likeStatus is "0".
                if (responseUploadContent.getStatus().equals("1")) {
                    totalLike = responseUploadContent.getTotalLike();
                    totalLikeView.setText(totalLike);
                    likeStatus = is_like;
                    likeEnabled = true;
                    if (likeStatus.equals("0")) {
                        likeButton.setChecked(false);
                    } else {
                        likeButton.setChecked(true);
                    }
                } else {
                    likeEnabled = true;
                    Log.e("Status ", responseUploadContent.getMessage() + "");
                }
            }
        });
    }

    /**
     * Arguments are the text to share at index 0 and the post id at index 1. The share intent is
     * started from doInBackground, on a worker thread, while a non-cancelable progress dialog
     * shows from onPreExecute until onPostExecute.
     */
    public class ShareTextAsyntask extends AsyncTask<String, Void, Void> {

        String postId = "0";
        ProgressDialog pd;

        public ShareTextAsyntask() {
        }

        @Override
        protected Void doInBackground(String... strings) {
            postId = strings[1];
            shareTextToWhatsapp(strings[0], postId);
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (pd.isShowing()) {
                pd.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(PostDetailActivitywithoutLogin.this);
            pd.setCancelable(false);
            pd.show();
        }
    }

    /**
     * Arguments are the media address, the post id and the caption. A null result means success;
     * any non-null result is an error text that makes onPostExecute skip sharing. Images are
     * watermarked on the worker thread, videos are composed after download, and the result goes to
     * the messaging app.
     */
    @SuppressLint("StaticFieldLeak")
    private class DownloadTask extends AsyncTask<String, Integer, String> {

        private Context context;
        ProgressDialog pd;
        String postId = "0";
        String caption = "";

        public DownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... sUrl) {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                String urlNew = sUrl[0];
                // Only spaces are encoded, for example "a b.jpg" becomes "a%20b.jpg"; other
                // characters in the path are passed unchanged.
                urlNew = urlNew.replace(" ", "%20");
                URL url = new URL(urlNew);
                postId = sUrl[1];
                caption = sUrl[2];
                Log.e("URL : ", "" + url);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    // The status text becomes the task result, so onPostExecute only dismisses the
                    // dialog and logs; the connection is still closed in finally.
                    return "Server returned HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage();
                }

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                // download the file
                input = connection.getInputStream();
                context.getCacheDir();
                // outputFile is static and shared with DownloadPost, so the previous temp file is
                // deleted before a new one replaces the reference. createTempFile puts random
                // digits between "prefix" and ".jpg" or ".mp4" inside the public Downloads folder.
                if (outputFile != null && outputFile.exists()) {
                    outputFile.delete();
                }
                outputFile = File.createTempFile("prefix", "." + fileExtension, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
                output = new FileOutputStream(outputFile);

                // Downloads in 4096-byte chunks. Progress is an integer percent: with a length of
                // 10000 bytes and 4096 received, 409600 / 10000 gives 40. This class does not
                // override onProgressUpdate, so the values are not displayed.
                byte[] data = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // stop if the task was cancelled
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) { // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    }
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // Any failure, including a malformed address or a write error, turns into its
                // exception text and therefore into the failure path.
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
            // For images the watermark is written on the worker thread, so outputFileNew is ready
            // when onPostExecute shares it; videos are composed later, in onPostExecute.
            if (fileExtension.equals("jpg")) {
                doReplace(outputFile.getAbsolutePath());
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(context);
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Failure path: the dialog is dismissed and nothing is shared.
            if (result != null) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                Log.e("Download ", "" + result);
                return;
            }
            // Video path: a fresh temp file receives the composed video from outputFile, with the
            // logo bitmap at the top left and audio kept. The progress dialog stays up until the
            // composer reports completion or failure.
            if (fileExtension.equals("mp4")) {
                try {
                    if (outputFileNew != null && outputFileNew.exists()) {
                        outputFileNew.delete();
                    }
                    outputFileNew = File.createTempFile("pre", "." + fileExtension, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
                    new Mp4Composer(outputFile.getPath(), outputFileNew.getPath())
                            .filter(new GlWatermarkFilterNew(
                                    BitmapFactory.decodeResource(context.getResources(), R.drawable.app_logo_share),
                                    GlWatermarkFilterNew.Position.LEFT_TOP,
                                    PostDetailActivitywithoutLogin.this
                            ))
                            .mute(false)
                            .listener(new Mp4Composer.Listener() {
                                @Override
                                public void onProgress(double progress) {
                                    Log.e("Mp4Composser", "onProgress = " + progress);
                                }

                                @Override
                                public void onCompleted() {
                                    if (pd.isShowing()) {
                                        pd.dismiss();
                                    }
                                    Log.e("Mp4Composser", "onCompleted()\n\n " + outputFileNew.getAbsolutePath());
                                    Log.e("OUTPUT FILE : ", outputFile.getAbsolutePath() + "\n ");
                                    // The share runs only if the messaging app's package is
                                    // installed; otherwise the dialog closes and nothing else
                                    // happens.
                                    if (whatsappInstalledOrNot("com.whatsapp")) {
                                        try {
                                            Log.e("OUTPUT FILE : ", outputFile.getAbsolutePath() + "\n ");
                                            Intent share = new Intent(Intent.ACTION_SEND);
                                            share.setType("image/*");
                                            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            share.setPackage("com.whatsapp");
                                            // fileExtension is "mp4" here, so the composed
                                            // outputFileNew is attached. FileProvider turns it
                                            // into a content Uri, and the read-permission flag
                                            // lets the receiving app open it. The text carries the
                                            // post link and the app line but not the caption.
                                            share.putExtra(Intent.EXTRA_STREAM, fileExtension.equals("jpg")
                                                    ? FileProvider.getUriForFile(PostDetailActivitywithoutLogin.this, "com.ralsaro.funindia.provider", outputFile)
                                                    : FileProvider.getUriForFile(PostDetailActivitywithoutLogin.this, "com.ralsaro.funindia.provider", outputFileNew));
                                            if (encryptedId == null) {
                                                encryptedId = postId;
                                            }
                                            share.putExtra(Intent.EXTRA_TEXT, "https://www.postlinks.example/posts?data=" + encryptedId + "\n\n"
                                                    + context.getResources().getString(R.string.get_our_app) + "https://play.google.com/store/apps/details?id=com.ralsaro.funindia");
                                            context.startActivity(share);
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
                                    if (pd.isShowing()) {
                                        pd.dismiss();
                                    }
                                }
                            })
                            .start();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("Mp4Composer ", "Exception " + e.getMessage());
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                }
            } else {
                // Image path: the dialog closes first, then the watermarked outputFileNew written
                // by doReplace is attached, with the caption converted from HTML to text ahead of
                // the link.
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                Log.e("OUTPUT FILE : ", outputFile.getAbsolutePath() + "\n " + result);
                if (whatsappInstalledOrNot("com.whatsapp")) {
                    try {
                        Log.e("OUTPUT FILE : ", outputFile.getAbsolutePath() + "\n " + result);
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/*");
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        share.setPackage("com.whatsapp");
                        share.putExtra(Intent.EXTRA_STREAM, fileExtension.equals("jpg")
                                ? FileProvider.getUriForFile(PostDetailActivitywithoutLogin.this, "com.ralsaro.funindia.provider", outputFileNew)
                                : FileProvider.getUriForFile(PostDetailActivitywithoutLogin.this, "com.ralsaro.funindia.provider", outputFile));
                        if (encryptedId == null) {
                            encryptedId = postId;
                        }
                        share.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(caption) + "\nhttps://www.postlinks.example/posts?data=" + encryptedId + "\n\n"
                                + context.getResources().getString(R.string.get_our_app) + "https://play.google.com/store/apps/details?id=com.ralsaro.funindia");
                        context.startActivity(share);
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
     * Saves the post to an app folder on external storage instead of sharing it. GIFs are copied
     * unchanged, other images are watermarked, and videos are composed with the logo.
     * outputPostFile ends up non-null only when a copy was written, which decides the toast in
     * onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    private class DownloadPost extends AsyncTask<String, Integer, String> {

        private Context context;
        ProgressDialog progressDialog;
        String srcUrl;

        public DownloadPost(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... sUrl) {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                srcUrl = sUrl[0];
                srcUrl = srcUrl.replace(" ", "%20");
                URL url = new URL(srcUrl);
                String postId = sUrl[1];
                String caption = sUrl[2];
                Log.e("URL : ", "" + url);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                // download the file
                input = connection.getInputStream();
                // The last path segment of the unencoded address becomes the temp file's suffix,
                // which keeps the real extension: for ".../cat.gif" the temp name is "prefix" plus
                // digits plus "cat.gif", and the extension test below reads "gif". The saved name
                // comes from the encoded srcUrl, so "my pic.jpg" is saved as "my%20pic.jpg".
                String name = sUrl[0].substring(sUrl[0].lastIndexOf("/") + 1);
                Log.e("File name : ", "" + name);
                if (outputFile != null && outputFile.exists()) {
                    outputFile.delete();
                }
                outputFile = File.createTempFile("prefix", name, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
                output = new FileOutputStream(outputFile);
                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // stop if the task was cancelled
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
            // Reset so the null test in onPostExecute reflects only this run's outcome.
            outputPostFile = null;
            String ext = outputFile.getAbsolutePath().substring(outputFile.getAbsolutePath().lastIndexOf(".") + 1);
            Log.e("EXENSION ", "" + ext);
            // The file extension is tested before fileExtension, so a GIF in an image post is
            // copied byte for byte rather than decoded and watermarked. Videos match neither
            // branch and are handled in onPostExecute.
            if (ext.equalsIgnoreCase("gif")) {
                Log.e("This ", "Is GIF ");
                downloadGIF(outputFile.getAbsolutePath(), srcUrl);
            } else if (fileExtension.equals("jpg")) {
                doReplacePost(outputFile.getAbsolutePath(), srcUrl);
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

        /**
         * Any error text from the download shows the not-downloaded toast and ends the task.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Log.e("Download ", "" + result);
                Toast.makeText(context, "" + context.getResources().getString(R.string.not_download), Toast.LENGTH_SHORT).show();
                return;
            }
            if (fileExtension.equals("mp4")) {
                String imgUrl = srcUrl;
                String fileName = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);

                // The folder is created when missing, and an existing file with the same name is
                // removed so the new copy replaces it.
                String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/FunIndia/";
                File projDir = new File(dirPath);
                if (!projDir.exists())
                    projDir.mkdirs();


                outputPostFile = new File(dirPath + fileName);
                if (outputPostFile.exists()) {
                    outputPostFile.delete();
                }
                try {
                    outputPostFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The video is composed straight into the saved file. On completion the raw temp
                // file is deleted and a media-scan broadcast makes the file visible to gallery
                // apps; this path shows no toast.
                new Mp4Composer(outputFile.getPath(), outputPostFile.getPath())
                        .filter(new GlWatermarkFilterNew(
                                BitmapFactory.decodeResource(context.getResources(), R.drawable.app_logo_share),
                                GlWatermarkFilterNew.Position.LEFT_TOP,
                                context
                        ))
                        .mute(false)
                        .listener(new Mp4Composer.Listener() {
                            @Override
                            public void onProgress(double progress) {
                                Log.e("Mp4Composser", "onProgress = " + progress);
                            }

                            @Override
                            public void onCompleted() {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                Log.e("Mp4Composser", "onCompleted()\n\n " + outputFile.getAbsolutePath());
                                if (outputFile != null && outputFile.exists()) {
                                    outputFile.delete();
                                }
                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outputPostFile)));
                            }

                            @Override
                            public void onCanceled() {

                            }

                            // Closes the dialog and, when it was still showing, deletes the
                            // partial output file.
                            @Override
                            public void onFailed(Exception exception) {
                                Log.e("Mp4Composser", "onFailed()" + exception.getMessage());
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                    if (outputPostFile != null && outputPostFile.exists()) {
                                        outputPostFile.delete();
                                    }
                                }
                            }
                        })
                        .start();
            } else {
                // For images and GIFs, a null outputPostFile means the copy or watermark step
                // failed or the image could not be decoded; either way the raw temp file is then
                // removed.
                if (outputPostFile == null) {
                    Toast.makeText(context, "" + context.getResources().getString(R.string.not_download), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "" + context.getResources().getString(R.string.download_complte), Toast.LENGTH_SHORT).show();
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (outputFile != null && outputFile.exists()) {
                    outputFile.delete();
                }
            }
        }
    }

    /**
     * Decodes the downloaded file; when decoding yields null only a log line is written and
     * outputFileNew is not replaced. Otherwise the merged bitmap is written as a quality-100 JPEG
     * to a new temp file in Downloads, and a copy is also inserted into the MediaStore images
     * collection titled "Screen". Every exception is caught and logged.
     */
    private void doReplace(String sourcePath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap source = BitmapFactory.decodeFile(sourcePath, options);
            if (source != null) {
                try {
                    if (outputFileNew != null && outputFileNew.exists()) {
                        outputFileNew.delete();
                    }
                    outputFileNew = File.createTempFile("prefix", ".jpg", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
                    FileOutputStream out = new FileOutputStream(outputFileNew);
                    Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.app_logo_share);
                    Bitmap bitmap_source = BitmapFactory.decodeResource(this.getResources(), R.drawable.app_logo_share);
                    // The logo bitmap is passed twice along with the decoded post image; the
                    // returned bitmap is what gets written and inserted.
                    Bitmap bitmapNew = Constant.mergeBitmap(bitmap, source, bitmap_source, this);
                    bitmapNew.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                    MediaStore.Images.Media.insertImage(this.getContentResolver(), bitmapNew, "Screen", "screen");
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
     * Same watermarking as doReplace, but the result goes to the app folder under the last segment
     * of filePath, then gets a media-scan broadcast. Success leaves outputPostFile set. An
     * exception resets it to null, and an undecodable image leaves it null from the reset in
     * doInBackground, so both produce the not-downloaded toast.
     */
    private void doReplacePost(String sourcePath, String filePath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap source = BitmapFactory.decodeFile(sourcePath, options);
            if (source != null) {
                try {
                    String imgUrl = filePath;
                    String fileName = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);

                    String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/FunIndia/";
                    File projDir = new File(dirPath);
                    if (!projDir.exists())
                        projDir.mkdirs();

                    outputPostFile = new File(dirPath + fileName);
                    if (outputPostFile.exists()) {
                        outputPostFile.delete();
                    }
                    outputPostFile.createNewFile();
                    FileOutputStream out = new FileOutputStream(outputPostFile);
                    Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.app_logo_share);
                    Bitmap bitmap_source = BitmapFactory.decodeResource(this.getResources(), R.drawable.app_logo_share);
                    Bitmap bitmapNew = Constant.mergeBitmap(bitmap, source, bitmap_source, this);
                    bitmapNew.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                    MediaStore.Images.Media.insertImage(this.getContentResolver(), bitmapNew, "Screen", "screen");
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outputPostFile)));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Log.e(" _BITMAP ", "" + e.getMessage());
                    outputPostFile = null;
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("_BITMAP ", "" + e.getMessage());
                    outputPostFile = null;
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
     * Copies the raw temp file, read from the static outputFile through the content resolver, into
     * the app folder under the last segment of postUrl. It copies in 1024-byte chunks and ends the
     * loop when read returns -1 or 0, then broadcasts a media scan. An IOException resets
     * outputPostFile to null, which DownloadPost reports as a failed download.
     */
    private void downloadGIF(String url, String postUrl) {
        String fileName = "";
        try {
            fileName = postUrl.substring(postUrl.lastIndexOf("/") + 1);
            Log.e("File name imgUrl", postUrl);
            Log.e("File name ", "" + fileName);
            String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/FunIndia/";
            File projDir = new File(dirPath);
            if (!projDir.exists())
                projDir.mkdirs();

            outputPostFile = new File(dirPath + fileName);
            if (outputPostFile.exists()) {
                outputPostFile.delete();
            }
            outputPostFile.createNewFile();

            // copy the downloaded temp file into the app folder
            InputStream is = getContentResolver().openInputStream(Uri.fromFile(outputFile));
            byte[] b = new byte[1024];
            int readByte;

            FileOutputStream fos = new FileOutputStream(outputPostFile);

            while ((readByte = is.read(b)) > 0) {
                fos.write(b, 0, readByte);
            }

            //close the streams
            fos.close();
            is.close();

            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outputPostFile)));

        } catch (IOException e) {
            outputPostFile = null;
            System.out.println("error in creating a file");
            e.printStackTrace();
        }

    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is not installed, which is the
     * only way this returns false.
     */
    private boolean whatsappInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Checks null and existence first, so it can be called with files that were never created or
     * were already removed.
     */
    private void deleteTempFile(File file) {
        if (file != null) {
            if (file.exists()) {
                file.delete();
                Log.e("Deleted ", "TempFile");
            }
        }
    }

    /**
     * Sends the description and the app line as plain text to the messaging app, and only when it
     * is installed. This runs from ShareTextAsyntask's doInBackground, so the intent starts from a
     * worker thread.
     */
    void shareTextToWhatsapp(String desc, String postId) {
        if (whatsappInstalledOrNot("com.whatsapp")) {
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("text/plain");
            share.setPackage("com.whatsapp");
            share.putExtra(Intent.EXTRA_TEXT, "" + desc + "\n\n" + getResources().getString(R.string.get_our_app)
                    + "https://play.google.com/store/apps/details?id=com.ralsaro.funindia");
            try {
                startActivity(share);

            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Log.e("ERROR ", e.toString());
                Toast.makeText(PostDetailActivitywithoutLogin.this, "it may be you dont have whats app \n", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void callPostViewApi(String postIdnew) {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(PostDetailActivitywithoutLogin.this);
        String userId = preferenceHelper.getUserId();
        // A missing stored user id is sent as an empty string; the response is only logged and
        // changes nothing on screen.
        Call<ResponsePostDetails> responseCall = apiInterface.callPostDetailMethod((userId == null) ? "" : userId, postIdnew);
        responseCall.enqueue(new Callback<ResponsePostDetails>() {
            @Override
            public void onFailure(Call<ResponsePostDetails> call, Throwable t) {
                Log.e("Response like: ", t.getMessage());
            }

            @Override
            public void onResponse(Call<ResponsePostDetails> call, retrofit2.Response<ResponsePostDetails> response) {
                Log.e("Response like : ", new Gson().toJson(response.body()));
                ResponsePostDetails responseUploadContent = response.body();
                if (responseUploadContent == null) {
                    return;
                }
                if (responseUploadContent.getStatus().equals("1")) {
                    Log.e("Status ", "Liked " + responseUploadContent.getMsg());
                } else {
                    Log.e("Status ", "" + responseUploadContent.getMsg());
                }
            }
        });
    }

    /**
     * When an ad loads, the banner is shown and a layout listener sets the scroll view's bottom
     * margin to the banner height on every pass with a height above 0. When loading fails, the
     * banner is hidden and the margin goes back to 0.
     */
    private void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
                adView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int height = adView.getHeight();
                        if (height > 0) {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
                            params.setMargins(0, 0, 0, height);
                            scrollView.setLayoutParams(params);
                        }
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adView.setVisibility(GONE);
                Log.e("Failed ", "To load" + errorCode);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                scrollView.setLayoutParams(params);
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }
        });
    }


    /**
     * Hides the player without releasing it, shows the image view in its place and hides the
     * loader.
     */
    public void stopVideo() {
        Log.v("Video", "stopVideo");
        if (videoPlayer.getVisibility() == View.VISIBLE) {
            videoPlayer.setVisibility(View.INVISIBLE);
        }
        postImageView.setVisibility(View.VISIBLE);
        loaderProgressBar.setVisibility(View.INVISIBLE);
    }


    /**
     * Triggers the system permission prompt for all given permissions under request code 1.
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
     * Returns true only when ContextCompat reports PERMISSION_GRANTED for this one permission.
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
     * The old list is cleared and the current adapter notified before the status is checked, so
     * stale comments disappear even when the new response is empty or unsuccessful. Status "1"
     * with at least one comment installs a new adapter over the response list and shows the title.
     * Nested scrolling is switched off so the outer scroll view does all scrolling.
     */
    private void getCommentList(String postId) {
        Log.e("In Call", "Method");
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ResponseCommentDetails> responseCall = apiInterface.callCommentsDetailMethod(postId);
        responseCall.enqueue(new Callback<ResponseCommentDetails>() {
            @Override
            public void onFailure(Call<ResponseCommentDetails> call, Throwable t) {
                Log.e("ApiCall Failure: ", t.getMessage());
            }

            @Override
            public void onResponse(Call<ResponseCommentDetails> call, retrofit2.Response<ResponseCommentDetails> response) {
                ResponseCommentDetails responseCommentDetails = response.body();
                if (responseCommentDetails == null) {
                    Log.e("ApiCall Failure: ", "HTTP " + response.code());
                    return;
                }
                Log.e("Response comment", responseCommentDetails.toString());
                String status = responseCommentDetails.getStatus();
                Log.d("status ", status);

                if (commentDetailArrayList != null) commentDetailArrayList.clear();
                if (commentRecyclerView.getAdapter() != null) commentRecyclerView.getAdapter().notifyDataSetChanged();
                if (status.equals("1")) {
                    // The field now refers to the response's list, so the next clear empties the
                    // list the adapter is showing.
                    commentDetailArrayList = responseCommentDetails.getDetails();
                    if (commentDetailArrayList != null && commentDetailArrayList.size() > 0) {
                        adapter = new CommentAdapter(commentDetailArrayList, PostDetailActivitywithoutLogin.this);
                        commentRecyclerView.setAdapter(adapter);
                        commentRecyclerView.setNestedScrollingEnabled(false);
                        commentsTitleView.setVisibility(View.VISIBLE);
                    } else {
                        commentsTitleView.setVisibility(GONE);
                    }
                } else {
                    commentsTitleView.setVisibility(GONE);
                }

            }
        });
    }


    /**
     * Returns null for image and text posts, since only the video branch of onCreate sets
     * videoUrl.
     */
    public String getVideoUrl() {
        return videoUrl;
    }
}
