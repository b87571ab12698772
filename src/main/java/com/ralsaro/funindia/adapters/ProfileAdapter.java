/*
 * Shows a user's posts (image, video or text) in a RecyclerView, with a loading row wherever the
 * list holds null. Each bind fills the counts, follow state, icons and media for one row, and
 * wires its taps to server calls made through Retrofit; on success those calls patch arrayList and
 * rebind. Video rows cycle preview frames through a Handler kept on each holder. Share and
 * download run as AsyncTasks that fetch the file into the static outputFile, add the app logo (a
 * bitmap merge for images, Mp4Composer for videos), then hand the result to the com.whatsapp
 * package or a public folder. The shared fileExtension must be set before a task is built, and
 * paging needs the caller to call notifyDataChanged after each load.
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
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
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
import com.ralsaro.funindia.activity.NextActivity;
import com.ralsaro.funindia.activity.PostDetailActivityNew;
import com.ralsaro.funindia.activity.TagMainActivity;
import com.ralsaro.funindia.modelclasses.AllUserContent;
import com.ralsaro.funindia.modelclasses.ResponseUploadContent;
import com.ralsaro.funindia.modelclasses.ResponseFollowUnfollow;
import com.ralsaro.funindia.modelclasses.ResponseLogin;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Context given here is cast to Activity for launching comments and requesting permissions, so
 * it must be an Activity and not an application context.
 */
