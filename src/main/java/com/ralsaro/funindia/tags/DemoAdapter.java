/*
 * Shows a list of TagDetail items as tag rows built by DemoViewHolder: each row gets the tag name,
 * a palette colour picked at random on every bind, and an icon that Glide loads from a fixed base
 * URL plus the tag's icon path. Tapping a row hands the tag's name and id to the host when it is
 * an AddPostTAGActivity. showMeta reaches a holder only when that holder is created, so
 * setShowMeta affects only holders made after the call.
 */
package com.ralsaro.funindia.tags;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.activity.AddPostTAGActivity;
import com.ralsaro.funindia.modelclasses.TagDetail;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class DemoAdapter extends RecyclerView.Adapter<DemoViewHolder>{

  private boolean showMeta = false;
  List<TagDetail> tagDetails;
  Context context;
  private int maxLinesPerItem;
  int[] colors;
  /**
   * Context and the colour palette stay unset here, and onBindViewHolder reads both.
   */
  public DemoAdapter(){
    this.tagDetails = new LinkedList<>();
    this.maxLinesPerItem = 1;
  }

    public DemoAdapter(List<TagDetail> tagItemList, Context context) {
        this.tagDetails = tagItemList;
        this.context = context;
        colors = context.getResources().getIntArray(R.array.androidcolors);
    }

    @Override
  public int getItemCount() {
    return tagDetails.size();
  }

  public int getMaxLinesPerItem(){
    return this.maxLinesPerItem;
  }

  @Override
  public void onBindViewHolder(final DemoViewHolder holder, int position) {
    final TagDetail tagItem = tagDetails.get(position);
    holder.setTagText(tagItem.getTagName());
      // Each tag gets a random background colour from the palette
      Random rand = new Random();
      // (colors.length - 1) + 1 is just colors.length, so a 5-colour palette gives nextInt(5) and
      // an index from 0 to 4; a rebound row can get a different colour.
      int randomNum = rand.nextInt((colors.length - 1) + 1);
    holder.mainLayout.setBackgroundColor(colors[randomNum]);
    Glide.with(context).load("http://cdn.example/"+tagItem.getTagIcon()).into(holder.tagImage);
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
          holder.getAdapterPosition();
          Log.e("activity "," "+ ((Activity)context).getClass().getSimpleName());

          // Only an AddPostTAGActivity host receives the tapped tag, and any other host just logs.
          if(context instanceof AddPostTAGActivity)
          {
              Log.e("NextActivity ","YES");
              ((AddPostTAGActivity)context).TagAdded(true,tagItem.getTagName(),tagItem.getId());
          }
          else
              Log.e("NextActivity ","NO");
      }
    });
  }

  @Override
  public DemoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    DemoViewHolder demoViewHolder = new DemoViewHolder(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.listitem_tag, parent, false));

    // setShowMeta returns the same holder, so this one call applies the flag and returns the new
    // holder.
    return demoViewHolder.setShowMeta(showMeta);
  }
  public void setShowMeta(boolean show){
    this.showMeta = show;
  }


}
