/*
 * Shows another user's profile, chosen by an id that comes either from the "data" query parameter
 * of an incoming http link or from the "VIEW_ID" extra. Each time the screen resumes with a
 * logged-in user, it starts Retrofit calls for the profile details, the first page of posts and a
 * suggestion list. Each callback writes straight into the views. The detail response decides which
 * of the follow, following, edit-profile and unblock cards shows and whether the profile is masked
 * as blocked; the follow and block calls later flip those same cards. Further post pages load as
 * the outer scroll view reaches its bottom, guarded by isLoading and hasMoreData.
 */
package com.ralsaro.funindia.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.adapters.SuggestionListAdapter;
import com.ralsaro.funindia.adapters.ViewProfileAdapter;
import com.ralsaro.funindia.modelclasses.AllUserContent;
import com.ralsaro.funindia.modelclasses.ResponseBlockUser;
import com.ralsaro.funindia.modelclasses.ResponseFollowUnfollow;
import com.ralsaro.funindia.modelclasses.ResponseHomeTrendingPost;
import com.ralsaro.funindia.modelclasses.ResponseSuggestion;
import com.ralsaro.funindia.modelclasses.ResponseUserDetail;
import com.ralsaro.funindia.modelclasses.SuggestionList;
import com.ralsaro.funindia.modelclasses.UserPersonalDetails;
import com.ralsaro.funindia.retrofit.APIClient;
import com.ralsaro.funindia.retrofit.APIInterface;
import com.ralsaro.funindia.utils.FullScreenImage;
import com.ralsaro.funindia.utils.PreferenceHelper;
import com.ralsaro.funindia.widget.MyFontTextView;
import com.ralsaro.funindia.widget.ScrollViewExt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import retrofit2.Call;

/**
 * Acts as the click listener for every card, button and count layout it registers, and as the
 * scroll listener that drives post pagination.
 */
public class SearchViewProfileActivity extends AppCompatActivity implements View.OnClickListener, ScrollViewExt.ScrollViewListener {
    private static final int VERIFY_PERMISSIONS_REQUEST = 1;
    LinearLayout followingLayout;
    PreferenceHelper preferenceHelper;
    /**
     * Replaced by the list in each successful detail response; only its last entry ends up in the
     * profile fields below.
     */
    List<UserPersonalDetails> userDetails;
    APIInterface apiInterface;
    RecyclerView postsRecyclerView;
    LinearLayout blockLayout;
    Button blockListButton;
    /**
     * Stays null until a first post page with at least one item arrives. loadMorePosts
     * dereferences it, which is why onScrollChanged checks it for null first.
     */
    private ViewProfileAdapter adapter;
    /**
     * Holds the suggestion adapter, rebuilt on every successful suggestion response.
     */
    private RecyclerView.Adapter adapterRecyclerView;
    /**
     * Holds the latest page from loadMorePosts before it is appended to postArrayList.
     */
    private List<AllUserContent> arrayList;
    Toolbar toolbar;
    MenuItem blockMenuItem;
    ScrollViewExt scrollView;
    RecyclerView suggestionRecyclerView;
    LinearLayout suggestionLayout;
    MyFontTextView seeAllText;
    TextView nameText;
    TextView usernameText;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.LayoutManager layoutManager1;
    TextView followersText;
    TextView followingText;
    TextView bioText;
    TextView postCountText;
    private ProgressDialog pDialog;
    /**
     * Backs the posts adapter. loadUserPosts replaces it with the response list and creates a new
     * adapter. loadMorePosts appends to it in place and temporarily adds a null placeholder at the
     * end.
     */
    private List<AllUserContent> postArrayList;
    ImageView profileImage;
    ImageView backButton;
    ImageView shareButton;
    private List<SuggestionList> suggestionList;
    ImageView blockButton;
    ImageView headerImage;
    CardView followCard;
    CardView followingCard;
    CardView editProfileCard;
    CardView unblockCard;
    LinearLayout followersLayout;
    /**
     * Profile fields of the viewed user, filled by loadUserDetail. They stay empty strings until a
     * response arrives, and onClick passes them to dialogs and to EditProfileActivity.
     */
    String username = "";
    String email = "";
    String password = "";
    String gender = "";
    String phone = "";
    String dob = "";
    String profileImg = "";
    String totalFollowers = "";
    String totalFollowing = "";
    String name = "";
    /**
     * "1" shows the following card and "0" the follow card; any other value shows the edit-profile
     * card. blockUser reuses this cached value when restoring cards after an unblock.
     */
    String followStatus = "";
    /**
     * "1" masks the profile and shows the unblock card, "0" shows the normal layout, and any other
     * value shows only the edit-profile card.
     */
    String blockStatus = "";
    String totalPost = "";
    String bio = "";
    String userId = "";
    String accType = "";
    /**
     * Id of the profile being viewed. callApi sets it before every request, and the follow-list
     * and suggestion screens receive it as "VIEW_ID".
     */
    String viewId = "";
    /**
     * Page sent, as a string, to callUserPostMethod. loadUserPosts resets it to 1 and
     * onScrollChanged raises it before each loadMorePosts. A failed page lowers it again, so the
     * next bottom reach asks for the same page.
     */
    int pageNumber = 1;
    //Pagination
    boolean isLoading = false;
    /**
     * Set false after an empty page or a non-"1" status, which stops paging until loadUserPosts
     * sets it true again.
     */
    boolean hasMoreData = true;
    String logTag = SearchViewProfileActivity.class.getSimpleName();


