/*
 * Holds one row of a top-profiles list as Gson reads it: six text fields and an int type, filled
 * by the annotated JSON keys. The accessors only read and replace fields, with no checks, so
 * whatever the server sends is kept as is.
 */
package com.ralsaro.funindia.modelclasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One user in a tag's top profiles. type is 0 for a user and 2 for an ad slot.
 */
public class UserDetail {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("profile_img")
    @Expose
    private String profileImg;
    /**
     * Kept as the server's text; no meaning of its values is fixed here.
     */
    @SerializedName("follow_status")
    @Expose
    private String followStatus;
    /**
     * A count sent as text.
     */
    @SerializedName("total_post")
    @Expose
    private String totalPost;
    /**
     * An int, so a row whose JSON has no type key keeps the default 0 and counts as a user, not an
     * ad slot.
     */
    @SerializedName("type")
    @Expose
    private int type;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }

    public String getProfileImg() {
        return profileImg;
    }

    public String getFollowStatus() {
        return followStatus;
    }

    public String getTotalPost() {
        return totalPost;
    }

    public int getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfileImg(String profileImg) {
        this.profileImg = profileImg;
    }

    public void setFollowStatus(String followStatus) {
        this.followStatus = followStatus;
    }

    public void setTotalPost(String totalPost) {
        this.totalPost = totalPost;
    }

    public void setType(int type) {
        this.type = type;
    }
}
