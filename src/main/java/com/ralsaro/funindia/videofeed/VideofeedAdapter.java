/*
 * Drives a RecyclerView feed of posts that are images, videos or HTML text, where a null list
 * entry stands for a loading row. Binding fills each card from its AllTrendingPost and attaches
 * handlers that start activities, open dialogs or make Retrofit calls. Those callbacks change
 * entries of the same list and then call notify methods so the cards rebind. Sharing and
 * downloading run AsyncTasks that save media into files held in static fields and stamp the app
 * logo onto images through Constant.mergeBitmap or onto videos through Mp4Composer. The result is
 * then either sent to WhatsApp or kept in a MediaFeed folder, and fileExtension must be set before
 * a task is constructed because each task copies it when created.
 */
package com.ralsaro.funindia.videofeed;

import android.app.Activity;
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
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.pedromassango.doubleclick.DoubleClick;
import com.pedromassango.doubleclick.DoubleClickListener;
import com.sackcentury.shinebuttonlib.ShineButton;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.activity.CommentListActivity;
import com.ralsaro.funindia.activity.MainActivity;
import com.ralsaro.funindia.activity.NextActivity;
import com.ralsaro.funindia.activity.PostDetailActivityNew;
import com.ralsaro.funindia.activity.TagMainActivity;
import com.ralsaro.funindia.activity.ViewProfileActivity;
import com.ralsaro.funindia.modelclasses.AllTrendingPost;
import com.ralsaro.funindia.modelclasses.ResponseFollowUnfollow;
import com.ralsaro.funindia.modelclasses.ResponseLogin;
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
import com.ralsaro.funindia.widget.CustomTextureVideoView;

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
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also implements statuschange itself, so follow changes made in this adapter reach the listener
 * passed to the constructor through StatusChanged.
 */
public class VideofeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements statuschange {

    /**
     * Holds the post image view of the card whose share area was tapped last; being static, every
     * adapter instance writes to the same slot.
     */
    public static ImageView waImageView;
    /**
     * Set to "jpg" or "mp4" by the bind and click handlers just before a DownloadTask or
     * DownloadPost is created. Each task copies this value in its own field initializer, so a
     * later change by another card does not alter a task that is already running.
     */
    String fileExtension = "jpg";
    /**
     * Cleared while a like request from the like area is in flight and set again on every callback
     * path. Taps on the like area during that time still flip the button but send no second
     * request.
     */
    boolean canLike;
    /**
     * View type for a post card, returned by getItemViewType for any non-null entry.
     */
    private final int VIEW_TYPE_ITEM = 0;
    /**
     * View type for the loading row, returned for a null entry in the list.
     */
    private final int VIEW_TYPE_LOADING = 1;
    Context context;
    /**
     * Static file slots shared by all tasks: outputFile holds the raw download, outputFileNew the
     * stamped copy used for sharing, and outputPostFile the copy kept in the MediaFeed folder.
     * Each task deletes the file left in its slot before creating a new one, so at most one file
     * per slot is kept.
     */
    public static File outputFile,outputPostFile,outputFileNew;
    /**
     * Scratch holder for an encrypted post id; bind, the share tasks and copy link all overwrite
     * it, so it only holds a meaningful value for the moment the code that wrote it uses it.
     */
    String encryptedId = null;
    /**
     * Position of the card whose share area was tapped; DownloadTask reads it after the download
     * to fetch that post's encrypted id from the list.
     */
    int currentPosition = 0;
    statuschange statusListener;
    /**
     * When false, bind never touches the follow and unfollow layouts, so they keep whatever
     * visibility the card layout gives them.
     */
    boolean showFollow;
    /**
     * Request code passed to requestPermissions; the grant result is delivered to the hosting
     * activity with this code.
     */
    private static final int VERIFY_PERMISSIONS_REQUEST = 1;
    /**
     * Palette read from the androidcolors array resource in the constructor.
     */
    int[] colors;
    /**
     * One palette entry picked at random per adapter, so every tag in this adapter is drawn in the
     * same colour until a new adapter is built.
     */
    int textColor;
    public static MediaPlayer mediaPlayer;
    /**
     * Backing list, shared by reference with the caller. Like and follow callbacks change its
     * entries in place, and a null entry is rendered as the loading row.
     */
    private List<AllTrendingPost> arrayList = new ArrayList<>();

    /**
     * The list is stored as given, not copied, so entries the caller adds appear after a notify
     * call. The context is cast to Activity by the comment, permission and dialog paths, so it
     * must be an Activity.
     */
    public VideofeedAdapter(List<AllTrendingPost> arrayList, Context context, boolean isShowFollow, statuschange statusListener) {
        getRandomColor();
        new Handler(Looper.getMainLooper());
        canLike = true;
        this.arrayList = arrayList;
        this.context = context;
        this.showFollow = isShowFollow;
        this.statusListener = statusListener;
        // The random pick below needs at least one entry here, since nextInt throws for a bound of
        // zero.
        colors = context.getResources().getIntArray(R.array.androidcolors);
        textColor = colors[new Random().nextInt(colors.length)];
        Log.e("post adapter", "from profile ");
    }

    /**
     * Row shown for a null entry, usually at the end of the list while more posts load; it only
     * holds the progress bar of item_loading.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        /**
         * Looks up the progress bar of the inflated item_loading view.
         */
        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

    /**
     * Holds the views of one raw_post_new card. The frameHandler and frameRunnable pair carries
     * the video preview loop, which belongs to the holder rather than to a post, so bind cancels
     * it before reusing the holder.
     */
    public class MyDataViewHolder extends RecyclerView.ViewHolder {
        ShineButton likeButton;
        ImageView profileImage, postImage, postVideoImage, videoDetector, likeCenterImage;
        TextView nameText, titleText, tagText, descriptionText, postText, bioText, totalLikeText,
                totalCommentText, totalShareText, timeText, viewText;
        ProgressBar loaderProgress;
        LinearLayout followLayout, unfollowLayout, whatsappLayout, commentLayout, nameLayout, repostLayout, likeLayout, downloadLayout;
        CustomTextureVideoView videoView;
        ImageView whatsappIcon, commentIcon, downloadIcon, playButton, muteButton, optionsButton;
        String imageUrl;
        SparkButton sparkButton;
        /**
         * Created with the looper of the thread that builds the holder, which for
         * onCreateViewHolder is the main thread, so the posted preview runnable may touch views.
         */
        Handler frameHandler = new Handler();
        /**
         * The preview loop currently queued for this holder, or null when the bound post is not a
         * video.
         */
        Runnable frameRunnable;

        /**
         * Only looks up views; all content and click handlers are set in onBindViewHolder, because
         * one holder is reused for many posts.
         */
        public MyDataViewHolder(@NonNull View itemView) {
            super(itemView);
            postVideoImage = itemView.findViewById(R.id.ivPostVideo);
            nameLayout = itemView.findViewById(R.id.ll_name);
            likeButton = itemView.findViewById(R.id.sLike);
            bioText = itemView.findViewById(R.id.tvBio);
            totalLikeText = itemView.findViewById(R.id.tv_total_like);
            totalCommentText = itemView.findViewById(R.id.tv_total_comment);
            postImage = itemView.findViewById(R.id.ivPost);
            nameText = itemView.findViewById(R.id.tvName);
            profileImage = itemView.findViewById(R.id.ivPic);
            titleText = itemView.findViewById(R.id.tvTitle);
            videoDetector = itemView.findViewById(R.id.viewDetector);
            videoView = itemView.findViewById(R.id.videoView);
            loaderProgress = itemView.findViewById(R.id.lyt_image_loader_progress_bar);
            playButton = itemView.findViewById(R.id.video_play_img_btn);
            muteButton = itemView.findViewById(R.id.ivMute);
            tagText = itemView.findViewById(R.id.tvTag);
            TextView followtv = itemView.findViewById(R.id.tvFollow);
            postText = itemView.findViewById(R.id.tvpost);
            whatsappLayout = itemView.findViewById(R.id.ll_whatsapp);
            commentLayout = itemView.findViewById(R.id.llComment);
            repostLayout = itemView.findViewById(R.id.llRepost);
            whatsappIcon = itemView.findViewById(R.id.ivWhatsApp);
            commentIcon = itemView.findViewById(R.id.ivComment);
            likeCenterImage = itemView.findViewById(R.id.img_like_center);
            followLayout = itemView.findViewById(R.id.ll_follow);
            unfollowLayout = itemView.findViewById(R.id.ll_unfollow);
            descriptionText = itemView.findViewById(R.id.tvDes);
            totalShareText = itemView.findViewById(R.id.tv_total_share);
            likeLayout = itemView.findViewById(R.id.layout_like);
            optionsButton = itemView.findViewById(R.id.iv_options);
            downloadLayout = itemView.findViewById(R.id.llDownload);
            downloadIcon = itemView.findViewById(R.id.ivDownload);
            timeText = itemView.findViewById(R.id.tv_Time);
            viewText= itemView.findViewById(R.id.tv_view);
            sparkButton = itemView.findViewById(R.id.facebook_button);
        }
    }

