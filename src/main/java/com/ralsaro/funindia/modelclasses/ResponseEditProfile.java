/*
 * Wraps the reply to a profile edit: status and message strings, plus a UserEditDetail read from
 * the Details key.
 */
package com.ralsaro.funindia.modelclasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseEditProfile {
    /**
     * Uses the same capital-D key as ResponseAddProfileDetails but a different nested type, so the
     * two response classes are not interchangeable.
     */
    @SerializedName("Details")
    @Expose
    private UserEditDetail details;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private String status;

    public UserEditDetail getDetails() {
        return details;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public void setDetails(UserEditDetail details) {
        this.details = details;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
