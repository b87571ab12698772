/*
 * Shows one post (video, image or text) from intent extras and lets the user like, follow,
 * comment, repost, report, delete, share and download it through Retrofit calls on APIInterface.
 * onCreate copies the extras into string fields and binds the views. It then starts the
 * comment-list and post-detail requests and wires every click to a listener or to the shared
 * onClick switch. Sharing and downloading run in AsyncTasks that write into the static outputFile,
 * outputFileNew and outputPostFile fields; watermarking happens in doReplace, doReplacePost or an
 * Mp4Composer. The fileExtension field must be set before either task starts, since both read it
 * on the worker thread and again in onPostExecute.
 */
package com.ralsaro.funindia.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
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
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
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
import android.widget.EditText;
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
import com.ralsaro.funindia.modelclasses.ResponseAddComment;
import com.ralsaro.funindia.modelclasses.ResponseCommentDetails;
import com.ralsaro.funindia.modelclasses.ResponseFollowUnfollow;
import com.ralsaro.funindia.modelclasses.ResponseLogin;
import com.ralsaro.funindia.modelclasses.ResponsePostDetails;
import com.ralsaro.funindia.modelclasses.ResponseUploadContent;
import com.ralsaro.funindia.modelclasses.ResponseWASharePost;
import com.ralsaro.funindia.retrofit.APIClient;
import com.ralsaro.funindia.retrofit.APIInterface;
import com.ralsaro.funindia.sparkbutton.SparkButton;
import com.ralsaro.funindia.utils.Constant;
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
import retrofit2.Response;

/**
 * Holds the post's state as plain string fields. Server flags such as likeStatus, followStatus,
 * shareStatus, commentStatus and downloadStatus are compared against "1" and "0". The fields are
 * updated in place by the API callbacks, so later clicks see the latest values.
 */
public class PostDetailActivityNew extends AppCompatActivity implements View.OnClickListener {
    /**
     * Each of these is overwritten in onCreate by getStringExtra. An extra that is absent leaves
     * the field null, and onCreate calls equals on fileType, likeStatus, followStatus,
     * shareStatus, commentStatus and downloadStatus, so the sender must supply those. bio keeps
     * its empty default.
     */
    String profileImagePath = "", postImagePath = "", description = "", createTime = "", totalLike = "", totalComments = "", likeStatus = "", postId = "", fileType = "",
            username = "", postView = "", tagName = "", followStatus = "", shareStatus = "", commentStatus = "", userId = "", tagId = "",totalShareCount = "",downloadStatus="",
            deleteStatus, bio = "";
    /**
     * Request code handed to ActivityCompat.requestPermissions in verifyPermissions.
     */
    private static final int VERIFY_PERMISSIONS_REQUEST = 1;
    TextView tagText, descriptionText, titleText, postText, backLabel, timeText, viewCountText, nameText, bioText, totalShareText;
    TextView totalCommentText, totalLikeText;
    ShineButton shineLikeButton;
    LinearLayout likeLayout, followLayout, unfollowLayout, whatsAppLayout, commentLayout, repostLayout, mainLayout, downloadLayout;
    ImageView whatsAppImage, backArrowImage, likeCenterImage, muteImage, optionsImage, downloadImage;
    /**
     * Static, so it outlives this activity instance; it is pointed at postImage each time the
     * share row is tapped.
     */
    public static ImageView waImageView;
    MxVideoPlayerWidget videoPlayer;
    /**
     * One entry picked at random from the androidcolors array in onCreate and used as the tag text
     * colour.
     */
    int randomColor;
    int[] colors;
    /**
     * Static and replaced by a new CommentAdapter each time getCommentList gets a non-empty list.
     */
    private static RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private APIInterface apiInterface;

    ProgressBar loaderProgressBar;
    NestedScrollView scrollView;

    ImageView postImage, profileImage, commentImage, sendImage;
    SparkButton sparkLikeButton;
    CardView commentCard;
    PreferenceHelper preferenceHelper;
    private ProgressDialog pDialog;
    String videoUrl, fileExtension = "jpg";
    RecyclerView commentRecycler;
    /**
     * Set by the first tap on postText, postImage or videoPlayer and cleared 500 ms later by a
     * posted runnable. A second tap on any of the three while it is true counts as a double tap,
     * because the flag is shared.
     */
    boolean tapPending = false;
    /**
     * Bound to the main looper, so the runnables that reset tapPending run on the UI thread with
     * the click handlers.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * likeEnabled is false while a like/unlike request is running; showFollow comes from the
     * isShowFollow extra and defaults to false.
     */
    boolean likeEnabled = true, showFollow;
    private AdView mAdView;
    MyFontEditText commentEdit;
    /**
     * outputFile holds the raw download, outputFileNew the watermarked share copy and
     * outputPostFile the copy saved under the FunIndia folder. Being static, they can still be
     * read by the delayed cleanup in onDestroy after the activity is gone.
     */
    public static File outputFile, outputFileNew, outputPostFile;
    public static MediaPlayer mediaPlayer;
    /**
     * Starts empty and is replaced by the list from the comments response, so the adapter always
     * wraps the most recent server list.
     */
    private List<CommentDetail> commentDetailArrayList = new ArrayList<>();
    /**
     * Null until the EncryptID response arrives; the share and copy-link paths fall back to the
     * raw postId while it is null.
     */
    String encryptedId = null;

    /**
     * Asks the video player manager's current listener to leave fullscreen or tiny mode and
     * returns its answer. It returns false when no player listener is active, so the caller can
     * treat true as "back press consumed".
     */
    public static boolean backPress() {
        final MxMediaPlayerListener listener = MxVideoPlayerManager.getCurrentListener();
        if (listener != null) {
            return listener.quitFullscreenOrTinyListener();
        } else {
            return false;
        }
    }

    /**
     * Set in onCreate only when fileType is "video"; null for other post types.
     */
    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when the player did not use the back press to leave fullscreen
        // or tiny mode.
        if (!backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail_new);

        preferenceHelper = PreferenceHelper.getInstance(PostDetailActivityNew.this);
        Resources resources = getResources();
        colors = resources.getIntArray(R.array.androidcolors);
        // nextInt(colors.length) gives an index from 0 to length minus 1. With five colours it
        // picks one of indexes 0 to 4, so each tag gets one of the array's colours.
        randomColor = colors[new Random().nextInt(colors.length)];
        mAdView = findViewById(R.id.adView);
        // Initialises the Mobile Ads SDK with the app id string resource before any banner
        // request.
        MobileAds.initialize(this, getString(R.string.app_id));

         getIntent().getStringExtra("NAME");
         profileImagePath = getIntent().getStringExtra("PROFILEiMAGE");
         postImagePath = getIntent().getStringExtra("POSTiMAGEpATH");
         description = getIntent().getStringExtra("IMG_DETAIL");
         createTime = getIntent().getStringExtra("CREATE_TIME");
         totalLike = getIntent().getStringExtra("TOTAL_LIKE");
         totalComments = getIntent().getStringExtra("TOTAL_COMMENTS");
         likeStatus = getIntent().getStringExtra("LIKE_STATUS");
         username = getIntent().getStringExtra("USERNAME");
         tagName = getIntent().getStringExtra("TAG_NAME");
         // The keys "POSTID=", "FILETYPE=" and "POSTVIEW=" contain the equals sign and must match
         // the keys the sender used exactly.
         postId = getIntent().getStringExtra("POSTID=");
         fileType = getIntent().getStringExtra("FILETYPE=");
         followStatus = getIntent().getStringExtra("FOLLOW_STATUS");
         shareStatus = getIntent().getStringExtra("SHARE_STATUS");
         commentStatus = getIntent().getStringExtra("COMMENT_STATUS");
         userId = getIntent().getStringExtra("USERID");
         tagId = getIntent().getStringExtra("TAG_ID");
         downloadStatus = getIntent().getStringExtra("DOWNLOAD_STATUS");
         postView = getIntent().getStringExtra("POSTVIEW=");
         // When the extra is missing or false, the follow and unfollow rows keep whatever
         // visibility the layout gives them.
         showFollow = getIntent().getBooleanExtra("isShowFollow",false);
         totalShareCount = getIntent().getStringExtra("TOTAl_SHARE");
         deleteStatus = getIntent().getStringExtra("DELETE_STATUS");