public class ProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The request code passed to ActivityCompat.requestPermissions; the hosting activity's
     * onRequestPermissionsResult receives this value 1.
     */
    private static final   int VERIFY_PERMISSIONS_REQUEST = 1;

    /**
     * The constructor stores the caller's list reference, so the like, follow and delete callbacks
     * below change the caller's list as well. A null entry marks the loading row.
     */
    private List<AllUserContent> arrayList = new ArrayList<>();
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    Context context;
    /**
     * Holds "jpg" or "mp4". Binding overwrites it row by row, so the share and download handlers
     * set it again just before building a task. Each task copies it when the task is constructed,
     * so a later bind cannot change a task already running.
     */
    String fileExtension="jpg";
    /**
     * When false, the follow and unfollow layouts are never touched during binding. The value is
     * also passed on to the detail screen as "isShowFollow".
     */
    boolean showFollow;
    /**
     * One gate for the whole adapter: callLikeUnlikeApi clears it, and every callback branch sets
     * it back. While it is false, a tap on the like layout only flips the button and sends no
     * request.
     */
    boolean likeEnabled;

    PreferenceHelper preferenceHelper;
    /**
     * Runs on the main thread, since the holders' Handlers and the Toasts in the callbacks depend
     * on it.
     */
    public ProfileAdapter(List<AllUserContent> arrayList, Context context,boolean showFollow) {
        this.arrayList = arrayList;
        this.context = context;
        this.showFollow=showFollow;

        likeEnabled=true;
        this.getRandomColor();
        // The palette comes from R.array.androidcolors. The single entry picked on the next line
        // colours every tag in the list for as long as this adapter lives.
        colors = context.getResources().getIntArray(R.array.androidcolors);
        textColor= colors[new Random().nextInt(colors.length)];
        new Handler(Looper.getMainLooper());
        Log.e("ProfileAdapter ","from profile ");
        preferenceHelper = PreferenceHelper.getInstance(context);
    }

    /**
     * The raw downloaded file, shared by DownloadPost and DownloadTask. Because it is static,
     * starting a second download reassigns it, and the earlier file is deleted when the new task
     * begins writing.
     */
    public static File outputFile;
    /**
     * The watermarked copy that gets shared: doReplace writes a JPEG into it, and the Mp4Composer
     * in DownloadTask writes an MP4 into it.
     */
    public static File outputFileNew;
    /**
     * The file saved under the FunIndia folder by doReplacePost, downloadGIF or the video branch
     * of DownloadPost; the media scanner is pointed at it afterwards.
     */
    public static File outputPostFile;
    /**
     * Set to the tapped row's post ImageView when the share layout is clicked.
     */
    public static ImageView waImageView;

     int[] colors ;
     int textColor;

    public static MediaPlayer mediaPlayer;


    /**
     * The row of the most recent share tap. After the download, DownloadTask reads
     * arrayList.get(clickedPosition) to find the encrypted id for the share link.
     */
    int clickedPosition=0;

    @Override
    public int getItemViewType(int position) {
        // Any null element is drawn as the loading row, so a caller can append null to show a
        // spinner while the next page loads.
        return arrayList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }



    /**
     * Each channel is rng.nextInt(256) + 0, which gives 0 to 255 inclusive, and alpha is fixed at
     * 255, so the colour is always opaque; for example r=12, g=200, b=255 gives 0xFF0CC8FF.
     */
    public int getRandomColor(){
        Random rng = new Random();
        int low = 0;
        int high = 256;
        int r = rng.nextInt(high-low) + low;
        int g =  rng.nextInt(high-low) + low;
        int b = rng.nextInt(high-low) + low;
        int a = 255;
        // return random ARGB color as Integer
        return Color.argb(a, r, g, b);
    }

    /**
     * Caches the view lookups for one post row. frameHandler and frameRunnable live on the holder
     * so that rebinding it can cancel the previous post's video preview loop before starting a new
     * one.
     */
    public class MyDataViewHolder extends RecyclerView.ViewHolder {

        ImageView postVideoImage;
        ShineButton likeButton;
        TextView bioText;
        TextView totalLikeText;
        TextView totalCommentText;
        ImageView postImage;
        TextView nameText;
        ImageView profileImage;
        TextView titleText;
        ImageView viewDetectorImage;
        CustomTextureVideoView videoView;
        ProgressBar loaderProgressBar;
        ImageView videoPlayButton;
        ImageView muteButton;
        LinearLayout whatsappLayout;
        LinearLayout commentLayout;
        LinearLayout repostLayout;
        ImageView whatsappIcon;
        ImageView commentIcon;
        ImageView centerLikeImage;

        TextView descriptionText;

        TextView totalShareText;

        LinearLayout likeLayout;
        ImageView optionsButton;
        LinearLayout downloadLayout;
        ImageView downloadIcon;

        TextView timeText;
        TextView viewText;

        SparkButton sparkLikeButton;

        LinearLayout followLayout;
        LinearLayout unfollowLayout;

        TextView tagText;

        TextView postText;

        /**
         * Set on every bind to the media host prefix joined with the post's file path.
         */
        String imageUrl;
        /**
         * Created on the thread that builds the holder. RecyclerView builds holders on the main
         * thread, so the preview runnable also runs there and may touch views.
         */
        Handler frameHandler = new Handler();
        Runnable frameRunnable;

        public MyDataViewHolder(@NonNull View v) {
            super(v);

            postVideoImage=v.findViewById(R.id.ivPostVideo);
            likeButton = v.findViewById(R.id.sLike);
            bioText=v.findViewById(R.id.tvBio);
            totalLikeText=v.findViewById(R.id.tv_total_like);
            totalCommentText=v.findViewById(R.id.tv_total_comment);
            postImage=v.findViewById(R.id.ivPost);
            nameText=v.findViewById(R.id.tvName);
            profileImage=v.findViewById(R.id.ivPic);
            titleText=v.findViewById(R.id.tvTitle);
            viewDetectorImage = v.findViewById(R.id.viewDetector);
            videoView = v.findViewById(R.id.videoView);
            loaderProgressBar =v.findViewById(R.id.lyt_image_loader_progress_bar);
            videoPlayButton=v.findViewById(R.id.video_play_img_btn);
            muteButton = v.findViewById(R.id.ivMute);
            tagText= v.findViewById(R.id.tvTag);
            TextView followText = v.findViewById(R.id.tvFollow);
            followLayout = v.findViewById(R.id.ll_follow);
            unfollowLayout = v.findViewById(R.id.ll_unfollow);
            postText=v.findViewById(R.id.tvpost);
            whatsappLayout =v.findViewById(R.id.ll_whatsapp);
            commentLayout=v.findViewById(R.id.llComment);
            repostLayout=v.findViewById(R.id.llRepost);
            downloadLayout=v.findViewById(R.id.llDownload);
            whatsappIcon=v.findViewById(R.id.ivWhatsApp);
            commentIcon =v.findViewById(R.id.ivComment);
            downloadIcon=v.findViewById(R.id.ivDownload);
            centerLikeImage=v.findViewById(R.id.img_like_center);
            descriptionText=v.findViewById(R.id.tvDes);
            totalShareText=v.findViewById(R.id.tv_total_share);
            likeLayout = v.findViewById(R.id.layout_like);
            optionsButton=v.findViewById(R.id.iv_options);
            timeText=v.findViewById(R.id.tv_Time);
            viewText=v.findViewById(R.id.tv_view);
            sparkLikeButton=v.findViewById(R.id.facebook_button);

        }

    }



    /**
     * Holds the item_loading layout; onBindViewHolder binds nothing into it.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Implemented by the screen that owns the list. It is called at most once per page, when the
     * last row is bound.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Set to true when onLoadMore fires and reset only by notifyDataChanged. A caller that appends
     * rows through another notify method stops later page requests.
     */
    boolean loadingMore = false;
    public void notifyDataChanged() {
        notifyDataSetChanged();
        loadingMore = false;
    }

    /**
     * The caller sets this to false once the server has no more pages; after that, binding the
     * last row no longer triggers onLoadMore.
     */
    boolean moreDataAvailable = true;
    OnLoadMoreListener loadMoreListener;

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        this.moreDataAvailable = moreDataAvailable;
    }


    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }



    /**
     * Scratch value written by the EncryptID callback, the copy-link action and DownloadTask. The
     * lasting value is the one stored on each AllUserContent through setEncryptedId.
     */
    String encryptedId=null;
    /**
     * Sends one request for each bound row, including rebinds after notifyItemChanged. When the
     * status is "1", the server's id is URL-decoded and stored on the item, where copy-link and
     * share read it later; both fall back to the plain post id while it is still null.
     */
    public String EncryptID(String postId,Context ctx,AllUserContent value) {
        Log.e("In Call","Method");

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        encryptedId=null;

        apiInterface.callEncryptId(postId).enqueue(
                new Callback<ResponseLogin>()
                {
                    @Override
                    public void onResponse(Call<ResponseLogin> call, Response<ResponseLogin> response) {
                        // Retrofit gives a null body for non-2xx replies; such replies are dropped
                        // without a message, and the item keeps no encrypted id.
                        if (response.body() == null) return;
                        Log.e("Response add comment : ",response.body().toString());
                        ResponseLogin responseEncript = response.body();

                        String status = responseEncript.getStatus();
                        Log.e("status ", status);
                        if (status.equals("1"))
                        {
                            Log.e("id  ","" + responseEncript.getId());
                            encryptedId=responseEncript.getId();
                            try {
                                // The id arrives percent-encoded; for example "a%2Fb" becomes
                                // "a/b". On an UnsupportedEncodingException the undecoded string
                                // is kept.
                                encryptedId = URLDecoder.decode(encryptedId, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            value.setEncryptedId(encryptedId);

                            Log.e("encryptedID  ","" + encryptedId);

                        }

                       else {
                            // Any status other than "1" shows the server message. Since this runs
                            // on every bind, scrolling can show it repeatedly.
                            Toast.makeText(ctx, "" + responseEncript.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseLogin> call, Throwable t) {

                        Log.e("ApiCall Failure: ",t.getMessage());
                    }
                });

        // The request is asynchronous, so this usually returns the value from before the response.
        Log.e("return encryptedID  ","" + encryptedId);
        return encryptedId;
    }


    /**
     * Used only to compare mute icons pixel by pixel through Bitmap.sameAs. The bitmap takes the
     * drawable's intrinsic size, but the drawable is drawn into bounds of the canvas width by 200
     * pixels, and both icons being compared go through the same steps. An OutOfMemoryError returns
     * null, which the mute handler treats as "not the mute icon".
     */
    Bitmap drawableToBitmap (Drawable drawable) {
        Bitmap bitmap = null;

        try {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), 200);
            Log.e("Set ","Width height ");
            drawable.draw(canvas);

        }
        catch (OutOfMemoryError e)
        {
            return null;
        }

        return bitmap;
    }



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Uses the type returned by getItemViewType: raw_post_new for posts and item_loading for
        // null entries.
        if (viewType == VIEW_TYPE_ITEM)
        {
            View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_post_new, parent,false);
            return new MyDataViewHolder(view);
        } else
        {
            View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent,false);
            return new LoadingViewHolder(view);
        }

    }




    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        // Loading rows skip all binding but still reach the page check at the end of this method.
        if(holder instanceof MyDataViewHolder)
        {
            final MyDataViewHolder myHolder = (MyDataViewHolder)holder;
            // A recycled holder may still have the previous video's runnable queued; without this
            // removal, two loops would load frames from different posts into the same ImageView.
            if (myHolder.frameRunnable != null)
                myHolder.frameHandler.removeCallbacks(myHolder.frameRunnable);
            // Every listener below captures value and i, so they act on the post and position at
            // bind time. Full rebinds such as notifyDataSetChanged after a delete refresh those
            // captures.
            final AllUserContent value=arrayList.get(i);

            encryptedId=EncryptID(arrayList.get(i).getId(),context,value);

            myHolder.imageUrl="http://media.example/"+value.getFilePath();

            // Reset because holders are reused; each file-type branch below then sets the
            // visibility of its own views.
            myHolder.loaderProgressBar.setVisibility(View.INVISIBLE);
            myHolder.postImage.setVisibility(View.VISIBLE);

            myHolder.totalShareText.setText(""+value.getTotal_shared());
            myHolder.titleText.setText(""+value.getFileDetails());
            myHolder.totalLikeText.setText(""+value.getTotalLike());
            myHolder.totalCommentText.setText("" +value.getTotalComments());
            myHolder.nameText.setText(value.getUsername());

            myHolder.tagText.setText("# "+value.getTagName());
            myHolder.tagText.setTextColor(textColor);

            // The date is parsed as "yyyy-MM-dd HH:mm:ss" in Locale.ENGLISH. If parsing fails, cal
            // keeps the time of binding, so TimeAgo is given the current moment.
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            try {
                cal.setTime(sdf.parse(value.getCreatedDate()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            TimeAgo timeAgo = new TimeAgo(context);
            myHolder.timeText.setText("• "+timeAgo.timeAgoLetter(cal.getTime()));
            myHolder.viewText.setText(value.getPostView()+"");
            // Follow controls apply only to other users' posts and only when showFollow is set. A
            // status of "1" shows followLayout, "0" shows unfollowLayout, and any other value
            // hides both.
            if(!preferenceHelper.getUserId().equals(value.getUserId()))
            {
                if (showFollow)
                {

                    if(value.getFollowStatus().equals("1")){
                        myHolder.followLayout.setVisibility(View.VISIBLE);
                        myHolder.unfollowLayout.setVisibility(View.GONE);

                    }
                    else if(value.getFollowStatus().equals("0")){
                        myHolder.followLayout.setVisibility(View.GONE);
                        myHolder.unfollowLayout.setVisibility(View.VISIBLE);

                    }
                    else{
                        myHolder.followLayout.setVisibility(View.GONE);
                    myHolder.unfollowLayout.setVisibility(View.GONE);
                    }
                }

                        }

            // Only the exact string "1" counts as liked; "0", an empty string or other values
            // leave the button unchecked.
            if(value.getLike_status().equals("1"))
            {
                myHolder.likeButton.setChecked(true);
            }
            else{
                myHolder.likeButton.setChecked(false);
            }

            // The ShineButton itself takes no clicks; the surrounding likeLayout flips it, so a
            // single handler drives both the animation and the request.
            myHolder.likeButton.setClickable(false);
            myHolder.likeButton.setOnClickListener(null);

            myHolder.likeLayout.setOnClickListener(
                    new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips first, then reads the new state to pick the request. For example,
                        // on a post with status "0" a tap checks the button, plays showAnim and
                        // sends "1". The count text changes only when the server answers and the
                        // row is rebound.
                        myHolder.likeButton.setChecked(!myHolder.likeButton.isChecked());

                        if(myHolder.likeButton.isChecked())
                        {
                            myHolder.likeButton.showAnim();
                        }
                        if(myHolder.likeButton.isChecked())
                        {
                            if(likeEnabled) {
                                callLikeUnlikeApi(value.getId(), "1", i,value, myHolder.likeButton);
                            }
                        }
                        else
                        {
                            if(likeEnabled) {
                                callLikeUnlikeApi(value.getId(), "0", i,value, myHolder.likeButton);
                            }
                        }

                    }
                }
            );



            // An empty bio shows the R.string.lovefunindia text instead.
            if(value.getBio().equals(""))
            {
                myHolder.bioText.setText(context.getResources().getString(R.string.lovefunindia));
            }
            else
            {
                myHolder.bioText.setText(value.getBio());
            }
            // Each status flag ("1" means allowed) chooses between the enabled and disabled icon;
            // the click handlers below check the same flags again before acting.
            if(value.getShare_status().equals("1"))
            {
                Glide.with(context).load(R.drawable.icon_wa).into(myHolder.whatsappIcon);
            }
            else
            {
                Glide.with(context).load(R.drawable.icon_wa_disable).into(myHolder.whatsappIcon);
            }
            if(value.getComment_status().equals("1"))
            {
                Glide.with(context).load(R.drawable.icon_comment).into(myHolder.commentIcon);
            }
            else
            {
                Glide.with(context).load(R.drawable.icon_comment_disable).into(myHolder.commentIcon);
            }

            if(value.getDownload_status().equals("1"))
            {
                Glide.with(context).load(R.drawable.icon_download).into(myHolder.downloadIcon);
            }
            else
            {
                Glide.with(context).load(R.drawable.ic_dwnld_disable).into(myHolder.downloadIcon);
            }

            // The full media address; it is used for the image load, for reading the video
            // duration and for every preview frame.
            final String postImage = "http://media.example/" + value.getFilePath();

            // Empty details hide the description. Non-empty details are set in the image and video
            // branches below.
            if(value.getFileDetails().equals(""))
            {
                myHolder.descriptionText.setVisibility(View.GONE);
            }

            myHolder.descriptionText.setClickable(true);
            myHolder.descriptionText.setMovementMethod(LinkMovementMethod.getInstance());

            //Check File Type
            if(value.getFileType().equals("image"))
            {
                myHolder.postVideoImage.setVisibility(View.GONE);
                myHolder.postImage.setVisibility(View.VISIBLE);
                myHolder.videoPlayButton.setVisibility(View.GONE);
                myHolder.videoView.setVisibility(View.GONE);
                myHolder.viewDetectorImage.setVisibility(View.GONE);
                myHolder.muteButton.setVisibility(View.GONE);
                myHolder.postText.setVisibility(View.GONE);

                // Html.fromHtml turns the post's markup into styled text; together with
                // LinkMovementMethod above, any links in it can be tapped.
                myHolder.descriptionText.setText(Html.fromHtml(value.getFileDetails()));

                // Both callbacks only hide the spinner, which is made visible further down for
                // non-text rows, and both return false so that Glide still places the image or
                // error drawable into postImage.
                Glide.with(context).load(postImage)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                myHolder.loaderProgressBar.setVisibility(View.GONE);


                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                                myHolder.loaderProgressBar.setVisibility(View.GONE);

                                return false;
                            }
                        }).into(myHolder.postImage);
                fileExtension="jpg";
            }
            else if(value.getFileType().equals("video"))
            {
                // A one-element array so that the background thread can write a value the preview
                // runnable reads on the main thread. It stays 0 until the metadata arrives, or for
                // good if reading it fails. findVideoTime returns milliseconds and the
                // multiplication gives microseconds, the unit of Glide's frame option; a 20-second
                // video gives 20,000 ms and so 20,000,000.
                final long[] duration = {0};
                // findVideoTime does blocking network I/O, so it runs off the main thread. Any
                // exception, including a missing duration, is only printed.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            duration[0] = findVideoTime(postImage) * 1000;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                myHolder.loaderProgressBar.setVisibility(View.GONE);
                myHolder.postVideoImage.setVisibility(View.VISIBLE);
                myHolder.postImage.setVisibility(View.GONE);
                Glide.with(context).load(R.drawable.icon_video)
                        .override(-1,200).into(myHolder.viewDetectorImage);
                myHolder.videoPlayButton.setVisibility(View.VISIBLE);

                myHolder.muteButton.setVisibility(View.GONE);
                myHolder.viewDetectorImage.setVisibility(View.VISIBLE);
                myHolder.postText.setVisibility(View.GONE);

                // The second setText replaces this one, so the description shows the
                // markup-converted text.
                myHolder.descriptionText.setText(value.getFileDetails());
                myHolder.descriptionText.setText(Html.fromHtml(value.getFileDetails()));

                // The runnable posts itself again every 2 seconds. It only stops when this holder
                // is bound again and the check at the top of onBindViewHolder removes it.
                Handler handler = myHolder.frameHandler;

                // Cycles the preview frame of the video every two seconds
                myHolder.frameRunnable = new Runnable() {
                    // i only tells the first tick from the later ones, and j is the frame time in
                    // microseconds, starting at 1 second.
                    int i = 0;
                    long j = 1000000;
                    @Override
                    public void run() {
                        try
                        {
                            // The first tick shows the spinner and later ticks hide it, so the
                            // spinner covers the first frame fetch only.
                            if(i==0)
                            {
                                myHolder.loaderProgressBar.setVisibility(View.VISIBLE);
                                i=i+1;
                            }
                            else
                            {
                                myHolder.loaderProgressBar.setVisibility(View.GONE);
                            }
                            // Glide decodes the video frame nearest j microseconds.
                            // DiskCacheStrategy.ALL lets repeated cycles reuse decoded frames.
                            RequestOptions options = new RequestOptions().frame(j);
                            Glide.with(context).asBitmap()
                                    .load(postImage)
                                    .apply(options)
                                    .dontAnimate()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(myHolder.postVideoImage);
                        }
                        catch (Throwable e)
                        {
                            e.printStackTrace();
                        }
                        // Steps 6 seconds at a time and wraps to 1 second once past the duration.
                        // For a 20-second video the frames are 1, 7, 13, 19 and 25 seconds, then 1
                        // again. While duration is still 0, every tick takes the reset branch and
                        // the frame stays at 1 second.
                        if(j>duration[0])
                            j =1000000;
                        else
                            j=j+6000000;
                        handler.postDelayed(this, 2000);
                    }
                };
                handler.postDelayed(myHolder.frameRunnable, 2000);

                fileExtension="mp4";

            } else if(value.getFileType().equals("text")){
                myHolder.postText.setVisibility(View.VISIBLE);
                myHolder.videoView.setVisibility(View.GONE);
                myHolder.postImage.setVisibility(View.GONE);
                myHolder.postText.setText(Html.fromHtml(value.getFileDetails()));
                myHolder.videoPlayButton.setVisibility(View.GONE);
                myHolder.muteButton.setVisibility(View.GONE);
                myHolder.viewDetectorImage.setVisibility(View.INVISIBLE);
                myHolder.descriptionText.setVisibility(View.GONE);
            }


            // Runs after the type branches, so every image or video row ends with the spinner
            // visible and the play button hidden, including the play button made visible in the
            // video branch. The Glide listener and the preview runnable hide the spinner later.
            if(!value.getFileType().equals("text")) {
                myHolder.loaderProgressBar.setVisibility(View.VISIBLE);
                myHolder.videoPlayButton.setVisibility(View.GONE);
            }
            // A missing or empty profile path falls back to the bundled ic_profile drawable.
            if(value.getProfileImg() != null && !value.getProfileImg().equals("")){
                Glide.with(context).load("http://media.example/"+ value.getProfileImg()).into(myHolder.profileImage);
            }
            else{
                myHolder.profileImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_profile));
            }


            // Opens CommentListActivity with the post id only when comments are allowed; the
            // slide-up transition needs the context to be an Activity.
            myHolder.commentLayout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (value.getComment_status().equals("1")) {


                                Intent intent = new Intent(context, CommentListActivity.class);
                                intent.putExtra("CONTENT_ID", value.getId());
                                ((Activity) context).startActivity(intent);
                                ((Activity) context).overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                            } else {
                                Toast.makeText(context, "Can't Comment", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
            );




            // Decides the next icon by comparing the current icon's pixels with ic_mute: a match
            // switches to ic_unmute, anything else switches to ic_mute. Nothing changes unless the
            // video is playing.
            myHolder.muteButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            Bitmap bitmap = drawableToBitmap(myHolder.muteButton.getDrawable());



                            Drawable d = context.getResources().getDrawable( R.drawable.ic_mute );
                            Bitmap toCompare = drawableToBitmap(d);

                            if( bitmap!=null && bitmap.sameAs( toCompare )){
                                if(myHolder.videoView.isPlaying()){
                                    myHolder.videoView.mute();
                                    myHolder.muteButton.setImageResource(R.drawable.ic_unmute);
                                }
                            }

                            else {

                                if(myHolder.videoView.isPlaying()){
                                    myHolder.videoView.mute();
                                    myHolder.muteButton.setImageResource(R.drawable.ic_mute);
                                }

                            }

                        }
                    }
            );

            // Shows the confirm dialog; its yes button calls callFollowingListApi, which toggles
            // the follow on the server and sets this row's status from the reply.
            myHolder.unfollowLayout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            showDialog(i,context.getResources().getString(R.string.unFollow),value.getUserId(),context.getResources().getString(R.string.unfollow_des));
                        }
                    }
            );

            // Opens the tag's own feed, passing the tag's id and name.
            myHolder.tagText.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(context, TagMainActivity.class);
                            intent.putExtra("TAG_ID", value.getTagId());
                            intent.putExtra("TAG_NAME", value.getTagName());
                            context.startActivity(intent);
                        }
                    }
            );



            // Shares the post to the com.whatsapp package. Text posts are sent as plain text;
            // images and videos are first downloaded and watermarked by DownloadTask.
            myHolder.whatsappLayout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            waImageView=myHolder.postImage;

                            // Read later by DownloadTask to find this row's encrypted id; a second
                            // share tap before the first finishes moves it to the new row.
                            clickedPosition = i;
                            Log.e("Post adapter ", "OnClick Wa");

                            if (value.getShare_status().equals("1"))
                            {
                                // Sent before the permission check, so the server's share count is
                                // requested even when the permissions are missing and no file is
                                // downloaded.
                                callShareWAPostApi(value.getId(),myHolder.totalShareText);
                                if (checkPermissionsArray(Permissions.PERMISSIONS))
                                {
                                    if (value.getFileType().equals("text"))
                                    {
                                        // The arguments are the post text and the post id, in that
                                        // order, as ShareTextAsyntask reads them.
                                        new ShareTextAsyntask().execute(value.getFileDetails(),value.getId());
                                    }
                                    else if(value.getFileType().equals("video"))
                                    {
                                        fileExtension="mp4";
                                        // The arguments are the file address, the post id and the
                                        // details, in that order; fileExtension is set just before
                                        // so that the task copies "mp4".
                                        new DownloadTask(context).execute("http://media.example/"+ value.getFilePath(),value.getId(),value.getFileDetails());
                                    }
                                    else
                                    {
                                        fileExtension="jpg";
                                        new DownloadTask(context).execute("http://media.example/"+ value.getFilePath(),value.getId(),value.getFileDetails());
                                    }
                                }
                                else
                                {
                                    // Only asks for the permissions; nothing is shared after they
                                    // are granted until the user taps again.
                                    verifyPermissions(Permissions.PERMISSIONS);
                                }
                            }
                            else{
                                Toast.makeText(context, "can't share", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
            );


            // Saves the post to the FunIndia folder. Text posts cannot be downloaded, and both
            // media types go through DownloadPost with fileExtension set just before the task is
            // built.
            myHolder.downloadLayout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                              if(value.getDownload_status().equals("1"))
                              {
                                  if (checkPermissionsArray(Permissions.PERMISSIONS)) {


                                      if (value.getFileType().equals("text")) {
                                          Toast.makeText(context, ""+context.getResources().getString(R.string.text_cant_downloaded), Toast.LENGTH_SHORT).show();
                                      } else if (value.getFileType().equals("video")) {

                                          String postImage = "http://media.example/" + value.getFilePath();
                                          fileExtension="mp4";
                                          new DownloadPost(context).execute(postImage,value.getId(),value.getFileDetails());
                                      } else {

                                          String postImage = "http://media.example/" + value.getFilePath();
                                         fileExtension="jpg";
                                       new DownloadPost(context).execute(postImage,value.getId(),value.getFileDetails());
                                      }
                                  } else
                                      verifyPermissions(Permissions.PERMISSIONS);
                              }
                              else
                              {
                                  Toast.makeText(context, ""+context.getResources().getString(R.string.not_download), Toast.LENGTH_SHORT).show();
                              }

                        }
                    }
            );


            // Opens NextActivity in repost mode with the tag and the source post id.
            myHolder.repostLayout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent newIntent = new Intent(context, NextActivity.class);
                            newIntent.putExtra("TAG_ID", value.getTagId());
                            newIntent.putExtra("TAG_NAME",value.getTagName());
                            newIntent.putExtra("POSTID=",value.getId());
                            newIntent.putExtra("IS_REPOST", true);

                            context.startActivity(newIntent);

                        }
                    }
            );


            // DoubleClick separates single and double taps. A single tap opens the detail screen,
            // passing the post's fields as extras; "NAME" is put twice, so the later getName value
            // is the one delivered. A double tap plays the spark animation and sends a like only
            // when the post is not yet liked, so it never unlikes.
            myHolder.videoPlayButton.setOnClickListener(new DoubleClick(new DoubleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    Log.e("context", "SingleClick()");


                    Intent intent = new Intent(context, PostDetailActivityNew.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("POSTiMAGEpATH", value.getFilePath());
                    intent.putExtra("NAME", value.getUsername());
                    intent.putExtra("IMG_DETAIL", value.getFileDetails());
                    intent.putExtra("CREATE_TIME", value.getCreatedDate());
                    intent.putExtra("TOTAL_LIKE", value.getTotalLike());
                    intent.putExtra("TOTAL_COMMENTS", value.getTotalComments());
                    intent.putExtra("PROFILEiMAGE", value.getProfileImg());
                    intent.putExtra("LIKE_STATUS", value.getLike_status());
                    intent.putExtra("POSTID=", value.getId());
                    intent.putExtra("FILETYPE=", value.getFileType());
                    intent.putExtra("NAME", value.getName());
                    intent.putExtra("TAG_NAME", value.getTagName());
                    intent.putExtra("USERNAME", value.getUsername());
                    intent.putExtra("FOLLOW_STATUS", value.getFollowStatus());
                    intent.putExtra("SHARE_STATUS", value.getShare_status());
                    intent.putExtra("COMMENT_STATUS", value.getComment_status());
                    intent.putExtra("USERID", value.getUserId());
                    intent.putExtra("TAG_ID", value.getTagId());
                    intent.putExtra("BIO", value.getBio());
                    intent.putExtra("TOTAl_SHARE", value.getTotal_shared());
                    intent.putExtra("isShowFollow",showFollow);
                    intent.putExtra("DELETE_STATUS",value.getDeleteStatus());
                    intent.putExtra("DOWNLOAD_STATUS",value.getDownload_status());
                    intent.putExtra("POSTVIEW=",value.getPostView());

                    context.startActivity(intent);
                }

                @Override
                public void onDoubleClick(View v) {
                    Log.e("context", "DoubleClick()");

                    myHolder.sparkLikeButton.playAnimation();
                    myHolder.centerLikeImage.setVisibility(View.GONE);

                    if(value.getLike_status().equals("0"))
                        callLikeUnlikeApi(value.getId(),"1",i,value,myHolder.likeButton);

                }
            }));


            // Same single and double tap behaviour as the play button, for image posts.
            myHolder.postImage.setOnClickListener( new DoubleClick (new DoubleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    Log.e("context", "SingleClick()");


                    Intent intent = new Intent(context, PostDetailActivityNew.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("POSTiMAGEpATH", value.getFilePath());
                    intent.putExtra("NAME", value.getUsername());
                    intent.putExtra("IMG_DETAIL", value.getFileDetails());
                    intent.putExtra("CREATE_TIME", value.getCreatedDate());
                    intent.putExtra("TOTAL_LIKE", value.getTotalLike());
                    intent.putExtra("TOTAL_COMMENTS", value.getTotalComments());
                    intent.putExtra("PROFILEiMAGE", value.getProfileImg());
                    intent.putExtra("LIKE_STATUS", value.getLike_status());
                    intent.putExtra("POSTID=", value.getId());
                    intent.putExtra("FILETYPE=", value.getFileType());
                    intent.putExtra("NAME", value.getName());
                    intent.putExtra("TAG_NAME", value.getTagName());
                    intent.putExtra("USERNAME", value.getUsername());
                    intent.putExtra("FOLLOW_STATUS", value.getFollowStatus());
                    intent.putExtra("SHARE_STATUS", value.getShare_status());
                    intent.putExtra("COMMENT_STATUS", value.getComment_status());
                    intent.putExtra("USERID", value.getUserId());
                    intent.putExtra("TAG_ID", value.getTagId());
                    intent.putExtra("BIO", value.getBio());
                    intent.putExtra("TOTAl_SHARE", value.getTotal_shared());
                    intent.putExtra("isShowFollow",showFollow);
                    intent.putExtra("DELETE_STATUS",value.getDeleteStatus());
                    intent.putExtra("DOWNLOAD_STATUS",value.getDownload_status());
                    intent.putExtra("POSTVIEW=",value.getPostView());

                    context.startActivity(intent);
                }

                @Override
                public void onDoubleClick(View v) {
                    Log.e("context", "DoubleClick()");

                    myHolder.sparkLikeButton.playAnimation();
                    myHolder.centerLikeImage.setVisibility(View.GONE);

                    if(value.getLike_status().equals("0"))
                        callLikeUnlikeApi(value.getId(),"1",i,value,myHolder.likeButton);

                }
            }));


            // Same single and double tap behaviour again, for the video preview image.
            myHolder.postVideoImage.setOnClickListener( new DoubleClick (new DoubleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    Log.e("context", "SingleClick()");


                    Intent intent = new Intent(context, PostDetailActivityNew.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("POSTiMAGEpATH", value.getFilePath());
                    intent.putExtra("NAME", value.getUsername());
                    intent.putExtra("IMG_DETAIL", value.getFileDetails());
                    intent.putExtra("CREATE_TIME", value.getCreatedDate());
                    intent.putExtra("TOTAL_LIKE", value.getTotalLike());
                    intent.putExtra("TOTAL_COMMENTS", value.getTotalComments());
                    intent.putExtra("PROFILEiMAGE", value.getProfileImg());
                    intent.putExtra("LIKE_STATUS", value.getLike_status());
                    intent.putExtra("POSTID=", value.getId());
                    intent.putExtra("FILETYPE=", value.getFileType());
                    intent.putExtra("NAME", value.getName());
                    intent.putExtra("TAG_NAME", value.getTagName());
                    intent.putExtra("USERNAME", value.getUsername());
                    intent.putExtra("FOLLOW_STATUS", value.getFollowStatus());
                    intent.putExtra("SHARE_STATUS", value.getShare_status());
                    intent.putExtra("COMMENT_STATUS", value.getComment_status());
                    intent.putExtra("USERID", value.getUserId());
                    intent.putExtra("TAG_ID", value.getTagId());
                    intent.putExtra("BIO", value.getBio());
                    intent.putExtra("TOTAl_SHARE", value.getTotal_shared());
                    intent.putExtra("isShowFollow",showFollow);
                    intent.putExtra("DELETE_STATUS",value.getDeleteStatus());
                    intent.putExtra("DOWNLOAD_STATUS",value.getDownload_status());
                    intent.putExtra("POSTVIEW=",value.getPostView());

                    context.startActivity(intent);
                }

                @Override
                public void onDoubleClick(View v) {
                    Log.e("context", "DoubleClick()");

                    myHolder.sparkLikeButton.playAnimation();
                    myHolder.centerLikeImage.setVisibility(View.GONE);


                    if (value.getLike_status().equals("0")) {
                        callLikeUnlikeApi(value.getId(), "1", i,value,myHolder.likeButton);
                    }

                }
            }));


            // Opens the options dialog; delete appears there only when the post's delete status is
            // "1".
            myHolder.optionsButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showOptionsDialog(value.getUserId(),value.getId(),value,i);

                        }
                    }
            );

        }

        // Fires when the last index is bound. For example, with 20 rows, binding position 19 calls
        // onLoadMore once; loadingMore then blocks repeats until notifyDataChanged.
        if (i >= getItemCount() - 1 && moreDataAvailable && !loadingMore) {
            if (loadMoreListener != null) {
                loadingMore = true;
                loadMoreListener.onLoadMore();
            }
        }
    }

    /**
     * Despite its name, this sends the follow/unfollow toggle for userId. A non-cancelable
     * progress dialog blocks input until a reply or failure, and every path dismisses it.
     */
    private void callFollowingListApi(String userId, int position) {

        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();

        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(context);

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Log.e("In Call","Method");
        apiInterface.callFollowUnfollowMethod(preferenceHelper.getUserId(),userId).enqueue(
                new Callback<ResponseFollowUnfollow>() {
                    @Override
                    public void onResponse(Call<ResponseFollowUnfollow> call, Response<ResponseFollowUnfollow> response) {
                        if (response.body() == null) {
                            if(progressDialog!=null && progressDialog.isShowing())
                                progressDialog.dismiss();
                            return;
                        }
                        Log.e("ResponseFollow : ", new Gson().toJson(response.body().toString()));


                        if(progressDialog!=null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        ResponseFollowUnfollow followResponse = response.body(); // have your all data
                        String status = followResponse.getStatus();
                        Log.d("status ",status);
                        if (status.equals("1"))
                        {

                            String msg=followResponse.getMsg();
                            // Only the message "followed" counts as following; any other message
                            // on a success status sets "0". The follow and unfollow layouts are
                            // then redrawn through notifyItemChanged.
                            if(msg.equals("followed"))
                                arrayList.get(position).setFollowStatus("1");
                            else
                                arrayList.get(position).setFollowStatus("0");


                            notifyItemChanged(position);

                        }
                        else
                        {
                            Toast.makeText(context, ""+followResponse.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseFollowUnfollow> call, Throwable t) {
                        Log.e("ApiCall Failure: ",t.getMessage());

                        if(progressDialog!=null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                }
        );
    }
    /**
     * Deletes the post on the server as the stored current user. On success, the row is removed
     * locally and the whole list is rebound, so the positions captured by the other rows'
     * listeners match the shortened list.
     */
    private void callDeletePostApi(String userId,String poId,int position){
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        apiInterface.callDeletePostMethod(PreferenceHelper.getInstance(context).getUserId(),poId).enqueue(
                new Callback<ResponseWASharePost>() {
                    @Override
                    public void onResponse(Call<ResponseWASharePost> call, Response<ResponseWASharePost> response) {
                        Log.e("Response post delete : ", new Gson().toJson(response.body()));
                        ResponseWASharePost deleteResponse = response.body(); // have your all data
                        if (deleteResponse == null) return;

                        String status = deleteResponse.getStatus();
                        if (status.equals("1"))
                        {
                            Toast.makeText(context, ""+deleteResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            arrayList.remove(position);
                            notifyDataSetChanged();

                        }
                        else
                            Log.e("Status ","" + deleteResponse.getMessage());
                    }

                    @Override
                    public void onFailure(Call<ResponseWASharePost> call, Throwable t) {

                        Log.e("Response like: ",t.getMessage());
                    }
                }
        );
    }

    /**
     * Records a share on the server; on success the row's share count text shows the server's new
     * total.
     */
    private void callShareWAPostApi(String poId, TextView textView){
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        apiInterface.callWASharePostMethod(PreferenceHelper.getInstance(context).getUserId(),poId).enqueue(
                new Callback<ResponseWASharePost>() {
                    @Override
                    public void onResponse(Call<ResponseWASharePost> call, Response<ResponseWASharePost> response) {
                        Log.e("Response post share : ", new Gson().toJson(response.body()));
                        ResponseWASharePost shareResponse = response.body(); // have your all data
                        if (shareResponse == null) return;

                        String status = shareResponse.getStatus();
                        if (status.equals("1"))
                        {
                            textView.setText(shareResponse.getTotal_share());

                        }
                        else
                            Log.e("Status ","" + shareResponse.getMessage());
                    }

                    @Override
                    public void onFailure(Call<ResponseWASharePost> call, Throwable t) {

                        Log.e("Response share failer: ",t.getMessage());
                    }
                }
        );
    }
    /**
     * Sends a report with the given reason as the stored current user; only a success status shows
     * the server message to the user.
     */
    private void callReportPostApi(String userId,String poId,String reason){
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        PreferenceHelper.getInstance(context);
        apiInterface.callReportPostMethod(PreferenceHelper.getInstance(context).getUserId(),poId,reason).enqueue(
                new Callback<ResponseWASharePost>() {
                    @Override
                    public void onResponse(Call<ResponseWASharePost> call, Response<ResponseWASharePost> response) {
                        Log.e("Response post delete : ", new Gson().toJson(response.body()));
                        ResponseWASharePost reportResponse = response.body(); // have your all data
                        if (reportResponse == null) return;

                        String status = reportResponse.getStatus();
                        if (status.equals("1"))
                        {
                            Toast.makeText(context, ""+reportResponse.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                        else
                            Log.e("Status ","" + reportResponse.getMessage());
                    }

                    @Override
                    public void onFailure(Call<ResponseWASharePost> call, Throwable t) {

                        Log.e("Response like: ",t.getMessage());
                    }
                }
        );
    }

    /**
     * Allows one like request at a time through likeEnabled. The count moves according to the old
     * status, not the requested one. For example, old status "0" with total "5" and request "1"
     * gives total "6" and status "1". The total must be a decimal integer string, because
     * Integer.parseInt reads it.
     */
    private void callLikeUnlikeApi(String postId,String likeStatus,int position,AllUserContent value,ShineButton holder) {

        likeEnabled=false;

        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(context);

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        apiInterface.callLikeUnlikeMethod(postId,preferenceHelper.getUserId(),likeStatus).enqueue(
                new Callback<ResponseUploadContent>() {
                    @Override
                    public void onResponse(Call<ResponseUploadContent> call, Response<ResponseUploadContent> response) {
                        if (response.body() == null) {
                            likeEnabled=true;
                            return;
                        }
                        Log.e("Response add like: ", new Gson().toJson(response.body().toString()));
                        ResponseUploadContent likeResponse = response.body(); // have your all data

                        String status = likeResponse.getStatus();
                        Log.e("status ",status);
                        if (status.equals("1"))
                        {
                            likeEnabled=true;

                            if(!value.getLike_status().equals("1"))
                            {
                                value.setTotalLike(""+(Integer.parseInt(value.getTotalLike()) + 1));
                            }
                            else
                            {
                                value.setTotalLike(""+(Integer.parseInt(value.getTotalLike()) - 1));
                            }
                            value.setLike_status(likeStatus);
                            // Writes the same object back at its index, then notifyItemChanged
                            // rebinds the row so the button and count show the new values.
                            arrayList.set(position,value);


                           notifyItemChanged(position);

                        }
                        else
                        {
                            likeEnabled=true;
                            Toast.makeText(context, ""+likeResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseUploadContent> call, Throwable t) {
                        likeEnabled=true;
                        Log.e("Response like: ",t.getMessage());
                    }
                }
        );
    }


    /**
     * Blocking: it opens the remote file through MediaMetadataRetriever, so callers must stay off
     * the main thread. It returns the duration in milliseconds. A missing duration key makes
     * Long.parseLong throw, and that reaches the caller.
     */
    public static long findVideoTime(String url) {

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        long timeInMillisec;
        retriever.setDataSource(url, new HashMap<String, String>());
        String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        timeInMillisec = Long.parseLong(time);
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return timeInMillisec;
    }


    /**
     * Runs inside DownloadTask.doInBackground. It decodes the downloaded image, writes a
     * logo-merged JPEG at quality 100 to a new temp file in the public Downloads folder (deleting
     * the previous outputFileNew), and also inserts the merged bitmap into MediaStore images. A
     * file that does not decode is only logged.
     */
    private void doReplace(String stringUrl)
    {
        try
        {
            Bitmap image = BitmapFactory.decodeFile(stringUrl, new BitmapFactory.Options());

            if(image!=null)
            {
                    try
                    {
                        if(outputFileNew != null && outputFileNew.exists())
                        {
                            outputFileNew.delete();
                        }

                        // A new temp name each time, so the share intent later points to this
                        // exact file through outputFileNew.
                        outputFileNew = File.createTempFile(
                                "prefix",  /* prefix */
                                ".jpg",         /* suffix */
                                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)   /* directory */
                        );


                        FileOutputStream out = new FileOutputStream(outputFileNew);

                   Bitmap b = Constant.mergeBitmap( BitmapFactory.decodeResource(context.getResources(), R.drawable.app_logo_share), image,BitmapFactory.decodeResource(context.getResources(), R.drawable.app_logo_share),context);

                        b.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                        out.close();

                        MediaStore.Images.Media.insertImage(context.getContentResolver(), b, "Screen", "screen");

                    }
                    catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Log.e(" _BITMAP ",""+e.getMessage());
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        Log.e("_BITMAP ",""+e.getMessage());
                    }

            }
            else
            {
                Log.e("POSTAAPTER : ","Bitmap NULL");
            }

        }

        catch (Exception e)
        {
            e.printStackTrace();
            Log.e("BITMAP ",""+e.getMessage());
        }

    }


    /**
     * Like doReplace, but the merged JPEG is kept under the last segment of the file address in
     * the FunIndia folder at the external storage root. For example, a path ending in "/abc.jpg"
     * becomes ".../FunIndia/abc.jpg", replacing any earlier file of that name. The scan broadcast
     * makes it visible in gallery apps.
     */
    private void doReplacePost(String stringUrl,String imgUrl)
    {
        try
        {
            Bitmap image = BitmapFactory.decodeFile(stringUrl, new BitmapFactory.Options());

            if(image!=null)
            {
                try
                {
                    // Takes everything after the last "/"; with no "/" at all, lastIndexOf gives
                    // -1 and the whole string is used.
                    String fileName=imgUrl.substring(imgUrl.lastIndexOf("/")+1);
                    Log.e("File name imgUrl",imgUrl);
                    Log.e("File name ",fileName);
                    String dir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/FunIndia/";
                    File dir1 = new File(dir);
                    if (!dir1.exists()) {
                        dir1.mkdirs();
                    }
                    outputPostFile = new File(dir + fileName);
                    if (outputPostFile.exists()) {
                        outputPostFile.delete();
                    }
                    outputPostFile.createNewFile();


                    FileOutputStream out = new FileOutputStream(outputPostFile);

                    Bitmap b = Constant.mergeBitmap( BitmapFactory.decodeResource(context.getResources(), R.drawable.app_logo_share), image,BitmapFactory.decodeResource(context.getResources(), R.drawable.app_logo_share),context);

                    b.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();

                    MediaStore.Images.Media.insertImage(context.getContentResolver(), b, "Screen", "screen");
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outputPostFile)));

                }
                catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Log.e(" _BITMAP ",""+e.getMessage());
                }
                catch (Exception e) {
                    e.printStackTrace();
                    Log.e("_BITMAP ",""+e.getMessage());
                }

            }
            else
            {
                Log.e("POSTAAPTER : ","Bitmap NULL");
            }

        }

        catch (Exception e)
        {
            e.printStackTrace();
            Log.e("BITMAP ",""+e.getMessage());
        }

    }

    // Copies the downloaded GIF unchanged into the app folder and registers it with the media scanner.
    private void downloadGIF(String filePath,String imgUrl)
    {
        // The bytes are copied without changes, so an animated GIF keeps all its frames, which a
        // Bitmap merge would lose.
        try
        {
            String fileName=imgUrl.substring(imgUrl.lastIndexOf("/")+1);
            Log.e("File name imgUrl",imgUrl);
            Log.e("File name ",fileName);
            String dir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/FunIndia/";
            File dir1 = new File(dir);
            if (!dir1.exists()) {
                dir1.mkdirs();
            }
            outputPostFile = new File(dir + fileName);
            if (outputPostFile.exists()) {
                outputPostFile.delete();
            }
            outputPostFile.createNewFile();

            // Reads from the static outputFile set by DownloadPost rather than from filePath; the
            // two point to the same file when called from there.
            InputStream in = context.getContentResolver().openInputStream(Uri.fromFile(outputFile));
            FileOutputStream out = new FileOutputStream(outputPostFile);
            byte[] buffer = new byte[1024];
            int read;
            // Copies in 1 KiB chunks until read returns 0 or -1.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            out.close();
            in.close();

            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outputPostFile)));
        }
        catch (IOException e)
        {
            System.out.println("error in creating a file");
            e.printStackTrace();
        }
    }

    /**
     * Downloads a post to the FunIndia folder. doInBackground fetches it and handles GIFs and
     * JPEGs; onPostExecute adds the logo to MP4s through Mp4Composer. A non-null result string
     * means failure, and null means success.
     */
    private class DownloadPost extends AsyncTask<String,Integer,String> {
        private Context context;
        ProgressDialog progressDialog;
        String fileUrl;
        /**
         * A copy taken when the task is built, so changes to the adapter's field during the
         * download do not switch the processing branch.
         */
        String fileExtension = ProfileAdapter.this.fileExtension;

        public DownloadPost(Context context) {
            this.context = context;
        }


        @Override
        protected String doInBackground(String... arg0) {
            HttpURLConnection connection = null;
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                // Only spaces are encoded, as %20; other characters that are not allowed must
                // already be encoded in the stored path.
                fileUrl = arg0[0].replace(" ", "%20");
                URL url = new URL(fileUrl);
                String id=arg0[1];
                String fileDes=arg0[2];

                Log.e("URL : ", ""+url);

                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // Any status other than 200 is returned as a message, which onPostExecute logs
                // after closing the dialog.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                } else {

                    int fileLength = connection.getContentLength();


                    inputStream = connection.getInputStream();

                    // Holds the whole last path segment, not just the extension, and it becomes
                    // the temp file's suffix. For example, "clip.gif" gives a name like
                    // "prefix<digits>clip.gif", which is why the extension check below finds
                    // "gif".
                    String extension = arg0[0].substring(arg0[0].lastIndexOf("/") + 1);
                    Log.e("File name : ", ""+extension);

                    if (outputFile != null && outputFile.exists())
                    {
                        outputFile.delete();
                    }

                    outputFile = File.createTempFile(
                            "prefix",  /* prefix */
                            extension,         /* suffix */
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)   /* directory */
                    );

                    Log.e("OutPut File : ", ""+outputFile.getAbsolutePath());

                    outputStream = new FileOutputStream(outputFile);

                    byte data[] = new byte[4096];
                    long total = 0;
                    int count1;
                    while ((count1 = inputStream.read(data)) != -1)
                    {
                        // A cancelled task stops mid-copy and returns null, the same as success;
                        // the finally block still closes the streams.
                        if (isCancelled()) {
                            inputStream.close();

                            return null;
                        }
                        total += count1;
                        // publishing the progress....
                        if (fileLength > 0) // only if total length is known
                            publishProgress((int) (total * 100 / fileLength));
                        outputStream.write(data, 0, count1);
                    }
                }
            } catch (Exception e) {
                // Any exception, including from opening the connection, becomes the result string
                // and ends the task on the error path.
                return e.toString();
            } finally {
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }

                } catch (IOException ignored) {
                }

                if (connection != null) {


                    connection.disconnect();
                }
            }

            // GIFs are copied as they are, other images get the watermark.
            String extension = outputFile.getAbsolutePath().substring(outputFile.getAbsolutePath().lastIndexOf(".") + 1);
            Log.e("EXENSION ", "" + extension);
            if (extension.equalsIgnoreCase("gif")) {
                Log.e("This ", "Is GIF ");
                downloadGIF(outputFile.getAbsolutePath(), fileUrl);
            } else if (fileExtension.equals("jpg")) {
                doReplacePost(outputFile.getAbsolutePath(), fileUrl);
            }
            return null;
        }


    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

            // A failed download closes the dialog and logs the message; the user sees no toast.
            if (s != null) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                Log.e("Download ", s);
                return;
            }

            // Writes a watermarked copy named after the last segment of the file address into the
            // FunIndia folder. Mp4Composer works asynchronously, so the dialog stays up until
            // onCompleted or onFailed.
            if (fileExtension.equals("mp4")) {

                String fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
                String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/FunIndia/";
                File dir1 = new File(dir);
                if (!dir1.exists()) {
                    dir1.mkdirs();
                }
                outputPostFile = new File(dir + fileName);
                if (outputPostFile.exists()) {
                    outputPostFile.delete();
                }
                try {
                    outputPostFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                new Mp4Composer(outputFile.getPath(), outputPostFile.getPath())
                        .filter(new GlWatermarkFilterNew(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_logo_share), GlWatermarkFilterNew.Position.LEFT_TOP, context)).mute(false)
                        .listener(new Mp4Composer.Listener() {
                            @Override
                            public void onProgress(double progress) {
                                Log.e("Mp4Composser", "onProgress = " + progress);
                            }

                            @Override
                            public void onCompleted() {
                                // On completion the raw temp file is deleted and the media scanner
                                // is pointed at the watermarked copy.
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                                Log.e("Mp4Composser", "onCompleted()\n\n " + outputFile.getAbsolutePath());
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
                                // The partial output is deleted only when the dialog was still
                                // showing at the time of failure.
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();

                                    if (outputPostFile != null && outputPostFile.exists()) {
                                        outputPostFile.delete();
                                    }


                                }
                            }
                        }).start();


            } else {



                    // For images and GIFs the saved copy was already written in doInBackground, so
                    // this only reports success, closes the dialog and deletes the raw temp
                    // download.
                    Toast.makeText(context, "" + context.getResources().getString(R.string.download_complte), Toast.LENGTH_SHORT).show();

                if(progressDialog!=null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (outputFile != null && outputFile.exists())
                {
                    outputFile.delete();
                }

            }
    }

    /**
     * A non-cancelable dialog blocks input for the whole download and, for videos, until the
     * watermarking ends.
     */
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
     * A confirm dialog whose yes button repeats the title text. params are applied after show() so
     * that the window keeps wrap-content size. Yes calls callFollowingListApi for userId at
     * position; no only closes the dialog.
     */
    public void showDialog(int position,String title,String userId,String description)
    {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.custom_dialog_follow);

        ((TextView) dialog.findViewById(R.id.txt_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.txt_des)).setText(description);
        final Button yesButton = dialog.findViewById(R.id.btn_yes);
        yesButton.setText(title);
        final Button noButton = dialog.findViewById(R.id.btn_no);

        yesButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                        callFollowingListApi(userId,position);

                    }
                }
        );

        noButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();

                    }
                }
        );

        dialog.show();

        dialog.getWindow().setAttributes(params);

    }

    public void showOptionsDialog(String userId,String postId,AllUserContent content,int position)
    {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_dialog_options);

        // addComment is bound to tv_delete and triggers the delete request, while deleteBTN is
        // bound to tv_report and opens the report dialog.
        final TextView addComment = dialog.findViewById(R.id.tv_delete);
        final TextView copyLink = dialog.findViewById(R.id.tv_copylink);
        final TextView deleteBTN = dialog.findViewById(R.id.tv_report);

        // Shown only when the server marked the post deletable with "1"; a null status hides it.
        if(content.getDeleteStatus()!=null && content.getDeleteStatus().equals("1")){
            addComment.setVisibility(View.VISIBLE);
        }
        else{
            addComment.setVisibility(View.GONE);
        }


        addComment.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                        // The dialog is dismissed first; the row disappears only when the server
                        // answers with status "1".
                        callDeletePostApi(userId,postId,position);


                    }
                }
        );

        copyLink.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                        // Uses the id stored by EncryptID if it has arrived, otherwise the raw
                        // post id, in the copied share link.
                        encryptedId = content.getEncryptedId();
                        if(encryptedId == null){
                            encryptedId = postId;
                        }
                        String url = "https://www.share.example/p/posts?data=" + encryptedId;
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("post link", url);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(context, ""+context.getResources().getString(R.string.link_copy), Toast.LENGTH_SHORT).show();

                    }
                }
        );


        deleteBTN.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                        showReportDialog(userId,postId);


                    }
                }
        );

        dialog.show();

    }
    /**
     * A report dialog with a fixed spam reason and a free-text reason. cardView is hidden until
     * the EditText holds at least one character, and hidden again when it is cleared.
     */
    public void showReportDialog(String userId,String postId)
    {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_dialog_report);

        final TextView spamTV = dialog.findViewById(R.id.tv_spam);
        final TextView submitTV = dialog.findViewById(R.id.tv_submit);
        final EditText commentET = dialog.findViewById(R.id.edt_comment);
        final CardView cardView = dialog.findViewById(R.id.cv_main);
        cardView.setVisibility(View.GONE);


        commentET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if(s.length() == 0)
                   cardView.setVisibility(View.GONE);
                else
                    cardView.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        spamTV.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                      // Single quotes are escaped with a backslash before sending; for example
                      // "don't" becomes "don\'t".
                      String reason=  spamTV.getText().toString().replace("'","\\'");
                        callReportPostApi(userId,postId,reason);


                    }
                }
        );

        submitTV.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Whitespace-only text counts as empty: a toast appears and the dialog
                        // stays open.
                        if(commentET.getText().toString().trim().length()==0)
                        {
                            Toast.makeText(context, ""+context.getResources().getString(R.string.error_report), Toast.LENGTH_SHORT).show();
                        }
                        else
                         {
                        dialog.dismiss();
                       String reason= commentET.getText().toString().replace("'","\\'");
                        callReportPostApi(userId,postId,reason);
                         }

                    }
                }
        );

        dialog.show();

    }




    /**
     * The arguments are the text to share and the post id. doInBackground calls shareOnWhatsapp,
     * so the share activity is started from the background thread; the dialog only covers that
     * call.
     */
    public class ShareTextAsyntask extends AsyncTask<String,Void,Void>
    {

        ProgressDialog progressDialog;
        String postId="0";

        @Override
        protected Void doInBackground(String... voids) {
            postId=voids[1];
            shareOnWhatsapp(voids[0],postId);


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if(progressDialog.isShowing())
            {
                progressDialog.dismiss();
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
     * Does nothing when the com.whatsapp package is absent. Otherwise it sends the post text, a
     * blank line, the R.string.get_our_app text and the app's store link as plain text.
     */
    void shareOnWhatsapp(String postUrl,String pId) {


        if(whatsappInstalledOrNot("com.whatsapp")) {


            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.setPackage("com.whatsapp");
            sendIntent.putExtra(Intent.EXTRA_TEXT, postUrl + "\n\n" + context.getResources().getString(R.string.get_our_app) + "https://play.google.com/store/apps/details?id=com.ralsaro.funindia");


            try {
                context.startActivity(sendIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Log.e("ERROR ", e.toString());
                Toast.makeText(context, "it may be you dont have whats app \n", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Plays each animation twice, the second time in reverse, so it runs there and back.
     */
    private Animation prepareAnimation(Animation pAnim){
        pAnim.setRepeatCount(1);
        pAnim.setRepeatMode(Animation.REVERSE);
        return pAnim;
    }

    /**
     * Scales from 0 to full size around the view's centre while fading in, for 1,000 ms, then
     * reverses for another 1,000 ms. setFillAfter keeps the final state, which after the reverse
     * is zero scale and zero alpha, so the view ends up invisible.
     */
    public void animateHeart(ImageView view){
         ScaleAnimation scale = new ScaleAnimation(0.0f,1.0f,0.0f,1.0f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
         prepareAnimation(scale);
         AlphaAnimation alpha = new AlphaAnimation(0.f, 1.f);
         prepareAnimation(alpha);
         AnimationSet animSet = new AnimationSet(true);
         animSet.addAnimation(alpha);
         animSet.addAnimation(scale);
         animSet.setDuration(1000);
         animSet.setFillAfter(true);
         view.startAnimation(animSet);

        Log.e("Post adapter ","In animation");
    }


    /**
     * Check is the whatsapp is installed or not
     */
    private boolean whatsappInstalledOrNot(String uri) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, and
        // that is what turns the result into false.
        PackageManager pm = context.getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri,PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed ;
    }


    public boolean checkPermissions(String permission){
        Log.d("Post adapter", "checkPermissions: checking permission: " + permission);

            int permissionRequest = ContextCompat.checkSelfPermission(context, permission);

            // 0 is PackageManager.PERMISSION_GRANTED, so any other value counts as denied.
            if (permissionRequest != 0) {
                Log.d("Post adapter","checkPermissions: \n Permission was not granted for: " + permission);
                return false;
            }
            else
            {
                Log.d("Post adapter","checkPermissions: \n Permission was granted for: " + permission);
            }

        return true;
    }

    /**
     * Stops at the first missing permission, so the result is true only when every entry in the
     * array is granted; an empty array gives true.
     */
    public boolean checkPermissionsArray(String[] permissions){

        Log.d("Post adapter","checkPermissionsArray: checking permissions array.");
        for(int i = 0; i< permissions.length; i++){
            String check = permissions[i];
            if(!checkPermissions(check)){
                return false;
            }
        }
        return true;
    }


    /**
     * Asks the hosting activity to request the given permissions from the user.
     */
    public void verifyPermissions(String[] permissions){

        Log.d("Post adapter ", "verifyPermissions: verifying permissions.");

        // The system shows the dialog and sends the answer to the Activity's
        // onRequestPermissionsResult with code 1. The adapter does not act on it, so the user has
        // to repeat the action.
        ActivityCompat.requestPermissions((Activity)context,permissions,VERIFY_PERMISSIONS_REQUEST);


    }

    /**
     * Downloads a post's image or video and shares it to the com.whatsapp package with a link to
     * the post. Images are watermarked in doInBackground through doReplace; videos are watermarked
     * in onPostExecute through Mp4Composer. A non-null result string means failure.
     */
    private class DownloadTask  extends AsyncTask<String, Integer, String> {

        private Context context;
        ProgressDialog progressDialog;
       String postId="0";
       String fileDetails="";
        String fileExtension = ProfileAdapter.this.fileExtension;

        public DownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... arg0) {
            InputStream inputStream = null;
            OutputStream outputStream = null;
            HttpURLConnection connection = null;
            try {
                // Like DownloadPost, only spaces are encoded before the URL is built.
                String fileUrl = arg0[0].replace(" ", "%20");
                URL url = new URL(fileUrl);
                postId=arg0[1];
                fileDetails=arg0[2];

                Log.e("URL : ", ""+url);

                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {

                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }
                int fileLength = connection.getContentLength();


                inputStream = connection.getInputStream();

                context.getCacheDir();
                if (outputFile != null && outputFile.exists())
                {
                    outputFile.delete();
                }


                        // Here the suffix is "." plus the copied extension, so the raw file ends
                        // in ".jpg" or ".mp4" whatever the server path says.
                        outputFile = File.createTempFile(
                            "prefix",  /* prefix */
                            "." + fileExtension,         /* suffix */
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)   /* directory */
                    );


                outputStream = new FileOutputStream(outputFile);

                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = inputStream.read(data)) != -1) {
                    // A cancelled task returns null, so onPostExecute takes the success path with
                    // a partial file.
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
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }

                } catch (IOException ignored) {
                }

                if (connection != null) {
                    connection.disconnect();
                }
            }
            // Images get the watermark before being shared.
            if (fileExtension.equals("jpg")) {
                doReplace(outputFile.getAbsolutePath());
                Log.e("Path ", outputFile.getAbsolutePath());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

           if (result != null) {
               if (progressDialog.isShowing())
                   progressDialog.dismiss();
               Log.e("Download ", result);
               return;
           }

           // Videos get a new outputFileNew temp file in Downloads, replacing the previous one,
           // which Mp4Composer fills with the logo in the top left corner. Sharing starts only in
           // onCompleted, once the file is complete.
           if(fileExtension.equals("mp4"))
           {
               try {
                   if (outputFileNew != null && outputFileNew.exists())
                   {
                       outputFileNew.delete();
                   }
                   outputFileNew = File.createTempFile("pre", "." + fileExtension, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));

                   new Mp4Composer(outputFile.getPath(),  outputFileNew.getPath())
                           .filter(new GlWatermarkFilterNew(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_logo_share), GlWatermarkFilterNew.Position.LEFT_TOP,context)).mute(false)
                           .listener(new Mp4Composer.Listener() {
                               @Override
                               public void onProgress(double progress) {
                                   Log.e("Mp4Composser", "onProgress = " + progress);
                               }

                               @Override
                               public void onCompleted() {
                                   if (progressDialog.isShowing())
                                       progressDialog.dismiss();
                                   Log.e("Mp4Composser", "onCompleted()\n\n " + outputFileNew.getAbsolutePath());

                                   Log.e("OUTPUT FILE : ", outputFile.getAbsolutePath() + "\n ");
                                   // If the com.whatsapp package is missing, the dialog closes and
                                   // nothing is shared.
                                   if (whatsappInstalledOrNot("com.whatsapp")) {

                                       try {
                                           Log.e("OUTPUT FILE : ", outputFile.getAbsolutePath() + "\n ");
                                           Intent share = new Intent(Intent.ACTION_SEND);
                                           share.setType("image/*");
                                           // The read grant lets the receiving app open the
                                           // content URI that FileProvider builds from the
                                           // authority "com.ralsaro.funindia.provider". That
                                           // authority must match the provider declared in the
                                           // manifest, or getUriForFile throws and the catch shows
                                           // the toast.
                                           share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                           share.setPackage("com.whatsapp");

                                           Uri uri;
                                           if (fileExtension.equals("jpg")) {
                                                uri = FileProvider.getUriForFile(context, "com.ralsaro.funindia.provider", outputFile);

                                           } else {
                                               uri = FileProvider.getUriForFile(context, "com.ralsaro.funindia.provider", outputFileNew);
                                           }

                                           share.putExtra(Intent.EXTRA_STREAM, uri);

                                           // clickedPosition is read only now, after the download,
                                           // so it follows the latest share tap and falls back to
                                           // the raw post id when no encrypted id has arrived.
                                           encryptedId =arrayList.get(clickedPosition).getEncryptedId();
                                           if(encryptedId==null)
                                           {
                                               encryptedId = postId;
                                           }

                                           share.putExtra(Intent.EXTRA_TEXT, "https://www.share.example/p/posts?data=" + encryptedId + "\n\n" + context.getResources().getString(R.string.get_our_app) + "https://play.google.com/store/apps/details?id=com.ralsaro.funindia");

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
                                   if (progressDialog.isShowing())
                                       progressDialog.dismiss();
                               }
                           }).start();
           } catch (IOException e) {
                   e.printStackTrace();
                   Log.e("Mp4Composer ", "Exception " + e.getMessage());
                   if (progressDialog.isShowing())
                       progressDialog.dismiss();
               }


           }
           else {


                // Images skip Mp4Composer, so the dialog closes here and the share starts at once.
                if(progressDialog!=null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                Log.e("OUTPUT FILE : ", outputFile.getAbsolutePath() + "\n " + result);
                if (whatsappInstalledOrNot("com.whatsapp")) {

                    try {
                        Log.e("OUTPUT FILE : ", outputFile.getAbsolutePath() + "\n " + result);
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/*");
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        share.setPackage("com.whatsapp");

                            // Images are shared from the watermarked copy.
                            Uri uri;
                            if (fileExtension.equals("jpg")) {
                                uri = FileProvider.getUriForFile(context, "com.ralsaro.funindia.provider", outputFileNew);

                            } else {
                                uri = FileProvider.getUriForFile(context, "com.ralsaro.funindia.provider", outputFile);
                            }

                            share.putExtra(Intent.EXTRA_STREAM, uri);

                            encryptedId =arrayList.get(clickedPosition).getEncryptedId();
                            if(encryptedId==null)
                            {
                                encryptedId = postId;
                            }

                            // Concatenation turns the Spanned into plain text, so markup is
                            // removed; for example "<b>Hi</b>" becomes "Hi" ahead of the post
                            // link, the get_our_app text and the store link.
                            share.putExtra(Intent.EXTRA_TEXT,  Html.fromHtml(fileDetails) +  "\nhttps://www.share.example/p/posts?data=" + encryptedId + "\n\n" + context.getResources().getString(R.string.get_our_app) + "https://play.google.com/store/apps/details?id=com.ralsaro.funindia");

                            context.startActivity(share);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("ERROR ", e.toString());
                            Toast.makeText(context, "it may be you dont have whats app \n", Toast.LENGTH_LONG).show();
                        }
                    }

                }

        }

        /**
         * A non-cancelable dialog with no message; it stays up through the download and, for
         * videos, until composing ends.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
