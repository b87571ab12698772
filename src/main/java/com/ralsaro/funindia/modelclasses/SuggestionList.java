/*
 * Despite the name, holds a single suggested user parsed by Gson: id, username, bio, profile
 * image, follower count and follow status, all as strings.
 */
package com.ralsaro.funindia.modelclasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SuggestionList {

    @SerializedName("bio")
    @Expose
    private String bio;
    @SerializedName("followStatus")
    @Expose
    private String followStatus;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("profile_img")
    @Expose
    private String profileImg;
    /**
     * total_followers is text: Integer.parseInt("120") gives 120 for sorting, but a null left by a
     * missing key throws NumberFormatException.
     */
    @SerializedName("total_followers")
    @Expose
    private String totalFollowers;
    @SerializedName("username")
    @Expose
    private String username;

    public String getBio() {
        return bio;
    }

    public String getFollowStatus() {
        return followStatus;
    }

    public String getId() {
        return id;
    }

    public String getProfileImg() {
        return profileImg;
    }

    public String getTotalFollowers() {
        return totalFollowers;
    }

    public String getUsername() {
        return username;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setFollowStatus(String followStatus) {
        this.followStatus = followStatus;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProfileImg(String profileImg) {
        this.profileImg = profileImg;
    }

    public void setTotalFollowers(String totalFollowers) {
        this.totalFollowers = totalFollowers;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
