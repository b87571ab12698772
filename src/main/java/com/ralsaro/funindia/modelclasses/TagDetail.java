/*
 * Holds one tag parsed by Gson: its id, an icon path under tag_icon and a name under tag_name, all
 * strings that stay null when their key is missing.
 */
package com.ralsaro.funindia.modelclasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TagDetail {

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * tag_icon is stored as received, with no URL encoding applied.
     */
    @SerializedName("tag_icon")
    @Expose
    private String tagIcon;
    @SerializedName("tag_name")
    @Expose
    private String tagName;

    public String getId() {
        return id;
    }

    public String getTagIcon() {
        return tagIcon;
    }

    public String getTagName() {
        return tagName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTagIcon(String tagIcon) {
        this.tagIcon = tagIcon;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
