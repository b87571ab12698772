/*
 * Builds one ViewPager page per DpStatus, showing the status text on a random background color.
 * Each page offers three actions: send to WhatsApp, copy to the clipboard, or share through the
 * system chooser. instantiateItem inflates and fills a page and adds it to the container, and
 * destroyItem removes it again. isViewFromObject compares by identity because the page view itself
 * is the key object. Colors come from pickRandomIndex, which remembers lastIndex so that two pages
 * built one after the other never get the same color index.
 */
package com.ralsaro.funindia.adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralsaro.funindia.R;
import com.ralsaro.funindia.modelclasses.DpStatus;
import com.ralsaro.funindia.utils.Constant;

import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

import java.util.List;
import java.util.Random;

public class ViewPagerAdapter extends PagerAdapter {

    private Context context;
    private List<DpStatus> list_data;
    private LayoutInflater layoutInflater;
    EmojiconTextView statusText;
    LinearLayout whatsappLayout,copyLayout,shareLayout;
    int[] colors;
    /**
     * Starts at 0, so the very first page built can never get the first color in the array.
     */
    int lastIndex=0;

    public ViewPagerAdapter(Context context, List<DpStatus> list_data) {
        this.context = context;
        this.list_data = list_data;
        colors =context.getResources().getIntArray(R.array.androidcolors);

    }

    // Returns a random index that differs from the previously returned one
    int pickRandomIndex(int bound){
        Random random = new Random();
        int rIndex = random.nextInt(bound);
        // A draw equal to lastIndex is thrown away and drawn again by recursion; for example, with
        // bound 5 and lastIndex 2, a draw of 2 retries, while a draw of 4 is stored and returned.
        if(rIndex == lastIndex){
            return pickRandomIndex(bound);
        }
        lastIndex = rIndex;
        return rIndex;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ((ViewPager)container).removeView((View) object);
    }

    @Override
    public int getCount() {
        return list_data.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the page is attached to the container only by the addView
        // call just before the return.
        View view = layoutInflater.inflate(R.layout.raw_status, null);

        // These fields are overwritten on each call, so after several pages are built they point
        // at the last one. The click listeners below read the text through the captured position
        // instead of through these fields.
        statusText = view.findViewById(R.id.tv_status);
        whatsappLayout = view.findViewById(R.id.ll_whatsapp);
        copyLayout = view.findViewById(R.id.ll_copyText);
        shareLayout = view.findViewById(R.id.ll_share);

        int colorValue = colors[pickRandomIndex(colors.length)];

        statusText.setBackgroundColor(colorValue);
        statusText.setText(list_data.get(position).getStatus());

        whatsappLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The send is only attempted when whatsappInstalledOrNot returns true; otherwise
                // the tap does nothing. Any exception while starting the activity is logged and
                // shown as a long toast.
                if (Constant.whatsappInstalledOrNot("com.whatsapp", context)) {

                    try {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.setPackage("com.whatsapp");
                        intent.putExtra(Intent.EXTRA_TEXT, list_data.get(position).getStatus());
                        context.startActivity(intent);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        Log.e("ERROR ", exception.toString());
                        Toast.makeText(context, "it may be you dont have whats app \n", Toast.LENGTH_LONG).show();

                    }
                }
            }
        });

        copyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Text copied ", list_data.get(position).getStatus());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, ""+context.getResources().getString(R.string.copied), Toast.LENGTH_SHORT).show();


            }
        });

        // Sharing goes through createChooser so the user picks the target app, and it carries the
        // same status text as the other two actions.
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                shareIntent.putExtra(Intent.EXTRA_TEXT, list_data.get(position).getStatus());
                context.startActivity( Intent.createChooser(shareIntent,context.getResources().getString(R.string.share_via)));
            }
        });


        ((ViewPager)container).addView(view);

        return view;
    }
}
