/*
 * Sits inside OTPStatus under the key message and holds the message text, a part count and the
 * sender, which Gson reads from content, num_parts and sender.
 */
package com.ralsaro.funindia.modelclasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OTPMessageContent {
    @SerializedName("content")
    @Expose
    private String content;
    /**
     * numParts is a boxed Integer, so it is null when num_parts is missing, and unboxing it to int
     * then throws NullPointerException.
     */
    @SerializedName("num_parts")
    @Expose
    private Integer numParts;
    @SerializedName("sender")
    @Expose
    private String sender;

    public String getContent() {
        return content;
    }

    public Integer getNumParts() {
        return numParts;
    }

    public String getSender() {
        return sender;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNumParts(Integer numParts) {
        this.numParts = numParts;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

}
