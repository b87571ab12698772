/*
 * Carries one reply: Gson fills status, msg and userDetails from the annotated JSON keys; the
 * accessors only read and replace those fields.
 */
package com.ralsaro.funindia.modelclasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson envelope for a tag's top profiles.
 */
public class ResponseTopProfile {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("user_details")
    @Expose
    private List<UserDetail> userDetails = null;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the list itself, not a copy, so a caller that edits it changes this reply; null when
     * user_details was absent.
     */
    public List<UserDetail> getUserDetails() {
        return userDetails;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setUserDetails(List<UserDetail> userDetails) {
        this.userDetails = userDetails;
    }
}