    /**
     * Resolves viewId and then starts three independent requests whose callbacks may finish in any
     * order. It runs on every onResume, so coming back to this screen reloads the whole profile.
     */
    private void callApi() {
        String productStr = "";

        Intent intent = getIntent();
        Uri data = intent.getData();
        // Only a link whose scheme is exactly "http" is read for its data parameter; any other
        // intent, including an https link, falls back to the VIEW_ID extra.
        if (intent != null && intent.getData() != null && intent.getData().getScheme().equals("http")) {

            Log.e("TAGGG : ", "productStr: " + data.getQueryParameter("data"));
            productStr = data.getQueryParameter("data");

            viewId = productStr;
            Log.e("Id ", "" + viewId);
        } else {

            viewId = getIntent().getStringExtra("VIEW_ID");
        }
        Log.e("In ", "SearchViewProfileActivity : " + viewId);

        loadUserDetail();
        loadUserPosts();
        // Hidden here so that the suggestion strip appears only when callSuggestionListApi gets at
        // least one entry back.
        suggestionLayout.setVisibility(View.GONE);
        callSuggestionListApi();
    }

    /**
     * Follows or unfollows through a single endpoint that takes the logged-in id and the target
     * id. A success updates the follower count from the response. It then swaps the follow and
     * following cards based on which one is visible at that moment, not on followStatus.
     */
    private void callFollowingListApi(String transferedUserId) {
        final ProgressDialog progressDialog = new ProgressDialog(SearchViewProfileActivity.this);
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Log.e("In Call", "Method");
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ResponseFollowUnfollow> responseCall = apiInterface.callFollowUnfollowMethod(preferenceHelper.getUserId(), transferedUserId);
        responseCall.enqueue(new retrofit2.Callback<ResponseFollowUnfollow>() {
            @Override
            public void onResponse(Call<ResponseFollowUnfollow> call, retrofit2.Response<ResponseFollowUnfollow> response) {
                // Retrofit gives a null body for an unsuccessful HTTP response; only the dialog is
                // closed then, and the views keep their state.
                if (response.body() == null) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    return;
                }
                // Serialises the body's toString text, so the log shows a quoted string rather
                // than JSON fields.
                String jsonData = new Gson().toJson(response.body().toString());
                Log.e("ResponseFollow : ", jsonData);
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                ResponseFollowUnfollow responseFollowUnfollow = response.body();
                String status = responseFollowUnfollow.getStatus();
                Log.d("status ", status);
                if (status.equals("1")) {
                    String aggregateCount = responseFollowUnfollow.getUser_followers();
                    followersText.setText(aggregateCount);
                    // If the follow card was visible, success shows the following card instead,
                    // and the reverse. If neither is visible, for example while the unblock card
                    // shows, the counter still updates but no card changes.
                    if (followCard.getVisibility() == View.VISIBLE) {
                        followingCard.setVisibility(View.VISIBLE);
                        followCard.setVisibility(View.GONE);
                        editProfileCard.setVisibility(View.GONE);
                        unblockCard.setVisibility(View.GONE);
                    } else if (followingCard.getVisibility() == View.VISIBLE) {
                        followingCard.setVisibility(View.GONE);
                        followCard.setVisibility(View.VISIBLE);
                        editProfileCard.setVisibility(View.GONE);
                        unblockCard.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(SearchViewProfileActivity.this, "" + responseFollowUnfollow.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseFollowUnfollow> call, Throwable t) {
                String errorMsg = t.getMessage();
                Log.e("ApiCall Failure: ", String.valueOf(errorMsg));
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
    }

    /**
     * Sends viewId and the logged-in id. A status of "1" replaces suggestionList with the server's
     * list and sets a new adapter on the horizontal list.
     */
    private void callSuggestionListApi() {

        apiInterface = APIClient.getClient().create(APIInterface.class);
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(this);

        Call<ResponseSuggestion> responseCall = apiInterface.callSuggestionListMethod(viewId, preferenceHelper.getUserId());
        responseCall.enqueue(new retrofit2.Callback<ResponseSuggestion>() {
            @Override
            public void onResponse(Call<ResponseSuggestion> call, retrofit2.Response<ResponseSuggestion> response) {
                Log.e("Response suggestion : ", new Gson().toJson(response.body()));
                // The old list is cleared before the status check. With a non-"1" status the strip
                // keeps the GONE state that callApi gave it.
                suggestionList.clear();
                ResponseSuggestion ResponseSuggestion = response.body();
                String status = ResponseSuggestion.getStatus();
                if (status.equals("1")) {
                    suggestionList = ResponseSuggestion.getData();
                    // Zero suggestions keeps the whole section hidden rather than showing an empty
                    // row.
                    if (suggestionList.size() > 0) {
                        suggestionLayout.setVisibility(View.VISIBLE);
                        adapterRecyclerView = new SuggestionListAdapter(suggestionList, SearchViewProfileActivity.this);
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
                String errorMsg = t.getMessage();
                Log.e("Response AllPosts: ", errorMsg);
            }
        });
    }

    /**
     * Deletes the temp file after it was used
     *
     * @param file The file to delete
     */
    private void deleteTempFile(File file) {
        // The null and existence checks let onDestroy pass the adapter's files whether or not they
        // were ever created.
        if (file != null && file.exists()) {
            file.delete();
            Log.e("Deleted ", "TempFile");
        }
    }

    /**
     * Blocks or unblocks through the same endpoint. The server's msg, "Blocked" or "Unblocked",
     * picks which UI state to apply. It shares the pDialog field with loadUserDetail.
     */
    void blockUser(String transferedUserId) {
        pDialog = new ProgressDialog(SearchViewProfileActivity.this);
        pDialog.setMessage("Loading..");
        pDialog.setCancelable(false);
        pDialog.show();

        Log.e("In Call", "Method");
        Log.e("userId ", preferenceHelper.getUserId());

        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ResponseBlockUser> responseCall = apiInterface.callBlockUserMethod(preferenceHelper.getUserId(), transferedUserId);
        responseCall.enqueue(new retrofit2.Callback<ResponseBlockUser>() {
            @Override
            public void onResponse(Call<ResponseBlockUser> call, retrofit2.Response<ResponseBlockUser> response) {
                Log.e("Response UserPost : ", new Gson().toJson(response.body()));
                // The posts are emptied before the response is inspected, so the list clears in
                // both cases. After an unblock it is refilled by loadUserPosts.
                postArrayList.clear();
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                if (pDialog.isShowing())
                    pDialog.dismiss();
                ResponseBlockUser restultStatus = response.body();
                String status = restultStatus.getStatus();
                if (status.equals("1")) {
                    String msg = restultStatus.getMsg();
                    // Unblocked restores the menu item, reloads page one of the posts, and
                    // rebuilds the cards from the followStatus cached by the last loadUserDetail.
                    // The counts come back from the cached totals rather than from this response.
                    if (msg.equals("Unblocked")) {
                        showMenuItem();
                        loadUserPosts();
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
                        postCountText.setText(totalPost);
                        blockLayout.setVisibility(View.GONE);
                        postsRecyclerView.setAlpha(1);
                    } else if (msg.equals("Blocked")) {
                        blockButton.setVisibility(View.GONE);

                        hideMenuItem();
                        blockLayout.setVisibility(View.VISIBLE);
                        postsRecyclerView.setAlpha(0);
                        followingCard.setVisibility(View.GONE);
                        followCard.setVisibility(View.GONE);
                        editProfileCard.setVisibility(View.GONE);
                        unblockCard.setVisibility(View.VISIBLE);

//                    Changing the text if any user is blocked
                        String changingText = "---";

                        String changingBioText = "--------";
                        postCountText.setText(changingText);
                        followersText.setText(changingText);
                        followingText.setText(changingText);
                        bioText.setText(changingBioText);
                    }

                }
            }

            @Override
            public void onFailure(Call<ResponseBlockUser> call, Throwable t) {
                String errorMsg = t.getMessage();
                Log.e("user detail Failure: ", errorMsg);
                if (pDialog.isShowing())
                    pDialog.dismiss();
            }
        });
    }

    /**
     * Requests the detail of viewId together with the logged-in id. The response fills the profile
     * fields, the badge, the counts, the card state and the avatar with its click behaviour.
     */
    void loadUserDetail() {
        pDialog = new ProgressDialog(SearchViewProfileActivity.this);
        pDialog.setMessage("Loading..");
        pDialog.setCancelable(false);
        pDialog.show();

        Log.e(logTag + "", "In CallUserDetailApi Method");
        Log.e(logTag, "userId" + preferenceHelper.getUserId());
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ResponseUserDetail> responseCall = apiInterface.callPostUserDetailMethod(preferenceHelper.getUserId(), viewId);
        responseCall.enqueue(new retrofit2.Callback<ResponseUserDetail>() {
            @Override
            public void onResponse(Call<ResponseUserDetail> call, retrofit2.Response<ResponseUserDetail> response) {
                Log.e(logTag, "User detail response code: " + response.code());
                // The dialog is dismissed before the null check, so an empty body still closes it
                // and then leaves the screen untouched.
                if (pDialog.isShowing())
                    pDialog.dismiss();
                ResponseUserDetail responseUserDetail = response.body();
                if (responseUserDetail == null) return;
                String status = responseUserDetail.getStatus();
                if (status.equals("1")) {
                    userDetails = responseUserDetail.getUserDetails();
                    // Every entry writes to the same fields, so only the last entry's values
                    // survive. An empty list keeps the previous values, which are empty strings on
                    // first load.
                    for (int i = 0; i < userDetails.size(); i++) {
                        userId = userDetails.get(i).getId();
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
                        totalPost = userDetails.get(i).getTotalPost();
                        bio = userDetails.get(i).getBio();
                        accType = userDetails.get(i).getAcc_type();

                    }
                    // For example, username "abc" is shown as "@abc " with a trailing space before
                    // any badge drawable.
                    usernameText.setText("@" + username + " ");
                    //Setting the profile badge according to acc_Type
                    if (!accType.equals("user")) {
                        if (accType.equals("official")) {
                            usernameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_blue_right, 0);
                        } else if (accType.equals("creator")) {
                            usernameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_green_right, 0);
                        }

                    }


                    followersText.setText(totalFollowers);
                    followingText.setText(totalFollowing);
                    nameText.setText(name);
                    bioText.setText(bio);
                    postCountText.setText(totalPost);
                    // An empty bio is replaced by a string resource, overriding the text set just
                    // above.
                    if (bio.equals("")) {

                        bioText.setText(getResources().getString(R.string.lovefunindia));
                    } else {
                        bioText.setText(bio);

                    }

                    // Example: blockStatus "0" with followStatus "1" shows only the following
                    // card. blockStatus "1" masks counts and bio whatever followStatus holds.
                    if (blockStatus.equals("1")) {
                        blockLayout.setVisibility(View.VISIBLE);
                        hideMenuItem();
                        postsRecyclerView.setAlpha(0);

                        followingCard.setVisibility(View.GONE);
                        followCard.setVisibility(View.GONE);
                        editProfileCard.setVisibility(View.GONE);
                        unblockCard.setVisibility(View.VISIBLE);

//                    Changing the text if any user is blocked
                        String changingText = "---";

                        String changingBioText = "--------";
                        postCountText.setText(changingText);
                        followersText.setText(changingText);
                        followingText.setText(changingText);
                        bioText.setText(changingBioText);
                    } else if (blockStatus.equals("0")) {
                        blockLayout.setVisibility(View.GONE);
                        showMenuItem();
                        postsRecyclerView.setAlpha(1);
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

                    //Set the user profileImage
                    if (!profileImg.equals("")) {
                        Glide.with(SearchViewProfileActivity.this).load("http://media.example/" + profileImg).into(profileImage);
                        profileImage.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SearchViewProfileActivity.this, FullScreenImage.class);
                                Log.e("Clicked ", "Imageview");
                                // buildDrawingCache renders the view into a bitmap so that
                                // getDrawingCache returns what is currently displayed.
                                profileImage.buildDrawingCache();
                                Bitmap bitmap = profileImage.getDrawingCache();

                                Bundle args = new Bundle();
                                args.putParcelable("imagebitmap", bitmap);
                                intent.putExtras(args);
                                intent.putExtra("FILE", "http://media.example/" + profileImg);
                                startActivity(intent);
                            }
                        });
                    } else {
                        Glide.with(SearchViewProfileActivity.this)
                                .load(ResourcesCompat.getDrawable(getResources(), R.drawable.user_default, null))
                                .into(profileImage);

                        profileImage.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SearchViewProfileActivity.this, FullScreenImage.class);
                                Log.e("Clicked ", "Imageview");

                                profileImage.buildDrawingCache();
                                Bitmap bmap = profileImage.getDrawingCache();
                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                bmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                intent.putExtra("IMAGEaRRAY", stream.toByteArray());

                                startActivity(intent);

                            }
                        });
                    }


                } else {
                    Toast.makeText(SearchViewProfileActivity.this, "" + responseUserDetail.getMessage(), Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailure(Call<ResponseUserDetail> call, Throwable t) {
                String errorMsg = t.getMessage();
                Log.e("user detail Failure: ", errorMsg);
                if (pDialog.isShowing())
                    pDialog.dismiss();
            }
        });
    }

    /**
     * Starts paging over at page one and allows more pages again; isLoading is left as it is. A
     * page with items gets a fresh adapter; an empty page only shows a toast and sets no new
     * adapter.
     */
    void loadUserPosts() {
        pageNumber = 1;
        hasMoreData = true;
        Log.e("In Call", "Method");
        Log.e("view_id ", viewId + "");

        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ResponseHomeTrendingPost> responseCall = apiInterface.callUserPostMethod(viewId, preferenceHelper.getUserId(), pageNumber + "");
        responseCall.enqueue(new retrofit2.Callback<ResponseHomeTrendingPost>() {
            @Override
            public void onResponse(Call<ResponseHomeTrendingPost> call, retrofit2.Response<ResponseHomeTrendingPost> response) {
                Log.e("Response UserPost : ", new Gson().toJson(response.body()));
                postArrayList.clear();
                ResponseHomeTrendingPost restultStatus = response.body();
                String status = restultStatus.getStatus();
                if (status.equals("1")) {
                    postArrayList = restultStatus.getAllUserContent();
                    if (postArrayList.size() > 0) {
                        adapter = new ViewProfileAdapter(postArrayList, SearchViewProfileActivity.this, false);
                        // With nested scrolling off, the outer ScrollViewExt does the scrolling,
                        // and its onScrollChanged callback is what triggers loadMorePosts.
                        postsRecyclerView.setHasFixedSize(true);
                        postsRecyclerView.setNestedScrollingEnabled(false);
                        postsRecyclerView.setAdapter(adapter);
                    } else {
                        Toast.makeText(SearchViewProfileActivity.this, "Nothing To Show!!", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(SearchViewProfileActivity.this, "" + restultStatus.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ResponseHomeTrendingPost> call, Throwable t) {
                String errorMsg = t.getMessage();
                Log.e("user detail Failure: ", errorMsg);
            }
        });
    }

    /**
     * Expects adapter to be non-null and pageNumber to be already raised by onScrollChanged. A
     * null entry is appended as a placeholder row while the request runs, and both callbacks
     * remove the last element to take it out.
     */
    void loadMorePosts() {
        isLoading = true;
        postArrayList.add(null);
        adapter.notifyItemInserted(postArrayList.size() - 1);
        Log.e("In Call", "Method");
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ResponseHomeTrendingPost> responseCall = apiInterface.callUserPostMethod(viewId, preferenceHelper.getUserId(), pageNumber + "");
        responseCall.enqueue(new retrofit2.Callback<ResponseHomeTrendingPost>() {
            @Override
            public void onResponse(Call<ResponseHomeTrendingPost> call, retrofit2.Response<ResponseHomeTrendingPost> response) {
                Log.e("Response UserPost : ", new Gson().toJson(response.body()));
                isLoading = false;
                ResponseHomeTrendingPost restultStatus = response.body();
                String status = restultStatus.getStatus();
                // The placeholder is removed before the status branch, on the assumption that it
                // is still the last element.
                postArrayList.remove(postArrayList.size() - 1);
                if (status.equals("1")) {
                    arrayList = restultStatus.getAllUserContent();
                    // Example: if page 3 returns zero items, the adapter and hasMoreData are both
                    // marked as exhausted. onScrollChanged then stops calling this method until
                    // loadUserPosts resets the flag.
                    if (arrayList.size() > 0) {
                        postArrayList.addAll(arrayList);
                    } else {
                        adapter.setMoreDataAvailable(false);
                        hasMoreData = false;
                        Log.e("View Profile next Api", " Data over ");
                        Toast.makeText(SearchViewProfileActivity.this, "Nothing To Show!!", Toast.LENGTH_SHORT).show();
                    }
                    adapter.notifyDataChanged();
                } else {
                    Toast.makeText(SearchViewProfileActivity.this, "" + restultStatus.getMessage(), Toast.LENGTH_SHORT).show();
                    hasMoreData = false;
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<ResponseHomeTrendingPost> call, Throwable t) {
                String errorMsg = t.getMessage();
                Log.e("user detail Failure: ", errorMsg);
                isLoading = false;
                // Lowering pageNumber undoes the increment from onScrollChanged, so the next
                // bottom reach retries the same page.
                pageNumber--;
                postArrayList.remove(postArrayList.size() - 1);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * blockMenuItem is only set once onCreateOptionsMenu has run, so both toggles check it for
     * null.
     */
    public void hideMenuItem() {

        if (blockMenuItem != null)
            blockMenuItem.setVisible(false);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Dispatches on the clicked view's id. Following and unblock or block go through a
     * confirmation dialog first, while follow calls the API at once. The count layouts and "see
     * all" pass viewId on to their screens.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_block_list:
                intent = new Intent(SearchViewProfileActivity.this, BlockListActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.cv_editProfile:
                // Passes the cached profile fields, as loaded by loadUserDetail, to the edit
                // screen as extras.
                Log.e("Dataa ", "username " + username + " email " + email + " phone " + phone + " gender " + gender + " profileimg " + profileImg + " dob " + dob + " name " + name);
                intent = new Intent(SearchViewProfileActivity.this, EditProfileActivity.class);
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
            case R.id.cv_follow:
                // userId is the id from the detail response; it is still an empty string if no
                // detail has arrived yet.
                callFollowingListApi(userId);
                break;
            case R.id.cv_following:
                String unfollowStr = getResources().getString(R.string.unfollow_des);
                showDialogFollow(profileImg, unfollowStr, getString(R.string.yes), getResources().getString(R.string.cancel), userId);
                break;
            case R.id.cv_unBlock:
                String msg = getResources().getString(R.string.unblock_dia_msg) + " " + username;
                showDialog(profileImg, msg, getResources().getString(R.string.yes), getResources().getString(R.string.no), userId);
                break;
            case R.id.llfollowers:

                intent = new Intent(SearchViewProfileActivity.this, PostUserFollowListActivity.class);
                intent.putExtra("FOLLOWERS", true);
                intent.putExtra("VIEW_ID", viewId);
                startActivity(intent);
                break;
            case R.id.llfollowing:

                intent = new Intent(SearchViewProfileActivity.this, PostUserFollowListActivity.class);
                intent.putExtra("FOLLOWERS", false);
                intent.putExtra("VIEW_ID", viewId);
                startActivity(intent);
                break;
            case R.id.iv_block:
                String blockStr = getResources().getString(R.string.block_msg) + " " + username;
                showDialog(profileImg, blockStr, getResources().getString(R.string.yes), getResources().getString(R.string.no), userId);
                break;
        }
    }

    /**
     * Binds views, listeners and layout managers, and creates the lists that the callbacks later
     * clear and fill. No request is made here; loading starts from onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_profile);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        preferenceHelper = PreferenceHelper.getInstance(this);

        userDetails = new ArrayList<>();
        postsRecyclerView = findViewById(R.id.recyclerView);
        postsRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        postsRecyclerView.setLayoutManager(layoutManager);
        // Change animations are turned off, both by a zero duration and by
        // setSupportsChangeAnimations(false), so rebinding a changed item does not animate.
        postsRecyclerView.getItemAnimator().setChangeDuration(0);
        postsRecyclerView.setItemViewCacheSize(20);
        postsRecyclerView.setDrawingCacheEnabled(true);
        ((SimpleItemAnimator) postsRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        postArrayList = new ArrayList<>();
        arrayList = new ArrayList<>();

        suggestionRecyclerView = findViewById(R.id.recyclerViewHorizontal);
        suggestionLayout = findViewById(R.id.ll_suggestion);
        seeAllText = findViewById(R.id.tv_seeall);
        suggestionList = new ArrayList<>();
        scrollView = findViewById(R.id.nestedScrollview);
        // Registering this activity as the scroll listener is what makes bottom-reach pagination
        // work.
        scrollView.setScrollViewListener(this);

        nameText = findViewById(R.id.tv_name);
        usernameText = findViewById(R.id.tv_username);
        followersText = findViewById(R.id.tv_total_followers);
        followingText = findViewById(R.id.tv_totalfollowing);
        postCountText = findViewById(R.id.tv_total_post);
        bioText = findViewById(R.id.tv_bio);
        profileImage = findViewById(R.id.ivPic);

        followCard = findViewById(R.id.cv_follow);
        followCard.setCardBackgroundColor(getResources().getColor(R.color.blue));
        followingCard = findViewById(R.id.cv_following);
        editProfileCard = findViewById(R.id.cv_editProfile);
        unblockCard = findViewById(R.id.cv_unBlock);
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

        backButton = findViewById(R.id.iv_back);
        shareButton = findViewById(R.id.iv_share);
        blockButton = findViewById(R.id.iv_block);

        blockButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        headerImage = findViewById(R.id.image);

        final int[] arr = {R.drawable.w1, R.drawable.w2, R.drawable.w3, R.drawable.w4, R.drawable.w5, R.drawable.w6};
        // (6 - 1) - 0 + 1 is 6, so nextInt gives an index from 0 to 5 and any of the six header
        // drawables can be picked.
        int random = new Random().nextInt((arr.length - 1) - 0 + 1) + 0;
        headerImage.setImageResource(arr[random]);

        suggestionRecyclerView.setHasFixedSize(true);
        // Suggestions scroll horizontally in their own list, separate from the vertical posts
        // list.
        layoutManager1 = new LinearLayoutManager(SearchViewProfileActivity.this, LinearLayoutManager.HORIZONTAL, false);
        suggestionRecyclerView.setVisibility(View.VISIBLE);
        suggestionRecyclerView.setLayoutManager(layoutManager1);
        seeAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SearchViewProfileActivity.this, SuggestedListActivity.class);
                intent.putExtra("VIEW_ID", viewId);
                startActivity(intent);
            }
        });

        headerImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SearchViewProfileActivity.this, FullScreenImage.class);
                Log.e(logTag, "Clicked Imageview");
                headerImage.buildDrawingCache();
                // The header click sends the bitmap as PNG bytes under "IMAGEaRRAY", the same
                // extra the default-avatar click uses.
                Bitmap bmap = headerImage.getDrawingCache();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                intent.putExtra("IMAGEaRRAY", stream.toByteArray());

                startActivity(intent);

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.view_profile, menu);
        // Keeps the block item so that hideMenuItem and showMenuItem can toggle it when the block
        // state changes.
        blockMenuItem = menu.findItem(R.id.action_block);
        return true;
    }

    /**
     * Deletes the temporary files held in the adapter's static fields when this screen is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("On ", "Destroy");
        if (ViewProfileAdapter.outputFile != null) {
            deleteTempFile(ViewProfileAdapter.outputFile);
        }
        if (ViewProfileAdapter.outputFileNew != null) {
            deleteTempFile(ViewProfileAdapter.outputFileNew);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the callApi run by the next onResume read the new link or extra instead
        // of the original one.
        setIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_block) {
            String blockStr = getResources().getString(R.string.block_msg) + " " + username;
            // The menu action opens the same confirmation dialog as the header block icon and ends
            // in blockUser.
            showDialog(profileImg, blockStr, getResources().getString(R.string.yes), getResources().getString(R.string.no), userId);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The login check runs on every resume. A logged-out user is sent to LanguageActivity and
        // this screen finishes.
        if (preferenceHelper.getIsLogin()) {
            callApi();
        } else {
            Intent intent = new Intent(this, LanguageActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx, int oldy) {
        // diff is the last child's bottom minus the visible bottom. Example: bottom 2400, height
        // 800, scrollY 1600 gives 0, and only an exact 0 triggers a page load.
        View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
        int diff = (view.getBottom() - (scrollView.getHeight() + scrollView
                .getScrollY()));

        // if diff is zero, then the bottom has been reached
        if (diff == 0) {
            // notify that we have reached the bottom
            Log.e("Scroll ", "**************");

            Log.e("Call pager mathod ", "===============");
            Log.e("ISINMETHOD ", "" + !isLoading);
            Log.e("isMoreDataAvailable  ", "" + hasMoreData);

            // Skips the request while another page is loading, after the data has run out, or
            // before a first adapter exists.
            if (!isLoading && hasMoreData && adapter != null) {

                pageNumber++;
                loadMorePosts();
            }
        }
    }

    /**
     * Confirmation dialog for block and unblock. Yes dismisses it and calls blockUser with the
     * given id, leaving it to the server to decide the direction.
     */
    public void showDialog(String image, String message, String positive, String negative, final String userId) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_dialog_unblock);

        ImageView imageView = dialog.findViewById(R.id.imageView1);
        Glide.with(this).load("http://media.example/" + image).into(imageView);

        TextView tvMsg = dialog.findViewById(R.id.txt_msg);
        tvMsg.setText(message);

        TextView btnYes = dialog.findViewById(R.id.btn_yes);
        btnYes.setText(positive);

        TextView btnNo = dialog.findViewById(R.id.btn_no);
        btnNo.setText(negative);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                blockUser(userId);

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
     * Same dialog layout as showDialog, but Yes calls callFollowingListApi to unfollow. An empty
     * image path shows the ic_profile drawable instead of a remote load.
     */
    public void showDialogFollow(String image, String message, String positive, String negative, final String userId) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_dialog_unblock);

        ImageView imageView = dialog.findViewById(R.id.imageView1);
        Log.e("Search image ", image + " no image ");
        if (image.equals("")) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile));
        } else {
            Glide.with(this).load("http://media.example/" + image).into(imageView);
        }

        TextView tvMsg = dialog.findViewById(R.id.txt_msg);
        tvMsg.setText(message);

        TextView btnYes = dialog.findViewById(R.id.btn_yes);
        btnYes.setText(positive);

        TextView btnNo = dialog.findViewById(R.id.btn_no);
        btnNo.setText(negative);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callFollowingListApi(userId);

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
     * Makes the block menu item visible again once the menu exists; used after an unblock and for
     * non-blocked details.
     */
    public void showMenuItem() {
        if (blockMenuItem != null)
            blockMenuItem.setVisible(true);

    }

}
