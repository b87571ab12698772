/*
 * Holds the logged-in user's record as Gson reads it: nine text fields filled by the annotated
 * JSON keys, read and replaced through plain accessors with no checks. A key the reply lacks
 * leaves its field null.
 */
package com.ralsaro.funindia.modelclasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The logged-in user's details, as sent by the OTP confirm and forgot-password
 * confirm calls. info_status is "0" while the user has not filled in a profile yet.
 */
public class UserLoginDetail {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("username")
    @Expose
    private String username;
    /**
     * The phone number is kept exactly as sent, with no formatting.
     */
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("profile_img")
    @Expose
    private String profileImg;
    /**
     * The account type is kept as text; no set of values is enforced here.
     */
    @SerializedName("acc_type")
    @Expose
    private String accType;
    /**
     * The birth date stays the server's text and is not parsed.
     */
    @SerializedName("dob")
    @Expose
    private String dob;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("gender")
    @Expose
    private String gender;
    /**
     * A String, so the empty-profile case must be tested as "0".equals(getInfoStatus()); that form
     * also copes with a null from a reply without info_status, where a call on the field itself
     * would throw.
     */
    @SerializedName("info_status")
    @Expose
    private String infoStatus;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getPhone() {
        return phone;
    }

    public String getProfileImg() {
        return profileImg;
    }

    public String getAccType() {
        return accType;
    }

    public String getDob() {
        return dob;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public String getInfoStatus() {
        return infoStatus;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProfileImg(String profileImg) {
        this.profileImg = profileImg;
    }

    public void setAccType(String accType) {
        this.accType = accType;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setInfoStatus(String infoStatus) {
        this.infoStatus = infoStatus;
    }
}
