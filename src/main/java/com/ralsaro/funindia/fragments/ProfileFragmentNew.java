/*
 * Shows the signed-in user's own profile: it fetches the user's details and a paged list of their
 * posts over Retrofit, fills the header views, and opens the followers, following, settings,
 * edit-profile, suggestion and invite screens. onResume drives each refresh by calling
 * loadUserDetails and loadUserPosts when the network is up and by starting the id request in
 * EncryptID. After that, onScrollChanged fetches further pages through loadMorePosts once the
 * outer scroll view reaches its bottom. The scroll handler and the response callbacks share the
 * paging state in pageNumber, isLoading and isMoreDataAvailable. The share button renders the
 * header layout to a JPEG in a background task and sends it with a profile link to one messaging
 * package, while invites go through a READ_CONTACTS permission flow built from dialogs.
 */
package com.ralsaro.funindia.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.activity.EditProfileActivity;
import com.ralsaro.funindia.activity.FollowListActivity;
import com.ralsaro.funindia.activity.InviteFriendsActivity;
import com.ralsaro.funindia.activity.MainActivity;
import com.ralsaro.funindia.activity.SettingActivity;
import com.ralsaro.funindia.activity.SuggestedListActivity;
import com.ralsaro.funindia.adapters.ProfileAdapter;
import com.ralsaro.funindia.modelclasses.AllUserContent;
import com.ralsaro.funindia.modelclasses.ResponseHomeTrendingPost;
import com.ralsaro.funindia.modelclasses.ResponseLogin;
import com.ralsaro.funindia.modelclasses.ResponseUserDetail;
import com.ralsaro.funindia.modelclasses.SuggestionList;
import com.ralsaro.funindia.modelclasses.UserPersonalDetails;
import com.ralsaro.funindia.retrofit.APIClient;
import com.ralsaro.funindia.retrofit.APIInterface;
import com.ralsaro.funindia.utils.Constant;
import com.ralsaro.funindia.utils.FullScreenImage;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener for the header views registered in onCreateView, and
 * ScrollViewExt.ScrollViewListener so the profile scroll view reports its position to
 * onScrollChanged, which drives paging.
 */
public class ProfileFragmentNew extends Fragment implements View.OnClickListener, ScrollViewExt.ScrollViewListener{

    /* UI Component **/
    TextView usernameText,followersCountText,followingCountText,postCountText,nameText,bioText;
    RecyclerView horizontalRecyclerView, postsRecyclerView;
    private RecyclerView.Adapter adapterRecyclerView;
    ImageView profilePic,backgroundImage,settingImage,shareImage,inviteImage;

    /**
     * Created in loadUserPosts only when a first page with posts arrives, so it is null until
     * then; onScrollChanged checks for null before it pages.
     */
    private ProfileAdapter adapter;
    private RecyclerView.LayoutManager layoutManager1;
    LinearLayout followersLayout,followingLayout,suggestionLayout;
    /**
     * Rows handed to the adapter: loadUserPosts replaces this list with the first page, and
     * loadMorePosts appends later pages, holding a trailing null while a page is in flight.
     */
    private List<AllUserContent> postArrayList;
    /**
     * Supplies the signed-in user's id used by every request and by the suggestion screen.
     */
    PreferenceHelper preferenceHelper;
    /**
     * Outer scroll view; its scroll events reach onScrollChanged through the listener set in
     * onCreateView.
     */
    ScrollViewExt profileScrollView;
    /**
     * Blocking dialog for loadUserDetails, created anew on each call and dismissed by either
     * callback.
     */
    private ProgressDialog pDialog;

