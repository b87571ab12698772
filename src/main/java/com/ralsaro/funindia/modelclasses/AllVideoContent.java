/*
 * Gson model of a post record that, because it is Serializable, can be passed whole in an Intent
 * extra or Bundle. It binds a subset of AllTrendingPost's keys, with no delete_status, post_view
 * or type, and it has no encryptedId. Unlike the other two post models, getFilePath returns the
 * path exactly as stored, with no space encoding.
 */
package com.ralsaro.funindia.modelclasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Java serialization needs every field to be serializable; all fields here are String, and a field
 * of a non-serializable type would break passing the object through an Intent.
 */
public class AllVideoContent implements Serializable {

    @SerializedName("bio")
    @Expose
    private String bio;
    @SerializedName("comment_status")
    @Expose
    private String commentStatus;
    @SerializedName("created_date")
    @Expose
    private String createdDate;
    /**
     * camelCase here, so the accessors are getDownloadStatus and setDownloadStatus rather than
     * getDownload_status as in the other models.
     */
    @SerializedName("download_status")
    @Expose
    private String downloadStatus;
    @SerializedName("file_details")
    @Expose
    private String fileDetails;
    @SerializedName("file_path")
    @Expose
    private String filePath;
    @SerializedName("file_type")
    @Expose
    private String fileType;
    @SerializedName("follow_status")
    @Expose
    private String followStatus;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("like_status")
    @Expose
    private String likeStatus;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("profile_img")
    @Expose
    private String profileImg;
    @SerializedName("share_status")
    @Expose
    private String shareStatus;
    @SerializedName("tag_id")
    @Expose
    private String tagId;
    @SerializedName("tag_name")
    @Expose
    private String tagName;
    /**
     * Counts are held as strings and need parsing before any arithmetic.
     */
    @SerializedName("total_comments")
    @Expose
    private String totalComments;
    @SerializedName("total_like")
    @Expose
    private String totalLike;
    @SerializedName("total_shared")
    @Expose
    private String totalShared;
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("username")
    @Expose
    private String username;


    public String getBio() {
        return bio;
    }

    public String getCommentStatus() {
        return commentStatus;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getDownloadStatus() {
        return downloadStatus;
    }

    public String getFileDetails() {
        return fileDetails;
    }

    /**
     * Returns the raw path; a caller that needs spaces as %20 must encode it, unlike
     * AllTrendingPost.getFilePath.
     */
    public String getFilePath() {
        return filePath;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFollowStatus() {
        return followStatus;
    }

    public String getId() {
        return id;
    }

    public String getLikeStatus() {
        return likeStatus;
    }

    public String getName() {
        return name;
    }

    public String getProfileImg() {
        return profileImg;
    }

    public String getShareStatus() {
        return shareStatus;
    }

    public String getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public String getTotalComments() {
        return totalComments;
    }

    public String getTotalLike() {
        return totalLike;
    }

    public String getTotalShared() {
        return totalShared;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setCommentStatus(String commentStatus) {
        this.commentStatus = commentStatus;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setDownloadStatus(String downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setFileDetails(String fileDetails) {
        this.fileDetails = fileDetails;
    }

    /**
     * Stored unchanged; no getter here alters it.
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setFollowStatus(String followStatus) {
        this.followStatus = followStatus;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLikeStatus(String likeStatus) {
        this.likeStatus = likeStatus;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfileImg(String profileImg) {
        this.profileImg = profileImg;
    }

    public void setShareStatus(String shareStatus) {
        this.shareStatus = shareStatus;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTotalComments(String totalComments) {
        this.totalComments = totalComments;
    }

    public void setTotalLike(String totalLike) {
        this.totalLike = totalLike;
    }

    public void setTotalShared(String totalShared) {
        this.totalShared = totalShared;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
