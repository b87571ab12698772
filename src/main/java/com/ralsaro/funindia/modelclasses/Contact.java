/*
 * Plain holder for a contact's name, phone number, picture and an int type, filled through setters
 * rather than from JSON since it has no Gson marks.
 */
package com.ralsaro.funindia.modelclasses;

import android.graphics.Bitmap;

public class Contact {
    String name;

    String phoneNumber;

    Bitmap userPic;

    /**
     * Holds 0 until setType is called.
     */
    int type;

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getType() {
        return type;
    }

    public Bitmap getUserPic() {
        return userPic;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserPic(Bitmap userPic) {
        this.userPic = userPic;
    }
}
