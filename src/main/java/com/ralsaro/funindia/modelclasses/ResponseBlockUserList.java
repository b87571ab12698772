/*
 * Gson maps status, message and the user_details array; each array element becomes one
 * BlockUserDetail, in list order.
 */
package com.ralsaro.funindia.modelclasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson envelope for the users the user has blocked.
 */
public class ResponseBlockUserList {
    /**
     * status is a string, so success is a text comparison.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null, not an empty list, when the reply has no user_details key, so a caller tests for null
     * before iterating.
     */
    @SerializedName("user_details")
    @Expose
    private List<BlockUserDetail> userDetails = null;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<BlockUserDetail> getUserDetails() {
        return userDetails;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUserDetails(List<BlockUserDetail> userDetails) {
        this.userDetails = userDetails;
    }
}
