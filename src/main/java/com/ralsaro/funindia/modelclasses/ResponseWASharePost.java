/*
 * Carries one reply: Gson fills status, message and total_share from the annotated keys, and the
 * accessors only read and replace those fields.
 */
package com.ralsaro.funindia.modelclasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson envelope for the share, delete and report calls; the share call also sends
 * the new total_share.
 */
public class ResponseWASharePost {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Held as text, so using it as a number means parsing it; it stays null when a reply has no
     * total_share key.
     */
    @SerializedName("total_share")
    @Expose
    private String total_share;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getTotal_share() {
        return total_share;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTotal_share(String total_share) {
        this.total_share = total_share;
    }
}
