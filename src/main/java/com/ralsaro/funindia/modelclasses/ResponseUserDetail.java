/*
 * Carries one reply whose profile comes as a list under user_details; Gson fills the three fields
 * by their annotated keys and the accessors only read and replace them.
 */
package com.ralsaro.funindia.modelclasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson envelope for the own and the other user's profile details.
 */
public class ResponseUserDetail {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the key is missing and empty for an empty array, so reading index 0 needs both
     * checks.
     */
    @SerializedName("user_details")
    @Expose
    private List<UserPersonalDetails> userDetails = null;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<UserPersonalDetails> getUserDetails() {
        return userDetails;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUserDetails(List<UserPersonalDetails> userDetails) {
        this.userDetails = userDetails;
    }
}
