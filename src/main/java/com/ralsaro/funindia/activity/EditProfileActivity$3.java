package com.ralsaro.funindia.activity;

import android.content.DialogInterface;

/**
 * Dialog button that checks permissions and then opens the gallery.
 */
class EditProfileActivity$3 implements DialogInterface.OnClickListener
{
    final EditProfileActivity activity;
    
    EditProfileActivity$3(final EditProfileActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        // Any value other than "CAMERA" leads to the gallery.
        this.activity.checkPermission("GALLERY");
    }
}
