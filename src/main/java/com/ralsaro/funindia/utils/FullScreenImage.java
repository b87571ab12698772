/*
 * Builds a black, full-screen ImageView in code with no layout file, then fills it once from the
 * launching intent's extras; nothing is reloaded later.
 */
package com.ralsaro.funindia.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Shows one picture over the whole screen: the PNG bytes of the IMAGEaRRAY extra, or else the
 * FILE URL, with the "imagebitmap" extra shown while it loads.
 */
public class FullScreenImage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Themes without an action bar return null here, so the check keeps onCreate from failing.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView);

        // When both extras are sent, the bytes win; with neither, the screen stays plain black.
        byte[] bytes = getIntent().getByteArrayExtra("IMAGEaRRAY");
        String file = getIntent().getStringExtra("FILE");
        if (bytes != null) {
            // Bytes that are not a decodable image give a null bitmap, which leaves the view
            // empty.
            imageView.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        } else if (file != null) {
            Bitmap preview = getIntent().getParcelableExtra("imagebitmap");
            RequestOptions options = new RequestOptions();
            if (preview != null) {
                // Without a preview, nothing shows until Glide's load finishes.
                options = options.placeholder(new BitmapDrawable(getResources(), preview));
            }
            // Glide ties the load to this activity, so it stops when the activity is destroyed.
            Glide.with(this).load(file).apply(options).into(imageView);
        }
    }
}
