/*
 * Shows one hashtag's screen. It has a three-page pager of trending, fresh and top-profile
 * fragments, a horizontal strip of other tags, and buttons to post under the tag, search, share on
 * WhatsApp and go back. The tag arrives either as TAG_ID and TAG_NAME intent extras, or through an
 * https link whose "tag" query parameter DecryptID turns into the real id and name with a server
 * call. onCreate wires the views and listeners; onResume checks the login and then runs callApi,
 * which fills the title and strip and starts EncryptID so the share button can send the server's
 * share id. TAG_ID, TAG_NAME, the post lists, the fab and the context are static, so they are
 * shared through the class and each callApi or DecryptID run overwrites the tag fields.
 */
package com.ralsaro.funindia.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.adapters.HomeTagPagerAdapter;
import com.ralsaro.funindia.adapters.TagHorizontalAdapter;
import com.ralsaro.funindia.adapters.TagListAdapter;
import com.ralsaro.funindia.fragments.FreshTagFragment;
import com.ralsaro.funindia.fragments.TopProfileTagFragment;
import com.ralsaro.funindia.fragments.TrendingTagFragment;
import com.ralsaro.funindia.modelclasses.AllUserContent;
import com.ralsaro.funindia.modelclasses.ResponseLogin;
import com.ralsaro.funindia.modelclasses.TagDetail;
import com.ralsaro.funindia.retrofit.APIClient;
import com.ralsaro.funindia.retrofit.APIInterface;
import com.ralsaro.funindia.utils.Constant;
import com.ralsaro.funindia.utils.PreferenceHelper;
import com.ralsaro.funindia.widget.MyFontTextView;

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
 * Extends AppCompatActivity so that getSupportFragmentManager is available to the pager adapter
 * built in setupViewPager.
 */
public class TagMainActivity extends AppCompatActivity {

    ViewPager viewPager;
    TabLayout tabLayout;
    HomeTagPagerAdapter homeTagPagerAdapter;

    /**
     * Neither list is filled in this class; onDestroy sets both to null so that post lists held
     * for one tag are not kept once the screen is gone.
     */
    public static List<AllUserContent> postArrayListFresh;
    public static List<AllUserContent> postArrayList;
    public static int Current;
    /**
     * Starts empty. It is then set from the TAG_ID extra, from the decoded link parameter, or from
     * the id DecryptID returns. Because it is static, it keeps the last tag's value across
     * instances until one of those paths writes it again.
     */
    public static String TAG_ID = "";
    /**
     * Set from the TAG_NAME extra or from DecryptID's response. It is shown in the title after "#"
     * and handed to ShareActivity by the fab.
     */
    public static String TAG_NAME = "";



    /**
     * tagDetails is either a new empty list, when the screen was opened with FROMMAIN, or
     * TagListAdapter's static arrayList. filteredTagDetails is that list minus the current tag and
     * feeds the horizontal strip.
     */
    List<TagDetail> tagDetails, filteredTagDetails;
    RecyclerView rv_linkup;
    /**
     * Replaced with a new TagHorizontalAdapter each time the strip is filled, in callApi or in
     * DecryptID.
     */
    private static RecyclerView.Adapter adapterRecyclerView;
    private RecyclerView.LayoutManager layoutManager;
    LinearLayout ll_main;

    public static Context mContext;

