/*
 * Lists the device's contacts in a RecyclerView and narrows them as the user types into the
 * toolbar search field. Contacts load once in getContactyAsyntask behind a progress dialog, and
 * the result goes into allContacts. The adapter is built over contactDisplayList, which every
 * later change clears and refills in place. A banner ad is requested on each onResume and shown
 * only once it loads.
 */
package com.ralsaro.funindia.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.adapters.ContactAdapterNew;
import com.ralsaro.funindia.modelclasses.Contact;
import com.ralsaro.funindia.utils.Constant;
import com.ralsaro.funindia.widget.MyFontEditText;

import java.util.ArrayList;
import java.util.List;

public class InviteFriendsActivity extends AppCompatActivity {

    Toolbar toolbar;
    ImageView backArrow;
    RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    ContactAdapterNew adapter;
    List<Contact> allContacts;
    /**
     * Static and public, so it outlives this activity instance and can be reached from other
     * classes. The adapter holds this same list object, so once the adapter exists the list must
     * be changed in place and not reassigned.
     */
    public static List<Contact> contactDisplayList;
    MyFontEditText searchField;
    private AdView mAdView;
    /**
     * Builds a default ad request and loads it into mAdView; the listener shows the banner when an
     * ad arrives and hides it on failure, logging the error code.
     */
    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();


        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                mAdView.setVisibility(View.GONE);
                Log.e("Failed ", "To load" + errorCode);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
            }
        });

    }
    private void setupAdapter() {
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);


    }

    /**
     * Keeps the contacts whose name contains filterText, ignoring case, in their original order;
     * for example "ra" keeps "Rahul" and "Kiran" but not "Sunil".
     */
    void filterContacts(String filterText) {
        List<Contact> filterContacts = new ArrayList<>();
        Log.e("Contactlist ", "size " + allContacts.size());
        if (allContacts != null) {
            for (Contact contact : allContacts) {

                Log.e("Add name", " " + contact.getName());
                Log.e("Add text ", " " + filterText);
                Log.e("Add num ", " " + contact.getPhoneNumber());
                if (contact.getName().toLowerCase().contains(filterText.toLowerCase())) {
                    filterContacts.add(contact);
                }
            }
            updateList(filterContacts);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_list);
        toolbar = findViewById(R.id.profileToolBar);
        searchField = toolbar.findViewById(R.id.tvBackLabel);
        backArrow = findViewById(R.id.backArrow);
        MobileAds.initialize(InviteFriendsActivity.this, getString(R.string.app_id));
        recyclerView = findViewById(R.id.recyclerView);
        mAdView = findViewById(R.id.adView);
        setupAdapter();
        // Both lists start empty, so the search watcher and the filter have lists to work on
        // before the background load finishes.
        allContacts = new ArrayList<>();
        contactDisplayList = new ArrayList<>();

        // Contacts are read off the main thread, and the adapter does not exist until this task
        // finishes.
        new getContactyAsyntask().execute();
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                Log.e("Textchanged ", "" + editable.toString());
                // Emptiness is tested on the raw text but the filter gets the trimmed text, so a
                // single space filters by "" and matches every contact.
                if (!editable.toString().equals(""))
                    filterContacts(editable.toString().trim());
                else {
                    // Cleared text restores the full list without going through the filter.
                    contactDisplayList.clear();
                    contactDisplayList.addAll(allContacts);

                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e("SearchActivity", "In onTextChanged");
            }


        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, so a new ad request is made each time the activity returns to
        // the foreground.
        loadBanner();
    }

    /**
     * The list is copied into the existing one because the adapter keeps a reference to it. Until
     * the contacts have loaded there is no adapter yet (text restored on a rotation lands here).
     */
    public void updateList(List<Contact> list) {
        contactDisplayList.clear();
        contactDisplayList.addAll(list);
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Reads contacts in the background, then on the main thread fills the display list, attaches a
     * new adapter and closes the progress dialog.
     */
    public class getContactyAsyntask extends AsyncTask<String, Void, List<Contact>> {
        ProgressDialog progressDialog;

        @Override
        protected List<Contact> doInBackground(String... strings) {
            ArrayList<Contact> contactList = Constant.getContactList(InviteFriendsActivity.this);
            // When the device returns no contacts, allContacts keeps the empty list from onCreate
            // rather than becoming null.
            if (contactList != null && contactList.size() > 0) {
                allContacts = Constant.removeDuplicatesContacts(contactList);
            }
            return allContacts;
        }

        @Override
        protected void onPostExecute(List<Contact> contacts) {
            super.onPostExecute(contacts);
            // The list passed in is ignored; the allContacts field set in doInBackground is used
            // instead.
            contactDisplayList.clear();
            contactDisplayList.addAll(allContacts);
            adapter = new ContactAdapterNew(contactDisplayList, InviteFriendsActivity.this);
            recyclerView.setAdapter(adapter);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Non-cancelable, so the user cannot dismiss it before onPostExecute does.
            progressDialog = new ProgressDialog(InviteFriendsActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
