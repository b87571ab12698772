/*
 * Binds a feed of posts for a visitor who is not signed in: image, video and text rows, plus a
 * loading footer for null list entries. Tag, profile, name, follow, comment, repost and report
 * taps open a sign-in prompt, while liking, sharing to the com.whatsapp package, downloading and
 * copying a link run directly. Clicks wired in onBindViewHolder start Retrofit calls or the
 * DownloadTask and DownloadPost tasks, which fetch the file on a worker thread, watermark it, and
 * then either share it or save it under a FunIndia folder. These paths share adapter-wide state
 * (fileExtension, selectedPosition, encryptedId, canLike) and static files (outputFile,
 * outputFileNew, outputPostFile), so each new bind or click overwrites what the previous one left
 * there.
 */
package com.ralsaro.funindia.adapters;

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
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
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
import com.ralsaro.funindia.activity.PostDetailActivitywithoutLogin;
import com.ralsaro.funindia.activity.SignInActivity;
import com.ralsaro.funindia.modelclasses.AllUserContent;
import com.ralsaro.funindia.modelclasses.ResponseLogin;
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
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One list feeds two view types: a null element is drawn as the loading row and any other element
 * as a post row.
 */
public class PostsAdapterWithoutLoginNew extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * The constructor replaces this with the caller's list object. The like callback and the share
     * completion index into it by adapter position, so positions must still point at the same
     * posts when those callbacks run.
     */
    private List<AllUserContent> arrayList = new ArrayList<>();
    /**
     * Reloaded from R.array.androidcolors on every bind, and selectedColor is one random entry
     * used for the tag text, so a row's tag colour can change each time it is rebound.
     */
    int[] itemColors;
    int selectedColor;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    private TimerTask timerTask;

    /**
     * Used for dialogs, Glide, toasts and starting activities. verifyPermissions casts it to
     * Activity, so the permission request needs the adapter to be built with an Activity.
     */
    Context context;

    /**
     * Static, so the tasks and helpers hand files to each other without arguments. outputFile
     * holds the latest raw download in Downloads, outputFileNew the watermarked copy made for
     * sharing, and outputPostFile the copy saved under FunIndia. Each new download deletes and
     * replaces the previous file of its kind, across all adapter instances.
     */
    public static File outputFile;
    public static File outputFileNew;
    public static File outputPostFile;

    /**
     * Adapter-wide, not per row. Every bind of an image or video row and every share or download
     * click overwrites it. DownloadTask and DownloadPost read it later to pick the temp-file
     * suffix and the jpg or mp4 post-processing path.
     */
    String fileExtension = "jpg";

    boolean canLike = true;

    /**
     * Only forwarded to the detail screen as the isShowFollow extra.
     */
    boolean showFollow;

    /**
     * Set by the share click. DownloadTask.onPostExecute reads arrayList at this index to get the
     * encrypted token, so if a second share tap comes before the first finishes, the first share
     * uses the second row's token.
     */
    int selectedPosition = 0;

    public static MediaPlayer mediaPlayer;
    /**
     * Set to the tapped row's image view on each share click.
     */
    public static ImageView waImageView;

    /**
     * A null list is allowed, because getItemCount then reports 0 and RecyclerView asks for no
     * types or binds.
     */
    public PostsAdapterWithoutLoginNew(List<AllUserContent> arrayList, Context context, boolean isShowFollow) {
        getRandomColor();
        this.arrayList = arrayList;
        this.context = context;
        this.showFollow = isShowFollow;
    }

    /**
     * Request code handed to ActivityCompat.requestPermissions. The grant result goes to the
     * hosting Activity's onRequestPermissionsResult, not to this adapter.
     */
    private static final int VERIFY_PERMISSIONS_REQUEST = 1;
    /**
     * This field is adapter-wide and overwritten by every bind and every share. The copy-link and
     * share paths set it from the tapped post's token and fall back to the raw post id when that is null.
     */
    String encryptedId = null;

    /**
     * Asks the server to turn a post id into a shareable token. The call is enqueued, so the
     * method returns before the callback runs on the main thread. The value the rest of the
     * adapter relies on is the URL-decoded token the callback stores with content.setEncryptedId,
     * which the share and copy-link paths read back. A status other than "1" shows the server
     * message as a toast, and a null body or network failure is only logged.
     */
    public String EncryptID(String id, final Context context, final AllUserContent content) {
        Log.e("In Call","Method");

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);

        // Cleared before the request, so the value returned at the end is null whenever the
        // callback has not run yet.
        encryptedId = null;

        Call<ResponseLogin> call = apiInterface.callEncryptId(id);

        call.enqueue(new Callback<ResponseLogin>() {
            @Override
            public void onResponse(Call<ResponseLogin> call, Response<ResponseLogin> response) {

                ResponseLogin responseLogin= response.body();

                if (responseLogin == null) {
                    Log.e("ApiCall Failure: ", "" + response.code());
                    return;
                }

                // Only the string "1" counts as success, and any other status takes the toast
                // branch.
                if(responseLogin.getStatus().equals("1")){

                    encryptedId = responseLogin.getId();

                    try {
                        // Decoded once from percent-encoding, so for example a%2Bb becomes a+b.
                        // The link builders append the result as it is. UTF-8 is always available
                        // in Java, so the catch is not expected to run.
                        encryptedId = URLDecoder.decode(encryptedId,"UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    // Stored on the post object itself, so a later share or copy for this post
                    // finds the token even after encryptedId has been overwritten by another bind.
                    content.setEncryptedId(encryptedId);

                }else{
                    Toast.makeText(context,""+responseLogin.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }


            @Override
            public void onFailure(Call<ResponseLogin> call, Throwable t) {
                Log.e("ApiCall Failure: ", t.getMessage());
            }
        });

        return encryptedId;

    }

    /**
     * Sends a like ("1") or unlike ("0") for one post. On a status "1" reply it stores the
     * server's total on content, forces the button to the requested state and calls
     * notifyItemChanged(position), which rebinds the row so totalLikeView shows the new count. Any
     * other status, a null body or a failure leaves in place the button state the caller already
     * set.
     */
    private void callLikeUnlikeApi(String post_id, final String status, final int position, final AllUserContent content, final ShineButton likeButton) {

        // canLike is cleared before the request and set again once the request has finished.
        // While it is false, the like layout flips the button locally without calling the server.
        // The double-tap handlers call this method without checking it.
        canLike = false;

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);

        PreferenceHelper.getInstance(context);

        Call<ResponseUploadContent> call = apiInterface.callLikeUnlikeMethod(post_id, status);

        call.enqueue(new Callback<ResponseUploadContent>() {
            @Override
            public void onResponse(Call<ResponseUploadContent> call, Response<ResponseUploadContent> response) {
                Log.e("Response like : ", new Gson().toJson(response.body()));
                ResponseUploadContent responseUploadContent = response.body();
                // Re-enabled before the null check, so a reply without a body still lets the next
                // like reach the server.
                canLike = true;
                if (responseUploadContent == null) {
                    return;
                }
                if (responseUploadContent.getStatus().equals("1")) {

                    // Only the total changes on content. like_status keeps the value the list was
                    // loaded with, and the double-tap handlers test that value.
                    content.setTotalLike(responseUploadContent.getTotalLike());

                    if(status.equals("1")){
                        likeButton.setChecked(true);
                    }else{
                        likeButton.setChecked(false);
                    }

                    // Rebinds just this row to refresh the count text. It relies on position still
                    // matching this post in arrayList.
                    notifyItemChanged(position);

                    canLike = true;

                } else {
                    Log.e("Status ", "" + responseUploadContent.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseUploadContent> call, Throwable t) {
                canLike = true;
                Log.e("Response like: ", t.getMessage());
            }
        });


    }

    /**
     * Returns true only for PERMISSION_GRANTED, so a denied permission and one never requested
     * both give false.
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
     * Stops at the first permission that is not granted. An empty array returns true.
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
     * Shows the system prompt and returns at once. The tap that called it does not continue after
     * a grant, so the user has to tap share or download again.
     */
    public void verifyPermissions(String[] permissions) {
        Log.d("Post adapter ", "verifyPermissions: verifying permissions.");

        ActivityCompat.requestPermissions((Activity) context,
                permissions,
                VERIFY_PERMISSIONS_REQUEST);
    }

    @Override
    public int getItemCount() {

        return arrayList==null ? 0 : arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null element marks the loading footer, and every non-null element is a post row.
        return (arrayList.get(position) == null) ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }



    /**
     * Builds an opaque colour with alpha 255 and each RGB channel drawn from 0 to 255, for example
     * 255, 12, 200, 34.
     */
    public int getRandomColor() {
        Random rnd = new Random();
        int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
        return color;
    }


    /**
     * Looks up the post row's views once per holder, so each rebind only sets values and
     * listeners.
     */
    public class MyDataViewHolder extends RecyclerView.ViewHolder {

        public MyDataViewHolder(@NonNull View itemView) {
            super(itemView);
            postVideoView = itemView.findViewById(R.id.ivPostVideo);

            TextView reportTextView = itemView.findViewById(R.id.tv_total_report);
            TextView shareTextView = itemView.findViewById(R.id.tv_total_share);
            likeButton = itemView.findViewById(R.id.sLike);
            bioView = itemView.findViewById(R.id.tvBio);
            totalLikeView = itemView.findViewById(R.id.tv_total_like);
            totalCommentView = itemView.findViewById(R.id.tv_total_comment);
            postImageView = itemView.findViewById(R.id.ivPost);
            userNameView = itemView.findViewById(R.id.tvName);
            profileImageView = itemView.findViewById(R.id.ivPic);
            titleView = itemView.findViewById(R.id.tvTitle);
            viewDetectorView = itemView.findViewById(R.id.viewDetector);
            videoView = itemView.findViewById(R.id.videoView);
            imageLoaderProgress = itemView.findViewById(R.id.lyt_image_loader_progress_bar);
            videoPlayButton = itemView.findViewById(R.id.video_play_img_btn);
            muteButton = itemView.findViewById(R.id.ivMute);
            tagView = itemView.findViewById(R.id.tvTag);
            TextView followTextView = itemView.findViewById(R.id.tvFollow);
            postTextView = itemView.findViewById(R.id.tvpost);
            whatsappLayout = itemView.findViewById(R.id.ll_whatsapp);
            commentLayout = itemView.findViewById(R.id.llComment);
            repostLayout = itemView.findViewById(R.id.llRepost);
            whatsappIconView = itemView.findViewById(R.id.ivWhatsApp);
            commentIconView = itemView.findViewById(R.id.ivComment);
            likeCenterImage = itemView.findViewById(R.id.img_like_center);
            facebookSparkButton = itemView.findViewById(R.id.facebook_button);
            LinearLayout followLayout = itemView.findViewById(R.id.ll_follow);
            unfollowLayout = itemView.findViewById(R.id.ll_unfollow);
            descriptionView = itemView.findViewById(R.id.tvDes);

            LinearLayout weshareLayout = itemView.findViewById(R.id.ll_weshare);

            nameLayout = itemView.findViewById(R.id.ll_name);
            likeLayout = itemView.findViewById(R.id.layout_like);
            optionsButton = itemView.findViewById(R.id.iv_options);
            downloadLayout = itemView.findViewById(R.id.llDownload);
            downloadIconView = itemView.findViewById(R.id.ivDownload);
            timeView = itemView.findViewById(R.id.tv_Time);
            viewCountView = itemView.findViewById(R.id.tv_view);
        }

        /**
         * Reset on each bind to the media host followed by the post's file path.
         */
        String postImageUrl;
        /**
         * One handler per holder, created on the thread that builds the holder, which is the main
         * thread for RecyclerView. This lets onBindViewHolder and onViewRecycled cancel the video
         * preview loop for this row alone.
         */
        final Handler previewHandler = new Handler();
        ImageView postVideoView;
        ShineButton likeButton;
        TextView bioView;
        TextView totalLikeView;
        TextView totalCommentView;
        ImageView postImageView;
        TextView userNameView;
        ImageView profileImageView;
        TextView titleView;
        ImageView viewDetectorView;
        CustomTextureVideoView videoView;
        ProgressBar imageLoaderProgress;
        ImageView videoPlayButton;
        ImageView muteButton;
        TextView tagView;
        TextView postTextView;
        LinearLayout whatsappLayout;
        LinearLayout commentLayout;
        LinearLayout repostLayout;
        ImageView whatsappIconView;
        ImageView commentIconView;
        ImageView likeCenterImage;
        SparkButton facebookSparkButton;
        LinearLayout unfollowLayout;
        TextView descriptionView;
        LinearLayout nameLayout;
        LinearLayout likeLayout;
        ImageView optionsButton;
        LinearLayout downloadLayout;
        ImageView downloadIconView;
        TextView timeView;
        TextView viewCountView;

    }

    /**
     * Holder for the item_loading layout used for null list entries.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(@NonNull View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof MyDataViewHolder) {

            final MyDataViewHolder dataViewHolder = (MyDataViewHolder) holder;
            // Stops any frame-cycling loop left by the post this holder showed before, so an old
            // video's frames are not loaded into the reused views.
            dataViewHolder.previewHandler.removeCallbacksAndMessages(null);

            final AllUserContent  content= arrayList.get(position);

            // Starts a token request for every bound row. The token reaches content through the
            // callback, and the assignment to the shared field here is overwritten by later binds
            // and shares.
            encryptedId = EncryptID(arrayList.get(position).getId(),context, content);

            dataViewHolder.postImageUrl = "http://media.example/" + content.getFilePath();
            dataViewHolder.imageLoaderProgress.setVisibility(View.INVISIBLE);
            dataViewHolder.postImageView.setVisibility(View.VISIBLE);

            itemColors = context.getResources().getIntArray(R.array.androidcolors);
            selectedColor = itemColors[new Random().nextInt(itemColors.length)];

            dataViewHolder.titleView.setText("" + content.getFileDetails());
            dataViewHolder.totalLikeView.setText("" + content.getTotalLike());

            dataViewHolder.totalCommentView.setText("" + content.getTotalComments());
            dataViewHolder.userNameView.setText(content.getUsername());
            dataViewHolder.tagView.setText("# " + content.getTagName());
            dataViewHolder.tagView.setTextColor(selectedColor);

            // Only a ParseException is caught. On that path the calendar keeps the current time,
            // so the row shows the time elapsed since now instead of breaking the bind.
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            try {
                c.setTime(df.parse(content.getCreatedDate()));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            TimeAgo timeAgo = new TimeAgo(context);
            // The relative time from TimeAgo is shown after a bullet character.
            dataViewHolder.timeView.setText("\u2022 " + timeAgo.timeAgoLetter(c.getTime()));

            dataViewHolder.viewCountView.setText("" + content.getPostView());

            dataViewHolder.tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoginDialog();
                }
            });

            final MyDataViewHolder finalDataViewHolder2 = dataViewHolder;

            // The button itself ignores taps, and likeLayout handles them instead, so the button
            // flips and the request starts from one place.
            dataViewHolder.likeButton.setClickable(false);

            dataViewHolder.likeButton.setOnClickListener(null);

            dataViewHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The button flips first, and the new checked state picks the request: checked
                    // sends "1", unchecked sends "0". While canLike is false the flip stays local,
                    // and a reply still pending from the earlier request later sets the button
                    // back to the state it sent.
                    finalDataViewHolder2.likeButton.setChecked(!finalDataViewHolder2.likeButton.isChecked());

                    if (finalDataViewHolder2.likeButton.isChecked()) {
                        finalDataViewHolder2.likeButton.showAnim();
                    }

                    if (finalDataViewHolder2.likeButton.isChecked()) {
                        if(canLike){
                            callLikeUnlikeApi(content.getId(), "1", position, content, finalDataViewHolder2.likeButton);
                        }
                    } else {
                        if(canLike) {
                            callLikeUnlikeApi(content.getId(), "0", position, content, finalDataViewHolder2.likeButton);
                        }
                    }
                }
            });

            // A null or empty bio falls back to the lovefunindia string resource.
            if ((content.getBio()) == null || (content.getBio()).equals("")) {
                dataViewHolder.bioView.setText(context.getResources().getString(R.string.lovefunindia));
            } else {
                dataViewHolder.bioView.setText(content.getBio());
            }

            // Each permission flag means allowed only when it is the string "1", and any other
            // value loads the disabled icon. The matching click handler below checks the same flag
            // before it acts.
            if ((content.getShare_status()).equals("1")){
                Glide.with(context).load(R.drawable.icon_wa).into(dataViewHolder.whatsappIconView);
            }else {
                Glide.with(context).load(R.drawable.icon_wa_disable).into(dataViewHolder.whatsappIconView);
            }

            if ((content.getComment_status()).equals("1")){
                Glide.with(context).load(R.drawable.icon_comment).into(dataViewHolder.commentIconView);
            }else {
                Glide.with(context).load(R.drawable.icon_comment_disable).into(dataViewHolder.commentIconView);
            }

            if ((content.getDownload_status()).equals("1")) {
                Glide.with(context).load(R.drawable.icon_download).into(dataViewHolder.downloadIconView);
            } else {
                Glide.with(context).load(R.drawable.ic_dwnld_disable).into(dataViewHolder.downloadIconView);
            }

            final String imgUrl = "http://media.example/" + content.getFilePath();

            // Image and video rows show the spinner and hide the play button first. The branch
            // below then sets their final state, and text rows skip this step.
            if (!content.getFileType().equals("text")) {
                dataViewHolder.imageLoaderProgress.setVisibility(View.VISIBLE);
                dataViewHolder.videoPlayButton.setVisibility(View.GONE);
            }

            // An empty description hides descriptionView. The text branch hides it again
            // regardless.
            if (content.getFileDetails().equals("")) {
                dataViewHolder.descriptionView.setVisibility(View.GONE);
            } else {
                dataViewHolder.descriptionView.setVisibility(View.VISIBLE);
            }

            /*making hyper link clickable code*/
            dataViewHolder.descriptionView.setClickable(true);
            // LinkMovementMethod makes the links in the HTML from Html.fromHtml tappable inside
            // descriptionView.
            dataViewHolder.descriptionView.setMovementMethod(LinkMovementMethod.getInstance());

            if (content.getFileType().equals("image")) {

                dataViewHolder.videoPlayButton.setVisibility(View.GONE);
                dataViewHolder.videoView.setVisibility(View.GONE);
                dataViewHolder.viewDetectorView.setVisibility(View.GONE);

                dataViewHolder.muteButton.setVisibility(View.GONE);
                dataViewHolder.postTextView.setVisibility(View.GONE);

                dataViewHolder.descriptionView.setText(content.getFileDetails());
                // The plain-text setText just above is replaced at once by this HTML-rendered
                // version.
                dataViewHolder.descriptionView.setText(Html.fromHtml(content.getFileDetails()));

                dataViewHolder.postVideoView.setVisibility(View.GONE);
                dataViewHolder.postImageView.setVisibility(View.VISIBLE);

                // Both listener methods hide the spinner and return false, so Glide still goes on
                // to place the image, or handle the error, in the view.
                Glide.with(context).load(imgUrl).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        dataViewHolder.imageLoaderProgress.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        dataViewHolder.imageLoaderProgress.setVisibility(View.GONE);
                        return false;
                    }
                }).into(dataViewHolder.postImageView);

                // Records the last bound row's type in the shared fileExtension field.
                fileExtension = "jpg";
            } else if (content.getFileType().equals("video")) {
                final MyDataViewHolder finalDataViewHolder = dataViewHolder;

                // findVideoTime returns milliseconds, or 0 when unknown. Multiplying by 1000 gives
                // microseconds, the unit of Glide's frame option, so a 20 s clip gives 20000 ms
                // and 20,000,000 µs. The metadata read runs synchronously inside this bind.
                final long videoDuration = findVideoTime(imgUrl) * 1000;

                Log.e("Video time ", videoDuration + " ");

                ((RequestBuilder) Glide.with(context).load(R.drawable.icon_video)
                        .override(ViewGroup.LayoutParams.MATCH_PARENT, 200))
                        .into(dataViewHolder.viewDetectorView);

                // Video rows show a static icon in viewDetectorView and the play button. The
                // moving preview appears in postVideoView once the loop below starts, two seconds
                // later.
                dataViewHolder.videoPlayButton.setVisibility(View.VISIBLE);
                dataViewHolder.muteButton.setVisibility(View.GONE);


                dataViewHolder.viewDetectorView.setVisibility(View.VISIBLE);
                dataViewHolder.postTextView.setVisibility(View.GONE);

                dataViewHolder.descriptionView.setText(content.getFileDetails());
                dataViewHolder.descriptionView.setText(Html.fromHtml(content.getFileDetails()));

                dataViewHolder.imageLoaderProgress.setVisibility(View.GONE);
                dataViewHolder.postVideoView.setVisibility(View.VISIBLE);
                dataViewHolder.postImageView.setVisibility(View.GONE);

                // cycles the preview frame through the video every two seconds
                final Handler handler = dataViewHolder.previewHandler;
                handler.postDelayed(new Runnable() {
                    // frameTime starts at 1,000,000 µs (1 s). count only tells the first run apart
                    // from later ones.
                    long frameTime = 1000000;
                    int count = 0;

                    @Override
                    public void run() {
                        try {
                            // The first run shows the spinner while the first frame loads, and
                            // every later run hides it, so the spinner goes away about two seconds
                            // after the first frame request.
                            if (count == 0) {
                                finalDataViewHolder.imageLoaderProgress.setVisibility(View.VISIBLE);
                                count++;
                            } else {
                                finalDataViewHolder.imageLoaderProgress.setVisibility(View.GONE);
                            }
                            // RequestOptions.frame asks Glide for the frame at frameTime
                            // microseconds. DiskCacheStrategy.ALL lets later passes over the same
                            // URL reuse what was already fetched.
                            RequestOptions requestOptions = new RequestOptions()
                                    .frame(frameTime);

                            ((RequestBuilder) ((RequestBuilder) Glide.with(context).asBitmap().load(imgUrl)
                                    .apply(requestOptions)
                                    .dontAnimate()
                            )
                                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                                    .into(finalDataViewHolder.postVideoView);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                        // Each step adds 30 × 200000 = 6,000,000 µs (6 s). For a 20 s clip the
                        // requested frames are 1, 7, 13, 19 and 25 s, and since 25,000,000 exceeds
                        // 20,000,000 the next value goes back to 1 s. With a duration of 0, every
                        // run stays at 1 s.
                        if (frameTime > videoDuration) {
                            frameTime = 1000000;
                        } else {
                            frameTime = frameTime + (30 * 200000);
                        }
                        // Re-posts itself every two seconds until removeCallbacksAndMessages
                        // clears this holder's handler on rebind or recycle.
                        handler.postDelayed(this, 2000);
                    }
                }, 2000);

                fileExtension = "mp4";

            } else if (content.getFileType().equals("text")) {
                // Text posts render the HTML body in postTextView and hide descriptionView,
                // overriding the visibility set from getFileDetails earlier in the bind.
                dataViewHolder.postTextView.setVisibility(View.VISIBLE);
                dataViewHolder.videoView.setVisibility(View.GONE);

                dataViewHolder.postImageView.setVisibility(View.GONE);
                dataViewHolder.postTextView.setText(Html.fromHtml(content.getFileDetails()));

                dataViewHolder.videoPlayButton.setVisibility(View.GONE);
                dataViewHolder.muteButton.setVisibility(View.GONE);
                dataViewHolder.viewDetectorView.setVisibility(View.INVISIBLE);
                dataViewHolder.descriptionView.setVisibility(View.GONE);
            }

            // A null or empty profile path shows the ic_profile drawable, and anything else is
            // loaded from the media host.
            if (content.getProfileImg() == null || (content.getProfileImg()).equals("")) {
                dataViewHolder.profileImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_profile));
            } else {
                Glide.with(context).load("http://media.example/" + content.getProfileImg()).into(dataViewHolder.profileImageView);
            }

            dataViewHolder.commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Commenting needs an account, so an allowed comment leads to the sign-in
                    // prompt and a blocked one shows a toast.
                    if(content.getComment_status().equals("1")) {
                        showLoginDialog();
                    }else {
                        Toast.makeText(PostsAdapterWithoutLoginNew.this.context,"Can't Comment", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            dataViewHolder.muteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current icon is identified by drawing both it and ic_mute into bitmaps
                    // and comparing pixels with sameAs. A null bitmap from an out-of-memory render
                    // counts as not matching. The icon only changes while the video is playing.
                    Bitmap currentIcon = getBitmapFromDrawable(dataViewHolder.muteButton.getDrawable());

                    Drawable resources = context.getResources().getDrawable(R.drawable.ic_mute);

                    Bitmap muteIcon = getBitmapFromDrawable(resources);

                    if (currentIcon != null && currentIcon.sameAs(muteIcon)) {
                        if (dataViewHolder.videoView.isPlaying()) {
                            dataViewHolder.videoView.mute();
                            dataViewHolder.muteButton.setImageResource(R.drawable.ic_unmute);
                        }
                    } else {
                        if (dataViewHolder.videoView.isPlaying()) {
                            dataViewHolder.videoView.mute();
                            dataViewHolder.muteButton.setImageResource(R.drawable.ic_mute);
                        }
                    }
                }
            });

            dataViewHolder.profileImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showLoginDialog();
                }
            });

            dataViewHolder.nameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showLoginDialog();
                }
            });

            dataViewHolder.unfollowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showLoginDialog();
                }
            });

            dataViewHolder.whatsappLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Remembers the tapped row's image view and index before any download starts,
                    // because DownloadTask reads selectedPosition only when it finishes.
                    waImageView = dataViewHolder.postImageView;
                    selectedPosition = position;
                    Log.e("Post adapter ", "OnClick Wa");

                    // If sharing is allowed and every permission in Permissions.PERMISSIONS is
                    // granted, the post goes by type: text goes straight to ShareTextAsyntask,
                    // while video and every other type are downloaded by DownloadTask, with
                    // fileExtension set first to mp4 or jpg. The execute arguments are URL, post
                    // id and description, in the order DownloadTask reads them.
                    if ((content.getShare_status()).equals("1")){

                        if (!checkPermissionsArray(Permissions.PERMISSIONS)) {
                            verifyPermissions(Permissions.PERMISSIONS);
                        } else {

                            if (content.getFileType().equals("text")) {
                                new ShareTextAsyntask().execute(content.getFileDetails(), content.getId());
                            } else if (content.getFileType().equals("video")) {
                                fileExtension = "mp4";

                                new DownloadTask(context).execute("http://media.example/" + content.getFilePath(), content.getId(), content.getFileDetails());

                            } else {
                                fileExtension = "jpg";
                                new DownloadTask(context).execute("http://media.example/" + content.getFilePath(), content.getId(), content.getFileDetails());

                            }

                        }

                    }else {
                        Toast.makeText(PostsAdapterWithoutLoginNew.this.context,"can't share", Toast.LENGTH_SHORT).show();
                    }

                }
            });

            dataViewHolder.downloadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Uses the same flag-and-permission gate as sharing. Text posts cannot be
                    // saved, and video and every other type go through DownloadPost, which keeps
                    // the file instead of sharing it.
                    if ((content.getDownload_status()).equals("1")){
                        if (!checkPermissionsArray(Permissions.PERMISSIONS)) {
                            verifyPermissions(Permissions.PERMISSIONS);
                        } else {

                            if (content.getFileType().equals("text")) {

                                Toast.makeText(context, "" + context.getResources().getString(R.string.text_cant_downloaded), Toast.LENGTH_SHORT).show();

                            } else if (content.getFileType().equals("video")) {

                                fileExtension = "mp4";
                                new DownloadPost(context).execute("http://media.example/" + content.getFilePath(), content.getId(), content.getFileDetails());

                            } else {

                                fileExtension = "jpg";
                                new DownloadPost(context).execute("http://media.example/" + content.getFilePath(), content.getId(), content.getFileDetails());

                            }

                        }

                    }else {
                        Toast.makeText(context, context.getResources().getString(R.string.not_download), Toast.LENGTH_SHORT).show();
                    }

                }
            });

            dataViewHolder.repostLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showLoginDialog();
                }
            });

            final MyDataViewHolder finalDataViewHolder1 = dataViewHolder;


            // DoubleClick tells single taps from double taps. A single tap opens
            // PostDetailActivitywithoutLogin with the post's fields as extras. A double tap plays
            // the heart animation and sends a like only when the loaded like_status is "0".
            // postImageView and postVideoView below get the same pair of handlers.
            dataViewHolder.videoPlayButton.setOnClickListener(new DoubleClick(new DoubleClickListener() {

                @Override
                public void onSingleClick(View view) {

                    Log.e("context", "SingleClick()");

                    Intent intent = new Intent(context, PostDetailActivitywithoutLogin.class);
                    // NEW_TASK lets startActivity succeed even when the adapter's context is not
                    // an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    intent.putExtra("POSTiMAGEpATH", content.getFilePath());
                    intent.putExtra("NAME", content.getUsername());
                    intent.putExtra("IMG_DETAIL", content.getFileDetails());
                    intent.putExtra("CREATE_TIME", content.getCreatedDate());
                    intent.putExtra("TOTAL_LIKE", content.getTotalLike());
                    intent.putExtra("TOTAL_COMMENTS", content.getTotalComments());
                    intent.putExtra("PROFILEiMAGE", content.getProfileImg());
                    intent.putExtra("LIKE_STATUS", content.getLike_status());
                    intent.putExtra("POSTID=", content.getId());
                    intent.putExtra("FILETYPE=", content.getFileType());
                    // The second NAME extra replaces the first, so the detail screen receives
                    // getName() under NAME and the username under USERNAME. Several keys end in
                    // "=" and must be read with exactly that spelling.
                    intent.putExtra("NAME", content.getName());
                    intent.putExtra("TAG_NAME", content.getTagName());
                    intent.putExtra("USERNAME", content.getUsername());
                    intent.putExtra("FOLLOW_STATUS", content.getFollowStatus());
                    intent.putExtra("SHARE_STATUS", content.getShare_status());
                    intent.putExtra("COMMENT_STATUS", content.getComment_status());
                    intent.putExtra("USERID", content.getUserId());
                    intent.putExtra("TAG_ID", content.getTagId());
                    intent.putExtra("BIO", content.getBio());
                    intent.putExtra("TOTAl_SHARE", content.getTotal_shared());
                    intent.putExtra("isShowFollow", showFollow);
                    intent.putExtra("DOWNLOAD_STATUS", content.getDownload_status());
                    intent.putExtra("POSTVIEW=", content.getPostView());

                    context.startActivity(intent);
                }

                @Override
                public void onDoubleClick(View view) {

                    finalDataViewHolder1.facebookSparkButton.playAnimation();
                    finalDataViewHolder1.likeCenterImage.setVisibility(View.GONE);

                    // Tests like_status as loaded with the list, and the like callback does not
                    // change it.
                    if (content.getLike_status().equals("0")) {
                        callLikeUnlikeApi(content.getId(), "1", position, content, finalDataViewHolder1.likeButton);
                    }
                }
            }));

            dataViewHolder.postImageView.setOnClickListener(new DoubleClick(new DoubleClickListener() {
                @Override
                public void onSingleClick(View v) {

                    Log.e("context", "SingleClick()");

                    Intent intent = new Intent(context, PostDetailActivitywithoutLogin.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    intent.putExtra("POSTiMAGEpATH", content.getFilePath());
                    intent.putExtra("NAME", content.getUsername());
                    intent.putExtra("IMG_DETAIL", content.getFileDetails());
                    intent.putExtra("CREATE_TIME", content.getCreatedDate());
                    intent.putExtra("TOTAL_LIKE", content.getTotalLike());
                    intent.putExtra("TOTAL_COMMENTS", content.getTotalComments());
                    intent.putExtra("PROFILEiMAGE", content.getProfileImg());
                    intent.putExtra("LIKE_STATUS", content.getLike_status());
                    intent.putExtra("POSTID=", content.getId());
                    intent.putExtra("FILETYPE=", content.getFileType());
                    intent.putExtra("NAME", content.getName());
                    intent.putExtra("TAG_NAME", content.getTagName());
                    intent.putExtra("USERNAME", content.getUsername());
                    intent.putExtra("FOLLOW_STATUS", content.getFollowStatus());
                    intent.putExtra("SHARE_STATUS", content.getShare_status());
                    intent.putExtra("COMMENT_STATUS", content.getComment_status());
                    intent.putExtra("USERID", content.getUserId());
                    intent.putExtra("TAG_ID", content.getTagId());
                    intent.putExtra("BIO", content.getBio());
                    intent.putExtra("TOTAl_SHARE", content.getTotal_shared());
                    intent.putExtra("isShowFollow", showFollow);
                    intent.putExtra("DOWNLOAD_STATUS", content.getDownload_status());
                    intent.putExtra("POSTVIEW=", content.getPostView());

                    context.startActivity(intent);
                }

                @Override
                public void onDoubleClick(View view) {

                    finalDataViewHolder1.facebookSparkButton.playAnimation();
                    finalDataViewHolder1.likeCenterImage.setVisibility(View.GONE);

                    if (content.getLike_status().equals("0")) {
                        callLikeUnlikeApi(content.getId(), "1", position, content, finalDataViewHolder1.likeButton);

                    }
                }
            }));

            dataViewHolder.postVideoView.setOnClickListener(new DoubleClick(new DoubleClickListener() {
                @Override
                public void onSingleClick(View view) {

                    Log.e("context", "SingleClick()");

                    Intent intent = new Intent(context, PostDetailActivitywithoutLogin.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    intent.putExtra("POSTiMAGEpATH", content.getFilePath());
                    intent.putExtra("NAME", content.getUsername());
                    intent.putExtra("IMG_DETAIL", content.getFileDetails());
                    intent.putExtra("CREATE_TIME", content.getCreatedDate());
                    intent.putExtra("TOTAL_LIKE", content.getTotalLike());
                    intent.putExtra("TOTAL_COMMENTS", content.getTotalComments());
                    intent.putExtra("PROFILEiMAGE", content.getProfileImg());
                    intent.putExtra("LIKE_STATUS", content.getLike_status());
                    intent.putExtra("POSTID=", content.getId());
                    intent.putExtra("FILETYPE=", content.getFileType());
                    intent.putExtra("NAME", content.getName());
                    intent.putExtra("TAG_NAME", content.getTagName());
                    intent.putExtra("USERNAME", content.getUsername());
                    intent.putExtra("FOLLOW_STATUS", content.getFollowStatus());
                    intent.putExtra("SHARE_STATUS", content.getShare_status());
                    intent.putExtra("COMMENT_STATUS", content.getComment_status());
                    intent.putExtra("USERID", content.getUserId());
                    intent.putExtra("TAG_ID", content.getTagId());
                    intent.putExtra("BIO", content.getBio());
                    intent.putExtra("TOTAl_SHARE", content.getTotal_shared());
                    intent.putExtra("isShowFollow", showFollow);
                    intent.putExtra("DOWNLOAD_STATUS", content.getDownload_status());
                    intent.putExtra("POSTVIEW=", content.getPostView());

                    context.startActivity(intent);

                }

                @Override
                public void onDoubleClick(View view) {

                    finalDataViewHolder1.facebookSparkButton.playAnimation();
                    finalDataViewHolder1.likeCenterImage.setVisibility(View.GONE);

                    if (content.getLike_status().equals("0")) {
                        callLikeUnlikeApi(content.getId(), "1", position, content, finalDataViewHolder1.likeButton);

                    }
                }
            }));

            dataViewHolder.optionsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Passes this post's id as the fallback for the copy-link token, and an empty
                    // title.
                    showOptionsDialog("", content.getId(), content);

                }
            });


        } else if (holder instanceof LoadingViewHolder) {
            // Footer rows only need their progress bar made visible.
            showLoadingView((LoadingViewHolder) holder, position);
        }
    }

    /**
     * Cancels the holder's preview loop when the row goes off screen, so hidden rows stop
     * requesting frames.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof MyDataViewHolder) {
            ((MyDataViewHolder) holder).previewHandler.removeCallbacksAndMessages(null);
        }
    }

    private void showLoadingView(LoadingViewHolder viewHolder, int position) {
        viewHolder.progressBar.setVisibility(View.VISIBLE);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than VIEW_TYPE_ITEM gets the loading layout.
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == VIEW_TYPE_ITEM) {
            View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_post_new, parent, false);
            viewHolder = new MyDataViewHolder(viewItem);
        }
        else{
            View viewLoading = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            viewHolder = new LoadingViewHolder(viewLoading);
        }
        return viewHolder;
    }

    /**
     * Sends the text, a blank line, the get_our_app string and the store link to the com.whatsapp
     * package as text/plain. If that package is not installed, nothing is started and no message
     * is shown.
     */
    void shareTextToWhatsapp(String text, String postId) {
        if (whatsappInstalledOrNot("com.whatsapp")) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.setPackage("com.whatsapp");
            intent.putExtra(Intent.EXTRA_TEXT, text + "\n\n" + context.getResources().getString(R.string.get_our_app) + "https://play.google.com/store/apps/details?id=com.ralsaro.funindia");
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
                Log.e("ERROR ", ex.toString());
                Toast.makeText(context, "it may be you dont have whats app \n", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a missing package, and that is the only way
     * to get false.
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

    /**
     * Watermarks a downloaded image for sharing. It decodes the file, deletes the previous
     * outputFileNew, writes a new JPEG temp file to public Downloads from
     * Constant.mergeBitmap(logo, image, mark) at quality 100, and also inserts the merged bitmap
     * into the MediaStore image collection with the title Screen. If the file does not decode,
     * only a log line is written.
     */
    private void doReplace(String s) {


        try {
            Bitmap bigImage = BitmapFactory.decodeFile(s, new BitmapFactory.Options());
            if (bigImage != null) {

                try {
                    if (outputFileNew!=null && outputFileNew.exists()) {
                        outputFileNew.delete();
                    }
                    // createTempFile puts random digits between prefix and suffix, so the name
                    // looks like prefix123456.jpg and two shares do not collide on disk.
                    outputFileNew = File.createTempFile("prefix", "." + "jpg",
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DOWNLOADS));

                    FileOutputStream out = new FileOutputStream(outputFileNew);
                    Bitmap mark = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.app_logo_share);
                    Bitmap logo = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.app_logo_share);
                    Bitmap finalBitmap = Constant.mergeBitmap(logo, bigImage, mark, context);
                    finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), finalBitmap,
                            "Screen", "screen");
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
     * Saves a watermarked copy of a downloaded image in a FunIndia folder at the external storage
     * root, named after the last path segment of url. For example, a URL ending in /posts/cat.jpg
     * becomes FunIndia/cat.jpg, replacing any file with that name. It reports failure only by
     * deleting outputPostFile or never setting it, which DownloadPost checks after the call.
     */
    private void doReplacePost(String s, String url) {


        try {
            Bitmap bigImage = BitmapFactory.decodeFile(s, new BitmapFactory.Options());
            if (bigImage != null) {

                try {

                    String filename=url.substring(url.lastIndexOf("/")+1);

                    Log.e("File name imgUrl",url);

                    Log.e("File name ",filename);

                    // The folder is created on first use. mkdirs also creates missing parents.
                    File path=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/FunIndia/");

                    if(!path.exists()){

                        path.mkdirs();
                    }


                    outputPostFile= new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/FunIndia/"+filename);

                    // An earlier save of the same post is replaced, not kept beside the new one.
                    if(outputPostFile.exists()){
                        outputPostFile.delete();
                    }

                    outputPostFile.createNewFile();

                    FileOutputStream out = new FileOutputStream(outputPostFile);

                    Log.e("outputPostFile :",outputPostFile.getAbsolutePath()+"");

                    Bitmap mark = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.app_logo_share);
                    Bitmap logo = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.app_logo_share);
                    Bitmap finalBitmap = Constant.mergeBitmap(logo, bigImage, mark, context);
                    finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), finalBitmap,
                            "Screen", "screen");

                    // The scan broadcast asks the media scanner to index the new file so gallery
                    // apps list it.
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outputPostFile)));


                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Log.e(" _BITMAP ", "" + e.getMessage());
                    // A failed write removes the half-written file, so DownloadPost's exists()
                    // check turns this into "Saving failed".
                    if (outputPostFile != null) {
                        outputPostFile.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("_BITMAP ", "" + e.getMessage());
                    if (outputPostFile != null) {
                        outputPostFile.delete();
                    }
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
     * Downloads a post for sharing. The arguments are URL, post id and description. doInBackground
     * returns null on success or an error string, and onPostExecute treats any non-null result as
     * an error to show. Images are watermarked on the worker thread through doReplace, and videos
     * on the main thread through Mp4Composer; the result then goes to com.whatsapp with the post
     * link.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {

        /**
         * Hides the adapter's field of the same name. The adapter passes in its own context, so
         * both refer to the same object.
         */
        private Context context;
        ProgressDialog progressDialog;
        /**
         * Defaults used if doInBackground fails before reading its arguments.
         */
        String postId = "0";
        String description = "";


        public DownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cannot be cancelled and has no message. It stays until onPostExecute or a composer
            // callback dismisses it.
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... sUrl) {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                // Spaces are the only characters encoded, so "my clip.mp4" becomes
                // "my%20clip.mp4".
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

                try {
                    context.getCacheDir();

                    if (outputFile != null && outputFile.exists()) {
                        outputFile.delete();
                    }
                    // A new temp file for each download, with the suffix taken from the adapter's
                    // current fileExtension.
                    outputFile = File.createTempFile("prefix", "." + fileExtension,
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DOWNLOADS));

                    output = new FileOutputStream(outputFile);


                    byte data[] = new byte[4096];
                    long total = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {

                        // A cancelled task returns null here, but AsyncTask then calls onCancelled
                        // instead of onPostExecute, so no share starts.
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
                    // Any failure while writing comes back as the exception text. The inner
                    // finally still closes both streams and disconnects.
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
                // Only jpg downloads are watermarked here, and mp4 watermarking happens later in
                // onPostExecute.
                if (fileExtension.equals("jpg")) {
                    doReplace(outputFile.getAbsolutePath());
                    Log.e("Path ", outputFile.getAbsolutePath());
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
            // null tells onPostExecute the download succeeded.
            return null;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Error path: the message, for example "Server returned HTTP 404 Not Found", is shown
            // as a toast and nothing is shared.
            if (s != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(context, "" + s, Toast.LENGTH_SHORT).show();
                return;
            }

            // Videos: the previous outputFileNew is removed, a new "pre" temp .mp4 is created, and
            // Mp4Composer writes outputFile into it with a GlWatermarkFilterNew built from
            // app_logo_share at LEFT_TOP. The dialog stays up until onCompleted or onFailed, and
            // sharing happens only in onCompleted.
            if (fileExtension.equals("mp4")) {

                try {
                    if (outputFileNew!=null && outputFileNew.exists()) {
                        outputFileNew.delete();
                    }
                    outputFileNew = File.createTempFile("pre", "." + fileExtension,
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DOWNLOADS));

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


                                    Log.e("Mp4Composser", "onCompleted()" + "\n\n " + outputFileNew.getAbsolutePath());

                                    Log.e("OUTPUT FILE : ", outputFile.getAbsolutePath() + "\n ");

                                    // Sharing only starts when the com.whatsapp package is
                                    // installed. Otherwise the dialog just closes.
                                    if (whatsappInstalledOrNot("com.whatsapp")) {
                                        try {
                                            Log.e("OUTPUT FILE : ", outputFile.getAbsolutePath() + "\n ");
                                            Intent shareWhatsapp = new Intent(Intent.ACTION_SEND);
                                            shareWhatsapp.setType("image/*");
                                            // The read grant lets the receiving app open the
                                            // FileProvider content URI. The authority string has
                                            // to match the provider declared for this app, or
                                            // getUriForFile throws and the catch shows the toast.
                                            shareWhatsapp.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            shareWhatsapp.setPackage("com.whatsapp");
                                            // In this mp4 path fileExtension is normally mp4, so
                                            // the watermarked outputFileNew is the file attached.
                                            shareWhatsapp.putExtra(Intent.EXTRA_STREAM, fileExtension.equals("jpg")
                                                    ? FileProvider.getUriForFile(context,
                                                    "com.ralsaro.funindia.provider", outputFile)
                                                    : FileProvider.getUriForFile(context,
                                                    "com.ralsaro.funindia.provider", outputFileNew));
                                            // The token comes from the row remembered in
                                            // selectedPosition. If EncryptID's callback has not
                                            // stored one, the plain post id goes into the link's
                                            // data parameter instead.
                                            encryptedId = arrayList.get(selectedPosition).getEncryptedId();

                                            if(encryptedId ==null){
                                                encryptedId = postId;
                                            }

                                            shareWhatsapp.putExtra(Intent.EXTRA_TEXT, "https://www.app.example/posts?data=" + encryptedId + "\n\n" + context.getResources().getString(R.string.get_our_app) + "https://play.google.com/store/apps/details?id=com.ralsaro.funindia");
                                            context.startActivity(shareWhatsapp);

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
                                    // On failure the dialog closes and nothing is shared or shown
                                    // beyond the log line.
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
                // Images: the dialog closes at once because doReplace already ran on the worker
                // thread.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }


                if (whatsappInstalledOrNot("com.whatsapp")) {
                    try {
                        Log.e("OUTPUT FILE : ", outputFile.getAbsolutePath() + "\n " + s);
                        Intent shareWhatsapp = new Intent(Intent.ACTION_SEND);
                        shareWhatsapp.setType("image/*");
                        shareWhatsapp.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        shareWhatsapp.setPackage("com.whatsapp");
                        // With fileExtension jpg this attaches the watermarked outputFileNew from
                        // doReplace, and otherwise the raw outputFile.
                        shareWhatsapp.putExtra(Intent.EXTRA_STREAM, fileExtension.equals("jpg") ? FileProvider.getUriForFile(context,
                                "com.ralsaro.funindia.provider", outputFileNew) : FileProvider.getUriForFile(context,
                                "com.ralsaro.funindia.provider", outputFile));
                        Log.e("id : ","** "+postId);
                        Log.e("encryptedId : ","** "+encryptedId);

                        // Same token lookup and post-id fallback as in the video path.
                        encryptedId = arrayList.get(selectedPosition).getEncryptedId();

                        if(encryptedId ==null){
                            encryptedId = postId;
                        }

                        // Unlike the video message, this text starts with the post description
                        // rendered from HTML, followed by the post link and the store link.
                        shareWhatsapp.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(description) + "\nhttps://www.app.example/posts?data=" + encryptedId + "\n\n" + context.getResources().getString(R.string.get_our_app) + "https://play.google.com/store/apps/details?id=com.ralsaro.funindia");
                        context.startActivity(shareWhatsapp);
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
     * Copies the bytes of outputFile unchanged to FunIndia/<last segment of imgUrl>, replacing any
     * file with that name, so a GIF keeps its animation and gets no watermark. It then asks the
     * media scanner to index the copy.
     */
    private void downloadGIF(String gifUrl,String imgUrl) {
        try {
            String filename=imgUrl.substring(imgUrl.lastIndexOf("/")+1);

            Log.e("File name imgUrl",imgUrl);

            Log.e("File name ",filename);

            File path=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/FunIndia/");

            if(!path.exists()){

                path.mkdirs();
            }


            outputPostFile= new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/FunIndia/"+filename);

            if(outputPostFile.exists()){
                outputPostFile.delete();
            }

            outputPostFile.createNewFile();

            InputStream inStream =  context.getContentResolver().openInputStream(Uri.fromFile(outputFile));
            FileOutputStream fileOutputStream = new FileOutputStream(outputPostFile);
            byte[] buffer = new byte[1024];
            int readCount;
            // Reads until read returns -1 or 0. Each pass writes exactly the bytes just read.
            while ((readCount = inStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, readCount);
            }
            fileOutputStream.close();
            inStream.close();

            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outputPostFile)));
        } catch (IOException ioe){
            System.out.println("error in creating a file");
            ioe.printStackTrace();
        }
    }

    /**
     * Downloads a post to keep on the device instead of sharing it. The temp file in Downloads
     * ends with the URL's file name, so its extension picks the path: gif is copied by
     * downloadGIF, otherwise jpg per fileExtension is watermarked by doReplacePost on the worker
     * thread, and mp4 is watermarked by Mp4Composer in onPostExecute into the FunIndia folder. The
     * temp download is deleted after the image save and on errors.
     */
    private class DownloadPost extends AsyncTask<String, Integer, String> {

        private Context context;
        ProgressDialog progressDialog;
        /**
         * The URL with spaces encoded, kept as a field so onPostExecute can derive the saved
         * video's name from it.
         */
        String downloadUrl;
        public DownloadPost(Context context) {
            this.context = context;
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
        protected String doInBackground(String... sUrl) {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                downloadUrl=sUrl[0];
                downloadUrl = downloadUrl.replace(" ","%20");
                URL url = new URL(downloadUrl);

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

                try {

                    // Taken from the unencoded sUrl[0], so a URL ending in /my pic.jpg gives "my
                    // pic.jpg".
                    String filename=sUrl[0].substring(sUrl[0].lastIndexOf("/")+1);

                    Log.e("File name : ",""+filename);



                    if (outputFile != null && outputFile.exists()) {
                        outputFile.delete();
                    }
                    // The whole file name is the suffix, so the temp name looks like
                    // prefix123456cat.jpg and keeps the original extension for the check below.
                    outputFile = File.createTempFile("prefix", filename,
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DOWNLOADS));

                    Log.e("OutPut File : ",""+outputFile.getAbsolutePath());

                    output = new FileOutputStream(outputFile);


                    byte data[] = new byte[4096];
                    long total = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {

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

                // Everything after the last dot of the temp path, so prefix123456cat.gif gives
                // gif. It is compared without regard to case.
                String EXENSION=outputFile.getAbsolutePath().substring(outputFile.getAbsolutePath().lastIndexOf(".")+1);

                Log.e("EXENSION ",""+EXENSION);

                if(EXENSION.equalsIgnoreCase("gif")){
                    Log.e("This ","Is GIF ");

                    downloadGIF(outputFile.getAbsolutePath(),downloadUrl);

                }
                else if (fileExtension.equals("jpg")) {
                    // Cleared first because doReplacePost signals failure only by leaving
                    // outputPostFile null or deleting it. Either case becomes the "Saving failed"
                    // result.
                    outputPostFile = null;
                    doReplacePost(outputFile.getAbsolutePath(),downloadUrl);
                    if (outputPostFile == null || !outputPostFile.exists()) {
                        return "Saving failed";
                    }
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
            return null;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // The error path deletes the partial temp download before showing the message.
            if (s != null) {
                if (outputFile!=null && outputFile.exists()) {
                    outputFile.delete();
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(context, "" + s, Toast.LENGTH_SHORT).show();
                return;
            }

            if (fileExtension.equals("mp4")) {

                // Videos are saved as FunIndia/<last segment of downloadUrl>, replacing an earlier
                // save of the same post, with the temp download as the composer's source.
                String filename=downloadUrl.substring(downloadUrl.lastIndexOf("/")+1);

                File path=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/FunIndia/");

                if(!path.exists()){

                    path.mkdirs();
                }


                outputPostFile= new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/FunIndia/"+filename);

                if(outputPostFile.exists()){
                    outputPostFile.delete();
                }


                try {

                    // An IOException here is only printed, and the composer is started with the
                    // same destination path anyway.
                    outputPostFile.createNewFile();

                } catch (IOException e) {
                    e.printStackTrace();
                }

                Log.e("outputFile.getPath() ",""+outputFile.getPath());
                Log.e("outputPostFile ",""+outputPostFile.getPath());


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

                                // The progress dialog has stayed open since onPreExecute and
                                // closes only here or in onFailed.
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                                Log.e("Mp4Composser", "onCompleted()" + "\n\n " + outputPostFile.getAbsolutePath());

                                // The temp source is deleted only after composing finishes,
                                // because Mp4Composer reads it until then. After that, the saved
                                // copy is indexed.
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

                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                    if (outputPostFile!=null && outputPostFile.exists()) {
                                        outputPostFile.delete();
                                    }
                                }
                            }
                        })
                        .start();


            } else {

                // Images, including GIFs, were already saved on the worker thread, so completion
                // is reported at once and the temp source removed.
                Toast.makeText(context, ""+context.getResources().getString(R.string.download_complte), Toast.LENGTH_SHORT).show();

                if (outputFile!=null && outputFile.exists()) {
                    outputFile.delete();
                }

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }

            // For videos this logs the destination path while composing is still running.
            Log.e("OUTPUT FILE : ", (outputPostFile != null ? outputPostFile.getAbsolutePath() : null) + "\n " + s);
        }
    }

    /**
     * Returns the duration in milliseconds from the container metadata. If no duration is
     * reported, or the source cannot be opened, 0 is returned.
     */
    public static long findVideoTime(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        long timeInmillisec = 0;
        try {
            // The empty header map selects the URL overload, so a remote media URL can be read.
            // The call blocks the calling thread until the metadata arrives.
            retriever.setDataSource(videoPath, new HashMap<String, String>());
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // If no duration is reported, time is null and parseLong throws NumberFormatException,
            // a RuntimeException caught below, which is how the 0 result arises.
            timeInmillisec = Long.parseLong( time );
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return timeInmillisec;
    }

    /**
     * Downloads and decodes an image synchronously. It first replaces the calling thread's
     * StrictMode policy with permitAll so network use on that thread is not flagged, and that
     * policy stays in force after the method returns. The result is null on an IOException or when
     * the stream does not decode.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            HttpURLConnection connection = (HttpURLConnection) new URL(src).openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }


    /**
     * Returns a frame chosen by MediaMetadataRetriever, since getFrameAtTime is called with no
     * time. Any failure is rethrown as a plain Throwable that carries the original message, and
     * the retriever is released either way.
     */
    public static Bitmap retriveVideoFrameFromVideo(String videoPath) throws Throwable {
        Bitmap bitmap = null;
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            // On API 14 and later the header overload allows the path to be a remote URL.
            if (Build.VERSION.SDK_INT >= 14) {
                mediaMetadataRetriever.setDataSource(videoPath, new HashMap<String, String>());
            } else {
                mediaMetadataRetriever.setDataSource(videoPath);
            }
            bitmap = mediaMetadataRetriever.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
            throw new Throwable("Exception in retriveVideoFrameFromVideo(String videoPath)" + e.getMessage());

        } finally {
            if (mediaMetadataRetriever != null) {
                mediaMetadataRetriever.release();
            }
        }
        return bitmap;
    }

    /**
     * Same as the overload above, but at timeUS microseconds. OPTION_CLOSEST_SYNC returns the sync
     * frame nearest that time, so 5,000,000 gives the key frame closest to 5 s, not necessarily
     * the exact frame.
     */
    public static  Bitmap retriveVideoFrameFromVideo(String videoPath, long timeUS) throws Throwable
    {
        Log.e("time ", timeUS +" ");
        Bitmap bitmap = null;
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try
        {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            if (Build.VERSION.SDK_INT >= 14)
                mediaMetadataRetriever.setDataSource(videoPath, new HashMap<String, String>());
            else
                mediaMetadataRetriever.setDataSource(videoPath);
            bitmap = mediaMetadataRetriever.getFrameAtTime(timeUS, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new Throwable("Exception in retriveVideoFrameFromVideo(String videoPath)"+ e.getMessage());

        }
        finally
        {
            if (mediaMetadataRetriever != null)
            {
                mediaMetadataRetriever.release();
            }
        }
        return bitmap;
    }

    /**
     * Draws a drawable into a new ARGB_8888 bitmap of its intrinsic size, so the mute button can
     * compare icons pixel by pixel. The bounds use the canvas width and a fixed height of 200.
     * Both icons go through this same rendering, so the comparison stays consistent. The drawable
     * needs a positive intrinsic width and height, because createBitmap rejects zero or negative
     * sizes, and running out of memory returns null.
     */
    Bitmap getBitmapFromDrawable(Drawable drawable){


        try {

            Bitmap bmp = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            drawable.setBounds(0, 0, canvas.getWidth(), 200);
            Log.e("Set ","Width height ");
            drawable.draw(canvas);

            return bmp;

        } catch (OutOfMemoryError e){

            return null;
        }

    }

    /**
     * Wraps shareTextToWhatsapp in a progress dialog. The arguments are the text and the post id,
     * and the id is kept in shareId. The share intent is built and started from doInBackground,
     * and the dialog closes in onPostExecute.
     */
    public class ShareTextAsyntask extends AsyncTask<String, Void, Void> {
        ProgressDialog progressDialog;
        String shareId = "0";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(String... strings) {

            shareId = strings[1];
            shareTextToWhatsapp(strings[0],shareId);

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
     * Shows the sign-in prompt used by the actions a visitor cannot take. The picture matches the
     * language code from LocaleHelper (en, hi, gu, bh, mr), and any other code keeps the layout's
     * own image. The yes button closes the dialog and opens SignInActivity, while back or an
     * outside tap just dismisses it, since the dialog is cancelable.
     */
    public void showLoginDialog() {

        Dialog dialog = null;
        dialog= new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_dialog_login);

        ImageView imageView = dialog.findViewById(R.id.imageView1);

        if (LocaleHelper.getLanguage(context).equals("en")){
            Glide.with(context).load(context.getResources().getDrawable(R.drawable.english_pic)).into(imageView);
        }else if (LocaleHelper.getLanguage(context).equals("hi")){
            Glide.with(context).load(context.getResources().getDrawable(R.drawable.hindi_pic)).into(imageView);
        }else if (LocaleHelper.getLanguage(context).equals("gu")){
            Glide.with(context).load(context.getResources().getDrawable(R.drawable.gujarati_pic)).into(imageView);
        }else if (LocaleHelper.getLanguage(context).equals("bh")){
            Glide.with(context).load(context.getResources().getDrawable(R.drawable.bhojpuri)).into(imageView);
        }else if (LocaleHelper.getLanguage(context).equals("mr")){
            Glide.with(context).load(context.getResources().getDrawable(R.drawable.marathi_pic)).into(imageView);
        }

        // A local that is never reassigned, so the click listener can capture it.
        Dialog finalDialog = dialog;
        TextView loginTextView = dialog.findViewById(R.id.txt_yes);
        loginTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.dismiss();
                context.startActivity(new Intent(context,SignInActivity.class));

            }
        });

        dialog.show();
    }

    /**
     * Builds the per-post options sheet: delete is hidden, report leads to the sign-in prompt, and
     * copy link puts the post link on the clipboard. postId is the fallback when content has no
     * encrypted token yet.
     */
    public void showOptionsDialog(final String title, final String postId, final AllUserContent content) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_dialog_options);

        TextView deleteTextView = dialog.findViewById(R.id.tv_delete);
        TextView copyLinkTextView = dialog.findViewById(R.id.tv_copylink);
        TextView reportTextView = dialog.findViewById(R.id.tv_report);

        deleteTextView.setVisibility(View.GONE);

        deleteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                showLoginDialog();

            }
        });

        copyLinkTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                // Uses the token stored for this post by EncryptID's callback. If that request has
                // not returned, or has failed, the plain post id goes into the link instead.
                encryptedId = content.getEncryptedId();
                if(encryptedId ==null){
                    encryptedId = postId;
                }

                // The token goes into the link's data parameter as it is, without further
                // encoding.
                String link = "https://www.app.example/posts?data=" + encryptedId;

                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("post link", link);
                clipboard.setPrimaryClip(clip);

                Toast.makeText(context,""+context.getResources().getString(R.string.link_copy), Toast.LENGTH_SHORT).show();

            }
        });

        reportTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                showLoginDialog();

            }
        });

        dialog.show();
    }

}
