/*
 * Shows one post, loaded by the id in the launching intent, above a list of other posts from its
 * tag, and handles like, follow, comment, share and download. onResume starts three Retrofit
 * calls: post details fill postDetails and run bindPostDetails, which sets every view and click
 * listener; the tag list fills trendingPosts and seeds the static postArrayList behind
 * VideofeedAdapter; EncryptID fills encryptedId for share links. Reaching the scroll view's bottom
 * copies further trendingPosts entries into postArrayList. Share and download clicks set
 * fileExtension, then AsyncTasks download into static temp files, add a logo, and send or save the
 * result.
 */
package com.ralsaro.funindia.videofeed;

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
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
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
import com.sackcentury.shinebuttonlib.ShineButton;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.activity.CommentListActivity;
import com.ralsaro.funindia.activity.NextActivity;
import com.ralsaro.funindia.activity.PostDetailActivityNew;
import com.ralsaro.funindia.activity.TagMainActivity;
import com.ralsaro.funindia.activity.ViewProfileActivity;
import com.ralsaro.funindia.modelclasses.AllTrendingPost;
import com.ralsaro.funindia.modelclasses.PostDetails;
import com.ralsaro.funindia.modelclasses.ResponseFollowUnfollow;
import com.ralsaro.funindia.modelclasses.ResponseLogin;
import com.ralsaro.funindia.modelclasses.ResponsePostDetails;
import com.ralsaro.funindia.modelclasses.ResponseTagTrending;
import com.ralsaro.funindia.modelclasses.ResponseUploadContent;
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
import com.ralsaro.funindia.widget.ScrollViewExt;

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
import java.util.Map;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Passed to VideofeedAdapter as its last constructor argument, so the adapter can report follow
 * changes through StatusChanged; also registered as the scroll listener of the outer
 * ScrollViewExt, whose bottom-reached event drives paging.
 */
public class VideoFeedDetailActivity extends AppCompatActivity implements statuschange, ScrollViewExt.ScrollViewListener {
    /**
     * Request code handed to ActivityCompat.requestPermissions by verifyPermissions.
     */
    private static final int VERIFY_PERMISSIONS_REQUEST = 1;
    ImageView backArrow;
    ProgressBar imageLoaderProgress;
    LinearLayout whatsappLayout, commentLayout, repostLayout, downloadLayout;
    ImageView whatsappIcon, commentIcon, postVideoImage, likeCenterImage, downloadIcon;

    CustomTextureVideoView videoView;
    ShineButton likeButton;
    LinearLayout likeLayout;
    TextView bioText;
    TextView nameText, tagText, titleText, postText, descriptionText, timeText, totalShareText;
    TextView totalLikeText, totalCommentText, viewText;
    ImageView postImage, profileImage, viewDetector, playButton, muteButton;
    LinearLayout followLayout, unfollowLayout, nameLayout;
    /**
     * The post shown at the top. Each successful post-detail response replaces it, and the click
     * listeners read this field at click time, so they act on the latest response rather than on
     * the one current when they were installed.
     */
    PostDetails postDetails;
    RecyclerView.LayoutManager layoutManager;
    APIInterface apiInterface;
    RecyclerView recyclerView;
    PreferenceHelper preferenceHelper;
    ScrollViewExt scrollView;
    private VideofeedAdapter adapter;
    /**
     * trendingPosts holds the whole tag list minus the top post, and postArrayList shows a growing
     * prefix of it; nextPosts keeps the last page fetched by callTrendingNextPostApi.
     */
    List<AllTrendingPost> trendingPosts, nextPosts;
    /**
     * Backing list of the adapter. Being static, every instance of this activity shares one
     * reference; onCreate assigns a fresh list and hands that same object to the adapter, so later
     * code must change it in place with clear and add for the adapter to see the result.
     */
    public static List<AllTrendingPost> postArrayList;
    /**
     * outputFile is the raw downloaded file and outputFileNew the copy with the logo added. Both
     * are static and reused: each task deletes the file currently named before creating its own,
     * and onDestroy deletes whatever they name ten seconds later.
     */
    public static File outputFile = null;
    public static File outputFileNew = null;
    /**
     * isLoading is true while a scroll page is waiting in its two-second delay; hasMoreData turns
     * false once the list is exhausted or the server refuses; isTapPending is true for one second
     * after a first tap, so a second tap inside that window counts as a double tap.
     */
    boolean isLoading = false, hasMoreData = true, isTapPending = false;

    /**
     * Bound to the main looper so the frame-preview loop and the tap timeout can touch views
     * directly.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    Runnable videoFrameRunnable;
    /**
     * Chosen once per instance when the field is initialised, so the tag text keeps one colour
     * across every rebind in onResume.
     */
    int tagTextColor = getRandomColor();
    /**
     * False while a like request is in flight; the like handlers return early while it is false,
     * so only one like or unlike request is outstanding at a time.
     */
    boolean likeEnabled = true;
    /**
     * fileExtension is "jpg" or "mp4"; click handlers set it before starting a task, and the tasks
     * read the field again later rather than keeping a copy. tagId and postId are refreshed from
     * the intent in every onResume.
     */
    String fileExtension = "jpg", encryptedId = null, tagId = "", postId = "";
    SparkButton sparkButton;
    /**
     * Static reference to the post image view, assigned when the share button is clicked.
     */
    public static ImageView waImageView;
    public final String TAG = VideoFeedDetailActivity.class.getSimpleName();

