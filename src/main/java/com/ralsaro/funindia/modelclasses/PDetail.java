/*
 * Gson fills this user entry from the four keys named in @SerializedName, and it is read back
 * through the getters; ResponseSearch holds a list of them in tag_details.
 */
package com.ralsaro.funindia.modelclasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One user found by the search.
 */
public class PDetail {
    /**
     * The id is a string, as the server sends it; any key missing from the JSON leaves its field
     * null.
     */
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
}
