/*
 * Wraps the reply to adding profile details: Gson fills status and message as strings and builds a
 * UserPersonalDetails from the object under the capitalised key Details.
 */
package com.ralsaro.funindia.modelclasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseAddProfileDetails {
    /**
     * Gson matches keys case-sensitively, so a lowercase "details" in the JSON would leave this
     * field null.
     */
    @SerializedName("Details")
    @Expose
    private UserPersonalDetails details;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private String status;

    public UserPersonalDetails getDetails() {
        return details;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public void setDetails(UserPersonalDetails details) {
        this.details = details;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
