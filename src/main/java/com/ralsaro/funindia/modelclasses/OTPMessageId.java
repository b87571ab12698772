/*
 * One entry of OTPStatus's messages list: an id string and the recipient as a Long.
 */
package com.ralsaro.funindia.modelclasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OTPMessageId {
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * A Long holds values above int's limit of 2,147,483,647, such as the 10-digit 9,999,999,999.
     */
    @SerializedName("recipient")
    @Expose
    private Long recipient;

    public String getId() {
        return id;
    }

    public Long getRecipient() {
        return recipient;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRecipient(Long recipient) {
        this.recipient = recipient;
    }

}
