/*
 * Gson fills status, msg and the data array; because both lists share this shape, one element
 * type, DpStatus, stands for a DP image and a status alike.
 */
package com.ralsaro.funindia.modelclasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson envelope shared by the DP image list and the status list.
 */
public class ResponseDpStatus {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Null when the reply carries no data key; each array element becomes one DpStatus.
     */
    @SerializedName("data")
    @Expose
    private List<DpStatus> data = null;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DpStatus> getData() {
        return data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<DpStatus> data) {
        this.data = data;
    }
}
