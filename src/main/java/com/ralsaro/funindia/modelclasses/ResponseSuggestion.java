/*
 * Carries one reply: Gson fills status, msg and data by the JSON keys in the annotations, and the
 * accessors only read and replace those fields.
 */
package com.ralsaro.funindia.modelclasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson envelope for the suggested users.
 */
public class ResponseSuggestion {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("data")
    @Expose
    private List<SuggestionList> data = null;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<SuggestionList> getData() {
        return data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<SuggestionList> data) {
        this.data = data;
    }
}
