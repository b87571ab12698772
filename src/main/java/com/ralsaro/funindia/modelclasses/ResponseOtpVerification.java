/*
 * Gson maps the status and message strings and the nested data object, which becomes one
 * UserLoginDetail, the same type ResponseLogin uses for details.
 */
package com.ralsaro.funindia.modelclasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson envelope for the OTP confirm call: status "1" with the user in data.
 */
public class ResponseOtpVerification {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the reply has no data key, so read it only after status is checked.
     */
    @SerializedName("data")
    @Expose
    private UserLoginDetail data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public UserLoginDetail getData() {
        return data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(UserLoginDetail data) {
        this.data = data;
    }
}