    /**
     * The loading row needs no data; it only makes sure the spinner is visible.
     */
    private void showLoadingView(LoadingViewHolder viewHolder, int position) {
        viewHolder.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Any view type other than VIEW_TYPE_ITEM, which in practice is VIEW_TYPE_LOADING for a
        // null entry, inflates the small loading row.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_post_new, parent, false);
            viewHolder = new MyDataViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            viewHolder = new LoadingViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * Reads the duration metadata, which MediaMetadataRetriever reports in milliseconds, for a
     * remote video; the overload with a header map is the one that accepts an http URL. The call
     * blocks on the network, so the bind runs it on a pool thread. If the duration is missing,
     * parseLong throws and the caller's catch leaves its stored duration at zero.
     */
    public static long findVideoTime(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoPath, new HashMap<String, String>());
        long time = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        // release() is declared to throw IOException on newer SDK levels, which is why it is
        // wrapped in a try.
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return time;
    }

    @Override
    public int getItemCount() {
        // Counts loading placeholders too, since they are null entries in the same list.
        return arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the loading placeholder; every real post gets the card layout.
        return arrayList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    /**
     * Builds an opaque colour with red, green and blue each drawn from 0 to 255.
     */
    public int getRandomColor() {
        Random rnd = new Random();
        return Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
    }

    /**
     * Fills a post card and attaches all handlers. Each handler captures the post and the position
     * seen at this bind; like and follow responses call notifyDataSetChanged, which rebinds the
     * cards and refreshes those captures.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyDataViewHolder) {
            final MyDataViewHolder myHolder = (MyDataViewHolder) holder;
            final AllTrendingPost post = arrayList.get(position);
            // A recycled holder may still have the previous post's preview loop queued; removing
            // it stops frames of the old video from being loaded into this card, whatever type the
            // new post has.
            if (myHolder.frameRunnable != null) {
                myHolder.frameHandler.removeCallbacks(myHolder.frameRunnable);
                myHolder.frameRunnable = null;
            }
            // Starts an asynchronous request for this post's encrypted share id on every bind. The
            // decoded id reaches the post through setEncryptedId when the response arrives, and
            // the share and copy-link paths read it from the post later.
            encryptedId = EncryptID(arrayList.get(position).getId(), context, post);
            // Media paths from the server are relative, so they are appended to the fixed media
            // host prefix.
            myHolder.imageUrl = "http://media-bucket.example/" + post.getFilePath();
            myHolder.loaderProgress.setVisibility(View.INVISIBLE);
            myHolder.postImage.setVisibility(View.VISIBLE);
            // The empty-string prefix turns counts into text; a null value would be shown as the
            // word null rather than throwing.
            myHolder.titleText.setText("" + post.getFileDetails());
            myHolder.totalLikeText.setText("" + post.getTotalLike());
            myHolder.totalCommentText.setText("" + post.getTotalComments());
            myHolder.nameText.setText(post.getUsername());
            myHolder.tagText.setText("# " + post.getTagName());
            myHolder.tagText.setTextColor(textColor);
            myHolder.totalShareText.setText("" + post.getTotalShared());
            final Calendar cal = Calendar.getInstance();
            // Server dates use the yyyy-MM-dd HH:mm:ss pattern and are read in the device's time
            // zone; Locale.ENGLISH keeps digit parsing independent of the device language.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            try {
                // If parsing fails, cal keeps the current time from getInstance, so the relative
                // time below is computed from now.
                cal.setTime(sdf.parse(post.getCreatedDate()));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // A tap on the tag opens TagMainActivity with the tag id and name of this post.
            myHolder.tagText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent goToTagMainActivity = new Intent(context, TagMainActivity.class);
                    goToTagMainActivity.putExtra("TAG_ID", post.getTagId());
                    goToTagMainActivity.putExtra("TAG_NAME", post.getTagName());
                    context.startActivity(goToTagMainActivity);
                }
            });

            TimeAgo timeAgo=new TimeAgo(context);
            // The bullet character separates the relative time produced by TimeAgo from the text
            // before it.
            myHolder.timeText.setText("\u2022 " +timeAgo.timeAgoLetter(cal.getTime()));
            myHolder.viewText.setText(""+post.getPostView());

            // Status "1" shows followLayout, whose tap asks to confirm an unfollow; "0" shows
            // unfollowLayout, whose tap calls the toggle API at once; any other value hides both.
            // getFollowStatus must not be null here.
            if (showFollow) {
                if (post.getFollowStatus().equals("1")) {
                    myHolder.followLayout.setVisibility(View.VISIBLE);
                    myHolder.unfollowLayout.setVisibility(View.GONE);
                } else if (post.getFollowStatus().equals("0")) {
                    myHolder.followLayout.setVisibility(View.GONE);
                    myHolder.unfollowLayout.setVisibility(View.VISIBLE);
                } else {
                    myHolder.followLayout.setVisibility(View.GONE);
                    myHolder.unfollowLayout.setVisibility(View.GONE);
                }
            }

            // The ShineButton only mirrors the stored like status; its own clicks are switched off
            // below so that the whole likeLayout is the tap target.
            if (post.getLikeStatus().equals("1")) {
                myHolder.likeButton.setChecked(true);
            } else {
                myHolder.likeButton.setChecked(false);
            }
            myHolder.likeButton.setClickable(false);
            myHolder.likeButton.setOnClickListener(null);

            // Flips the button first and then sends the new state: checked sends "1" and unchecked
            // "0". While canLike is false the flip still happens without a request; the next
            // rebind resets the button from likeStatus, so the display catches up with the server
            // state.
            myHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myHolder.likeButton.setChecked(!myHolder.likeButton.isChecked());
                    if (myHolder.likeButton.isChecked()) {
                        myHolder.likeButton.showAnim();
                    }
                    if (myHolder.likeButton.isChecked()) {
                        if (canLike) {
                            callLikeUnlikeApi(post.getId(), "1", position, post, myHolder.likeButton);
                        }

                    } else {
                        if (canLike) {
                            callLikeUnlikeApi(post.getId(), "0", position, post, myHolder.likeButton);
                        }
                    }
                }
            });

            //************ BIO ******************
            if (post.getBio().equals("")) {
                myHolder.bioText.setText(context.getResources().getString(R.string.lovefunindia));
            } else {
                myHolder.bioText.setText(post.getBio());
            }

            //************ SHARE ******************
            if (post.getShareStatus().equals("1")) {
                Glide.with(context).load(R.drawable.icon_wa).into(myHolder.whatsappIcon);
            } else {
                Glide.with(context).load(R.drawable.icon_wa_disable).into(myHolder.whatsappIcon);
            }

            //************ COMMENT ******************
            if (post.getCommentStatus().equals("1")) {
                Glide.with(context).load(R.drawable.icon_comment).into(myHolder.commentIcon);
            } else {
                Glide.with(context).load(R.drawable.icon_comment_disable).into(myHolder.commentIcon);
            }

            if (post.getDownload_status().equals("1")) {
                Glide.with(context).load(R.drawable.icon_download).into(myHolder.downloadIcon);
            } else {
                Glide.with(context).load(R.drawable.ic_dwnld_disable).into(myHolder.downloadIcon);
            }

            // Same address as imageUrl, kept as a final local so the Glide listener, the duration
            // task and the preview loop can capture it.
            final String url = "http://media-bucket.example/" + post.getFilePath();

            // Any non-text post starts with the loader visible and the play button hidden; the
            // image branch hides the loader from Glide's callbacks, and the video branch sets both
            // again.
            if (!post.getFileType().equals("text")) {
                myHolder.loaderProgress.setVisibility(View.VISIBLE);
                myHolder.playButton.setVisibility(View.GONE);
            }

            // An empty description hides its view; text posts hide it again below because their
            // text is shown in postText instead.
            if (post.getFileDetails().equals("")) {
                myHolder.descriptionText.setVisibility(View.GONE);
            } else {
                myHolder.descriptionText.setVisibility(View.VISIBLE);
            }

            myHolder.descriptionText.setClickable(true);
            // LinkMovementMethod makes links inside the HTML-converted description respond to
            // taps.
            myHolder.descriptionText.setMovementMethod(LinkMovementMethod.getInstance());

            //******************* IMAGE ************************
            if (post.getFileType().equals("image")) {
                myHolder.postText.setVisibility(View.GONE);
                myHolder.postVideoImage.setVisibility(View.GONE);
                myHolder.playButton.setVisibility(View.GONE);
                myHolder.videoView.setVisibility(View.GONE);
                myHolder.videoDetector.setVisibility(View.GONE);
                myHolder.muteButton.setVisibility(View.GONE);
                myHolder.postText.setVisibility(View.GONE);

                myHolder.descriptionText.setText(Html.fromHtml(post.getFileDetails()));
                // Both listener methods return false, so Glide still sets the loaded drawable or
                // its error placeholder itself; the listener only hides the loader, on success and
                // on failure alike.
                Glide.with(context).load(url).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        myHolder.loaderProgress.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        myHolder.loaderProgress.setVisibility(View.GONE);
                        return false;
                    }
                }).into(myHolder.postImage);
                // Records the extension for this card type; the share and download handlers set it
                // again just before creating their tasks.
                fileExtension = "jpg";
                //******************* VIDEO ************************
            } else if (post.getFileType().equals("video")) {
                // Starts at zero and is filled in from a pool thread once the metadata read
                // finishes. The preview loop reads it on every tick, so until then, or if the read
                // fails, the loop keeps showing the frame at one second.
                final AtomicLong videoDuration = new AtomicLong(0);
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Milliseconds times 1000 gives microseconds, the unit
                            // RequestOptions.frame expects; a 20-second video stores 20,000,000.
                            videoDuration.set(findVideoTime(url) * 1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // The loader is hidden immediately for videos; the preview loop shows it again on
                // its first tick.
                myHolder.loaderProgress.setVisibility(View.GONE);
                myHolder.postVideoImage.setVisibility(View.VISIBLE);
                myHolder.postImage.setVisibility(View.GONE);
                Glide.with(context).load(R.drawable.icon_video).override(-1, 200).into(myHolder.videoDetector);
                myHolder.playButton.setVisibility(View.VISIBLE);
                myHolder.muteButton.setVisibility(View.VISIBLE);
                myHolder.videoDetector.setVisibility(View.VISIBLE);
                myHolder.muteButton.setVisibility(View.GONE);
                myHolder.postText.setVisibility(View.GONE);

                // The plain text set first is replaced at once by the HTML-converted version on
                // the next line.
                myHolder.descriptionText.setText(post.getFileDetails());
                myHolder.descriptionText.setText(Html.fromHtml(post.getFileDetails()));
                final Handler handler = myHolder.frameHandler;
                // cycles the preview frame through the video every two seconds
                myHolder.frameRunnable = new Runnable() {
                    // Position of the next preview frame in microseconds; one second is 1,000,000.
                    long frameTime = 1000000;
                    int runCount = 0;

                    @Override
                    public void run() {
                        try {
                            // Only the first tick shows the loader, and the second tick hides it,
                            // so the spinner is visible for the first two seconds only.
                            if (runCount == 0) {
                                myHolder.loaderProgress.setVisibility(View.VISIBLE);
                                runCount++;
                            } else {
                                myHolder.loaderProgress.setVisibility(View.GONE);
                            }
                            RequestOptions options = new RequestOptions().frame(frameTime);
                            // Uses the application context, so the frame requests are not tied to
                            // the lifecycle of the hosting activity.
                            Glide.with(context.getApplicationContext())
                                    .asBitmap()
                                    .load(url)
                                    .apply(options)
                                    .dontAnimate()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(myHolder.postVideoImage);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                        frameTime = frameTime > videoDuration.get() ? 1000000 : frameTime + (long) (6 * 1000000);
                        // Posts itself again, so the loop keeps running until a later bind of this
                        // holder removes it.
                        handler.postDelayed(this, 2000);
                    }
                };
                // The first frame is loaded two seconds after binding, not straight away.
                handler.postDelayed(myHolder.frameRunnable, 2000);

                fileExtension = "mp4";
                //******************* TEXT ************************
            } else if (post.getFileType().equals("text")) {
                // Text posts show their HTML-converted body in postText, and the video and image
                // views are hidden.
                myHolder.postText.setVisibility(View.VISIBLE);
                myHolder.videoView.setVisibility(View.GONE);
                myHolder.postImage.setVisibility(View.GONE);
                myHolder.postText.setText(Html.fromHtml(post.getFileDetails()));
                myHolder.playButton.setVisibility(View.GONE);
                myHolder.muteButton.setVisibility(View.GONE);
                myHolder.videoDetector.setVisibility(View.INVISIBLE);
                myHolder.descriptionText.setVisibility(View.GONE);
            }

            // set user profile

            if (post.getProfileImg() != null && !post.getProfileImg().equals("")) {
                Glide.with(context).load("http://media-bucket.example/" + post.getProfileImg()).into(myHolder.profileImage);
            } else {
                myHolder.profileImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_profile));
            }

            // Commenting is allowed only when commentStatus is "1"; the context is cast to
            // Activity to apply the slide-up transition.
            myHolder.commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (post.getCommentStatus().equals("1")) {
                        Intent commentIntent = new Intent(context, CommentListActivity.class);
                        commentIntent.putExtra("CONTENT_ID", post.getId());
                        ((Activity) context).startActivity(commentIntent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                    } else {
                        Toast.makeText(context, "Can't Comment", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Tells which icon is showing by drawing it and the ic_mute drawable into bitmaps and
            // comparing their pixels with sameAs. Nothing changes unless the video is playing, and
            // a null bitmap from drawableToBitmap falls into the second branch.
            myHolder.muteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bitmap imageBitmap = drawableToBitmap(myHolder.muteButton.getDrawable());
                    Drawable bitImage = context.getResources().getDrawable(R.drawable.ic_mute);
                    Bitmap mutePic = drawableToBitmap(bitImage);
                    if (imageBitmap != null && imageBitmap.sameAs(mutePic)) {
                        if (myHolder.videoView.isPlaying()) {
                            myHolder.videoView.mute();
                            myHolder.muteButton.setImageResource(R.drawable.ic_unmute);
                        }
                    } else {
                        if (myHolder.videoView.isPlaying()) {
                            myHolder.videoView.mute();
                            myHolder.muteButton.setImageResource(R.drawable.ic_mute);
                        }
                    }
                }
            });

            // Tapping the avatar opens ViewProfileActivity for the post's author.
            myHolder.profileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent profileIntent = new Intent(context, ViewProfileActivity.class);
                    profileIntent.putExtra("VIEW_ID", post.getUserId());
                    context.startActivity(profileIntent);
                }
            });

            // The name area opens the same profile as the avatar.
            myHolder.nameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent profileIntent = new Intent(context, ViewProfileActivity.class);
                    profileIntent.putExtra("VIEW_ID", post.getUserId());
                    context.startActivity(profileIntent);
                }
            });

            // Shown when followStatus is "0"; calls the toggle API directly, and the response
            // message decides the new status.
            myHolder.unfollowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callFollowingListApi(post.getUserId(), position);
                }
            });

            // Shown when followStatus is "1"; asks for confirmation first, and only the yes button
            // of that dialog calls the same toggle API.
            myHolder.followLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String followdes = context.getResources().getString(R.string.unfollow_des);
                    final String followYes = context.getResources().getString(R.string.yes);
                    final String followNo = context.getResources().getString(R.string.cancel);
                    showDialog(post.getProfileImg(), followdes, followYes, followNo, post.getUserId(), position);
                }
            });

            // Records the tapped card in waImageView and currentPosition, then, if sharing is
            // allowed, counts the share on the server before permissions are checked. Text goes
            // straight to WhatsApp, while videos and images are downloaded and stamped by
            // DownloadTask before sending. Without the permissions it only requests them and sends
            // nothing.
            myHolder.whatsappLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    waImageView = myHolder.postImage;
                    currentPosition = position;
                    Log.e("Post adapter ", "OnClick Wa");
                    if (post.getShareStatus().equals("1")) {
                        callShareWAPostApi(post.getId(), myHolder.totalShareText);
                        boolean canShare = checkPermissionsArray(Permissions.PERMISSIONS);
                        if (canShare) {
                            // share only text
                            if (post.getFileType().equals("text")) {
                                new ShareTextAsyntask().execute(post.getFileDetails(), post.getId());
                                // share video
                            } else if (post.getFileType().equals("video")) {
                                // Must be set before the task is constructed, because the task
                                // copies fileExtension in its field initializer.
                                fileExtension = "mp4";
                                new DownloadTask(context).execute("http://media-bucket.example/" + post.getFilePath(), post.getId(), post.getFileDetails());
                                // share image
                            } else {
                                // Any type other than text or video is treated as an image and
                                // shared as a jpg.
                                fileExtension = "jpg";
                                new DownloadTask(context).execute("http://media-bucket.example/" + post.getFilePath(), post.getId(), post.getFileDetails());
                            }
                        } else {
                            verifyPermissions(Permissions.PERMISSIONS);
                        }
                    } else {
                        Toast.makeText(context, "can't share", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Text posts cannot be downloaded; videos and images go through DownloadPost, which
            // keeps them in the MediaFeed folder instead of sharing them.
            myHolder.downloadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (post.getDownload_status().equals("1")) {
                        boolean canShare = checkPermissionsArray(Permissions.PERMISSIONS);
                        if (canShare) {
                            if (post.getFileType().equals("text")) {
                                Toast.makeText(context, "" + context.getResources().getString(R.string.text_cant_downloaded), Toast.LENGTH_SHORT).show();
                            } else if (post.getFileType().equals("video")) {
                                fileExtension = "mp4";
                                new DownloadPost(context).execute("http://media-bucket.example/" + post.getFilePath(), post.getId(), post.getFileDetails());
                            } else {
                                fileExtension = "jpg";
                                new DownloadPost(context).execute("http://media-bucket.example/" + post.getFilePath(), post.getId(), post.getFileDetails());
                            }
                        } else {
                            verifyPermissions(Permissions.PERMISSIONS);
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.not_download), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Opens NextActivity as a repost, passing the tag and this post's id; the key POSTID=
            // includes the equals sign and must match exactly on the receiving side.
            myHolder.repostLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent repostclicked = new Intent(context, NextActivity.class);
                    repostclicked.putExtra("TAG_ID", post.getTagId());
                    repostclicked.putExtra("TAG_NAME", post.getTagName());
                    repostclicked.putExtra("POSTID=", post.getId());
                    repostclicked.putExtra("IS_REPOST", true);
                    context.startActivity(repostclicked);
                }
            });

            // DoubleClick tells single and double taps apart on one view. A single tap opens
            // PostDetailActivityNew with the post's fields as extras; a double tap plays the spark
            // animation and sends a like only when the post is not liked yet, so a double tap
            // never unlikes.
            myHolder.playButton.setOnClickListener(new DoubleClick(new DoubleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    Log.e("context", "SingleClick()");
                    Intent i = new Intent(context, PostDetailActivityNew.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("POSTiMAGEpATH", post.getFilePath());
                    i.putExtra("NAME", post.getUsername());
                    i.putExtra("IMG_DETAIL", post.getFileDetails());
                    i.putExtra("CREATE_TIME", post.getCreatedDate());
                    i.putExtra("TOTAL_LIKE", post.getTotalLike());
                    i.putExtra("TOTAL_COMMENTS", post.getTotalComments());
                    i.putExtra("PROFILEiMAGE", post.getProfileImg());
                    i.putExtra("LIKE_STATUS", post.getLikeStatus());
                    i.putExtra("POSTID=", post.getId());
                    i.putExtra("FILETYPE=", post.getFileType());
                    // NAME is put a second time here; Intent extras keep the last value per key,
                    // so the detail screen receives getName rather than the username.
                    i.putExtra("NAME", post.getName());
                    i.putExtra("TAG_NAME", post.getTagName());
                    i.putExtra("USERNAME", post.getUsername());
                    i.putExtra("FOLLOW_STATUS", post.getFollowStatus());
                    i.putExtra("SHARE_STATUS", post.getShareStatus());
                    i.putExtra("COMMENT_STATUS", post.getCommentStatus());
                    i.putExtra("USERID", post.getUserId());
                    i.putExtra("TAG_ID", post.getTagId());
                    i.putExtra("BIO", post.getBio());
                    i.putExtra("TOTAl_SHARE", post.getTotalShared());
                    i.putExtra("isShowFollow", showFollow);
                    i.putExtra("DELETE_STATUS", post.getDeleteStatus());
                    i.putExtra("DOWNLOAD_STATUS",post.getDownload_status());
                    i.putExtra("POSTVIEW=",post.getPostView());
                    context.startActivity(i);
                }

                @Override
                public void onDoubleClick(View v) {
                    Log.e("context", "DoubleClick()");
                    myHolder.sparkButton.playAnimation();
                    myHolder.likeCenterImage.setVisibility(View.GONE);
                    // This like request is sent without checking canLike, unlike the like area.
                    if (post.getLikeStatus().equals("0")) {
                        callLikeUnlikeApi(post.getId(), "1", position, post, myHolder.likeButton);
                    }
                }
            }));
            // The post image uses the same single-tap and double-tap handling as the play button.
            myHolder.postImage.setOnClickListener(new DoubleClick(new DoubleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    Log.e("context", "SingleClick()");
                    Intent i = new Intent(context, PostDetailActivityNew.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("POSTiMAGEpATH", post.getFilePath());
                    i.putExtra("NAME", post.getUsername());
                    i.putExtra("IMG_DETAIL", post.getFileDetails());
                    i.putExtra("CREATE_TIME", post.getCreatedDate());
                    i.putExtra("TOTAL_LIKE", post.getTotalLike());
                    i.putExtra("TOTAL_COMMENTS", post.getTotalComments());
                    i.putExtra("PROFILEiMAGE", post.getProfileImg());
                    i.putExtra("LIKE_STATUS", post.getLikeStatus());
                    i.putExtra("POSTID=", post.getId());
                    i.putExtra("FILETYPE=", post.getFileType());
                    i.putExtra("NAME", post.getName());
                    i.putExtra("TAG_NAME", post.getTagName());
                    i.putExtra("USERNAME", post.getUsername());
                    i.putExtra("FOLLOW_STATUS", post.getFollowStatus());
                    i.putExtra("SHARE_STATUS", post.getShareStatus());
                    i.putExtra("COMMENT_STATUS", post.getCommentStatus());
                    i.putExtra("USERID", post.getUserId());
                    i.putExtra("TAG_ID", post.getTagId());
                    i.putExtra("BIO", post.getBio());
                    i.putExtra("TOTAl_SHARE", post.getTotalShared());
                    i.putExtra("isShowFollow", showFollow);
                    i.putExtra("DELETE_STATUS", post.getDeleteStatus());
                    i.putExtra("DOWNLOAD_STATUS",post.getDownload_status());
                    i.putExtra("POSTVIEW=",post.getPostView());
                    context.startActivity(i);
                }

                @Override
                public void onDoubleClick(View v) {
                    Log.e("context", "DoubleClick()");
                    myHolder.sparkButton.playAnimation();
                    myHolder.likeCenterImage.setVisibility(View.GONE);
                    if (post.getLikeStatus().equals("0")) {
                        callLikeUnlikeApi(post.getId(), "1", position, post, myHolder.likeButton);
                    }
                }
            }));

            // Text posts get the same detail-screen and double-tap-like handling through postText.
            myHolder.postText.setOnClickListener(new DoubleClick(new DoubleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    Log.e("context", "SingleClick()");
                    Intent i = new Intent(context, PostDetailActivityNew.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("POSTiMAGEpATH", post.getFilePath());
                    i.putExtra("NAME", post.getUsername());
                    i.putExtra("IMG_DETAIL", post.getFileDetails());
                    i.putExtra("CREATE_TIME", post.getCreatedDate());
                    i.putExtra("TOTAL_LIKE", post.getTotalLike());
                    i.putExtra("TOTAL_COMMENTS", post.getTotalComments());
                    i.putExtra("PROFILEiMAGE", post.getProfileImg());
                    i.putExtra("LIKE_STATUS", post.getLikeStatus());
                    i.putExtra("POSTID=", post.getId());
                    i.putExtra("FILETYPE=", post.getFileType());
                    i.putExtra("NAME", post.getName());
                    i.putExtra("TAG_NAME", post.getTagName());
                    i.putExtra("USERNAME", post.getUsername());
                    i.putExtra("FOLLOW_STATUS", post.getFollowStatus());
                    i.putExtra("SHARE_STATUS", post.getShareStatus());
                    i.putExtra("COMMENT_STATUS", post.getCommentStatus());
                    i.putExtra("USERID", post.getUserId());
                    i.putExtra("TAG_ID", post.getTagId());
                    i.putExtra("BIO", post.getBio());
                    i.putExtra("TOTAl_SHARE", post.getTotalShared());
                    i.putExtra("isShowFollow", showFollow);
                    i.putExtra("DELETE_STATUS", post.getDeleteStatus());
                    i.putExtra("DOWNLOAD_STATUS",post.getDownload_status());
                    i.putExtra("POSTVIEW=",post.getPostView());
                    context.startActivity(i);
                }

                @Override
                public void onDoubleClick(View v) {
                    Log.e("context", "DoubleClick()");
                    myHolder.sparkButton.playAnimation();
                    myHolder.likeCenterImage.setVisibility(View.GONE);
                    if (post.getLikeStatus().equals("0")) {
                        callLikeUnlikeApi(post.getId(), "1", position, post, myHolder.likeButton);
                    }
                }
            }));

            // The options button opens the dialog with delete, copy link and report for this post.
            myHolder.optionsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOptionsDialog(post.getUserId(), post.getId(), post);
                }
            });

        } else if (holder instanceof LoadingViewHolder) {
            showLoadingView((LoadingViewHolder) holder, position);
        }
    }

    /**
     * Draws a drawable into a new ARGB_8888 bitmap of its intrinsic size; the mute handler uses it
     * only to compare icons. Running out of memory returns null, which the caller treats as not
     * matching the mute icon.
     */
    Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), 200);
            Log.e("Set ", "Width height ");
            drawable.draw(canvas);
        } catch (OutOfMemoryError e) {
            return null;
        }
        return bitmap;
    }

    /**
     * One reversed repeat plays the animation forward and then back, so it runs twice its set
     * duration.
     */
    private Animation prepareAnimation(Animation anim) {
        anim.setRepeatCount(1);
        anim.setRepeatMode(Animation.REVERSE);
        return anim;
    }

    /**
     * Grows the image from nothing to full size around its centre while fading it in, then plays
     * both in reverse. With a 1000 ms duration the effect lasts about two seconds, and fillAfter
     * keeps the end state, which after the reversed repeat is a scale and alpha of zero.
     */
    public void animateHeart(ImageView img) {
        ScaleAnimation grow = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        prepareAnimation(grow);
        AlphaAnimation fade = new AlphaAnimation(0, 1);
        prepareAnimation(fade);

        AnimationSet grower = new AnimationSet(true);
        grower.addAnimation(fade);
        grower.addAnimation(grow);

        grower.setDuration(1000);
        grower.setFillAfter(true);
        img.startAnimation(grower);

        Log.e("Post adapter ", "In animation");
    }

    /**
     * Sends plain text directly to the WhatsApp package, followed by the get_our_app string and
     * the store link. If the package is not installed, nothing is sent and no message is shown.
     */
    void shareTextToWhatsApp(String msg, String postId) {
        if (whatsappInstalledOrNot("com.whatsapp")) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.setPackage("com.whatsapp");
            sendIntent.putExtra(Intent.EXTRA_TEXT, msg + "\n\n" + context.getResources().getString(R.string.get_our_app) + "https://play.google.com/store/apps/details?id=com.example.mediafeed");
            try {
                context.startActivity(sendIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Log.e("ERROR ", e.toString());
                Toast.makeText(context, "it may be you dont have whats app " + "\n", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Treats the package named by the url argument as installed when getPackageInfo finds it;
     * NameNotFoundException means it is absent.
     */
    private boolean whatsappInstalledOrNot(String url) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(url, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    @Override
    public void StatusChanged(boolean status) {
        Log.e("VideofeedAdapter ****", "" + status);
        statusListener.StatusChanged(status);
    }

    /**
     * Stops at the first permission not granted; an empty array counts as all granted.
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
     * Returns true only for PERMISSION_GRANTED; a denied or never-asked permission returns false.
     */
    public boolean checkPermissions(String permission) {
        Log.d("Post adapter", "checkPermissions: checking permission: " + permission);
        int permissionRequest = ContextCompat.checkSelfPermission(context, permission);

        if (permissionRequest != PackageManager.PERMISSION_GRANTED) {
            Log.d("Post adapter", "checkPermissions: \n Permission was not granted for: " + permission);
            return false;
        } else {
            Log.d("Post adapter", "checkPermissions: \n Permission was granted for: " + permission);
            return true;
        }
    }

    /**
     * Casts the context to Activity, so the adapter must be built with an Activity; the outcome is
     * delivered to that activity with VERIFY_PERMISSIONS_REQUEST.
     */
    public void verifyPermissions(String[] permissions) {
        Log.d("Post adapter ", "verifyPermissions: verifying permissions.");
        ActivityCompat.requestPermissions((Activity) context, permissions, VERIFY_PERMISSIONS_REQUEST);
    }

    /**
     * Wraps shareTextToWhatsApp in a non-cancelable progress dialog. Its arguments are the text
     * and the post id, in that order.
     */
    public class ShareTextAsyntask extends AsyncTask<String, Void, Void> {

        ProgressDialog progressDialog;
        String postId="0";

        @Override
        protected Void doInBackground(String... strings) {
            postId=strings[1];
            shareTextToWhatsApp(strings[0],postId);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog always exists here because onPreExecute creates it before doInBackground
            // runs.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created on the main thread before the background work starts, which is what lets
            // onPostExecute read it without a null check.
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Downloads one image or video for sharing to WhatsApp. Its arguments are the media URL, the
     * post id and the caption, in that order; a null result means success, and any other result is
     * an error text shown as a toast.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {

        private Context context;
        ProgressDialog progressDialog;
        String postId = "0";
        String caption = "";
        // extension captured when the task is created
        private String fileExtension = VideofeedAdapter.this.fileExtension;

        /**
         * Keeps the context it is given for its dialog, toasts, files and intents.
         */
        public DownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... sUrl) {
            InputStream inputStream = null;
            OutputStream outputStream = null;
            HttpURLConnection httpURLConnection = null;
            String url = "";
            try {
                url = sUrl[0];
                // Only spaces are encoded; a path with one space, such as a b.jpg, becomes
                // a%20b.jpg.
                url = url.replace(" ", "%20");
                URL urlNew = new URL(url);
                postId = sUrl[1];
                caption = sUrl[2];
                Log.e("URL : ", "" + urlNew);
                httpURLConnection = (HttpURLConnection) urlNew.openConnection();
                httpURLConnection.connect();

                // Any status other than 200, such as 404, ends the task with a message built from
                // the status code and reason phrase.
                if (httpURLConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + httpURLConnection.getResponseCode() + " " + httpURLConnection.getResponseMessage();
                }

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = httpURLConnection.getContentLength();

                // download the file
                inputStream = httpURLConnection.getInputStream();
                File cacheDir = context.getCacheDir();
                // Deletes the previous share download before creating a new temp file in the
                // public Downloads folder; the suffix comes from the captured fileExtension, so
                // the file ends in .jpg or .mp4.
                if (outputFile != null && outputFile.exists()) {
                    outputFile.delete();
                }
                outputFile = File.createTempFile("prefix", "." + fileExtension, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
                outputStream = new FileOutputStream(outputFile);

                // Copies in 4 KB chunks; with a known length, progress is the percentage read so
                // far, for example 2,048 of 8,192 bytes gives 25.
                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = inputStream.read(data)) != -1) {
                    // stop if the task was cancelled
                    if (isCancelled()) {
                        inputStream.close();
                        return null;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) {// only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    }
                    outputStream.write(data, 0, count);
                }

            } catch (Exception e) {
                // Any exception, including a failed connect or write, becomes the result string
                // and skips the stamping step.
                return e.toString();
            } finally {
                // Streams and the connection are closed on every path, including the early returns
                // above.
                try {
                    if (outputStream != null)
                        outputStream.close();
                    if (inputStream != null)
                        inputStream.close();
                } catch (IOException ignored) {
                }

                if (httpURLConnection != null)
                    httpURLConnection.disconnect();
            }
            // Images are stamped here on the background thread, and doReplace writes the result to
            // outputFileNew; videos are stamped later in onPostExecute.
            if (fileExtension.equals("jpg")) {
                doReplace(outputFile.getAbsolutePath());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // An error string dismisses the dialog and shows the text as a toast, and nothing is
            // shared.
            if (result != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Log.e("DownloadTask ", result);
                Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
                return;
            }
            // Creates a fresh temp file in Downloads and has Mp4Composer copy outputFile into it
            // with the app_logo_share bitmap drawn at the top left and the sound kept. Sharing
            // waits for onCompleted, so the progress dialog stays up while the video is encoded.
            if (fileExtension.equals("mp4")) {
                try {
                    if (outputFileNew != null && outputFileNew.exists()) {
                        outputFileNew.delete();
                    }
                    outputFileNew = File.createTempFile("pre", "." + fileExtension, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
                    new Mp4Composer(outputFile.getPath(), outputFileNew.getPath())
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
                                    Log.e("Mp4Composser", "onCompleted()\n\n " + outputFileNew.getAbsolutePath());
                                    Log.e("OUTPUT FILE : ", outputFile.getAbsolutePath() + "\n ");

                                    // share to whats app
                                    if (whatsappInstalledOrNot("com.whatsapp")) {
                                        try {
                                            Log.e("OUTPUT FILE : ", outputFile.getAbsolutePath() + "\n ");
                                            Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                                            whatsappIntent.setType("image/*");
                                            whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            whatsappIntent.setPackage("com.whatsapp");

                                            // In this branch fileExtension is mp4, so the stamped
                                            // video in outputFileNew is the one attached through
                                            // the FileProvider authority.
                                            Uri uri = fileExtension.equals("jpg") ? FileProvider.getUriForFile(context, "com.example.mediafeed.provider", outputFile)
                                                    : FileProvider.getUriForFile(context, "com.example.mediafeed.provider", outputFileNew);
                                            whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);

                                            // Reads the encrypted id from the post at the tapped
                                            // position; if the bind-time request has not filled it
                                            // yet, the plain post id goes into the share URL
                                            // instead.
                                            encryptedId = arrayList.get(currentPosition).getEncryptedId();
                                            if (encryptedId == null) {
                                                encryptedId = postId;
                                            }
                                            whatsappIntent.putExtra(Intent.EXTRA_TEXT, "https://www.mediafeed.example/share/posts?data=" + encryptedId + "\n\n"
                                                    + context.getResources().getString(R.string.get_our_app) + "https://play.google.com/store/apps/details?id=com.example.mediafeed");
                                            context.startActivity(whatsappIntent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Log.e("ERROR ", e.toString());
                                            Toast.makeText(context, "it may be you dont have whats app " + "\n", Toast.LENGTH_LONG).show();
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
                }
            } else {
                // Here fileExtension is jpg and doReplace has already written the stamped copy, so
                // outputFileNew is the file attached below.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Log.e("OUTPUT FILE : ", outputFile.getAbsolutePath() + "\n " + result);
                // share image to whats app

                if (whatsappInstalledOrNot("com.whatsapp")) {
                    try {
                        Log.e("OUTPUT FILE : ", outputFile.getAbsolutePath() + "\n " + result);
                        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                        whatsappIntent.setType("image/*");
                        whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        whatsappIntent.setPackage("com.whatsapp");

                        Uri uri = fileExtension.equals("jpg") ? FileProvider.getUriForFile(context, "com.example.mediafeed.provider", outputFileNew)
                                : FileProvider.getUriForFile(context, "com.example.mediafeed.provider", outputFile);

                        whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        encryptedId = arrayList.get(currentPosition).getEncryptedId();
                        if (encryptedId == null) {
                            encryptedId = postId;
                        }
                        // Html.fromHtml reduces the caption's markup to plain text before the
                        // share URL and the store link are appended.
                        whatsappIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(caption) + "\nhttps://www.mediafeed.example/share/posts?data=" + encryptedId + "\n\n"
                                + context.getResources().getString(R.string.get_our_app) + "https://play.google.com/store/apps/details?id=com.example.mediafeed");
                        context.startActivity(whatsappIntent);

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("ERROR ", e.toString());
                        Toast.makeText(context, "it may be you dont have whats app " + "\n", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Non-cancelable, so the user waits for the download and, for videos, the encode
            // before sharing continues.
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

    }

    /**
     * Confirmation dialog shown before an unfollow. It shows the author's picture or the
     * ic_profile placeholder, and only the yes button calls the follow toggle API with the card's
     * position.
     */
    public void showDialog(String img, String txt, String btnTxtok, String btnTxtcancel, final String userId, final int position) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_dialog_unblock);

        ImageView image = dialog.findViewById(R.id.imageView1);
        if (img == null || img.equals("")) {
            image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_profile));
        } else {
            Glide.with(context).load("http://media-bucket.example/" + img).into(image);
        }

        // set the custom dialog components - text, image and button
        TextView text = dialog.findViewById(R.id.txt_msg);
        text.setText(txt);
        TextView unblock = dialog.findViewById(R.id.btn_yes);
        unblock.setText(btnTxtok);
        TextView cancel = dialog.findViewById(R.id.btn_no);
        cancel.setText(btnTxtcancel);

        unblock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callFollowingListApi(userId, position);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void showOptionsDialog(final String userId, final String postId, final AllTrendingPost post) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_dialog_options);

        TextView delete = dialog.findViewById(R.id.tv_delete);
        TextView copyLink = dialog.findViewById(R.id.tv_copylink);
        TextView report = dialog.findViewById(R.id.tv_report);
        // A null deleteStatus hides the delete option just as any value other than "1" does.
        if ((post.getDeleteStatus() != null) && post.getDeleteStatus().equals("1")) {
            delete.setVisibility(View.VISIBLE);
        } else {
            delete.setVisibility(View.GONE);
        }

        // Delete asks for no further confirmation; it closes the dialog and calls the delete API
        // at once.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callDeletePostApi(userId, postId);
            }
        });
        copyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Uses the id stored on the post by EncryptID, and falls back to the raw post id
                // while that is still null.
                encryptedId = post.getEncryptedId();
                if (encryptedId == null) {
                    encryptedId = postId;
                }
                String link = "https://www.mediafeed.example/share/posts?data=" + encryptedId;
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("post link", link);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, "" + context.getResources().getString(R.string.link_copy), Toast.LENGTH_SHORT).show();
            }
        });
        // Report closes this dialog first and opens the report dialog for the same post.
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showReportDialog(userId, postId);
            }
        });

        dialog.show();
    }

    /**
     * Two ways to report a post: tapping the spam option sends that option's label as the reason,
     * and a typed reason is sent with the submit button. The card holding the submit button only
     * appears once the text box is not empty.
     */
    public void showReportDialog(final String userId, final String postId) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_dialog_report);

        TextView spam = dialog.findViewById(R.id.tv_spam);
        TextView tv_submit = dialog.findViewById(R.id.tv_submit);
        final EditText edt_comment = dialog.findViewById(R.id.edt_comment);
        final CardView cardView = dialog.findViewById(R.id.cv_main);
        cardView.setVisibility(View.GONE);
        edt_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the submit card as soon as at least one character is typed and hides it
                // again when the box is cleared.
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
        spam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String reason = spam.getText().toString();
                // Single quotes are escaped with a backslash before sending, so It's becomes
                // It\'s.
                reason = reason.replace("'", "\\'");
                callReportPostApi(userId, postId, reason);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or whitespace-only reason is refused with the error_report toast and
                // keeps the dialog open.
                if (edt_comment.getText().toString().trim().length() == 0) {
                    Toast.makeText(context, "" + context.getResources().getString(R.string.error_report), Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    String reason2 = edt_comment.getText().toString();
                    reason2 = reason2.replace("'", "\\'");
                    callReportPostApi(userId, postId, reason2);
                }
            }
        });
        dialog.show();
    }

    /**
     * Asks the server for an encrypted form of the post id. The method sets the field to null and
     * returns it as soon as the call is queued; the decoded id from the server reaches the post
     * through setEncryptedId when the callback runs.
     */
    public String EncryptID(String postId, Context ctx, final AllTrendingPost post) {
        Log.e("In Call", "Method");
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        encryptedId = null;
        Call<ResponseLogin> call2 = apiInterface.callEncryptId(postId);
        call2.enqueue(new Callback<ResponseLogin>() {
            @Override
            public void onFailure(Call<ResponseLogin> call, Throwable t) {
                Log.e("ApiCall Failure: ", "" + t.getMessage());
            }

            @Override
            public void onResponse(Call<ResponseLogin> call, Response<ResponseLogin> response) {
                ResponseLogin encryptResponse = response.body();
                if (encryptResponse == null) {
                    Log.e("ApiCall Failure: ", "" + response.code());
                    return;
                }
                // Status "1" carries the id URL-encoded; it is decoded as UTF-8 before being
                // stored, so %2B, for example, becomes a plus sign.
                if (encryptResponse.getStatus().equals("1")) {
                    encryptedId = encryptResponse.getId();
                    try {
                        encryptedId = URLDecoder.decode(encryptedId, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    post.setEncryptedId(encryptedId);
                } else {
                    // Any other status shows the server's message as a toast, and since bind sends
                    // this request for every card, that can happen once per card shown.
                    Toast.makeText(ctx, "" + encryptResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        return encryptedId;
    }

    /**
     * Toggles following of userid for the logged-in user, and the server decides the direction. A
     * blocking progress dialog stays up until a response or failure and is dismissed on every
     * path. On success the message followed sets status "1" and anything else sets "0"; then the
     * list is rebound and the listener is told.
     */
    private void callFollowingListApi(final String userid, final int position) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        final PreferenceHelper pref = PreferenceHelper.getInstance(context);
        APIClient.getClient().create(APIInterface.class).callFollowUnfollowMethod(pref.getUserId(), userid).enqueue(new Callback<ResponseFollowUnfollow>() {
            @Override
            public void onFailure(Call<ResponseFollowUnfollow> call, Throwable t) {
                Log.e("ApiCall Failure: ", "" + t.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onResponse(Call<ResponseFollowUnfollow> call, Response<ResponseFollowUnfollow> response) {
                // An empty body dismisses the dialog and changes nothing.
                if (response.body() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    return;
                }
                Log.e("ResponseFollow : ", new Gson().toJson(response.body().toString()));
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                ResponseFollowUnfollow responseFollowUnfollow = response.body();
                String status = responseFollowUnfollow.getStatus();
                Log.d("status ", status);
                if (status.equals("1")) {
                    if (responseFollowUnfollow.getMsg().equals("followed")) {
                        arrayList.get(position).setFollowStatus("1");
                        notifyDataSetChanged();
                        StatusChanged(true);
                    } else {
                        arrayList.get(position).setFollowStatus("0");
                        notifyDataSetChanged();
                        StatusChanged(false);
                    }
                } else {
                    Toast.makeText(context, "" + responseFollowUnfollow.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Records a share on the server and, on status "1", writes the returned total into the
     * TextView passed in; failures and empty bodies only log.
     */
    private void callShareWAPostApi(String content_id, final TextView totalShare) {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        PreferenceHelper pref = PreferenceHelper.getInstance(context);
        Call<ResponseWASharePost> call2 = apiInterface.callWASharePostMethod(pref.getUserId(), content_id);
        call2.enqueue(new Callback<ResponseWASharePost>() {
            @Override
            public void onFailure(Call<ResponseWASharePost> call, Throwable t) {
                Log.e("Response share failer: ", "" + t.getMessage());
            }

            @Override
            public void onResponse(Call<ResponseWASharePost> call, Response<ResponseWASharePost> response) {
                Log.e("Response post share : ", new Gson().toJson(response.body()));
                ResponseWASharePost responcePost = response.body();
                if (responcePost == null) {
                    return;
                }
                if (responcePost.getStatus().equals("1")) {
                    totalShare.setText(responcePost.getTotal_share());
                } else {
                    Log.e("Status ", "" + responcePost.getMessage());
                }
            }
        });
    }

    /**
     * Sends "1" to like or "0" to unlike. canLike is cleared before the request and set again on
     * failure, on an empty body and after a handled response. On success the post's like status
     * and total come from the response and the card is rebound; otherwise the server's message is
     * shown.
     */
    private void callLikeUnlikeApi(String contentID, final String status, final int position, final AllTrendingPost post, final ShineButton likeButton) {
        canLike = false;
        String userid = PreferenceHelper.getInstance(context).getUserId();
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ResponseUploadContent> callLikeUnlike = apiInterface.callLikeUnlikeMethod(contentID, userid, status);
        callLikeUnlike.enqueue(new Callback<ResponseUploadContent>() {
            @Override
            public void onFailure(Call<ResponseUploadContent> call, Throwable t) {
                Log.e("ApiCall Failure: ", "" + t.getMessage());
                canLike = true;
            }

            @Override
            public void onResponse(Call<ResponseUploadContent> call, Response<ResponseUploadContent> response) {
                if (response.body() == null) {
                    canLike = true;
                    return;
                }
                Log.e("ResponseLike : ", new Gson().toJson(response.body().toString()));
                ResponseUploadContent likeResponse = response.body();
                String str_status = likeResponse.getStatus();
                Log.d("status ", str_status);
                if (str_status.equals("1")) {
                    // post is the entry that was bound, normally the same object as
                    // arrayList.get(position), so both writes below land on one entry unless the
                    // list changed after the bind.
                    post.setLikeStatus(status);
                    notifyDataSetChanged();
                    String totalLike = likeResponse.getTotalLike();
                    // When the server reports liked, the ShineButton is kept non-clickable,
                    // matching what bind already does on every pass.
                    if (likeResponse.getStatus_msg().equals("liked")) {
                        likeButton.setClickable(false);
                    }
                    arrayList.get(position).setTotalLike(totalLike);
                    arrayList.get(position).setLikeStatus(status);
                    notifyItemChanged(position);

                } else {
                    Toast.makeText(context, likeResponse.getStatus_msg(), Toast.LENGTH_SHORT).show();
                }
                canLike = true;
            }
        });
    }

    /**
     * Sends the report with the logged-in user's id and the escaped reason; status "1" shows the
     * server's message as a toast, and anything else only logs.
     */
    private void callReportPostApi(String userId, String postId, String reason) {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        PreferenceHelper pref = PreferenceHelper.getInstance(context);
        Call<ResponseWASharePost> call = apiInterface.callReportPostMethod(pref.getUserId(), postId, reason);
        call.enqueue(new Callback<ResponseWASharePost>() {
            @Override
            public void onFailure(Call<ResponseWASharePost> call, Throwable t) {
                Log.e("Response like: ", "" + t.getMessage());
            }

            @Override
            public void onResponse(Call<ResponseWASharePost> call, Response<ResponseWASharePost> response) {
                Log.e("Response post delete : ", new Gson().toJson(response.body()));
                ResponseWASharePost responseWASharePost = response.body();
                if (responseWASharePost == null) {
                    return;
                }
                if (responseWASharePost.getStatus().equals("1")) {
                    Toast.makeText(context, "" + responseWASharePost.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Log.e("Status ", "" + responseWASharePost.getMessage());
                }
            }
        });

    }

    /**
     * On status "1" shows the server's message and starts MainActivity; the post is not removed
     * from this adapter's list here.
     */
    private void callDeletePostApi(String userId, String postId) {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        PreferenceHelper pref = PreferenceHelper.getInstance(context);
        Call<ResponseWASharePost> call = apiInterface.callDeletePostMethod(pref.getUserId(), postId);
        call.enqueue(new Callback<ResponseWASharePost>() {
            @Override
            public void onFailure(Call<ResponseWASharePost> call, Throwable t) {
                Log.e("Response like: ", "" + t.getMessage());
            }

            @Override
            public void onResponse(Call<ResponseWASharePost> call, Response<ResponseWASharePost> response) {
                Log.e("Response post delete : ", new Gson().toJson(response.body()));
                ResponseWASharePost responceDelte = response.body();
                if (responceDelte == null) {
                    return;
                }
                if (responceDelte.getStatus().equals("1")) {
                    Toast.makeText(context, "" + responceDelte.getMessage(), Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(context, MainActivity.class);
                    context.startActivity(i);
                } else {
                    Log.e("Status ", "" + responceDelte.getMessage());
                }
            }
        });
    }

    /**
     * Downloads an image, GIF or video to keep on the device. The raw file goes to a temp file in
     * Downloads; images are stamped and GIFs copied into the MediaFeed folder on the background
     * thread, while videos are stamped by Mp4Composer from onPostExecute. Its arguments are the
     * URL, the post id and the caption.
     */
    private class DownloadPost extends AsyncTask<String, Integer, String> {

        private Context context;
        ProgressDialog progressDialog;
        /**
         * Encoded URL kept so that onPostExecute can take the saved file's name from its last
         * segment.
         */
        String url;
        // extension captured when the task is created
        private String fileExtension = VideofeedAdapter.this.fileExtension;

        public DownloadPost(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... sUrl) {
            InputStream inputStream = null;
            OutputStream outputStream = null;
            HttpURLConnection httpURLConnection = null;
            try {
                url = sUrl[0];
                url = url.replace(" ", "%20");
                URL urlNew = new URL(url);
                String postId = sUrl[1];
                String caption = sUrl[2];
                Log.e("URL : ", "" + urlNew);
                httpURLConnection = (HttpURLConnection) urlNew.openConnection();
                httpURLConnection.connect();

                if (httpURLConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + httpURLConnection.getResponseCode() + " " + httpURLConnection.getResponseMessage();
                }

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = httpURLConnection.getContentLength();

                // download the file
                inputStream = httpURLConnection.getInputStream();
                // The last path segment of the URL; a URL ending in /posts/cat.gif gives cat.gif,
                // and a string with no slash is used whole.
                String subString = sUrl[0].substring(sUrl[0].lastIndexOf("/") + 1);
                Log.e("File name : ", "" + subString);
                if (outputFile != null && outputFile.exists()) {
                    outputFile.delete();
                }

                // The segment is used as the temp file suffix without an added dot, so the temp
                // name ends with the original file name and keeps its extension.
                outputFile = File.createTempFile("prefix", subString, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
                Log.e("OutPut File : ", "" + outputFile.getAbsolutePath());
                outputStream = new FileOutputStream(outputFile);
                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = inputStream.read(data)) != -1) {
                    // stop if the task was cancelled
                    if (isCancelled()) {
                        inputStream.close();
                        return null;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    outputStream.write(data, 0, count);
                }

            } catch (Exception e) {
                return e.toString();
            } finally {
                try {
                    if (outputStream != null)
                        outputStream.close();
                    if (inputStream != null)
                        inputStream.close();
                } catch (IOException ignored) {
                }

                if (httpURLConnection != null)
                    httpURLConnection.disconnect();
            }
            // Text after the last dot of the temp file's path. A URL ending in cat.gif yields gif,
            // which takes the raw-copy path before the fileExtension test, so GIFs are not
            // re-encoded even when fileExtension is jpg.
            String extension = outputFile.getAbsolutePath().substring(outputFile.getAbsolutePath().lastIndexOf(".") + 1);
            Log.e("EXENSION ", "" + extension);
            if (extension.equalsIgnoreCase("gif")) {
                Log.e("This ", "Is GIF ");
                downloadGIF(outputFile.getAbsolutePath(), url);
            } else if (fileExtension.equals("jpg")) {
                doReplacePost(outputFile.getAbsolutePath(), url);
            }
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                // An error only closes the dialog and logs it; unlike DownloadTask, no toast is
                // shown.
                Log.e("DownloadPost ", result);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                return;
            }
            if (fileExtension.equals("mp4")) {
                // Saves to MediaFeed/<name from the URL> under external storage and replaces any
                // file of that name, so downloading the same post twice keeps a single copy.
                String subString = url.substring(url.lastIndexOf("/") + 1);
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "MediaFeed" + "/";
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }
                outputPostFile = new File(path + subString);
                if (outputPostFile.exists()) {
                    outputPostFile.delete();
                }
                try {
                    outputPostFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Stamps the app_logo_share bitmap at the top left of the video while copying
                // outputFile into the MediaFeed file, keeping the sound.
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
                                // On completion the raw download is deleted and a media scan is
                                // requested, so the gallery lists the saved video.
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                Log.e("Mp4Composser", "onCompleted()\n\n " + outputPostFile.getAbsolutePath());
                                if (outputFile != null && outputFile.exists()) {
                                    outputFile.delete();
                                }
                                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outputPostFile)));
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
                // Images and GIFs were already saved in doInBackground, so this branch only
                // reports success and removes the raw temp download.
                Toast.makeText(context, "" + context.getResources().getString(R.string.download_complte), Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (outputFile != null && outputFile.exists()) {
                    outputFile.delete();
                }
            }
            Log.e("OUTPUT FILE : ", outputPostFile + "\n " + result);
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
     * Decodes the downloaded image and writes a stamped copy for sharing: the bitmap from
     * Constant.mergeBitmap, given the download and the app_logo_share bitmap, is compressed as
     * JPEG at quality 100 into a new temp file in Downloads held by outputFileNew. The same bitmap
     * is also added to the MediaStore image collection. A file that does not decode only logs
     * Bitmap NULL.
     */
    private void doReplace(String pathToOriginal) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bitmap = BitmapFactory.decodeFile(pathToOriginal, options);
            if (bitmap != null) {
                try {
                    if (outputFileNew != null && outputFileNew.exists()) {
                        outputFileNew.delete();
                    }
                    outputFileNew = File.createTempFile("prefix", "." + "jpg", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
                    FileOutputStream out = new FileOutputStream(outputFileNew);
                    Bitmap mainPic = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_logo_share);
                    Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_logo_share);

                    Bitmap newPic = Constant.mergeBitmap(mainPic, bitmap, logo, context);
                    // Quality 100 keeps the re-encoded copy as close to the merged bitmap as JPEG
                    // allows.
                    newPic.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();

                    String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), newPic, "Screen", "screen");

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
     * Same stamping as doReplace, but the result is kept as MediaFeed/<name from the URL>,
     * replacing any file of that name. It is also added to MediaStore, and a media scan is
     * requested for the saved file.
     */
    private void doReplacePost(String pathToOriginal, String imgUrl) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bitmap = BitmapFactory.decodeFile(pathToOriginal, options);
            if (bitmap != null) {
                try {

                    String subString = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);
                    Log.e("File name imgUrl", imgUrl);
                    Log.e("File name ", subString);
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "MediaFeed" + "/";
                    File file = new File(path);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // The file name comes from the URL passed in, so a saved image keeps the
                    // server's file name.
                    outputPostFile = new File(path + subString);
                    if (outputPostFile.exists()) {
                        outputPostFile.delete();
                    }
                    outputPostFile.createNewFile();
                    FileOutputStream out = new FileOutputStream(outputPostFile);
                    Bitmap mainPic = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_logo_share);
                    Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_logo_share);

                    Bitmap newPic = Constant.mergeBitmap(mainPic, bitmap, logo, context);
                    newPic.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();

                    String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), newPic, "Screen", "screen");
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outputPostFile)));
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
     * Copies the downloaded bytes unchanged into MediaFeed/<name from the URL>, reading them from
     * outputFile through the content resolver. No decoding takes place, so an animated GIF keeps
     * all its frames, and a media scan is requested for the new file.
     */
    private void downloadGIF(String pathToOriginal, String imgUrl) {
        try {
            String subString = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);
            Log.e("File name imgUrl", imgUrl);
            Log.e("File name ", subString);
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "MediaFeed" + "/";
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            outputPostFile = new File(path + subString);
            if (outputPostFile.exists()) {
                outputPostFile.delete();
            }
            outputPostFile.createNewFile();
            InputStream is = context.getContentResolver().openInputStream(Uri.fromFile(outputFile));
            FileOutputStream fout = new FileOutputStream(outputPostFile);
            byte[] buffer = new byte[1024];
            int read = -1;
            // read returns -1 at the end of the stream, and the greater-than-zero test also stops
            // the loop on that value.
            while ((read = is.read(buffer)) > 0)
                fout.write(buffer, 0, read);
            fout.close();
            is.close();
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outputPostFile)));
        } catch (IOException ioe) {
            System.out.println("error in creating a file");
            ioe.printStackTrace();
        }
    }


}
