/*
 * Holds the views of one tag row and fills them: it always sets the tag text, and when showMeta is
 * on it also writes a summary of the text's lines into the count view. setShowMeta must run before
 * setTagText, because setTagText reads the flag to decide whether to build that summary.
 */
package com.ralsaro.funindia.tags;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsaro.funindia.R;

public class DemoViewHolder extends RecyclerView.ViewHolder {
  TextView tagText;
  TextView tagCount;
  ImageView tagImage;
  LinearLayout mainLayout;
  boolean showMeta = false;

  public DemoViewHolder(View itemView) {
    super(itemView);
    tagText = itemView.findViewById(R.id.tag_text);
    tagCount = itemView.findViewById(R.id.tag_count);
    tagImage = itemView.findViewById(R.id.iv_tag_image);
    mainLayout = itemView.findViewById(R.id.ll_main);
  }

  public DemoViewHolder setShowMeta(boolean show){
    this.showMeta = show;
    // GONE takes the count view out of the layout instead of leaving blank space.
    tagCount.setVisibility(show?View.VISIBLE:View.GONE);
    return this;
  }

  public void setTagText(String tagText1){
    tagText.setText(tagText1);
    if(showMeta){
      // Meta text: "(lineCount:len1,len2,...:totalLength)"
      String[] tokens = tagText1.split("\n");
      StringBuilder builder = new StringBuilder();
      builder.append("(").append(tokens.length).append(":");
      // The flag keeps a comma from going before the first length.
      boolean first = true;
      int count = 0;
      for(String mToken:tokens){
        if(first){
          first = false;
        }else{
          builder.append(",");
        }
        builder.append(mToken.length());
        count+=mToken.length();
      }
      builder.append(":").append(count).append(")");
      tagCount.setText(builder.toString());
    }
  }

}
