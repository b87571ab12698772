/*
 * Data holder that Gson fills from one notification object, each field from the JSON key given in
 * @SerializedName; the getters and setters only read and write those fields. Every value but type
 * is kept as a string, including the ids, the read flag and the date, so callers compare or parse
 * them as text.
 */
package com.ralsaro.funindia.modelclasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One notification: who did what (a like, comment or follow) on which post, and
 * whether it has been read. type is 0 for a notification and 2 for an ad slot.
 */
public class NotificationDetails {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("profile_img")
    @Expose
    private String profileImg;
    @SerializedName("post_id")
    @Expose
    private String postId;
    @SerializedName("file_path")
    @Expose
    private String filePath;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("notification_type")
    @Expose
    private String notificationType;
    /**
     * read_status is a string too, so a read check is a text comparison, not a boolean test.
     */
    @SerializedName("read_status")
    @Expose
    private String readStatus;
    @SerializedName("created_date")
    @Expose
    private String createdDate;
    /**
     * A primitive int, so an entry whose JSON has no type key reads as 0, the same as a plain
     * notification; an ad slot only shows as 2 when that value is actually set.
     */
    @SerializedName("type")
    @Expose
    private int type;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getProfileImg() {
        return profileImg;
    }

    public String getPostId() {
        return postId;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getMessage() {
        return message;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public int getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setProfileImg(String profileImg) {
        this.profileImg = profileImg;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    /**
     * Code that builds an ad slot by hand sets 2 here; nothing checks the value, so any int is
     * stored.
     */
    public void setType(int type) {
        this.type = type;
    }
}