    /**
     * Rebuilt from APIClient before each request rather than reused.
     */
    APIInterface apiInterface;
    /**
     * Holds just the latest page returned to loadMorePosts, before it is appended to
     * postArrayList.
     */
    private List<AllUserContent> arrayList;
    private LinearLayoutManager layoutManager;
   /**
    * Replaced by the list from each successful user-detail response.
    */
   List<UserPersonalDetails> userDetails;
    private List<SuggestionList> suggestionList;
    ProgressBar progressBar;
    MyFontTextView editProfileView,seeAllText;
    /**
     * Values cached from the last user-detail response. The edit-profile click reads them for the
     * EditProfileActivity extras, and they stay empty strings until the first response arrives.
     */
    String username="",email="",password="",phone="",gender="",dob="",profileImageUrl="",totalFollowers="",totalFollowing="",fullName="",
    bio="",totalPosts="",accountType="";
    /**
     * Request code that verifyPermissions uses for the share permissions.
     */
    private static final int VERIFY_PERMISSIONS_REQUEST = 1;
    /**
     * Last share image written by DownloadTask; each new share replaces it, and onDestroyView
     * deletes it.
     */
    private File outputFile;
    /**
     * Page requested from the posts API. It starts at 1, loadUserPosts resets it to 1,
     * onScrollChanged raises it before each loadMorePosts, and a failed load steps it back.
     */
    int pageNumber=1;
    /**
     * True while a loadMorePosts request is in flight, so repeated bottom-of-scroll events don't
     * start a second request.
     */
    boolean isLoading =false;
    /**
     * Cleared after an empty page or a non-"1" status so scrolling stops asking for pages;
     * loadUserPosts sets it back to true.
     */
    boolean isMoreDataAvailable=true;
    /**
     * Does nothing for null or for a file that no longer exists; the result of delete is ignored.
     */
    private void deleteTempFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
            Log.e("Deleted ", "TempFile");
        }
    }
    /**
     * Binds the views and click listeners and sets up both lists, but fetches nothing itself; the
     * network loads run in onResume so they repeat each time the fragment comes back to the
     * foreground.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_fragment_new, container, false);
        preferenceHelper = PreferenceHelper.getInstance(getContext());
        userDetails = new ArrayList<>();
        arrayList=new ArrayList<>();
        horizontalRecyclerView = view.findViewById(R.id.recyclerViewHorizontal);
        suggestionLayout=view.findViewById(R.id.ll_suggestion);
        seeAllText=view.findViewById(R.id.tv_seeall);
        RelativeLayout rlMainView=view.findViewById(R.id.rl_view);
        suggestionList =new ArrayList<SuggestionList>();
        progressBar = view.findViewById(R.id.homeprogress);
        progressBar.setVisibility(View.VISIBLE);
        nameText=view.findViewById(R.id.tv_name);
        usernameText = view.findViewById(R.id.tv_username);
        bioText=view.findViewById(R.id.tv_bio);
        profileScrollView = view.findViewById(R.id.scrollViewProfile);
        profilePic=view.findViewById(R.id.ivPic);
        settingImage=view.findViewById(R.id.ivProfilSetting);
        shareImage=view.findViewById(R.id.ivProfilShare);
        inviteImage=view.findViewById(R.id.ivInviteFriends);
        shareImage.setOnClickListener(this);
        settingImage.setOnClickListener(this);
        inviteImage.setOnClickListener(this);
        editProfileView=view.findViewById(R.id.tv_editProfile);
        editProfileView.setOnClickListener(this);
        followersCountText = view.findViewById(R.id.tv_total_followers);
        followingCountText = view.findViewById(R.id.tv_totalfollowing);
        postCountText = view.findViewById(R.id.tv_total_post);
        followersLayout=view.findViewById(R.id.llfollowers);
        followingLayout=view.findViewById(R.id.llfollowing);

        followingLayout.setOnClickListener(this);
        followersLayout.setOnClickListener(this);


        postsRecyclerView = view.findViewById(R.id.recyclerView);
        postsRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        postsRecyclerView.setLayoutManager(layoutManager);
        postsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        postsRecyclerView.smoothScrollBy(0, 1);
        postsRecyclerView.smoothScrollBy(0, -1);


        postArrayList =new ArrayList<AllUserContent>();
        backgroundImage=view.findViewById(R.id.image);
        // Pick a random background image
        int images[] = {R.drawable.w1, R.drawable.w2,R.drawable.w3,R.drawable.w4,R.drawable.w5,R.drawable.w6};
        int min=0;
        int max= images.length-1;
        Random rand=new Random();
        // With six images, min is 0 and max is 5, so this is nextInt(6) plus 0, giving 0 to 5;
        // every entry of images can be picked and no index falls outside the array.
        int imgIndex = rand.nextInt((max - min) + 1) + min;
        backgroundImage.setImageResource(images[imgIndex]);


        horizontalRecyclerView.setHasFixedSize(true);
        // Horizontal, non-reversed layout for the suggestion row; the block that holds it is
        // hidden at the end of this method.
        layoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        horizontalRecyclerView.setVisibility(View.VISIBLE);
        horizontalRecyclerView.setLayoutManager(layoutManager1);

        // Opens the full suggestion list, passing the signed-in user's own id under the VIEW_ID
        // extra.
        seeAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(),SuggestedListActivity.class);
                intent.putExtra("VIEW_ID",preferenceHelper.getUserId());
                startActivity(intent);
            }
        });
        backgroundImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(),FullScreenImage.class);
                Log.e("Clicked ","Imageview");
                // The drawing cache captures whatever the banner shows now, so the full-screen
                // viewer gets the randomly picked image as PNG bytes under IMAGEaRRAY rather than
                // as a resource id.
                backgroundImage.buildDrawingCache();
                Bitmap icon = backgroundImage.getDrawingCache();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                icon.compress(Bitmap.CompressFormat.PNG, 100, stream);
                intent.putExtra("IMAGEaRRAY", stream.toByteArray());
                startActivity(intent);
            }
        });
        // Marks the item at index 4 of the bottom navigation as the current tab; onResume uses the
        // same index for navIndexPos and for the larger icon size.
        MainActivity.bottomNavigationView.getMenu().getItem(4).setChecked(true);
        profileScrollView.setScrollViewListener(this);
        suggestionLayout.setVisibility(View.GONE);
        return view;
    }

    /**
     * Removes the last share image from the Downloads directory when the view goes away, so
     * repeated visits don't pile up files; the copy that MediaStore.insertImage made is a separate
     * entry and is left alone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("profile new ", "Destroy");
        if (outputFile != null) {
            deleteTempFile(outputFile);
        }
    }

    /**
     * Fetches page pageNumber of the user's posts and appends it. The caller must raise pageNumber
     * first and must have a non-null adapter, both of which onScrollChanged ensures.
     */
    void loadMorePosts(){
        isLoading=true;
        // A null row goes in as the in-progress placeholder and is announced to the adapter; both
        // callbacks remove the last element, which is this null, before they change anything else.
        postArrayList.add(null);
        adapter.notifyItemInserted(postArrayList.size() - 1);
        Log.e("In Call","Method");
        Log.e("userId ",preferenceHelper.getUserId());

        apiInterface = APIClient.getClient().create(APIInterface.class);
        // The signed-in user's id fills both id arguments, and the page goes as a decimal string,
        // so page 2 is sent as "2".
        Call<ResponseHomeTrendingPost> call = apiInterface.callUserPostMethod(preferenceHelper.getUserId(), preferenceHelper.getUserId(), ""+pageNumber);
        call.enqueue(new Callback<ResponseHomeTrendingPost>() {
            @Override
            public void onResponse(Call<ResponseHomeTrendingPost> call, Response<ResponseHomeTrendingPost> response) {
                Log.e("Response UserPost : ",new Gson().toJson(response.body()));
                isLoading=false;
                ResponseHomeTrendingPost resource = response.body();
                String status = resource.getStatus();
                // Drops the placeholder null so the new page is appended after the real rows only.
                postArrayList.remove(postArrayList.size() - 1);
                if (status.equals("1")) {
                    arrayList =resource.getAllUserContent();
                    // An empty page means the end of the list, so paging is turned off both in the
                    // adapter and in isMoreDataAvailable.
                    if(arrayList.size()>0) {
                        postArrayList.addAll( arrayList);

                    } else {
                        adapter.setMoreDataAvailable(false);
                        isMoreDataAvailable=false;
                        Log.e("Profile next Api" ," Data over ");
                        Toast.makeText(getActivity(), "Nothing To Show!!", Toast.LENGTH_SHORT).show();
                    }
                    adapter.notifyDataChanged();

                } else {
                    Toast.makeText(getActivity(), "" + resource.getMessage(), Toast.LENGTH_SHORT).show();
                    isMoreDataAvailable=false;
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<ResponseHomeTrendingPost> call, Throwable t) {
                Log.e("user detail Failure: ", t.getMessage());
                isLoading=false;
                // Stepping pageNumber back lets the next bottom scroll ask for the same page
                // again: a failed page 3 sets it back to 2, and onScrollChanged raises it to 3
                // before the retry.
                pageNumber--;
                postArrayList.remove(postArrayList.size() - 1);
                adapter.notifyDataSetChanged();

            }
        });
    }
    /**
     * Opens InviteFriendsActivity when READ_CONTACTS is already granted. Otherwise it shows one of
     * two dialogs, chosen by whether the system asks for a rationale.
     */
    public void EnableRuntimePermission()
    {
        String permission= Manifest.permission.READ_CONTACTS;
        if (ContextCompat.checkSelfPermission(getActivity(), permission)
                != PackageManager.PERMISSION_GRANTED)
        {
            // shouldShowRequestPermissionRationale is true after an earlier plain denial, so this
            // dialog offers to ask again. It is false before the first request and after a
            // permanent denial, and both of those cases take the settings branch below.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission))
            {
                    AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
                    builder.setTitle(getResources().getString(R.string.contact_pernission_title));
                    builder.setMessage(getResources().getString(R.string.contact_permission_msg));
                    builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.e("source ","dialog Cancel");
                            dialog.cancel();
                            // Runtime permission requests apply from API 23 (M) onward.
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                Log.e("source ","dialog Cancel IF");

                                // Request code 101 is the one matched in
                                // onRequestPermissionsResult, which then opens the invite screen
                                // or repeats this dialog flow.
                                ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.READ_CONTACTS}
                                        , 101);
                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // Calling EnableRuntimePermission again while the permission is still
                            // denied brings up the same dialog once more, so Cancel reopens it at
                            // once.
                            EnableRuntimePermission();
                        }
                    });
                    builder.show();
            }
            else
            {
                Log.e("Here ","Should open dialog ");
                Log.e("Toast ","to be appeared!!");
                Toast.makeText(getActivity(),"Go to settings and enable permissions",Toast.LENGTH_LONG).show();
                AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
                builder.setTitle(getResources().getString(R.string.permission_setting));
                builder.setMessage(getResources().getString(R.string.read_contact_permission_msg));
                builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.e("Settings ","clicked");
                        dialog.cancel();
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            Log.e("source ","dialog Cancel IF");
                            // The fragment may already be detached when the button is tapped, and
                            // getPackageName needs the activity.
                            if(getActivity()==null )
                            {
                                return;
                            }
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                             // The package URI points the settings screen at this app's own
                             // details page, where the user can turn the permission on by hand.
                             Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);

                        }
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        EnableRuntimePermission();
                    }
                });
                builder.show();
            }
        }
        else
        {
            // The permission is already held, so the invite screen opens with no dialog.
            startActivity(new Intent(getActivity(),InviteFriendsActivity.class));
        }
    }
    /**
     * Holds the id returned by the encrypt-id call once its callback succeeds; shareOnWhatsapp
     * uses the plain user id while this is null.
     */
    String encryptedId=null;
    /**
     * Starts an asynchronous request for an encoded form of id. The callback later writes the
     * decoded value to encryptedId, and the method returns whatever that field holds at the moment
     * it returns.
     */
    public String  EncryptID(String id, final Context context)
    {
        Log.e("In Call","Method");
        APIInterface  apii = APIClient.getClient().create(APIInterface.class);
        // Clearing the field first means a share made before the response arrives uses the plain
        // user id, not a value from an earlier call.
        encryptedId=null;


        Call<ResponseLogin> getEncryptID = apii.callEncryptId(id);
        getEncryptID.enqueue(new Callback<ResponseLogin>() {
            @Override
            public void onResponse(Call<ResponseLogin> call, Response<ResponseLogin> response) {
                Log.e("Response add comment : ",response.body().toString());
                ResponseLogin resource = response.body();
                String status = resource.getStatus();
                Log.e("status ",status);

                if(status.equals("1"))
                {
                    Log.e("id  ",""+resource.getId());
                    encryptedId=resource.getId();
                    try {
                        // The server value is URL-decoded as UTF-8 before it goes into the share
                        // link, so %2B becomes +; if decoding throws, the raw value stays in the
                        // field.
                        encryptedId= URLDecoder.decode(encryptedId,"UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    Log.e("encryptedID  ",""+encryptedId );
                }
                else
                {
                    // The caller passes context in, and a non-"1" status shows the server's
                    // message in a toast.
                    Toast.makeText(context, ""+resource.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseLogin> call, Throwable t) {
                Log.e("ApiCall Failure: ", t.getMessage());
            }
        });

        Log.e("return encryptedID  ",""+encryptedId );
        return encryptedId;
    }


    /**
     * Handles request code 101 from the contacts flow. A grant opens the invite screen, and a
     * denial runs the same two-way dialog logic as EnableRuntimePermission; other codes reach the
     * empty default branch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode)
        {
            case 101:
                // An empty grantResults array, which Android delivers when the request is
                // interrupted, counts as a denial here.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    Toast.makeText(getActivity(),"Permission Granted, Now your application can access CONTACTS.", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(getActivity(),InviteFriendsActivity.class));
                }
                else
            {

                //REQUEST PERMISSION AGAIN
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_CONTACTS)) {
                    AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
                    builder.setTitle(getResources().getString(R.string.contact_pernission_title));
                    builder.setMessage(getResources().getString(R.string.contact_permission_msg));
                    builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.e("source ","dialog Cancel");
                            dialog.cancel();
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                Log.e("source ","dialog Cancel IF");

                                ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.READ_CONTACTS}
                                        , 101);
                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            EnableRuntimePermission();
                        }
                    });
                    builder.show();
                }
                else {
                    Log.e("Toast ", "to be appeared!!");
                    Toast.makeText(getActivity(), "Go to settings and enable permissions", Toast.LENGTH_LONG).show();
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(getResources().getString(R.string.permission_setting));
                    builder.setMessage(getResources().getString(R.string.read_contact_permission_msg));
                    builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.e("Settings ", "clicked");
                            dialog.cancel();
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                Log.e("source ", "dialog Cancel IF");
                                if (getActivity() == null) {
                                    return;
                                }
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);

                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            EnableRuntimePermission();
                        }
                    });
                    builder.show();
                }
            }
                break;
            default:
        }
    }
    /**
     * Returns true only when the permission is granted to the activity at this moment; it never
     * prompts the user.
     */
    public boolean checkPermissions(String permission){
        Log.d("Post adapter", "checkPermissions: checking permission: " + permission);
        int permissionRequest = ContextCompat.checkSelfPermission(getActivity(),permission);

        if(permissionRequest != PackageManager.PERMISSION_GRANTED){
            Log.d("Post adapter", "checkPermissions: \n Permission was not granted for: " + permission);
            return false;
        }
        else{
            Log.d("Post adapter", "checkPermissions: \n Permission was granted for: " + permission);
            return true;
        }
    }

    /**
     * Returns false at the first permission that is missing; an empty array returns true because
     * the loop never runs.
     */
    public boolean checkPermissionsArray(String[] permissions){
        Log.d("Post adapter", "checkPermissionsArray: checking permissions array.");

        for(int i = 0; i< permissions.length; i++){
            String check = permissions[i];
            if(!checkPermissions(check)){
                return false;
            }
        }
        return true;
    }
    public Bitmap combineImages(Bitmap c, Bitmap s) {
        Bitmap bmOverlay ;

        int sHeigth=0;
        if(c.getWidth()>s.getWidth())
        {
            sHeigth=c.getHeight();
        }
        else
            sHeigth=s.getHeight();

        bmOverlay = Bitmap.createBitmap(sHeigth+s.getHeight(), c.getWidth(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(c, 0, 0, null);
        canvas.drawBitmap(s, 0, c.getHeight(), null);
        return bmOverlay;
    }

    /**
     * Routes clicks from the header views registered in onCreateView by view id; any other id does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.ivInviteFriends:
                EnableRuntimePermission();
                break;
            case R.id.ivProfilSetting:
               intent =new Intent(getActivity(), SettingActivity.class);
               startActivity(intent);
               break;

            case R.id.ivProfilShare:

                // DownloadTask runs only when every permission in Permissions.PERMISSIONS is held.
                // Otherwise they are requested under code 1, which onRequestPermissionsResult has
                // no case for, so sharing starts only on a later tap.
                if(checkPermissionsArray(Permissions.PERMISSIONS)){
                    // AsyncTask allows one execute per instance, so each tap builds a new task.
                    DownloadTask d=new DownloadTask(getActivity());
                    d.execute();
                }else{
                    verifyPermissions(Permissions.PERMISSIONS);
                }
                break;
            case R.id.tv_editProfile:
                intent=new Intent(getActivity(), EditProfileActivity.class);
                // Passes the values cached by the last loadUserDetails response; before that
                // response arrives they are the empty-string defaults.
                intent.putExtra("USERNAME",username);
                intent.putExtra("EMAIL",email);
                intent.putExtra("PASSWORD",password);
                intent.putExtra("PHONE",phone);
                intent.putExtra("GENDER",gender);
                intent.putExtra("PROFILEiMAGE",profileImageUrl);
                intent.putExtra("DOB",dob);
                intent.putExtra("NAME",fullName);
                intent.putExtra("BIO",bio);
                startActivity(intent);
                break;
            case R.id.llfollowers:
             intent =new Intent(getActivity(), FollowListActivity.class);
            // FOLLOWERS set to true opens the follower list, and false, below, opens the following
            // list in the same activity.
            intent.putExtra("FOLLOWERS",true);
            startActivity(intent);
                break;
            case R.id.llfollowing:
                intent =new Intent(getActivity(), FollowListActivity.class);
                intent.putExtra("FOLLOWERS",false);
                startActivity(intent);
                break;
        }
    }
    /**
     * Fetches the signed-in user's profile, caches its fields and fills the header. The progress
     * dialog cannot be dismissed by the user, so it blocks the screen until either callback closes
     * it.
     */
    void loadUserDetails(){
        pDialog = new ProgressDialog(getActivity());
        // Showing progress dialog before making http request
        pDialog.setMessage("Loading..");
        pDialog.setCancelable(false);
        pDialog.show();
        Log.e("In Call","Method");
        Log.e("userId ",preferenceHelper.getUserId());

        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ResponseUserDetail> call = apiInterface.callUserDetailMethod(preferenceHelper.getUserId());
        call.enqueue(new Callback<ResponseUserDetail>() {
            @Override
            public void onResponse(Call<ResponseUserDetail> call, Response<ResponseUserDetail> response) {
                // The body holds the password, so only the HTTP code is logged
                Log.e("Response UserProfile : ",""+response.code());
                if (pDialog.isShowing())
                    pDialog.dismiss();
                // Cleared before the body is checked, so a null body also leaves the list empty.
                userDetails.clear();
                ResponseUserDetail resource = response.body();
                // Retrofit returns a null body for an unsuccessful HTTP status, so the method
                // stops here after the dialog is gone, and the header keeps its old values.
                if (resource == null)
                    return;
                String status = resource.getStatus();
                // "1" is the success status; any other value shows the server message.
                if (status.equals("1")) {
                    userDetails =resource.getUserDetails();
                    // When several entries come back, each one overwrites the cached fields, so
                    // the last entry's values are the ones shown.
                    for(int i=0;i<userDetails.size();i++)
                    {
                         username=userDetails.get(i).getUsername();
                         password=userDetails.get(i).getPassword();
                         email=userDetails.get(i).getEmail();
                         gender=userDetails.get(i).getGender();
                         phone=userDetails.get(i).getPhone();
                         dob =userDetails.get(i).getDob();
                         profileImageUrl=userDetails.get(i).getProfileImg();
                         totalFollowers=userDetails.get(i).getTotalFollower();
                        totalFollowing=userDetails.get(i).getTotalFollowing();
                        fullName=userDetails.get(i).getname();
                        bio=userDetails.get(i).getBio();
                        totalPosts=userDetails.get(i).getTotalPost();
                        accountType=userDetails.get(i).getAcc_type();
                    }
                    usernameText.setText("@"+username +" ");
                    if(!accountType.equals("user"))
                    {
                        // Only "official" and "creator" accounts get a badge drawable at the right
                        // of the username; "user" and any other type add none.
                        if(accountType.equals("official"))
                            usernameText.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.icon_blue_right, 0);
                        else if (accountType.equals("creator"))
                            usernameText.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.icon_green_right, 0);
                    }

                    // The counts are shown exactly as the strings the server sent.
                    followersCountText.setText(totalFollowers);
                    followingCountText.setText(totalFollowing);
                    nameText.setText(fullName);
                    bioText.setText(bio);
                    postCountText.setText(totalPosts);
                    // Both listener callbacks hide the page progress bar, so it disappears whether
                    // the picture loads or fails. Returning false lets Glide still put the image,
                    // or the error drawable, into profilePic.
                    Glide.with(getActivity())
                            .load("http://media.example/" + profileImageUrl)
                            .error(R.drawable.ic_profile)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    progressBar.setVisibility(View.GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    progressBar.setVisibility(View.GONE);

                                    return false;
                                }
                            })
                            .into(profilePic);


                    // This click handler is attached only after a successful response, so until
                    // then tapping the picture does nothing. It passes both the cached bitmap and
                    // the image URL to the viewer.
                    profilePic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent=new Intent(getActivity(),FullScreenImage.class);
                            Log.e("Clicked ","Imageview");
                            profilePic.buildDrawingCache();
                            Bitmap icon = profilePic.getDrawingCache();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("imagebitmap", icon);
                            intent.putExtras(bundle);
                            intent.putExtra("FILE","http://media.example/" + profileImageUrl);
                            startActivity(intent);
                        }
                    });


                } else {
                    Toast.makeText(getActivity(), ""+resource.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseUserDetail> call, Throwable t) {
                Log.e("user detail Failure: ", t.getMessage());
                // The dialog must also close on failure, because the user cannot dismiss it.
                if (pDialog.isShowing())
                    pDialog.dismiss();
            }
        });
    }

    /**
     * Reloads the first page of the user's posts and rebuilds the adapter, resetting the paging
     * state so scrolling can fetch page 2 onward again.
     */
    void loadUserPosts(){
        pageNumber=1;
        isMoreDataAvailable=true;
        Log.e("In Call","Method");
        Log.e("userId ",preferenceHelper.getUserId());

        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ResponseHomeTrendingPost> call = apiInterface.callUserPostMethod(preferenceHelper.getUserId(), preferenceHelper.getUserId(), ""+pageNumber);
        call.enqueue(new Callback<ResponseHomeTrendingPost>() {
            @Override
            public void onResponse(Call<ResponseHomeTrendingPost> call, Response<ResponseHomeTrendingPost> response) {
                Log.e("Response UserPost : ",new Gson().toJson(response.body()));
                postArrayList.clear();
                ResponseHomeTrendingPost resource = response.body();
                String status = resource.getStatus();
                if (status.equals("1")) {
                    // The response list replaces postArrayList and is handed to the new adapter;
                    // loadMorePosts later appends to this list and then notifies the adapter.
                    postArrayList =resource.getAllUserContent();
                    if(postArrayList.size()>0) {
                        adapter = new ProfileAdapter( postArrayList, getActivity(),false);
                        postsRecyclerView.setHasFixedSize(true);
                        // Nested scrolling is off so that scrolling is handled by the enclosing
                        // profile scroll view, whose events drive paging through onScrollChanged.
                        postsRecyclerView.setNestedScrollingEnabled(false);
                        // Change animations are turned off, here and on the line after next, so a
                        // row that changes is redrawn in place without a cross-fade.
                        postsRecyclerView.getItemAnimator().setChangeDuration(0);
                        // Keeps up to 20 off-screen rows bound so they can come back without being
                        // bound again.
                        postsRecyclerView.setItemViewCacheSize(20);
                        postsRecyclerView.setDrawingCacheEnabled(true);
                        ((SimpleItemAnimator)postsRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                        postsRecyclerView.setAdapter(adapter);
                    } else {

                        // With an empty first page no new adapter is made, so if none exists from
                        // an earlier load, onScrollChanged won't page.
                        Toast.makeText(getActivity(), "Nothing To Show!!", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getActivity(), "" + resource.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseHomeTrendingPost> call, Throwable t) {
                Log.e("user detail Failure: ", t.getMessage());
            }
        });
    }

    /**
     * Runs on every return to this tab. It resets the scroll position, resizes the bottom-bar
     * icons, reloads the details and posts when online, hides the action bar and starts a new
     * encrypted-id request.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("Profilenew ","Resume ");
        MainActivity.navIndexPos=4;
        // Items 0, 1 and 3 are set to 25 and the profile item at 4 to 32; index 2 is not touched
        // here.
        MainActivity.bottomNavigationView.setIconSizeAt(0,25, 25);
        MainActivity.bottomNavigationView.setIconSizeAt(1,25, 25);
        MainActivity.bottomNavigationView.setIconSizeAt(3,25, 25);
        MainActivity.bottomNavigationView.setIconSizeAt(4,32, 32);
        if (profileScrollView != null) {
            // Brings the scroll view back to the top so the refreshed content starts at the
            // header; if the view is missing, this only logs.
            profileScrollView.fullScroll(ScrollView.FOCUS_UP);
            profileScrollView.smoothScrollTo(0, 0);
            profileScrollView.requestFocus();
        }

        else
        {
            Log.e("scrollView ","null ");
        }

        // Both loads are skipped while offline, so the screen keeps whatever it showed before.
        if( Constant.isNetworkConnected(getContext())) {
            loadUserDetails();
            loadUserPosts();
        }else {
            Toast.makeText(getActivity(), "Internet Not Available!", Toast.LENGTH_SHORT).show();
        }
        ((AppCompatActivity)getActivity()).getSupportActionBar().hide();
        // The return value overwrites encryptedId, and the callback inside EncryptID writes the
        // field again when its response arrives.
        encryptedId=  EncryptID(preferenceHelper.getUserId(),getActivity());
    }

    /**
     * Pages only when the last child's bottom exactly meets the bottom of the visible area.
     * isLoading keeps this to one request at a time, and isMoreDataAvailable stops requests once
     * the end is reached.
     */
    @Override
    public void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx, int oldy)  {

        // We take the last child in the scrollview
        View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
        // Gives the space left below the visible area: a child bottom of 3000 px, a view height of
        // 1000 px and a scroll of 2000 px give 0, which counts as the bottom.
        int diff = (view.getBottom() - (scrollView.getHeight() + scrollView
                .getScrollY()));

        // if diff is zero, then the bottom has been reached
        if (diff == 0) {
            Log.e("Scroll ","**************");
            Log.e("Call pager mathod ","===============" );
            Log.e("ISINMETHOD ",""+!isLoading);
            Log.e("isMoreDataAvailable  ",""+isMoreDataAvailable);
            if(!isLoading&&isMoreDataAvailable&&adapter!=null)
            {
                // pageNumber goes up before the request, so after the first page (1) the next
                // bottom scroll asks for page 2.
                pageNumber++;
                loadMorePosts();
            }
        }
    }

    /**
     * Shows the action bar that onResume hid, so other screens get it back once this fragment
     * stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        ((AppCompatActivity)getActivity()).getSupportActionBar().show();
    }

    /**
     * Called when this fragment's visibility to the user changes; on becoming visible it hides the
     * soft keyboard for both this fragment's view and the activity's focused view.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            if (isVisibleToUser) {// fragment visible
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(this.getView().getWindowToken(), 0);
                // getView is null before the view exists, and getCurrentFocus is null when nothing
                // has focus; any exception from these calls is caught and logged below.
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            Log.e("BucketFragment", "setUserVisibleHint: ", e);

        }
    }
    /**
     * Generate a bitmap from any view.
     * This method will create a bitmap in the given dimensions.
     *
     * @param view The view
     * @return A bitmap from the view.
     */
    private Bitmap getBitmapFromView(View view, int h, int w) {
        // The bitmap is w wide and h tall. The view's background, or white when it has none, is
        // painted before the view itself so that transparent areas still get a fill.
        Bitmap returnedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }
    /**
     * Requests the given permissions.
     *
     * @param permissions the permissions to request
     */
    public void verifyPermissions(String[] permissions){
        Log.d("Post adapter ", "verifyPermissions: verifying permissions.");
        // The outcome is reported with request code 1, VERIFY_PERMISSIONS_REQUEST.
        ActivityCompat.requestPermissions(
                getActivity(),
                permissions,
                VERIFY_PERMISSIONS_REQUEST
        );
    }
    /**
     * Does nothing when the target package isn't installed. Otherwise it sends the image through a
     * FileProvider content URI, together with a text holding a profile link and a store link for
     * the app.
     */
    private void shareOnWhatsapp(File outputFile) {
        if (whatsappInstalledOrNot("com.whatsapp")) {

            try{
                Log.e("OUTPUT FILE : ",""+outputFile.getAbsolutePath());


                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("image/*");
                // The read grant lets the receiving app open the content URI built below.
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sendIntent.setPackage("com.whatsapp");
                // The authority must match the provider declared for this app, or getUriForFile
                // throws IllegalArgumentException, which the catch turns into the toast.
                sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), "com.ralsaro.funindia.provider", outputFile));
                // While the encrypted-id response hasn't arrived or has failed, the link falls
                // back to the plain user id.
                if(encryptedId==null)
                    encryptedId=preferenceHelper.getUserId();

                // The text joins the profile link, a blank line, the localized get_our_app string
                // and the store link.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://www.app.example/profile?user="+encryptedId
                        +"\n\n"+getActivity().getResources().getString(R.string.get_our_app)+"https://play.google.com/store/apps/details?id=com.ralsaro.funindia");
               startActivity(sendIntent);

            }catch(Exception e){
                e.printStackTrace();
                Log.e("ERROR ",e.toString());
                Toast.makeText(getActivity(), "it may be you dont have whats app \n", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Takes a package name. getPackageInfo throws NameNotFoundException when no package of that
     * name is installed, which makes the result false.
     */
    private boolean whatsappInstalledOrNot(String url) {
        PackageManager pm = getActivity().getPackageManager();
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
     * Renders the profile header to a JPEG off the UI thread and then shares it; onPreExecute and
     * onPostExecute run on the UI thread around doInBackground.
     */
    private class DownloadTask extends AsyncTask<Void, Void, Void> {
         ProgressDialog progressDialog;

        /**
         * Used for resources and for the progress dialog; onClick passes the hosting activity.
         */
        private Context context;

        public DownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            NestedScrollView nestedScroll = getView().findViewById(R.id.nestedScrollview);
            RelativeLayout rlMainView = getView().findViewById(R.id.rl_main_view);
            // Draws rl_main_view at its current on-screen width and height.
            Bitmap bitmap = getBitmapFromView(rlMainView, rlMainView.getHeight(), rlMainView.getWidth());
            if (bitmap != null) {
                FileOutputStream fos;
                try {
                    // Only one share file is kept: the previous one is deleted before a new temp
                    // name is made.
                    if (outputFile != null && outputFile.exists()) {
                        outputFile.delete();
                    }

                    // Create a temp file in the public Downloads directory
                    outputFile = File.createTempFile("prefix", ".jpg", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
                    // The stream is flushed and closed only after the compress call below
                    // succeeds; an exception skips to the catch blocks.
                    fos = new FileOutputStream(outputFile);
                    Bitmap bmOverlay = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_logo_share);
                    // Passes the decoded share logo and the rendered view to Constant.mergeBitmap;
                    // the bitmap it returns is the one saved to the file and to the gallery.
                    Bitmap c = Constant.mergeBitmap(bmOverlay, bitmap, BitmapFactory.decodeResource(context.getResources(), R.drawable.app_logo_share), context);
                    c.compress(Bitmap.CompressFormat.JPEG, 100, fos); // Compress into jpeg format image at quality 100

                    fos.flush();
                    fos.close();
                    // Adds a second copy to the system image store with the title "Screen"; that
                    // copy is separate from outputFile.
                    MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), c, "Screen", "screen");
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * Dismisses the dialog from onPreExecute and hands the written file to shareOnWhatsapp;
         * this runs only after doInBackground has returned.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }

            shareOnWhatsapp(outputFile);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The spinner cannot be dismissed by the user, so it stays up until onPostExecute
            // closes it.
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
