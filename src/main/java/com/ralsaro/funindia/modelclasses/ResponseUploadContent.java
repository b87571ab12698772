package com.ralsaro.funindia.modelclasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson envelope for uploads, reposts, text posts, deactivation and the like call.
 * The like call also sends the new total_like and status_msg ("liked" or "unliked").
 */
public class ResponseUploadContent {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("total_like")
    @Expose
    private String totalLike;
    @SerializedName("status_msg")
    @Expose
    private String status_msg;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getTotalLike() {
        return totalLike;
    }

    public String getStatus_msg() {
        return status_msg;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTotalLike(String totalLike) {
        this.totalLike = totalLike;
    }

    public void setStatus_msg(String status_msg) {
        this.status_msg = status_msg;
    }
}
