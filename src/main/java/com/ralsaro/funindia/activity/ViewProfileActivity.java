/*
 * Shows another user's profile: header counts, bio, avatar, a random wallpaper, a paged list of
 * their posts and a horizontal strip of suggested users, with follow, block, share and edit
 * actions. Each onResume for a logged-in user runs callApi. callApi takes the profile id from an
 * https link carrying a user parameter, resolved first through the decrypt endpoint, or else from
 * the VIEW_ID extra. It then starts the details, first-page posts and suggestion requests. All
 * requests are queued Retrofit calls whose callbacks write shared fields such as decryptedId,
 * encryptedId, followStatus and postArrayList, so every request picks its page id as decryptedId
 * when set and viewId otherwise. Reaching the bottom of the ScrollViewExt loads further pages, and
 * the share action renders the scroll view to a JPEG and sends it with a profile link.
 */
package com.ralsaro.funindia.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.adapters.SuggestionListAdapter;
import com.ralsaro.funindia.adapters.ViewProfileAdapter;
import com.ralsaro.funindia.modelclasses.AllUserContent;
import com.ralsaro.funindia.modelclasses.ResponseBlockUser;
import com.ralsaro.funindia.modelclasses.ResponseFollowUnfollow;
import com.ralsaro.funindia.modelclasses.ResponseHomeTrendingPost;
import com.ralsaro.funindia.modelclasses.ResponseLogin;
import com.ralsaro.funindia.modelclasses.ResponseSuggestion;
import com.ralsaro.funindia.modelclasses.ResponseUserDetail;
import com.ralsaro.funindia.modelclasses.SuggestionList;
import com.ralsaro.funindia.modelclasses.UserPersonalDetails;
import com.ralsaro.funindia.retrofit.APIClient;
import com.ralsaro.funindia.retrofit.APIInterface;
import com.ralsaro.funindia.utils.Constant;
import com.ralsaro.funindia.utils.FullScreenImage;
import com.ralsaro.funindia.utils.LocaleHelper;
import com.ralsaro.funindia.utils.Permissions;
import com.ralsaro.funindia.utils.PreferenceHelper;
import com.ralsaro.funindia.widget.MyFontTextView;
import com.ralsaro.funindia.widget.ScrollViewExt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for every card, image and button wired in onCreate, with onClick
 * switching on the view id. It also receives the ScrollViewExt's scroll events, which drive
 * paging.
 */
public class ViewProfileActivity extends AppCompatActivity implements View.OnClickListener, ScrollViewExt.ScrollViewListener {