        // Both network requests are skipped offline, so the comment list stays empty and the
        // comment title keeps its layout visibility.
        if (Constant.isNetworkConnected(this)) {
            getCommentList(postId);
            callPostViewApi(postId);
        }

        commentRecycler = findViewById(R.id.recyclerView);
        // Tells the RecyclerView that adapter changes do not resize it, which lets it skip a full
        // relayout on updates.
        commentRecycler.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(this);
        commentRecycler.setLayoutManager(layoutManager);

        nameText = findViewById(R.id.tvName);
        nameText.setText(username);
        sparkLikeButton = findViewById(R.id.facebook_button);
        bioText = findViewById(R.id.tvBio);
        descriptionText = findViewById(R.id.tvDes);
        tagText = findViewById(R.id.tvTag);
        RadioButton likeButton = findViewById(R.id.rbLike);
        postImage = findViewById(R.id.post_image);
        commentImage = findViewById(R.id.ivComment);
        profileImage = findViewById(R.id.profile_photo);
        backLabel = findViewById(R.id.tvBackLabel);
        videoPlayer = findViewById(R.id.videoView1);
        loaderProgressBar = findViewById(R.id.lyt_image_loader_progress_bar);
        muteImage = findViewById(R.id.ivMute);
        postText = findViewById(R.id.tvpost);

        followLayout = findViewById(R.id.ll_follow);
        unfollowLayout = findViewById(R.id.ll_unfollow);
        shineLikeButton = findViewById(R.id.sLike);
        totalLikeText = findViewById(R.id.tv_total_like);
        whatsAppImage = findViewById(R.id.ivWhatsApp);
        commentLayout = findViewById(R.id.llComment);
        whatsAppLayout = findViewById(R.id.llwhatsapp);
        repostLayout = findViewById(R.id.llRepost);
        likeCenterImage = findViewById(R.id.img_like_center);
        backArrowImage = findViewById(R.id.backArrow);
        mainLayout = findViewById(R.id.ll_main);
        totalShareText = findViewById(R.id.tv_total_share);
        totalCommentText = findViewById(R.id.tv_total_comment);
        likeLayout = findViewById(R.id.layout_like);
        optionsImage = findViewById(R.id.iv_options);
        scrollView = findViewById(R.id.scrollView);
        timeText = findViewById(R.id.tv_Time);
        viewCountText = findViewById(R.id.tv_view);
        titleText = findViewById(R.id.tvTitle);
        downloadImage = findViewById(R.id.ivDownload);
        downloadLayout = findViewById(R.id.llDownload);
        downloadLayout.setOnClickListener(this);

        commentCard = findViewById(R.id.cv_comment);
        sendImage = findViewById(R.id.ivSend);
        commentEdit = findViewById(R.id.etCOmment);

        // This listener stays registered, so the margin follows the bar's height after every
        // layout pass. It is set only when it differs: setting it requests another layout, which
        // would run this listener again without end.
        commentCard.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // gets called after layout has been done but before display
                        // we can get the height then
                        int height = commentCard.getHeight();//height is ready

