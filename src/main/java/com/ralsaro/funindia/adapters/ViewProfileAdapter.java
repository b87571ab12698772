/*
 * Drives a RecyclerView of one user's posts, where each row is an image, a video or a text post,
 * and a null list entry shows as a loading row for paging. Binding a row fills in its counts,
 * icons and media, then wires clicks for like, follow, comment, share, download, repost, report
 * and delete. Those clicks run asynchronous Retrofit calls whose callbacks update the shared list
 * and refresh rows. Share and download run AsyncTasks that save media into static temp files, put
 * the share logo on it (bitmap merge for images, Mp4Composer for videos), and then either save a
 * copy or send it to the com.whatsapp package. Video rows show a preview frame from the remote
 * file every two seconds through a Handler owned by the holder. The paging flags, the
 * mediaExtension snapshot taken by each task, and the static output files are state shared by all
 * of these paths.
 */
package com.ralsaro.funindia.adapters;

import android.annotation.SuppressLint;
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
import android.graphics.Rect;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Request code passed to ActivityCompat.requestPermissions; the hosting activity gets it back
     * in its permission result callback.
     */
    private static final int VERIFY_PERMISSIONS_REQUEST = 1;
    /**
     * Static, so it is shared by every adapter instance; the share click stores the clicked row's
     * post image here.
     */
    public static ImageView waImageView;
    /**
     * Static, so it holds the player most recently prepared by any row's video view; onPrepared
     * also copies it into CustomTextureVideoView.mediaPlayer.
     */
    public static MediaPlayer mediaPlayer;

    /**
     * Static files shared by all download tasks: outputFile is the raw download, outputFileNew the
     * copy with the logo added for sharing, and outputPostFile the copy saved in the app folder.
     * Each new download deletes the previous outputFile before replacing it, so tasks running at
     * the same time read and write the same fields.
     */
    public static File outputFile, outputFileNew, outputPostFile;
    Context context;
    /**
     * likeEnabled stays false while a like request is in flight, so further taps on the like
     * layout send no second request; showFollowButton is passed to the detail screen as the
     * isShowFollow extra.
     */
    boolean likeEnabled = true, showFollowButton;
    /**
     * Holder whose video may play: onPrepared starts playback only when it equals that holder, and
     * the adapter's onScrolled forwards only to it; stopVideo and onCompletion set it back to
     * null.
     */
    MyDataViewHolder currentMediaHolder;
    int[] androidColors;
    /**
     * One colour is picked from the androidcolors array per adapter instance and applied to every
     * row's tag text.
     */
    int textColor;
    /**
     * Replaced in the constructor with the caller's own list reference, so additions by the caller
     * and removals by the delete callback act on the same list.
     */
    private List<AllUserContent> arrayList = new ArrayList<AllUserContent>();
    /**
     * loadingMore blocks repeated onLoadMore calls until notifyDataChanged clears it;
     * moreDataAvailable is cleared by the caller through setMoreDataAvailable when paging is done.
     */
    boolean loadingMore = false;
    boolean moreDataAvailable = true;
    OnLoadMoreListener loadMoreListener;
    /**
     * Either "jpg" or "mp4". Bind and click handlers overwrite it, and each download task copies
     * the current value into its own field when it is constructed.
     */
    String mediaExtension = "jpg";
    /**
     * getItemViewType returns VIEW_TYPE_LOADING for null list entries and VIEW_TYPE_ITEM for all
     * others; onCreateViewHolder inflates a different layout for each.
     */
    private final int VIEW_TYPE_ITEM = 0, VIEW_TYPE_LOADING = 1;
    /**
     * Scratch field overwritten by EncryptID, by share completion (from the selected item, falling
     * back to the content id) and by copy-link.
     */
    String encryptedId = null;
    /**
     * Position of the row whose share button was tapped last; the share task reads the item at
     * this index to build the post link.
     */
    int selectedPosition = 0;

    public ViewProfileAdapter(List<AllUserContent> arrayList, Context context, boolean showFollowButton) {
        getRandomColor();
        new Handler(Looper.getMainLooper());
        this.arrayList = arrayList;
        this.context = context;
        this.showFollowButton = showFollowButton;
        // The colour array must be non-empty, because nextInt(0) throws; with five colours the
        // index falls in 0..4.
        androidColors = context.getResources().getIntArray(R.array.androidcolors);
        textColor = androidColors[new Random().nextInt(androidColors.length)];
        Log.e("ViewProfileAdapter ", "from profile ");
        PreferenceHelper.getInstance(context);
    }

    /**
     * The request sends the user id stored in PreferenceHelper with contentId. On status "1" it
     * shows the server message and removes the row at the position captured when the row was
     * bound.
     */
    private void callDeletePostApi(String userId, String contentId, final int position) {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(context);
        apiInterface.callDeletePostMethod(preferenceHelper.getUserId(), contentId).enqueue(new Callback<ResponseWASharePost>() {
            @Override
            public void onResponse(Call<ResponseWASharePost> call, Response<ResponseWASharePost> response) {
                Log.e("Response post delete : ", new Gson().toJson(response.body()));
                ResponseWASharePost deleteResponse = response.body();
                // Retrofit returns a null body for an unsuccessful HTTP response, so such
                // responses are dropped without any message.
                if (deleteResponse == null) return;
                String status = deleteResponse.getStatus();
                if (status.equals("1")) {
                    Toast.makeText(context, "" + deleteResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    // A full notifyDataSetChanged follows the removal because every click listener
                    // captured its position at bind time; rebinding all rows gives the rows after
                    // the removed one their new positions.
                    arrayList.remove(position);
                    notifyDataSetChanged();
                } else {
                    Log.e("Status ", "" + deleteResponse.getMessage());
                }

            }

            @Override
            public void onFailure(Call<ResponseWASharePost> call, Throwable t) {
                Log.e("Response like: ", t.getMessage());
            }
        });
    }

    /**
     * Shows a non-cancelable progress dialog while the follow/unfollow request runs, and dismisses
     * it on every outcome: null body, success, error status or network failure.
     */
    private void callFollowingListApi(String targetUserId, final int position) {
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Loading..");
        dialog.setCancelable(false);
        dialog.show();
        final PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(context);
        Log.e("In Call", "Method");
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);

        // The server toggles the relation between the stored user and targetUserId; the returned
        // msg tells this code which way it went.
        apiInterface.callFollowUnfollowMethod(preferenceHelper.getUserId(), targetUserId).enqueue(new Callback<ResponseFollowUnfollow>() {
            @Override
            public void onResponse(Call<ResponseFollowUnfollow> call, Response<ResponseFollowUnfollow> response) {
                if (response.body() == null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    return;
                }
                Log.e("ResponseFollow : ", new Gson().toJson(response.body().toString()));
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                ResponseFollowUnfollow followResponse = response.body();
                String status = followResponse.getStatus();
                Log.d("status ", status);
                if (status.equals("1")) {

                    // Only the exact msg "followed" maps to follow status "1"; any other msg on a
                    // success status maps to "0".
                    if (followResponse.getMsg().equals("followed")) {
                        arrayList.get(position).setFollowStatus("1");
                    } else {
                        arrayList.get(position).setFollowStatus("0");
                    }
                    // Only the one row is rebound, so it can show the new follow state read from
                    // the model.
                    notifyItemChanged(position);
                } else {
                    Toast.makeText(context, "" + followResponse.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ResponseFollowUnfollow> call, Throwable t) {
                Log.e("ApiCall Failure: ", String.valueOf(t.getMessage()));
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        });
    }

    /**
     * like_status is the state being requested: "1" to like and "0" to unlike. On success the
     * button is set to match and the model gets the server's new like total.
     */
    @SuppressLint("CheckResult")
    private void callLikeUnlikeApi(String contentId, final String like_status, final int position, final AllUserContent allPostContent, final ShineButton likeButton) {
        // Cleared before enqueueing, and set back to true on every path below (null body, success,
        // error status, failure), so at most one like request is in flight per adapter.
        likeEnabled = false;
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        apiInterface.callLikeUnlikeMethod(contentId, PreferenceHelper.getInstance(context).getUserId(), like_status).enqueue(new Callback<ResponseUploadContent>() {
            @Override
            public void onResponse(Call<ResponseUploadContent> call, Response<ResponseUploadContent> response) {
                Log.e("Response like : ", new Gson().toJson(response.body()));
                ResponseUploadContent likeResponse = response.body();
                if (likeResponse == null) {
                    likeEnabled = true;
                    return;
                }
                String status = likeResponse.getStatus();


                if (status.equals("1")) {

                    // Total likes comes from the server reply rather than a local +1/-1, so the
                    // count reflects the server's state.
                    allPostContent.setTotalLike(likeResponse.getTotalLike());
                    if (like_status.equals("0")) {
                        likeButton.setChecked(false);
                    } else {
                        likeButton.setChecked(true);
                    }
                    // The stored like_status is updated and the row rebound only when every
                    // permission in Permissions.PERMISSIONS is granted; otherwise a permission
                    // request is made and the model keeps its old status while the button is still
                    // set.
                    if (checkPermissionsArray(Permissions.PERMISSIONS)) {
                        allPostContent.setLike_status(like_status);
                        notifyItemChanged(position);
                    } else {
                        verifyPermissions(Permissions.PERMISSIONS);
                    }

                    likeEnabled = true;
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
     * The userId argument is not sent; the request uses the stored user id, contentId and the
     * escaped reason text from showReportDialog. Success shows the server message and leaves the
     * list unchanged.
     */
    private void callReportPostApi(String userId, String contentId, String reason) {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        PreferenceHelper.getInstance(context);
        apiInterface.callReportPostMethod(PreferenceHelper.getInstance(context).getUserId(), contentId, reason).enqueue(new Callback<ResponseWASharePost>() {
            @Override
            public void onResponse(Call<ResponseWASharePost> call, Response<ResponseWASharePost> response) {
                Log.e("Response post delete : ", new Gson().toJson(response.body()));
                ResponseWASharePost reportResponse = response.body();
                if (reportResponse == null) return;
                String status = reportResponse.getStatus();
                if (status.equals("1")) {
                    Toast.makeText(context, "" + reportResponse.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Log.e("Status ", "" + reportResponse.getMessage());
                }

            }

            @Override
            public void onFailure(Call<ResponseWASharePost> call, Throwable t) {
                Log.e("Response like: ", t.getMessage());
            }
        });
    }

    /**
     * Records a share on the server and writes the returned share total straight into the TextView
     * passed in, which is the row's share-count view captured at click time.
     */
    private void callShareWAPostApi(String contentId, final TextView totalShare) {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(context);
        apiInterface.callWASharePostMethod(preferenceHelper.getUserId(), contentId).enqueue(new Callback<ResponseWASharePost>() {
            @Override
            public void onResponse(Call<ResponseWASharePost> call, Response<ResponseWASharePost> response) {
                Log.e("Response post share : ", new Gson().toJson(response.body()));
                ResponseWASharePost responseWASharePost = response.body();
                if (responseWASharePost == null) return;
                String status = responseWASharePost.getStatus();
                if (status.equals("1")) {
                    totalShare.setText(responseWASharePost.getTotal_share());
                } else {
                    Log.e("Status ", "" + responseWASharePost.getMessage());
                }

            }

            @Override
            public void onFailure(Call<ResponseWASharePost> call, Throwable t) {
                Log.e("Response failure: ", t.getMessage());
            }
        });
    }

    /**
     * Decodes the downloaded image, merges the share logo into it, writes the result as a JPEG to
     * a new temp file in public Downloads held in outputFileNew, and also inserts the bitmap into
     * the media store. Failures are only logged, and a null decode leaves outputFileNew as it was.
     */
    private void doReplace(String file_path) {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(file_path, new BitmapFactory.Options());
            if (bitmap != null) {
                try {

                    // The previous shared copy is deleted first, so only one such temp file
                    // remains from earlier shares.
                    if (outputFileNew != null && outputFileNew.exists())
                        outputFileNew.delete();
                    // createTempFile adds random digits between "prefix" and ".jpg", so each call
                    // gets a fresh name and never overwrites another file.
                    outputFileNew = File.createTempFile(
                            "prefix",
                            ".jpg",
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    );

                    final OutputStream fos = new FileOutputStream(outputFileNew);
                    // The share-logo drawable is passed on both sides of the decoded image to
                    // Constant.mergeBitmap, and whatever bitmap it returns is written out.
                    bitmap = Constant.mergeBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_logo_share),
                            bitmap,
                            BitmapFactory.decodeResource(context.getResources(), R.drawable.app_logo_share), context);
                    // Quality 100 is the highest JPEG setting, so the merged image is compressed
                    // as little as JPEG allows.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();

                    // insertImage stores a second copy of the merged bitmap through the content
                    // resolver, apart from the file written above.
                    MediaStore.Images.Media.insertImage(context.getContentResolver(),
                            bitmap, "Screen", "screen");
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
     * Like doReplace, but the result is saved under the app folder in the external storage root
     * with the last path segment of imgUrl as its name; for example, a URL ending in posts/cat.jpg
     * is saved as cat.jpg in that folder.
     */
    private void doReplacePost(String file_path, String imgUrl) {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(file_path, new BitmapFactory.Options());
            if (bitmap != null) {
                try {
                    String file_name = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);
                    Log.e("File name imgUrl", imgUrl);
                    Log.e("File name ", file_name);
                    String myDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/FunIndia/";

                    File dir = new File(myDirectory);
                    // mkdirs creates the folder and any missing parents on first use and does
                    // nothing once the folder exists.
                    if (!dir.exists())
                        dir.mkdirs();

                    outputPostFile = new File(myDirectory + file_name);

                    // An earlier download with the same name is deleted, so downloading the same
                    // post again replaces the saved file.
                    if (outputPostFile.exists())
                        outputPostFile.delete();

                    outputPostFile.createNewFile();

                    final OutputStream fos = new FileOutputStream(outputPostFile);
                    bitmap = Constant.mergeBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_logo_share),
                            bitmap,
                            BitmapFactory.decodeResource(context.getResources(), R.drawable.app_logo_share), context);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();

                    MediaStore.Images.Media.insertImage(context.getContentResolver(),
                            bitmap, "Screen", "screen");
                    // The media scanner broadcast makes the new file show up in gallery apps
                    // without waiting for a full scan.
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
     * getPackageInfo throws NameNotFoundException when the package is absent, so reaching the
     * return inside the try means it is installed.
     */
    private boolean whatsappInstalledOrNot(String uri) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return false;
    }

    /**
     * Asks the server to encrypt the post id. The call is asynchronous: when the reply arrives,
     * the URL-decoded id is stored on the content model through setEncryptedId, and that is where
     * the share and copy-link paths read it from.
     */
    public String EncryptID(String ID, final Context context, final AllUserContent content) {
        Log.e("In Call", "Method");
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        // The field is reset before each request, so the value read just after enqueue is never
        // left over from the previous post.
        encryptedId = null;
        apiInterface.callEncryptId(ID).enqueue(new Callback<ResponseLogin>() {
            @Override
            public void onResponse(Call<ResponseLogin> call, Response<ResponseLogin> response) {
                if (response.body() == null) return;
                Log.e("Response add comment : ", response.body().toString());

                ResponseLogin responseLogin = response.body();
                String status = responseLogin.getStatus();
                Log.e("status ", status);
                if (status.equals("1")) {

                    Log.e("id  ", "" + responseLogin.getId());
                    encryptedId = responseLogin.getId();

                    try {
                        // The server's id arrives URL-encoded and is decoded as UTF-8, so for
                        // example "abc%3D" becomes "abc=".
                        encryptedId = URLDecoder.decode(encryptedId, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    content.setEncryptedId(encryptedId);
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
     * Copies the downloaded GIF in outputFile byte for byte into the app folder under the URL's
     * last path segment, with no logo merge, then has the media scanner index it; IO errors are
     * printed and the copy is left as far as it got.
     */
    private void downloadGIF(String file_path, String imgUrl) {
        try {
            String file_name = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);
            Log.e("File name imgUrl", imgUrl);
            Log.e("File name ", file_name);
            String myDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/FunIndia/";

            File dir = new File(myDirectory);
            if (!dir.exists())
                dir.mkdirs();

            outputPostFile = new File(myDirectory + file_name);

            if (outputPostFile.exists())
                outputPostFile.delete();

            outputPostFile.createNewFile();
            InputStream is = null;
            is = context.getContentResolver().openInputStream(Uri.fromFile(outputFile));
            OutputStream os = new FileOutputStream(outputPostFile);
            byte[] buffer = new byte[1024];
            int length;
            // The loop stops when read returns -1 at end of stream, and also on a zero-byte read,
            // since the test is > 0.
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
            os.close();
            is.close();
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outputPostFile)));

        } catch (IOException e) {
            System.out.println("error in creating a file");
            e.printStackTrace();
        }
    }

    /**
     * Reads the duration metadata of a remote video in milliseconds; it blocks on the network,
     * which is why bind calls it from a separate thread.
     */
    public static long findVideoTime(final String url) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        // The HashMap form of setDataSource is the one for remote URLs; the empty map means no
        // extra request headers are sent.
        mmr.setDataSource(url, new HashMap<String, String>());
        long duration = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        try {
            mmr.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return duration;
    }



    /**
     * With repeat count 1 and REVERSE mode, the animation runs forward once and then backward
     * once, ending at its starting values.
     */
    private Animation prepareAnimation(Animation animation) {
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        return animation;
    }

    /**
     * Sends the text plus a blank line, the get_our_app string and the store link to the
     * com.whatsapp package; if that package is missing, nothing is sent and no message is shown.
     */
    void shareTextViaWhatsapp(String text, String contentId) {

        if (whatsappInstalledOrNot("com.whatsapp")) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);

            sendIntent.setType("text/plain");
            sendIntent.setPackage("com.whatsapp");


            sendIntent.putExtra(Intent.EXTRA_TEXT, text + "\n\n" +
                    context.getResources().getString(R.string.get_our_app) +
                    "https://play.google.com/store/apps/details?id=com.ralsaro.funindia");

            try {
                context.startActivity(sendIntent);
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
                Log.e("ERROR ", ex.toString());

                Toast.makeText(
                        context, "it may be you dont have whats app " +
                                "\n", Toast.LENGTH_LONG)
                        .show();
            }

        }
    }

    /**
     * Grows the view from nothing to full size around its centre while fading it in, and then
     * reverses both. Because the set fills after, the view stays in the final reversed state,
     * scaled to zero and transparent. The 1000 ms duration applies to each pass.
     */
    public void animateHeart(ImageView view) {
        ScaleAnimation scale = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        prepareAnimation(scale);
        AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
        prepareAnimation(alpha);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(alpha);
        animationSet.addAnimation(scale);

        animationSet.setDuration(1000);
        animationSet.setFillAfter(true);
        view.startAnimation(animationSet);
        Log.e("Post adapter ", "In animation");
    }

    /**
     * Holds one post row's views and owns its video playback listeners, its preview-frame Handler
     * and the runnable that bind schedules on it.
     */
    public class MyDataViewHolder extends RecyclerView.ViewHolder {

        // store video url
        String videoUrl;
        /**
         * A Handler made with no Looper binds to the thread that creates the holder, which is the
         * main thread since RecyclerView creates holders there; frameRunnable is kept so the next
         * bind can cancel it.
         */
        Handler frameHandler = new Handler();
        Runnable frameRunnable;
        ImageView videoPlayButton, viewDetector, postImage, muteImage, profileImage, likeCenterImage, commentIcon, downloadIcon, whatsappIcon;
        CustomTextureVideoView videoView;
        ShineButton likeButton;
        ProgressBar loaderProgressBar;
        TextView titleText, descriptionText, postText, nameText, bioText, tagText, totalLikeText, totalCommentText, totalShareText, timeText, viewCountText;
        LinearLayout likeLayout, commentLayout, downloadLayout, repostLayout, whatsappLayout, unfollowLayout;
        ImageView postVideoView, optionsIcon;
        SparkButton likeSparkButton;

        /**
         * The follow text and follow layout are looked up into locals and never kept, so this
         * adapter leaves them untouched.
         */
        public MyDataViewHolder(@NonNull View itemView) {
            super(itemView);

            postVideoView = itemView.findViewById(R.id.ivPostVideo);
            likeButton = itemView.findViewById(R.id.sLike);
            bioText = itemView.findViewById(R.id.tvBio);
            totalLikeText = itemView.findViewById(R.id.tv_total_like);
            totalCommentText = itemView.findViewById(R.id.tv_total_comment);
            postImage = itemView.findViewById(R.id.ivPost);
            nameText = itemView.findViewById(R.id.tvName);
            profileImage = itemView.findViewById(R.id.ivPic);
            titleText = itemView.findViewById(R.id.tvTitle);
            viewDetector = itemView.findViewById(R.id.viewDetector);
            videoView = itemView.findViewById(R.id.videoView);
            loaderProgressBar = itemView.findViewById(R.id.lyt_image_loader_progress_bar);
            videoPlayButton = itemView.findViewById(R.id.video_play_img_btn);
            muteImage = itemView.findViewById(R.id.ivMute);
            tagText = itemView.findViewById(R.id.tvTag);
            TextView followText = itemView.findViewById(R.id.tvFollow);
            postText = itemView.findViewById(R.id.tvpost);
            whatsappLayout = itemView.findViewById(R.id.ll_whatsapp);
            commentLayout = itemView.findViewById(R.id.llComment);
            repostLayout = itemView.findViewById(R.id.llRepost);
            whatsappIcon = itemView.findViewById(R.id.ivWhatsApp);
            commentIcon = itemView.findViewById(R.id.ivComment);
            likeCenterImage = itemView.findViewById(R.id.img_like_center);
            LinearLayout followLayout = itemView.findViewById(R.id.ll_follow);
            unfollowLayout = itemView.findViewById(R.id.ll_unfollow);
            descriptionText = itemView.findViewById(R.id.tvDes);
            totalShareText = itemView.findViewById(R.id.tv_total_share);
            likeLayout = itemView.findViewById(R.id.layout_like);
            optionsIcon = itemView.findViewById(R.id.iv_options);
            downloadLayout = itemView.findViewById(R.id.llDownload);
            downloadIcon = itemView.findViewById(R.id.ivDownload);
            timeText = itemView.findViewById(R.id.tv_Time);
            viewCountText = itemView.findViewById(R.id.tv_view);
            likeSparkButton = itemView.findViewById(R.id.facebook_button);

            // handle video for OnPrepared / OnFocusChange / OnInfo / OnComplete
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The prepared player is published to both static slots so code outside this
                    // holder can reach the player that is playing now.
                    mediaPlayer = mp;
                    CustomTextureVideoView.mediaPlayer = mediaPlayer;
                    Log.v("Video", "onPrepared" + videoView.getVideoPath());
                    int videoWidth = mp.getVideoWidth();
                    int videoHeight = mp.getVideoHeight();
                    videoView.setIsPrepared(true);
                    // The video view is sized to the full screen width and a height that keeps the
                    // aspect ratio; for example, a 1080 px wide screen and a 640x360 video give
                    // 1080 * 360 / 640 = 607 px.
                    UIUtils.resizeView(videoView, UIUtils.getScreenWidth((Activity) getOuterAdapter().context), UIUtils.getScreenWidth((Activity) context) * videoHeight / videoWidth);

                    // Only the holder marked as current swaps its still image for the playing
                    // video; any other holder that finishes preparing stays on its image.
                    if (getOuterAdapter().currentMediaHolder == MyDataViewHolder.this) {
                        postImage.setVisibility(View.GONE);
                        loaderProgressBar.setVisibility(View.INVISIBLE);
                        videoView.setVisibility(View.VISIBLE);
                        videoView.seekTo(0);
                        videoView.start();
                    }
                }
            });

            videoView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    Log.v("Video", "onFocusChange" + hasFocus);
                    // When the current holder's video view loses focus, playback stops and the
                    // mute icon is reset to ic_unmute.
                    if (hasFocus == false) {
                        if (getOuterAdapter().currentMediaHolder == MyDataViewHolder.this) {
                            stopVideo();
                            muteImage.setImageResource(R.drawable.ic_unmute);
                        }
                    }
                }
            });
            videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    Log.v("Video", "onInfo" + what + " " + extra);
                    return false;
                }
            });
            // At the end of playback the row goes back to showing the still image and play button,
            // and no holder is current any more.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Log.v("Video", "onCompletion");
                    postImage.setVisibility(View.VISIBLE);
                    videoPlayButton.setVisibility(View.VISIBLE);
                    if (videoView.getVisibility() == View.VISIBLE)
                        videoView.setVisibility(View.INVISIBLE);
                    loaderProgressBar.setVisibility(View.INVISIBLE);
                    currentMediaHolder = null;
                }
            });

        }

        public String getVideoUrl() {
            return videoUrl;
        }

        /**
         * getLocalVisibleRect returns false when no part of the view is on screen, so this is true
         * only for a view marked VISIBLE that has been scrolled fully out of view; the hit rect
         * only provides a Rect that the call then overwrites.
         */
        public boolean isViewNotVisible(View view, RecyclerView recyclerView) {
            Rect rect = new Rect();
            recyclerView.getHitRect(rect);
            if (view.getVisibility() == View.VISIBLE && !view.getLocalVisibleRect(rect))
                return true;
            return false;
        }

        /**
         * Playback stops once the play button or the loader has scrolled fully out of sight, which
         * the adapter's onScrolled checks for the current holder only.
         */
        public void onScrolled(RecyclerView recyclerView) {
            if (isViewNotVisible(videoPlayButton, recyclerView)
                    || isViewNotVisible(loaderProgressBar, recyclerView)) {
                stopVideo();
            }
        }

        /**
         * Same view changes as stopVideo, but currentMediaHolder stays set, so this holder still
         * counts as current.
         */
        public void pauseVideo() {
            videoView.pause();
            if (videoView.getVisibility() == View.VISIBLE)
                videoView.setVisibility(View.INVISIBLE);
            postImage.setVisibility(View.VISIBLE);
            videoPlayButton.setVisibility(View.VISIBLE);
            loaderProgressBar.setVisibility(View.INVISIBLE);
        }

        /**
         * Pauses rather than releasing the player, shows the still image and play button again,
         * and clears currentMediaHolder so onPrepared no longer starts this row.
         */
        public void stopVideo() {
            Log.v("Video", "stopVideo");
            videoView.pause();
            if (videoView.getVisibility() == View.VISIBLE)
                videoView.setVisibility(View.INVISIBLE);
            postImage.setVisibility(View.VISIBLE);
            videoPlayButton.setVisibility(View.VISIBLE);
            loaderProgressBar.setVisibility(View.INVISIBLE);
            currentMediaHolder = null;

        }

        /**
         * Returns the enclosing adapter so the anonymous listeners above can reach its context and
         * currentMediaHolder.
         */
        final ViewProfileAdapter getOuterAdapter() {
            return ViewProfileAdapter.this;
        }
    }



    /**
     * Renders a drawable into an ARGB_8888 bitmap of its intrinsic size, with bounds of the canvas
     * width by 200 px high. An OutOfMemoryError returns null instead of crashing; the mute handler
     * compares two bitmaps made this way.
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
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Downloads a post's media for saving to the device. Parameters are URL, content id and
     * details, in that order. The file is streamed into the static outputFile temp file in the
     * background, then saved by type: a GIF is copied as-is, an image gets the logo merge, and a
     * video is re-encoded with the logo in onPostExecute.
     */
    private class DownloadPost extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog;
        /**
         * Snapshot of the outer field, taken when the task is constructed, so later binds that
         * change the outer value do not affect this download.
         */
        String mediaExtension = ViewProfileAdapter.this.mediaExtension;
        private Context context;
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
                // Spaces become %20 so the URL constructor and the server accept file names that
                // contain spaces.
                fileUrl = fileUrl.replace(" ", "%20");

                URL url = new URL(fileUrl);
                String contentId = sUrl[1];
                String content_details = sUrl[2];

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

                String file_name = sUrl[0].substring(sUrl[0].lastIndexOf("/") + 1);
                Log.e("File name : ", "" + file_name);

                // The previous raw download is deleted before the shared static field points to
                // the new one.
                if (outputFile != null && outputFile.exists())
                    outputFile.delete();
                // The whole file name is used as the temp suffix, so "cat.jpg" becomes something
                // like "prefix12345cat.jpg" and keeps its real extension for the check after the
                // download.
                outputFile = File.createTempFile("prefix", file_name, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));


                Log.e("OutPut File : ", "" + outputFile.getAbsolutePath());

                output = new FileOutputStream(outputFile);

                // Reads in 4096-byte chunks; the cancellation check runs before each chunk is
                // written.
                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // allow canceling
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    // Progress is a whole percentage; for example, 2048 of 8192 bytes gives 2048 *
                    // 100 / 8192 = 25. It is skipped when the server reports no length, which
                    // gives -1.
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // Any exception is returned as its string; onPostExecute treats a non-null result
                // as an error, logs it and only dismisses the dialog.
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

            // The extension is the text after the last dot of the temp path; "prefix12345anim.gif"
            // gives "gif", which selects the plain copy whatever mediaExtension says.
            String extension = outputFile.getAbsolutePath().substring(outputFile.getAbsolutePath().lastIndexOf(".") + 1);
            Log.e("EXENSION ", "" + extension);
            if (extension.equalsIgnoreCase("gif")) {
                Log.e("This ", "Is GIF ");
                downloadGIF(outputFile.getAbsolutePath(), fileUrl);
            } else if (mediaExtension.equals("jpg")) {
                doReplacePost(outputFile.getAbsolutePath(), fileUrl);
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled and stays up until onPostExecute, or for videos the
            // composer callbacks, dismiss it.
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(context.getResources().getString(R.string.downloading));
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A non-null result is an error string from doInBackground, so no saving or cleanup
            // happens.
            if (result != null) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                Log.e("Download ", result);
                return;
            }
            // For videos, the saved file gets the URL's last path segment as its name, and an
            // existing file with that name is replaced before composing.
            if (mediaExtension.equals("mp4")) {

                String file_name = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
                String myDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/FunIndia/";
                File dir = new File(myDirectory);
                if (!dir.exists())
                    dir.mkdirs();

                outputPostFile = new File(myDirectory + file_name);

                if (outputPostFile.exists())
                    outputPostFile.delete();

                try {
                    outputPostFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                {
                    // Re-encodes the raw download into the saved path with the logo filter at the
                    // top-left and audio kept; the composer reports back through the listener
                    // below, and start() begins that work.
                    new Mp4Composer(outputFile.getPath(), outputPostFile.getPath())
                            .filter(new GlWatermarkFilterNew(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_logo_share),
                                    GlWatermarkFilterNew.Position.LEFT_TOP, context))
                            .mute(false)
                            .listener(new Mp4Composer.Listener() {
                                @Override
                                public void onProgress(double progress) {
                                    Log.e("Mp4Composser", "onProgress = " + progress);
                                }

                                @Override
                                public void onCompleted() {
                                    // On success the dialog closes, the raw temp download is
                                    // deleted, and the saved video is handed to the media scanner.
                                    if (progressDialog.isShowing())
                                        progressDialog.dismiss();
                                    Log.e("Mp4Composser", "onCompleted()\n\n " + outputFile.getAbsolutePath());
                                    if (outputFile != null && outputFile.exists())
                                        outputFile.delete();
                                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outputPostFile)));
                                }


                                @Override
                                public void onCanceled() {

                                }

                                @Override
                                public void onFailed(Exception exception) {
                                    // The partial output is deleted only when the dialog was still
                                    // showing at failure time.
                                    Log.e("Mp4Composser", "onFailed()" + exception.getMessage());
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                        if (outputPostFile != null && outputPostFile.exists())
                                            outputPostFile.delete();

                                    }

                                }
                            }).start();
                }
            } else {
                // Images and GIFs were already saved in doInBackground, so this branch only
                // confirms the download and deletes the raw temp file.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                Toast.makeText(context, "" + context.getResources().getString(R.string.download_complte), Toast.LENGTH_SHORT).show();

                if (outputFile != null && outputFile.exists())
                    outputFile.delete();
            }


            Log.e("OUTPUT FILE : ", outputPostFile + "\n " + result);


        }
    }

    /**
     * Downloads a post's media for sharing. Parameters are URL, content id and details, in that
     * order. It saves into outputFile, adds the logo (bitmap merge for "jpg" in the background,
     * Mp4Composer for "mp4" after the download), and then opens a send intent aimed at the
     * com.whatsapp package with the media and a post link.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {

        ProgressDialog progressDialog;
        private Context context;
        /**
         * These defaults stay in place only if doInBackground fails before reading the parameters.
         */
        String contentId = "0";
        String fileDetails = "";
        /**
         * Snapshot of the outer mediaExtension taken at construction; the share click sets the
         * outer field just before creating the task, so the two match.
         */
        String mediaExtension = ViewProfileAdapter.this.mediaExtension;

        public DownloadTask(Context context) {
            this.context = context;

        }

        @Override
        protected String doInBackground(String... sUrl) {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                // The caller's array element is rewritten with spaces replaced, and the rewritten
                // value is then used to build the URL.
                sUrl[0] = sUrl[0].replace(" ", "%20");

                URL url = new URL(sUrl[0]);
                contentId = sUrl[1];
                fileDetails = sUrl[2];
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

                if (outputFile != null && outputFile.exists())
                    outputFile.delete();

                // The temp name ends in "." + mediaExtension, for example "prefix12345.mp4", which
                // later gives the share URI a matching extension.
                outputFile = File.createTempFile(
                        "prefix",
                        "." + mediaExtension,
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                );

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

            // Only images get the merge here; the merged copy goes to outputFileNew, which the
            // image share branch below attaches.
            if (mediaExtension.equals("jpg")) {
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

            if (result != null) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                Log.e("Download ", result);
                return;
            }

            // For videos, the logo is composed into a fresh outputFileNew with the "pre" prefix
            // and sharing happens in onCompleted once encoding finishes.
            if (mediaExtension.equals("mp4")) {
                try {

                    if (outputFileNew != null && outputFileNew.exists())
                        outputFileNew.delete();
                    outputFileNew = File.createTempFile("pre", "." + mediaExtension, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));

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
                                    if (progressDialog.isShowing())
                                        progressDialog.dismiss();
                                    Log.e("Mp4Composser", "onCompleted()\n\n " + outputFileNew.getAbsolutePath());


                                    Log.e("OUTPUT FILE : ", outputFile.getAbsolutePath() + "\n ");

                                    // If the target package is not installed, the composed file
                                    // stays on disk and nothing is sent.
                                    if (whatsappInstalledOrNot("com.whatsapp")) {

                                        try {

                                            Log.e("OUTPUT FILE : ", outputFile.getAbsolutePath() + "\n ");
                                            Intent sendIntent = new Intent();
                                            sendIntent.setAction(Intent.ACTION_SEND);
                                            sendIntent.setType("image/*");
                                            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            sendIntent.setPackage("com.whatsapp");
                                            // In this mp4 branch the jpg test is false, so the
                                            // composed outputFileNew is attached, through the
                                            // app's FileProvider authority with read permission
                                            // granted.
                                            Uri uri = mediaExtension.equals("jpg") ?
                                                    FileProvider.getUriForFile(context, "com.ralsaro.funindia.provider", outputFile) :
                                                    FileProvider.getUriForFile(context, "com.ralsaro.funindia.provider", outputFileNew);

                                            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                            // The link uses the encrypted id stored on the item at
                                            // selectedPosition, or the raw content id when
                                            // EncryptID's reply has not reached that item.
                                            encryptedId = arrayList.get(selectedPosition).getEncryptedId();
                                            if (encryptedId == null)
                                                encryptedId = contentId;

                                            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://www.funindia.co/fun/posts?data="+encryptedId + "\n\n" +
                                                     context.getResources().getString(R.string.get_our_app) +
                                                    "https://play.google.com/store/apps/details?id=com.ralsaro.funindia");
                                            context.startActivity(sendIntent);


                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                            Log.e("ERROR ", ex.toString());

                                            // Any exception while building or starting the intent,
                                            // not just a missing activity, leads to this toast.
                                            Toast.makeText(
                                                    context, "it may be you dont have whats app " +
                                                            "\n", Toast.LENGTH_LONG)
                                                    .show();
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


            } else {
                // Image share: the dialog closes right away because the merge already ran in
                // doInBackground.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                Log.e("OUTPUT FILE : ", outputFile.getAbsolutePath() + "\n " + result);


                if (whatsappInstalledOrNot("com.whatsapp")) {

                    try {

                        Log.e("OUTPUT FILE : ", outputFile.getAbsolutePath() + "\n " + result);
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("image/*");
                        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        sendIntent.setPackage("com.whatsapp");
                        // For "jpg" this attaches outputFileNew, the merged copy written by
                        // doReplace; the raw outputFile would be used only if the extension were
                        // something else.
                        Uri uri = mediaExtension.equals("jpg") ?
                                FileProvider.getUriForFile(context, "com.ralsaro.funindia.provider", outputFileNew) :
                                FileProvider.getUriForFile(context, "com.ralsaro.funindia.provider", outputFile);

                        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        encryptedId = arrayList.get(selectedPosition).getEncryptedId();
                        if (encryptedId == null)
                            encryptedId = contentId;

                        // Concatenating the Spanned from Html.fromHtml keeps only its plain text,
                        // so "<b>Hi</b>" becomes "Hi" before the post link and store link are
                        // added.
                        sendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(fileDetails) +
                                "\nhttps://www.funindia.co/fun/posts?data=" + encryptedId+ "\n\n"
                                + context.getResources().getString(R.string.get_our_app)
                                + "https://play.google.com/store/apps/details?id=com.ralsaro.funindia");
                        context.startActivity(sendIntent);


                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Log.e("ERROR ", ex.toString());

                        Toast.makeText(
                                context, "it may be you dont have whats app " +
                                        "\n", Toast.LENGTH_LONG)
                                .show();
                    }

                }

            }
        }

    }

    /**
     * Holder for the loading row shown for null list entries; it binds no data.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Shares a text post. Parameters are the text and the content id, and a non-cancelable
     * progress dialog stays up until the background step returns.
     */
    public class ShareTextAsyntask extends AsyncTask<String, Void, Void> {
        ProgressDialog progressDialog;
        String contentId = "0";

        @Override
        protected Void doInBackground(String... params) {
            contentId = params[1];
            shareTextViaWhatsapp(params[0], contentId);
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
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

    /**
     * Returns an opaque colour with each RGB channel drawn from 0 to 255.
     */
    public int getRandomColor() {

        Random rnd = new Random();
        return Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
    }

    /**
     * Wraps ContextCompat.checkSelfPermission and gives true only for PERMISSION_GRANTED.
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
     * Stops at the first permission not granted; an empty array gives true.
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

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * A null entry is the paging placeholder, so callers append null to show a loading row and
     * remove it when data arrives.
     */
    @Override
    public int getItemViewType(int position) {
        return arrayList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    /**
     * Clearing loadingMore after the refresh lets a later bind of the last row ask for the next
     * page.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        loadingMore = false;
    }

    /**
     * The ranged notification is followed by a full refresh, so every row is rebound whatever the
     * position; loadingMore is cleared as in the other overload.
     */
    public void notifyDataChanged(int position) {
        Log.e("Arraylist ", arrayList.size() + "");
        notifyItemRangeChanged(position, arrayList.size());
        notifyDataSetChanged();
        loadingMore = false;

    }

    /**
     * Binds a post row and then, for any row type, checks whether the last position was reached so
     * the next page can be requested.
     */
    @SuppressLint({"NewApi"})
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyDataViewHolder) {
            final MyDataViewHolder myHolder = (MyDataViewHolder) holder;
            // Holders are recycled, so a preview runnable scheduled for the previous post is
            // removed before this post's data is bound.
            if (myHolder.frameRunnable != null)
                myHolder.frameHandler.removeCallbacks(myHolder.frameRunnable);
            final AllUserContent content = this.arrayList.get(position);
            // Each bind sends an encryption request for this post's id; the decoded result is
            // stored on the model when it arrives.
            encryptedId = EncryptID(arrayList.get(position).getId(), context, content);
            // The stored path itself is rewritten, so later binds and clicks all see the %20 form,
            // and a second replace changes nothing.
            content.setFilePath(content.getFilePath().replace(" ", "%20"));
            myHolder.videoUrl = "http://funindia.co.s3-ap-south-1.amazonaws.com/" + content.getFilePath();
            myHolder.loaderProgressBar.setVisibility(View.INVISIBLE);
            myHolder.postImage.setVisibility(View.VISIBLE);

            myHolder.titleText.setText("" + content.getFileDetails());
            myHolder.totalLikeText.setText("" + content.getTotalLike());
            myHolder.totalCommentText.setText("" + content.getTotalComments());
            myHolder.nameText.setText(content.getUsername());
            myHolder.tagText.setText("# " + content.getTagName());
            myHolder.tagText.setTextColor(textColor);

            Calendar postTime = Calendar.getInstance();
            TimeAgo timeAgo = new TimeAgo(context);
            // Created dates use "yyyy-MM-dd HH:mm:ss" with an English locale; if parsing fails,
            // postTime keeps the current time.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            try {
                Date date_time = formatter.parse(content.getCreatedDate());
                postTime.setTime(date_time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            myHolder.timeText.setText("• " + timeAgo.timeAgoLetter(postTime.getTime()));
            myHolder.viewCountText.setText("" + content.getPostView());
            myHolder.totalShareText.setText(content.getTotal_shared());
            // A null bio hides the text, and an empty bio shows the lovefunindia default string.
            if (content.getBio() != null) {
                myHolder.bioText.setVisibility(View.VISIBLE);
                myHolder.bioText.setText(content.getBio().equals("") ? context.getResources().getString(R.string.lovefunindia) : content.getBio());
            } else myHolder.bioText.setVisibility(View.INVISIBLE);

            // The like button only shows state: it is not clickable and has no listener, so taps
            // go through likeLayout.
            if (content.getLike_status().equals("1"))
                myHolder.likeButton.setChecked(true);
            else myHolder.likeButton.setChecked(false);
            myHolder.likeButton.setClickable(false);
            myHolder.likeButton.setOnClickListener(null);
            myHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button is toggled first, and the request then sends its new checked
                    // state, "1" for liked and "0" for unliked, only while likeEnabled is true.
                    myHolder.likeButton.setChecked(!myHolder.likeButton.isChecked());
                    if (myHolder.likeButton.isChecked())
                        myHolder.likeButton.showAnim();
                    if (myHolder.likeButton.isChecked()) {
                        if (likeEnabled)
                            callLikeUnlikeApi(content.getId(), "1", position, content, myHolder.likeButton);
                    } else if (likeEnabled)
                        callLikeUnlikeApi(content.getId(), "0", position, content, myHolder.likeButton);
                }
            });

            // Status "1" loads the enabled icon, and any other value loads the disabled one; the
            // click handlers check the same status flags again.
            if (content.getShare_status().equals("1"))
                Glide.with(context)
                        .load(R.drawable.icon_wa)
                        .into(myHolder.whatsappIcon);
            else Glide.with(context)
                    .load(R.drawable.icon_wa_disable)
                    .into(myHolder.whatsappIcon);

            if (content.getComment_status().equals("1"))
                Glide.with(context)
                        .load(R.drawable.icon_comment)
                        .into(myHolder.commentIcon);
            else Glide.with(context)
                    .load(R.drawable.icon_comment_disable)
                    .into(myHolder.commentIcon);

            if (content.getDownload_status().equals("1"))
                Glide.with(context)
                        .load(R.drawable.icon_download)
                        .into(myHolder.downloadIcon);
            else Glide.with(context)
                    .load(R.drawable.ic_dwnld_disable)
                    .into(myHolder.downloadIcon);

            final String fullVideoPath = "http://funindia.co.s3-ap-south-1.amazonaws.com/" + content.getFilePath();

            // Non-text rows show the loader and hide the play button until an image loads or a
            // preview frame is shown.
            if (!content.getFileType().equals("text")) {
                myHolder.loaderProgressBar.setVisibility(View.VISIBLE);
                myHolder.videoPlayButton.setVisibility(View.GONE);
            }

            // Rows with empty details hide the description text.
            if (content.getFileDetails().equals("")) {
                myHolder.descriptionText.setVisibility(View.GONE);
            } else {
                myHolder.descriptionText.setVisibility(View.VISIBLE);
            }
            // Image rows hide all video views and show the HTML details with clickable links.
            if (content.getFileType().equals("image")) {
                myHolder.videoPlayButton.setVisibility(View.GONE);
                myHolder.videoView.setVisibility(View.GONE);
                myHolder.viewDetector.setVisibility(View.GONE);
                myHolder.muteImage.setVisibility(View.GONE);
                myHolder.postText.setVisibility(View.GONE);
                myHolder.descriptionText.setClickable(true);
                myHolder.descriptionText.setMovementMethod(LinkMovementMethod.getInstance());
                myHolder.descriptionText.setText(Html.fromHtml(content.getFileDetails()));
                myHolder.postImage.setVisibility(View.VISIBLE);
                myHolder.postVideoView.setVisibility(View.GONE);
                // Also changes the shared outer field, which later click handlers overwrite before
                // they create tasks.
                mediaExtension = "jpg";

                Glide.with(context)
                        .load(fullVideoPath)
                        .listener(new RequestListener<Drawable>() {
                            // Both callbacks hide the loader and return false, so Glide still
                            // shows the loaded or error image.
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                myHolder.loaderProgressBar.setVisibility(View.GONE);
                                if (content.getFileType().equals("video")) {
                                    myHolder.videoPlayButton.setVisibility(View.VISIBLE);
                                }
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                myHolder.loaderProgressBar.setVisibility(View.GONE);
                                if (content.getFileType().equals("video")) {
                                    myHolder.videoPlayButton.setVisibility(View.VISIBLE);
                                }
                                return false;
                            }
                        })
                        .into(myHolder.postImage);

            } else if (content.getFileType().equals("video")) {
                // Video rows show a placeholder icon at 200 px high in viewDetector and the play
                // button, and show preview frames in postVideoView.
                Glide.with(context)
                        .load(R.drawable.icon_video)
                        .apply(new RequestOptions().override(ViewGroup.LayoutParams.MATCH_PARENT, 200))
                        .into(myHolder.viewDetector);
                myHolder.videoPlayButton.setVisibility(View.VISIBLE);
                myHolder.viewDetector.setVisibility(View.VISIBLE);
                myHolder.postText.setVisibility(View.GONE);
                myHolder.postImage.setVisibility(View.GONE);
                myHolder.postVideoView.setVisibility(View.VISIBLE);
                myHolder.descriptionText.setText(Html.fromHtml(content.getFileDetails()));
                // A one-element array lets the background thread and the runnable share the
                // duration, which stays 0 until the thread finishes.
                final long[] videoTime = {0};
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Duration is converted from milliseconds to microseconds, the unit
                            // Glide's frame option uses; a failure leaves it at 0.
                            videoTime[0] = findVideoTime(fullVideoPath) * 1000;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                final Handler handler = myHolder.frameHandler;
                // Each tick loads the frame at time n from the remote video into postVideoView,
                // with the disk cache on. The loader shows only on the first tick.
                myHolder.frameRunnable = new Runnable() {
                    int frame = 0;
                    long n = 1000000;// first frame
                    @Override
                    public void run() {
                        try {
                            if (frame == 0) {
                                myHolder.loaderProgressBar.setVisibility(View.VISIBLE);
                                frame++;
                            } else {
                                myHolder.loaderProgressBar.setVisibility(View.GONE);
                            }
                            RequestOptions options = new RequestOptions().frame(n);
                            Glide.with(context).asBitmap().load(fullVideoPath).apply(options).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(myHolder.postVideoView);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        // n moves forward 6 s after each load and goes back to 1 s once it passes
                        // the duration. For a 12 s video the frames asked for are 1 s, 7 s, 13 s,
                        // then 1 s again; while the duration is still 0 every tick asks for 1 s.
                        n = n > videoTime[0] ? 1000000 : n + 6000000;
                        // The runnable re-posts itself every 2 s, and only the removeCallbacks at
                        // the next bind of this holder stops it.
                        handler.postDelayed(this, 2000);
                    }
                };
                handler.postDelayed(myHolder.frameRunnable, 2000);

                mediaExtension = "mp4";
            } else if (content.getFileType().equals("text")) {
                myHolder.postText.setVisibility(View.VISIBLE);
                myHolder.videoView.setVisibility(View.GONE);
                myHolder.postImage.setVisibility(View.GONE);
                myHolder.postText.setText(Html.fromHtml(content.getFileDetails()));
                myHolder.videoPlayButton.setVisibility(View.GONE);
                myHolder.muteImage.setVisibility(View.GONE);
                myHolder.viewDetector.setVisibility(View.INVISIBLE);
                myHolder.descriptionText.setVisibility(View.GONE);
            }

            // Without a profile image path, the row shows the bundled ic_profile drawable.
            if (content.getProfileImg() != null &&!content.getProfileImg().equals("")) {
                Glide.with(context)
                        .load("http://funindia.co.s3-ap-south-1.amazonaws.com/" + content.getProfileImg())
                        .into(myHolder.profileImage);
            } else myHolder.profileImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_profile));

            myHolder.commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Comments open only when comment status is "1", with an upward slide
                    // transition.
                    if (content.getComment_status().equals("1")) {
                        Intent intent = new Intent(context, CommentListActivity.class);
                        intent.putExtra("CONTENT_ID", content.getId());
                        Activity activity = (Activity) context;
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.slide_in_up,
                                R.anim.slide_out_up);
                    } else {
                        Toast.makeText(context, "Can't Comment", Toast.LENGTH_SHORT).show();
                    }
                }
            });


            myHolder.muteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The current icon and ic_mute are both drawn into bitmaps and compared pixel
                    // by pixel to find which icon is showing; a failed render gives null and falls
                    // to the second branch.
                    Bitmap bitmap1;
                    Drawable backgroundImage = myHolder.muteImage.getDrawable();
                    bitmap1 = drawableToBitmap(backgroundImage);
                    Drawable drawable = context.getResources().getDrawable(R.drawable.ic_mute);
                    Bitmap bitmap2 = drawableToBitmap(drawable);
                    if (bitmap1 != null && bitmap1.sameAs(bitmap2)) {
                        // Both branches call mute() only while the video is playing; they differ
                        // only in the icon set afterwards, ic_unmute when ic_mute was showing and
                        // ic_mute otherwise.
                        if (myHolder.videoView.isPlaying()) {
                            myHolder.videoView.mute();
                            myHolder.muteImage.setImageResource(R.drawable.ic_unmute);
                        }
                    } else if (myHolder.videoView.isPlaying()) {
                        myHolder.videoView.mute();
                        myHolder.muteImage.setImageResource(R.drawable.ic_mute);
                    }

                }
            });
            // Opens the confirmation dialog, whose yes button calls the follow/unfollow API for
            // the post's author at this row's position.
            myHolder.unfollowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog(position, context.getResources().getString(R.string.unFollow), content.getUserId(),
                            context.getResources().getString(R.string.unfollow_des));
                }
            });

            myHolder.whatsappLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // selectedPosition is stored so the share task can fetch this row's encrypted
                    // id once the download finishes.
                    waImageView = myHolder.postImage;
                    selectedPosition = position;
                    Log.e("Post adapter ", "OnClick Wa");
                    if (content.getShare_status().equals("1")) {
                        // The share count is recorded before the permission check, so it is sent
                        // even when permissions are missing and no file is shared.
                        callShareWAPostApi(content.getId(), myHolder.totalShareText);
                        if (checkPermissionsArray(Permissions.PERMISSIONS)) {
                            // Text posts are shared as plain text, videos as a downloaded mp4 and
                            // every other type as a jpg; the outer mediaExtension is set before
                            // the task is built so its snapshot matches.
                            if (content.getFileType().equals("text")) {
                                new ShareTextAsyntask().execute(content.getFileDetails(), content.getId());
                            } else if (content.getFileType().equals("video")) {
                                mediaExtension = "mp4";
                                new DownloadTask(context).execute("http://funindia.co.s3-ap-south-1.amazonaws.com/" + content.getFilePath(), content.getId(), content.getFileDetails());
                            } else {
                                mediaExtension = "jpg";
                                new DownloadTask(context).execute("http://funindia.co.s3-ap-south-1.amazonaws.com/" + content.getFilePath(), content.getId(), content.getFileDetails());
                            }
                        } else {
                            verifyPermissions(Permissions.PERMISSIONS);
                        }
                    } else
                        Toast.makeText(context, "can't share", Toast.LENGTH_SHORT).show();
                }
            });

            myHolder.downloadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Downloads need download status "1" and granted permissions; text posts
                    // cannot be downloaded and show a message instead.
                    if (content.getDownload_status().equals("1")) {
                        if (checkPermissionsArray(Permissions.PERMISSIONS)) {
                            if (content.getFileType().equals("text")) {
                                Toast.makeText(context, "" + context.getResources().

                                        getString(R.string.text_cant_downloaded), Toast.LENGTH_SHORT).show();
                            } else if (content.getFileType().equals("video")) {
                                mediaExtension = "mp4";
                                new DownloadPost(context).execute("http://funindia.co.s3-ap-south-1.amazonaws.com/" + content.getFilePath(), content.getId(), content.getFileDetails());
                            } else {
                                mediaExtension = "jpg";
                                new DownloadPost(context).execute("http://funindia.co.s3-ap-south-1.amazonaws.com/" + content.getFilePath(), content.getId(), content.getFileDetails());
                            }
                        } else {

                            verifyPermissions(Permissions.PERMISSIONS);

                        }

                    } else Toast.makeText(context, context.getResources().

                            getString(R.string.not_download), Toast.LENGTH_SHORT).show();
                }
            });

            // Opens the posting screen in repost mode with this post's tag and id.
            myHolder.repostLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, NextActivity.class);
                    intent.putExtra("TAG_ID", content.getTagId());
                    intent.putExtra("TAG_NAME", content.getTagName());
                    intent.putExtra("POSTID=", content.getId());
                    intent.putExtra("IS_REPOST", true);
                    context.startActivity(intent);

                }
            });

            // The play button opens the detail screen with every field of the post rather than
            // playing inline.
            myHolder.videoPlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("context", "SingleClick()");
                    Intent intent = new Intent(context, PostDetailActivityNew.class);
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
                    intent.putExtra("TOTAl_SHARE", content.getTotal_shared());
                    intent.putExtra("DELETE_STATUS", content.getDeleteStatus());
                    intent.putExtra("isShowFollow", showFollowButton);
                    intent.putExtra("DOWNLOAD_STATUS", content.getDownload_status());
                    context.startActivity(intent);
                }
            });


            // DoubleClick tells single taps from double taps: a single tap opens the detail screen
            // and a double tap plays the like animation.
            myHolder.postImage.setOnClickListener(new DoubleClick(new DoubleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    Log.e("context", "SingleClick()" + content.getName());
                    Log.e("context", "SingleClick()" + content.getUsername());
                    Intent intent = new Intent(context, PostDetailActivityNew.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("POSTiMAGEpATH", content.getFilePath());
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
                    intent.putExtra("TOTAl_SHARE", content.getTotal_shared());
                    intent.putExtra("isShowFollow", showFollowButton);
                    intent.putExtra("DELETE_STATUS", content.getDeleteStatus());
                    intent.putExtra("DOWNLOAD_STATUS", content.getDownload_status());
                    context.startActivity(intent);
                }

                @Override
                public void onDoubleClick(View view) {
                    Log.e("context", "DoubleClick()");
                    myHolder.likeSparkButton.playAnimation();
                    myHolder.likeCenterImage.setVisibility(View.GONE);
                    // A double tap can only like: it sends a request only when the post is
                    // unliked, and never unlikes.
                    if (content.getLike_status().equals("0"))
                        callLikeUnlikeApi(content.getId(), "1", position, content, myHolder.likeButton);
                    else return;
                }
            }));


            // Text posts get the same single-tap and double-tap handling as image posts.
            myHolder.postText.setOnClickListener(new DoubleClick(new DoubleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    Intent intent = new Intent(context, PostDetailActivityNew.class);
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
                    intent.putExtra("TOTAl_SHARE", content.getTotal_shared());
                    intent.putExtra("isShowFollow", showFollowButton);
                    intent.putExtra("DELETE_STATUS", content.getDeleteStatus());
                    intent.putExtra("DOWNLOAD_STATUS", content.getDownload_status());
                    context.startActivity(intent);
                }

                @Override
                public void onDoubleClick(View view) {
                    Log.e("context", "DoubleClick()");
                    myHolder.likeSparkButton.playAnimation();
                    myHolder.likeCenterImage.setVisibility(View.GONE);
                    if (content.getLike_status().equals("0"))
                        callLikeUnlikeApi(content.getId(), "1", position, content, myHolder.likeButton);
                    else return;
                }
            }));
            // The options dialog receives the row position so a delete can remove this row.
            myHolder.optionsIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOptionsDialog(content.getUserId(), content.getId(), content, position);
                }
            });

            myHolder.tagText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, TagMainActivity.class);
                    intent.putExtra("TAG_ID", content.getTagId());
                    intent.putExtra("TAG_NAME", content.getTagName());
                    context.startActivity(intent);
                }
            });
        }

        // Reaching the last row asks for more data once. For example, with 20 items, binding
        // position 19 calls onLoadMore and sets loadingMore, which blocks further calls until
        // notifyDataChanged clears it.
        if (position >= getItemCount() - 1 && moreDataAvailable && !loadingMore && loadMoreListener != null) {
            loadingMore = true;
            loadMoreListener.onLoadMore();
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Any view type other than VIEW_TYPE_ITEM gets the loading layout.
        if (viewType == VIEW_TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_profile_post, parent, false);
            return new MyDataViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(v);
        }
    }


    /**
     * Called by the host on scroll; only the current media holder checks whether its video has
     * scrolled out of view.
     */
    public void onScrolled(RecyclerView recyclerView) {
        if (currentMediaHolder != null)
            currentMediaHolder.onScrolled(recyclerView);
    }

    public void setLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        loadMoreListener = onLoadMoreListener;
    }

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        this.moreDataAvailable = moreDataAvailable;
    }


    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Confirmation dialog: button_title fills both the title and the yes button, and the title
     * argument fills the description. Yes closes the dialog and toggles the follow state for
     * targetUserId at this position.
     */
    public void showDialog(final int position, String button_title, final String targetUserId, String title) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        // The copied attributes with wrap-content sizes are applied after show() so the dialog
        // window ends up sized to its content.
        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.custom_dialog_follow);
        TextView titleText = dialog.findViewById(R.id.txt_title);
        TextView desText = dialog.findViewById(R.id.txt_des);
        titleText.setText(button_title);
        desText.setText(title);
        Button btnYes = dialog.findViewById(R.id.btn_yes);
        btnYes.setText(button_title);
        Button btnNo = dialog.findViewById(R.id.btn_no);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callFollowingListApi(targetUserId, position);
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(wmlp);
    }

    /**
     * Options dialog for a post: delete, copy link and report. Delete is shown only when the
     * post's delete status is "1".
     */
    public void showOptionsDialog(final String uId, final String post_id, final AllUserContent content, final int postion) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.custom_dialog_options);
        TextView delete = dialog.findViewById(R.id.tv_delete);
        TextView copy_link = dialog.findViewById(R.id.tv_copylink);
        TextView report = dialog.findViewById(R.id.tv_report);
        if (content.getDeleteStatus() != null && content.getDeleteStatus().equals("1")) {
            delete.setVisibility(View.VISIBLE);
        } else delete.setVisibility(View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callDeletePostApi(uId, post_id, postion);
            }
        });

        copy_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // The copied link uses the encrypted id if EncryptID's reply has arrived, or the
                // raw post id otherwise.
                encryptedId = content.getEncryptedId();
                if (encryptedId == null)
                    encryptedId = post_id;
                String link = "https://www.funindia.co/fun/posts?data=" + encryptedId;

                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("post link", link);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, "" + context.getResources().getString(R.string.link_copy), Toast.LENGTH_SHORT).show();
            }
        });
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showReportDialog(uId, post_id);
            }
        });
        dialog.show();
    }

    /**
     * Report dialog: tapping the spam option reports with that option's label, and submit reports
     * with the typed reason; both escape apostrophes first.
     */
    public void showReportDialog(final String uId, final String post_id) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.custom_dialog_report);
        final TextView spam = dialog.findViewById(R.id.tv_spam);
        TextView submit = dialog.findViewById(R.id.tv_submit);
        final EditText reason = dialog.findViewById(R.id.edt_comment);
        final CardView main_card = dialog.findViewById(R.id.cv_main);
        // The submit card stays hidden until the reason field has text, and hides again when it is
        // cleared.
        main_card.setVisibility(View.GONE);
        reason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                main_card.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        spam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Each apostrophe gets a backslash before it, so "don't" is sent as "don\'t".
                String res = spam.getText().toString().replace("'", "\\'");
                callReportPostApi(uId, post_id, res);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reason that is only whitespace is rejected and the dialog stays open.
                if (reason.getText().toString().trim().length() == 0) {
                    Toast.makeText(context, "" + context.getResources().getString(R.string.error_report), Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    String res = reason.getText().toString().replace("'", "\\'");
                    callReportPostApi(uId, post_id, res);
                }
            }
        });
        dialog.show();
    }

    /**
     * context must be an Activity, since it is cast for the permission request; the result goes to
     * that activity with VERIFY_PERMISSIONS_REQUEST.
     */
    public void verifyPermissions(String[] permissions) {
        Log.d("Post adapter ", "verifyPermissions: verifying permissions.");
        ActivityCompat.requestPermissions((Activity) context, permissions, VERIFY_PERMISSIONS_REQUEST);
    }
}
