/*
 * Carries one reply: Gson fills status, msg and tagDetails by the JSON keys in the annotations,
 * and the accessors only read and replace those fields.
 */
package com.ralsaro.funindia.modelclasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson envelope for the tags of a bucket.
 */
public class ResponseTagList {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * The JSON key is tag_details, not the field name; the list stays null when the key is
     * missing.
     */
    @SerializedName("tag_details")
    @Expose
    private List<TagDetail> tagDetails = null;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<TagDetail> getTagDetails() {
        return tagDetails;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTagDetails(List<TagDetail> tagDetails) {
        this.tagDetails = tagDetails;
    }
}
