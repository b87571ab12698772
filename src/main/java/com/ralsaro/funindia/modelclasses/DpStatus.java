/*
 * Holds one display-picture record parsed by Gson: its id, an image path under the key imgpath (no
 * underscore, unlike profile_img elsewhere), a status, and the upload time, all kept as raw
 * strings.
 */
package com.ralsaro.funindia.modelclasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DpStatus {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("imgpath")
    @Expose
    private String imgpath;
    /**
     * status is stored as the server's text and nothing here checks its value.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("uploaded_at")
    @Expose
    private String uploadedAt;

    public String getId() {
        return id;
    }

    public String getImgpath() {
        return imgpath;
    }

    public String getStatus() {
        return status;
    }

    public String getUploadedAt() {
        return uploadedAt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUploadedAt(String uploadedAt) {
        this.uploadedAt = uploadedAt;
    }
}