    RecyclerView postRecyclerView;
    LinearLayout blockLayout;
    Button blockListButton;
    RecyclerView suggestionRecyclerView;
    LinearLayout followersLayout, followingLayout, suggestionLayout;
    MyFontTextView seeAllText;
    Toolbar toolbar;
    ImageView profileImage, backImage, shareImage, blockImage, wallpaperImage;
    TextView followersText, followingText, bioText, postsText, nameText, usernameText;
    CardView followCard, followingCard, editProfileCard, unblockCard;
    ScrollViewExt scrollView;
    /**
     * Profile fields copied from the details response. They start as empty strings so the equals
     * checks in callbacks and onClick don't hit null before the first response arrives.
     * followStatus and blockStatus are compared with "0" and "1" to pick which action card shows.
     */
    String username = "", email = "", password = "", gender = "", phone = "", dob = "",
            profileImg = "", totalFollowers = "", totalFollowing = "", name = "", followStatus = "",
            blockStatus = "", totalPosts = "", bio = "", profileUserId = "", accountType = "";
    /**
     * Page sent to the posts endpoint. loadUserPosts resets it to 1, onScrollChanged increments it
     * before loadNextPosts, and a failed next-page call decrements it so the same page is asked
     * for again.
     */
    int pageNumber = 1;
    /**
     * Replaced as a whole by each successful details response.
     */
    List<UserPersonalDetails> userDetails;
    APIInterface apiInterface;
    /**
     * Shared by loadUserDetails and blockUser. Each call replaces it with a new dialog, so a
     * callback dismisses whichever dialog was created last.
     */
    private ProgressDialog pDialog;
    InterstitialAd interstitialAd;
    private RecyclerView.Adapter adapterRecyclerView;
    private RecyclerView.LayoutManager layoutManager, layoutManager1;
    private ViewProfileAdapter adapter;
    /**
     * Backs the adapter built in loadUserPosts. loadNextPosts appends to it and briefly adds a
     * null entry that stands for the loading row.
     */
    private List<AllUserContent> postArrayList;
    /**
     * Holds only the latest page returned to loadNextPosts before that page is appended to
     * postArrayList.
     */
    private List<AllUserContent> arrayList;
    /**
     * isLoading blocks a second page request while one is in flight. hasMoreData turns false once
     * a page comes back empty or with a status other than "1", and loadUserPosts sets it back to
     * true.
     */
    boolean isLoading = false, hasMoreData = true;
    PreferenceHelper preferenceHelper;
    /**
     * Last JPEG written for sharing. The previous file is deleted before a new one is created, and
     * onDestroy removes the last one.
     */
    File screenshotFile;
    /**
     * Set in onCreateOptionsMenu and null until the menu exists, which hideMenuItem and
     * showMenuItem both check.
     */
    MenuItem blockMenuItem;
    private List<SuggestionList> suggestionList;
    /**
     * encryptedId is the share form of the profile id, filled by EncryptID's callback. decryptedId
     * is the plain id resolved from an incoming link by DecryptID's callback. Requests and screen
     * launches use decryptedId when it is non-null and viewId otherwise.
     */
    String encryptedId = null;
    String decryptedId = null;
    private static final int VERIFY_PERMISSIONS_REQUEST = 1;
    /**
     * Plain profile id, taken from the VIEW_ID extra or from the link's user parameter after
     * encoding and Constant.percentDecode. It is reset to null at the start of every callApi.
     */
    String viewId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_profile);
        toolbar = findViewById(R.id.toolbar);
        preferenceHelper = PreferenceHelper.getInstance(this);
        userDetails = new ArrayList<>();
        MobileAds.initialize(this, getString(R.string.app_id));
        setSupportActionBar(toolbar);
        postRecyclerView = findViewById(R.id.recyclerView);
        postRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        postRecyclerView.setLayoutManager(layoutManager);
        // Change animations are switched off twice, with a zero change duration here and on the
        // SimpleItemAnimator below, so paging notifications redraw rows without cross-fades.
        postRecyclerView.getItemAnimator().setChangeDuration(0);
        // Keeps up to 20 off-screen rows bound instead of rebinding them on each scroll.
        postRecyclerView.setItemViewCacheSize(20);
        postRecyclerView.setDrawingCacheEnabled(true);
        ((SimpleItemAnimator) postRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        postArrayList = new ArrayList<>();
        arrayList = new ArrayList<>();
        scrollView = findViewById(R.id.nestedScrollview);
        // Routes scroll events to onScrollChanged, the only place that starts loading the next
        // page.
        scrollView.setScrollViewListener(this);
        suggestionRecyclerView = findViewById(R.id.recyclerViewHorizontal);
        suggestionLayout = findViewById(R.id.ll_suggestion);
        seeAllText = findViewById(R.id.tv_seeall);
        suggestionList = new ArrayList<>();
        nameText = findViewById(R.id.tv_name);
        usernameText = findViewById(R.id.tv_username);
        followersText = findViewById(R.id.tv_total_followers);
        followingText = findViewById(R.id.tv_totalfollowing);
        postsText = findViewById(R.id.tv_total_post);
        bioText = findViewById(R.id.tv_bio);
        profileImage = findViewById(R.id.ivPic);
        wallpaperImage = findViewById(R.id.image);
        followCard = findViewById(R.id.cv_follow);
        followCard.setCardBackgroundColor(getResources().getColor(R.color.blue));
        followingCard = findViewById(R.id.cv_following);
        editProfileCard = findViewById(R.id.cv_editProfile);
        unblockCard = findViewById(R.id.cv_unBlock);
        // All these listeners go to this activity's onClick, which branches on the view id.
        unblockCard.setOnClickListener(this);
        followingCard.setOnClickListener(this);
        followCard.setOnClickListener(this);
        editProfileCard.setOnClickListener(this);
        blockListButton = findViewById(R.id.btn_block_list);
        blockListButton.setOnClickListener(this);
        followersLayout = findViewById(R.id.llfollowers);
        followingLayout = findViewById(R.id.llfollowing);
        followingLayout.setOnClickListener(this);
        followersLayout.setOnClickListener(this);
        blockLayout = findViewById(R.id.ll_block);
        backImage = findViewById(R.id.iv_back);
        shareImage = findViewById(R.id.iv_share);
        blockImage = findViewById(R.id.iv_block);
        blockImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        shareImage.setOnClickListener(this);
        wallpaperImage.setOnClickListener(this);
        wallpaperImage = findViewById(R.id.image);
        // Picks one of six wallpaper drawables for the header on each creation.
        int[] myImageList = new int[]{R.drawable.w1, R.drawable.w2, R.drawable.w3, R.drawable.w4, R.drawable.w5, R.drawable.w6};
        Random random = new Random();
        // The bound works out to nextInt(6), so randomNumber is 0 to 5, and each value is a valid
        // index into the six-entry array.
        int randomNumber = random.nextInt(myImageList.length - 1 - 0 + 1) + 0;
        wallpaperImage.setImageResource(myImageList[randomNumber]);

        suggestionRecyclerView.setHasFixedSize(true);
        layoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        suggestionRecyclerView.setVisibility(View.VISIBLE);
        suggestionRecyclerView.setLayoutManager(layoutManager1);

        // See-all opens the full suggestion list for the same page id that the suggestion strip
        // was loaded with.
        seeAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ViewProfileActivity.this, SuggestedListActivity.class);
                intent.putExtra("VIEW_ID", decryptedId == null ? viewId : decryptedId);
                startActivity(intent);
            }
        });
    }

    /**
     * Works out which profile to show and starts its requests. onResume calls it on every resume
     * of a logged-in user, so each return to the screen reloads details, posts and suggestions.
     * For an https link with a user parameter the id is first resolved through DecryptID, whose
     * callback starts the loads. Otherwise the VIEW_ID extra is used directly and an encrypted
     * copy is requested for share links.
     */
    private void callApi() {
        // Cleared first so that an id from a previous intent can't carry into this run.
        viewId = null;
        Intent appLinkIntent = getIntent();
        // Only an https link carrying a user parameter takes this branch. Any other intent,
        // including one with no data, falls through to the VIEW_ID extra.
        if (appLinkIntent != null && appLinkIntent.getData() != null && appLinkIntent.getData().getScheme().equals("https") && appLinkIntent.getData().getQueryParameter("user") != null) {
            String appLinkData = getIntent().getDataString();
            Log.e("MyApp", "Deep link clicked " + appLinkData);
            Uri data = Uri.parse(appLinkData);
            try {
                // The parameter is URL-encoded, passed through Constant.percentDecode, and the
                // result is encoded again into query, which is the value the decrypt endpoint
                // receives.
                viewId = URLEncoder.encode((data.getQueryParameter("user")), "UTF-8");
            } catch (UnsupportedEncodingException exception) {
                exception.printStackTrace();
            }
            viewId = Constant.percentDecode(viewId);
            // The raw parameter is kept so that DecryptID can repeat the request with it if the
            // encoded form resolves to an empty id.
            String without = data.getQueryParameter("user");
            Log.e("id : ", ": " + viewId);
            Log.e("without : ", ": " + without);
            String query = "";
            try {
                query = URLEncoder.encode(viewId, "utf-8");
                Log.e("URLEncoder.encode ", "query : " + query);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // DecryptID returns as soon as its request is queued, so this assignment stores the
            // null it has just set. The resolved id reaches decryptedId only when the callback
            // runs, and only then do the profile loads start.
            decryptedId = DecryptID(query, this, without, true);
        } else {
            Log.e("from : ", ": else**");
            viewId = getIntent().getStringExtra("VIEW_ID");
            Log.e("ViewProfileActivity ", "VIEW_ID " + viewId);
            // EncryptID also returns before its callback, so encryptedId stays null here until the
            // callback writes the share form.
            encryptedId = EncryptID(viewId, this);
            // These three requests run concurrently, and each chooses its page id the same way:
            // decryptedId when set, otherwise viewId.
            loadUserDetails();
            loadUserPosts();
            callSuggestionListApi();
        }

        // Hidden synchronously here, before any suggestion response can be delivered.
        // callSuggestionListApi's callback shows the section again when the list is non-empty.
        suggestionLayout.setVisibility(View.GONE);
    }

    /**
     * Sends one follow or unfollow request for userId. The same endpoint serves both directions,
     * and the screen flips according to which card is currently visible rather than to a state
     * returned by the server. A non-cancelable progress dialog stays up until the response or the
     * failure.
     */
    private void callFollowingListApi(String userId) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading..");
        dialog.setCancelable(false);
        dialog.show();
        Log.e("In Call", "Method");
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        // The actor is the logged-in user from preferences and the target is the viewed profile
        // id.
        apiInterface.callFollowUnfollowMethod(preferenceHelper.getUserId(), userId).enqueue(new Callback<ResponseFollowUnfollow>() {
            @Override
            public void onResponse(Call<ResponseFollowUnfollow> call, Response<ResponseFollowUnfollow> response) {
                // A missing body, as with an error status, only closes the dialog and leaves the
                // cards unchanged.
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

                ResponseFollowUnfollow followUnfollow = response.body();
                String status = followUnfollow.getStatus();
                Log.d("status ", status);
                if (status.equals("1")) {
                    // The follower count from the server replaces the header value.
                    followersText.setText(followUnfollow.getUser_followers());
                    // Example: a visible follow card means the user has just followed, so the
                    // following card takes its place. The unfollow path shows the follow card
                    // again. If neither card is visible, the method stops without touching the
                    // other cards.
                    if (followCard.getVisibility() == View.VISIBLE) {
                        followingCard.setVisibility(View.VISIBLE);
                        followCard.setVisibility(View.GONE);
                    } else if (followingCard.getVisibility() == View.VISIBLE) {
                        followingCard.setVisibility(View.GONE);
                        followCard.setVisibility(View.VISIBLE);
                    } else {
                        return;
                    }
                    editProfileCard.setVisibility(View.GONE);
                    unblockCard.setVisibility(View.GONE);

                } else {
                    Toast.makeText(ViewProfileActivity.this, followUnfollow.getMsg() + "", Toast.LENGTH_SHORT).show();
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

    // get suggested user list
    private void callSuggestionListApi() {
        // Fetches suggestions tied to the viewed profile for the logged-in user and fills the
        // horizontal strip. The section stays as callApi left it, hidden, when the status isn't
        // "1" or the list is empty.
        apiInterface = APIClient.getClient().create(APIInterface.class);
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(this);
        String pageId = decryptedId == null ? viewId : decryptedId;
        // Argument order here is the page id and then the user id, the reverse of the follow and
        // details calls.
        apiInterface.callSuggestionListMethod(pageId, preferenceHelper.getUserId()).enqueue(new Callback<ResponseSuggestion>() {
            @Override
            public void onResponse(Call<ResponseSuggestion> call, Response<ResponseSuggestion> response) {
                Log.e("Response suggestion : ", new Gson().toJson(response.body()));
                // The list is cleared before the body is checked, and a successful response then
                // replaces it rather than appending to it.
                suggestionList.clear();
                ResponseSuggestion suggestion = response.body();
                if (suggestion.getStatus().equals("1")) {
                    suggestionList = suggestion.getData();
                    if (suggestionList.size() > 0) {
                        suggestionLayout.setVisibility(View.VISIBLE);
                        // A new adapter is built for every response instead of updating the
                        // previous one.
                        adapterRecyclerView = new SuggestionListAdapter(suggestionList, ViewProfileActivity.this);
                        suggestionRecyclerView.setVisibility(View.VISIBLE);
                        suggestionRecyclerView.setAdapter(adapterRecyclerView);
                    } else {
                        Log.e("Suggestion ", "EMPTY");
                        suggestionLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseSuggestion> call, Throwable t) {
                Log.e("Response AllPosts: ", t.getMessage());
            }
        });
    }

    /**
     * Removes a temp file only when it exists; a null or missing file is ignored.
     */
    private void deleteTempFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
            Log.e("Deleted ", "TempFile");
        }
    }

    // show view to bitmap --whatsapp share
    private Bitmap getBitmapFromView(View scrollviewExt, int height, int width) {
        // Width and height come from the caller, which passes the main layout's size, so only that
        // area of the scroll view is captured and anything beyond it is clipped. The background
        // goes down first so the view's own drawing lands on top of it.
        Bitmap returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        // Get the view's background
        Drawable bgDrawable = scrollviewExt.getBackground();
        if (bgDrawable != null)
            // has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        else
            // does not have background drawable, then draw white background on
            // the canvas
            canvas.drawColor(Color.WHITE);
        // draw the view on the canvas
        scrollviewExt.draw(canvas);
        // return the bitmap
        return returnedBitmap;
    }

    //share via whatsapp and content provider
    private void shareOnWhatsapp(File nextFile) {
        // The package check gates the whole share; when the package isn't installed the method
        // returns without any feedback.
        boolean installed = whatsappInstalledOrNot("com.whatsapp");
        if (installed) {
            try {
                Log.e("OUTPUT FILE : ", nextFile.getAbsolutePath() + "");
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.setPackage("com.whatsapp");
                // The file is exposed as a content URI through this FileProvider authority, and
                // the read-grant flag lets the receiving app open it.
                Uri photoURI = FileProvider.getUriForFile(ViewProfileActivity.this, "com.ralsaro.funindia.provider", nextFile);
                share.putExtra(Intent.EXTRA_STREAM, photoURI);
                // If EncryptID's callback hasn't filled encryptedId yet, or didn't succeed, the
                // plain viewId goes into the link instead.
                if (encryptedId == null) {
                    encryptedId = viewId;
                }
                // The text carries a profile link with the id in the user parameter, the same
                // parameter callApi reads from incoming https links, followed by an invitation to
                // get the app.
                share.putExtra(Intent.EXTRA_TEXT, "https://www.profile-link.example/share/profile?user=" + encryptedId + "\n\n" + getResources().getString(R.string.get_our_app) + "https://play.google.com/store/apps/details?id=com.ralsaro.funindia");
                startActivity(share);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("ERROR ", e.toString());
                Toast.makeText(ViewProfileActivity.this, "it may be you dont have whats app \n", Toast.LENGTH_LONG).show();

            }
        }
    }

    /**
     * Reports whether a package is installed. getPackageInfo succeeds for an installed package and
     * throws NameNotFoundException otherwise, which maps to false.
     */
    private boolean whatsappInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Asks the decrypt endpoint for the plain user id behind encryptId and, on success, starts the
     * profile loads from its callback. Because the call is only queued, the return value is the
     * decryptedId just set to null, and callers get the real id only through the field. isfrom
     * allows one retry: if the server answers "1" with an empty id, the request is repeated with
     * the raw parameter and isfrom false. A second empty answer then loads with the empty id.
     */
    public String DecryptID(String encryptId, final Context context, final String without, final boolean isfrom) {


        Log.e("In Call", "Method");
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        // Cleared so that every request, including the single retry, starts from null.
        decryptedId = null;
        apiInterface.callDecryptId(encryptId).enqueue(new Callback<ResponseLogin>() {
            @Override
            public void onResponse(Call<ResponseLogin> call, Response<ResponseLogin> response) {
                Log.e("Response DecryptID : ", new Gson().toJson(response.body().toString()));

                ResponseLogin login = response.body();
                String status = login.getStatus();
                Log.e("status ", status);
                if (status.equals("1")) {
                    decryptedId = login.getId();
                    // A real id: details, posts and suggestions load for it, and its encrypted
                    // form is requested afterwards so share links can carry it.
                    if (decryptedId != null && !decryptedId.equals("")) {
                        Log.e("call profile ", ":  ::::" + decryptedId);
                        loadUserDetails();
                        loadUserPosts();
                        callSuggestionListApi();
                        encryptedId = EncryptID(decryptedId, ViewProfileActivity.this);
                    } else if ("".equals(decryptedId) && isfrom) {
                        Log.e("call without ", ":  ::::null " + without);
                        // The retry sends the unencoded parameter, and isfrom false stops any
                        // further retry.
                        decryptedId = DecryptID(without, ViewProfileActivity.this, without, false);
                    } else {
                        Log.e("call profile ", ":  ::::null " + decryptedId);
                        loadUserDetails();
                        loadUserPosts();
                        callSuggestionListApi();

                    }
                } else {
                    // A status other than "1" only shows the server message; nothing is loaded.
                    Toast.makeText(context, login.getMessage() + "", Toast.LENGTH_SHORT).show();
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
     * Asks the encrypt endpoint for the share form of userId. Like DecryptID, it returns right
     * away with the field it has just cleared, so the result is only available later through
     * encryptedId. The callback sets that field after URL-decoding the server value, and
     * shareOnWhatsapp reads it, falling back to viewId while it is still null.
     */
    public String EncryptID(String userId, final Context context) {

        Log.e("In Call", "Method");
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        encryptedId = null;
        apiInterface.callEncryptId(userId).enqueue(new Callback<ResponseLogin>() {
            @Override
            public void onResponse(Call<ResponseLogin> call, Response<ResponseLogin> response) {
                Log.e("Response add comment : ", response.body().toString());

                ResponseLogin login = response.body();
                String status = login.getStatus();
                Log.e("status ", status);
                if (status.equals("1")) {
                    Log.e("id  ", "" + login.getId());
                    encryptedId = login.getId();
                    try {
                        // The server value is URL-decoded once before being stored, and it goes
                        // into the share link in that decoded form.
                        encryptedId = URLDecoder.decode(encryptedId, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Log.e("encryptedID  ", "" + encryptedId);

                } else {
                    Toast.makeText(context, login.getMessage() + "", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseLogin> call, Throwable t) {
                Log.e("ApiCall Failure: ", t.getMessage());

            }
        });
        // Logs and returns encryptedId as it stands once the request has only been queued.
        Log.e("return encryptedID  ", "" + encryptedId);

        return encryptedId;
    }

    /**
     * Toggles the block state of blockUserId for the logged-in user. The response message,
     * "Unblocked" or "Blocked", tells which way the toggle went and chooses the screen update. The
     * posts list is cleared on every response, so an unblock reloads the first page and a block
     * leaves the list empty behind the hidden recycler.
     */
    void blockUser(String blockUserId) {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading..");
        pDialog.setCancelable(false);
        pDialog.show();
        Log.e("In Call", "Method");
        Log.e("userId ", preferenceHelper.getUserId());
        apiInterface = APIClient.getClient().create(APIInterface.class);
        apiInterface.callBlockUserMethod(preferenceHelper.getUserId(), blockUserId).enqueue(new Callback<ResponseBlockUser>() {
            @Override
            public void onResponse(Call<ResponseBlockUser> call, Response<ResponseBlockUser> response) {
                Log.e("Response UserPost : ", new Gson().toJson(response.body()));
                // Cleared before the status is checked, so even a response with a status other
                // than "1" empties the posts on screen.
                postArrayList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                ResponseBlockUser userPost = response.body();
                if (userPost.getStatus().equals("1")) {
                    // Unblocked: the menu item, share icon, action card and counts come back from
                    // the values kept by loadUserDetails, and posts reload from page one.
                    if (userPost.getMsg().equals("Unblocked")) {
                        showMenuItem();
                        // followStatus "1" shows the following card, "0" shows the follow card,
                        // and any other value shows the edit card. This is the same rule
                        // loadUserDetails applies.
                        if (followStatus.equals("1")) {
                            followingCard.setVisibility(View.VISIBLE);
                            followCard.setVisibility(View.GONE);
                            editProfileCard.setVisibility(View.GONE);
                        } else if (followStatus.equals("0")) {
                            followingCard.setVisibility(View.GONE);
                            followCard.setVisibility(View.VISIBLE);
                            editProfileCard.setVisibility(View.GONE);
                        } else {
                            followingCard.setVisibility(View.GONE);
                            followCard.setVisibility(View.GONE);
                            editProfileCard.setVisibility(View.VISIBLE);
                        }
                        unblockCard.setVisibility(View.GONE);
                        followersText.setText(totalFollowers);
                        followingText.setText(totalFollowing);
                        bioText.setText(bio);

                        postsText.setText(totalPosts);
                        blockLayout.setVisibility(View.GONE);
                        postRecyclerView.setAlpha(1);
                        loadUserPosts();

                    } else if (userPost.getMsg().equals("Blocked")) {
                        blockImage.setVisibility(View.GONE);
                        hideMenuItem();
                        blockLayout.setVisibility(View.VISIBLE);
                        postRecyclerView.setAlpha((float) 0.0);
                        followingCard.setVisibility(View.GONE);
                        followCard.setVisibility(View.GONE);
                        editProfileCard.setVisibility(View.GONE);
                        unblockCard.setVisibility(View.VISIBLE);
                        postsText.setText("---");
                        followersText.setText("---");
                        followingText.setText("---");
                        bioText.setText("--------");


                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBlockUser> call, Throwable t) {
                Log.e("user detail Failure: ", t.getMessage());
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }

            }
        });
    }

    /**
     * Fetches the viewed profile as the logged-in user sees it and fills the header, action cards
     * and avatar. The values are kept in fields so that blockUser can restore the header after an
     * unblock and onClick can pass them to other screens.
     */
    void loadUserDetails() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading..");
        pDialog.setCancelable(false);
        pDialog.show();

        Log.e("In Call", "Method");
        Log.e("userId ", preferenceHelper.getUserId());
        apiInterface = APIClient.getClient().create(APIInterface.class);
        String pageId = decryptedId == null ? viewId : decryptedId;
        // Arguments are the logged-in user first and then the viewed profile id.
        apiInterface.callPostUserDetailMethod(preferenceHelper.getUserId(), pageId).enqueue(new Callback<ResponseUserDetail>() {
            @Override
            public void onResponse(Call<ResponseUserDetail> call, Response<ResponseUserDetail> response) {
                Log.e("Response UserDetail : ", "" + response.code());
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }


                ResponseUserDetail userDetail = response.body();
                // A null body, as with an error status, is dropped once the dialog is closed.
                if (userDetail == null) return;
                if (userDetail.getStatus().equals("1")) {
                    userDetails = userDetail.getUserDetails();
                    // Each entry overwrites the same fields, so with several entries the last one
                    // wins, and an empty list leaves the previous values in place.
                    for (int i = 0; i < userDetails.size(); i++) {
                        profileUserId = userDetails.get(i).getId();
                        username = userDetails.get(i).getUsername();
                        password = userDetails.get(i).getPassword();
                        email = userDetails.get(i).getEmail();
                        gender = userDetails.get(i).getGender();
                        phone = userDetails.get(i).getPhone();
                        dob = userDetails.get(i).getDob();
                        profileImg = userDetails.get(i).getProfileImg();
                        totalFollowers = userDetails.get(i).getTotalFollower();
                        totalFollowing = userDetails.get(i).getTotalFollowing();
                        name = userDetails.get(i).getname();
                        followStatus = userDetails.get(i).getFollow_status();
                        blockStatus = userDetails.get(i).getBlockStatus();
                        totalPosts = userDetails.get(i).getTotalPost();
                        bio = userDetails.get(i).getBio();
                        accountType = userDetails.get(i).getAcc_type();
                    }
                    usernameText.setText("@" + username + " ");
                    // The account type decides the drawable placed right of the username: none for
                    // "user", icon_blue_right for "official" and icon_green_right for "creator".
                    // Any other value leaves whatever drawable was set before.
                    if (accountType.equals("user")) {

                    } else if (accountType.equals("official")) {
                        usernameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_blue_right, 0);
                    } else if (accountType.equals("creator")) {
                        usernameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_green_right, 0);
                    }
                    followersText.setText(totalFollowers);
                    followingText.setText(totalFollowing);
                    nameText.setText(name);
                    bioText.setText(bio);
                    // An empty bio shows a default text from resources instead.
                    if (bio.equals("")) {
                        bioText.setText(getResources().getString(R.string.lovefunindia));

                    } else {
                        bioText.setText(bio);
                    }
                    postsText.setText(totalPosts);
                    Log.e("Follow status : ", "  " + followStatus);
                    // blockStatus "1" shows the blocked layout, matching blockUser's Blocked
                    // branch except that the block icon is left as it is.
                    if (blockStatus.equals("1")) {
                        blockLayout.setVisibility(View.VISIBLE);
                        hideMenuItem();
                        postRecyclerView.setAlpha((float) 0.0);
                        followingCard.setVisibility(View.GONE);
                        followCard.setVisibility(View.GONE);
                        editProfileCard.setVisibility(View.GONE);
                        unblockCard.setVisibility(View.VISIBLE);
                        postsText.setText("---");
                        followersText.setText("---");
                        followingText.setText("---");
                        bioText.setText("--------");

                    } else if (blockStatus.equals("0")) {
                        blockLayout.setVisibility(View.GONE);
                        showMenuItem();
                        postRecyclerView.setAlpha((float) 1.0);
                        if (followStatus.equals("1")) {
                            followingCard.setVisibility(View.VISIBLE);
                            followCard.setVisibility(View.GONE);
                            editProfileCard.setVisibility(View.GONE);
                        } else if (followStatus.equals("0")) {
                            followingCard.setVisibility(View.GONE);
                            followCard.setVisibility(View.VISIBLE);
                            editProfileCard.setVisibility(View.GONE);
                        } else {
                            followingCard.setVisibility(View.GONE);
                            followCard.setVisibility(View.GONE);
                            editProfileCard.setVisibility(View.VISIBLE);
                        }
                        unblockCard.setVisibility(View.GONE);
                    } else {
                        followingCard.setVisibility(View.GONE);
                        followCard.setVisibility(View.GONE);
                        editProfileCard.setVisibility(View.VISIBLE);
                        unblockCard.setVisibility(View.GONE);

                    }
                    // With a stored image name, the avatar loads from the media host and a tap
                    // passes both the cached bitmap and the image URL to FullScreenImage.
                    // Otherwise the default drawable is shown and a tap sends it as PNG bytes
                    // under IMAGEaRRAY.
                    if (!profileImg.equals("")) {
                        Glide.with(ViewProfileActivity.this).load("http://media-store.example/" + profileImg).into(profileImage);
                        profileImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ViewProfileActivity.this, FullScreenImage.class);
                                Log.e("Clicked ", "Imageview");
                                // The drawing cache supplies the bitmap the ImageView is currently
                                // showing.
                                profileImage.buildDrawingCache();
                                Bitmap bitmap = profileImage.getDrawingCache();
                                Bundle extras = new Bundle();
                                extras.putParcelable("imagebitmap", bitmap);
                                intent.putExtras(extras);
                                intent.putExtra("FILE", "http://media-store.example/" + profileImg);
                                startActivity(intent);
                            }
                        });

                    } else {
                        Glide.with(ViewProfileActivity.this).load(ResourcesCompat.getDrawable(getResources(), R.drawable.user_default, null)).into(profileImage);
                        profileImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ViewProfileActivity.this, FullScreenImage.class);
                                Log.e("Clicked ", "Imageview");
                                profileImage.buildDrawingCache();
                                Bitmap bitmap = profileImage.getDrawingCache();
                                ByteArrayOutputStream bs = new ByteArrayOutputStream();
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bs);
                                intent.putExtra("IMAGEaRRAY", bs.toByteArray());
                                startActivity(intent);
                            }
                        });

                    }

                } else {
                    Toast.makeText(ViewProfileActivity.this, userDetail.getMessage() + "", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseUserDetail> call, Throwable t) {
                Log.e("user detail Failure: ", t.getMessage());
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }

            }
        });
    }

    /**
     * Loads the first page of posts and attaches a new adapter. It resets the paging state, so the
     * next scroll to the bottom asks for page 2.
     */
    void loadUserPosts() {
        Log.e("In Call", "Method");
        pageNumber = 1;
        hasMoreData = true;
        String pageId = decryptedId == null ? viewId : decryptedId;
        apiInterface = APIClient.getClient().create(APIInterface.class);
        // The page number is sent as a string, here "1".
        apiInterface.callUserPostMethod(pageId, preferenceHelper.getUserId(), pageNumber + "").enqueue(new Callback<ResponseHomeTrendingPost>() {
            @Override
            public void onResponse(Call<ResponseHomeTrendingPost> call, Response<ResponseHomeTrendingPost> response) {
                Log.e("Response UserPost : ", new Gson().toJson(response.body()));
                // Cleared and then replaced, so postArrayList ends up as the list object from the
                // response, which the new adapter wraps.
                postArrayList.clear();
                ResponseHomeTrendingPost userPost = response.body();
                if (userPost.getStatus().equals("1")) {
                    postArrayList = userPost.getAllUserContent();
                    // An empty first page shows a toast and sets no new adapter.
                    if (postArrayList.size() > 0) {
                        adapter = new ViewProfileAdapter(postArrayList, ViewProfileActivity.this, false);
                        postRecyclerView.setHasFixedSize(true);
                        // Nested scrolling is off because the outer ScrollViewExt does the
                        // scrolling, and paging depends on that view's scroll events.
                        postRecyclerView.setNestedScrollingEnabled(false);
                        postRecyclerView.setAdapter(adapter);
                    } else {
                        Toast.makeText(ViewProfileActivity.this, "Nothing To Show!!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ViewProfileActivity.this, userPost.getMessage() + "", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseHomeTrendingPost> call, Throwable t) {
                Log.e("user detail Failure: ", t.getMessage());
            }
        });

    }

    /**
     * Returns true only when this activity has been granted the permission.
     */
    public boolean checkPermissions(String permission) {
        Log.d("Post adapter", "checkPermissions: checking permission: " + permission);

        int permissionRequest = ContextCompat.checkSelfPermission(ViewProfileActivity.this, permission);

        if (permissionRequest != PackageManager.PERMISSION_GRANTED) {
            Log.d("Post adapter", "checkPermissions: \n Permission was not granted for: " + permission);
            return false;
        } else {
            Log.d("Post adapter", "checkPermissions: \n Permission was granted for: " + permission);
            return true;
        }
    }

    /**
     * Stops at the first permission that is not granted; an empty array returns true.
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
     * Renders rl_main_view into a bitmap, writes it as a JPEG temp file in the public Downloads
     * folder in place of the previous screenshotFile, and also inserts it into the media store.
     * When the layout has a background drawable, only that background is drawn; otherwise a white
     * fill and then the layout itself are drawn.
     */
    public Bitmap click() {

        RelativeLayout relativeLayout = findViewById(R.id.rl_main_view);

        Drawable drawable = relativeLayout.getBackground();


        Bitmap bmp = Bitmap.createBitmap(relativeLayout.getWidth(),
                relativeLayout.getHeight(), Bitmap.Config.ARGB_8888);


        Canvas canvas = new Canvas(bmp);
        if (drawable != null)
            drawable.draw(canvas);
        else {
            canvas.drawColor(Color.WHITE);
            relativeLayout.draw(canvas);
        }
        try {
            if (screenshotFile != null && screenshotFile.exists()) {
                screenshotFile.delete();
            }
            // createTempFile adds a unique part between the prefix and ".jpg", so repeated shares
            // don't collide on a name.
            screenshotFile = File.createTempFile("prefix", ".jpg", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
            final FileOutputStream fOS = new FileOutputStream(screenshotFile);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOS);
            fOS.flush();
            fOS.close();
            MediaStore.Images.Media.insertImage(getContentResolver(), bmp,
                    "Screen", "screen");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * Appends the next page to the list on screen. A null entry is added first as the loading row,
     * and the response callback removes the last entry before adding results. Example: with 10
     * posts the list grows to 11, drops back to 10, and lastDisplayed is 11, which goes to the
     * adapter's notifyDataChanged.
     */
    void loadNextPosts() {
        Log.e("In Call", "Method");
        // Set before the request so that onScrollChanged won't start a second one; both callbacks
        // clear it.
        isLoading = true;
        //Add loading
        postArrayList.add(null);
        // Needs adapter to be set, which onScrollChanged checks before calling this method.
        adapter.notifyItemInserted(postArrayList.size() - 1);
        Log.e("will display ", "loading:");
        String pageId = decryptedId == null ? viewId : decryptedId;
        apiInterface = APIClient.getClient().create(APIInterface.class);
        apiInterface.callUserPostMethod(pageId, preferenceHelper.getUserId(), pageNumber + "").enqueue(new Callback<ResponseHomeTrendingPost>() {
            @Override
            public void onResponse(Call<ResponseHomeTrendingPost> call, Response<ResponseHomeTrendingPost> response) {
                Log.e("Response Post next: ", new Gson().toJson(response.body()));
                isLoading = false;

                ResponseHomeTrendingPost userPostNext = response.body();
                String status = userPostNext.getStatus();
                int position = postArrayList.size();
                // Removes the loading row added before the request.
                postArrayList.remove(postArrayList.size() - 1);
                position = postArrayList.size();
                int lastDisplayed = position + 1;
                Log.e("Last displayed ", "" + postArrayList.size());

                if (status.equals("1")) {
                    arrayList = userPostNext.getAllUserContent();
                    if (arrayList.size() > 0) {
                        postArrayList.addAll(arrayList);
                        adapter.notifyDataChanged(lastDisplayed);
                    } else {
                        // An empty page ends paging: the adapter is told no more data is
                        // available, and hasMoreData stops further loads on scroll.
                        adapter.setMoreDataAvailable(false);
                        hasMoreData = false;
                        adapter.notifyDataSetChanged();
                        Log.e("View Profile next Api", " Data over ");
                        Toast.makeText(ViewProfileActivity.this, "Nothing To Show!!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A status other than "1" also ends paging.
                    Toast.makeText(ViewProfileActivity.this, userPostNext.getMessage() + "", Toast.LENGTH_SHORT).show();
                    hasMoreData = false;
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<ResponseHomeTrendingPost> call, Throwable t) {
                Log.e("user detail Failure: ", t.getMessage());
                isLoading = false;
                // On failure the null row is removed and pageNumber steps back, so the next scroll
                // to the bottom asks for the same page.
                postArrayList.remove(null);
                pageNumber--;
                adapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * Hides the block menu item and the share icon together. Before the menu exists neither
     * changes, including the share icon.
     */
    public void hideMenuItem() {
        if (blockMenuItem != null) {
            blockMenuItem.setVisible(false);
            shareImage.setVisibility(View.GONE);
        }
    }

    /**
     * Builds an interstitial with the unit id from resources. The listener shows the ad from
     * onAdLoaded, so it appears only once loading has completed.
     */
    public void loadInterstialAdd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interestial_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Dispatches every click registered in onCreate by view id.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.cv_unBlock:
                // Reachable only through unblockCard. The dialog's yes button calls blockUser,
                // which toggles the block off on the server.
                String msg = getResources().getString(R.string.unblock_dia_msg) + " " + username;
                showDialog(profileImg, msg, getResources().getString(R.string.yes), getResources().getString(R.string.no), profileUserId);
                break;
            case R.id.btn_block_list:
                intent = new Intent(ViewProfileActivity.this, BlockListActivity.class);
                startActivity(intent);
                break;
            case R.id.cv_follow:
                // Following goes straight to the request, while unfollowing below asks for
                // confirmation first.
                callFollowingListApi(profileUserId);
                break;
            case R.id.cv_following:
                String msgFollow = getResources().getString(R.string.unfollow_des);
                showDialogFollow(profileImg, msgFollow, getString(R.string.yes), getResources().getString(R.string.cancel), profileUserId);
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_share:

                // If any of Permissions.PERMISSIONS is missing, this tap only requests them, and
                // the share runs on a later tap once they are granted.
                if (checkPermissionsArray(Permissions.PERMISSIONS)) {
                    ScrollViewExt scrollView = findViewById(R.id.nestedScrollview);
                    RelativeLayout mainView = findViewById(R.id.rl_main_view);
                    // The scroll view is drawn at the main layout's size.
                    Bitmap bmp = getBitmapFromView(scrollView, mainView.getHeight(), mainView.getWidth());
                    if (bmp != null) {
                        try {
                            if (screenshotFile != null && screenshotFile.exists()) {
                                screenshotFile.delete();
                            }
                            screenshotFile = File.createTempFile("prefix", ".jpg", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));

                            final FileOutputStream fOS = new FileOutputStream(screenshotFile);
                            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOS);
                            fOS.flush();
                            fOS.close();
                            MediaStore.Images.Media.insertImage(getContentResolver(), bmp,
                                    "Screen", "screen");
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Hands the JPEG to shareOnWhatsapp, which attaches it through the
                        // FileProvider along with the profile link.
                        shareOnWhatsapp(screenshotFile);
                    }
                    break;
                } else {
                    verifyPermissions(Permissions.PERMISSIONS);
                    break;
                }

            // A tap on the wallpaper sends the displayed image to FullScreenImage as PNG bytes.
            case R.id.image:
                intent = new Intent(ViewProfileActivity.this, FullScreenImage.class);
                Log.e("Clicked ", "Imageview");
                wallpaperImage.buildDrawingCache();
                Bitmap bitmap = wallpaperImage.getDrawingCache();
                ByteArrayOutputStream bs = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bs);
                intent.putExtra("IMAGEaRRAY", bs.toByteArray());
                startActivity(intent);

                break;
            // Passes the stored profile fields to EditProfileActivity. The card is only visible in
            // the cases where loadUserDetails and blockUser show the edit card.
            case R.id.cv_editProfile:
                Log.e("Dataa ", "username " + username + " email " + email + " phone " + phone + " gender " + gender + " profileimg " + profileImg + " dob " + dob + " name " + name);
                intent = new Intent(ViewProfileActivity.this, EditProfileActivity.class);
                intent.putExtra("USERNAME", username);
                intent.putExtra("EMAIL", email);
                intent.putExtra("PASSWORD", password);
                intent.putExtra("PHONE", phone);
                intent.putExtra("GENDER", gender);
                intent.putExtra("PROFILEiMAGE", profileImg);
                intent.putExtra("DOB", dob);
                intent.putExtra("NAME", name);
                intent.putExtra("BIO", bio);
                startActivity(intent);
                break;
            // Followers and following open the same list screen, told apart by the FOLLOWERS flag,
            // for the page id the requests use.
            case R.id.llfollowers:
                intent = new Intent(ViewProfileActivity.this, PostUserFollowListActivity.class);
                intent.putExtra("FOLLOWERS", true);
                intent.putExtra("VIEW_ID", decryptedId == null ? viewId : decryptedId);
                startActivity(intent);
                break;
            case R.id.llfollowing:
                intent = new Intent(ViewProfileActivity.this, PostUserFollowListActivity.class);
                intent.putExtra("FOLLOWERS", false);
                intent.putExtra("VIEW_ID", decryptedId == null ? viewId : decryptedId);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Keeps the block item so that hideMenuItem and showMenuItem can toggle it later.
        getMenuInflater().inflate(R.menu.view_profile, menu);
        blockMenuItem = menu.findItem(R.id.action_block);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The block action asks for confirmation, and yes calls blockUser, whose Blocked branch
        // updates the screen.
        if (id == R.id.action_block) {
            String msg = getResources().getString(R.string.block_msg) + " " + username;
            showDialog(profileImg, msg, getResources().getString(R.string.yes), getResources().getString(R.string.no), profileUserId);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The delay is 10000 ms. The Runnable reads screenshotFile from this activity and the two
     * output files from static fields of ViewProfileAdapter, and it deletes each one that is
     * non-null and still exists.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("On ", "Destroy");
        final Handler handler = new Handler();
        // delete the shared temp files a little after the screen is gone
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (screenshotFile != null)
                    deleteTempFile(screenshotFile);
                if (ViewProfileAdapter.outputFile != null) {
                    deleteTempFile(ViewProfileAdapter.outputFile);
                }
                if (ViewProfileAdapter.outputFileNew != null) {
                    deleteTempFile(ViewProfileAdapter.outputFileNew);
                }
            }
        }, 10000);
    }

    /**
     * setIntent makes the new intent the one callApi reads, and onResume, which follows
     * onNewIntent, then reloads the profile from it.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * Runs on every return to the screen. A logged-in user gets a full reload through callApi, and
     * anyone else gets the sign-in dialog and no data.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (preferenceHelper.getIsLogin()) {
            callApi();
        } else {
            showLoginDialog();
        }
    }

    /**
     * Paging trigger: diff is the distance from the visible bottom to the bottom of the scroll
     * view's last child, and 0 means the end has been reached. Example: a child bottom of 2400, a
     * view height of 800 and scrollY 1600 give 2400 - 2400 = 0. A load starts only if none is
     * running, more data is expected and the first page has set an adapter.
     */
    @Override
    public void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx, int oldy) {
        View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
        int diff = view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY());
        if (diff == 0) {
            //your pagination code
            Log.e("Scroll ", "**************");
            Log.e("Call pager mathod ", "===============");
            Log.e("ISINMETHOD ", "" + !isLoading);
            Log.e("isMoreDataAvailable  ", "" + hasMoreData);
            if (!isLoading && hasMoreData && adapter != null) {
                // Incremented before the call because loadNextPosts sends the current pageNumber.
                pageNumber++;
                loadNextPosts();
            }
        }
    }

    /**
     * Confirmation dialog shared by block and unblock. Yes calls blockUser with id, and the server
     * decides which way the state toggles. The image is always loaded from the media host, even
     * when userImg is empty.
     */
    public void showDialog(String userImg, String msg, String yes, String no, final String id) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_dialog_unblock);
        ImageView image = dialog.findViewById(R.id.imageView1);
        Glide.with(this).load("http://media-store.example/" + userImg).into(image);
        TextView text = dialog.findViewById(R.id.txt_msg);
        text.setText(msg);
        TextView btnYes = dialog.findViewById(R.id.btn_yes);
        btnYes.setText(yes);
        TextView btnNo = dialog.findViewById(R.id.btn_no);
        btnNo.setText(no);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                blockUser(id);
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Uses the same dialog layout to confirm an unfollow, and yes calls callFollowingListApi,
     * which flips the cards. An empty image name shows ic_profile instead of loading from the
     * host.
     */
    public void showDialogFollow(String userImg, String msg, String yes, String no, final String id) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_dialog_unblock);
        ImageView image = dialog.findViewById(R.id.imageView1);
        Log.e("Search image ", userImg + " no image ");
        if (userImg.equals("")) {
            image.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile));
        } else {
            Glide.with(this).load("http://media-store.example/" + userImg).into(image);
        }
        TextView text = dialog.findViewById(R.id.txt_msg);
        text.setText(msg);
        TextView btnYes = dialog.findViewById(R.id.btn_yes);
        btnYes.setText(yes);
        TextView btnNo = dialog.findViewById(R.id.btn_no);
        btnNo.setText(no);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callFollowingListApi(id);
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Prompts a signed-out user to sign in, with an image chosen from the saved language code.
     * Codes other than en, hi, gu, bh and mr leave the image empty. Yes opens SignInActivity; any
     * other dismissal only logs, and no profile data loads.
     */
    public void showLoginDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_dialog_login);
        ImageView image = dialog.findViewById(R.id.imageView1);
        if (LocaleHelper.getLanguage(this).equals("en")) {
            Glide.with(this).load(getResources().getDrawable(R.drawable.english_pic)).into(image);
        } else if (LocaleHelper.getLanguage(this).equals("hi")) {
            Glide.with(this).load(getResources().getDrawable(R.drawable.hindi_pic)).into(image);
        } else if (LocaleHelper.getLanguage(this).equals("gu")) {
            Glide.with(this).load(getResources().getDrawable(R.drawable.gujarati_pic)).into(image);
        } else if (LocaleHelper.getLanguage(this).equals("bh")) {
            Glide.with(this).load(getResources().getDrawable(R.drawable.bhojpuri)).into(image);
        } else if (LocaleHelper.getLanguage(this).equals("mr")) {
            Glide.with(this).load(getResources().getDrawable(R.drawable.marathi_pic)).into(image);
        }
        TextView btnYes = dialog.findViewById(R.id.txt_yes);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(ViewProfileActivity.this, SignInActivity.class));
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.e("Dialog ", "Dismissed!!!");

            }
        });
        dialog.show();
    }

    /**
     * Counterpart of hideMenuItem; it also does nothing until the menu exists.
     */
    public void showMenuItem() {
        if (blockMenuItem != null) {
            blockMenuItem.setVisible(true);
            shareImage.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Requests the given permissions under VERIFY_PERMISSIONS_REQUEST. The answer arrives
     * asynchronously, and the share action has to be tapped again afterwards.
     */
    public void verifyPermissions(String[] permissions) {
        Log.d("Post adapter ", "verifyPermissions: verifying permissions.");

        ActivityCompat.requestPermissions(
                ViewProfileActivity.this,
                permissions,
                VERIFY_PERMISSIONS_REQUEST
        );
    }

    private static final String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'% ";


}
