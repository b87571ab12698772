/*
 * Gson maps the reply's status and message strings and its details array, whose elements each
 * become one CommentDetail in the order sent.
 */
package com.ralsaro.funindia.modelclasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson envelope for the comments of a post.
 */
public class ResponseCommentDetails {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Remains null when details is missing from the reply; an empty JSON array gives an empty
     * list, so the two cases differ.
     */
    @SerializedName("details")
    @Expose
    private List<CommentDetail> details = null;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<CommentDetail> getDetails() {
        return details;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDetails(List<CommentDetail> details) {
        this.details = details;
    }
}