    /**
     * Static; the page listener shows it on pages 0 and 1 and hides it on page 2.
     */
    public static ImageView fab;
    ImageView searchButton;
    MyFontTextView tv_tag_title;
    PreferenceHelper preferenceHelper;
    ImageView shareButton;
    /**
     * Read from the FROMMAIN extra. When it is true the strip's source list is empty, so ll_main
     * is hidden.
     */
    boolean fromMainScreen = false;
    ImageView backButton;
    /**
     * A fresh colour is drawn from R.array.androidcolors every time the title is set, so each
     * resume can colour the title differently.
     */
    int randomColor;
    int androidColors[];
    /**
     * Set to null at the start of every EncryptID call and given a value only on a successful
     * response, after URL decoding. A share tapped before that reply arrives therefore carries the
     * plain TAGID.
     */
    String encryptedId = null;
    /**
     * Cleared at the start of each DecryptID call and set from the response; a non-null value is
     * what lets the pager be built for a link.
     */
    String decryptedId = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_main);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        rv_linkup = findViewById(R.id.recyclerViewHorizontal);
        ll_main = findViewById(R.id.ll_main);
        fab = findViewById(R.id.fab1);
        searchButton = findViewById(R.id.btn_search);
        tv_tag_title = findViewById(R.id.tv_tag_title_main);
        shareButton = findViewById(R.id.btn_share);
        backButton = findViewById(R.id.iv_back);


        // Static reference to this instance, assigned before any listener or request can use it.
        mContext = this;

        preferenceHelper = PreferenceHelper.getInstance(this);

        // The super call already moves the pager to the tab's position; the explicit
        // setCurrentItem selects that same page.
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                super.onTabSelected(tab);
                viewPager.setCurrentItem(tab.getPosition());
                int j = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);
            }
        });

        // Keeps the selected tab highlighted (alpha 1, scale 1.2) and the others dimmed (alpha
        // 0.5, scale 1.0). It also shows the fab only on pages 0 and 1. Each getCustomView call
        // relies on setupTabIcons having run first.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            @SuppressLint("RestrictedApi")
            public void onPageSelected(int position) {

                // Selecting the tab keeps the TabLayout in step when the user swipes the pager
                // rather than tapping a tab.
                tabLayout.getTabAt(position).select();

                // Pages 0 and 1 leave this if-chain and reach the shared tail below, which dims
                // tab 2 and shows the fab.
                if (position == 0) {

                    tabLayout.getTabAt(position).getCustomView().setAlpha(1);
                    tabLayout.getTabAt(position).getCustomView().setScaleX(1.2f);
                    tabLayout.getTabAt(position).getCustomView().setScaleY(1.2f);

                    tabLayout.getTabAt(1).getCustomView().setAlpha(0.5f);
                    tabLayout.getTabAt(1).getCustomView().setScaleX(1.0f);
                    tabLayout.getTabAt(1).getCustomView().setScaleY(1.0f);
                } else if (position == 1) {
                    tabLayout.getTabAt(0).getCustomView().setAlpha(0.5f);
                    tabLayout.getTabAt(0).getCustomView().setScaleX(1.0f);
                    tabLayout.getTabAt(0).getCustomView().setScaleY(1.0f);
                    tabLayout.getTabAt(position).getCustomView().setAlpha(1);
                    tabLayout.getTabAt(position).getCustomView().setScaleX(1.2f);
                    tabLayout.getTabAt(position).getCustomView().setScaleY(1.2f);
                } else if (position == 2) {

                    tabLayout.getTabAt(0).getCustomView().setAlpha(0.5f);
                    tabLayout.getTabAt(0).getCustomView().setScaleX(1.0f);
                    tabLayout.getTabAt(0).getCustomView().setScaleY(1.0f);

                    tabLayout.getTabAt(1).getCustomView().setAlpha(0.5f);
                    tabLayout.getTabAt(1).getCustomView().setScaleX(1.0f);
                    tabLayout.getTabAt(1).getCustomView().setScaleY(1.0f);

                    tabLayout.getTabAt(position).getCustomView().setAlpha(1);
                    tabLayout.getTabAt(position).getCustomView().setScaleX(1.2f);
                    tabLayout.getTabAt(position).getCustomView().setScaleY(1.2f);

                    // Page 2 returns early here, so the tail that would dim tab 2 and show the fab
                    // again is skipped.
                    fab.setVisibility(View.GONE);
                    return;
                } else {
                    // The pager holds exactly three pages from setupViewPager, so this branch
                    // covers only positions outside 0 to 2.
                    return;
                }

                // Reached only for positions 0 and 1, where tab 2 is never the selected one.
                tabLayout.getTabAt(2).getCustomView().setAlpha(0.5f);
                tabLayout.getTabAt(2).getCustomView().setScaleX(1.0f);
                tabLayout.getTabAt(2).getCustomView().setScaleY(1.0f);

                fab.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Starts ShareActivity for the current tag, passing its id, its name and FROMTAG set to
        // true.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only TAG_NAME is checked. It starts as an empty string, but getStringExtra
                // returns null when the TAG_NAME extra is absent.
                if (TAG_NAME != null) {
                    Intent intent = new Intent(TagMainActivity.this, ShareActivity.class);
                    intent.putExtra("TAG_ID", TAG_ID);
                    intent.putExtra("TAG_NAME", TAG_NAME);
                    intent.putExtra("FROMTAG", true);
                    startActivity(intent);
                }
            }
        });


        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TagMainActivity.this, SearchActivity.class));
            }

        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the static TAG_ID, which may still hold a link's share id until DecryptID
                // replaces it.
                shareOnWhatsApp(TAG_ID);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        // Builds the pager, tabs and tab views once. The tag data itself is loaded in onResume
        // through callApi, after the login check. A tag link carries only the share id, so its
        // pages are built once DecryptID has the tag's id: pages built now would ask for the
        // share id's posts.
        if (getIntent().getData() == null) {
            setupTabLayout();
        }

    }


    /**
     * Picks the source of the tag from the current intent. An https link goes through decoding and
     * DecryptID. Any other data, or no data, uses the extras: it sets the title, fills the strip
     * and calls EncryptID. onResume runs this on every resume, so returning to the screen repeats
     * the requests and picks a new title colour.
     */
    private void callApi() {

        Intent intent = getIntent();
        // FROMMAIN decides whether the strip draws on TagListAdapter's list or stays empty.
        fromMainScreen = intent.getBooleanExtra("FROMMAIN", false);

        if (intent != null) {
            if (getIntent().getData() != null) {
                Uri data = getIntent().getData();
                String scheme = data.getScheme();
                // Only https links are decoded; data with any other scheme falls through to the
                // same extras path used when there is no data.
                if (scheme.equals("https")) {
                    String referrer = getIntent().getDataString();
                    Log.e("TagMainActivity", "Deep link clicked " + referrer);

                    Uri uri = Uri.parse(referrer);
                    try {
                        // The raw "tag" value is URL-encoded and then run through
                        // Constant.percentDecode. The result becomes TAG_ID until DecryptID
                        // supplies the real id.
                        TAG_ID = URLEncoder.encode(uri.getQueryParameter("tag"), "UTF-8");

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    String text = Constant.percentDecode(TAG_ID);
                    TAG_ID = text;
                    Log.e("tag id : ", ": " + text);

                    Log.e("without : ", ": " + uri.getQueryParameter("tag"));
                    String query = uri.getQueryParameter("tag");

                    String queryParameter = "";

                    try {
                        // The value is encoded again for the decrypt request. The raw query value
                        // is passed along as well, and DecryptID sends it once instead when a
                        // successful response carries no id.
                        queryParameter = URLEncoder.encode(text, "utf-8");
                        Log.e("URLEncoder.encode ", "query : " + queryParameter);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    // isFromDeepLink is true here, which allows DecryptID a single retry with the
                    // raw query value.
                    DecryptID(queryParameter, this, query, true);


                } else {

                    // Same steps as the no-data branch below, for data whose scheme is not https.
                    TAG_ID = intent.getStringExtra("TAG_ID");
                    TAG_NAME = intent.getStringExtra("TAG_NAME");
                    tv_tag_title.setText("#" + TAG_NAME);
                    androidColors = getResources().getIntArray(R.array.androidcolors);
                    // nextInt(length) returns an index from 0 to length-1; with five colours in
                    // the array, for example, index 0 to 4 is chosen.
                    randomColor = androidColors[new Random().nextInt(androidColors.length)];
                    tv_tag_title.setTextColor(randomColor);


                    Log.e("TAG_NAME ", "" + TAG_NAME);
                    Log.e("TAG_ID ", "" + TAG_ID);


                    fromMainScreen = intent.getBooleanExtra("FROMMAIN", false);
                    if (fromMainScreen) {
                        tagDetails = new ArrayList<>();
                        tagDetails.clear();
                    } else {
                        tagDetails = TagListAdapter.arrayList;
                    }
                    // The current tag is dropped from the strip. For example, source ids [3, 7, 9]
                    // with TAG_ID "7" leave a strip showing tags 3 and 9.
                    if (tagDetails != null && tagDetails.size() > 0) {
                        filteredTagDetails = new ArrayList<>();

                        for (int i = 0; i < tagDetails.size(); i++) {
                            if (TAG_ID.equals(tagDetails.get(i).getId())) {
                            } else {
                                filteredTagDetails.add(tagDetails.get(i));
                                Log.e("tagDetailList : ", "" + tagDetails.get(i).getTagName());
                            }
                        }

                        // Visibility follows the unfiltered list, so a list holding only the
                        // current tag still shows the container with an empty strip.
                        ll_main.setVisibility(View.VISIBLE);


                        rv_linkup.setHasFixedSize(true);

                        // use a linear layout manager
                        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                        rv_linkup.setVisibility(View.VISIBLE);
                        rv_linkup.setLayoutManager(layoutManager);

                        adapterRecyclerView = new TagHorizontalAdapter(filteredTagDetails, TagMainActivity.this);


                        rv_linkup.smoothScrollToPosition(0);
                        rv_linkup.setAdapter(adapterRecyclerView);

                        Log.e("tagDetailList : ", "" + tagDetails.size());
                    } else {
                        ll_main.setVisibility(View.GONE);
                    }

                    // Asks the server for the share id that shareOnWhatsApp puts into the link;
                    // the result lands in encryptedId later.
                    EncryptID(TAG_ID, TagMainActivity.this);


                }
            } else {

                // Plain launch with no link: the tag comes straight from the extras.
                TAG_ID = intent.getStringExtra("TAG_ID");
                TAG_NAME = intent.getStringExtra("TAG_NAME");
                tv_tag_title.setText("#" + TAG_NAME);
                androidColors = getResources().getIntArray(R.array.androidcolors);
                randomColor = androidColors[new Random().nextInt(androidColors.length)];
                tv_tag_title.setTextColor(randomColor);


                Log.e("TAG_NAME ", "" + TAG_NAME);
                Log.e("TAG_ID ", "" + TAG_ID);


                fromMainScreen = intent.getBooleanExtra("FROMMAIN", false);
                if (fromMainScreen) {
                    tagDetails = new ArrayList<>();
                    tagDetails.clear();
                } else {
                    tagDetails = TagListAdapter.arrayList;
                }
                // Same filtering as the link branch: every entry whose id equals TAG_ID is left
                // out of the strip.
                if (tagDetails != null && tagDetails.size() > 0) {
                    filteredTagDetails = new ArrayList<>();

                    for (int i = 0; i < tagDetails.size(); i++) {
                        if (TAG_ID.equals(tagDetails.get(i).getId())) {
                        } else {
                            filteredTagDetails.add(tagDetails.get(i));
                            Log.e("tagDetailList : ", "" + tagDetails.get(i).getTagName());
                        }
                    }

                    ll_main.setVisibility(View.VISIBLE);


                    rv_linkup.setHasFixedSize(true);

                    // use a linear layout manager
                    layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                    rv_linkup.setVisibility(View.VISIBLE);
                    rv_linkup.setLayoutManager(layoutManager);

                    adapterRecyclerView = new TagHorizontalAdapter(filteredTagDetails, TagMainActivity.this);


                    rv_linkup.smoothScrollToPosition(0);
                    rv_linkup.setAdapter(adapterRecyclerView);

                    Log.e("tagDetailList : ", "" + tagDetails.size());
                } else {
                    ll_main.setVisibility(View.GONE);
                }

                // Starts fetching the share id for the plain id read from the extras.
                EncryptID(TAG_ID, TagMainActivity.this);


            }
        }


    }

    /**
     * Needs the three tabs that setupWithViewPager created from the adapter's three pages;
     * getTabAt for a missing index returns null.
     */
    private void setupTabIcons() {
        tabLayout.getTabAt(0).setCustomView(homeTagPagerAdapter.getTabView(0));
        tabLayout.getTabAt(1).setCustomView(homeTagPagerAdapter.getTabView(1));
        tabLayout.getTabAt(2).setCustomView(homeTagPagerAdapter.getTabView(2));
    }

    /**
     * The order of addFrag fixes the page indexes: 0 is trending, 1 is fresh and 2 is top profile.
     * Page 2 is the one where the fab is hidden.
     */
    private void setupViewPager(ViewPager viewPager) {
        homeTagPagerAdapter = new HomeTagPagerAdapter(getSupportFragmentManager(), this);
        homeTagPagerAdapter.addFrag(new TrendingTagFragment(), getString(R.string.trending));
        homeTagPagerAdapter.addFrag(new FreshTagFragment(), getString(R.string.fresh));
        homeTagPagerAdapter.addFrag(new TopProfileTagFragment(), getString(R.string.top_profile));
        viewPager.setAdapter(homeTagPagerAdapter);
        viewPager.setCurrentItem(0, true);
    }


    /**
     * Order matters here. The adapter must exist before setupWithViewPager creates the tabs from
     * it, and the custom views must be set before the initial highlight marks page 0 as selected.
     * It is called from onCreate when there is no link, and from DecryptID while
     * homeTagPagerAdapter is still null.
     */
    void setupTabLayout() {
        Log.e("In ", "Set fragment ");
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();

        tabLayout.getTabAt(0).getCustomView().setAlpha(1f);
        tabLayout.getTabAt(0).getCustomView().setScaleX(1.2f);
        tabLayout.getTabAt(0).getCustomView().setScaleY(1.2f);

        tabLayout.getTabAt(1).getCustomView().setAlpha(0.5f);
        tabLayout.getTabAt(1).getCustomView().setScaleX(1.0f);
        tabLayout.getTabAt(1).getCustomView().setScaleY(1.0f);


        tabLayout.getTabAt(2).getCustomView().setAlpha(0.5f);
        tabLayout.getTabAt(2).getCustomView().setScaleX(1.0f);
        tabLayout.getTabAt(2).getCustomView().setScaleY(1.0f);


    }

    /**
     * getPackageInfo throws NameNotFoundException when no package has this name, so that case maps
     * to false and every other case to true.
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


    //Decrypt ID api call
    public void DecryptID(final String id, final Context context, final String query, final boolean isFromDeepLink) {
        Log.e("In Call", "Method");
        // A null body (for example on an HTTP error status) ends the callback with no change. A
        // status other than "1" shows the server's message. Status "1" with an id sets the tag and
        // builds the screen. Status "1" without an id either retries once with the raw query or
        // shows the title and strip with the current values.
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        // Cleared before the request, so the value checked in onResponse comes only from this
        // call's reply.
        decryptedId = null;
        Call<ResponseLogin> responseCall = apiInterface.callTAGDecryptId(id);
        responseCall.enqueue(new Callback<ResponseLogin>() {
            @Override
            public void onFailure(Call<ResponseLogin> call, Throwable t) {
                // A network failure is only logged; the title, strip and pager stay as they were.
                Log.e("ApiCall Failure: ", t.getMessage());
            }

            @Override
            public void onResponse(Call<ResponseLogin> call, Response<ResponseLogin> response) {
                Log.e("Response DecryptID : ", new Gson().toJson(response.body()));

                ResponseLogin responseLogin = response.body();
                if (responseLogin == null) {
                    return;
                }
                String status = responseLogin.getStatus();
                Log.e("status ", status);

                if (status.equals("1")) {

                    decryptedId = responseLogin.getId();

                    if (decryptedId != null) {

                        Log.e("callPostDetailApi ", ":  ::::" + decryptedId);

                        // TAG_ID is set before setupTabLayout runs, so the pages are created only
                        // once the real id is known.
                        TAG_ID = decryptedId;
                        TAG_NAME = responseLogin.getTagName();
                        // A link launch skipped the pager in onCreate, so it is built here. The
                        // null check keeps an already built pager from being rebuilt on a later
                        // resume or a new intent.
                        if (homeTagPagerAdapter == null) {
                            setupTabLayout();
                        }
                        tv_tag_title.setText("#" + TAG_NAME);
                        androidColors = getResources().getIntArray(R.array.androidcolors);
                        randomColor = androidColors[new Random().nextInt(androidColors.length)];
                        tv_tag_title.setTextColor(randomColor);


                        Log.e("TAG_NAME ", "" + TAG_NAME);
                        Log.e("TAG_ID ", "" + TAG_ID);


                        if (fromMainScreen) {
                            tagDetails = new ArrayList<>();
                            tagDetails.clear();
                        } else {
                            tagDetails = TagListAdapter.arrayList;
                        }
                        if (tagDetails != null && tagDetails.size() > 0) {
                            filteredTagDetails = new ArrayList<>();

                            for (int i = 0; i < tagDetails.size(); i++) {
                                if (TAG_ID.equals(tagDetails.get(i).getId())) {
                                } else {
                                    filteredTagDetails.add(tagDetails.get(i));
                                }
                            }

                            ll_main.setVisibility(View.VISIBLE);


                            rv_linkup.setHasFixedSize(true);

                            // use a linear layout manager
                            layoutManager = new LinearLayoutManager(TagMainActivity.this,
                                    LinearLayoutManager.HORIZONTAL, false);
                            rv_linkup.setVisibility(View.VISIBLE);
                            rv_linkup.setLayoutManager(layoutManager);

                            adapterRecyclerView = new TagHorizontalAdapter(filteredTagDetails, TagMainActivity.this);


                            rv_linkup.smoothScrollToPosition(0);
                            rv_linkup.setAdapter(adapterRecyclerView);

                        } else {
                            ll_main.setVisibility(View.GONE);
                        }

                        // The share id is requested for the decrypted id, not for the link's
                        // value.
                        EncryptID(decryptedId, TagMainActivity.this);

                    } else {
                        // This branch runs only when the id is null, so isFromDeepLink alone
                        // decides between the retry and the fallback.
                        if ((decryptedId == null || decryptedId.equals("")) && isFromDeepLink) {

                            Log.e("call without ", ":  ::::null " + query);

                            // The retry passes the raw query value as both the id and the query,
                            // with isFromDeepLink false, so at most one extra request is made.
                            DecryptID(query, TagMainActivity.this, query, false);
                        } else {


                            // Fallback without an id: TAG_NAME and TAG_ID keep their current
                            // values, no pager is built and EncryptID is not called.
                            tv_tag_title.setText("#" + TAG_NAME);
                            androidColors = getResources().getIntArray(R.array.androidcolors);
                            randomColor = androidColors[new Random().nextInt(androidColors.length)];
                            tv_tag_title.setTextColor(randomColor);


                            Log.e("TAG_NAME ", "" + TAG_NAME);
                            Log.e("TAG_ID ", "" + TAG_ID);


                            if (fromMainScreen) {
                                tagDetails = new ArrayList<>();
                                tagDetails.clear();
                            } else {
                                tagDetails = TagListAdapter.arrayList;
                            }
                            if (tagDetails != null && tagDetails.size() > 0) {
                                filteredTagDetails = new ArrayList<>();

                                for (int i = 0; i < tagDetails.size(); i++) {
                                    if (TAG_ID.equals(tagDetails.get(i).getId())) {
                                    } else {
                                        filteredTagDetails.add(tagDetails.get(i));
                                    }
                                }

                                ll_main.setVisibility(View.VISIBLE);


                                rv_linkup.setHasFixedSize(true);

                                // use a linear layout manager
                                layoutManager = new LinearLayoutManager(TagMainActivity.this, LinearLayoutManager.HORIZONTAL, false);
                                rv_linkup.setVisibility(View.VISIBLE);
                                rv_linkup.setLayoutManager(layoutManager);

                                adapterRecyclerView = new TagHorizontalAdapter(filteredTagDetails, TagMainActivity.this);


                                rv_linkup.smoothScrollToPosition(0);
                                rv_linkup.setAdapter(adapterRecyclerView);

                            } else {
                                ll_main.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    // Any status other than "1" only shows the server's message as a toast.
                    Toast.makeText(context, "" + responseLogin.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    //Encrypt ID api call
    public void EncryptID(final String id, final Context context) {
        Log.e("In Call", "Method");
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        // Cleared before the request, so an earlier tag's share id is not reused while this
        // request is pending.
        encryptedId = null;

        Call<ResponseLogin> responseCall = apiInterface.callEncryptId(id);
        responseCall.enqueue(new Callback<ResponseLogin>() {
            @Override
            public void onFailure(Call<ResponseLogin> call, Throwable t) {
                Log.e("ApiCall Failure: ", t.getMessage());
            }

            @Override
            public void onResponse(Call<ResponseLogin> call, Response<ResponseLogin> response) {
                Log.e("Response add comment : ", "" + response.body());
                ResponseLogin responseLogin = response.body();
                if (responseLogin == null) {
                    return;
                }
                String status = responseLogin.getStatus();
                Log.e("status ", status);

                if (status.equals("1")) {

                    Log.e("id  ", "" + responseLogin.getId());

                    encryptedId = responseLogin.getId();

                    try {
                        // The server's id is URL-decoded before it is stored; for example "ab%3D"
                        // becomes "ab=", and "+" becomes a space.
                        encryptedId = URLDecoder.decode(encryptedId, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Log.e("encryptedID  ", "" + encryptedId);

                } else {

                    // A status other than "1" leaves encryptedId null, so sharing uses the plain
                    // id.
                    Toast.makeText(context, "" + responseLogin.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });

        // This runs right after enqueue, before any response arrives, so it logs the value as it
        // was reset above.
        Log.e("return encryptedID  ", "" + encryptedId);
    }

    //Share tag link on WhatsApp
    void shareOnWhatsApp(String TAGID) {

        // When WhatsApp is not installed, the method returns without showing anything to the user.
        if (whatsappInstalledOrNot("com.whatsapp")) {
            Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
            whatsappIntent.setType("text/plain");


            // Setting the package sends the text straight to WhatsApp instead of opening a share
            // chooser.
            whatsappIntent.setPackage("com.whatsapp");
            //Share the encrypted id when available, otherwise the plain one
            String id = TAGID;
            if (encryptedId != null) {
                id = encryptedId;
            }

            Log.e("ID ", "" + id);

            try {
                // The chosen id is put after tag= in the link, together with view=trending,
                // followed by a store link.
                whatsappIntent.putExtra(Intent.EXTRA_TEXT,
                        "\n https://www.tagshare.example/fun/viewtag?tag=" + id
                        + "&view=trending\n\nGet our App On : https://play.google.com/store/apps/details?id=com.example.shareapp");
                startActivity(whatsappIntent);
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
                Log.e("ERROR ", ex.toString());
                Toast.makeText(TagMainActivity.this, "it may be you dont have whats app \n", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both static lists are cleared here so they are not kept after this screen is destroyed.
        postArrayListFresh = null;
        postArrayList = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets the callApi run from the next onResume read the new
        // tag. onCreate's pager setup does not run again for it.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("TagMainActivity ", "OnResume");

        // The static navigation view from MainActivity may be null when that screen has not set
        // it; its first menu item is marked checked.
        BottomNavigationView bottomNavigationView = MainActivity.bottomNavigationView;
        if (bottomNavigationView != null) {


            bottomNavigationView.getMenu().getItem(0).setChecked(true);
        }


        // A logged-out user is sent to LanguageActivity and this screen finishes, so no tag
        // API call is made.
        if (preferenceHelper.getIsLogin()) {
            // Runs on every resume, so a return to this screen or a new intent reloads the tag
            // from getIntent().
            callApi();

        } else {
            Intent loginAct = new Intent(this, LanguageActivity.class);
            startActivity(loginAct);
            finish();
        }

    }
}
