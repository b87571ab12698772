/*
 * Maps the top-level JSON reply to an OTP send request. The scalar fields report balance, batch
 * id, cost, a custom string, message count, receipt link and status. The field message holds one
 * OTPMessageContent, messages holds a list of OTPMessageId, and warnings and errors hold lists of
 * Warning and ErrorResponse. Gson builds these nested objects and lists from the declared field
 * types.
 */
package com.ralsaro.funindia.modelclasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OTPStatus {
    /**
     * The Integer fields stay null when their keys are missing, so unboxing balance, batchId, cost
     * or numMessages to int throws NullPointerException unless null is checked first.
     */
    @SerializedName("balance")
    @Expose
    private Integer balance;
    @SerializedName("batch_id")
    @Expose
    private Integer batchId;
    @SerializedName("cost")
    @Expose
    private Integer cost;
    @SerializedName("custom")
    @Expose
    private String custom;
    @SerializedName("message")
    @Expose
    private OTPMessageContent message;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("num_messages")
    @Expose
    private Integer numMessages;
    @SerializedName("receipt_url")
    @Expose
    private String receiptUrl;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * These three lists stay null, not empty, when their keys are absent, so callers must
     * null-check before iterating them.
     */
    @SerializedName("messages")
    @Expose
    private List<OTPMessageId> messages = null;
    @SerializedName("warnings")
    @Expose
    private List<Warning> warnings = null;
    @SerializedName("errors")
    @Expose
    private List<ErrorResponse> errors = null;

    public Integer getBalance() {
        return balance;
    }

    public Integer getBatchId() {
        return batchId;
    }

    public Integer getCost() {
        return cost;
    }

    public String getCustom() {
        return custom;
    }

    public List<ErrorResponse> getErrors() {
        return errors;
    }

    public OTPMessageContent getMessage() {
        return message;
    }

    public List<OTPMessageId> getMessages() {
        return messages;
    }

    public String getMsg() {
        return msg;
    }

    public Integer getNumMessages() {
        return numMessages;
    }

    public String getReceiptUrl() {
        return receiptUrl;
    }

    public String getStatus() {
        return status;
    }

    public List<Warning> getWarnings() {
        return warnings;
    }

    public void setBalance(Integer balance) {
        this.balance = balance;
    }

    public void setBatchId(Integer batchId) {
        this.batchId = batchId;
    }

    public void setCost(Integer cost) {
        this.cost = cost;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public void setErrors(List<ErrorResponse> errors) {
        this.errors = errors;
    }

    public void setMessage(OTPMessageContent message) {
        this.message = message;
    }

    public void setMessages(List<OTPMessageId> messages) {
        this.messages = messages;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNumMessages(Integer numMessages) {
        this.numMessages = numMessages;
    }

    public void setReceiptUrl(String receiptUrl) {
        this.receiptUrl = receiptUrl;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setWarnings(List<Warning> warnings) {
        this.warnings = warnings;
    }

}
