/*
 * One entry of OTPStatus's warnings list, holding the warning text and a numbers value.
 */
package com.ralsaro.funindia.modelclasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Warning {

    @SerializedName("message")
    @Expose
    private String message;
    /**
     * numbers is a single String, not a list, so several numbers come back in whatever text form
     * the server sends.
     */
    @SerializedName("numbers")
    @Expose
    private String numbers;

    public String getMessage() {
        return message;
    }

    public String getNumbers() {
        return numbers;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNumbers(String numbers) {
        this.numbers = numbers;
    }

}
