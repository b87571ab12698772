package com.ralsaro.funindia.activity;

import android.content.DialogInterface;

/**
 * Dialog button that checks permissions and then opens the camera.
 */
class EditProfileActivity$4 implements DialogInterface.OnClickListener
{
    final EditProfileActivity activity;
    
    EditProfileActivity$4(final EditProfileActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        // "CAMERA" must match the exact string that checkPermission compares.
        this.activity.checkPermission("CAMERA");
    }
}
