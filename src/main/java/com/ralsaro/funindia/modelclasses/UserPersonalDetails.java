/*
 * Holds one profile as Gson reads it: sixteen text fields filled by the annotated JSON keys,
 * including the counts and the follow and block states, all read and replaced through plain
 * accessors with no checks. Keys the reply lacks leave fields null, so a count may need a null
 * check and parsing before use.
 */
package com.ralsaro.funindia.modelclasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user's profile as shown on the profile screens.
 */
public class UserPersonalDetails {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Kept as received under password; the getter returns it unchanged.
     */
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("dob")
    @Expose
    private String dob;
    @SerializedName("profile_img")
    @Expose
    private String profileImg;
    @SerializedName("bio")
    @Expose
    private String bio;
    /**
     * The field and its accessors keep the underscore, so they are getAcc_type and setAcc_type,
     * unlike the camel-case names around them.
     */
    @SerializedName("acc_type")
    @Expose
    private String acc_type;
    /**
     * The three counts arrive as text; doing arithmetic on them, such as adding one, needs parsing
     * first, and a null must be handled.
     */
    @SerializedName("total_follower")
    @Expose
    private String totalFollower;
    @SerializedName("total_following")
    @Expose
    private String totalFollowing;
    @SerializedName("total_post")
    @Expose
    private String totalPost;
    /**
     * Like acc_type, this keeps its underscore in getFollow_status and setFollow_status.
     */
    @SerializedName("follow_status")
    @Expose
    private String follow_status;
    /**
     * Block state as the server's text; no values are fixed here.
     */
    @SerializedName("block_status")
    @Expose
    private String blockStatus;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Spelled with a lower-case n, as is setname; getName does not exist on this class.
     */
    public String getname() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public String getPhone() {
        return phone;
    }

    public String getDob() {
        return dob;
    }

    public String getProfileImg() {
        return profileImg;
    }

    public String getBio() {
        return bio;
    }

    public String getAcc_type() {
        return acc_type;
    }

    public String getTotalFollower() {
        return totalFollower;
    }

    public String getTotalFollowing() {
        return totalFollowing;
    }

    public String getTotalPost() {
        return totalPost;
    }

    public String getFollow_status() {
        return follow_status;
    }

    public String getBlockStatus() {
        return blockStatus;
    }

    /**
     * All setters store values as given; none updates another field, so changing a count leaves
     * the others as they were.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setname(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setProfileImg(String profileImg) {
        this.profileImg = profileImg;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setAcc_type(String acc_type) {
        this.acc_type = acc_type;
    }

    public void setTotalFollower(String totalFollower) {
        this.totalFollower = totalFollower;
    }

    public void setTotalFollowing(String totalFollowing) {
        this.totalFollowing = totalFollowing;
    }

    public void setTotalPost(String totalPost) {
        this.totalPost = totalPost;
    }

    public void setFollow_status(String follow_status) {
        this.follow_status = follow_status;
    }

    public void setBlockStatus(String blockStatus) {
        this.blockStatus = blockStatus;
    }
}
