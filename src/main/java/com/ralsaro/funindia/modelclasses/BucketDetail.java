/*
 * Holds one bucket record that Gson parses from JSON. The @SerializedName marks match snake_case
 * keys such as bucket_img to the fields, and a missing key leaves its field null.
 */
package com.ralsaro.funindia.modelclasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BucketDetail {
    @SerializedName("bucket_icon")
    @Expose
    private String bucketIcon;
    @SerializedName("bucket_img")
    @Expose
    private String bucketImg;
    @SerializedName("bucket_name")
    @Expose
    private String bucketName;
    @SerializedName("id")
    @Expose
    private String id;

    public String getBucketIcon() {
        return bucketIcon;
    }

    public String getBucketImg() {
        return bucketImg;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getId() {
        return id;
    }

    public void setBucketIcon(String bucketIcon) {
        this.bucketIcon = bucketIcon;
    }

    public void setBucketImg(String bucketImg) {
        this.bucketImg = bucketImg;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setId(String id) {
        this.id = id;
    }
}
