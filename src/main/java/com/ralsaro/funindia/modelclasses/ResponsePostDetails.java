/*
 * Gson maps status, msg and the details array into a list of PostDetails, even though only one
 * post is wanted.
 */
package com.ralsaro.funindia.modelclasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson envelope for post_details.php: the post is the first entry of details.
 */
public class ResponsePostDetails {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Null when details is absent and empty when the array is empty, so a caller checks both
     * before reading index 0 to avoid an exception.
     */
    @SerializedName("details")
    @Expose
    private List<PostDetails> details = null;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<PostDetails> getDetails() {
        return details;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setDetails(List<PostDetails> details) {
        this.details = details;
    }
}
