/*
 * Gson fills both fields from the named JSON keys; the setters let code build an entry by hand.
 */
package com.ralsaro.funindia.modelclasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of OTPStatus.errors: an error code and its message.
 */
public class ErrorResponse {
    /**
     * Integer rather than int, so a missing code key reads as null instead of 0.
     */
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("message")
    @Expose
    private String message;

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
