/*
 * Gson maps status, msg and the data array, each element becoming one DataBucket in the order
 * sent.
 */
package com.ralsaro.funindia.modelclasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson envelope for a bucket's trending posts in the video feed.
 */
public class ResponseBucketTrending {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * The generic key data holds the posts; when it is absent the list stays null rather than
     * empty, so callers guard for null before showing the feed.
     */
    @SerializedName("data")
    @Expose
    private List<DataBucket> data = null;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBucket> getData() {
        return data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<DataBucket> data) {
        this.data = data;
    }
}
