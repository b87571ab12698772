/*
 * Gson model of a post record that binds the same set of JSON keys as AllTrendingPost. Several
 * Java names keep snake_case (comment_status, download_status, share_status, like_status,
 * total_shared), and their accessors follow those names. getFilePath encodes spaces on read and
 * stores the result, and encryptedId carries no annotation, so callers set it themselves.
 */
package com.ralsaro.funindia.modelclasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AllUserContent {

    @SerializedName("bio")
    @Expose
    private String bio;
    @SerializedName("comment_status")
    @Expose
    private String comment_status;
    @SerializedName("created_date")
    @Expose
    private String createdDate;
    @SerializedName("download_status")
    @Expose
    private String download_status;
    @SerializedName("delete_status")
    @Expose
    private String deleteStatus;
    @SerializedName("file_path")
    @Expose
    private String filePath;
    @SerializedName("share_status")
    @Expose
    private String share_status;
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("follow_status")
    @Expose
    private String followStatus;
    @SerializedName("like_status")
    @Expose
    private String like_status;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("profile_img")
    @Expose
    private String profileImg;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("total_comments")
    @Expose
    private String totalComments;
    /**
     * Sits among the count fields but has snake_case accessors, while totalComments and totalLike
     * use camelCase.
     */
    @SerializedName("total_shared")
    @Expose
    private String total_shared;
    @SerializedName("tag_id")
    @Expose
    private String tagId;
    @SerializedName("tag_name")
    @Expose
    private String tagName;
    @SerializedName("total_like")
    @Expose
    private String totalLike;
    @SerializedName("post_view")
    @Expose
    private String postView;
    @SerializedName("file_details")
    @Expose
    private String fileDetails;
    @SerializedName("file_type")
    @Expose
    private String fileType;
    /**
     * The only int field; a missing key leaves it at 0.
     */
    @SerializedName("type")
    @Expose
    private int type;

    /**
     * Not bound to JSON under an Expose-only Gson; it stays null until setEncryptedId is called.
     */
    private String encryptedId;

    public String getBio() {
        return bio;
    }

    public String getComment_status() {
        return comment_status;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getDeleteStatus() {
        return deleteStatus;
    }

    public String getDownload_status() {
        return download_status;
    }

    public String getEncryptedId() {
        return encryptedId;
    }

    public String getFileDetails() {
        return fileDetails;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFollowStatus() {
        return followStatus;
    }

    public String getShare_status() {
        return share_status;
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getLike_status() {
        return like_status;
    }

    public String getName() {
        return name;
    }

    public String getPostView() {
        return postView;
    }

    public String getProfileImg() {
        return profileImg;
    }

    public String getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    /**
     * Totals are strings: parse them before comparing or adding, since as strings "10" sorts
     * before "9".
     */
    public String getTotalComments() { return totalComments; }

    public String getTotalLike() { return totalLike; }

    public String getTotal_shared() { return total_shared; }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Replaces each space with %20 and keeps the encoded value, so a path like a b.mp4 reads as
     * a%20b.mp4 from then on; filePath must be set first.
     */
    public String getFilePath() {

        filePath =  filePath.replace(" ", "%20");
        return filePath;
    }




    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setComment_status(String comment_status) {
        this.comment_status = comment_status;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setDeleteStatus(String deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    public void setDownload_status(String download_status) {
        this.download_status = download_status;
    }

    public void setEncryptedId(String encryptedId) {
        this.encryptedId = encryptedId;
    }

    public void setFileDetails(String fileDetails) {
        this.fileDetails = fileDetails;
    }

    /**
     * Stores the path exactly as given; encoding happens only in getFilePath.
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

    public void setShare_status(String share_status) {
        this.share_status = share_status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLike_status(String like_status) {
        this.like_status = like_status;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPostView(String postView) {
        this.postView = postView;
    }

    public void setProfileImg(String profileImg) {
        this.profileImg = profileImg;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTotalComments(String totalComments) { this.totalComments = totalComments; }

    public void setTotalLike(String totalLike) { this.totalLike = totalLike; }

    /**
     * Setter names mirror the getters, so code building this object by hand calls setTotal_shared
     * but setTotalLike.
     */
    public void setTotal_shared(String total_shared) { this.total_shared = total_shared; }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
