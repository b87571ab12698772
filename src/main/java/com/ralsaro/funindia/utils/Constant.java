package com.ralsaro.funindia.utils;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ralsaro.funindia.modelclasses.Contact;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * The server setting and the small helpers the screens share: network state, keyboard, URL
 * decoding, the share watermark, file sizes, the phone's contacts and installed apps.
 */
public class Constant {

    /**
     * The backend every APIInterface path is resolved against. It must end in "/".
     */
    public static final String SERVER_URL = "http://localhost/";

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Decodes %XX escapes (and "+" as a space) as UTF-8. A text that is not valid percent-encoding
     * is returned unchanged.
     */
    public static String percentDecode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    /**
     * The shared picture with the app's mark: the picture at its own size, the first logo in the
     * top-left corner and the third in the bottom-right corner, each a fifth of the picture's
     * width.
     */
    public static Bitmap mergeBitmap(Bitmap topLogo, Bitmap picture, Bitmap bottomLogo, Context context) {
        Bitmap result = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(picture, 0, 0, null);
        int logoWidth = Math.max(1, picture.getWidth() / 5);
        int margin = logoWidth / 10;
        if (topLogo != null) {
            int h = logoWidth * topLogo.getHeight() / Math.max(1, topLogo.getWidth());
            canvas.drawBitmap(topLogo, null, new Rect(margin, margin, margin + logoWidth, margin + h), null);
        }
        if (bottomLogo != null) {
            int h = logoWidth * bottomLogo.getHeight() / Math.max(1, bottomLogo.getWidth());
            int right = picture.getWidth() - margin;
            int bottom = picture.getHeight() - margin;
            canvas.drawBitmap(bottomLogo, null, new Rect(right - logoWidth, bottom - h, right, bottom), null);
        }
        return result;
    }

    /**
     * The size of a file, or of everything in a folder, as "0" when empty and otherwise with a
     * unit, e.g. "512 B", "12.3 KB", "4.1 MB".
     */
    public static String getFolderSizeLabel(File file) {
        long size = getFolderSize(file);
        if (size <= 0) {
            return "0";
        }
        if (size < 1024) {
            return size + " B";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1f KB", size / 1024.0);
        }
        return String.format(Locale.US, "%.1f MB", size / (1024.0 * 1024.0));
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Every phone number in the phone's contacts with its contact's name, sorted by name.
     */
    public static ArrayList<Contact> getContactList(Context context) {
        ArrayList<Contact> contacts = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        if (cursor == null) {
            return contacts;
        }
        try {
            while (cursor.moveToNext()) {
                Contact contact = new Contact();
                contact.setName(cursor.getString(0));
                contact.setPhoneNumber(cursor.getString(1));
                contacts.add(contact);
            }
        } finally {
            cursor.close();
        }
        return contacts;
    }

    /**
     * Keeps the first contact of each phone number; numbers are compared by their last ten
     * digits, so "+91 98765 43210" and "9876543210" are one number.
     */
    public static List<Contact> removeDuplicatesContacts(ArrayList<Contact> contacts) {
        LinkedHashMap<String, Contact> unique = new LinkedHashMap<>();
        for (Contact contact : contacts) {
            String digits = contact.getPhoneNumber() == null ? "" : contact.getPhoneNumber().replaceAll("[^0-9]", "");
            String key = digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
            if (!unique.containsKey(key)) {
                unique.put(key, contact);
            }
        }
        return new ArrayList<>(unique.values());
    }

    /**
     * The id of the contact that has this phone number, or 0 when there is none.
     */
    public static long getContactIDFromNumber(String number, Context context) {
        if (number == null) {
            return 0;
        }
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor cursor = context.getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup._ID}, null, null, null);
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * The contact's photo, or null when it has none.
     */
    public static Bitmap getContactPhoto(Context context, long contactId) {
        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), contactUri);
        if (input == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(input);
        } finally {
            try {
                input.close();
            } catch (java.io.IOException ignored) {
            }
        }
    }

    public static boolean whatsappInstalledOrNot(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
