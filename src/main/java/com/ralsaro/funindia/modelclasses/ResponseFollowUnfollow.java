package com.ralsaro.funindia.modelclasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson envelope for follow.php: msg is "followed" when the call followed
 * (else the call unfollowed); user_followers is the other user's new follower count.
 */
public class ResponseFollowUnfollow {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("user_followers")
    @Expose
    private String user_followers;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getUser_followers() {
        return user_followers;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setUser_followers(String user_followers) {
        this.user_followers = user_followers;
    }
}
