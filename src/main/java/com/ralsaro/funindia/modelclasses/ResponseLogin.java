/*
 * Gson fills whichever of these keys a reply carries and leaves the rest null, so one class serves
 * replies of different shapes; a caller reads only the fields its own call returns.
 */
package com.ralsaro.funindia.modelclasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson envelope shared by the forgot-password confirm call (details) and the id
 * encrypt/decrypt calls (id, and tag_name for a decrypted tag id).
 */
public class ResponseLogin {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * details maps a nested object to a single UserLoginDetail, not a list; it is null whenever
     * the reply lacks that key.
     */
    @SerializedName("details")
    @Expose
    private UserLoginDetail details;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * tag_name stays null unless the reply sends it, so check for null before showing it.
     */
    @SerializedName("tag_name")
    @Expose
    private String tagName;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public UserLoginDetail getDetails() {
        return details;
    }

    public String getId() {
        return id;
    }

    public String getTagName() {
        return tagName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDetails(UserLoginDetail details) {
        this.details = details;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
