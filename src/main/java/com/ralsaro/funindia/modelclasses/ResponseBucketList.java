/*
 * Gson fills status, msg and the bucket_details array; this reply names its message key msg, not
 * message, so the field and getter follow that.
 */
package com.ralsaro.funindia.modelclasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson envelope for the bucket catalogue.
 */
public class ResponseBucketList {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Each element of bucket_details becomes one BucketDetail, in order; the list is null when the
     * key is absent.
     */
    @SerializedName("bucket_details")
    @Expose
    private List<BucketDetail> bucketDetails = null;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<BucketDetail> getBucketDetails() {
        return bucketDetails;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setBucketDetails(List<BucketDetail> bucketDetails) {
        this.bucketDetails = bucketDetails;
    }
}
