/*
 * Shows device contacts in a RecyclerView, each row with a name, a photo and an invite button.
 * Binding fills in a missing photo once: it looks up the contact id from the phone number, then
 * stores the bitmap on the Contact. It then draws that photo, or a placeholder, through Glide. The
 * invite button passes the row's number to sendWhatsappMessage. That method opens a chat with an
 * invite text, but only when the com.whatsapp package is installed.
 */
package com.ralsaro.funindia.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.modelclasses.Contact;
import com.ralsaro.funindia.utils.Constant;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ContactAdapterNew extends RecyclerView.Adapter<ContactAdapterNew.MyDataViewHolder> {

    /**
     * The constructor replaces this with the caller's list by reference, so later changes the
     * caller makes show up after a notify call.
     */
    private List<Contact> arrayList = new ArrayList<>();
    Context context;

    public ContactAdapterNew(List<Contact> arrayList, Context context) {
        this.arrayList = arrayList;
        Log.e("ArrayList ", " Size : " + arrayList.size());
        this.context = context;

    }

    /**
     * Asks the package manager for the given package name; a NameNotFoundException is the only
     * path to false.
     */
    private boolean whatsappInstalledOrNot(String uri) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    void sendWhatsappMessage(String phoneNumber) {

        // When the app is missing, nothing happens and no message is shown.
        if (whatsappInstalledOrNot("com.whatsapp")) {
            // Only a bare 10-digit number gets the +91 prefix, e.g. 9876543210 becomes
            // +919876543210. Numbers that start with + or have another length are passed on
            // unchanged.
            if (!phoneNumber.startsWith("+") && phoneNumber.length() == 10) {
                // 10-digit number without country code: prepend India's code
                String intNumber = "+" + "91" + phoneNumber;
                phoneNumber = intNumber;
            }
            PackageManager pm = context.getPackageManager();
            Intent waIntent = new Intent(Intent.ACTION_VIEW);
            String text = context.getResources().getString(R.string.get_our_app) + "https://play.google.com/store/apps/details?id=com.example.funindia";
            try {
                // The invite text is URL-encoded as UTF-8 so its spaces and symbols survive as a
                // query parameter; an encoder exception lands in the catch below.
                String url = "https://api.whatsapp.com/send?phone=" + phoneNumber + "&text=" + URLEncoder.encode(text, "UTF-8");
                // Limiting the intent to this package keeps the link from opening in some other
                // handler such as a browser.
                waIntent.setPackage("com.whatsapp");
                waIntent.setData(Uri.parse(url));
                // Starting only when an activity resolves avoids an ActivityNotFoundException; if
                // nothing resolves, the tap does nothing.
                if (waIntent.resolveActivity(pm) != null) {
                    context.startActivity(waIntent);
                }


            } catch (Exception e) {
                e.printStackTrace();
                Log.e("ERROR ", e.toString());
                Toast.makeText(context, "it may be you dont have whats app \n", Toast.LENGTH_LONG).show();
            }
        }
    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyDataViewHolder holder, int position) {
        Contact contact = arrayList.get(position);
        holder.nameText.setText(contact.getName());

        // The photo is looked up only the first time a contact without one is bound; the bitmap
        // stored on the model lets later binds skip the lookup.
        if (contact.getUserPic() == null) {
            long contactId = Constant.getContactIDFromNumber(contact.getPhoneNumber(), context);
            if (Long.valueOf(contactId) != null) {
                Bitmap bm = Constant.getContactPhoto(context, contactId);
                contact.setUserPic(bm);
                // This is the same object as contact, so it writes the same field a second time.
                arrayList.get(position).setUserPic(bm);
            }
        }
        if (contact.getUserPic() != null) {
            // Both branches resize to 100x100 and round the corners with radius 20, so real photos
            // and the placeholder match.
            Glide.with(context).load(contact.getUserPic())
                    .apply(new RequestOptions().override(100, 100).transform(new RoundedCorners(20)))
                    .into(holder.profileImage);
        } else {
            Glide.with(context).load(context.getResources().getDrawable(R.drawable.icn_profile))
                    .apply(new RequestOptions().override(100, 100).transform(new RoundedCorners(20)))
                    .into(holder.profileImage);
        }


        holder.inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // contact is captured on each bind, so a recycled holder's button sends the number
                // of the row it was last bound to.
                sendWhatsappMessage(contact.getPhoneNumber());

            }
        });

    }

    @NonNull
    @Override
    public MyDataViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {

        ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_contact, parent, false);
        return new ContactAdapterNew.MyDataViewHolder(view);
    }


    public class MyDataViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, inviteButton;
        CircleImageView profileImage;

        public MyDataViewHolder(@NonNull View v) {
            super(v);
            this.nameText = v.findViewById(R.id.tv_name);
            this.inviteButton = v.findViewById(R.id.tv_inviteBtn);
            this.profileImage = v.findViewById(R.id.iv_profile);


            LinearLayout mainLayout = v.findViewById(R.id.ll_main);


        }
    }
}
