/*
 * Gson maps status, message and the tag_details array; a reply that sends only status leaves the
 * other two fields null.
 */
package com.ralsaro.funindia.modelclasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson envelope for search.php (users found) and check_username.php (status only:
 * "1" when the username is free).
 */
public class ResponseSearch {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * tag_details holds PDetail users, one per array element; it is null when the key is missing,
     * as in a status-only reply.
     */
    @SerializedName("tag_details")
    @Expose
    private List<PDetail> tagDetails = null;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<PDetail> getTagDetails() {
        return tagDetails;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTagDetails(List<PDetail> tagDetails) {
        this.tagDetails = tagDetails;
    }
}
