/*
 * Models one post parsed by Gson, using the same 22 keys as DataBucket: author fields, media path,
 * type and details, tag, counts and per-post status flags. Each is a String that stays null when
 * its key is missing. Gson writes these fields directly by reflection and does not call the
 * setters, so only code that calls setFilePath itself gets the space encoding that setter adds.
 */
package com.ralsaro.funindia.modelclasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PostDetails {

    @SerializedName("bio")
    @Expose
    private String bio;
    /**
     * comment_status, delete_status, follow_status, like_status and share_status hold the server's
     * flag text as sent, so any check must compare against that exact string.
     */
    @SerializedName("comment_status")
    @Expose
    private String commentStatus;
    @SerializedName("created_date")
    @Expose
    private String createdDate;
    @SerializedName("delete_status")
    @Expose
    private String deleteStatus;
    /**
     * The field and its accessors keep the underscore (download_status, getDownload_status),
     * unlike getDownloadStatus on DataBucket.
     */
    @SerializedName("download_status")
    @Expose
    private String download_status;
    @SerializedName("file_details")
    @Expose
    private String fileDetails;
    /**
     * Gson assigns filePath exactly as parsed, with no encoding, unless a caller later passes the
     * value through setFilePath.
     */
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
    /**
     * post_view, total_comments, total_like and total_shared are counts stored as text, so "5" + 1
     * gives "51". Parse them with Integer.parseInt first, which throws NumberFormatException on
     * null or non-digit text.
     */
    @SerializedName("post_view")
    @Expose
    private String postView;
    @SerializedName("profile_img")
    @Expose
    private String profileImg;
    @SerializedName("share_status")
    @Expose
    private String shareStatus;
    /**
     * tag_id and tag_name are stored separately, and nothing here checks that they describe the
     * same tag.
     */
    @SerializedName("tag_id")
    @Expose
    private String tagId;
    @SerializedName("tag_name")
    @Expose
    private String tagName;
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

    public String getDeleteStatus() {
        return deleteStatus;
    }

    public String getDownload_status() {
        return download_status;
    }

    public String getFileDetails() {
        return fileDetails;
    }

    /**
     * Returns whatever was last stored: encoded if it was set through setFilePath, raw if Gson
     * filled it.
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

    public String getPostView() {
        return postView;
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

    public void setDeleteStatus(String deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    public void setDownload_status(String download_status) {
        this.download_status = download_status;
    }

    public void setFileDetails(String fileDetails) {
        this.fileDetails = fileDetails;
    }

    public void setFilePath(String filePath) {
        // Replaces every space with %20 and nothing else, so "my clip v2.mp4" becomes
        // "my%20clip%20v2.mp4" while characters such as # or & pass through unchanged. Passing an
        // already encoded value changes nothing because %20 contains no spaces. A null argument
        // throws NullPointerException because replace is called on it.
        this.filePath = filePath.replace(" ", "%20");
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

    public void setPostView(String postView) {
        this.postView = postView;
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
