/*
 * Carries one comment parsed by Gson: its text, its creation time, and the author's id, username
 * and profile image. Each value sits under the snake_case key given in its @SerializedName.
 */
package com.ralsaro.funindia.modelclasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommentDetail {

@SerializedName("comment")
@Expose
private String comment;
/**
 * created_date is kept as the raw JSON string and nothing here parses it, so a caller has to
 * convert it before sorting or formatting.
 */
@SerializedName("created_date")
@Expose
private String createdDate;
@SerializedName("profile_img")
@Expose
private String profileImg;
@SerializedName("user_id")
@Expose
private String userId;
@SerializedName("username")
@Expose
private String username;

public String getComment() {
return comment;
}

public String getCreatedDate() {
return createdDate;
}

public String getProfileImg() {
return profileImg;
}

public String getUserId() {
return userId;
}

public String getUsername() {
return username;
}

public void setComment(String comment) {
this.comment = comment;
}

public void setCreatedDate(String createdDate) {
this.createdDate = createdDate;
}

public void setProfileImg(String profileImg) {
this.profileImg = profileImg;
}

public void setUserId(String userId) {
this.userId = userId;
}

public void setUsername(String username) {
this.username = username;
}

}
