/*
 * Gson reads only status and message from the reply; this type keeps no comment data, so a caller
 * has just these two strings to tell whether the comment was added.
 */
package com.ralsaro.funindia.modelclasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson envelope for the add-comment call.
 */
public class ResponseAddComment {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