                        if (height > 0 && ((RelativeLayout.LayoutParams) scrollView.getLayoutParams()).bottomMargin != height) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                                    scrollView.getLayoutParams();
                            layoutParams.setMargins(0, 0, 0, height);
                            scrollView.setLayoutParams(layoutParams);
                        }
                    }
                });


        sendImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only input counts as empty, so no request is sent for it.
                if (commentEdit.getText().toString().trim().isEmpty()) {
                    Toast.makeText(PostDetailActivityNew.this, "" + getResources().getString(R.string.enter_comment), Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // If no view has focus, getCurrentFocus returns null and the exception
                        // from reading its window token is caught here, so the comment is still
                        // sent.
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(((PostDetailActivityNew.this).getWindow().getCurrentFocus()).getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The trimmed text is what reaches sendComment, which escapes single quotes
                    // before the request.
                    String comment = commentEdit.getText().toString().trim();
                    sendComment(comment);
                }
            }
        });

        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row toggles the shine button itself, then sends the new state as "1" (like)
                // or "0" (unlike). The request is skipped while likeEnabled is false, and the
                // button is set to the server's answer when it returns.
                shineLikeButton.setChecked(!shineLikeButton.isChecked());
                if (shineLikeButton.isChecked()) {
                    shineLikeButton.showAnim();
                }
                if (shineLikeButton.isChecked()) {
                    if (!likeEnabled)
                        return;
                    callLikeUnlikeApi(postId, "1");
                } else {
                    if (!likeEnabled)
                        return;
                    callLikeUnlikeApi(postId, "0");
                }
            }
        });

        followLayout.setOnClickListener(this);
        whatsAppLayout.setOnClickListener(this);
        unfollowLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        repostLayout.setOnClickListener(this);
        tagText.setOnClickListener(this);
        backArrowImage.setOnClickListener(this);
        optionsImage.setOnClickListener(this);
        backLabel.setText("Post");


        // An empty bio falls back to the lovefunindia string resource.
        if (bio.equals("")) {
            bioText.setText(getResources().getString(R.string.lovefunindia));
        } else {
            bioText.setText(bio);
        }
        descriptionText.setText(description);
        // The tag is shown with a "# " prefix; tapping it opens TagMainActivity through onClick.
        tagText.setText("# " + tagName);
        totalLikeText.setText(totalLike);
        tagText.setTextColor(randomColor);
        totalShareText.setText(totalShareCount);
        totalCommentText.setText(totalComments);


        Calendar now = Calendar.getInstance();
        // createTime must match year-month-day hours:minutes:seconds with 24-hour time. On a
        // ParseException, now keeps the current time, so the label shows an age of zero.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        try {
            now.setTime(formatter.parse(createTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        TimeAgo timeAgo = new TimeAgo(this);
        // timeAgoLetter turns the parsed instant into a short relative label, shown after a
        // bullet.
        timeText.setText("• " + timeAgo.timeAgoLetter(now.getTime()));
        viewCountText.setText("" + postView);

        descriptionText.setClickable(true);


        // LinkMovementMethod makes links in the HTML-rendered description respond to taps instead
        // of being plain text.
        descriptionText.setMovementMethod(LinkMovementMethod.getInstance());
        // Only "video" and "image" are named; any other fileType, including "text", takes the last
        // branch.
        if (fileType.equals("video")) {
            postText.setVisibility(View.GONE);
            // The media base URL is prefixed to the relative path from the extras; the same prefix
            // is used for images, profiles and downloads.
            videoUrl = "http://media.example/" + postImagePath;
            videoPlayer.setVisibility(View.VISIBLE);
            descriptionText.setText(Html.fromHtml(description));
            // Recorded for later branches that check fileExtension to decide between the video and
            // image paths.
            fileExtension = "mp4";
            Log.e("video url ", "" + videoUrl);
            // The player starts on its own in the normal in-layout size, with an empty title.
            videoPlayer.autoStartPlay(videoUrl,MxVideoPlayer.SCREEN_LAYOUT_NORMAL,"");

        } else if (fileType.equals("image")) {
            videoPlayer.setVisibility(View.GONE);
            postText.setVisibility(View.GONE);
            muteImage.setVisibility(View.GONE);
            descriptionText.setText(Html.fromHtml(description));
            fileExtension = "jpg";
        } else {
            // Text posts hide every media view and show the HTML-rendered description in postText,
            // with descriptionText hidden so the text is not shown twice.
            videoPlayer.setVisibility(View.GONE);
            postImage.setVisibility(View.GONE);
            postText.setVisibility(View.VISIBLE);
            muteImage.setVisibility(View.GONE);
            descriptionText.setVisibility(View.GONE);
            postText.setText(Html.fromHtml(description));

        }

        // A null or empty profile path shows the bundled ic_profile drawable instead of making a
        // request.
        if (profileImagePath != null && !profileImagePath.equals("")) {
            Glide.with(PostDetailActivityNew.this).load("http://media.example/" + profileImagePath).into(profileImage);
        } else {
            profileImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile));
        }

        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(PostDetailActivityNew.this, ViewProfileActivity.class);
                intent.putExtra("VIEW_ID", userId);
                startActivity(intent);
            }
        });

        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PostDetailActivityNew.this, ViewProfileActivity.class);
                intent.putExtra("VIEW_ID", userId);
                startActivity(intent);
            }
        });

        // The loader is shown for every type except "text" and hidden again right away for videos,
        // so in practice only image loads leave it visible.
        if (!fileType.equals("text")) {
            loaderProgressBar.setVisibility(View.VISIBLE);
        }
        if (fileType.equals("video")) {
            loaderProgressBar.setVisibility(View.GONE);
            videoPlayer.setVisibility(View.VISIBLE);
        } else {
            // Both listener methods hide the loader and return false, so Glide still handles the
            // result itself: it sets the drawable on success and applies its error handling on
            // failure.
            Glide.with(PostDetailActivityNew.this).load("http://media.example/" + postImagePath).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                    loaderProgressBar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                    loaderProgressBar.setVisibility(View.GONE);
                    return false;
                }
            }).into(postImage);
        }

        muteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawableToBitmap(muteImage.getDrawable());
                getResources().getDrawable(R.drawable.ic_mute);
            }
        });


        // "1" means the user is already followed, so ll_follow (which asks to unfollow) is shown.
        // "0" shows ll_unfollow. Any other value hides both rows.
        if (showFollow) {
            if (followStatus.equals("1")) {
                followLayout.setVisibility(View.VISIBLE);
                unfollowLayout.setVisibility(View.GONE);
            } else if (followStatus.equals("0")) {
                followLayout.setVisibility(View.GONE);
                unfollowLayout.setVisibility(View.VISIBLE);
            } else {
                followLayout.setVisibility(View.GONE);
                unfollowLayout.setVisibility(View.GONE);
            }
        }


        // Sets the initial heart state from the extra; any value other than "1" shows it
        // unchecked.
        if (likeStatus.equals("1"))
            shineLikeButton.setChecked(true);
        else {
            shineLikeButton.setChecked(false);
        }

        // Another path into callLikeUnlikeApi, gated by likeEnabled in the same way as the like
        // row.
        shineLikeButton.setOnCheckStateChangeListener(new ShineButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View view, boolean checked) {
                Log.e("In ", "onCheckedChanged");
                if (checked) {
                    if (!likeEnabled)
                        return;
                    callLikeUnlikeApi(postId, "1");
                } else {
                    if (!likeEnabled)
                        return;
                    callLikeUnlikeApi(postId, "0");
                }
            }
        });

        // Each icon's enabled or disabled look follows the same "1" flag that onClick checks
        // before it allows sharing, commenting or downloading.
        if (shareStatus.equals("1"))
            Glide.with(this).load(R.drawable.icon_wa).into(whatsAppImage);
        else
            Glide.with(this).load(R.drawable.icon_wa_disable).into(whatsAppImage);

        if (commentStatus.equals("1"))
            Glide.with(this).load(R.drawable.icon_comment).into(commentImage);
        else
            Glide.with(this).load(R.drawable.icon_comment_disable).into(commentImage);

        if (downloadStatus.equals("1"))
            Glide.with(this).load(R.drawable.icon_download).into(downloadImage);
        else
            Glide.with(this).load(R.drawable.ic_dwnld_disable).into(downloadImage);


        postText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new reset runnable is made per tap; it only clears tapPending.
                Runnable singleTapRunnable = new Runnable() {
                    @Override
                    public void run() {
                        tapPending = false;
                    }
                };
                // Second tap within 500 ms: play the spark animation, hide the centre heart and
                // send a like only when likeStatus is "0". A double tap never unlikes. For
                // example, taps at 0 ms and 300 ms like the post, while taps at 0 ms and 600 ms
                // are two separate first taps.
                if (tapPending) {
                    sparkLikeButton.playAnimation();
                    likeCenterImage.setVisibility(View.GONE);

                    if (likeStatus.equals("0"))
                        callLikeUnlikeApi(postId, "1");
                    tapPending = false;

                } else {
                    tapPending = true;
                    // Opens the 500 ms window in which another tap counts as a double tap.
                    handler.postDelayed(singleTapRunnable, 500);
                }
            }
        });


        // Same double-tap rule as postText, sharing the same tapPending flag.
        postImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Runnable singleTapRunnable = new Runnable() {
                    @Override
                    public void run() {
                        tapPending = false;
                    }
                };
                if (tapPending) {
                    sparkLikeButton.playAnimation();
                    likeCenterImage.setVisibility(View.GONE);

                    if (likeStatus.equals("0"))
                        callLikeUnlikeApi(postId, "1");
                    tapPending = false;

                } else {
                    tapPending = true;
                    handler.postDelayed(singleTapRunnable, 500);
                }
            }
        });


        // Same double-tap rule again, for the video player.
        videoPlayer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Runnable singleTapRunnable = new Runnable() {
                    @Override
                    public void run() {
                        tapPending = false;
                    }
                };
                if (tapPending) {
                    sparkLikeButton.playAnimation();
                    likeCenterImage.setVisibility(View.GONE);

                    if (likeStatus.equals("0"))
                        callLikeUnlikeApi(postId, "1");
                    tapPending = false;

                } else {
                    tapPending = true;
                    handler.postDelayed(singleTapRunnable, 500);
                }
            }
        });

    }

    /**
     * Loads the post's comments. The current list is cleared and the adapter notified before the
     * status is checked, so a failed or empty reply leaves no comments and hides the title. A
     * status of "1" with at least one item binds a new CommentAdapter and shows the title. A
     * network failure is only logged and leaves the list untouched.
     */
    private void getCommentList(String postId) {
        Log.e("In Call", "Method");
        // Stored in the field, which sendComment also reassigns before its own request.
        apiInterface = APIClient.getClient().create(APIInterface.class);

        apiInterface.callCommentsDetailMethod(postId).enqueue(new Callback<ResponseCommentDetails>() {
            @Override
            public void onResponse(Call<ResponseCommentDetails> call, Response<ResponseCommentDetails> response) {
                ResponseCommentDetails commentsResponse = response.body();
                if (commentsResponse == null) {
                    return;
                }
                Log.e("Response comment", commentsResponse.toString());
                String status = commentsResponse.getStatus();
                Log.d("status ", status);
                if (commentDetailArrayList != null) commentDetailArrayList.clear();
                // Notifying after the clear makes the old adapter drop its rows before the new
                // list arrives.
                if (commentRecycler.getAdapter() != null) commentRecycler.getAdapter().notifyDataSetChanged();
                if (status.equals("1")) {
                    // The reference is swapped for the server's list, not copied into the old one,
                    // so the old adapter keeps the cleared list.
                    commentDetailArrayList = commentsResponse.getDetails();
                    if (commentDetailArrayList != null && commentDetailArrayList.size() > 0) {
                        adapter = new CommentAdapter(commentDetailArrayList, PostDetailActivityNew.this);
                        commentRecycler.setAdapter(adapter);
                        // Turning off nested scrolling lets the NestedScrollView scroll the list
                        // together with the post instead of the list scrolling on its own.
                        commentRecycler.setNestedScrollingEnabled(false);
                        titleText.setVisibility(View.VISIBLE);
                    } else {
                        titleText.setVisibility(View.GONE);
                    }

                } else {
                    titleText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ResponseCommentDetails> call, Throwable t) {
                Log.e("ApiCall Failure: ", t.getMessage());
            }
        });
    }

    /**
     * Sends a follow/unfollow toggle for userId on behalf of the signed-in user, behind a
     * non-cancelable dialog. A "followed" reply shows ll_follow; any other success message shows
     * ll_unfollow again.
     */
    private void callFollowingListApi(String userId) {

        // The dialog is dismissed in both callbacks before the body is read, so a null body or a
        // failure still releases the screen.
        final ProgressDialog loadingDialog = new ProgressDialog(PostDetailActivityNew.this);
        loadingDialog.setMessage("Loading..");
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        Log.e("In Call", "Method");
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);

        // Sends the signed-in user's id from preferences first, then the profile owner's id.
        apiInterface.callFollowUnfollowMethod(preferenceHelper.getUserId(), userId).enqueue(new Callback<ResponseFollowUnfollow>() {
            @Override
            public void onResponse(Call<ResponseFollowUnfollow> call, Response<ResponseFollowUnfollow> response) {
                Log.e("ResponseFollow : ", new Gson().toJson(response.body()));
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                ResponseFollowUnfollow followResponse = response.body();
                if (followResponse == null) {
                    return;
                }
                String status = followResponse.getStatus();
                Log.d("status ", status);
                // On status "1" the message text picks which row to show. On any other status, the
                // server message is shown as a toast and the rows stay as they are.
                if (status.equals("1")) {
                    String msg = followResponse.getMsg();
                    if (msg.equals("followed")) {
                        followLayout.setVisibility(View.VISIBLE);
                        unfollowLayout.setVisibility(View.GONE);
                    } else {
                        followLayout.setVisibility(View.GONE);
                        unfollowLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(PostDetailActivityNew.this, "" + followResponse.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseFollowUnfollow> call, Throwable t) {
                Log.e("ApiCall Failure: ", t.getMessage());
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Draws the drawable into a new ARGB_8888 bitmap of its intrinsic size. Its bounds are set to
     * the canvas width and a fixed height of 200 px. Returns null only when the bitmap allocation
     * runs out of memory.
     */
    Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;
        try {

            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), 200);
            Log.e("Set ", "Width height ");
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {

            return null;
        }
    }

    /**
     * INVISIBLE keeps the player's space in the layout, while postImage is shown and the loader
     * hidden.
     */
    public void stopVideo() {
        Log.v("Video", "stopVideo");
        if (videoPlayer.getVisibility() == View.VISIBLE) {
            videoPlayer.setVisibility(View.INVISIBLE);
        }
        postImage.setVisibility(View.VISIBLE);
        loaderProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Click handler for the rows registered with setOnClickListener(this); each case reads the
     * status fields that onCreate and the API callbacks keep up to date.
     */
    @Override
    public void onClick(View view) {
        String message;
        Intent intent;
        switch (view.getId()) {
            // Following someone already followed goes through a confirmation dialog; only its yes
            // button sends the toggle request.
            case R.id.ll_follow:

                String des = getResources().getString(R.string.unfollow_des);
                String btnYes = getResources().getString(R.string.yes);
                String btnNo = getResources().getString(R.string.cancel);
                showDialog(profileImagePath,des,btnYes,btnNo,userId);
                break;
            case R.id.ll_unfollow:
                // Following needs no confirmation, so the toggle request goes out directly.
                callFollowingListApi(userId);
                break;
            case R.id.llwhatsapp:
                waImageView = postImage;
                Log.e("Post adapter ", "OnClick Wa");
                if (shareStatus.equals("1")) {
                    // The share count request is sent before the permission check, so the counter
                    // rises even when this tap ends in a permission prompt.
                    callShareWAPostApi(postId);
                    if (checkPermissionsArray(Permissions.PERMISSIONS)) {
                        if (fileType.equals("text")) {
                            // Text posts share only words, so no download or storage write is
                            // made.
                            new ShareTextAsyntask().execute(description, postId);
                        } else if (fileType.equals("video")) {
                            // fileExtension must be set before execute because DownloadTask reads
                            // it to name the temp file and to pick its onPostExecute branch.
                            fileExtension = "mp4";
                            new PostDetailActivityNew.DownloadTask(PostDetailActivityNew.this).execute("http://media.example/" + postImagePath, postId, description);
                        } else {
                            fileExtension = "jpg";
                            new PostDetailActivityNew.DownloadTask(PostDetailActivityNew.this).execute("http://media.example/" + postImagePath, postId, description);
                        }
                    } else {
                        // With any permission missing, the system prompt is shown and nothing is
                        // shared on this tap.
                        verifyPermissions(Permissions.PERMISSIONS);
                    }
                } else {
                    Toast.makeText(this, "can't share", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.llComment:
                if (commentStatus.equals("1")) {

                    intent = new Intent(PostDetailActivityNew.this, CommentListActivity.class);
                    intent.putExtra("CONTENT_ID", postId);
                    startActivity(intent);
                    // Opens the comments screen with a slide-up transition instead of the default
                    // one.
                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);

                } else {
                    message = "Can't Comment";
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.llRepost:

                // Opens NextActivity in repost mode, carrying the tag and the post id.
                intent = new Intent(this, NextActivity.class);
                intent.putExtra("TAG_ID", tagId);
                intent.putExtra("TAG_NAME", tagName);
                intent.putExtra("POSTID=", postId);
                intent.putExtra("IS_REPOST", true);
                startActivity(intent);
                break;

            case R.id.backArrow:
                onBackPressed();
                break;
            case R.id.iv_options:
                Log.e("UserId ", userId + "  POst id " + postId);
                showOptionsDialog(userId, postId);
                break;

            case R.id.tvTag:
                intent = new Intent(this, TagMainActivity.class);
                intent.putExtra("TAG_ID", tagId);
                intent.putExtra("TAG_NAME", tagName);
                startActivity(intent);

                break;

            case R.id.llDownload:
                // Checked in order: the download flag, then every permission, then the type, since
                // text posts have no file to save.
                if (downloadStatus.equals("1")) {
                    if (checkPermissionsArray(Permissions.PERMISSIONS)) {
                        if (fileType.equals("text")) {
                            message = "" + getResources().getString(R.string.text_cant_downloaded);
                            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                        } else {
                            if (fileType.equals("video")) {
                                fileExtension = "mp4";
                                // The arguments are the media URL, the post id and the
                                // description; DownloadPost reads them by position.
                                new DownloadPost(PostDetailActivityNew.this).execute("http://media.example/" + postImagePath, postId,description);
                            } else {
                                fileExtension = "jpg";
                                new DownloadPost(PostDetailActivityNew.this).execute("http://media.example/" + postImagePath, postId,description);
                            }
                        }
                    } else {
                        verifyPermissions(Permissions.PERMISSIONS);
                    }
                } else {
                    message = getResources().getString(R.string.not_download);
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("On ", "Destroy PostDetailActivity");
        // Deletes the temp files 10 seconds after destroy. The runnable reads the static fields
        // when it runs, not when it is posted, so it deletes whatever files they point to at that
        // moment.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (outputFile != null) {
                    deleteTempFile(outputFile);
                }
                if (outputFileNew != null) {
                    deleteTempFile(outputFileNew);
                }
            }
        }, 10000);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases every player instance whenever the screen loses the foreground.
        MxVideoPlayer.releaseAllVideos();
    }

    /**
     * Downloads the post media for sharing; the arguments are URL, post id and description.
     * doInBackground returns null on success or an error text. A "jpg" download is watermarked on
     * the worker thread by doReplace. onPostExecute either runs Mp4Composer for "mp4" and shares
     * when composing ends, or shares the image right away.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {
        String postId = "0";
        ProgressDialog progressDialog;
        String postDescription = "";
        private Context context;

        public DownloadTask(Context context) {
            this.context = context;

        }

        @Override
        protected String doInBackground(String... sUrl) {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                String downloadUrl = sUrl[0];
                // Only spaces are encoded: a path ending "my pic.jpg" becomes "my%20pic.jpg";
                // other reserved characters pass through unchanged.
                downloadUrl = downloadUrl.replace(" ", "%20");
                URL url = new URL(downloadUrl);
                postId = sUrl[1];
                postDescription = sUrl[2];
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

                context.getCacheDir();
                // The previous download is removed first because outputFile is static and shared
                // with DownloadPost, and only one raw file is kept.
                if (outputFile != null && outputFile.exists()) {
                    outputFile.delete();
                }


                // createTempFile puts random digits between the prefix and the suffix, for example
                // "prefix" + digits + ".mp4", in the public Downloads folder.
                outputFile = File.createTempFile("prefix", "." + fileExtension, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
                output = new FileOutputStream(outputFile);

                byte data[] = new byte[4096];
                long total = 0;
                int count;
                // read returns -1 only at end of stream; each pass writes exactly the count bytes
                // it got.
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
                // The exception text becomes the result, and onPostExecute logs it and dismisses
                // the dialog without sharing.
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
            // Runs after the finally block has closed the output, so doReplace decodes a complete
            // file.
            if (fileExtension.equals("jpg")) {
                doReplace(outputFile.getAbsolutePath());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // A non-null result means the download failed; nothing is composed or shared.
            if (s != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Log.e("Download ", s);
                return;
            }

            if (fileExtension.equals("mp4")) {
                try {
                    if (outputFileNew != null && outputFileNew.exists()) {
                        outputFileNew.delete();
                    }
                    // The watermarked video goes to a separate temp file so the raw download
                    // remains the composer's input.
                    outputFileNew = File.createTempFile("pre", "." + fileExtension, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));

                    // Places the app_logo_share bitmap at the top left of every frame; mute(false)
                    // keeps the audio track. Composing continues after onPostExecute returns, and
                    // the listener reports the end.
                    new Mp4Composer(outputFile.getPath(), outputFileNew.getPath())
                            .filter(new GlWatermarkFilterNew(BitmapFactory.decodeResource(context.getResources(),
                                    R.drawable.app_logo_share), GlWatermarkFilterNew.Position.LEFT_TOP, PostDetailActivityNew.this))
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
                                    Log.e("Mp4Composser", "onCompleted()\n\n " + outputFileNew.getAbsolutePath());

                                    Log.e("OUTPUT FILE : ", outputFile.getAbsolutePath() + "\n ");
                                    // If the messaging package is not installed, the dialog is
                                    // already gone and nothing else happens.
                                    if (whatsappInstalledOrNot("com.whatsapp")) {
                                        try {
                                            Log.e("OUTPUT FILE : ", outputFile.getAbsolutePath() + "\n ");
                                            Intent waIntent = new Intent(Intent.ACTION_SEND);
                                            waIntent.setType("image/*");
                                            // The read grant lets the receiving app open the
                                            // FileProvider content URI built with this app's
                                            // provider authority.
                                            waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            waIntent.setPackage("com.whatsapp");

                                            Uri mUri = null;
                                            if (fileExtension.equals("jpg")) {
                                                mUri = FileProvider.getUriForFile(PostDetailActivityNew.this, "com.ralsaro.funindia.provider", outputFile);
                                            } else {
                                                mUri = FileProvider.getUriForFile(PostDetailActivityNew.this, "com.ralsaro.funindia.provider", outputFileNew);
                                            }
                                            waIntent.putExtra(Intent.EXTRA_STREAM, mUri);
                                            // Falls back to the raw post id when the EncryptID
                                            // reply has not arrived yet.
                                            if (encryptedId == null)
                                                encryptedId = postId;

                                            // The shared text is the post link carrying
                                            // encryptedId, then the get_our_app string and the
                                            // store link.
                                            waIntent.putExtra(Intent.EXTRA_TEXT, "https://www.share.example/posts?data=" + encryptedId + "\n\n" + context.getResources().getString(R.string.get_our_app) + "https://play.google.com/store/apps/details?id=com.ralsaro.funindia");
                                            context.startActivity(waIntent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Log.e("ERROR ", e.toString());
                                            Toast.makeText(context, "it may be you dont have whats app \n", Toast.LENGTH_LONG).show();
                                        }
                                    }

                                }

                                @Override
                                public void onFailed(Exception exception) {
                                    Log.e("Mp4Composser", "onFailed()" + exception.getMessage());
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onCanceled() {

                                }
                            })
                            .start();
                } catch (IOException e) {
                    // Reached when the output temp file cannot be created; the dialog is dismissed
                    // and nothing is shared.
                    e.printStackTrace();
                    Log.e("Mp4Composer ", "Exception " + e.getMessage());
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

            } else {
                // Image path: the watermarked JPEG was already written in doInBackground, so the
                // share intent is sent at once.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                Log.e("OUTPUT FILE : ", outputFile.getAbsolutePath() + "\n " + s);
                if (whatsappInstalledOrNot("com.whatsapp")) {
                    try {
                        Log.e("OUTPUT FILE : ", outputFile.getAbsolutePath() + "\n " + s);
                        Intent waIntent = new Intent(Intent.ACTION_SEND);
                        waIntent.setType("image/*");
                        waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        waIntent.setPackage("com.whatsapp");

                        Uri mUri = null;
                        if (fileExtension.equals("jpg")) {
                            mUri = FileProvider.getUriForFile(PostDetailActivityNew.this, "com.ralsaro.funindia.provider", outputFileNew);
                        } else {
                            mUri = FileProvider.getUriForFile(PostDetailActivityNew.this, "com.ralsaro.funindia.provider", outputFile);
                        }
                        waIntent.putExtra(Intent.EXTRA_STREAM, mUri);
                        if (encryptedId == null)
                            encryptedId = postId;

                        // Unlike the video share, the image share puts the HTML-rendered
                        // description before the post link.
                        waIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(postDescription) + "\n" + "https://www.share.example/posts?data=" + encryptedId + "\n\n" + context.getResources().getString(R.string.get_our_app) + "https://play.google.com/store/apps/details?id=com.ralsaro.funindia");
                        context.startActivity(waIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("ERROR ", e.toString());
                        Toast.makeText(context, "it may be you dont have whats app \n", Toast.LENGTH_LONG).show();
                    }
                }

            }
        }

        /**
         * Non-cancelable. It is dismissed in onPostExecute for images and failed downloads, or in
         * the composer's onCompleted / onFailed for videos.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Sends plain text (the first argument) followed by the get_our_app line and the store link to
     * the messaging package, and only if that package is installed. An ActivityNotFoundException
     * shows a toast instead.
     */
    void shareToWhatsApp(String fileName, String postId) {
        if (whatsappInstalledOrNot("com.whatsapp")) {
            Intent waIntent = new Intent(Intent.ACTION_SEND);
            waIntent.setType("text/plain");
            waIntent.setPackage("com.whatsapp");
            waIntent.putExtra(Intent.EXTRA_TEXT, fileName + "\n\n" + getResources().getString(R.string.get_our_app) + "https://play.google.com/store/apps/details?id=com.ralsaro.funindia");
            try {
                startActivity(waIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Log.e("ERROR ", e.toString());
                Toast.makeText(this, "it may be you dont have whats app \n", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shares a text post; the arguments are the description and the post id. The dialog is shown
     * in onPreExecute and dismissed in onPostExecute, around the shareToWhatsApp call.
     */
    public class ShareTextAsyntask extends AsyncTask<String, Void, Void> {
        String postId = "0";
        ProgressDialog progressDialog;

        @Override
        protected Void doInBackground(String... sUrl) {
            String fileName = sUrl[0];
            postId = sUrl[1];
            // shareToWhatsApp builds the intent from the description passed as the first argument.
            shareToWhatsApp(fileName, postId);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(PostDetailActivityNew.this);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Animate likes on each view when it occurs
     */


    public void animateHeart(ImageView holder) {
        // Scales from 0 to full size around the view's centre, pivot 0.5, while fading in from
        // transparent.
        final ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        prepareAnimation(scaleAnimation);
        final AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        prepareAnimation(alphaAnimation);

        // true makes both children share the set's interpolator; the 1000 ms duration is applied
        // to each child.
        AnimationSet animation = new AnimationSet(true);
        animation.addAnimation(alphaAnimation);
        animation.addAnimation(scaleAnimation);
        animation.setDuration(1000);
        // fillAfter keeps the end transform on the view once the set finishes.
        animation.setFillAfter(true);
        holder.startAnimation(animation);
        Log.e("Post adapter ", "In animation");

    }

    /**
     * Sets repeat count 1 in REVERSE mode on the given animation and returns it.
     */
    private Animation prepareAnimation(Animation animation) {
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        return animation;
    }

    /**
     * A null or already missing file is ignored, so repeated cleanup calls are harmless.
     */
    private void deleteTempFile(File file) {
        //Delete the temp file
        if (file != null && file.exists()) {
            file.delete();
            Log.e("Deleted ", "TempFile");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("On ", "Resume ");
        // Refreshes encryptedId each time the screen comes to the front; the share and copy-link
        // paths use postId until the reply sets it.
        encryptedId = EncryptID(postId, this);
    }

    /**
     * Requests the encoded id for a post. On status "1" it stores the URL-decoded id in
     * encryptedId, so "%2F" becomes "/". Any other status shows the server message as a toast, and
     * a failure is only logged.
     */
    public String EncryptID(String post_ID, Context context) {
        Log.e("In Call", "Method");
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        // Reset first so that a stale id from an earlier request is not used while this one is in
        // flight.
        encryptedId = null;
        apiInterface.callEncryptId(post_ID).enqueue(new Callback<ResponseLogin>() {
            @Override
            public void onResponse(Call<ResponseLogin> call, Response<ResponseLogin> response) {
                Log.e("Response add comment : ", "" + response.body());
                ResponseLogin responseLogin = response.body();
                if (responseLogin == null) {
                    return;
                }
                String status = responseLogin.getStatus();
                Log.e("status ", status);
                if (status.equals("1")) {
                    Log.e("id  ", "" + responseLogin.getId());
                    encryptedId = responseLogin.getId();
                    try {
                        encryptedId = URLDecoder.decode(encryptedId, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Log.e("encryptedID  ", "" + encryptedId);
                } else {
                    Toast.makeText(context, "" + responseLogin.getMessage(), Toast.LENGTH_SHORT).show();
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
     * Saves the post media under the FunIndia folder, named after the last URL segment. GIFs are
     * copied byte for byte, JPEGs are watermarked on the worker thread, and MP4s are watermarked
     * by Mp4Composer in onPostExecute. Each saved file is announced to the media scanner.
     */
    private class DownloadPost extends AsyncTask<String, Integer, String> {
        String downloadUrl = "";
        ProgressDialog progressDialog;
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
                downloadUrl = sUrl[0];
                downloadUrl = downloadUrl.replace(" ", "%20");

                URL url = new URL(downloadUrl);
                String postId = sUrl[1];
                String postDes = sUrl[2];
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
                input = connection.getInputStream();

                // The file name is the text after the last slash, so "posts/abc.gif" gives
                // "abc.gif"; a URL with no slash keeps the whole string.
                String fileName = sUrl[0].substring(sUrl[0].lastIndexOf("/") + 1);
                Log.e("File name : ", "" + fileName);

                // The old raw download is removed first, since outputFile is the single static
                // slot for it.
                if (outputFile != null && outputFile.exists()) {
                    outputFile.delete();
                }

                // The URL's file name is the suffix, so the temp file is "prefix" + random digits
                // + "abc.gif" and keeps the original extension.
                outputFile = File.createTempFile("prefix", fileName, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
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
            // The extension is the text after the last dot of the temp path; for
            // "prefix123abc.gif" it is "gif". The check ignores case, so "GIF" matches too.
            String extension = outputFile.getAbsolutePath().substring(outputFile.getAbsolutePath().lastIndexOf(".") + 1);
            Log.e("EXENSION ", "" + extension);
            if (extension.equalsIgnoreCase("gif")) {
                Log.e("This ", "Is GIF ");
                // GIFs are copied untouched so the animation survives; decoding them into a Bitmap
                // would keep only one frame.
                downloadGIF(outputFile.getAbsolutePath(), downloadUrl);
            } else {
                // Only "jpg" downloads are watermarked here; "mp4" downloads are left for
                // onPostExecute.
                if (fileExtension.equals("jpg")) {
                    doReplacePost(outputFile.getAbsolutePath(), downloadUrl);
                }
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
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (s != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Log.e("Download ", s);
                return;
            }

            if (fileExtension.equals("mp4")) {

                String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
                // The FunIndia folder sits at the root of external storage and is created on first
                // use.
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/FunIndia/";
                File direct = new File(path);

                if (!direct.exists()) {
                    direct.mkdirs();
                }

                outputPostFile = new File(path + fileName);

                // An existing file with the same name is replaced, so downloading a post twice
                // keeps one copy.
                if (outputPostFile.exists()) {
                    outputPostFile.delete();
                }
                try {
                    outputPostFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The raw download is the input and the FunIndia file the output, with the app
                // logo at the top left and the sound kept.
                new Mp4Composer(outputFile.getPath(), outputPostFile.getPath())
                        .filter(new GlWatermarkFilterNew(BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.app_logo_share), GlWatermarkFilterNew.Position.LEFT_TOP, context))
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
                                Log.e("Mp4Composser", "onCompleted()\n\n " + outputPostFile.getAbsolutePath());
                                // Once composing succeeds, the raw temp file is deleted; only the
                                // watermarked copy stays.
                                if (outputFile != null && outputFile.exists()) {
                                    outputFile.delete();
                                }
                                // The scan broadcast makes the saved video show up in gallery apps
                                // without waiting for a rescan.
                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outputPostFile)));
                            }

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

                            @Override
                            public void onCanceled() {

                            }
                        })
                        .start();


            } else {
                // Images and GIFs were already saved in doInBackground, so only the toast and the
                // raw temp cleanup are left.
                Toast.makeText(context, "" + context.getResources().getString(R.string.download_complte), Toast.LENGTH_SHORT).show();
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
     * Decodes the downloaded image and writes a merged JPEG to a fresh temp file in Downloads
     * (outputFileNew). The merged bitmap is also inserted into MediaStore with title "Screen". If
     * decoding returns null, only a log entry is made and no file is written.
     */
    private void doReplace(String bitmapUrl) {
        try {
            Bitmap bmpDefault = null;

            bmpDefault = BitmapFactory.decodeFile(bitmapUrl, new BitmapFactory.Options());
            if (bmpDefault == null) {
                Log.e("POSTAAPTER : ", "Bitmap NULL");

            } else {
                try {
                    // outputFileNew is a single static slot, so its previous file is deleted
                    // before it is reused.
                    if (outputFileNew != null && outputFileNew.exists()) {
                        outputFileNew.delete();
                    }

                    outputFileNew = File.createTempFile("prefix", ".jpg", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
                    FileOutputStream fileOutputStream = new FileOutputStream(outputFileNew);
                    // The same app_logo_share resource is decoded twice and passed as the first
                    // and third arguments of Constant.mergeBitmap, with the post bitmap in the
                    // middle.
                    Bitmap defLogo = BitmapFactory.decodeResource(getResources(), R.drawable.app_logo_share);
                    Bitmap defmusic = BitmapFactory.decodeResource(getResources(), R.drawable.app_logo_share);
                    Bitmap bmpFinal = Constant.mergeBitmap(defLogo, bmpDefault, defmusic, this);
                    // Quality 100 gives the least compression loss; flush and close run before the
                    // file is shared.
                    bmpFinal.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    MediaStore.Images.Media.insertImage(getContentResolver(), bmpFinal, "Screen", "screen");

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Log.e(" _BITMAP ", "" + e.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("_BITMAP ", "" + e.getMessage());
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("BITMAP ", "" + e.getMessage());

        }


    }

    /**
     * Works like doReplace, but writes the merged JPEG to the FunIndia folder under the URL's file
     * name. MediaStore gets that name as title and description, and a scan broadcast follows.
     */
    private void doReplacePost(String of, String downUrl) {
        try {
            Bitmap bmpDefault = null;

            bmpDefault = BitmapFactory.decodeFile(of, new BitmapFactory.Options());
            if (bmpDefault == null) {
                Log.e("POSTAAPTER : ", "Bitmap NULL");

            } else {
                try {
                    // The name after the last slash of the download URL, so "posts/abc.jpg" is
                    // saved as "abc.jpg".
                    String fileName = downUrl.substring(downUrl.lastIndexOf("/") + 1);
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/FunIndia/";
                    File direct = new File(path);

                    if (!direct.exists()) {
                        direct.mkdirs();
                    }

                    outputPostFile = new File(path + fileName);

                    if (outputPostFile.exists()) {
                        outputPostFile.delete();
                    }
                    // The file is created empty first; the stream below then fills it.
                    outputPostFile.createNewFile();

                    FileOutputStream fileOutputStream = new FileOutputStream(outputPostFile);
                    Bitmap defLogo = BitmapFactory.decodeResource(getResources(), R.drawable.app_logo_share);
                    Bitmap defmusic = BitmapFactory.decodeResource(getResources(), R.drawable.app_logo_share);
                    Bitmap bmpFinal = Constant.mergeBitmap(defLogo, bmpDefault, defmusic, this);
                    bmpFinal.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    MediaStore.Images.Media.insertImage(getContentResolver(), bmpFinal, fileName, fileName);
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outputPostFile)));

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Log.e(" _BITMAP ", "" + e.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("_BITMAP ", "" + e.getMessage());
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("BITMAP ", "" + e.getMessage());

        }


    }

    /**
     * Copies the raw download byte for byte into the FunIndia folder under the URL's file name,
     * then asks the media scanner to index it. An IOException at any step prints an error and
     * leaves any partly written file in place.
     */
    private void downloadGIF(String of, String imgUrl) {
        try {
            String fileName = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);
            Log.e("File name imgUrl", imgUrl);
            Log.e("File name ", fileName);
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/FunIndia/";
            File direct = new File(path);

            if (!direct.exists()) {
                direct.mkdirs();
            }

            outputPostFile = new File(path + fileName);

            if (outputPostFile.exists()) {
                outputPostFile.delete();
            }
            outputPostFile.createNewFile();
            // Reads the temp file through the content resolver using its file URI.
            InputStream in = getContentResolver().openInputStream(Uri.fromFile(outputFile));
            FileOutputStream out = new FileOutputStream(outputPostFile);

            byte[] buffer = new byte[1024];
            int read;

            // to read from soure file and write file to destination.
            while ((read = in.read(buffer)) > 0) {

                out.write(buffer, 0, read);
            }

            // closing the streams
            out.close();
            in.close();

            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outputPostFile)));

        } catch (IOException e) {
            System.out.println("error in creating a file");
            e.printStackTrace();
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is not installed, which is
     * turned into false.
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
     * Returns true only when the permission is granted to this app right now.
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
     * Shows the system prompt for the whole array; the result comes back under
     * VERIFY_PERMISSIONS_REQUEST.
     */
    public void verifyPermissions(String[] permissions) {
        Log.d("Post adapter ", "verifyPermissions: verifying permissions.");

        ActivityCompat.requestPermissions(
                PostDetailActivityNew.this,
                permissions,
                VERIFY_PERMISSIONS_REQUEST
        );
    }


    /**
     * Stops at the first permission that is missing; an empty array returns true.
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
     * Requests a banner, then resizes the scroll view around it. On failure the banner is hidden
     * and the scroll view's bottom margin is set to 0. On load the banner is shown and a layout
     * listener sets that margin to the banner's height.
     */
    private void loadBanner() {
        AdRequest adRequest =
                new AdRequest.Builder()
                        .build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(int i) {

                mAdView.setVisibility(View.GONE);
                Log.e("Failed ", "To load" + i);
                // Both the banner listener and the comment-bar listener in onCreate write this
                // same bottom margin, so the one that runs last decides it.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                        scrollView.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                scrollView.setLayoutParams(layoutParams);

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
                mAdView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // gets called after layout has been done but before display
                                // we can get the height then
                                int height = mAdView.getHeight();//height is ready

                                // Height is 0 until the banner has been laid out, so the margin is
                                // only set once there is a real size.
                                if (height > 0) {
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                                            scrollView.getLayoutParams();
                                    layoutParams.setMargins(0, 0, 0, height);
                                    scrollView.setLayoutParams(layoutParams);
                                }
                            }
                        });

            }

            @Override
            public void onAdClicked() {

            }
        });
    }

    /**
     * Posts a comment for the signed-in user. On status "1" it shows the server message, reloads
     * the list through getCommentList and clears the input box. Any other status shows the message
     * and keeps the typed text. A failure only dismisses the dialog.
     */
    private void sendComment(String comment) {
        pDialog = new ProgressDialog(PostDetailActivityNew.this);
        pDialog.setMessage("Loading..");
        pDialog.setCancelable(false);
        pDialog.show();

        Log.e("In Call", "Method");

        // Each single quote gets a backslash in front: it's becomes it\'s.
        String newComment = comment.replace("'", "\\'");
        apiInterface = APIClient.getClient().create(APIInterface.class);

        // The arguments are the post id, the signed-in user id from preferences, and the escaped
        // text.
        apiInterface.callAddCommentMethod(postId, preferenceHelper.getUserId(), newComment).enqueue(new Callback<ResponseAddComment>() {
            @Override
            public void onResponse(Call<ResponseAddComment> call, Response<ResponseAddComment> response) {
                Log.e("Response add comment : ", "" + response.body());
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                ResponseAddComment responseComment = response.body();
                if (responseComment == null) {
                    return;
                }
                String status = responseComment.getStatus();
                Log.d("status ", status);
                if (status.equals("1")) {
                    Toast.makeText(PostDetailActivityNew.this, "" + responseComment.getMessage(), Toast.LENGTH_SHORT).show();
                    getCommentList(postId);
                    commentEdit.setText("");
                } else {
                    Toast.makeText(PostDetailActivityNew.this, "" + responseComment.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseAddComment> call, Throwable t) {
                Log.e("ApiCall Failure: ", t.getMessage());
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        });
    }

    /**
     * likeEnabled is cleared for the duration of the request and restored when the request ends,
     * whether it succeeds or fails. The double-tap paths do not check it.
     */
    private void callLikeUnlikeApi(String post_id, final String likestatus) {
        likeEnabled = false;
        Log.e("Calling ", "Like unlike");
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        apiInterface.callLikeUnlikeMethod(post_id, PreferenceHelper.getInstance(this).getUserId(), likestatus).enqueue(new Callback<ResponseUploadContent>() {
            @Override
            public void onResponse(Call<ResponseUploadContent> call, Response<ResponseUploadContent> response) {
                // A null body restores likeEnabled so the like controls work again.
                ResponseUploadContent likeResponse = response.body();
                if (likeResponse == null) {
                    likeEnabled = true;
                    return;
                }
                if (likeResponse.getStatus().equals("1")) {
                    // The count shown comes from the server reply, not from adding or subtracting
                    // locally.
                    totalLike = likeResponse.getTotalLike();
                    totalLikeText.setText(totalLike);
                    // likeStatus changes only on success, and the double-tap handlers read it to
                    // decide whether to send a like.
                    likeStatus = likestatus;
                    likeEnabled = true;
                    if (likeStatus.equals("1")) {
                        shineLikeButton.setChecked(true);
                    } else
                        shineLikeButton.setChecked(false);

                } else {
                    likeEnabled = true;
                    Log.e("Status ", "" + likeResponse.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseUploadContent> call, Throwable t) {
                Log.e("Response like: ", t.getMessage());
                likeEnabled = true;
            }
        });
    }


    /**
     * Sends the post-detail request for this post with the signed-in user id; the reply is only
     * logged.
     */
    private void callPostViewApi(String post_id) {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        String userId = PreferenceHelper.getInstance(this).getUserId();
        // A missing user id is sent as an empty string rather than null.
        if(userId == null){
            userId = "";
        }

        apiInterface.callPostDetailMethod(userId, post_id).enqueue(new Callback<ResponsePostDetails>() {
            @Override
            public void onResponse(Call<ResponsePostDetails> call, Response<ResponsePostDetails> response) {
                Log.e("Response like : ", new Gson().toJson(response.body()));
                ResponsePostDetails responsePostDetails = response.body();
                if (responsePostDetails == null) {
                    return;
                }
                if (responsePostDetails.getStatus().equals("1")) {
                    Log.e("Status ", "" + "Liked " + responsePostDetails.getMsg());
                } else {
                    Log.e("Status ", "" + responsePostDetails.getMsg());
                }
            }

            @Override
            public void onFailure(Call<ResponsePostDetails> call, Throwable t) {
                Log.e("Response like: ", t.getMessage());
            }
        });
    }

    /**
     * Records a share on the server; on status "1" the share counter shows the server's new total.
     */
    private void callShareWAPostApi(String post_id) {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);

        apiInterface.callWASharePostMethod(PreferenceHelper.getInstance(this).getUserId(), post_id).enqueue(new Callback<ResponseWASharePost>() {
            @Override
            public void onResponse(Call<ResponseWASharePost> call, Response<ResponseWASharePost> response) {
                Log.e("Response post share : ", new Gson().toJson(response.body()));
                ResponseWASharePost responseComment = response.body();
                if (responseComment == null) {
                    return;
                }
                if (responseComment.getStatus().equals("1")) {
                    totalShareText.setText(responseComment.getTotal_share());
                } else {
                    Log.e("Status ", "" + responseComment.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseWASharePost> call, Throwable t) {
                Log.e("Response like: ", t.getMessage());
            }
        });
    }

    /**
     * Deletes the post as the signed-in user from preferences. On status "1" it shows the server
     * message and closes the screen; otherwise the message is only logged.
     */
    private void callDeletePostApi(String userId, String posId) {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);

        apiInterface.callDeletePostMethod(PreferenceHelper.getInstance(this).getUserId(), posId).enqueue(new Callback<ResponseWASharePost>() {
            @Override
            public void onResponse(Call<ResponseWASharePost> call, Response<ResponseWASharePost> response) {
                Log.e("Response post delete : ", new Gson().toJson(response.body()));
                ResponseWASharePost responseComment = response.body();
                if (responseComment == null) {
                    return;
                }
                if (responseComment.getStatus().equals("1")) {
                    Toast.makeText(PostDetailActivityNew.this, "" + responseComment.getMessage(), Toast.LENGTH_SHORT).show();
                    finish();

                } else {
                    Log.e("Status ", "" + responseComment.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseWASharePost> call, Throwable t) {
                Log.e("Response like: ", t.getMessage());
            }
        });
    }

    /**
     * Reports the post with the given text as the signed-in user; a success shows the server
     * message as a toast.
     */
    private void callReportPostApi(String userId, String posId, String msg) {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        PreferenceHelper.getInstance(this);

        apiInterface.callReportPostMethod(PreferenceHelper.getInstance(this).getUserId(), posId, msg).enqueue(new Callback<ResponseWASharePost>() {
            @Override
            public void onResponse(Call<ResponseWASharePost> call, Response<ResponseWASharePost> response) {
                Log.e("Response post delete : ", new Gson().toJson(response.body()));
                ResponseWASharePost responseComment = response.body();
                if (responseComment == null) {
                    return;
                }
                if (responseComment.getStatus().equals("1")) {
                    Toast.makeText(PostDetailActivityNew.this, "" + responseComment.getMessage(), Toast.LENGTH_SHORT).show();

                } else {
                    Log.e("Status ", "" + responseComment.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseWASharePost> call, Throwable t) {
                Log.e("Response like: ", t.getMessage());
            }
        });
    }

    /**
     * Confirmation dialog with the given image, text and button labels. Yes closes it and sends
     * the follow toggle for id; No or an outside tap just closes it.
     */
    public void showDialog(String thumImagePath,String description, String btnYes, String btnNo, String id) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_dialog_unblock);

        ImageView iv_thum = dialog.findViewById(R.id.imageView1);
        // The thumbnail path gets the same media base prefix as the post and profile images.
        Glide.with(this).load("http://media.example/" + thumImagePath).into(iv_thum);

        TextView txt_colmn = dialog.findViewById(R.id.txt_msg);
        txt_colmn.setText(description);
        TextView btn_yes = dialog.findViewById(R.id.btn_yes);
        btn_yes.setText(btnYes);
        TextView btn_no = dialog.findViewById(R.id.btn_no);
        btn_no.setText(btnNo);
        btn_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callFollowingListApi(id);

            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.show();

    }

    /**
     * Options dialog for the post: delete, copy link and report. Delete is shown only when
     * deleteStatus is "1", and the null check means a missing extra hides it.
     */
    public void showOptionsDialog(String userId, String postId) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_dialog_options);
        TextView tv_delete = dialog.findViewById(R.id.tv_delete);
        TextView tv_copylink = dialog.findViewById(R.id.tv_copylink);
        TextView tv_report = dialog.findViewById(R.id.tv_report);

        if (deleteStatus != null && deleteStatus.equals("1")) {
            tv_delete.setVisibility(View.VISIBLE);
        } else {
            tv_delete.setVisibility(View.GONE);
        }

        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                callDeletePostApi(userId, postId);
            }
        });
        tv_copylink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Uses the raw post id when no encrypted id has arrived yet.
                if (encryptedId == null)
                    encryptedId = postId;

                // The copied link is the post link base with encryptedId appended; it is stored as
                // plain text labelled "post link".
                String copyText = "https://www.share.example/posts?data=" + encryptedId;
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("post link", copyText);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(PostDetailActivityNew.this, "" + getResources().getString(R.string.link_copy), Toast.LENGTH_SHORT).show();

            }
        });
        tv_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                showReportDialog(userId, postId);

            }
        });
        dialog.show();
    }

    /**
     * Report dialog. Tapping the spam row reports with that row's label. The submit card stays
     * hidden until the text box has at least one character. Submit rejects input that is blank
     * after trimming.
     */
    public void showReportDialog(String userId, String postId) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_dialog_report);
        TextView tv_spam = dialog.findViewById(R.id.tv_spam);
        TextView tv_submit = dialog.findViewById(R.id.tv_submit);
        EditText edt_comment = dialog.findViewById(R.id.edt_comment);
        CardView cardView = dialog.findViewById(R.id.cv_main);

        cardView.setVisibility(View.GONE);


        edt_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The card shows for any length above zero, including spaces only; such input is
                // then rejected by the trimmed check on submit.
                if (charSequence.length() == 0)
                    cardView.setVisibility(View.GONE);
                else
                    cardView.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        tv_spam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Single quotes get a backslash in front, the same way sendComment escapes
                // comments.
                String report = tv_spam.getText().toString().replace("'","\\'");
                callReportPostApi(userId, postId, report);

            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edt_comment.getText().toString().trim().length() == 0) {
                    Toast.makeText(PostDetailActivityNew.this, "" + getResources().getString(R.string.error_report), Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    // The untrimmed text is sent, so leading and trailing spaces reach the server.
                    String report_msg = edt_comment.getText().toString().replace("'","\\'");
                    callReportPostApi(userId, postId, report_msg);
                }


            }
        });
        dialog.show();
    }


}
