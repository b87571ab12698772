/*
 * Gson maps status, message and the all_user_content array; since several post lists share this
 * envelope, a caller knows which list it holds only from the call it made.
 */
package com.ralsaro.funindia.modelclasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson envelope for the post lists (trending, follow feed, a user's posts).
 */
public class ResponseHomeTrendingPost {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Each element becomes one AllUserContent in the order sent; the list stays null if the key is
     * absent.
     */
    @SerializedName("all_user_content")
    @Expose
    private List<AllUserContent> allUserContent = null;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<AllUserContent> getAllUserContent() {
        return allUserContent;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setAllUserContent(List<AllUserContent> allUserContent) {
        this.allUserContent = allUserContent;
    }
}
