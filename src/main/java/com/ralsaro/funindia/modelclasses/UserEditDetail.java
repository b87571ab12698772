/*
 * Holds a saved profile as Gson reads it from a reply: eight text fields filled by the annotated
 * JSON keys, read and replaced through plain accessors. Any key the reply lacks leaves its field
 * null.
 */
package com.ralsaro.funindia.modelclasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The profile as saved by edit_profile.php.
 */
public class UserEditDetail {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * Gender is free text here; no set of allowed values is enforced.
     */
    @SerializedName("gender")
    @Expose
    private String gender;
    /**
     * The birth date stays the server's text; nothing here parses or checks its format.
     */
    @SerializedName("dob")
    @Expose
    private String dob;
    @SerializedName("bio")
    @Expose
    private String bio;
    /**
     * Holds what the server sends under profile_img, as text; this class does not load or check
     * it.
     */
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

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public String getDob() {
        return dob;
    }

    public String getBio() {
        return bio;
    }

    public String getProfileImg() {
        return profileImg;
    }

    /**
     * The setters store values as given, with no null or format checks.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setProfileImg(String profileImg) {
        this.profileImg = profileImg;
    }
}
