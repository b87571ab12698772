/*
 * Gson model of one blocked-user entry: a block id and status plus the user's name, username and
 * profile image, all held as strings with plain accessors.
 */
package com.ralsaro.funindia.modelclasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlockUserDetail {

    /**
     * Unlike the snake_case keys of the post models, these two JSON keys are camelCase, so the
     * annotation values must stay blockID and blockStatus exactly.
     */
    @SerializedName("blockID")
    @Expose
    private String blockID;
    @SerializedName("blockStatus")
    @Expose
    private String blockStatus;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Uses the same profile_img key as the post models.
     */
    @SerializedName("profile_img")
    @Expose
    private String profileImg;
    @SerializedName("username")
    @Expose
    private String username;

    public String getBlockID() {
        return blockID;
    }

    public String getBlockStatus() {
        return blockStatus;
    }

    public String getName() {
        return name;
    }

    public String getProfileImg() {
        return profileImg;
    }

    public String getUsername() {
        return username;
    }

    public void setBlockID(String blockID) {
        this.blockID = blockID;
    }

    public void setBlockStatus(String blockStatus) {
        this.blockStatus = blockStatus;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfileImg(String profileImg) {
        this.profileImg = profileImg;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
