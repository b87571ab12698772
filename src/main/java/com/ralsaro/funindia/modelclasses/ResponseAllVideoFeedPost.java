/*
 * Gson maps the reply's status and message strings and its all_video_content array onto these
 * fields, one AllVideoContent per array element.
 */
package com.ralsaro.funindia.modelclasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson envelope for allvideo_feed.php: the video posts.
 */
public class ResponseAllVideoFeedPost {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Starts null and stays null when the reply has no all_video_content key, so callers check for
     * null before looping; an empty array gives an empty list.
     */
    @SerializedName("all_video_content")
    @Expose
    private List<AllVideoContent> allVideoContent = null;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<AllVideoContent> getAllVideoContent() {
        return allVideoContent;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setAllVideoContent(List<AllVideoContent> allVideoContent) {
        this.allVideoContent = allVideoContent;
    }
}
