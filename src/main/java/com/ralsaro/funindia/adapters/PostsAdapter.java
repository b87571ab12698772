/*
 * Binds a feed of posts into a RecyclerView: a null list entry becomes a spinner row, and any
 * other entry becomes a card showing an image, a video thumbnail or HTML text. Card taps either
 * run Retrofit calls (like, follow, share count, delete, report and id encryption) or open other
 * screens. Share and download taps check permissions first. They then run an AsyncTask that
 * streams the media to a temp file in Downloads and either prepares it for a WhatsApp share or
 * saves it under a FunIndia folder. Click handlers set fileExtension and clickedPosition before a
 * task starts, and the task reads them, along with the static output files, when it finishes.
 */
package com.ralsaro.funindia.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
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
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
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
import com.ralsaro.funindia.modelclasses.AllUserContent;
import com.ralsaro.funindia.modelclasses.ResponseFollowUnfollow;
import com.ralsaro.funindia.modelclasses.ResponseUploadContent;
import com.ralsaro.funindia.modelclasses.ResponseLogin;
import com.ralsaro.funindia.modelclasses.ResponseWASharePost;
import com.ralsaro.funindia.retrofit.APIClient;
import com.ralsaro.funindia.retrofit.APIInterface;
import com.ralsaro.funindia.utils.Constant;
import com.ralsaro.funindia.utils.Permissions;
import com.ralsaro.funindia.utils.PreferenceHelper;
import com.ralsaro.funindia.utils.UIUtils;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The constructor keeps the caller's list reference itself, so entries the caller appends or
 * removes, including null loading markers, appear here once the caller notifies the adapter.
 */
