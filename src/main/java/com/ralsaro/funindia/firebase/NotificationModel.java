/*
 * Holds what the custom-layout notification needs: the sender's id, message and profile image
 * path, an optional post file path and a post id. MyNotificationManager appends both paths to its
 * media host, treats an empty post_file as having no image, and treats an empty post_id as a link
 * to the sender's profile.
 */
package com.ralsaro.funindia.firebase;

public class NotificationModel {
    String sender_id , sender_username , sender_msg , sender_profile_img,post_file,post_id;

    public String getPost_file() {
        return post_file;
    }

    public String getPost_id() {
        return post_id;
    }

    public String getSender_id() {
        return sender_id;
    }

    public String getSender_msg() {
        return sender_msg;
    }

    public String getSender_profile_img() {
        return sender_profile_img;
    }

    public String getSender_username() {
        return sender_username;
    }

    public void setPost_file(String post_file) {
        this.post_file = post_file;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public void setSender_msg(String sender_msg) {
        this.sender_msg = sender_msg;
    }

    public void setSender_profile_img(String sender_profile_img) {
        this.sender_profile_img = sender_profile_img;
    }

    public void setSender_username(String sender_username) {
        this.sender_username = sender_username;
    }
}