    /**
     * Toggles following of follow_id on the server behind a modal, non-cancelable progress dialog.
     * With status "1", a message of "followed" means the user now follows and any other message
     * means the follow was removed; the new state goes into postDetails, into every trendingPosts
     * entry by the same author, and into the follow/unfollow controls.
     */
    private void callFollowingListApi(String follow_id) {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Loading..");
        pd.setCancelable(false);
        pd.show();

        APIInterface apiService = APIClient.getClient().create(APIInterface.class);

        Call<ResponseFollowUnfollow> call = apiService.callFollowUnfollowMethod(preferenceHelper.getUserId(), follow_id);
        call.enqueue(new Callback<ResponseFollowUnfollow>() {
            @Override
            public void onFailure(Call<ResponseFollowUnfollow> call, Throwable t) {
                Log.e("ApiCall Failure: ", "" + t.getMessage());
                if (pd.isShowing()) {
                    pd.dismiss();
                }
            }

            @Override
            public void onResponse(Call<ResponseFollowUnfollow> call, Response<ResponseFollowUnfollow> response) {

                // A null body, as Retrofit gives for non-2xx responses, still dismisses the
                // dialog, because the dialog cannot be cancelled by the user and would otherwise
                // stay on screen.
                if (response.body() == null) {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                    return;
                }
                Log.e("ResponseFollow : ", new Gson().toJson(response.body().toString()));
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                ResponseFollowUnfollow responseFollowUnfollow = response.body();
                String status = responseFollowUnfollow.getStatus();
                Log.d("status ", status);
                // Only status "1" changes state; other statuses just show the server's message.
                if (status.equals("1")) {
                    if (responseFollowUnfollow.getMsg().equals("followed")) {
                        postDetails.setFollowStatus("1");
                        if (trendingPosts != null) {
                            for (int i = 0; i < trendingPosts.size(); i++) {
                                // Matches on the author of postDetails rather than on follow_id,
                                // and notifies the adapter once for each matching entry, so a feed
                                // holding three posts by that author triggers three full
                                // refreshes.
                                if (trendingPosts.get(i).getUserId().equals(postDetails.getUserId())) {
                                    trendingPosts.get(i).setFollowStatus("1");
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    } else {
                        postDetails.setFollowStatus("0");
                        if (trendingPosts != null) {
                            for (int i = 0; i < trendingPosts.size(); i++) {
                                if (trendingPosts.get(i).getUserId().equals(postDetails.getUserId())) {
                                    trendingPosts.get(i).setFollowStatus("0");
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    }
                    // followLayout is the control shown while already following, and tapping it
                    // asks to unfollow; unfollowLayout is shown while not following and follows on
                    // tap.
                    if (postDetails.getFollowStatus().equals("1")) {
                        followLayout.setVisibility(View.VISIBLE);
                        unfollowLayout.setVisibility(View.GONE);
                    } else if (postDetails.getFollowStatus().equals("0")) {
                        followLayout.setVisibility(View.GONE);
                        unfollowLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Server refused the toggle; its message is shown and the layouts keep their
                    // current state.
                    Toast.makeText(VideoFeedDetailActivity.this, "" + responseFollowUnfollow.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends a like ("1") or unlike ("0") for content_id. On status "1" the server's total and the
     * requested status are written into post, and the button and count are set to match; a failure
     * or null body only re-enables further requests.
     */
    private void callLikeUnlikeApi(String content_id, String status, PostDetails post) {
        // Cleared before the request so a second tap during the round trip is ignored by the click
        // handlers until a callback runs.
        likeEnabled = false;
        final APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(this);
        Call<ResponseUploadContent> call = apiService.callLikeUnlikeMethod(content_id, preferenceHelper.getUserId(), status);
        final String finalStatus = status;
        call.enqueue(new Callback<ResponseUploadContent>() {
            @Override
            public void onFailure(Call<ResponseUploadContent> call, Throwable t) {
                likeEnabled = true;
                Log.e("Response like: ", "" + t.getMessage());

            }

            @Override
            public void onResponse(Call<ResponseUploadContent> call, Response<ResponseUploadContent> response) {
                // Re-enabled before the null check, so an empty or failed response does not leave
                // liking locked for the rest of the screen's life.
                likeEnabled = true;
                Log.e("Response like : ", new Gson().toJson(response.body()));
                ResponseUploadContent responseObj = response.body();
                if (responseObj == null) {
                    return;
                }
                if ((responseObj.getStatus()).equals("1")) {
                    post.setTotalLike(responseObj.getTotalLike());
                    post.setLikeStatus(finalStatus);
                    likeEnabled = true;
                    // Both branches check the button for "1" and uncheck it for "0"; they differ
                    // only for some other status value, which stays unchecked when logged in and
                    // becomes checked when not.
                    if (preferenceHelper.getIsLogin()) {
                        if (finalStatus.equals("1")) {
                            likeButton.setChecked(true);

                        } else {
                            likeButton.setChecked(false);
                        }
                    } else {
                        if (finalStatus.equals("0")) {
                            likeButton.setChecked(false);
                        } else {
                            likeButton.setChecked(true);
                        }
                    }
                    // The count shown is the server's string as returned, not a local increment.
                    totalLikeText.setText(responseObj.getTotalLike());
                } else {
                    Log.e("Status ", "" + responseObj.getMessage());
                }
            }
        });
    }

    /**
     * Fetches the post for postId on behalf of the logged-in user, then replaces postDetails with
     * the first entry of the response and rebinds every view. Because onResume calls it, returning
     * from another screen reloads counts and like and follow state.
     */
    private void callPostDetailApi(String postId) {
        final APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        preferenceHelper = PreferenceHelper.getInstance(this);
        String user_id = preferenceHelper.getUserId();
        // A missing user id is sent as an empty string, so the post still loads for someone not
        // logged in.
        if (user_id == null) {
            user_id = "";
        }
        Call<ResponsePostDetails> call = apiService.callPostDetailMethod(user_id, postId);
        call.enqueue(new Callback<ResponsePostDetails>() {
            @Override
            public void onFailure(Call<ResponsePostDetails> call, Throwable t) {
                Log.e("Response like: ", "" + t.getMessage());
            }

            @Override
            public void onResponse(Call<ResponsePostDetails> call, Response<ResponsePostDetails> response) {
                Log.e("Response like : ", new Gson().toJson(response.body()));
                ResponsePostDetails responseObj = response.body();
                if (responseObj == null) {
                    return;
                }
                if ((responseObj.getStatus()).equals("1")) {
                    Log.e("Status ", "Liked " + responseObj.getMsg());
                    // Only the first entry of the details list is used; bindPostDetails then
                    // reinstalls every click listener against the new object.
                    postDetails = responseObj.getDetails().get(0);
                    if (postDetails != null) {
                        bindPostDetails();
                    }
                } else {
                    Log.e("Status ", "" + responseObj.getMsg());
                }
            }
        });
    }

    /**
     * Fetches the same tag list again and appends it to trendingPosts, then copies the first ten
     * entries of trendingPosts (or all of them when there are ten or fewer) onto the end of
     * postArrayList and scrolls the list to its end.
     */
    private void callTrendingNextPostApi() {
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ResponseTagTrending> postCall = apiInterface.callTAGTrendingMethod(preferenceHelper.getUserId(), tagId);
        postCall.enqueue(new Callback<ResponseTagTrending>() {
            @Override
            public void onFailure(Call<ResponseTagTrending> call, Throwable t) {
                Log.e("Response AllPosts: ", "" + t.getMessage());
            }

            @Override
            public void onResponse(Call<ResponseTagTrending> call, Response<ResponseTagTrending> response) {
                Log.e("Response next Posts : ", new Gson().toJson(response.body()));
                ResponseTagTrending trendingResponse = response.body();

                if (trendingResponse == null) {
                    return;
                }
                if (trendingResponse.getStatus().equals("1")) {
                    nextPosts = trendingResponse.getAllTrendingPost();
                    if (nextPosts.size() > 0) {
                        // An empty page only shows a toast; hasMoreData is cleared only on a
                        // status other than "1".
                        trendingPosts.addAll(nextPosts);
                        if (trendingPosts.size() > 10) {
                            for (int i = 0; i < 10; i++) {
                                postArrayList.add(trendingPosts.get(i));
                            }
                        } else {
                            postArrayList.addAll(trendingPosts);
                        }
                        Log.e("PostArraylist size ", "" + postArrayList.size());
                        adapter.notifyDataSetChanged();
                        recyclerView.smoothScrollToPosition(postArrayList.size());

                    } else {
                        Toast.makeText(VideoFeedDetailActivity.this, "Nothing To Show!!", Toast.LENGTH_SHORT).show();
                    }


                } else {
                    // Clearing hasMoreData stops onScrollChanged from requesting further pages.
                    hasMoreData = false;
                    Toast.makeText(VideoFeedDetailActivity.this, "" + trendingResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Initial load of the tag's posts. It empties postArrayList, rebuilds trendingPosts without
     * the post already shown at the top, and seeds the adapter with the first ten. For example, 25
     * posts returned, one of them the top post, leave 24 in trendingPosts and entries 0 to 9 of
     * them in postArrayList.
     */
    private void callTrendingPostApi(final statuschange statuschange2) {
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ResponseTagTrending> postCall = apiInterface.callTAGTrendingMethod(preferenceHelper.getUserId(), tagId);
        postCall.enqueue(new Callback<ResponseTagTrending>() {
            @Override
            public void onFailure(Call<ResponseTagTrending> call, Throwable t) {
                Log.e("Response AllPosts: ", "" + t.getMessage());
            }

            @Override
            public void onResponse(Call<ResponseTagTrending> call, Response<ResponseTagTrending> response) {
                Log.e("Response TAG_NAME : ", "TAG_NAME " + TagMainActivity.TAG_NAME);
                Log.e("Response AllPosts : ", new Gson().toJson(response.body()));
                if (response.body() == null) {
                    return;
                }
                // onCreate normally creates the list, but the static field is checked again so a
                // null never reaches clear.
                if (postArrayList == null) {
                    postArrayList = new ArrayList<>();
                }
                // Cleared before refilling, so repeated onResume loads do not append the same
                // posts twice.
                postArrayList.clear();
                ResponseTagTrending trendingResponse = response.body();

                if ((trendingResponse.getStatus()).equals("1")) {
                    List<AllTrendingPost> list = trendingResponse.getAllTrendingPost();
                    Log.e("post ID ", "" + postId);
                    Log.e("list.size() *** ", "" + list.size());
                    trendingPosts = new ArrayList<>();
                    // Set before the empty check, so scroll paging is allowed even when the tag
                    // has nothing else to show.
                    isTrendingLoaded = true;
                    // skip the post that is already shown on top
                    for (int i = 0; i < list.size(); i++) {

                        if (!list.get(i).getId().equals(postId)) {
                            trendingPosts.add(list.get(i));
                        }
                    }
                    if (trendingPosts.size() > 0) {
                        Log.e("In ", "arrayList.size() > 0");
                        Log.e("arrayList.size ", "arrayList.size() " + trendingPosts.size());
                        // Only the first ten are shown at first; the rest wait in trendingPosts
                        // for onScrollChanged to copy them.
                        if (trendingPosts.size() > 10) {
                            for (int i = 0; i < 10; i++) {
                                postArrayList.add(trendingPosts.get(i));
                            }
                        } else {
                            postArrayList.addAll(trendingPosts);
                        }
                        Log.e("PostArraylist size ", "" + postArrayList.size());
                        adapter.notifyDataSetChanged();

                    } else {
                        Toast.makeText(VideoFeedDetailActivity.this, "Nothing To Show!!", Toast.LENGTH_SHORT).show();
                    }


                } else {
                    Toast.makeText(VideoFeedDetailActivity.this, "" + trendingResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Forwards a follow change reported from elsewhere to the header, using the same layout swap
     * as a direct follow toggle.
     */
    @Override
    public void StatusChanged(boolean b) {
        Log.e("VideoActivity **** ", "" + b);
        updateFollowState(b, VideoFeedDetailActivity.this);
    }

    /**
     * Renders a drawable into a new ARGB bitmap of the drawable's intrinsic size, drawn within a
     * bounds rectangle as wide as the canvas and 200 pixels high. The mute handler uses two such
     * bitmaps to compare icons pixel by pixel with sameAs.
     */
    Bitmap drawableToBitmap(Drawable drawable) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            int width = canvas.getWidth();
            int height = 200;
            // Width comes from the canvas, which equals the intrinsic width the bitmap was created
            // with; the height is fixed at 200 regardless of the drawable.
            drawable.setBounds(0, 0, width, height);
            Log.e("Set ", "Width height ");

            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError exception) {
            // Running out of memory yields null instead of crashing; the mute handler checks for
            // null before comparing.
            return null;
        }


    }

    /**
     * Tolerates null and missing files; the result of delete is not checked, so a file that could
     * not be removed is still logged as deleted.
     */
    private void deleteTempFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
            Log.e("Deleted ", "TempFile");
        }
    }

    /**
     * Runs on DownloadTask's worker thread for images being shared. It decodes the downloaded
     * file, merges it with the share logo through Constant.mergeBitmap, writes the result as JPEG
     * at quality 100 into a fresh temp file named by outputFileNew in the public Downloads folder,
     * and also inserts it into the MediaStore gallery.
     */
    private void doReplace(String imagePath) {
        try {
            Bitmap.Config config;
            config = Bitmap.Config.ARGB_8888;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = config;
            Bitmap image = null;
            image = BitmapFactory.decodeFile(imagePath, options);
            // A file BitmapFactory cannot decode returns null and is only logged, leaving
            // outputFileNew as it was before this call.
            if (image != null) {
                try {
                    if (outputFileNew != null) {
                        if (outputFileNew.exists()) {
                            outputFileNew.delete();
                        }

                    }
                    // createTempFile puts a generated number between "prefix" and ".jpg", so
                    // consecutive shares never reuse a name; the previous file was deleted just
                    // above.
                    outputFileNew = File.createTempFile("prefix", ".jpg", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));

                    FileOutputStream fos = new FileOutputStream(outputFileNew);

                    // The logo bitmap is decoded twice from the same resource and passed in two
                    // argument positions.
                    Bitmap mutableBitmap = Constant.mergeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.app_logo_share), image, BitmapFactory.decodeResource(getResources(), R.drawable.app_logo_share), this);
                    mutableBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                    // Besides the temp file, the merged bitmap is stored a second time through the
                    // gallery's own insert, titled "Screen".
                    MediaStore.Images.Media.insertImage(getContentResolver(), mutableBitmap, "Screen", "screen");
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
     * Save counterpart of doReplace, called by DownloadPost for images. The watermarked JPEG is
     * written under the app folder in external storage, named after the last segment of imgURL,
     * replacing any file of that name, and a media-scan broadcast then makes it visible to gallery
     * apps.
     */
    private void doReplacePost(String imagePath, String imgURL) {
        try {
            Bitmap.Config config;
            config = Bitmap.Config.ARGB_8888;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = config;
            Bitmap image = null;
            image = BitmapFactory.decodeFile(imagePath, options);
            if (image != null) {
                try {
                    // Takes everything after the last slash: ".../uploads/abc.jpg" gives
                    // "abc.jpg"; a URL with no slash gives index -1 + 1 = 0, so the whole string.
                    String fileName = imgURL.substring(imgURL.lastIndexOf("/") + 1);

                    String filepath = Environment.getExternalStorageDirectory().getAbsolutePath();
                    File dir = new File(filepath + "/FunIndia/");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }


                    // A file from an earlier download of the same name is deleted and recreated,
                    // so saving a post again overwrites it.
                    outputPostFile = new File(filepath + "/FunIndia/" + fileName);

                    if (outputPostFile.exists()) {
                        outputPostFile.delete();
                    }
                    outputPostFile.createNewFile();

                    FileOutputStream fos = new FileOutputStream(outputPostFile);

                    Bitmap mutableBitmap = Constant.mergeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.app_logo_share), image, BitmapFactory.decodeResource(getResources(), R.drawable.app_logo_share), this);
                    mutableBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                    MediaStore.Images.Media.insertImage(getContentResolver(), mutableBitmap, "Screen", "screen");
                    // Scanning the saved file makes it appear in media apps without waiting for a
                    // system rescan.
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

    // copies the downloaded temp file unchanged into the app's folder
    private void downloadGIF(String imagePath, String imgURL) {
        // Called by DownloadPost when the downloaded file ends in "gif". The bytes are copied
        // unchanged from the static outputFile that DownloadPost has just filled, so the animation
        // survives, unlike the JPEG re-encoding done for other images.
        try {
            String fileName = imgURL.substring(imgURL.lastIndexOf("/") + 1);
            Log.e("File name imgUrl", imgURL);
            Log.e("File name ", fileName);
            String filepath = Environment.getExternalStorageDirectory().getAbsolutePath();
            File dir = new File(filepath + "/FunIndia/");
            if (!dir.exists()) {
                dir.mkdirs();
            }

            outputPostFile = new File(filepath + "/FunIndia/" + fileName);

            if (outputPostFile.exists()) {
                outputPostFile.delete();
            }
            outputPostFile.createNewFile();

            // The source is opened through the content resolver with a file URI built from
            // outputFile.
            InputStream in = getContentResolver().openInputStream(Uri.fromFile(outputFile));
            FileOutputStream out = new FileOutputStream(outputPostFile);
            byte[] buf = new byte[1024];
            int len;
            // Copies in 1 KiB chunks until read reports end of stream with -1.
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

    /**
     * Final saved copy in the app folder, set by doReplacePost, downloadGIF and DownloadPost's
     * video branch; static like the temp files.
     */
    public static File outputPostFile = null;

    /**
     * Shares a text post: params[0] is the text and params[1] the post id. A non-cancelable
     * progress dialog is shown before shareToWhatsapp runs on the worker thread and dismissed
     * afterwards.
     */
    public class ShareTextAsyntask extends AsyncTask<String, Void, Void> {
        ProgressDialog progressDialog;
        /**
         * Shadows the activity's postId field, so only the id passed to execute reaches the share
         * text.
         */
        String postId = "0";

        @Override
        protected Void doInBackground(String... params) {
            // Index 1 is the id; index 0, the text, is passed straight through.
            postId = params[1];
            shareToWhatsapp(params[0], postId);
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
            progressDialog = new ProgressDialog(VideoFeedDetailActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Share pipeline for image and video posts. Arguments are the media URL, the post id and the
     * caption HTML. The worker thread downloads into outputFile and, for "jpg", adds the logo
     * through doReplace; onPostExecute either sends the image at once or, for "mp4", watermarks
     * the video first and sends it when composing completes. A non-null result means failure.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {
        private Context context;
        ProgressDialog progressDialog;
        /**
         * Filled from the arguments on the worker thread so onPostExecute can use them for the
         * share text.
         */
        String postId = "0", fileDetails = "";


        public DownloadTask(Context context) {

            this.context = context;

        }

        @Override
        protected String doInBackground(String... sUrl) {

            InputStream input = null;

            OutputStream output = null;

            HttpURLConnection connection = null;

            try {


                String fileUrl = sUrl[0];

                // Only spaces are percent-encoded; other characters in the path are used as given.
                fileUrl = fileUrl.replace(" ", "%20");

                URL url = new URL(fileUrl);

                postId = sUrl[1];

                fileDetails = sUrl[2];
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

                context.getCacheDir();
                // Removes the previous download before creating a new temp file, so only one raw
                // download is kept at a time.
                if (outputFile != null) {
                    if (outputFile.exists()) {
                        outputFile.delete();
                    }

                }
                // The suffix comes from fileExtension at this moment, giving for example
                // "prefix123.mp4" for a video share.
                outputFile = File.createTempFile("prefix", "." + fileExtension, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));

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


                    // Running byte count for the percentage: after 2048 of 8192 bytes, total * 100
                    // / fileLength is 25. The product is computed in long, so files larger than
                    // about 21 MB do not overflow an int.
                    total += count;


                    // publishing the progress....

                    if (fileLength > 0) // only if total length is known

                        publishProgress((int) (total * 100 / fileLength));

                    output.write(data, 0, count);

                }


            } catch (Exception e) {

                // Any exception, including a malformed URL or a write error, becomes the result
                // string, which onPostExecute logs before dismissing the dialog.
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

            // Images are watermarked here on the worker thread, so onPostExecute only has to send
            // outputFileNew; videos are handed to Mp4Composer later in onPostExecute.
            if (fileExtension.equals("jpg")) {
                doReplace(outputFile.getAbsolutePath());
            }
            // Null marks success for onPostExecute; cancellation also returns null inside the
            // loop.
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
            // Any non-null result is an HTTP failure or exception message; the dialog is dismissed
            // and nothing is shared.
            if (result != null) {
                Log.e("DownloadTask ", result);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                return;
            }
            // fileExtension is read here again, not kept from the start of the task, so whatever a
            // click set most recently decides the branch.
            if (fileExtension.equals("mp4")) {


                try {

                    if (outputFileNew != null) {
                        if (outputFileNew.exists()) {
                            outputFileNew.delete();
                        }


                    }
                    // The watermarked video gets its own temp file with prefix "pre", replacing
                    // the previous outputFileNew.
                    outputFileNew = File.createTempFile("pre", "." + fileExtension, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));

                    // Mp4Composer reads the raw download, overlays the share logo at the top-left
                    // through GlWatermarkFilterNew, keeps the audio, and writes to outputFileNew;
                    // the dialog stays up until onCompleted or onFailed.
                    new Mp4Composer(outputFile.getPath(), outputFileNew.getPath())
                            .filter(new GlWatermarkFilterNew(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_logo_share), GlWatermarkFilterNew.Position.LEFT_TOP, VideoFeedDetailActivity.this))
                            .mute(false)
                            .listener(new Mp4Composer.Listener() {
                                @Override
                                public void onProgress(double progress) {
                                    Log.e("Mp4Composser", "onProgress = " + progress);


                                }

                                @Override
                                public void onCompleted() {
                                    // Composing has finished; the dialog is dismissed first, and
                                    // the send happens only if the com.whatsapp package is
                                    // installed, otherwise nothing further is shown.
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }

                                    Log.e("Mp4Composser", "onCompleted()" + "\n\n " + outputFileNew.getAbsolutePath());
                                    Log.e("OUTPUT FILE : ", outputFile.getAbsolutePath() + "\n ");

                                    if (whatsappInstalledOrNot("com.whatsapp")) {

                                        try {

                                            Log.e("OUTPUT FILE : ", outputFile.getAbsolutePath() + "\n ");
                                            Intent sendIntent = new Intent("android.intent.action.SEND");

                                            sendIntent.setType("image/*");

                                            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            sendIntent.setPackage("com.whatsapp");

                                            // Inside the video branch this check sees "jpg" only
                                            // if fileExtension changed while composing; the
                                            // watermarked outputFileNew is sent otherwise.
                                            if (fileExtension.equals("jpg")) {

                                                // FileProvider turns the file into a content URI
                                                // that the receiving app may read thanks to
                                                // FLAG_GRANT_READ_URI_PERMISSION; the authority
                                                // string must match a provider declared in the
                                                // manifest, or getUriForFile throws and the catch
                                                // shows the toast.
                                                sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(VideoFeedDetailActivity.this, "com.example.feedapp.provider", outputFile));
                                            } else {
                                                sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(VideoFeedDetailActivity.this, "com.example.feedapp.provider", outputFileNew));

                                            }
                                            // Falls back to the raw post id when EncryptID has not
                                            // answered yet or failed.
                                            if (encryptedId == null) {
                                                encryptedId = postId;
                                            }
                                            // The message carries the share link with the id, then
                                            // the get_our_app string followed by the store link;
                                            // the caption is not included for videos.
                                            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://www.feedapp.example/share/posts?data=" + encryptedId + "\n\n" + context.getResources().getString(R.string.get_our_app) + "https://play.google.com/store/apps/details?id=com.example.feedapp");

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
                                    // A failed compose only dismisses the dialog; the raw download
                                    // and the empty output stay until deleted later.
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


                // Image branch: doReplace already ran in the background, so the dialog goes away
                // before the send.
                if (progressDialog.isShowing()) {

                    progressDialog.dismiss();

                }
                Log.e("OUTPUT FILE : ", outputFile.getAbsolutePath() + "\n " + result);

                if (whatsappInstalledOrNot("com.whatsapp")) {

                    try {

                        Log.e("OUTPUT FILE : ", outputFile.getAbsolutePath() + "\n " + result);

                        Intent sendIntent = new Intent("android.intent.action.SEND");

                        sendIntent.setType("image/*");

                        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        sendIntent.setPackage("com.whatsapp");

                        if (fileExtension.equals("jpg")) {

                            // For "jpg" the logo copy made by doReplace, outputFileNew, is
                            // attached.
                            sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(VideoFeedDetailActivity.this, "com.example.feedapp.provider", outputFileNew));
                        } else {
                            sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(VideoFeedDetailActivity.this, "com.example.feedapp.provider", outputFile));

                        }
                        if (encryptedId == null) {
                            encryptedId = postId;
                        }
                        // Html.fromHtml turns the caption's markup into styled text, and string
                        // concatenation then keeps only its plain characters, so tags such as bold
                        // markers disappear from the shared message.
                        sendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(fileDetails) + "\nhttps://www.feedapp.example/share/posts?data=" + encryptedId + "\n\nGet our App On : https://play.google.com/store/apps/details?id=com.example.feedapp");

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
     * Save-to-device pipeline. The worker thread downloads into outputFile, then copies a GIF
     * unchanged or watermarks a "jpg" into the app folder; onPostExecute watermarks videos into
     * the app folder with Mp4Composer and deletes the raw temp file once the saved copy exists.
     */
    private class DownloadPost extends AsyncTask<String, Integer, String> {
        private Context context;
        ProgressDialog progressDialog;
        /**
         * Kept as a field so onPostExecute can name the saved video after the URL.
         */
        String fileUrl;

        public DownloadPost(Context context) {

            this.context = context;

        }

        @Override

        protected String doInBackground(String... sUrl) {

            InputStream input = null;

            OutputStream output = null;

            HttpURLConnection connection = null;

            try {


                fileUrl = sUrl[0];

                fileUrl = fileUrl.replace(" ", "%20");

                URL url = new URL(fileUrl);
                String id = sUrl[1];
                String details = sUrl[2];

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
                // Taken from the original URL, before the space encoding above, and used as the
                // temp file's suffix, so the temp file keeps the source extension.
                String filename = sUrl[0].substring(sUrl[0].lastIndexOf("/") + 1);
                Log.e("File name : ", "" + filename);

                if (outputFile != null) {
                    if (outputFile.exists()) {
                        outputFile.delete();
                    }
                }
                // With the filename as suffix the temp file is named like "prefix4821clip.gif",
                // which lets the check below read the real extension.
                outputFile = File.createTempFile("prefix", "" + filename, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
                Log.e("OutPut File : ", "" + outputFile.getAbsolutePath());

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
            // Text after the last dot of the temp path: "prefix4821clip.gif" gives "gif".
            String ext = outputFile.getAbsolutePath().substring(outputFile.getAbsolutePath().lastIndexOf(".") + 1);
            Log.e("EXENSION ", "" + ext);
            // GIFs are detected by extension, independent of fileExtension, and checked first so
            // they are never decoded and re-encoded as JPEG.
            if (ext.equalsIgnoreCase("gif")) {
                Log.e("This ", "Is GIF ");
                downloadGIF(outputFile.getAbsolutePath(), fileUrl);
            } else if (fileExtension.equals("jpg")) {

                // Other images are saved with the logo; videos fall through here and are handled
                // in onPostExecute.
                doReplacePost(outputFile.getAbsolutePath(), fileUrl);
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
            if (result != null) {
                Log.e("DownloadPost ", result);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                return;
            }
            // Videos are saved by composing straight into the app folder, named after the last
            // segment of the encoded URL, so a source named "my clip.mp4" is saved as
            // "my%20clip.mp4".
            if (fileExtension.equals("mp4")) {

                // fileUrl here is the field set in doInBackground, after spaces were replaced.
                String fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
                String filepath = Environment.getExternalStorageDirectory().getAbsolutePath();
                File dir = new File(filepath + "/FunIndia/");
                if (!dir.exists()) {
                    dir.mkdirs();
                }


                outputPostFile = new File(filepath + "/FunIndia/" + fileName);

                if (outputPostFile.exists()) {
                    outputPostFile.delete();
                }

                // A failure to create the file is only printed; composing still starts and reports
                // its own failure through onFailed.
                try {
                    outputPostFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }


                // Same watermark settings as sharing, but the output is the permanent file in the
                // app folder rather than a temp file.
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

                                Log.e("Mp4Composser", "onCompleted()" + "\n\n " + outputPostFile.getAbsolutePath());
                                // Once the saved copy exists the raw download is no longer needed
                                // and is deleted, then a media scan registers the new video.
                                if (outputFile != null) {
                                    if (outputFile.exists()) {
                                        outputFile.delete();
                                    }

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

                                    // The partial output is removed only when the dialog was still
                                    // showing at failure time.
                                    if (outputPostFile != null) {
                                        if (outputPostFile.exists()) {
                                            outputPostFile.delete();
                                        }

                                    }
                                }
                            }
                        })
                        .start();


            } else {
                // Images and GIFs were already saved on the worker thread, so completion is
                // reported at once and the raw temp file deleted.
                Toast.makeText(context, "" + context.getResources().getString(R.string.download_complte), Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) {

                    progressDialog.dismiss();

                }
                if (outputFile != null) {
                    if (outputFile.exists()) {
                        outputFile.delete();
                    }

                }
            }

        }

    }

    /**
     * Reads a video's length in milliseconds from its URL through MediaMetadataRetriever. Opening
     * the remote source and reading metadata block on the network, which is why bindPostDetails
     * calls this from a separate thread.
     */
    public static long findVideoTime(final String videoUrl) {
        final MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        final Map<String, String> headers = new HashMap<String, String>();
        // An empty header map is sent with the request for the remote file.
        mediaMetadataRetriever.setDataSource(videoUrl, headers);
        final String time = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // parseLong throws if the source reports no duration, because extractMetadata then gives
        // null; the caller in bindPostDetails catches any exception.
        final long timeInMilliSec = Long.parseLong(time);
        try {
            mediaMetadataRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return timeInMilliSec;
    }

    /**
     * Makes an animation play once more in reverse after its forward run, so a 1000 ms animation
     * lasts 2000 ms and ends where it began.
     */
    private Animation prepareAnimation(Animation animation) {
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        return animation;
    }

    /**
     * Takes a package name and returns true when PackageManager finds it; a NameNotFoundException
     * means the package is not installed.
     */
    private boolean whatsappInstalledOrNot(String url) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(url, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Requests the share form of id from the server. The callback runs on the main thread after
     * this method has returned, URL-decodes the returned id into encryptedId, or shows the server
     * message through context when the status is not "1".
     */
    public String EncryptID(String id, final Context context) {

        Log.e("In Call", "Method");
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        // Cleared first, so share code falls back to the raw post id until the callback stores a
        // value.
        encryptedId = null;
        Call<ResponseLogin> encryptIdCall = apiService.callEncryptId(id);
        encryptIdCall.enqueue(new Callback<ResponseLogin>() {
            @Override
            public void onFailure(Call<ResponseLogin> call, Throwable t) {
                Log.e("ApiCall Failure: ", "" + t.getMessage());

            }

            @Override
            public void onResponse(Call<ResponseLogin> call, Response<ResponseLogin> response) {
                if (response.body() == null) {
                    return;
                }
                Log.e("Response add comment : ", response.body().toString());
                ResponseLogin encryptResponse = response.body();
                String status = encryptResponse.getStatus();
                Log.e("status ", status);
                if (status.equals("1")) {
                    Log.e("id  ", "" + encryptResponse.getId());
                    encryptedId = encryptResponse.getId();
                    try {
                        // Percent-escapes in the returned id are decoded, for example "%3D"
                        // becomes "=", and a plus sign becomes a space.
                        encryptedId = URLDecoder.decode(encryptedId, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Log.e("encryptedID  ", "" + encryptedId);
                } else {
                    Toast.makeText(context, "" + encryptResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

        });
        // the call is asynchronous, so this usually returns null
        Log.e("return encryptedID  ", "" + encryptedId);
        return encryptedId;
    }

    /**
     * Sends a text post as plain text to the com.whatsapp package, appending the share link built
     * from postId. Nothing happens when that package is not installed.
     */
    void shareToWhatsapp(String share_path, String postId) {
        if (whatsappInstalledOrNot("com.whatsapp")) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.setPackage("com.whatsapp");
            // This link uses the id passed in, which ShareTextAsyntask supplies as the plain post
            // id rather than encryptedId.
            sendIntent.putExtra(Intent.EXTRA_TEXT, share_path + "\n https://www.feedapp.example/share/posts?data=" + postId + "\n\nGet our App On : https://play.google.com/store/apps/details?id=com.example.feedapp");
            try {
                startActivity(sendIntent);
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
                Log.e("ERROR ", ex.toString());
                Toast.makeText(VideoFeedDetailActivity.this, "it may be you dont have whats app \n", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Applies a follow state to the header of the given activity: true shows followLayout and
     * hides unfollowLayout, false the reverse. postDetails is updated only if the details have
     * loaded, but the layouts change either way.
     */
    void updateFollowState(boolean status, VideoFeedDetailActivity videoFeedDetailActivity) {

        if (status) {
            if (videoFeedDetailActivity.postDetails != null) {
                videoFeedDetailActivity.postDetails.setFollowStatus("1");
            }
            videoFeedDetailActivity.followLayout.setVisibility(View.VISIBLE);
            videoFeedDetailActivity.unfollowLayout.setVisibility(View.GONE);
        } else {
            if (videoFeedDetailActivity.postDetails != null) {
                videoFeedDetailActivity.postDetails.setFollowStatus("0");
            }
            videoFeedDetailActivity.followLayout.setVisibility(View.GONE);
            videoFeedDetailActivity.unfollowLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Grows the given view from nothing to full size around its centre while fading it in;
     * prepareAnimation asks each child animation to repeat once in reverse.
     */
    public void animateHeart(ImageView imgHeart) {
        ScaleAnimation scale = new ScaleAnimation(0f, 1.f, 0f, 1.f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        prepareAnimation(scale);

        AlphaAnimation fadeInAndOut = new AlphaAnimation(0.0f, 1.0f);
        prepareAnimation(fadeInAndOut);

        AnimationSet set = new AnimationSet(true);
        set.addAnimation(fadeInAndOut);
        set.addAnimation(scale);

        // The duration set on the set is applied to both children, so each forward leg lasts one
        // second.
        set.setDuration(1000);
        set.setFillAfter(true);

        imgHeart.startAnimation(set);
        Log.e("Post adapter ", "In animation");
    }

    /**
     * Fills every view from postDetails and installs all click listeners. It runs after each
     * post-detail response, so listeners are replaced on each onResume; the branches on file type
     * ("image", "video", "text") also decide fileExtension and which views show.
     */
    void bindPostDetails() {
        Log.e("User name  ", postDetails.getUsername());
        nameText.setText(postDetails.getUsername());

        final String imgPath = "http://media.feedapp.example/" + postDetails.getFilePath();
        imageLoaderProgress.setVisibility(View.INVISIBLE);
        postImage.setVisibility(View.VISIBLE);

        titleText.setText("" + postDetails.getFileDetails());
        totalLikeText.setText("" + postDetails.getTotalLike());
        totalCommentText.setText("" + postDetails.getTotalComments());
        nameText.setText(postDetails.getUsername());
        tagText.setText("# " + postDetails.getTagName());
        tagText.setTextColor(tagTextColor);
        totalShareText.setText(postDetails.getTotalShared());
        bioText.setText("");
        // The created date is parsed as "yyyy-MM-dd HH:mm:ss" in English; if parsing fails the
        // calendar keeps the current time, so the post shows as just created.
        Calendar mCalendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        try {
            mCalendar.setTime(format.parse(postDetails.getCreatedDate()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // TimeAgo produces a short relative age, shown after a bullet character.
        TimeAgo timeAgo = new TimeAgo(this);
        String output = timeAgo.timeAgoLetter(mCalendar.getTime());
        timeText.setText("\u2022 " + output);
        viewText.setText("" + postDetails.getPostView());
        if (postDetails.equals("")) {
            bioText.setText(getResources().getString(R.string.lovefunindia));
        } else {
            bioText.setText(postDetails.getBio());
        }


        // Like state from the server is shown only to a logged-in user; others always see an
        // unchecked button.
        if (preferenceHelper.getIsLogin()) {
            if (postDetails.getLikeStatus().equals("1")) {
                likeButton.setChecked(true);
            } else {
                likeButton.setChecked(false);

            }
        } else {
            likeButton.setChecked(false);

        }

        // Tapping the whole like area toggles the button and sends the new state; the check-change
        // listener below sends the same request when the button reports a change itself.
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The button is flipped first, so the request carries the new state: an unchecked
                // button becomes checked and sends "1".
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
        // Reacts to check changes reported by the ShineButton and sends like or unlike with the
        // same likeEnabled guard.
        likeButton.setOnCheckStateChangeListener(new ShineButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View view, boolean checked) {

                if (checked) {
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
        // Follow controls are set only for another user's post with a known author; a status other
        // than "0" or "1" hides both, and on the user's own post they keep their layout
        // visibility.
        if (postDetails.getUserId() != null) {
            if (!postDetails.getUserId().equals(preferenceHelper.getUserId())) {
                if (postDetails.getFollowStatus().equals("1")) {
                    followLayout.setVisibility(View.VISIBLE);
                    unfollowLayout.setVisibility(View.GONE);
                } else if (postDetails.getFollowStatus().equals("0")) {
                    followLayout.setVisibility(View.GONE);
                    unfollowLayout.setVisibility(View.VISIBLE);
                } else {

                    followLayout.setVisibility(View.GONE);
                    unfollowLayout.setVisibility(View.GONE);
                }
            }
        }


        // Icons reflect the share, comment and download flags; the click handlers check the same
        // flags again before acting.
        if (postDetails.getShareStatus().equals("1")) {
            Glide.with(VideoFeedDetailActivity.this).load(R.drawable.icon_wa).into(whatsappIcon);
        } else {
            Glide.with(VideoFeedDetailActivity.this).load(R.drawable.icon_wa_disable).into(whatsappIcon);

        }

        if (postDetails.getCommentStatus().equals("1")) {
            Glide.with(VideoFeedDetailActivity.this).load(R.drawable.icon_comment).into(commentIcon);
        } else {
            Glide.with(VideoFeedDetailActivity.this).load(R.drawable.icon_comment_disable).into(commentIcon);

        }

        if (postDetails.getDownload_status().equals("1")) {

            Glide.with(VideoFeedDetailActivity.this).load(R.drawable.icon_download).into(downloadIcon);

        } else {

            Glide.with(VideoFeedDetailActivity.this).load(R.drawable.ic_dwnld_disable).into(downloadIcon);

        }


        final String fileUrl = "http://media.feedapp.example/" + postDetails.getFilePath();
        // An empty caption hides the description line.
        if (postDetails.getFileDetails().equals("")) {
            descriptionText.setVisibility(View.GONE);
        }
        // Image posts hide every video control, render the caption as clickable HTML, and load the
        // picture with Glide; fileExtension becomes "jpg" so share and download treat the file as
        // an image.
        if (postDetails.getFileType().equals("image")) {
            postImage.setVisibility(View.VISIBLE);
            postVideoImage.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);
            viewDetector.setVisibility(View.GONE);
            muteButton.setVisibility(View.GONE);
            postText.setVisibility(View.GONE);
            descriptionText.setClickable(true);
            descriptionText.setMovementMethod(LinkMovementMethod.getInstance());

            descriptionText.setText(Html.fromHtml(postDetails.getFileDetails()));
            fileExtension = "jpg";
            Glide.with(VideoFeedDetailActivity.this)
                    .load(fileUrl)
                    .listener(new RequestListener<Drawable>() {
                        // Both callbacks hide the loader and return false, so Glide still places
                        // the image or its error drawable on the view.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            imageLoaderProgress.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            imageLoaderProgress.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(postImage);
        } else if (postDetails.getFileType().equals("video")) {


            // Video posts show a still preview instead of playing inline; the preview is refreshed
            // every two seconds from frames of the remote video.
            postImage.setVisibility(View.GONE);
            postVideoImage.setVisibility(View.VISIBLE);
            Glide.with(VideoFeedDetailActivity.this).load(R.drawable.icon_video).override(-1, 200).into(viewDetector);
            playButton.setVisibility(View.VISIBLE);
            viewDetector.setVisibility(View.VISIBLE);
            postText.setVisibility(View.GONE);
            descriptionText.setClickable(true);
            descriptionText.setMovementMethod(LinkMovementMethod.getInstance());
            videoView.setVisibility(View.VISIBLE);
            descriptionText.setText(Html.fromHtml(postDetails.getFileDetails()));
            // A one-element array lets the background thread store the duration where the frame
            // runnable can read it. The value is in microseconds (milliseconds times 1000), the
            // unit Glide's frame option takes; until the thread finishes it is 0.
            final long[] videoDurationMs = new long[1];
            // Runs off the main thread because reading the duration goes over the network; a
            // failure leaves the duration at 0.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        videoDurationMs[0] = findVideoTime(fileUrl) * 1000;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
            final String URL = fileUrl;
            // cycles the preview through video frames every two seconds
            if (videoFrameRunnable != null) {
                // Stops the loop from an earlier bind, so rebinding in each onResume does not
                // start a second preview loop.
                handler.removeCallbacks(videoFrameRunnable);
            }
            videoFrameRunnable = new Runnable() {
                // i marks the first tick, which shows the loader; aLong is the frame offset in
                // microseconds, starting at one second.
                int i = 0;
                long aLong = 1000000;

                @Override
                public void run() {
                    try {
                        if (i == 0) {
                            imageLoaderProgress.setVisibility(View.VISIBLE);
                            i++;
                        }else
                            imageLoaderProgress.setVisibility(View.GONE);

                        // Glide decodes the frame nearest aLong microseconds and caches it on
                        // disk, so later cycles reuse the decoded frames.
                        RequestOptions requestOptions = new RequestOptions().frame(aLong);

                        Glide.with(VideoFeedDetailActivity.this).asBitmap().
                                load(URL).
                                apply(requestOptions).
                                dontAnimate().
                                diskCacheStrategy(DiskCacheStrategy.ALL).
                                into(postVideoImage);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    // Steps six seconds per tick and wraps once past the end: for a 30 s video
                    // (30,000,000 µs) the offsets 1, 7, 13, 19, 25 and 31 s are requested, then it
                    // restarts at 1 s. While the duration is still 0 every tick resets to 1 s.
                    if (aLong > videoDurationMs[0]) {
                        aLong = 1000000;
                    } else {
                        aLong += 6000000;
                    }


                    // Reschedules itself every two seconds until onDestroy or the next bind
                    // removes it.
                    handler.postDelayed(this, 2000);
                }


            };
            handler.postDelayed(videoFrameRunnable, 2000);

            fileExtension = "mp4";
        } else if (postDetails.getFileType().equals("text")) {
            // Text posts show the HTML body in postText, hide the media views and the description,
            // and leave fileExtension unchanged.
            postText.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            postImage.setVisibility(View.GONE);
            postText.setText(Html.fromHtml(postDetails.getFileDetails()));
            playButton.setVisibility(View.GONE);
            muteButton.setVisibility(View.GONE);
            viewDetector.setVisibility(View.INVISIBLE);
            descriptionText.setVisibility(View.GONE);

        }
        // A null or empty profile path falls back to the bundled profile drawable.
        if (postDetails.getProfileImg() != null) {
            if (!postDetails.getProfileImg().equals("")) {
                Glide.with(VideoFeedDetailActivity.this)
                        .load("http://media.feedapp.example/" + postDetails.getProfileImg())
                        .into(profileImage);
            } else {
                profileImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile));

            }
        } else {
            profileImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile));
        }

        // Opens the comment list with the post id only when comments are enabled; otherwise a
        // toast explains it.
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (postDetails.getCommentStatus().equals("1")) {

                    Intent intent = new Intent(VideoFeedDetailActivity.this, CommentListActivity.class);
                    intent.putExtra("CONTENT_ID", postDetails.getId());
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                } else {
                    Toast.makeText(VideoFeedDetailActivity.this, "Can't Comment", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Compares the current icon with ic_mute pixel by pixel and, only while the video view is
        // playing, swaps to the other icon; the handler changes the icon and nothing else.
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap muteIcon = drawableToBitmap(muteButton.getDrawable());
                Drawable unmuteDrawable = getResources().getDrawable(R.drawable.ic_mute);
                Bitmap unmuteIcon = drawableToBitmap(unmuteDrawable);
                if (muteIcon != null && muteIcon.sameAs(unmuteIcon)) {

                    if (videoView.isPlaying()) {

                        muteButton.setImageResource(R.drawable.ic_unmute);


                    }
                } else {
                    if (videoView.isPlaying()) {


                        muteButton.setImageResource(R.drawable.ic_mute);

                    }
                }

            }
        });

        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Profile pages open only for logged-in users; other taps are ignored.
                if (preferenceHelper.getIsLogin()) {
                    Intent intent = new Intent(VideoFeedDetailActivity.this, ViewProfileActivity.class);
                    intent.putExtra("VIEW_ID", postDetails.getUserId());
                    startActivity(intent);
                }
            }
        });

        nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (preferenceHelper.getIsLogin()) {
                    Intent intent = new Intent(VideoFeedDetailActivity.this, ViewProfileActivity.class);
                    intent.putExtra("VIEW_ID", postDetails.getUserId());
                    startActivity(intent);
                }
            }
        });

        // Share entry point: sharing must be enabled and every permission in
        // Permissions.PERMISSIONS granted, then text posts go through ShareTextAsyntask and media
        // through DownloadTask. fileExtension is set before execute because the task reads it both
        // on the worker thread and in onPostExecute.
        whatsappLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Records the image view in the static field before sharing.
                waImageView = postImage;
                Log.e("Post adapter ", "OnClick Wa");

                if (postDetails.getShareStatus().equals("1")) {
                    //check for permissions
                    if (checkPermissionsArray(Permissions.PERMISSIONS)) {
                        // The caption and id are the task arguments; text posts need no download.
                        if (postDetails.getFileType().equals("text")) {
                            new ShareTextAsyntask().execute(postDetails.getFileDetails(), postDetails.getId());

                        } else if (postDetails.getFileType().equals("video")) {
                            fileExtension = "mp4";

                            // Arguments are the media URL, the post id for the link fallback, and
                            // the caption for the message text.
                            new DownloadTask(VideoFeedDetailActivity.this).execute("http://media.feedapp.example/" + postDetails.getFilePath(), postDetails.getId(), postDetails.getFileDetails());


                        } else {
                            fileExtension = "jpg";
                            new DownloadTask(VideoFeedDetailActivity.this).execute("http://media.feedapp.example/" + postDetails.getFilePath(), postDetails.getId(), postDetails.getFileDetails());

                        }
                    } else {
                        // Permissions are only requested here; the user has to tap again after
                        // granting, since nothing resumes the share automatically.
                        verifyPermissions(Permissions.PERMISSIONS);
                    }
                } else {
                    Toast.makeText(VideoFeedDetailActivity.this, "can't share", Toast.LENGTH_SHORT).show();

                }


            }
        });

        // Download entry point, guarded by the download flag and permissions like sharing; text
        // posts cannot be saved, and media go through DownloadPost with fileExtension set first.
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (postDetails.getDownload_status().equals("1")) {

                    if (checkPermissionsArray(Permissions.PERMISSIONS)) {

                        // Text posts only get a message; there is no file to fetch.
                        if (postDetails.getFileType().equals("text")) {
                            Toast.makeText(VideoFeedDetailActivity.this, "" + getResources().getString(R.string.text_cant_downloaded), Toast.LENGTH_SHORT).show();


                        } else if (postDetails.getFileType().equals("video")) {

                            fileExtension = "mp4";
                            new DownloadPost(VideoFeedDetailActivity.this).execute("http://media.feedapp.example/" + postDetails.getFilePath(), postDetails.getId(), postDetails.getFileDetails());
                        } else {

                            fileExtension = "jpg";
                            new DownloadPost(VideoFeedDetailActivity.this).execute("http://media.feedapp.example/" + postDetails.getFilePath(), postDetails.getId(), postDetails.getFileDetails());

                        }

                    } else {
                        verifyPermissions(Permissions.PERMISSIONS);

                    }

                } else {
                    Toast.makeText(VideoFeedDetailActivity.this, getResources().getString(R.string.not_download), Toast.LENGTH_SHORT).show();

                }


            }
        });

        // Opens NextActivity in repost mode with the post's tag and id.
        repostLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(VideoFeedDetailActivity.this, NextActivity.class);
                i.putExtra("TAG_ID", postDetails.getTagId());
                i.putExtra("TAG_NAME", postDetails.getTagName());
                // The key includes the equals sign, matching the key this activity itself reads in
                // onResume; extras are found by exact string.
                i.putExtra("POSTID=", postDetails.getId());
                i.putExtra("IS_REPOST", true);
                startActivity(i);
            }
        });

        // double tap within a second likes the post
        postVideoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        isTapPending = false;
                    }
                };
                if (isTapPending) {
                    sparkButton.playAnimation();
                    likeCenterImage.setVisibility(View.GONE);
                    if (preferenceHelper.getIsLogin()) {
                        if (postDetails.getLikeStatus().equals("0")) {
                            VideoFeedDetailActivity.this.callLikeUnlikeApi(postDetails.getId(), "1", postDetails);

                        }
                    }
                    isTapPending = false;

                } else {
                    isTapPending = true;
                    handler.postDelayed(r, 1000);
                }

            }
        });

        postImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        isTapPending = false;
                    }
                };
                if (isTapPending) {
                    sparkButton.playAnimation();
                    likeCenterImage.setVisibility(View.GONE);
                    if (preferenceHelper.getIsLogin()) {
                        if (postDetails.getLikeStatus().equals("0")) {
                            VideoFeedDetailActivity.this.callLikeUnlikeApi(postDetails.getId(), "1", postDetails);

                        }
                    }
                    isTapPending = false;

                } else {
                    isTapPending = true;
                    handler.postDelayed(r, 1000);
                }

            }
        });
        postText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap sets isTapPending and schedules its reset one second later; a
                // second tap inside that second plays the spark animation and, for a logged-in
                // user whose post is not liked yet, sends a like. The flag is shared with the
                // other post views, so taps on two different views also count.
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        isTapPending = false;
                    }
                };
                // A double tap never unlikes; it only sends "1" when the like status is "0".
                if (isTapPending) {
                    sparkButton.playAnimation();
                    likeCenterImage.setVisibility(View.GONE);
                    if (preferenceHelper.getIsLogin()) {
                        if (postDetails.getLikeStatus().equals("0")) {
                            VideoFeedDetailActivity.this.callLikeUnlikeApi(postDetails.getId(), "1", postDetails);

                        }
                    }
                    isTapPending = false;

                } else {
                    isTapPending = true;
                    handler.postDelayed(r, 1000);

                }

            }
        });

        // Opens the full post screen with every field passed as an extra. Keys are matched by
        // exact string, so spellings such as "POSTiMAGEpATH", "FILETYPE=" and "TOTAl_SHARE" must
        // stay as written for the receiving screen.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoFeedDetailActivity.this, PostDetailActivityNew.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Only the relative file path is passed; the receiving screen builds the full URL
                // itself.
                intent.putExtra("POSTiMAGEpATH", postDetails.getFilePath());
                intent.putExtra("NAME", postDetails.getUsername());

                intent.putExtra("IMG_DETAIL", postDetails.getFileDetails());

                intent.putExtra("CREATE_TIME", postDetails.getCreatedDate());
                intent.putExtra("TOTAL_LIKE", postDetails.getTotalLike());
                intent.putExtra("TOTAL_COMMENTS", postDetails.getTotalComments());
                intent.putExtra("PROFILEiMAGE", postDetails.getProfileImg());
                intent.putExtra("LIKE_STATUS", postDetails.getLikeStatus());
                intent.putExtra("POSTID=", postDetails.getId());
                intent.putExtra("FILETYPE=", postDetails.getFileType());
                intent.putExtra("NAME", postDetails.getName());
                intent.putExtra("TAG_NAME", postDetails.getTagName());
                intent.putExtra("USERNAME", postDetails.getUsername());
                intent.putExtra("FOLLOW_STATUS", postDetails.getFollowStatus());
                intent.putExtra("SHARE_STATUS", postDetails.getShareStatus());
                intent.putExtra("COMMENT_STATUS", postDetails.getCommentStatus());
                intent.putExtra("USERID", postDetails.getUserId());
                intent.putExtra("TAG_ID", postDetails.getTagId());
                intent.putExtra("BIO", postDetails.getBio());
                intent.putExtra("TOTAl_SHARE", postDetails.getTotalShared());
                intent.putExtra("DELETE_STATUS", postDetails.getDeleteStatus());
                intent.putExtra("isShowFollow", true);
                intent.putExtra("DOWNLOAD_STATUS", postDetails.getDownload_status());
                intent.putExtra("POSTVIEW=", postDetails.getPostView());
                startActivity(intent);
            }
        });

        // Tapping the post image opens the same detail screen with the same extras as the play
        // button.
        postImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoFeedDetailActivity.this, PostDetailActivityNew.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("POSTiMAGEpATH", postDetails.getFilePath());
                intent.putExtra("NAME", postDetails.getUsername());

                intent.putExtra("IMG_DETAIL", postDetails.getFileDetails());

                intent.putExtra("CREATE_TIME", postDetails.getCreatedDate());
                intent.putExtra("TOTAL_LIKE", postDetails.getTotalLike());
                intent.putExtra("TOTAL_COMMENTS", postDetails.getTotalComments());
                intent.putExtra("PROFILEiMAGE", postDetails.getProfileImg());
                intent.putExtra("LIKE_STATUS", postDetails.getLikeStatus());
                intent.putExtra("POSTID=", postDetails.getId());
                intent.putExtra("FILETYPE=", postDetails.getFileType());
                intent.putExtra("NAME", postDetails.getName());
                intent.putExtra("TAG_NAME", postDetails.getTagName());
                intent.putExtra("USERNAME", postDetails.getUsername());
                intent.putExtra("FOLLOW_STATUS", postDetails.getFollowStatus());
                intent.putExtra("SHARE_STATUS", postDetails.getShareStatus());
                intent.putExtra("COMMENT_STATUS", postDetails.getCommentStatus());
                intent.putExtra("USERID", postDetails.getUserId());
                intent.putExtra("TAG_ID", postDetails.getTagId());
                intent.putExtra("BIO", postDetails.getBio());
                intent.putExtra("TOTAl_SHARE", postDetails.getTotalShared());
                intent.putExtra("DELETE_STATUS", postDetails.getDeleteStatus());
                intent.putExtra("isShowFollow", true);
                intent.putExtra("DOWNLOAD_STATUS", postDetails.getDownload_status());
                intent.putExtra("POSTVIEW=", postDetails.getPostView());
                startActivity(intent);
            }
        });

        // Tapping the video preview opens the detail screen too, with the same extras.
        postVideoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoFeedDetailActivity.this, PostDetailActivityNew.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("POSTiMAGEpATH", postDetails.getFilePath());
                intent.putExtra("NAME", postDetails.getUsername());

                intent.putExtra("IMG_DETAIL", postDetails.getFileDetails());

                intent.putExtra("CREATE_TIME", postDetails.getCreatedDate());
                intent.putExtra("TOTAL_LIKE", postDetails.getTotalLike());
                intent.putExtra("TOTAL_COMMENTS", postDetails.getTotalComments());
                intent.putExtra("PROFILEiMAGE", postDetails.getProfileImg());
                intent.putExtra("LIKE_STATUS", postDetails.getLikeStatus());
                intent.putExtra("POSTID=", postDetails.getId());
                intent.putExtra("FILETYPE=", postDetails.getFileType());
                intent.putExtra("NAME", postDetails.getName());
                intent.putExtra("TAG_NAME", postDetails.getTagName());
                intent.putExtra("USERNAME", postDetails.getUsername());
                intent.putExtra("FOLLOW_STATUS", postDetails.getFollowStatus());
                intent.putExtra("SHARE_STATUS", postDetails.getShareStatus());
                intent.putExtra("COMMENT_STATUS", postDetails.getCommentStatus());
                intent.putExtra("USERID", postDetails.getUserId());
                intent.putExtra("TAG_ID", postDetails.getTagId());
                intent.putExtra("BIO", postDetails.getBio());
                intent.putExtra("TOTAl_SHARE", postDetails.getTotalShared());
                intent.putExtra("DELETE_STATUS", postDetails.getDeleteStatus());
                intent.putExtra("isShowFollow", true);
                intent.putExtra("DOWNLOAD_STATUS", postDetails.getDownload_status());
                intent.putExtra("POSTVIEW=", postDetails.getPostView());
                startActivity(intent);
            }
        });

        // Already following: asks for confirmation with the unfollow text before toggling.
        followLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = getResources().getString(R.string.unfollow_des);
                String btnTxt1 = getResources().getString(R.string.yes);
                String btnTxt2 = getResources().getString(R.string.cancel);
                showDialog(postDetails.getProfileImg(), msg, btnTxt1, btnTxt2, postDetails.getUserId());
            }
        });

        // Not following yet: toggles at once, without a dialog.
        unfollowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                callFollowingListApi(postDetails.getUserId());

            }
        });

        // Opens the tag's own screen with its id and name.
        tagText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoFeedDetailActivity.this, TagMainActivity.class);
                intent.putExtra("TAG_ID", postDetails.getTagId());
                intent.putExtra("TAG_NAME", postDetails.getTagName());
                startActivity(intent);
            }
        });

    }

    /**
     * True only when ContextCompat reports the single permission as granted.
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
     * Stops at the first permission not granted; an empty array passes.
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
     * Opaque colour with each channel drawn independently from 0 to 255.
     */
    public int getRandomColor() {
        Random rnd = new Random();
        return Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
    }


    /**
     * Binds the views, sets up the post list inside the outer scroll view, and creates the list
     * and adapter that onResume's calls later fill. Loading data is left to onResume, so it
     * repeats each time the screen returns.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewfeed_detail);
        postVideoImage = findViewById(R.id.ivPostVideo);
        sparkButton = findViewById(R.id.facebook_button);
        TextView totalReportText = findViewById(R.id.tv_total_report);
        totalShareText = findViewById(R.id.tv_total_share);
        likeButton = findViewById(R.id.sLike);
        bioText = findViewById(R.id.tvBio);
        totalLikeText = findViewById(R.id.tv_total_like);
        totalCommentText = findViewById(R.id.tv_total_comment);
        postImage = findViewById(R.id.ivPost);
        nameText = findViewById(R.id.tvName);
        profileImage = findViewById(R.id.ivPic);
        titleText = findViewById(R.id.tvTitle);
        viewDetector = findViewById(R.id.viewDetector);
        videoView = findViewById(R.id.videoView);
        imageLoaderProgress = findViewById(R.id.lyt_image_loader_progress_bar);
        playButton = findViewById(R.id.video_play_img_btn);
        muteButton = findViewById(R.id.ivMute);
        tagText = findViewById(R.id.tvTag);
        TextView followText = findViewById(R.id.tvFollow);
        postText = findViewById(R.id.tvpost);
        whatsappLayout = findViewById(R.id.ll_whatsapp);
        commentLayout = findViewById(R.id.llComment);
        repostLayout = findViewById(R.id.llRepost);
        whatsappIcon = findViewById(R.id.ivWhatsApp);
        commentIcon = findViewById(R.id.ivComment);
        likeCenterImage = findViewById(R.id.img_like_center);
        followLayout = findViewById(R.id.ll_follow);
        unfollowLayout = findViewById(R.id.ll_unfollow);
        descriptionText = findViewById(R.id.tvDes);
        LinearLayout weShareLayout = findViewById(R.id.ll_weshare);
        nameLayout = findViewById(R.id.ll_name);
        likeLayout = findViewById(R.id.layout_like);
        ImageView optionsText = findViewById(R.id.iv_options);
        downloadLayout = findViewById(R.id.llDownload);
        downloadIcon = findViewById(R.id.ivDownload);
        timeText = findViewById(R.id.tv_Time);
        viewText = findViewById(R.id.tv_view);
        backArrow = findViewById(R.id.backArrow);

        recyclerView = findViewById(R.id.recyclerView);
        scrollView = findViewById(R.id.scrollViewProfile);
        // Scroll events from the outer ScrollViewExt feed onScrollChanged, which drives paging.
        scrollView.setScrollViewListener(this);
        preferenceHelper = PreferenceHelper.getInstance(this);
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Zero change duration and no change animations keep frequent notifyDataSetChanged calls
        // from animating rows.
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);

        // The list scrolls with the outer scroll view instead of on its own, so reaching the outer
        // view's bottom means reaching the list's end.
        recyclerView.setNestedScrollingEnabled(false);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Created before the adapter and passed to it; the API callbacks later clear and refill
        // this same list.
        postArrayList = new ArrayList<>();
        adapter = new VideofeedAdapter(postArrayList, VideoFeedDetailActivity.this, true, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Stops the preview loop, then deletes the temp share files after a delay.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("On ", "Destroy");
        // Without this the frame runnable would keep rescheduling itself and loading into a
        // destroyed activity's views.
        if (videoFrameRunnable != null) {
            handler.removeCallbacks(videoFrameRunnable);
        }

        // Runs ten seconds later on a handler of the current looper; because the fields are
        // static, it deletes whichever temp files they name at that moment.
        new Handler().postDelayed(new Runnable() {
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

    /**
     * Reloads everything from the intent on each resume: post details, the tag list (which resets
     * postArrayList to its first ten entries) and the encrypted share id.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The extra key includes the equals sign and must match what the launching screens put.
        String postid = getIntent().getStringExtra("POSTID=");
        Log.e("callPostDetailApi ", ":  ::::" + postid);
        postId = postid;
        tagId = getIntent().getStringExtra("TAG_ID");
        callPostDetailApi(postid);
        callTrendingPostApi(this);
        // On the main thread this assignment happens before the encryption callback can run, so
        // the field ends up holding the callback's decoded id once it arrives.
        encryptedId = EncryptID(postid, this);
    }

    /**
     * Set by the first successful tag response; paging in onScrollChanged waits for it.
     */
    private boolean isTrendingLoaded = false;

    /**
     * When the outer scroll view reaches its bottom and paging is allowed, adds a null placeholder
     * row, then after two seconds removes it and appends up to the next chunk of trendingPosts to
     * postArrayList.
     */
    @Override
    public void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx, int oldy) {
        // At the bottom the last child's bottom equals visible height plus scroll offset: bottom
        // 3000, height 1000, scrollY 2000 gives 0.
        if (scrollView.getChildAt(scrollView.getChildCount() - 1).getBottom() - (scrollView.getHeight() + scrollView.getScrollY()) == 0) {
            Log.e("Scroll !isLoading", "************** " + !isLoading);
            if (isTrendingLoaded && !isLoading) {
                //ScrollView reached bottom
                if (hasMoreData) {
                    Log.e("Scroll ", "**************");

                    Log.e("Call pager mathod ", "===============");
                    Log.e("ISINMETHOD ", "" + !isTrendingLoaded);
                    Log.e("isMoreDataAvailable  ", "" + hasMoreData);
                    // A null entry marks the loading row for the adapter; it must be removed
                    // before real entries are appended.
                    postArrayList.add(null);
                    if (adapter != null) {
                        adapter.notifyItemInserted(postArrayList.size() - 1);
                    }

                    // Delayed two seconds on the main looper; isLoading blocks further pages until
                    // the delay ends.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //remove progress item
                            postArrayList.remove(postArrayList.size() - 1);
                            int currentSize = postArrayList.size();
                            if (adapter != null) {
                                adapter.notifyItemRemoved(currentSize);
                            }
                            // With currentSize 10 and 30 entries in trendingPosts, nextLimit is 20
                            // < 30 and indices 10 to 20 inclusive are copied, 11 entries, giving
                            // 21; the next page copies 21 to 29, giving 30.
                            int nextLimit = currentSize + 10;
                            Log.e("currentSize ", "" + currentSize);
                            Log.e("nextLimit ", "" + nextLimit);
                            Log.e("postArrayList.size() ", "" + postArrayList.size());
                            Log.e("arrayList.size() ", "" + trendingPosts.size());
                            if (nextLimit < trendingPosts.size()) {
                                Log.e("nextLimit<arrayList", "***");
                                for (int i = currentSize; i <= nextLimit; i++) {
                                    postArrayList.add(trendingPosts.get(i));
                                }
                                if (adapter != null)
                                    adapter.notifyDataSetChanged();
                            } else {
                                // Equal sizes mean every entry is shown: a toast appears and
                                // hasMoreData stops further paging.
                                if (postArrayList.size() == trendingPosts.size()) {
                                    Log.e("Same ", "Match both size");
                                    Toast.makeText(VideoFeedDetailActivity.this, "Nothing To Show!!", Toast.LENGTH_SHORT).show();
                                    hasMoreData = false;
                                } else {

                                    Log.e("In ", "arrayList.size() <  nextLimit");
                                    for (int i = currentSize; i < trendingPosts.size(); i++) {
                                        postArrayList.add(trendingPosts.get(i));
                                    }
                                    adapter.notifyDataSetChanged();
                                }

                            }
                            Log.e("postArrayList ", "%%%%%size " + postArrayList.size());
                            isLoading = false;
                        }
                    }, 2000);

                    // Set after scheduling but long before the delayed runnable, so scroll events
                    // during the wait are ignored.
                    isLoading = true;
                }
            }
        }
    }


    /**
     * Shows a cancelable confirmation dialog from custom_dialog_unblock with the author's picture,
     * a message and two buttons; the first button dismisses and toggles the follow for id, the
     * second only dismisses.
     */
    public void showDialog(String profileImg, String msg, String btn1, String btn2, final String id) {

        final Dialog alertDialog = new Dialog(VideoFeedDetailActivity.this);

        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCancelable(true);
        // A transparent window background leaves only the layout's own background visible.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alertDialog.setContentView(R.layout.custom_dialog_unblock);

        ImageView imageView = alertDialog.findViewById(R.id.imageView1);

        // An empty path shows the bundled profile drawable; otherwise the picture is loaded from
        // the media host.
        if (profileImg.equals("")) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile));
        } else {
            Glide.with(VideoFeedDetailActivity.this)
                    .load("http://media.feedapp.example/" + profileImg)
                    .into(imageView);

        }

        TextView textview = alertDialog.findViewById(R.id.txt_msg);
        textview.setText(msg);

        TextView button = alertDialog.findViewById(R.id.btn_yes);
        button.setText(btn1);
        TextView noButton = alertDialog.findViewById(R.id.btn_no);
        noButton.setText(btn2);

        button.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                alertDialog.dismiss();
                // Dismissed before the request so the toggle's own progress dialog is the only one
                // on screen.
                callFollowingListApi(id);


            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                alertDialog.dismiss();

            }
        });

        alertDialog.show();


    }

    /**
     * Asks for every permission in the array under VERIFY_PERMISSIONS_REQUEST; the share and
     * download handlers proceed only on a later tap that finds all of them granted.
     */
    public void verifyPermissions(String[] permissions) {
        Log.d("Post adapter ", "verifyPermissions: verifying permissions.");
        ActivityCompat.requestPermissions(
                this,
                permissions,
                VERIFY_PERMISSIONS_REQUEST
        );
    }

}
