/*
 * Shows a single post (video, image or text) from the values passed in the starting intent, and
 * lets the user like, follow, comment, share, download, report, copy a link or delete it. The
 * server is reached through Retrofit calls that post results back to the views: the comment list
 * and a view hit load on creation, and each other call starts from a button or dialog. Share and
 * download run AsyncTasks that fetch the media into temp files held in static fields, add the app
 * logo to images through Constant.mergeBitmap or to videos through Mp4Composer, then hand the
 * result to the com.whatsapp package or to the media scanner. The fields fileExtension,
 * encryptedId, likeAllowed and likeStatus are shared between the listeners, the tasks and the
 * callbacks, so fileExtension must be set before a task starts. Temp files are deleted ten seconds
 * after the activity is destroyed.
 */
package com.ralsaro.funindia.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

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
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostDetailActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code passed to ActivityCompat.requestPermissions in verifyPermissions when storage
     * permissions are missing for download or share.
     */
    static private final int VERIFY_PERMISSIONS_REQUEST = 1;
    /**
     * Replaced with a new CommentAdapter each time getCommentList receives a non-empty list; being
     * static, it outlives this activity instance.
     */
    private static RecyclerView.Adapter adapter;
    public static ImageView waImageView;
    /**
     * Raw file fetched by DownloadTask or DownloadPost into the public Downloads folder. It is
     * static, so every instance of this activity shares it; each new download deletes the file it
     * still points to before creating a fresh temp file.
     */
    public static File outputFile;
    /**
     * Logo-stamped copy made for sharing, by doReplace for images or by Mp4Composer for videos;
     * like outputFile, it is static, replaced per share, and deleted by onDestroy's delayed
     * runnable.
     */
    public static File outputFileNew;
    public static MediaPlayer mediaPlayer;
    /**
     * Final saved file in the FunIndia folder under external storage, written by doReplacePost,
     * downloadGIF or DownloadPost's video branch; unlike the two temp files, onDestroy leaves it
     * in place.
     */
    public static File outputPostFile;
    TextView userNameText, descriptionText, tagText, bioText, backLabelText, timeText, viewText, titleText;
    TextView postText, totalLikeText, totalShareText, totalCommentText;
    ImageView backArrowImage, commentImage, sendImage, optionsImage;
    ProgressBar loaderProgressBar;
    ImageView videoPlayButton, muteImage, postImage, likeCenterImage, profileImage, whatsAppImage, downloadImage;
    ShineButton likeToggleButton;
    LinearLayout followLayout, unfollowLayout, commentLayout, whatsAppLayout, repostLayout, mainLayout, likeLayout, downloadLayout;
    SparkButton heartButton;
    String videoUrl;
    VideoView videoView;
    MediaController mediaController;
    /**
     * Colour picked once per activity from the androidcolors array and used for the tag text.
     */
    int randomColor;
    int[] colorPalette;
    String bio = "";
    String profileImageUrl = "";
    String postImagePath = "";
    String description = "";
    String createTime = "";
    String totalLike = "";
    String totalComments = "";
    String likeStatus = "";
    String userName = "";
    String tagName = "";
    String postId = "";
    String fileType = "";
    String viewCount = "";
    String followStatus = "";
    String shareStatus = "";
    String commentStatus = "";
    String userId = "";
    String tagId = "";
    String totalShare = "";
    String downloadStatus = "";
    NestedScrollView scrollView;
    MyFontEditText commentInput;
    /**
     * Either "jpg" or "mp4". It is set in onCreate from the file type and set again just before
     * each download or share task, because the tasks read it in doInBackground and in
     * onPostExecute to choose the image or video branch.
     */
    String fileExtension = "jpg";
    CardView commentCard;
    /**
     * Shared by the postText, postImage and videoView click listeners, so a first tap on one and a
     * second tap on another within 500 ms also counts as a double tap.
     */
    boolean doubleTapPending = false;
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Comes from the isShowFollow extra and defaults to false; when false, the follow and unfollow
     * layouts keep whatever visibility the layout file gives them.
     */
    boolean showFollow;
    /**
     * Guard against overlapping like requests: callLikeUnlikeApi clears it at the start and every
     * outcome of that request (null body, any status, failure) sets it back to true.
     */
    boolean likeAllowed = true;
    /**
     * Link id filled in by the EncryptID callback; copy link and the share tasks fall back to the
     * raw postId while it is still null.
     */
    String encryptedId = null;
    /**
     * Only the value "1" reveals the delete option in showOptionsDialog; a missing extra leaves it
     * null, which is checked there.
     */
    String deleteStatus;
    RecyclerView commentRecycler;
    /**
     * After a successful comment load this field points at the list returned by the server, which
     * may be null; getCommentList null-checks it before clearing.
     */
    private List<CommentDetail> commentDetailArrayList = new ArrayList<>();
    private RecyclerView.LayoutManager layoutManager;
    private APIInterface apiInterface;
    private ProgressDialog pDialog;
    PreferenceHelper preferenceHelper;
    private AdView mAdView;
    /**
     * Builds the screen in a fixed order: read extras, start the comment and view-count requests,
     * bind views, fill text, pick the media branch by file type, then set follow, like and icon
     * states and attach tap handlers.
     */
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail_video);
        preferenceHelper = PreferenceHelper.getInstance(this);

        colorPalette = getResources().getIntArray(R.array.androidcolors);
        // Picks a uniformly random palette entry: with a palette of 8 colours, nextInt(8) returns
        // 0 to 7, each index equally likely.
        randomColor = colorPalette[new Random().nextInt(colorPalette.length)];

        mAdView = findViewById(R.id.adView);
        MobileAds.initialize(this, getString(R.string.app_id));


        getIntent().getStringExtra("NAME");
        // Extras are read with their keys exactly as spelled, including the trailing "=" in
        // POSTID=, FILETYPE= and POSTVIEW= and the mixed case in TOTAl_SHARE, so the sender must
        // use the same keys. Several of these strings are later compared with equals, so onCreate
        // expects FILETYPE=, LIKE_STATUS, SHARE_STATUS, COMMENT_STATUS, DOWNLOAD_STATUS, and
        // FOLLOW_STATUS when isShowFollow is true, to be present.
        profileImageUrl = getIntent().getStringExtra("PROFILEiMAGE");
        postImagePath = getIntent().getStringExtra("POSTiMAGEpATH");
        description = getIntent().getStringExtra("IMG_DETAIL");
        createTime = getIntent().getStringExtra("CREATE_TIME");
        totalLike = getIntent().getStringExtra("TOTAL_LIKE");
        totalComments = getIntent().getStringExtra("TOTAL_COMMENTS");
        likeStatus = getIntent().getStringExtra("LIKE_STATUS");
        userName = getIntent().getStringExtra("USERNAME");
        tagName = getIntent().getStringExtra("TAG_NAME");
        postId = getIntent().getStringExtra("POSTID=");
        fileType = getIntent().getStringExtra("FILETYPE=");
        followStatus = getIntent().getStringExtra("FOLLOW_STATUS");
        shareStatus = getIntent().getStringExtra("SHARE_STATUS");
        commentStatus = getIntent().getStringExtra("COMMENT_STATUS");
        userId = getIntent().getStringExtra("USERID");
        tagId = getIntent().getStringExtra("TAG_ID");
        downloadStatus = getIntent().getStringExtra("DOWNLOAD_STATUS");
        viewCount = getIntent().getStringExtra("POSTVIEW=");
        showFollow = getIntent().getBooleanExtra("isShowFollow", false);
        totalShare = getIntent().getStringExtra("TOTAl_SHARE");
        deleteStatus = getIntent().getStringExtra("DELETE_STATUS");

        // Both requests are asynchronous and only start with a connection; offline, the screen
        // shows just the values from the extras, with no comments loaded and no view recorded.
        if (Constant.isNetworkConnected(this)) {
            getCommentList(postId);
            callPostViewApi(postId);
        }
        Log.e("FILE TYPE ", "_" + fileType);
        heartButton = findViewById(R.id.facebook_button);

        commentRecycler = findViewById(R.id.recyclerView);
        // Fixed size lets the RecyclerView skip re-measuring itself when comment rows change; its
        // height is still governed by the surrounding NestedScrollView.
        commentRecycler.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(PostDetailActivity.this);
        commentRecycler.setLayoutManager(layoutManager);

        userNameText = findViewById(R.id.tvName);
        userNameText.setText(userName);
        bioText = findViewById(R.id.tvBio);
        descriptionText = findViewById(R.id.tvDes);
        tagText = findViewById(R.id.tvTag);
        RadioButton likeImageButton = findViewById(R.id.rbLike);
        postImage = findViewById(R.id.post_image);
        commentImage = findViewById(R.id.ivComment);
        profileImage = findViewById(R.id.profile_photo);
        backLabelText = findViewById(R.id.tvBackLabel);
        videoView = findViewById(R.id.videoView1);
        loaderProgressBar = findViewById(R.id.lyt_image_loader_progress_bar);
        muteImage = findViewById(R.id.ivMute);
        videoPlayButton = findViewById(R.id.video_play_img_btn);
        postText = findViewById(R.id.tvpost);
        followLayout = findViewById(R.id.ll_follow);
        unfollowLayout = findViewById(R.id.ll_unfollow);
        likeToggleButton = findViewById(R.id.sLike);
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
        viewText = findViewById(R.id.tv_view);
        titleText = findViewById(R.id.tvTitle);
        downloadImage = findViewById(R.id.ivDownload);
        downloadLayout = findViewById(R.id.llDownload);


        downloadLayout.setOnClickListener(this);
        commentCard = findViewById(R.id.cv_comment);
        sendImage = findViewById(R.id.ivSend);
        commentInput = findViewById(R.id.etCOmment);


        // Keeps a bottom margin on the scroll view equal to the comment card's height so the last
        // content is not hidden under the card. The listener is never removed and re-runs on every
        // layout pass; it sets the margin only when it differs, since setting it requests another
        // pass. The ad listener in loadBanner writes the same margin, so whichever runs last
        // decides it.
        commentCard.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Get the height of the commentCard
                int commentCardHeight = commentCard.getHeight();

                if (commentCardHeight > 0 && ((RelativeLayout.LayoutParams) scrollView.getLayoutParams()).bottomMargin != commentCardHeight) {
                    // Update the layout params of the ScrollView to set the margin bottom
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, commentCardHeight);
                    scrollView.setLayoutParams(layoutParams);
                }
            }
        });


        sendImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A comment of only spaces counts as empty because of trim, so "   " shows the
                // enter_comment toast and nothing is sent.
                if (commentInput.getText().toString().trim().isEmpty()) {
                    Toast.makeText(PostDetailActivity.this, "" + getResources().getString(R.string.enter_comment), Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // getCurrentFocus returns null when no view has focus; the resulting
                        // exception is caught so the comment is still sent even when the keyboard
                        // cannot be hidden.
                        imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String comment = commentInput.getText().toString().trim();
                    // Each single quote gets a backslash before it, so the text it's fine is sent
                    // as it\'s fine; the report dialog escapes the same way.
                    String newcomment = comment.replace("'","\\'");
                    sendComment(newcomment);
                }
            }
        });
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button state is flipped first and the request is chosen from the new state,
                // so tapping an unliked post checks the button and sends "1", tapping a liked one
                // unchecks it and sends "0".
                likeToggleButton.setChecked(!likeToggleButton.isChecked());

                if (likeToggleButton.isChecked()) {
                    likeToggleButton.showAnim();
                }
                if (likeToggleButton.isChecked()) {
                    // When a like request is still in flight the toggle has already changed
                    // visually but no request is sent; callLikeUnlikeApi resets the button to the
                    // server's answer for the earlier request.
                    if (!likeAllowed) return;
                    callLikeUnlikeApi(postId, "1");
                } else {
                    if (!likeAllowed) return;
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
        backLabelText.setText("Post");
        // An empty bio falls back to the lovefunindia string resource.
        if (bio.equals("")) {
            bioText.setText(getResources().getString(R.string.lovefunindia));
        } else {
            bioText.setText(bio);
        }
        //SET DETAILS

        descriptionText.setText(description);
        tagText.setText("# " + tagName);
        totalLikeText.setText(totalLike);
        tagText.setTextColor(randomColor);
        totalShareText.setText(totalShare);
        totalCommentText.setText(totalComments);


        Calendar calendar = Calendar.getInstance();
        // The creation time is expected as year-month-day hours:minutes:seconds; the English
        // locale keeps parsing independent of the device language.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

        try {
            // On a ParseException the calendar keeps its current-time value, so the label shows
            // the age of "now" instead of the post's age.
            Date confromtedDate = sdf1.parse(createTime);
            calendar.setTime(confromtedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        TimeAgo timeAgo = new TimeAgo(this);
        // The bullet character is prefixed so the age reads as a separator after the view count in
        // the header row.
        timeText.setText("\u2022 " + timeAgo.timeAgoLetter(calendar.getTime()));

        viewText.setText("" + viewCount);
        descriptionText.setClickable(true);
        descriptionText.setMovementMethod(LinkMovementMethod.getInstance());
        // Three cases by file type: "video" builds the stream URL and shows the VideoView, "image"
        // hides the play and mute controls, and any other value is shown as a text post in
        // postText with the media views and description hidden. Descriptions go through
        // Html.fromHtml, so markup in them is rendered, and LinkMovementMethod above makes its
        // links tappable.
        if (fileType.equals("video")) {
            postText.setVisibility(View.GONE);
            videoUrl = "http://media.example/" + postImagePath;
            descriptionText.setText(description);
            videoView.setVisibility(View.VISIBLE);
            descriptionText.setText(Html.fromHtml(description));
            fileExtension = "mp4";
        } else if (fileType.equals("image")) {
            postText.setVisibility(View.GONE);
            videoPlayButton.setVisibility(View.GONE);
            muteImage.setVisibility(View.GONE);
            descriptionText.setText(Html.fromHtml(description));
            fileExtension = "jpg";
        } else {
            videoView.setVisibility(View.GONE);
            postImage.setVisibility(View.GONE);
            postText.setVisibility(View.VISIBLE);
            videoPlayButton.setVisibility(View.GONE);
            muteImage.setVisibility(View.GONE);
            descriptionText.setVisibility(View.GONE);
            postText.setText(Html.fromHtml(description));
        }
        // A non-empty path is loaded through Glide after the media host prefix; null or empty
        // shows the bundled ic_profile drawable.
        if (profileImageUrl != null && !profileImageUrl.equals("")) {
            Glide.with(this).load("http://media.example/" + profileImageUrl).into(profileImage);
        } else {
            profileImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile));
        }
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PostDetailActivity.this, ViewProfileActivity.class);
                intent.putExtra("VIEW_ID", userId);
                startActivity(intent);

            }
        });
        // The header row opens the same profile screen as the avatar, passing the post author's id
        // as VIEW_ID.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PostDetailActivity.this, ViewProfileActivity.class);
                intent.putExtra("VIEW_ID", userId);
                startActivity(intent);

            }
        });
        // Image and video posts start with the loader visible; the video branch below hides it
        // again at once, and the Glide listener hides it for images.
        if (!fileType.equals("text")) {
            loaderProgressBar.setVisibility(View.VISIBLE);
            videoPlayButton.setVisibility(View.GONE);
        }
        if (fileType.equals("video")) {
            Log.e("In ", "file_type.equals(video)!!");
            loaderProgressBar.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);
            videoView.setMediaController(mediaController);
            videoView.setVideoPath(videoUrl);
            // The parameter named mediaPlayer shadows the static field of the same name; only the
            // player passed in is configured, with crop-to-fill scaling, looping, and no screen-on
            // hold.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mediaPlayer) {
                    Log.e("In ", "onPrepared!!");
                    mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                    mediaPlayer.setLooping(true);
                    mediaPlayer.setScreenOnWhilePlaying(false);
                }
            });
            videoView.start();

        } else {
            // Runs for image and text posts; for text the ImageView is hidden, but the load still
            // runs. Both callbacks hide the loader, and returning false lets Glide go on with its
            // normal handling, setting the drawable on success or its error state on failure.
            Glide.with(this).load("http://media.example/" + postImagePath).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    loaderProgressBar.setVisibility(View.GONE);
                    if (fileType.equals("video")) {
                        videoPlayButton.setVisibility(View.VISIBLE);
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    loaderProgressBar.setVisibility(View.GONE);
                    if (fileType.equals("video")) {
                        videoPlayButton.setVisibility(View.VISIBLE);
                    }
                    return false;
                }
            }).into(postImage);
        }


        // Rebuilds the controller and sets the path again before starting, so playback restarts
        // from the stream after stopVideo; the play button is hidden only once the player reports
        // prepared.
        videoPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.e("onclick ", "videoPlayImageButton");
                loaderProgressBar.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                mediaController = new MediaController(PostDetailActivity.this);
                mediaController.setAnchorView(videoView);
                videoView.setMediaController(mediaController);
                videoView.setVideoPath(videoUrl);
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                        mediaPlayer.setLooping(true);
                        mediaPlayer.setScreenOnWhilePlaying(false);
                        videoPlayButton.setVisibility(View.GONE);
                    }
                });
                videoView.start();
            }
        });

        muteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current icon is identified by rendering both it and ic_mute to bitmaps and
                // comparing pixels, since an ImageView does not expose which resource it shows. A
                // null bitmap from an out-of-memory render is treated as not muted. Only the icon
                // changes here, and only while the video is playing.
                Bitmap currentBitmap = createBitmapFromDrawable(muteImage.getDrawable());
                Drawable muteDrawable = getResources().getDrawable(R.drawable.ic_mute);

                Bitmap muteBitmap = createBitmapFromDrawable(muteDrawable);
                if (currentBitmap != null && currentBitmap.sameAs(muteBitmap)) {
                    if (videoView.isPlaying()) {
                        muteImage.setImageResource(R.drawable.ic_unmute);
                    }
                } else {
                    if (videoView.isPlaying()) {
                        muteImage.setImageResource(R.drawable.ic_mute);
                    }
                }
            }
        });
        // "1" means the viewer already follows the author and shows ll_follow, whose tap asks to
        // unfollow; "0" shows ll_unfollow, whose tap follows straight away; any other value hides
        // both.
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
        // Initial button state from the LIKE_STATUS extra; only "1" counts as liked.
        if (likeStatus.equals("1")) {
            likeToggleButton.setChecked(true);
        } else {
            likeToggleButton.setChecked(false);
        }
        // The ShineButton's own tap also reaches the server through this listener, under the same
        // likeAllowed guard as the surrounding like layout.
        likeToggleButton.setOnCheckStateChangeListener(new ShineButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View view, boolean checked) {
                Log.e("In ", "onCheckedChanged");
                if (checked) {
                    if (!likeAllowed) return;
                    callLikeUnlikeApi(postId, "1");

                } else {
                    if (!likeAllowed) return;
                    callLikeUnlikeApi(postId, "0");
                }
            }
        });

        // Only "1" shows the enabled icon; the matching click cases in onClick check the same
        // status strings and show a toast when the action is disabled.
        if (shareStatus.equals("1")) {

            Glide.with(this).load(R.drawable.icon_wa).into(whatsAppImage);
        } else {

            Glide.with(this).load(R.drawable.icon_wa_disable).into(whatsAppImage);
        }
        if (commentStatus.equals("1")) {
            Glide.with(this).load(R.drawable.icon_comment).into(commentImage);
        } else {
            Glide.with(this).load(R.drawable.icon_comment_disable).into(commentImage);
        }

        if (downloadStatus.equals("1")) {
            Glide.with(this).load(R.drawable.icon_download).into(downloadImage);
        } else {
            Glide.with(this).load(R.drawable.ic_dwnld_disable).into(downloadImage);
        }


        postText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Double-tap like: the first tap sets doubleTapPending and posts a reset 500 ms
                // later; a second tap before the reset plays the heart and sends a like only when
                // likeStatus is "0", so a double tap never unlikes. Earlier reset runnables stay
                // queued: taps at 0, 300 and 400 ms post resets at 500 and 900 ms, so the 500 ms
                // reset clears the flag set at 400 ms and a tap at 600 ms starts over as a first
                // tap.
                Runnable resetDoubleTap = new Runnable() {
                    public void run() {
                        doubleTapPending = false;
                    }
                };
                if (doubleTapPending) {
                    doubleTapPending = false;
                    heartButton.playAnimation();
                    likeCenterImage.setVisibility(View.GONE);
                    if (likeStatus.equals("0")) {
                        callLikeUnlikeApi(postId, "1");
                    }

                } else {
                    doubleTapPending = true;
                    handler.postDelayed(resetDoubleTap, 500 /* ms */);
                }
            }
        });
        // Same double-tap logic as the text post listener, using the shared doubleTapPending flag
        // and handler.
        postImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Runnable resetDoubleTap = new Runnable() {
                    public void run() {
                        doubleTapPending = false;
                    }
                };
                if (doubleTapPending) {
                    doubleTapPending = false;
                    heartButton.playAnimation();
                    likeCenterImage.setVisibility(View.GONE);
                    if (likeStatus.equals("0")) {
                        callLikeUnlikeApi(postId, "1");
                    }

                } else {
                    doubleTapPending = true;
                    handler.postDelayed(resetDoubleTap, 500 /* ms */);
                }
            }
        });
        // Same double-tap logic for the video; setting this listener takes taps on the VideoView,
        // which it would otherwise use to show its MediaController.
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Runnable resetDoubleTap = new Runnable() {
                    public void run() {
                        doubleTapPending = false;
                    }
                };
                if (doubleTapPending) {
                    doubleTapPending = false;
                    heartButton.playAnimation();
                    likeCenterImage.setVisibility(View.GONE);
                    if (likeStatus.equals("0")) {
                        callLikeUnlikeApi(postId, "1");
                    }
                } else {
                    doubleTapPending = true;
                    handler.postDelayed(resetDoubleTap, 500 /* ms */);
                }


            }
        });
    }


    /**
     * Sends like ("1") or unlike ("0") for the logged-in user. On status "1" it takes the server's
     * total and updates likeStatus and the button. likeAllowed is restored when the request ends,
     * whether it succeeds or fails.
     */
    private void callLikeUnlikeApi(String postId, String likeStatus) {
        // Cleared before the call so the like listeners skip further taps until this request ends.
        likeAllowed = false;
        Log.e("Calling ", "Like unlike");
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(PostDetailActivity.this);
        String userId = preferenceHelper.getUserId();
        // The likeStatus parameter is the requested state, "1" for like and "0" for unlike, and it
        // shadows the field of the same name.
        Call<ResponseUploadContent> call = apiInterface.callLikeUnlikeMethod(postId, userId, likeStatus);
        call.enqueue(new Callback<ResponseUploadContent>() {
            @Override
            public void onResponse(Call<ResponseUploadContent> call, Response<ResponseUploadContent> response) {
                ResponseUploadContent responseUploadContent = response.body();
                // A missing body, for example from an error status code, restores the guard and
                // leaves the count and button as they are.
                if (responseUploadContent == null) {
                    likeAllowed = true;
                    return;
                }
                String status = responseUploadContent.getStatus();

                if (status.equals("1")) {

                    // On status "1" the count shown is the server's total, not a local plus or
                    // minus one.
                    totalLike = responseUploadContent.getTotalLike();
                    totalLikeText.setText(totalLike);
                    // Qualified with the outer class because the parameter shadows the field; the
                    // double-tap listeners read this field to decide whether to like.
                    PostDetailActivity.this.likeStatus = likeStatus;
                    likeAllowed = true;
                    if (likeStatus.equals("1")) {

                        likeToggleButton.setChecked(true);
                    } else {
                        likeToggleButton.setChecked(false);

                    }
                } else {
                    likeAllowed = true;
                    Log.e("Status ", "" + responseUploadContent.getMessage());
                }

            }

            @Override
            public void onFailure(Call<ResponseUploadContent> call, Throwable t) {
                likeAllowed = true;
                Log.e("Response like: ", t.getMessage());

            }
        });
    }

    /**
     * Records a view of the post; a missing logged-in id is sent as an empty string. The response
     * only reaches the log.
     */
    private void callPostViewApi(String postId) {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        String userId = PreferenceHelper.getInstance(PostDetailActivity.this).getUserId();
        if (userId == null) {
            userId = "";
        }
        Call<ResponsePostDetails> call = apiInterface.callPostDetailMethod(userId, postId);
        call.enqueue(new Callback<ResponsePostDetails>() {
            @Override
            public void onResponse(Call<ResponsePostDetails> call, Response<ResponsePostDetails> response) {
                Log.e("Response like : ", new Gson().toJson(response.body()));
                ResponsePostDetails responsePostDetails = response.body();
                if (responsePostDetails == null) return;
                String status = responsePostDetails.getStatus();

                if (status.equals("1")) {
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

    private Animation prepareAnimation(Animation animation) {
        // Repeating once in reverse makes the animation run forward and then back to its start.
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        return animation;
    }

    public void animateHeart(ImageView view) {
        // Scales from zero to full size around the view's centre while fading in from transparent;
        // both children are first set by prepareAnimation to repeat once in reverse.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        prepareAnimation(scaleAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        prepareAnimation(alphaAnimation);
        AnimationSet animation = new AnimationSet(true);
        animation.addAnimation(alphaAnimation);
        animation.addAnimation(scaleAnimation);
        // A duration set on the AnimationSet is pushed down to both child animations, and
        // fillAfter keeps the view on the last frame instead of snapping back.
        animation.setDuration(1000);
        animation.setFillAfter(true);
        view.startAnimation(animation);
        Log.e("Post adapter ", "In animation");
    }

    @Override
    public void onClick(View v) {
        // Single dispatcher for the views registered with setOnClickListener(this) in onCreate;
        // views with their own listeners never reach it.
        switch (v.getId()) {
            case R.id.backArrow:
                onBackPressed();
                break;
            case R.id.iv_options:
                Log.e("UserId ", userId + "  POst id " + postId);
                // userId here is the post author's id from the extras, which showOptionsDialog
                // passes on to delete and report.
                showOptionsDialog(userId, postId);
                break;
            case R.id.ll_follow:


                // Tapping ll_follow means the viewer already follows, so a confirmation dialog
                // asks before callFollowingListApi toggles the relationship.
                String unfollowMessage = getResources().getString(R.string.unfollow_des);
                String yes = getResources().getString(R.string.yes);
                String no = getResources().getString(R.string.cancel);
                showDialog(profileImageUrl, unfollowMessage, yes, no, userId);

                break;
            case R.id.ll_unfollow:
                // No confirmation here: the same toggle call is made at once and its reply flips
                // the two layouts.
                callFollowingListApi(userId);
                break;
            case R.id.llComment:

                // Comments can only be opened when COMMENT_STATUS is "1"; the list screen slides
                // up over this one.
                if (!commentStatus.equals("1")) {
                    Toast.makeText(this, "Can't Comment", Toast.LENGTH_SHORT).show();
                } else {
                    Intent detailsIntent = new Intent(this, CommentListActivity.class);
                    detailsIntent.putExtra("CONTENT_ID", postId);
                    startActivity(detailsIntent);
                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);

                }
                break;
            case R.id.llDownload:

                // Checks in order: download allowed, every permission in Permissions.PERMISSIONS
                // granted, then file type. With permissions missing, only the request dialog is
                // shown and the user must tap again after granting.
                if (downloadStatus.equals("1")) {
                    if (checkPermissionsArray(Permissions.PERMISSIONS)) {
                        if (fileType.equals("text")) {
                            Toast.makeText(this, "" + getResources().getString(R.string.text_cant_downloaded), Toast.LENGTH_SHORT).show();
                        } else if (fileType.equals("video")) {
                            // fileExtension is set before the task starts because DownloadPost
                            // reads it on its background thread to choose between the video and
                            // image paths.
                            fileExtension = "mp4";
                            new DownloadPost(PostDetailActivity.this).execute("http://media.example/" + postImagePath, postId, description);
                        } else {
                            fileExtension = "jpg";
                            new DownloadPost(PostDetailActivity.this).execute("http://media.example/" + postImagePath, postId, description);
                        }
                    } else {
                        verifyPermissions(Permissions.PERMISSIONS);
                    }
                } else {
                    Toast.makeText(this, getResources().getString(R.string.not_download), Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.llwhatsapp:
                // The share-count call is made before the permission check, so a tap without
                // permissions still counts a share even though nothing is shared on that tap.
                waImageView = postImage;
                Log.e("Post adapter ", "OnClick Wa");

                if (!shareStatus.equals("1")) {
                    Toast.makeText(this, "can't share", Toast.LENGTH_SHORT).show();
                } else {
                    callShareWAPostApi(postId);
                    if (checkPermissionsArray(Permissions.PERMISSIONS)) {
                        if (fileType.equals("text")) {
                            // Text posts need no download: the description and post id go straight
                            // to ShareTextAsyntask.
                            new ShareTextAsyntask().execute(description, postId);
                        } else if (fileType.equals("video")) {
                            fileExtension = "mp4";
                            new DownloadTask(PostDetailActivity.this).execute("http://media.example/" + postImagePath, postId, description);
                        } else {
                            fileExtension = "jpg";
                            new DownloadTask(PostDetailActivity.this).execute("http://media.example/" + postImagePath, postId, description);
                        }

                    } else {
                        verifyPermissions(Permissions.PERMISSIONS);
                    }
                }
                break;

            case R.id.tvTag:
                Intent intent = new Intent(this, TagMainActivity.class);
                intent.putExtra("TAG_ID", tagId);
                intent.putExtra("TAG_NAME", tagName);
                startActivity(intent);
                break;

            case R.id.llRepost:
                // Reuses the same Intent variable declared in the tvTag case; IS_REPOST plus
                // POSTID= tell NextActivity which post is being reposted.
                intent = new Intent(this, NextActivity.class);
                intent.putExtra("TAG_ID", tagId);
                intent.putExtra("TAG_NAME", tagName);
                intent.putExtra("POSTID=", postId);
                intent.putExtra("IS_REPOST", true);
                startActivity(intent);
                break;
        }
    }

    /**
     * Returns true only when the single permission is currently granted; the result is only logged
     * besides being returned.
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
     * Check an array of permission and return a true/false
     */
    public boolean checkPermissionsArray(String[] permissions) {
        Log.d("Post adapter", "checkPermissionsArray: checking permissions array.");
        // Stops at the first permission not granted; an empty array returns true.
        for (int i = 0; i < permissions.length; i++) {
            String check = permissions[i];
            if (!checkPermissions(check)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A method to verify permission that are not yet granted.
     */
    public void verifyPermissions(String[] permissions) {
        Log.d("Post adapter ", "verifyPermissions: verifying permissions.");
        ActivityCompat.requestPermissions(this,
                permissions,
                VERIFY_PERMISSIONS_REQUEST
        );
    }

    /**
     * id is the post author's id; it is handed to the delete and report calls, which send the
     * logged-in user's id from preferences instead. The dialog has no title bar and a transparent
     * background so the custom layout's own shape shows.
     */
    public void showOptionsDialog(String id, String postId) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_dialog_options);

        TextView deleteTextView = dialog.findViewById(R.id.tv_delete);
        TextView copyLinkText = dialog.findViewById(R.id.tv_copylink);
        TextView reportText = dialog.findViewById(R.id.tv_report);

        if (deleteStatus != null && deleteStatus.equals("1")) {
            deleteTextView.setVisibility(View.VISIBLE);
        } else {
            deleteTextView.setVisibility(View.GONE);
        }
        deleteTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callDeletePostApi(id, postId);
            }
        });
        copyLinkText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // While the EncryptID callback has not yet set an id, the raw post id is used in
                // the copied link and kept in encryptedId.
                if (encryptedId == null) {
                    encryptedId = postId;
                }
                String clipedLink = "https://www.app.example/posts?data=" + encryptedId;
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("post link", clipedLink);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(PostDetailActivity.this, "" + getResources().getString(R.string.link_copy), Toast.LENGTH_SHORT).show();

            }
        });
        reportText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showReportDialog(id, postId);
            }
        });

        dialog.show();
    }

    /**
     * The submit card starts hidden and the text watcher shows it as soon as the box has any
     * character, hiding it again when emptied; the spam option needs no typing.
     */
    public void showReportDialog(String userId, String postId) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_dialog_report);

        TextView tvSpam = dialog.findViewById(R.id.tv_spam);
        TextView tvSubmit = dialog.findViewById(R.id.tv_submit);
        EditText edtComment = dialog.findViewById(R.id.edt_comment);

        CardView cardView = dialog.findViewById(R.id.cv_main);
        cardView.setVisibility(View.GONE);

        edtComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    cardView.setVisibility(View.GONE);
                } else {
                    cardView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tvSpam.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The spam option sends its own label text as the report reason, escaped the same
                // way as typed reasons.
                String comment = tvSpam.getText().toString();
                String newcomment = comment.replace("'","\\'");
                callReportPostApi(userId, postId, newcomment);
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A reason of only spaces counts as empty: the toast is shown and the dialog stays
                // open for another try.
                if (edtComment.getText().toString().trim().length() == 0) {
                    Toast.makeText(PostDetailActivity.this, "" + getResources().getString(R.string.error_report), Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    String comment = edtComment.getText().toString();
                    String newcomment = comment.replace("'","\\'");
                    callReportPostApi(userId, postId, newcomment);
                }
            }
        });

        dialog.show();
    }


    /**
     * Tells the server the post was shared and, on status "1", shows the new total from the
     * response; other statuses and failures are only logged.
     */
    private void callShareWAPostApi(String postId) {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        String userId = PreferenceHelper.getInstance(PostDetailActivity.this).getUserId();
        Call<ResponseWASharePost> call = apiInterface.callWASharePostMethod(userId, postId);
        call.enqueue(new Callback<ResponseWASharePost>() {
            @Override
            public void onResponse(Call<ResponseWASharePost> call, Response<ResponseWASharePost> response) {
                Log.e("Response post share : ", new Gson().toJson(response.body()));
                ResponseWASharePost responseWASharePost = response.body();
                if (responseWASharePost == null) return;
                String status = responseWASharePost.getStatus();

                if (status.equals("1")) {
                    totalShareText.setText(responseWASharePost.getTotal_share());
                } else {
                    Log.e("Status ", "" + responseWASharePost.getMessage());
                }


            }

            @Override
            public void onFailure(Call<ResponseWASharePost> call, Throwable t) {

                Log.e("Response like: ", t.getMessage());
            }
        });
    }

    /**
     * The report is sent with the logged-in user's id from preferences, not userId (the post
     * author's id passed from the options dialog); the reason text s is already quote-escaped.
     */
    private void callReportPostApi(String userId, String postId, String s) {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(PostDetailActivity.this);
        Call<ResponseWASharePost> call = apiInterface.callReportPostMethod(preferenceHelper.getUserId(), postId, s);
        call.enqueue(new Callback<ResponseWASharePost>() {
            @Override
            public void onResponse(Call<ResponseWASharePost> call, Response<ResponseWASharePost> response) {
                Log.e("Response post delete : ", new Gson().toJson(response.body()));
                ResponseWASharePost responseWASharePost = response.body();
                if (responseWASharePost == null) return;
                String status = responseWASharePost.getStatus();

                if (status.equals("1")) {
                    Toast.makeText(PostDetailActivity.this, "" + responseWASharePost.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Log.e("Status ", "" + responseWASharePost.getMessage());
                }


            }

            @Override
            public void onFailure(Call<ResponseWASharePost> call, Throwable t) {

                Log.e("Response like: ", t.getMessage());
            }
        });
    }

    /**
     * Sends the logged-in user's id from preferences rather than userId; on status "1" it shows
     * the server message and closes this screen with finish().
     */
    private void callDeletePostApi(String userId, String postId) {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(PostDetailActivity.this);
        Call<ResponseWASharePost> call = apiInterface.callDeletePostMethod(preferenceHelper.getUserId(), postId);
        call.enqueue(new Callback<ResponseWASharePost>() {
            @Override
            public void onResponse(Call<ResponseWASharePost> call, Response<ResponseWASharePost> response) {
                Log.e("Response post delete : ", new Gson().toJson(response.body()));
                ResponseWASharePost responseWASharePost = response.body();
                if (responseWASharePost == null) return;
                String status = responseWASharePost.getStatus();

                if (status.equals("1")) {
                    Toast.makeText(PostDetailActivity.this, "" + responseWASharePost.getMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Log.e("Status ", "" + responseWASharePost.getMessage());
                }


            }

            @Override
            public void onFailure(Call<ResponseWASharePost> call, Throwable t) {

                Log.e("Response like: ", t.getMessage());
            }
        });
    }

    private void callFollowingListApi(String userId) {
        // The progress dialog cannot be cancelled by the user; it is dismissed in both callbacks,
        // including before the null-body return.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Log.e("In Call", "Method");
        apiInterface = APIClient.getClient().create(APIInterface.class);
        // Sends the viewer's id and the target's id; the server decides whether this follows or
        // unfollows and says which in the message.
        Call<ResponseFollowUnfollow> call = apiInterface.callFollowUnfollowMethod(preferenceHelper.getUserId(), userId);
        call.enqueue(new Callback<ResponseFollowUnfollow>() {
            @Override
            public void onResponse(Call<ResponseFollowUnfollow> call, Response<ResponseFollowUnfollow> response) {
                Log.e("ResponseFollow : ", new Gson().toJson(response.body()));
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                ResponseFollowUnfollow followResponse = response.body();
                if (followResponse == null) return;
                String status = followResponse.getStatus();
                Log.d("status ", status);
                if (status.equals("1")) {
                    String msg = followResponse.getMsg();
                    // A "followed" message shows ll_follow; any other success message shows
                    // ll_unfollow again.
                    if (msg.equals("followed")) {
                        followLayout.setVisibility(View.VISIBLE);
                        unfollowLayout.setVisibility(View.GONE);
                    } else {
                        followLayout.setVisibility(View.GONE);
                        unfollowLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A status other than "1" shows the server's message as a toast and leaves
                    // both layouts unchanged.
                    Toast.makeText(PostDetailActivity.this, "" + followResponse.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseFollowUnfollow> call, Throwable t) {
                Log.e("ApiCall Failure: ", t.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Does nothing when the com.whatsapp package is not installed. It is called from
     * ShareTextAsyntask.doInBackground, so it runs off the main thread.
     */
    void shareToWhatsApp(String message, String postId) {
        if (whatsappInstalledOrNot("com.whatsapp")) {
            Intent Shareintent = new Intent(Intent.ACTION_SEND);
            Shareintent.setType("text/plain");
            Shareintent.setPackage("com.whatsapp");
            // The shared text is the message, a blank line, the get_our_app string and the store
            // link, in that order.
            Shareintent.putExtra(Intent.EXTRA_TEXT, message + "\n\n" + getResources().getString(R.string.get_our_app) + ("https://play.google.com/store/apps/details?id=com.example.app"));
            try {
                startActivity(Shareintent);
            } catch (android.content.ActivityNotFoundException ex) {
                ex.printStackTrace();
                Log.e("ERROR ", ex.toString());
                Toast.makeText(this, "it may be you dont have whats app \n", Toast.LENGTH_LONG).show();
            }
        }
    }

    protected void onResume() {

        super.onResume();
        Log.e("On ", "Resume ");
        // Runs on every resume, so the link id is fetched again each time; EncryptID first clears
        // encryptedId, and it stays null until the server answers.
        encryptedId = EncryptID(postId, PostDetailActivity.this);
        // Playback is restarted whenever the view exists and is not playing, which pairs with
        // onPause stopping it.
        if (videoView != null && !videoView.isPlaying()) {
            Log.e("On ", "videoView1 ");
            videoView.start();
        } else {
            Log.e("On ", "videoView1 null");
        }
    }

    /**
     * Pauses and hides the video, then shows the poster image and play button; the play button's
     * listener sets the path again to resume.
     */
    public void stopVideo() {
        Log.v("Video", "stopVideo");

        videoView.pause();
        if (videoView.getVisibility() == View.VISIBLE) {
            videoView.setVisibility(View.INVISIBLE);
        }
        postImage.setVisibility(View.VISIBLE);
        videoPlayButton.setVisibility(View.VISIBLE);
        loaderProgressBar.setVisibility(View.INVISIBLE);
    }

    public void onBackPressed() {
        super.onBackPressed();
        Log.e("In ", "On Backpressed");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Playback is only stopped when the video is playing; videoView is set to null in that
        // case only.
        if (videoView != null) {
            if (videoView.isPlaying()) {
                Log.e("On ", "stopVideo");
                videoView.stopPlayback();
                stopVideo();
                videoView = null;
            }
        }
        Log.e("On ", "Destroy PostDetailActivity");
        Handler handler = new Handler();
        // Because the file fields are static, the runnable deletes whatever files they reference
        // when it runs 10,000 ms later, not those present when this method was called.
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
        if (videoView != null) {
            // stopPlayback releases the player, so onResume's start has to prepare the stream
            // again.
            if (videoView.isPlaying()) {
                Log.e("On ", "onPause");
                videoView.stopPlayback();
                stopVideo();
            }
        }

    }

    private void getCommentList(String postId) {
        Log.e("In Call", "Method");
        apiInterface = APIClient.getClient().create(APIInterface.class);
        // Loads the full comment list for the post; it is called from onCreate and again after
        // each comment is added.
        Call<ResponseCommentDetails> call = apiInterface.callCommentsDetailMethod(postId);
        call.enqueue(new Callback<ResponseCommentDetails>() {
            @Override
            public void onResponse(Call<ResponseCommentDetails> call, Response<ResponseCommentDetails> response) {
                Log.e("Response comment", String.valueOf(response.body()));
                ResponseCommentDetails responseCommentDetails = response.body();
                if (responseCommentDetails == null) return;
                String status = responseCommentDetails.getStatus();
                Log.d("status ", status);
                // Cleared before the status check, so the list object held by the current adapter
                // is emptied, and its rows with it, even when the status is not "1".
                if (commentDetailArrayList != null) commentDetailArrayList.clear();
                if (commentRecycler.getAdapter() != null) commentRecycler.getAdapter().notifyDataSetChanged();
                if (status.equals("1")) {
                    // The field now points at the server's list, which may be null, so the next
                    // call's null check matters.
                    commentDetailArrayList = responseCommentDetails.getDetails();
                    if (commentDetailArrayList != null && commentDetailArrayList.size() > 0) {

                        adapter = new CommentAdapter(commentDetailArrayList, PostDetailActivity.this);
                        commentRecycler.setAdapter(adapter);
                        // With nested scrolling off, the comment list scrolls together with the
                        // enclosing NestedScrollView instead of on its own.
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

    private void sendComment(String comment) {
        // The dialog is kept in a field so both callbacks can dismiss it; the user cannot cancel
        // it.
        pDialog = new ProgressDialog(PostDetailActivity.this);
        pDialog.setMessage("Loading..");
        pDialog.setCancelable(false);
        pDialog.show();
        Log.e("In Call", "Method");
        apiInterface = APIClient.getClient().create(APIInterface.class);
        // comment arrives already trimmed and quote-escaped by the send button's listener.
        Call<ResponseAddComment> call = apiInterface.callAddCommentMethod(postId, preferenceHelper.getUserId(), comment);
        call.enqueue(new Callback<ResponseAddComment>() {
            @Override
            public void onResponse(Call<ResponseAddComment> call, Response<ResponseAddComment> response) {
                Log.e("Response add comment : ", String.valueOf(response.body()));
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                ResponseAddComment responseAddComment = response.body();
                if (responseAddComment == null) return;
                String status = responseAddComment.getStatus();
                Log.d("status ", status);
                if (status.equals("1")) {
                    Toast.makeText(PostDetailActivity.this, "" + responseAddComment.getMessage(), Toast.LENGTH_SHORT).show();
                    // On success the list is fetched again from the server and the input cleared;
                    // on failure the typed text stays for a retry.
                    getCommentList(postId);
                    commentInput.setText("");
                } else {
                    Toast.makeText(PostDetailActivity.this, "" + responseAddComment.getMessage(), Toast.LENGTH_SHORT).show();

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

    private boolean whatsappInstalledOrNot(String uri_) {
        PackageManager pm = this.getPackageManager();
        boolean installed = false;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which turns
            // into false.
            pm.getPackageInfo(uri_, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }


    public String getVideoUrl() {
        return videoUrl;
    }

    Bitmap createBitmapFromDrawable(Drawable drawable) {
        try {
            // The bitmap uses the drawable's intrinsic size, while the bounds fix the drawn height
            // at 200 pixels; the mute listener renders both icons the same way, so their bitmaps
            // can be compared. Only OutOfMemoryError is caught, returning null.
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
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
     * Loads a banner ad and keeps the scroll view's bottom margin in step with it: zero when the
     * ad fails, the ad's height once it is laid out. The comment card's layout listener writes the
     * same margin, so the last writer wins.
     */
    private void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLeftApplication() {
            }


            @Override
            public void onAdFailedToLoad(int i) {
                mAdView.setVisibility(View.GONE);
                Log.e("Failed ", "To load" + i);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                scrollView.setLayoutParams(layoutParams);
            }


            @Override
            public void onAdLoaded() {

                mAdView.setVisibility(View.VISIBLE);
                // Get the height of the mAdView after it has been laid out
                mAdView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int adViewHeight = mAdView.getHeight();

                        if (adViewHeight > 0) {
                            // Update the layout params of the ScrollView to set the margin bottom
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
                            layoutParams.setMargins(0, 0, 0, adViewHeight);
                            scrollView.setLayoutParams(layoutParams);
                        }
                    }
                });

            }


            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdOpened() {
            }
        });
    }

    /**
     * Turns the downloaded image at imageUrl, a local path, into the logo-stamped share copy. The
     * previous outputFileNew is deleted, a new temp JPEG is created in public Downloads, and
     * Constant.mergeBitmap is given the app_logo_share resource decoded twice around the
     * downloaded bitmap. The result is written at quality 100 and also inserted into the
     * MediaStore images. When decoding fails, outputFileNew keeps its old value.
     */
    private void doReplace(String imageUrl) {
        Bitmap bitmap1 = null;
        try {
            bitmap1 = BitmapFactory.decodeFile(imageUrl, new BitmapFactory.Options());

            if (bitmap1 != null) {

                try {
                    if (outputFileNew != null && outputFileNew.exists()) {
                        outputFileNew.delete();
                    }
                    outputFileNew = File.createTempFile("prefix", ".jpg", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
                    FileOutputStream fileOutputStream = new FileOutputStream(outputFileNew);
                    Bitmap bitmap = Constant.mergeBitmap(BitmapFactory.decodeResource(PostDetailActivity.this.getResources(), R.drawable.app_logo_share), bitmap1, BitmapFactory.decodeResource(PostDetailActivity.this.getResources(), R.drawable.app_logo_share), PostDetailActivity.this);

                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);

                    // The stream is flushed and closed before the MediaStore insert; an exception
                    // before close leaves it open and is only logged.
                    fileOutputStream.flush();

                    fileOutputStream.close();
                    MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Screen", "screen");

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
     * Like doReplace, but saves into the FunIndia folder under external storage, named after the
     * last path segment of url: a URL ending in /abc.jpg is saved as FunIndia/abc.jpg, replacing
     * any existing file of that name. The scanner broadcast makes the new file show up in
     * galleries.
     */
    private void doReplacePost(String imageUrl, String url) {

        Bitmap bitmap1 = null;
        try {
            bitmap1 = BitmapFactory.decodeFile(imageUrl, new BitmapFactory.Options());
            if (bitmap1 != null) {

                try {
                    String name = url.substring(url.lastIndexOf("/") + 1);
                    String root = Environment.getExternalStorageDirectory().getAbsolutePath();
                    File myDir = new File(root + "/FunIndia/");

                    if (!myDir.exists()) {
                        myDir.mkdirs();
                    }
                    outputPostFile = new File(myDir + "/" + name);
                    if (outputPostFile.exists()) outputPostFile.delete();

                    outputPostFile.createNewFile();

                    FileOutputStream fileOutputStream = new FileOutputStream(outputPostFile);
                    Bitmap bitmap = Constant.mergeBitmap(BitmapFactory.decodeResource(PostDetailActivity.this.getResources(), R.drawable.app_logo_share), bitmap1, BitmapFactory.decodeResource(PostDetailActivity.this.getResources(), R.drawable.app_logo_share), PostDetailActivity.this);

                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.flush();

                    fileOutputStream.close();

                    MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, name, name);
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outputPostFile)));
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
     * Used for GIF posts instead of doReplacePost: it copies outputFile byte for byte, in 1 KB
     * chunks, into the FunIndia folder under the URL's last segment, with no logo added, then asks
     * the media scanner to index it.
     */
    private void downloadGIF(String path_image, String url) {
        try {
            String fileName;
            fileName = url.substring(url.lastIndexOf("/") + 1);
            Log.e("File name imgUrl", url);
            Log.e("File name ", fileName);
            String pdfFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/FunIndia/";
            File pdfDirectory = new File(pdfFolder);

            if (!pdfDirectory.exists()) {
                pdfDirectory.mkdirs();
            }
            outputPostFile = new File(pdfFolder + fileName);
            if (outputPostFile.exists()) outputPostFile.delete();
            outputPostFile.createNewFile();

            // The source is the static outputFile that DownloadPost just wrote; the path_image
            // argument holds that same path.
            InputStream in = getContentResolver().openInputStream(Uri.fromFile(outputFile));
            OutputStream out = new FileOutputStream(outputPostFile);
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            out.close();
            in.close();
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outputPostFile)));
        } catch (IOException e) {
            System.out.println("error in creating a file");
            e.printStackTrace();
        }

    }

    private void deleteTempFile(File file) {
        // A null or already removed file is skipped; the boolean result of delete is not checked.
        if (file != null && file.exists()) {

            file.delete();
            Log.e("Deleted ", "TempFile");
        }
    }

    /**
     * Shares a text post: strings[0] is the message and strings[1] the post id. The progress
     * dialog is created in onPreExecute on the main thread and dismissed in onPostExecute.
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
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(PostDetailActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Share path for image and video posts. Arguments are the media URL, the post id and the
     * description. doInBackground returns null on success or an error message; onPostExecute uses
     * that to decide whether to share. The progress dialog from onPreExecute is dismissed on every
     * branch, for videos only when composing ends.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {

        String description = "";
        String postId = "0";
        ProgressDialog progressDialog;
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
                // Spaces in the URL become %20 so URL and HttpURLConnection accept file names
                // containing spaces.
                sUrl[0] = sUrl[0].replace(" ", "%20");
                URL url = new URL(sUrl[0]);

                postId = sUrl[1];
                description = sUrl[2];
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

                File cacheDir = context.getCacheDir();
                if (outputFile != null && outputFile.exists()) {
                    outputFile.delete();
                }
                // createTempFile adds a unique number between "prefix" and the suffix, so repeated
                // shares never clash; the suffix is "." plus fileExtension, for example ".mp4".
                outputFile = File.createTempFile("prefix", "." + fileExtension, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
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
            // Runs after the finally block, on the background thread, only when the download
            // returned no error; images get their logo copy here, videos are composed later in
            // onPostExecute.
            if (fileExtension.equals("jpg")) {
                doReplace(outputFile.getAbsolutePath());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // A non-null result is an error message from doInBackground: the dialog closes and
            // nothing is shared.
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
                    // The video is composed from the raw download into a new temp file with the
                    // logo at the top left and sound kept; Mp4Composer reports the result through
                    // the listener.
                    outputFileNew = File.createTempFile("pre", "." + fileExtension, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
                    new Mp4Composer(outputFile.getPath(), outputFileNew.getPath())
                            .filter(new GlWatermarkFilterNew(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_logo_share), GlWatermarkFilterNew.Position.LEFT_TOP, PostDetailActivity.this))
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
                                    if (whatsappInstalledOrNot("com.whatsapp")) {
                                        try {
                                            Log.e("OUTPUT FILE : ", outputFile.getAbsolutePath() + "\n ");
                                            Intent Shareintent = new Intent(Intent.ACTION_SEND);
                                            Shareintent.setType("image/*");
                                            Shareintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            Shareintent.setPackage("com.whatsapp");
                                            // fileExtension is read when composing ends, not when
                                            // the task started, so it reflects the last value set
                                            // on the activity.
                                            if (fileExtension.equals("jpg")) {
                                                Uri photoUri = FileProvider.getUriForFile(PostDetailActivity.this, "com.ralsaro.funindia.provider", outputFile);
                                                Shareintent.putExtra(Intent.EXTRA_STREAM, photoUri);
                                            } else {
                                                Uri photoUri = FileProvider.getUriForFile(PostDetailActivity.this, "com.ralsaro.funindia.provider", outputFileNew);
                                                Shareintent.putExtra(Intent.EXTRA_STREAM, photoUri);
                                            }
                                            if (encryptedId == null) {
                                                encryptedId = postId;
                                            }
                                            // The video share carries only the post link and app
                                            // text; the image branch below also includes the
                                            // description.
                                            String encodeHtml = "https://www.app.example/posts?data=" + encryptedId;
                                            Shareintent.putExtra(Intent.EXTRA_TEXT, encodeHtml + "\n\n" + context.getResources().getString(R.string.get_our_app) + ("https://play.google.com/store/apps/details?id=com.example.app"));
                                            context.startActivity(Shareintent);

                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                            Log.e("ERROR ", ex.toString());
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
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                }
                            })
                            .start();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("Mp4Composer ", "Exception " + e.getMessage());
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            } else {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Log.e("OUTPUT FILE : ", outputFile.getAbsolutePath() + "\n " + s);
                if (whatsappInstalledOrNot("com.whatsapp")) {
                    try {
                        Log.e("OUTPUT FILE : ", outputFile.getAbsolutePath() + "\n " + s);
                        Intent Shareintent = new Intent(Intent.ACTION_SEND);
                        Shareintent.setType("image/*");
                        Shareintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Shareintent.setPackage("com.whatsapp");
                        if (fileExtension.equals("jpg")) {
                            // For images the stamped copy written by doReplace during
                            // doInBackground is shared, through the FileProvider authority so the
                            // receiving app gets read access via FLAG_GRANT_READ_URI_PERMISSION.
                            Uri photoUri = FileProvider.getUriForFile(PostDetailActivity.this, "com.ralsaro.funindia.provider", outputFileNew);
                            Shareintent.putExtra(Intent.EXTRA_STREAM, photoUri);
                        } else {
                            Uri photoUri = FileProvider.getUriForFile(PostDetailActivity.this, "com.ralsaro.funindia.provider", outputFile);
                            Shareintent.putExtra(Intent.EXTRA_STREAM, photoUri);
                        }
                        if (encryptedId == null) {
                            encryptedId = postId;

                        }

                        // Html.fromHtml turns the description's markup into plain text for the
                        // message, followed by the post link and the app store text.
                        Shareintent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(description) + "\n" +"https://www.app.example/posts?data=" + encryptedId + "\n\n" + context.getResources().getString(R.string.get_our_app) + ("https://play.google.com/store/apps/details?id=com.example.app"));
                        context.startActivity(Shareintent);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Log.e("ERROR ", ex.toString());
                        Toast.makeText(context, "it may be you dont have whats app \n", Toast.LENGTH_LONG).show();
                    }
                }
            }

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.show();

        }
    }

    /**
     * Download path: fetches the media and saves the final file in the FunIndia folder. GIFs are
     * copied as they are, other images get the logo through doReplacePost, and videos are composed
     * with the logo in onPostExecute; the raw temp download is deleted once the final file exists.
     */
    private class DownloadPost extends AsyncTask<String, Integer, String> {

        ProgressDialog progressDialog;
        String imageUrl = "";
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
                // imageUrl keeps the %20-escaped URL so onPostExecute can name the saved video
                // after it.
                imageUrl = sUrl[0];
                imageUrl = imageUrl.replace(" ", "%20");
                URL url = new URL(imageUrl);
                String postId = sUrl[1];
                String description = sUrl[2];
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

                // The file name comes from the unescaped URL and is used as the temp file's
                // suffix, so its extension survives: clip.gif becomes a name like
                // prefix123clip.gif, which the GIF check below relies on.
                String fileName = sUrl[0].substring(sUrl[0].lastIndexOf("/") + 1);

                // delete the previously downloaded file before saving the new one
                Log.e("File name : ", "" + fileName);
                if (outputFile != null && outputFile.exists()) {
                    outputFile.delete();
                }
                outputFile = File.createTempFile("prefix", fileName, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
                Log.e("OutPut File : ", outputFile.getAbsolutePath() + "");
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
            // Text after the last dot of the temp file's path; a name with no dot yields the whole
            // path, which matches neither branch.
            String extension = outputFile.getAbsolutePath().substring(outputFile.getAbsolutePath().lastIndexOf(".") + 1);
            Log.e("EXENSION ", "" + extension);
            // GIF is checked before fileExtension, so a GIF posted as an image bypasses the logo;
            // mp4 files match neither branch and are handled in onPostExecute.
            if (extension.equalsIgnoreCase("gif")) {
                Log.e("This ", "Is GIF ");
                downloadGIF(outputFile.getAbsolutePath(), imageUrl);
            } else if (fileExtension.equals("jpg")) {
                doReplacePost(outputFile.getAbsolutePath(), imageUrl);
            }
            return null;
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
                // Taken from imageUrl, which is %20-escaped, so a video named my clip.mp4 is saved
                // as my%20clip.mp4.
                String fileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
                String root = Environment.getExternalStorageDirectory().getAbsolutePath();
                File myDir = new File(root + "/FunIndia/");

                if (!myDir.exists()) {
                    myDir.mkdirs();
                }
                outputPostFile = new File(myDir + "/" + fileName);
                if (outputPostFile.exists()) outputPostFile.delete();
                try {
                    outputPostFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Composes the raw download into the FunIndia file with the logo at the top left
                // and sound kept; the raw temp file is deleted and the scanner notified only on
                // completion.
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
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                Log.e("Mp4Composser", "onCompleted()\n\n " + outputPostFile.getAbsolutePath());
                                if (outputFile != null && outputFile.exists()) {
                                    outputFile.delete();
                                }
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outputPostFile)));
                            }

                            @Override
                            public void onCanceled() {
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
                        })
                        .start();
            } else {
                // Reached for images, where doInBackground already wrote the final file; the
                // completion toast shows even when that step only logged an error.
                Toast.makeText(context, "" + context.getResources().getString(R.string.download_complte), Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // For images the final file was already written in doInBackground, so the raw temp
                // download is no longer needed.
                if (outputFile != null && outputFile.exists()) {
                    outputFile.delete();
                }
            }

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(context.getResources().getString(R.string.downloading));
            progressDialog.show();

        }
    }


    /**
     * Asks the server for an encoded id to use in post links. encryptedId is cleared first and
     * filled in by the callback, URL-decoded, when status is "1"; since enqueue returns before the
     * answer arrives, the value returned is what the field holds at that moment. A status other
     * than "1" shows the server's message as a toast.
     */
    public String EncryptID(String postId, Context context) {
        Log.e("In Call", "Method");
        apiInterface = APIClient.getClient().create(APIInterface.class);
        encryptedId = null;
        Call<ResponseLogin> call = apiInterface.callEncryptId(postId);
        call.enqueue(new Callback<ResponseLogin>() {
            @Override
            public void onResponse(Call<ResponseLogin> call, Response<ResponseLogin> response) {
                Log.e("Response add comment : ", String.valueOf(response.body()));
                ResponseLogin encryptResponse = response.body();
                if (encryptResponse == null) return;
                String status = encryptResponse.getStatus();
                Log.e("status ", status);
                if (status.equals("1")) {

                    Log.e("id  ", "" + encryptResponse.getId());
                    encryptedId = encryptResponse.getId();
                    try {
                        // URL-decodes the id, so %3D becomes = and a plus sign becomes a space; on
                        // an unsupported encoding the undecoded id is kept.
                        encryptedId =  URLDecoder.decode(encryptedId, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Log.e("encryptedID  ", "" + encryptedId);
                } else {
                    Toast.makeText(context, "" + encryptResponse.getMessage(), Toast.LENGTH_SHORT).show();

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
     * Confirmation dialog with the author's picture and a message; yes dismisses it and calls the
     * follow toggle for userId, no only dismisses, and tapping outside cancels because the dialog
     * is cancelable.
     */
    public void showDialog(String imgPath, String msg, String yes, String no, String userId) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_dialog_unblock);

        ImageView iconImage = dialog.findViewById(R.id.imageView1);
        Glide.with(this).load("http://media.example/" + imgPath).into(iconImage);

        TextView messageText = dialog.findViewById(R.id.txt_msg);
        messageText.setText(msg);

        TextView yesText = dialog.findViewById(R.id.btn_yes);
        yesText.setText(yes);
        TextView noText = dialog.findViewById(R.id.btn_no);
        noText.setText(no);
        yesText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callFollowingListApi(userId);
            }
        });
        noText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
