/*
 * Plain holder for one data message: the messaging service fills it from the payload and
 * MyNotificationManager reads it to choose what a tap opens. No field is checked or defaulted, so
 * each getter returns null until it is set.
 */
package com.ralsaro.funindia.firebase;

public class DataModel {
    String user_id,post_id,title,body,type;

    public String getBody() {
        return body;
    }

    public String getPost_id() {
        return post_id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