public class PostsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These files are static, so every adapter instance and every download task shares them.
     * outputFile is the raw download, outputFileNew the processed share copy, and outputPostFile
     * the copy saved to the FunIndia folder. Each new task deletes the previous outputFile or
     * outputFileNew before creating its own.
     */
    public static  File outputFile=null;
    public static File outputFileNew=null;
    public static File outputPostFile=null;
    /**
     * Written by the bind and click code just before a task is started, and read by that task on
     * its worker and UI threads to choose the jpg or mp4 path. A later click can change it while
     * an earlier task is still running.
     */
    String fileExtension = "jpg";

    /**
     * Reloaded from the androidcolors array on every bind, and one entry is picked at random for
     * the tag text. The same post can therefore change tag colour each time it is rebound.
     */
    int[] androidColors;
    /**
     * The holder whose video may play. The prepare listener starts playback only for this holder,
     * and stopVideo and onCompletion reset it to null.
     */
    MyDataViewHolder currentVideoHolder;
    private static final int VERIFY_PERMISSIONS_REQUEST = 1;
    /**
     * Bound to the main looper, so the delayed like re-enable runs on the UI thread whichever
     * thread posts it.
     */
    Handler embedHandler = new Handler(Looper.getMainLooper());
    Context context;
    int textColor;
    private List<AllUserContent> arrayList = new ArrayList<>();
    /**
     * Static, so it holds the MediaPlayer from the most recently prepared video of any holder in
     * any adapter.
     */
    public static MediaPlayer mediaPlayer;
    boolean showFollowButton;
    /**
     * A single gate for the whole adapter. While one like request is pending (plus one second
     * after a success), like taps on every row toggle the button but send nothing.
     */
    boolean likeEnabled = true;
    /**
     * getItemViewType returns VIEW_TYPE_LOADING for a null list entry and VIEW_TYPE_ITEM
     * otherwise, and onCreateViewHolder inflates a layout to match.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Shared by EncryptID, the copy-link action and the share tasks; each of them overwrites it.
     */
    String encryptedId = null;

    /**
     * The adapter position of the last share tap. DownloadTask reads it when it finishes to fetch
     * that post's encrypted id.
     */
    int clickedPosition=0;
    /**
     * Static reference to the image view of the last row whose share button was tapped.
     */
    public static ImageView waImageView;

    /**
     * isShowFollow decides whether onBindViewHolder touches the follow and unfollow layouts at
     * all. When it is false, they keep whatever visibility the layout or a previous bind gave
     * them.
     */
    public PostsAdapter(List<AllUserContent> arrayList, Context context, boolean isShowFollow) {
        this.arrayList = arrayList;
        this.context = context;
        showFollowButton = isShowFollow;
        getRandomColor();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the value from getItemViewType, so a null entry at this position gets the
        // loading layout and any non-null entry gets the post card.
        if (viewType == VIEW_TYPE_ITEM) {
            //inflate your layout and pass it to view holder
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_post_new, parent, false);
            return new MyDataViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder hd, final int position) {

        // Loading rows carry no data, so every post-specific binding below runs only for
        // MyDataViewHolder.
        if (hd instanceof MyDataViewHolder) {
            final MyDataViewHolder dataHolder = (MyDataViewHolder) hd;

            final AllUserContent content = arrayList.get(position);

             // Starts an asynchronous encrypt request on every bind. The value assigned here is
             // whatever EncryptID returns before its callback runs; the decoded id reaches the
             // post later through content.setEncryptedId.
             encryptedId=EncryptID(arrayList.get(position).getId(),context,content);

            // Stored on the holder and returned by getVideoUrl; the same media base URL plus the
            // file path also feeds the thumbnail load below.
            dataHolder.videoUrl = "http://media.postfeed.example/" + content.getFilePath();
            dataHolder.loaderProgressBar.setVisibility(View.INVISIBLE);
            dataHolder.postImageView.setVisibility(View.VISIBLE);

            // Picks a random entry of the resource colour array; for example, with 10 colours
            // nextInt(10) yields an index from 0 to 9.
            androidColors = context.getResources().getIntArray(R.array.androidcolors);
            textColor = androidColors[new Random().nextInt(androidColors.length)];

            dataHolder.titleView.setText("" + content.getFileDetails());
            dataHolder.likeCountView.setText("" + content.getTotalLike());
            dataHolder.commentCountView.setText("" + content.getTotalComments());
            dataHolder.nameView.setText(content.getUsername());
            dataHolder.tagView.setText("# " + content.getTagName());
            dataHolder.tagView.setTextColor(textColor);
            dataHolder.totalShareView.setText(""+content.getTotal_shared());

            // Status "1" shows followLayout (tapping it asks to unfollow), status "0" shows
            // unfollowLayout (tapping it follows at once), and any other value hides both.
            if (showFollowButton) {
                if (content.getFollowStatus().equals("1")) {
                    dataHolder.followLayout.setVisibility(View.VISIBLE);
                    dataHolder.unfollowLayout.setVisibility(View.GONE);
                } else if (content.getFollowStatus().equals("0")) {
                    dataHolder.followLayout.setVisibility(View.GONE);
                    dataHolder.unfollowLayout.setVisibility(View.VISIBLE);
                } else {
                    dataHolder.followLayout.setVisibility(View.GONE);
                    dataHolder.unfollowLayout.setVisibility(View.GONE);
                }
            }

            // Restores the button state from the post on each bind, so a recycled holder does not
            // keep the previous row's like state.
            if (content.getLike_status().equals("1")) {
                dataHolder.likeButton.setChecked(true);
            } else {
                dataHolder.likeButton.setChecked(false);
            }

            dataHolder.tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, TagMainActivity.class);
                    i.putExtra("TAG_ID", content.getTagId());
                    i.putExtra("TAG_NAME", content.getTagName());
                    i.putExtra("FROMMAIN",true);
                    context.startActivity(i);
                }
            });

            // The ShineButton itself takes no clicks; the surrounding likeLayout does the toggle
            // so that the API call and the animation go through one handler.
            dataHolder.likeButton.setClickable(false);
            dataHolder.likeButton.setOnClickListener(null);
            dataHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The toggle is applied before the request, and callLikeUnlikeApi flips it
                    // back on a network failure. The new checked state picks the status: checked
                    // sends "1", unchecked sends "0".
                    dataHolder.likeButton.setChecked(!dataHolder.likeButton.isChecked());
                    if (dataHolder.likeButton.isChecked()) {
                        dataHolder.likeButton.showAnim();
                    }
                    if (dataHolder.likeButton.isChecked()) {
                        // When likeEnabled is false, the button still changes state but no request
                        // is sent, so the screen can differ from the server until the next bind.
                        if (likeEnabled)
                            callLikeUnlikeApi(content.getId(), "1", position, content, dataHolder.likeButton);
                    } else {
                        if (likeEnabled)
                            callLikeUnlikeApi(content.getId(), "0", position, content, dataHolder.likeButton);

                    }
                }
            });

            // An empty bio falls back to the lovefunindia string resource.
            if (content.getBio().equals("")) {
                dataHolder.bioView.setText(context.getResources().getString(R.string.lovefunindia));
            } else {
                dataHolder.bioView.setText(content.getBio());
            }

            // Each flag only picks an enabled or disabled icon here; the click handlers check the
            // same flag again before acting.
            if (content.getShare_status().equals("1")) {
                Glide.with(context).load(R.drawable.icon_wa).into(dataHolder.whatsappIcon);
            } else {
                Glide.with(context).load(R.drawable.icon_wa_disable).into(dataHolder.whatsappIcon);
            }

            if (content.getComment_status().equals("1")) {
                Glide.with(context).load(R.drawable.icon_comment).into(dataHolder.commentIcon);
            } else {
                Glide.with(context).load(R.drawable.icon_comment_disable).into(dataHolder.commentIcon);
            }

            if (content.getDownload_status().equals("1")) {
                Glide.with(context).load(R.drawable.icon_download).into(dataHolder.downloadIcon);
            } else {
                Glide.with(context).load(R.drawable.ic_dwnld_disable).into(dataHolder.downloadIcon);
            }

            String imgUrl = "http://media.postfeed.example/" + content.getFilePath();

            // The description row is hidden for an empty text; the text branch further down hides
            // it in every case.
            if (content.getFileDetails().equals("")){
                dataHolder.descriptionView.setVisibility(View.GONE);
            } else {
                dataHolder.descriptionView.setVisibility(View.VISIBLE);
            }

            // The file type string chooses which of the image, video overlay and text views are
            // visible. A type other than image, video or text leaves visibility as set above and
            // keeps the previous fileExtension.
            if (content.getFileType().equals("image")) {

                dataHolder.videoPlayButton.setVisibility(View.GONE);
                dataHolder.videoView.setVisibility(View.GONE);
                dataHolder.overlayView.setVisibility(View.GONE);
                dataHolder.muteButton.setVisibility(View.GONE);
                dataHolder.postTextView.setVisibility(View.GONE);

                dataHolder.descriptionView.setText(content.getFileDetails());
                // The second setText replaces the first, so the view shows the HTML-rendered
                // description.
                dataHolder.descriptionView.setText(Html.fromHtml(content.getFileDetails()));

                 // Sets the shared field during binding, so its value depends on which row was
                 // bound last. The share and download handlers set it again right before starting
                 // a task.
                 fileExtension = "jpg";

            } else if (content.getFileType().equals("video")) {

                // The video icon is drawn into the overlay view at a height of 200 pixels, marking
                // the thumbnail as a video.
                Glide.with(context)
                        .load(R.drawable.icon_video)
                        .override(-1, 200)
                        .into(dataHolder.overlayView);

                dataHolder.videoPlayButton.setVisibility(View.VISIBLE);
                dataHolder.muteButton.setVisibility(View.GONE);
                dataHolder.overlayView.setVisibility(View.VISIBLE);
                dataHolder.postTextView.setVisibility(View.GONE);

                dataHolder.descriptionView.setText(content.getFileDetails());
                dataHolder.descriptionView.setText(Html.fromHtml(content.getFileDetails()));

                 fileExtension = "mp4";
            }else if (content.getFileType().equals("text")){

                // Text posts show the rendered HTML in postTextView and hide every media view,
                // including the description, since the text is the post itself.
                dataHolder.postTextView.setVisibility(View.VISIBLE);
                dataHolder.videoView.setVisibility(View.GONE);
                dataHolder.postImageView.setVisibility(View.GONE);

                dataHolder.postTextView.setText(Html.fromHtml(content.getFileDetails()));

                dataHolder.videoPlayButton.setVisibility(View.GONE);
                dataHolder.muteButton.setVisibility(View.GONE);
                dataHolder.overlayView.setVisibility(View.INVISIBLE);
                dataHolder.descriptionView.setVisibility(View.GONE);
            }

            // For image and video posts, the spinner shows and the play button hides until the
            // Glide thumbnail load below reports success or failure.
            if (!content.getFileType().equals("text")) {
                dataHolder.loaderProgressBar.setVisibility(View.VISIBLE);
                dataHolder.videoPlayButton.setVisibility(View.GONE);
            }

            // Text posts also run this load, even though their image view is hidden. Either
            // outcome hides the spinner and, for videos, brings back the play button.
            Glide.with(context).load(imgUrl).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    dataHolder.loaderProgressBar.setVisibility(View.GONE);
                    if (content.getFileType().equals("video")) {
                        dataHolder.videoPlayButton.setVisibility(View.VISIBLE);
                    }
                    // Returning false lets Glide carry on with its normal handling of the target
                    // after this listener.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    dataHolder.loaderProgressBar.setVisibility(View.GONE);
                    if (content.getFileType().equals("video")) {
                        dataHolder.videoPlayButton.setVisibility(View.VISIBLE);
                    }
                    return false;
                }
            }).into(dataHolder.postImageView);

            // A null or empty profile path shows the bundled ic_profile drawable instead of a
            // network load.
            if (content.getProfileImg() != null && !content.getProfileImg().equals("")) {
                Glide.with(context).load("http://media.postfeed.example/" + content.getProfileImg()).into(dataHolder.profileImageView);
            } else {
                dataHolder.profileImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_profile));
            }

            dataHolder.commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the comment list with a slide-up transition only when comments are
                    // allowed. The context is cast to Activity, so the adapter must be created
                    // with an Activity context.
                    if (content.getComment_status().equals("1")) {
                        Intent commentInt = new Intent(context, CommentListActivity.class);
                        commentInt.putExtra("CONTENT_ID", content.getId());
                        Activity activity = (Activity) context;
                        activity.startActivity(commentInt);
                        activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                    } else {
                        Toast.makeText(context, "Can't Comment", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            dataHolder.muteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The icon state is found by rendering the current drawable and ic_mute into
                    // bitmaps and comparing their pixels with sameAs. A failed render returns null
                    // and leads to the else branch.
                    Bitmap currentBitmap = createBitmapFromDrawable(dataHolder.muteButton.getDrawable());

                    Drawable tempDrawable = context.getResources().getDrawable(R.drawable.ic_mute);

                    Bitmap bitmapofSource = createBitmapFromDrawable(tempDrawable);

                    if (currentBitmap != null && currentBitmap.sameAs(bitmapofSource)) {

                        // The icon swap happens only while the video is playing; taps on a paused
                        // video change nothing.
                        if (dataHolder.videoView.isPlaying()) {
                            dataHolder.videoView.mute();
                            dataHolder.muteButton.setImageResource(R.drawable.ic_unmute);
                        }
                    } else {

                        if (dataHolder.videoView.isPlaying()) {
                            dataHolder.videoView.mute();
                            dataHolder.muteButton.setImageResource(R.drawable.ic_mute);
                        }
                    }
                }
            });

            // The profile picture and the name row open the same profile screen, keyed by the post
            // author's user id.
            dataHolder.profileImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(context, ViewProfileActivity.class);
                    i.putExtra("VIEW_ID", content.getUserId());
                    context.startActivity(i);
                }
            });

            dataHolder.nameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(context, ViewProfileActivity.class);
                    i.putExtra("VIEW_ID", content.getUserId());
                    context.startActivity(i);
                }
            });

            // Shown when the follow status is "0", so the tap calls the toggle API with no
            // confirmation.
            dataHolder.unfollowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callFollowingListApi(content.getUserId(), position);
                }
            });

            // Shown when the follow status is "1", so the tap first asks for confirmation with the
            // unfollow text. Only the dialog's yes button calls the same toggle API.
            dataHolder.followLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String str_unfollow = context.getResources().getString(R.string.unfollow_des);
                    String str_yes = context.getResources().getString(R.string.yes);
                    String str_cancel = context.getResources().getString(R.string.cancel);
                    showDialog(content.getProfileImg(), str_unfollow, str_yes, str_cancel, content.getUserId(), position);
                }
            });

            // Opens the share flow when the post's share_status is "1", and shows a toast
            // otherwise.
            dataHolder.whatsappLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Recorded before the share-status check, so even a refused share updates
                    // which row DownloadTask will read the encrypted id from.
                    waImageView=dataHolder.postImageView;
                    clickedPosition=position;

                    if (content.getShare_status().equals("1")) {

                        // The share count request is sent before the permission check. It
                        // therefore also runs when the permission request below is shown instead
                        // of a share.
                        callShareWAPostApi(content.getId(),dataHolder.totalShareView);

                        // Text posts are shared as plain text. Video and image posts are
                        // downloaded first, and fileExtension is set right before execute so the
                        // task picks the mp4 or jpg path.
                        if (checkPermissionsArray(Permissions.PERMISSIONS)) {
                            if (content.getFileType().equals("text")) {
                                new ShareTextAsyntask().execute(content.getFileDetails(), content.getId());
                            } else if (content.getFileType().equals("video")) {
                                fileExtension = "mp4";
                                new DownloadTask(context).execute("http://media.postfeed.example/" + content.getFilePath(), content.getId(), content.getFileDetails());
                            } else {
                                fileExtension = "jpg";
                                new DownloadTask(context).execute("http://media.postfeed.example/" + content.getFilePath(), content.getId(), content.getFileDetails());
                            }
                        } else {
                            // Only requests the permissions; the share does not resume by itself,
                            // so the user has to tap again once they are granted.
                            verifyPermissions(Permissions.PERMISSIONS);
                        }

                    } else {
                        Toast.makeText(context, "can't share", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            dataHolder.downloadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Downloads are gated by download_status and permissions, and text posts
                    // cannot be downloaded. fileExtension again picks the video or image path
                    // inside DownloadPost.
                    if (content.getDownload_status().equals("1")) {
                        if (checkPermissionsArray(Permissions.PERMISSIONS)) {

                            if (!content.getFileType().equals("text")) {
                                if (content.getFileType().equals("video")) {
                                    fileExtension = "mp4";
                                    new DownloadPost(context).execute("http://media.postfeed.example/" + content.getFilePath(), content.getId(), content.getFileDetails());
                                } else {
                                    fileExtension = "jpg";
                                    new DownloadPost(context).execute("http://media.postfeed.example/" + content.getFilePath(), content.getId(), content.getFileDetails());
                                }

                            } else {
                                Toast.makeText(context, "" + context.getResources().getString(R.string.text_cant_downloaded), Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            verifyPermissions(Permissions.PERMISSIONS);
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.not_download), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            dataHolder.repostLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the post screen in repost mode. The "POSTID=" key, trailing equals
                    // sign included, must match exactly whatever reads the extra.
                    Intent i = new Intent(context, NextActivity.class);
                    i.putExtra("TAG_ID", content.getTagId());
                    i.putExtra("TAG_NAME", content.getTagName());
                    i.putExtra("POSTID=", content.getId());
                    i.putExtra("IS_REPOST", true);
                    context.startActivity(i);
                }
            });

            dataHolder.videoPlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes every field of the post as extras, because the detail screen is not
                    // given the AllUserContent object. FLAG_ACTIVITY_NEW_TASK lets the start work
                    // from a non-Activity context.
                    Intent i = new Intent(context, PostDetailActivityNew.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("POSTiMAGEpATH", content.getFilePath());
                    i.putExtra("NAME", content.getUsername());
                    i.putExtra("IMG_DETAIL", content.getFileDetails());
                    i.putExtra("CREATE_TIME", content.getCreatedDate());
                    i.putExtra("TOTAL_LIKE", content.getTotalLike());
                    i.putExtra("TOTAL_COMMENTS", content.getTotalComments());
                    i.putExtra("PROFILEiMAGE", content.getProfileImg());
                    i.putExtra("LIKE_STATUS", content.getLike_status());
                    i.putExtra("POSTID=", content.getId());
                    i.putExtra("FILETYPE=", content.getFileType());
                    // The same "NAME" key was set above, so this later value replaces it, and the
                    // detail screen gets getName() under NAME and the username under USERNAME.
                    i.putExtra("NAME", content.getName());
                    i.putExtra("TAG_NAME", content.getTagName());
                    i.putExtra("USERNAME", content.getUsername());
                    i.putExtra("FOLLOW_STATUS", content.getFollowStatus());
                    i.putExtra("SHARE_STATUS", content.getShare_status());
                    i.putExtra("COMMENT_STATUS", content.getComment_status());
                    i.putExtra("USERID", content.getUserId());
                    i.putExtra("TAG_ID", content.getTagId());
                    i.putExtra("BIO", content.getBio());
                    i.putExtra("TOTAl_SHARE", content.getTotal_shared());
                    i.putExtra("DELETE_STATUS", content.getDeleteStatus());
                    i.putExtra("isShowFollow", showFollowButton);
                    i.putExtra("DOWNLOAD_STATUS", content.getDownload_status());
                    i.putExtra("POSTVIEW=", content.getPostView());
                    context.startActivity(i);
                }
            });

            // DoubleClick splits taps on the thumbnail: a single tap opens the same detail screen
            // as the play button, and a double tap plays the heart animation and likes.
            dataHolder.postImageView.setOnClickListener(new DoubleClick(new DoubleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    Intent i = new Intent(context, PostDetailActivityNew.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("POSTiMAGEpATH", content.getFilePath());
                    i.putExtra("NAME", content.getUsername());
                    i.putExtra("IMG_DETAIL", content.getFileDetails());
                    i.putExtra("CREATE_TIME", content.getCreatedDate());
                    i.putExtra("TOTAL_LIKE", content.getTotalLike());
                    i.putExtra("TOTAL_COMMENTS", content.getTotalComments());
                    i.putExtra("PROFILEiMAGE", content.getProfileImg());
                    i.putExtra("LIKE_STATUS", content.getLike_status());
                    i.putExtra("POSTID=", content.getId());
                    i.putExtra("FILETYPE=", content.getFileType());
                    i.putExtra("NAME", content.getName());
                    i.putExtra("TAG_NAME", content.getTagName());
                    i.putExtra("USERNAME", content.getUsername());
                    i.putExtra("FOLLOW_STATUS", content.getFollowStatus());
                    i.putExtra("SHARE_STATUS", content.getShare_status());
                    i.putExtra("COMMENT_STATUS", content.getComment_status());
                    i.putExtra("USERID", content.getUserId());
                    i.putExtra("TAG_ID", content.getTagId());
                    i.putExtra("BIO", content.getBio());
                    i.putExtra("TOTAl_SHARE", content.getTotal_shared());
                    i.putExtra("DELETE_STATUS", content.getDeleteStatus());
                    i.putExtra("isShowFollow", showFollowButton);
                    i.putExtra("DOWNLOAD_STATUS", content.getDownload_status());
                    i.putExtra("POSTVIEW=", content.getPostView());
                    context.startActivity(i);
                }

                // A double tap only ever likes. It sends "1" only when the post's stored like
                // status is "0", and unlike the like button it does not check likeEnabled.
                public void onDoubleClick(View view) {
                    animateHeart(dataHolder.likeCenterImage);
                    dataHolder.likeCenterImage.setVisibility(View.GONE);

                    if (content.getLike_status().equals("0")) {
                        callLikeUnlikeApi(content.getId(), "1", position, content, dataHolder.likeButton);
                    }
                }
            }));

            // Text posts get the same single-tap detail and double-tap like handling on the text
            // view, because their image view is hidden.
            dataHolder.postTextView.setOnClickListener(new DoubleClick(new DoubleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    Intent i = new Intent(context, PostDetailActivityNew.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("POSTiMAGEpATH", content.getFilePath());
                    i.putExtra("NAME", content.getUsername());
                    i.putExtra("IMG_DETAIL", content.getFileDetails());
                    i.putExtra("CREATE_TIME", content.getCreatedDate());
                    i.putExtra("TOTAL_LIKE", content.getTotalLike());
                    i.putExtra("TOTAL_COMMENTS", content.getTotalComments());
                    i.putExtra("PROFILEiMAGE", content.getProfileImg());
                    i.putExtra("LIKE_STATUS", content.getLike_status());
                    i.putExtra("POSTID=", content.getId());
                    i.putExtra("FILETYPE=", content.getFileType());
                    i.putExtra("NAME", content.getName());
                    i.putExtra("TAG_NAME", content.getTagName());
                    i.putExtra("USERNAME", content.getUsername());
                    i.putExtra("FOLLOW_STATUS", content.getFollowStatus());
                    i.putExtra("SHARE_STATUS", content.getShare_status());
                    i.putExtra("COMMENT_STATUS", content.getComment_status());
                    i.putExtra("USERID", content.getUserId());
                    i.putExtra("TAG_ID", content.getTagId());
                    i.putExtra("BIO", content.getBio());
                    i.putExtra("TOTAl_SHARE", content.getTotal_shared());
                    i.putExtra("DELETE_STATUS", content.getDeleteStatus());
                    i.putExtra("isShowFollow", showFollowButton);
                    i.putExtra("DOWNLOAD_STATUS", content.getDownload_status());
                    i.putExtra("POSTVIEW=", content.getPostView());
                    context.startActivity(i);
                }

                public void onDoubleClick(View view) {
                    animateHeart(dataHolder.likeCenterImage);
                    dataHolder.likeCenterImage.setVisibility(View.GONE);

                    if (content.getLike_status().equals("0")) {
                        callLikeUnlikeApi(content.getId(), "1", position, content, dataHolder.likeButton);
                    }

                }
            }));

            dataHolder.optionsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the whole content object so the options dialog can read the delete
                    // status and the encrypted id.
                    showOptionsDialog(content.getUserId(), content.getId(),content);
                }
            });
        } else if (hd instanceof LoadingViewHolder) {
            // Loading rows hold only a progress bar, which is made visible on each bind.
            LoadingViewHolder loadingView = (LoadingViewHolder) hd;
            showLoadingView(loadingView, position);
        }
    }

    /*
     * Show loading progress bar when load more
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

    /**
     * position is not used; the loading row looks the same wherever it sits.
     */
    private void showLoadingView(LoadingViewHolder viewHolder, int position) {
        //ProgressBar would be displayed
        viewHolder.progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * A null entry in the list marks the load-more spinner row, so callers add null at the end
     * while fetching and remove it afterwards.
     */
    @Override
    public int getItemViewType(int position) {
        return arrayList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    /**
     * A null list counts as empty, although getItemViewType and onBindViewHolder would fail on one
     * if they were called.
     */
    @Override
    public int getItemCount() {
        return arrayList == null ? 0 : arrayList.size();
    }

    /**
     * Meant to be called from the RecyclerView's scroll listener. It forwards to the current video
     * holder only, so other rows are not checked.
     */
    public void onScrolled(RecyclerView recyclerView) {
        if (currentVideoHolder != null) {
            currentVideoHolder.onScrolled(recyclerView);
        }
    }

    /**
     * Holds one post card's views and owns the video listeners, which read and clear the adapter's
     * currentVideoHolder.
     */
    public class MyDataViewHolder extends RecyclerView.ViewHolder {
        ProgressBar loaderProgressBar;
        ImageView postImageView;
        CustomTextureVideoView videoView;
        ImageView videoPlayButton, optionsButton;
        ImageView muteButton;
        ImageView profileImageView, whatsappIcon, commentIcon, likeCenterImage,downloadIcon;
        TextView nameView, titleView, likeCountView, commentCountView, tagView, bioView,descriptionView,postTextView;
        ImageView overlayView;

        /**
         * The full media URL set on each bind; only getVideoUrl reads it in this class.
         */
        String videoUrl;
        TextView totalShareView;

        LinearLayout unfollowLayout,repostLayout;
        LinearLayout followLayout,downloadLayout;
        LinearLayout whatsappLayout;
        LinearLayout commentLayout;
        LinearLayout nameLayout;
        LinearLayout likeLayout;
        ShineButton likeButton;

        public MyDataViewHolder(@NonNull View itemView) {
            super(itemView);

            TextView totalReportView = itemView.findViewById(R.id.tv_total_report);
            totalShareView = itemView.findViewById(R.id.tv_total_share);

            likeButton = itemView.findViewById(R.id.sLike);

            bioView = itemView.findViewById(R.id.tvBio);
            likeCountView = itemView.findViewById(R.id.tv_total_like);
            commentCountView = itemView.findViewById(R.id.tv_total_comment);
            postImageView = itemView.findViewById(R.id.ivPost);
            nameView = itemView.findViewById(R.id.tvName);
            profileImageView = itemView.findViewById(R.id.ivPic);
            titleView = itemView.findViewById(R.id.tvTitle);
            overlayView = itemView.findViewById(R.id.viewDetector);
            videoView = itemView.findViewById(R.id.videoView);
            loaderProgressBar = itemView.findViewById(R.id.lyt_image_loader_progress_bar);
            videoPlayButton = itemView.findViewById(R.id.video_play_img_btn);
            muteButton = itemView.findViewById(R.id.ivMute);
            tagView = itemView.findViewById(R.id.tvTag);
            TextView followTextView = itemView.findViewById(R.id.tvFollow);
            postTextView=itemView.findViewById(R.id.tvpost);

            whatsappLayout = itemView.findViewById(R.id.ll_whatsapp);
            commentLayout = itemView.findViewById(R.id.llComment);
            repostLayout = itemView.findViewById(R.id.llRepost);

            whatsappIcon = itemView.findViewById(R.id.ivWhatsApp);
            commentIcon = itemView.findViewById(R.id.ivComment);
            likeCenterImage = itemView.findViewById(R.id.img_like_center);
            followLayout = itemView.findViewById(R.id.ll_follow);
            unfollowLayout = itemView.findViewById(R.id.ll_unfollow);
            descriptionView=itemView.findViewById(R.id.tvDes);
            LinearLayout weshareLayout = itemView.findViewById(R.id.ll_weshare);
            nameLayout = itemView.findViewById(R.id.ll_name);
            likeLayout = itemView.findViewById(R.id.layout_like);
            optionsButton = itemView.findViewById(R.id.iv_options);

            downloadLayout=itemView.findViewById(R.id.llDownload);
            downloadIcon=itemView.findViewById(R.id.ivDownload);

            // The prepare listener publishes the MediaPlayer to the static fields of both classes,
            // resizes the video view to the screen width, and starts playback only for the current
            // holder.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    PostsAdapter.mediaPlayer = mp;
                    CustomTextureVideoView.mediaPlayer = mp;
                    Log.v("Video", "onPrepared" + videoView.getVideoPath());
                    int videoWidth = mp.getVideoWidth();
                    int videoHeight = mp.getVideoHeight();

                    videoView.setIsPrepared(true);
                    // The height keeps the video's aspect ratio at full screen width. For example,
                    // on a 1080-pixel-wide screen a 1920x1080 video gives 1080 * 1080 / 1920 = 607
                    // pixels, using integer division.
                    UIUtils.resizeView(videoView, UIUtils.getScreenWidth((Activity) context),
                            UIUtils.getScreenWidth((Activity) context) * videoHeight / videoWidth);

                    if (currentVideoHolder == MyDataViewHolder.this) { // start playback only if this holder is still the current one
                        // Hides the thumbnail and spinner and shows the texture view; seekTo(0)
                        // makes each prepared play start from the beginning.
                        postImageView.setVisibility(View.GONE);
                        loaderProgressBar.setVisibility(View.INVISIBLE);

                        videoView.setVisibility(View.VISIBLE);

                        videoView.seekTo(0);
                        videoView.start();
                    }
                }
            });

            videoView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    // Losing focus stops the video only when this holder is the current one, and
                    // resets the mute icon to ic_unmute.
                    if (!b && currentVideoHolder == MyDataViewHolder.this) {
                        stopVideo();
                        muteButton.setImageResource(R.drawable.ic_unmute);
                    }
                }
            });

            videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    // Returning false leaves every info event to the player's default handling.
                    return false;
                }
            });

            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // At the end of playback the thumbnail and play button come back and
                    // currentVideoHolder is cleared, so a later prepare on this holder will not
                    // auto-start.
                    postImageView.setVisibility(View.VISIBLE);
                    videoPlayButton.setVisibility(View.VISIBLE);

                    if (videoView.getVisibility() == View.VISIBLE) {
                        videoView.setVisibility(View.INVISIBLE);
                    }

                    loaderProgressBar.setVisibility(View.INVISIBLE);
                    currentVideoHolder = null;

                }
            });
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        /**
         * Returns true only when the view is set VISIBLE yet has no visible part on screen. A view
         * that is GONE or INVISIBLE never counts as scrolled away. getLocalVisibleRect overwrites
         * parentRect with the local visible area.
         */
        public boolean isViewNotVisible(View view, RecyclerView recyclerview /*parent*/) {
            Rect parentRect = new Rect();
            recyclerview.getHitRect(parentRect);
            return (view.getVisibility() == View.VISIBLE && !view.getLocalVisibleRect(parentRect));
        }

        public void onScrolled(RecyclerView recyclerview /*parent*/) {
            // The video stops once the play button or the spinner, whichever is set visible, has
            // scrolled fully off screen.
            if (isViewNotVisible(videoPlayButton, recyclerview) || isViewNotVisible(loaderProgressBar, recyclerview)) {
                stopVideo();
            }
        }

        /**
         * Unlike stopVideo, pausing keeps this holder as currentVideoHolder, so a later prepare
         * could still start it.
         */
        public void pauseVideo() {
            videoView.pause();
            if (videoView.getVisibility() == View.VISIBLE) {
                videoView.setVisibility(View.INVISIBLE);
            }

            postImageView.setVisibility(View.VISIBLE);
            videoPlayButton.setVisibility(View.VISIBLE);
            loaderProgressBar.setVisibility(View.INVISIBLE);
        }

        /**
         * Pauses rather than releases the player, restores the thumbnail and play button, and
         * clears currentVideoHolder so no later prepare callback auto-plays this row.
         */
        public void stopVideo() {
            Log.v("Video", "stopVideo");
            videoView.pause();

            if (videoView.getVisibility() == View.VISIBLE) {
                videoView.setVisibility(View.INVISIBLE);
            }

            postImageView.setVisibility(View.VISIBLE);
            videoPlayButton.setVisibility(View.VISIBLE);
            loaderProgressBar.setVisibility(View.INVISIBLE);
            currentVideoHolder = null;
        }
    }

    /**
     * A confirmation dialog that shows the author's picture and the given texts; yes dismisses it
     * and then calls the follow toggle for followUserId and position.
     */
    public void showDialog(String profileImag, String msg, String yes, String no, final String followUserId, final int position) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_dialog_unblock);

        ImageView imageView = dialog.findViewById(R.id.imageView1);
        // An empty image path shows the default profile drawable; any other value is loaded from
        // the media base URL.
        if (profileImag.equals("")) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_profile));
        } else {
            Glide.with(context).load("http://media.postfeed.example/" + profileImag).into(imageView);
        }

        TextView txt_msg = dialog.findViewById(R.id.txt_msg);
        txt_msg.setText(msg);

        TextView btn_yes = dialog.findViewById(R.id.btn_yes);
        btn_yes.setText(yes);
        TextView btn_no = dialog.findViewById(R.id.btn_no);
        btn_no.setText(no);

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                callFollowingListApi(followUserId, position);
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public void showOptionsDialog(final String userId, final String postId,AllUserContent content) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // One dialog offers delete, copy link and report. Each choice dismisses the dialog before
        // acting, so no second action can come from the same dialog.
        dialog.setContentView(R.layout.custom_dialog_options);

        TextView txtDelete = dialog.findViewById(R.id.tv_delete);
        TextView txtcopy = dialog.findViewById(R.id.tv_copylink);
        TextView txtReport = dialog.findViewById(R.id.tv_report);

        // The delete entry appears only when the post's delete status is exactly "1"; a null or
        // any other value hides it.
        if (content.getDeleteStatus()!=null && content.getDeleteStatus().equals("1")){
            txtDelete.setVisibility(View.VISIBLE);
        }else{
            txtDelete.setVisibility(View.GONE);
        }

        txtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                // userId is passed on, but callDeletePostApi sends the logged-in user id from
                // preferences.
                callDeletePostApi(userId, postId);
            }
        });

        txtcopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                String postText="";

                // The tapped post's own id: the field holds the last id any row's encrypt call returned.
                encryptedId = content.getEncryptedId();
                if (encryptedId == null) {
                    encryptedId = postId;
                }

                // The copied link is the fixed share address with the encrypted id, or the plain
                // id, as its data parameter.
                postText = "https://share.postfeed.example/posts?data=" + encryptedId;

                // Puts the link on the system clipboard as plain text labelled post link,
                // replacing whatever was there.
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                android.content.ClipData clip = android.content.ClipData.newPlainText("post link", postText);
                clipboard.setPrimaryClip(clip);

                Toast.makeText(context, "" + context.getResources().getString(R.string.link_copy), Toast.LENGTH_SHORT).show();
            }
        });

        txtReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                // Report opens a second dialog rather than sending anything straight away.
                showReportDialog(userId, postId);
            }
        });

        dialog.show();
    }

    public void showReportDialog(final String userId, final String postId) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A report dialog with a fixed spam choice and a free-text reason. The submit card stays
        // hidden while the text box is empty.
        dialog.setContentView(R.layout.custom_dialog_report);

        TextView txtSpam=dialog.findViewById(R.id.tv_spam);
        TextView txtSubmit=dialog.findViewById(R.id.tv_submit);
        final EditText edtComment=dialog.findViewById(R.id.edt_comment);
        final CardView cvMain=dialog.findViewById(R.id.cv_main);
        cvMain.setVisibility(View.GONE);

        edtComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the submit card as soon as any character is typed and hides it again when
                // the box is cleared.
                if (charSequence.length()==0){
                    cvMain.setVisibility(View.GONE);
                }else{
                    cvMain.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        txtSpam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();

                // Apostrophes are escaped with a backslash before sending; for example, don't
                // becomes don\'t. The spam choice sends the label text itself as the reason.
                String text = txtSpam.getText().toString().replace("'", "\\'");
                callReportPostApi(userId,postId,text);
            }
        });

        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only input counts as empty: three spaces trim to length 0 and show
                // the error toast, and the dialog stays open.
                if (edtComment.getText().toString().trim().length()==0){

                    Toast.makeText(context, ""+context.getResources().getString(R.string.error_report), Toast.LENGTH_SHORT).show();
                }else{
                    // The submitted reason keeps its surrounding spaces, since only the check
                    // above uses trim.
                    dialog.dismiss();
                    String text = edtComment.getText().toString().replace("'", "\\'");
                    callReportPostApi(userId,postId,text);

                }
            }
        });

        dialog.show();
    }

    /**
     * Builds an opaque colour with each RGB channel drawn uniformly from 0 to 255; alpha is fixed
     * at 255.
     */
    public int getRandomColor() {
        Random rnd = new Random();
        return Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
    }

    /**
     * Shows a non-cancelable progress dialog, runs the text share with strings[0] as the message
     * and strings[1] as the post id, then dismisses the dialog.
     */
    public class ShareTextAsyntask extends AsyncTask<String, Void, Void> {

        ProgressDialog progressDialog;
        String postId = "0";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(String... strings) {

            // The post id is kept on the task, but shareTextToWhatsapp does not put it into the
            // shared text.
            postId = strings[1];
            shareTextToWhatsapp(strings[0], postId);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Downloads one media file for sharing. doInBackground returns null on success or cancel, and
     * an error string on a non-200 reply or an exception. onPostExecute reads fileExtension to
     * decide whether to watermark a video or share an image.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {

        /**
         * Filled from the execute arguments: strings[1] is the post id, used as a link fallback,
         * and strings[2] is the description added to image shares.
         */
        String postId = "0";
        String postDescription="";

        private Context context;
        ProgressDialog progressDialog;

        public DownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            HttpURLConnection connection = null;
            OutputStream output = null;
            InputStream input = null;

            try {

                String fileURLStr = strings[0];
                // Only spaces are encoded; for example, a path ending "my pic.jpg" becomes
                // "my%20pic.jpg" before the URL is built.
                fileURLStr = fileURLStr.replace(" ", "%20");
                URL url = new URL(fileURLStr);
                postId=strings[1];
                postDescription=strings[2];

                Log.e("URL : ", "" + url);

                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                // Any non-200 status ends the task with a message such as "Server returned HTTP
                // 404 Not Found" as its result.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }

                // getContentLength gives -1 when the length is unknown, and the fileLength check
                // below then skips progress.
                int fileLength = connection.getContentLength();

                input = connection.getInputStream();

                File cacdeDir = context.getCacheDir();

                // Removes the previous raw download, which may belong to another task since the
                // field is static, before creating a new temp file.
                if (outputFile != null && outputFile.exists()) {
                    outputFile.delete();
                }
                // createTempFile puts random digits between the prefix and the suffix, giving a
                // file such as prefix123456.mp4 in the public Downloads folder.
                outputFile = File.createTempFile("prefix", "." + fileExtension, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));

                output = new FileOutputStream(outputFile);

                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // stop when the task was cancelled
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }

                    total += count;

                    if (fileLength > 0) {

                        // Percent done from the bytes read so far; for example, 2048 of 8192 bytes
                        // gives 2048 * 100 / 8192 = 25. The long multiplication keeps large files
                        // from overflowing before the division.
                        publishProgress((int) (total * 100 / fileLength));
                    }
                    output.write(data, 0, count);

                }

                // The streams are closed here, before the image step, so the whole file is on disk
                // when doReplace decodes it. The finally block closes them again.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();

                // Only images are processed on the worker thread, and doReplace leaves the result
                // in outputFileNew. Videos are composed later, in onPostExecute.
                if (fileExtension.equals("jpg")) {

                    doReplace(outputFile.getAbsolutePath());
                    Log.e("Path ", outputFile.getAbsolutePath());
                }
            } catch (Exception e) {
                // Any failure, including a bad URL or a storage error, becomes the task result as
                // the exception's text.
                Log.e("Exception ", e.getMessage());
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
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // A failed video download stops here without composing. For images, a non-null result
            // still goes on to the share code below.
            if (result != null && fileExtension.equals("mp4")) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                return;
            }

            // The downloaded video is composed into a second temp file with the app_logo_share
            // bitmap drawn at the top left by GlWatermarkFilterNew. The share starts only from
            // onCompleted, and the progress dialog stays until the composer finishes or fails.
            if (fileExtension.equals("mp4")) {

                try {
                    if (outputFileNew != null && outputFileNew.exists()) {
                        outputFileNew.delete();
                    }
                    // outputFileNew is static, so a new compose deletes the previous composed
                    // file, even one that an earlier share may still point to.
                    outputFileNew = File.createTempFile("pre", "." + fileExtension, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));

                    new Mp4Composer(outputFile.getPath(), outputFileNew.getPath())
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
                                    Log.e("Mp4Composser", "onCompleted()\n\n " + outputFileNew.getAbsolutePath());
                                    Log.e("OUTPUT FILE : ", outputFile.getAbsolutePath() + "\n ");

                                    if (whatsappInstalledOrNot("com.whatsapp")) {
                                        try {
                                            Log.e("OUTPUT FILE : ", outputFile.getAbsolutePath() + "\n ");
                                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                            shareIntent.setType("image/*");
                                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            shareIntent.setPackage("com.whatsapp");
                                            // fileExtension is "mp4" on this path, so the stream
                                            // is the composed outputFileNew, exposed through the
                                            // app's FileProvider authority with read permission
                                            // granted.
                                            shareIntent.putExtra(Intent.EXTRA_STREAM, fileExtension.equals("jpg")
                                                    ? FileProvider.getUriForFile(context, "com.ralsaro.funindia.provider", outputFile)
                                                    : FileProvider.getUriForFile(context, "com.ralsaro.funindia.provider", outputFileNew));

                                            // The encrypted id is read from the row recorded at
                                            // share time and falls back to the plain post id while
                                            // encryption has not answered.
                                            encryptedId = arrayList.get(clickedPosition).getEncryptedId();
                                            if (encryptedId == null) {
                                                encryptedId = postId;
                                            }

                                            // The share text holds the post link and the
                                            // get_our_app string followed by the store link.
                                            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://share.postfeed.example/posts?data=" + encryptedId + "\n\n"
                                                    + context.getResources().getString(R.string.get_our_app)
                                                    + "https://play.google.com/store/apps/details?id=com.ralsaro.funindia");
                                            context.startActivity(shareIntent);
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
                }

            } else {

                // Images are shared straight away, since doReplace already ran on the worker
                // thread.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // Nothing is shared and no message is shown when the WhatsApp package is not
                // installed.
                if (whatsappInstalledOrNot("com.whatsapp")) {
                    try {
                        Log.e("OUTPUT FILE : ", outputFile.getAbsolutePath() + "\n " + result);
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        shareIntent.setPackage("com.whatsapp");
                        // For images the stream is outputFileNew, the processed copy written by
                        // doReplace, not the raw download.
                        shareIntent.putExtra(Intent.EXTRA_STREAM, fileExtension.equals("jpg")
                                ? FileProvider.getUriForFile(context, "com.ralsaro.funindia.provider", outputFileNew)
                                : FileProvider.getUriForFile(context, "com.ralsaro.funindia.provider", outputFile));

                        encryptedId = arrayList.get(clickedPosition).getEncryptedId();
                        if (encryptedId == null) {
                            encryptedId = postId;
                        }

                        // Image shares start with the description rendered from HTML to plain
                        // text, followed by the link and the app line.
                        shareIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(postDescription) + "\nhttps://share.postfeed.example/posts?data=" + encryptedId
                                + "\n\n" + context.getResources().getString(R.string.get_our_app)
                                + "https://play.google.com/store/apps/details?id=com.ralsaro.funindia");
                        context.startActivity(shareIntent);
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
     * Saves a post's media to a FunIndia folder on external storage. GIF files are copied as they
     * are, JPGs are processed through doReplacePost, and MP4s are composed with the logo in
     * onPostExecute.
     */
    private class DownloadPost extends AsyncTask<String, String, String> {
        String downloadUrl;

        private Context context;
        ProgressDialog progressDialog;

        public DownloadPost(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getResources().getString(R.string.downloading));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            HttpURLConnection connection = null;
            OutputStream output = null;
            InputStream input = null;

            try {

                // Kept as a field because onPostExecute takes the saved video's file name from it.
                downloadUrl = strings[0];
                downloadUrl = downloadUrl.replace(" ", "%20");
                URL url = new URL(downloadUrl);
                String postId = strings[1];
                String postDes = strings[2];

                Log.e("URL : ", "" + url);

                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }

                int fileLength = connection.getContentLength();

                input = connection.getInputStream();

                String path = strings[0];
                // The name after the last slash of the unencoded URL is used both in the temp file
                // name and as the final file name. For example, a path ending "/clip 1.mp4" gives
                // "clip 1.mp4".
                String filename = path.substring(path.lastIndexOf("/") + 1);

                Log.e("File name : ", "" + filename);

                File cacdeDir = context.getCacheDir();

                if (outputFile != null && outputFile.exists()) {
                    outputFile.delete();
                }
                // The URL's file name is used as the temp suffix, so the temp file keeps the
                // original extension, for example prefix123clip.mp4.
                outputFile = File.createTempFile("prefix", filename, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
                Log.e("OutPut File : ", "" + outputFile.getAbsolutePath());

                output = new FileOutputStream(outputFile);

                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // stop when the task was cancelled
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }

                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) {

                        // Progress is published as a string, but onProgressUpdate only calls
                        // super, so nothing is shown.
                        publishProgress("" + (int) (total * 100 / fileLength));
                    }
                    output.write(data, 0, count);

                }

                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();

                // The extension comes from the temp file's own name after its last dot, so a .gif
                // URL is detected here whatever the post's file type says.
                String extension = outputFile.getAbsolutePath().substring(outputFile.getAbsolutePath().lastIndexOf(".") + 1);
                Log.e("EXENSION ", "" + extension);

                if (extension.equalsIgnoreCase("gif")) {

                    Log.e("This ", "Is GIF ");

                    // A GIF is copied byte for byte, which keeps the animation that decoding to a
                    // Bitmap would lose.
                    downloadGIF(outputFile.getAbsolutePath(), downloadUrl);

                } else {
                    // JPGs are decoded, merged with the logo bitmaps and saved; other non-GIF
                    // types are left for onPostExecute.
                    if (fileExtension.equals("jpg")) {

                        doReplacePost(outputFile.getAbsolutePath(), downloadUrl);
                    }
                }
            } catch (Exception e) {
                Log.e("eexception ", e.getMessage());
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
            return null;

        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // A failed video download stops here. A failed image download falls through to the
            // success toast below.
            if (result != null && fileExtension.equals("mp4")) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                return;
            }

            if (fileExtension.equals("mp4")) {

                // The saved video takes the URL's file name inside the FunIndia folder, replacing
                // any file already there under that name.
                String filename = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);

                Log.e("filename  ", "" + filename);

                String str_external_storage_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/FunIndia/";
                File fileDirectory = new File(str_external_storage_path);

                if (!fileDirectory.exists()) {
                    fileDirectory.mkdirs();
                }

                outputPostFile = new File(str_external_storage_path + filename);
                if (outputPostFile.exists()) {
                    outputPostFile.delete();
                }
                try {
                    outputPostFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Log.e("outputFile.getPath() ", "" + outputFile.getPath());
                Log.e("outputPostFile ", "" + outputPostFile.getPath());

                // Composes the raw download into the FunIndia copy with the logo at the top left.
                // The dialog stays up until the composer reports completion or failure.
                new Mp4Composer(outputFile.getPath(), outputPostFile.getPath())
                        .filter(new GlWatermarkFilterNew(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_logo_share), GlWatermarkFilterNew.Position.LEFT_TOP, context))
                        .mute(false)
                        .listener(new Mp4Composer.Listener() {
                            @Override
                            public void onProgress(double progress) {
                                Log.e("Mp4Composser", "onProgress = " + progress);
                            }

                            // On success the raw temp download is deleted and a media scan
                            // broadcast makes the saved video visible in the gallery.
                            @Override
                            public void onCompleted() {

                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                Log.e("Mp4Composser", "onCompleted()\n\n " + outputPostFile.getAbsolutePath());

                                if (outputFile!=null && outputFile.exists()) {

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

                              // The half-written output is deleted only when the dialog was still
                              // showing; the raw download stays in Downloads.
                              if (progressDialog.isShowing()){
                                  progressDialog.dismiss();
                                  if (outputPostFile!=null && outputPostFile.exists()) {
                                      outputPostFile.delete();
                                  }
                              }
                            }
                        })
                        .start();

            } else {
                // For images and GIFs the saved copy was written in doInBackground, so only the
                // temp download is removed here before the toast.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (outputFile!=null && outputFile.exists()) {
                    outputFile.delete();
                }

                Toast.makeText(context, "" + context.getResources().getString(R.string.download_complte), Toast.LENGTH_SHORT).show();
            }
            // outputPostFile is static, so for image posts this logs the last saved file of any
            // task.
            Log.e("OUTPUT FILE : ", outputPostFile + "\n " + result);
        }
    }

    /**
     * Copies the temp download read through the content resolver into the FunIndia folder under
     * the URL's file name, then asks the media scanner to index it. An IOException is printed and
     * leaves a possibly empty output file.
     */
    private void downloadGIF(String path, String imgUrl) {

        try {

            String filename = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);

            Log.e("File name imgUrl", "" + imgUrl);
            Log.e("File name ", "" + filename);

            String str_external_storage_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/FunIndia/";
            File fileDirectory = new File(str_external_storage_path);

            if (!fileDirectory.exists()) {
                fileDirectory.mkdirs();
            }

            outputPostFile = new File(str_external_storage_path + filename);
            if (outputPostFile.exists()) {
                outputPostFile.delete();
            }
            outputPostFile.createNewFile();

            Uri uriPath = Uri.fromFile(outputFile);
            InputStream inputStream = context.getContentResolver().openInputStream(uriPath);

            FileOutputStream fileOutputStream = new FileOutputStream(outputPostFile);

            byte[] buffer = new byte[1024];
            int length = 0;

            // Copies in 1 KB chunks until read returns -1; the > 0 test also stops on a read of 0.
            while ((length = inputStream.read(buffer)) > 0) {

                fileOutputStream.write(buffer, 0, length);
            }

            fileOutputStream.close();
            inputStream.close();

            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outputPostFile)));

        } catch (IOException i) {
            System.out.println("error in creating a file");
            i.printStackTrace();
        }

    }

    /**
     * The result goes to the hosting Activity's permission callback with request code 1. This
     * adapter does not retry the action that asked for the permissions.
     */
    public void verifyPermissions(String[] permissions) {
        Log.d("Post adapter ", "verifyPermissions: verifying permissions.");


        ActivityCompat.requestPermissions(
                (Activity) context,
                permissions,
                VERIFY_PERMISSIONS_REQUEST
        );
    }

    /**
     * Returns true only when the permission is already granted; it never prompts the user.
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
     * Stops at the first missing permission. An empty array returns true.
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
     * Fetches and decodes an image URL on the calling thread. Switching the thread's StrictMode
     * policy to permitAll stops a main-thread network call from throwing. Any IOException gives
     * null, and a body that cannot be decoded also gives null from decodeStream.
     */
    public static Bitmap getBitmapFromURL(String strURL) {
        try {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);

            return myBitmap;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Decodes the downloaded image and passes it, with two copies of app_logo_share, to
     * Constant.mergeBitmap. The result is written as quality-100 JPEG under the URL's file name in
     * the FunIndia folder and inserted into MediaStore. A file that does not decode only logs
     * Bitmap NULL.
     */
    private void doReplacePost(String imgPath, String imgUrl) {
        try {
            Bitmap orignalBitmap = BitmapFactory.decodeFile(imgPath, new BitmapFactory.Options());

            if (orignalBitmap != null) {
                try {

                    String filename = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);

                    Log.e("File name imgUrl", "" + imgUrl);
                    Log.e("File name ", "" + filename);

                    String str_external_storage_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/FunIndia/";
                    File fileDirectory = new File(str_external_storage_path);

                    if (!fileDirectory.exists()) {
                        fileDirectory.mkdirs();
                    }

                    outputPostFile = new File(str_external_storage_path + filename);
                    if (outputPostFile.exists()) {
                        outputPostFile.delete();
                    }
                    outputPostFile.createNewFile();

                    FileOutputStream foStream = new FileOutputStream(outputPostFile);
                    Bitmap appLogo = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_logo_share);
                    Bitmap androidBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_logo_share);
                    Bitmap bitmap = Constant.mergeBitmap(appLogo, orignalBitmap, androidBitmap, context);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, foStream);
                    foStream.flush();
                    foStream.close();

                    // Besides the file in the FunIndia folder, the merged bitmap is also inserted
                    // into MediaStore under the title Screen, and the scan broadcast indexes the
                    // saved file.
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Screen", "screen");
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outputPostFile)));

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Log.e(" _BITMAP ", "" + e.getMessage());
                } catch (Exception ioExp) {
                    ioExp.printStackTrace();
                    Log.e("_BITMAP " , ""+ioExp.getMessage());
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
     * Works like doReplacePost but for sharing: the merged JPEG goes to a new temp file in
     * Downloads held in outputFileNew, which DownloadTask's image share then sends. The previous
     * outputFileNew is deleted first.
     */
    private void doReplace(String imgPath) {
        try {
            Bitmap orignalBitmap = BitmapFactory.decodeFile(imgPath, new BitmapFactory.Options());

            if (orignalBitmap != null) {
                try {


                    if (outputFileNew != null && outputFileNew.exists()) {
                        outputFileNew.delete();
                    }
                    outputFileNew = File.createTempFile("prefix", ".jpg", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
                    FileOutputStream outputStream = new FileOutputStream(outputFileNew);

                    Bitmap appLogo = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_logo_share);
                    Bitmap androidBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_logo_share);
                    // app_logo_share is decoded twice, and both copies go to mergeBitmap together
                    // with the downloaded image.
                    Bitmap bitmap = Constant.mergeBitmap(appLogo, orignalBitmap, androidBitmap, context);

                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    outputStream.flush();
                    outputStream.close();
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Screen", "screen");

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Log.e(" _BITMAP ", "" + e.getMessage());
                } catch (Exception ioExp) {
                    ioExp.printStackTrace();
                    Log.e("_BITMAP ", "" + ioExp.getMessage());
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
     * One repeat in REVERSE mode makes the animation play forward and then back.
     */
    private Animation prepareAnimation(Animation animation) {
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        return animation;
    }

    /**
     * Grows the image from 0 to full size around its centre while fading it in, over 1000 ms, and
     * each part then plays back in reverse. setFillAfter keeps the last frame on screen.
     */
    public void animateHeart(ImageView img) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1.f, 0f, 1.f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation = (ScaleAnimation) prepareAnimation(scaleAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1.f);
        alphaAnimation = (AlphaAnimation) prepareAnimation(alphaAnimation);
        AnimationSet animGroup = new AnimationSet(true);
        animGroup.addAnimation(alphaAnimation);
        animGroup.addAnimation(scaleAnimation);
        animGroup.setDuration(1000);
        animGroup.setFillAfter(true);
        img.startAnimation(animGroup);
    }

    /**
     * Checks whether the given package name is installed by asking PackageManager for its info;
     * NameNotFoundException means false.
     */
    private boolean whatsappInstalledOrNot(String uri) {
        PackageManager pm = context.getPackageManager();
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
     * Sends the message plus the get_our_app line and store link to the WhatsApp package as plain
     * text. If that package is not installed, nothing happens; postId is not used.
     */
    void shareTextToWhatsapp(String msg, String postId) {
        String text = msg;
        if (whatsappInstalledOrNot("com.whatsapp")) {
            Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
            whatsappIntent.setType("text/plain");
            whatsappIntent.setPackage("com.whatsapp");
            whatsappIntent.putExtra(Intent.EXTRA_TEXT, text + "\n\n" + context.getResources().getString(R.string.get_our_app) + "https://play.google.com/store/apps/details?id=com.ralsaro.funindia");
            try {
                context.startActivity(whatsappIntent);
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
                Log.e("ERROR ", ex.toString());
                Toast.makeText(context, "it may be you dont have whats app " + "\n", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Draws the drawable into a bitmap of its intrinsic size, with bounds set to the canvas width
     * and a fixed height of 200. The mute handler compares these bitmaps, and OutOfMemoryError
     * gives null.
     */
    Bitmap createBitmapFromDrawable(Drawable drawable) {
        try {
            Bitmap mutableBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mutableBitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), 200);
            drawable.draw(canvas);

            return mutableBitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private void callLikeUnlikeApi(String contentId, final String status, final int position, final AllUserContent content, final ShineButton likeButton) {

        // Cleared before the request, so taps on any row stop sending like requests until the
        // reply below sets it again.
        likeEnabled = false;

        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(context);
        final String userId = preferenceHelper.getUserId();

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);

        apiInterface.callLikeUnlikeMethod(contentId, userId, status).enqueue(new Callback<ResponseUploadContent>() {
            @Override
            public void onFailure(Call<ResponseUploadContent> call, Throwable t) {
                // A network failure undoes the optimistic toggle on the button that started the
                // call and re-enables likes at once.
                likeButton.setChecked(!likeButton.isChecked());

                likeEnabled = true;

                Log.e("Response like: ", t.getMessage());
            }

            @Override
            public void onResponse(Call<ResponseUploadContent> call, final Response<ResponseUploadContent> response) {

                ResponseUploadContent responseLike = response.body();
                // A status other than "1" re-enables likes but leaves the button as the user
                // toggled it.
                if (responseLike.getStatus().equals("1")) {

                    // The count shown after the rebind comes from the server's reply, not from
                    // adding or removing one locally.
                    content.setTotalLike(responseLike.getTotalLike());
                    // Rebinding shows the new count, and later binds keep the new like state.
                    content.setLike_status(status);
                    notifyItemChanged(position);

                    // A successful like keeps likes blocked for one more second on the main
                    // thread, which throttles repeated taps.
                    embedHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            likeEnabled = true;
                        }
                    }, 1000);
                } else {
                    likeEnabled = true;
                }
            }
        });
    }

    /**
     * A single endpoint toggles following. The reply message "followed" means the user is now
     * followed, and any other message with status "1" means unfollowed.
     */
    private void callFollowingListApi(final String followUserId, final int position) {

        // The non-cancelable dialog blocks the screen until the reply or failure dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();

        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(context);

        Log.e("In Call", "Method");
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);

        apiInterface.callFollowUnfollowMethod(preferenceHelper.getUserId(), followUserId).enqueue(new Callback<ResponseFollowUnfollow>() {
            @Override
            public void onFailure(Call<ResponseFollowUnfollow> call, Throwable t) {
                Log.e("ApiCall Failure: ", t.getMessage());

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onResponse(Call<ResponseFollowUnfollow> call, Response<ResponseFollowUnfollow> response) {

                ResponseFollowUnfollow responseFollowUnfollow = response.body();
                Log.e("ResponseFollow : ", new Gson().toJson(response.body().toString()));

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                final String status = responseFollowUnfollow.getStatus();
                Log.d("status ", status);

                if (status.equals("1")) {

                    // Every loaded post by the same author gets the new status, so all their rows
                    // switch layouts together.
                    if (responseFollowUnfollow.getMsg().equals("followed")) {

                        arrayList.get(position).setFollowStatus("1");

                        for (int i = 0; i < arrayList.size(); i++) {

                            // The null check skips loading rows, which have no user id.
                            if (arrayList.get(i) != null && followUserId.equals(arrayList.get(i).getUserId())) {
                                arrayList.get(i).setFollowStatus("1");
                            }
                        }

                    } else {
                        arrayList.get(position).setFollowStatus("0");

                        for (int i = 0; i < arrayList.size(); i++) {

                            if (arrayList.get(i) != null && followUserId.equals(arrayList.get(i).getUserId())) {
                                arrayList.get(i).setFollowStatus("0");
                            }
                        }
                    }
                    // A full rebind is used because the changed rows can be anywhere in the list.
                    notifyDataSetChanged();
                } else {
                    // On status other than "1", the server's message is shown as a toast and no
                    // row changes.
                    Toast.makeText(context, "" + responseFollowUnfollow.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void callDeletePostApi(String userId, String postId) {

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);

        // Deletes using the logged-in user id from preferences; the userId parameter is not sent.
        apiInterface.callDeletePostMethod(PreferenceHelper.getInstance(context).getUserId(), postId).enqueue(new Callback<ResponseWASharePost>() {
            @Override
            public void onFailure(Call<ResponseWASharePost> call, Throwable t) {


                Log.e("Response like: ", t.getMessage());
            }

            @Override
            public void onResponse(Call<ResponseWASharePost> call, Response<ResponseWASharePost> response) {

                Log.e("Response post delete : ", new Gson().toJson(response.body()));

                ResponseWASharePost deleteResponse = response.body();
                final String status = deleteResponse.getStatus();

                if (status.equals("1")) {

                    Toast.makeText(context, "" + deleteResponse.getMessage(), Toast.LENGTH_SHORT).show();

                    // After a successful delete, MainActivity is started on top instead of the row
                    // being removed from this list.
                    Intent intent = new Intent(context, MainActivity.class);
                    context.startActivity(intent);

                } else {

                    Log.e("Status ", "" + deleteResponse.getMessage());
                }
            }
        });
    }

    private void callReportPostApi(String userId, String postId,String reason) {

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(context);

        // Sends the logged-in user id, the post id and the escaped reason. Success shows the
        // server's message and failure only logs.
        apiInterface.callReportPostMethod(preferenceHelper.getUserId(),postId,reason).enqueue(new Callback<ResponseWASharePost>() {
            @Override
            public void onFailure(Call<ResponseWASharePost> call, Throwable t) {


                Log.e("Response like: ", t.getMessage());
            }

            @Override
            public void onResponse(Call<ResponseWASharePost> call, Response<ResponseWASharePost> response) {

                Log.e("Response post delete : ", new Gson().toJson(response.body()));

                ResponseWASharePost reportResponse = response.body();
                final String status = reportResponse.getStatus();

                if (status.equals("1")) {

                    Toast.makeText(context, "" + reportResponse.getMessage(), Toast.LENGTH_SHORT).show();
                } else {

                    Log.e("Status ", "" + reportResponse.getMessage());
                }
            }
        });
    }

    /**
     * Reports a share to the server and, on status "1", shows the returned total in the view
     * captured at tap time.
     */
    private void callShareWAPostApi(String postId, final TextView shareView) {

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);

        apiInterface.callWASharePostMethod(PreferenceHelper.getInstance(context).getUserId(), postId).enqueue(new Callback<ResponseWASharePost>() {
            @Override
            public void onFailure(Call<ResponseWASharePost> call, Throwable t) {


                Log.e("Response like: ", t.getMessage());
            }

            @Override
            public void onResponse(Call<ResponseWASharePost> call, Response<ResponseWASharePost> response) {

                Log.e("Response post share : ", new Gson().toJson(response.body()));

                ResponseWASharePost shareResponse = response.body();
                final String status = shareResponse.getStatus();

                if (status.equals("1")) {

                    shareView.setText(shareResponse.getTotal_share());
                } else {

                    Log.e("Status ", "" + shareResponse.getMessage());
                }
            }
        });
    }

    /**
     * Queues a request to encrypt the post id. enqueue returns before the reply, so this returns
     * the null set just below. The reply URL-decodes the id and stores it on the content object,
     * where the copy-link and share code read it.
     */
    public String EncryptID(String id,Context context,AllUserContent content) {

        Log.e("In Call", "Method");
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
         // Cleared on each call, so the shared field stays null until some row's reply arrives.
         encryptedId=null;

        apiInterface.callEncryptId(id).enqueue(new Callback<ResponseLogin>() {
            @Override
            public void onFailure(Call<ResponseLogin> call, Throwable t) {
                Log.e("ApiCall Failure: ", t.getMessage());

            }

            @Override
            public void onResponse(Call<ResponseLogin> call, final Response<ResponseLogin> response) {

                Log.e("Response add comment : ", response.body().toString());

                ResponseLogin encryptResponse = response.body();
                final String status = encryptResponse.getStatus();
                Log.e("status ", status);

                if (status.equals("1")) {
                    Log.e("id  ", "" + encryptResponse.getId());
                    encryptedId = encryptResponse.getId();

                    try {
                        // The returned id is URL-decoded as UTF-8; for example, abc%3D becomes
                        // abc=.
                        encryptedId = URLDecoder.decode(encryptedId, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }



                    // Storing the id on the content object ties it to this post, unlike the shared
                    // field, which the next reply overwrites.
                    content.setEncryptedId(encryptedId);
                    Log.e("encryptedID  ", "" + encryptedId);
                } else {
                    // A status other than "1" shows the server's message as a toast, which happens
                    // once for each bind that gets such a reply.
                    Toast.makeText(context, "" + encryptResponse.getMessage(), Toast.LENGTH_SHORT).show();}

            }
        });
        Log.e("return encryptedID  ", "" + encryptedId);
        return encryptedId;
    }

}
