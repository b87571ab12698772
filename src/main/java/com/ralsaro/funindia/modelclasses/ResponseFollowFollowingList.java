/*
 * Gson maps status, msg and the user_list array; the same type is used for either list, so nothing
 * here tells which one a reply holds.
 */
package com.ralsaro.funindia.modelclasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson envelope for the followers and following lists.
 */
public class ResponseFollowFollowingList {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Each array element becomes one UserList entry; the field is null, not empty, when user_list
     * is absent.
     */
    @SerializedName("user_list")
    @Expose
    private List<UserList> userList = null;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<UserList> getUserList() {
        return userList;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setUserList(List<UserList> userList) {
        this.userList = userList;
    }
}
