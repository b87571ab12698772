/*
 * Camera tab of ShareActivity: the button starts a camera app that writes into one fixed file in
 * the app's external pictures folder, shared through a FileProvider. When the photo comes back
 * with RESULT_OK and ShareActivity.getTask() returns 0, NextActivity opens with the file path and,
 * when ShareActivity.FROMTAG is set, also gets the tag id and name. Without camera permission the
 * button restarts ShareActivity in a cleared task instead.
 */
package com.ralsaro.funindia.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ralsaro.funindia.R;
import com.ralsaro.funindia.activity.NextActivity;
import com.ralsaro.funindia.activity.ShareActivity;
import com.ralsaro.funindia.utils.Permissions;

import java.io.File;

public class PhotoFragment extends Fragment {

    /**
     * Request code that onActivityResult uses to pick out the camera result from other results
     * sent to this fragment.
     */
    private static final int CAMERA_REQUEST_CODE = 5;
    private static final int PHOTO_FRAGMENT_NUM = 2;
    private static final int GALLERY_FRAGMENT_NUM = 2;

    /**
     * Every capture uses this one name, so each new photo overwrites the file from the last
     * capture.
     */
    public String photoFileName = "photo.jpg";

    private static final String TAG = "PhotoFragment";

    /**
     * Set just before the camera starts; if it is null when the result arrives, onActivityResult
     * builds it again from photoFileName, which gives the same path.
     */
    File photoFile;

    /**
     * True only when ShareActivity.getTask() returns 0; any other count blocks the move to
     * NextActivity.
     */
    private boolean isRootTask(){
        //get the number of activities in the stack of the selected tab
        int count = ((ShareActivity)getActivity()).getTask();
        if(count==0){
            return true;
        }
        return false;
    }

    /**
     * Returns a File under getExternalFilesDir(DIRECTORY_PICTURES)/CameraIntent, so "photo.jpg"
     * maps to .../Pictures/CameraIntent/photo.jpg. A failed mkdirs is only logged and the path is
     * still returned, and the file itself is not created here.
     */
    public File getPhotoFileUri( String fileName ) {
        File mediaStorageDir = new File(getContext().getExternalFilesDir(
                Environment.DIRECTORY_PICTURES), "CameraIntent");
        // create the storage directory if it does not exist
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()){
            Log.e("CameraIntent", "failed to create directory");
        }
        // return the file target for the photo based on filename
        File file = new File(mediaStorageDir.getPath() + File.separator + fileName);
        return file;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("Request code : ", requestCode + "" + "\n result code : "+resultCode);
        // Cancelled captures and other request codes are ignored, so no screen opens after them.
        if (requestCode == CAMERA_REQUEST_CODE && resultCode == Activity.RESULT_OK ) {
            Log.e(TAG, "onActivityResult: done taking a photo.");
            if (photoFile == null) {
                photoFile = getPhotoFileUri(photoFileName);
            }
            Log.e(TAG, "onActivityResult: attempting to navigate to final share screen.\n" +
                    photoFile.getAbsolutePath());

            //navigate to the final share screen to publish the photo

            Bitmap bitmap = BitmapFactory.decodeFile( photoFile.getAbsolutePath() );

            if(isRootTask()){
                try{
                    Log.e(TAG, "onActivityResult: received new bitmap from camera: " + bitmap);
                    Intent intent = new Intent(getActivity(), NextActivity.class);
                    intent.putExtra( getString( R.string.selected_image ),
                            photoFile.getAbsolutePath());

                    if( ShareActivity.FROMTAG ) {

                        intent.putExtra("TAG_ID" , ShareActivity.TAG_ID );
                        intent.putExtra("TAG_NAME" , ShareActivity.TAG_NAME );
                        intent.putExtra("FROMTAG" , true );

                    }
                    startActivity(intent);
                }catch (NullPointerException e){
                    Log.e(TAG, "onActivityResult: NullPointerException: " + e.getMessage() );
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo, container, false);
        Log.d(TAG, "onCreateView: started.");

        Button btnLaunchCamera = view.findViewById(R.id.btnLaunchCamera);
        btnLaunchCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Log.e(TAG, "onClick: launching camera.\n"
                        + ( (ShareActivity)getActivity()).getCurrentTabNumber() );

                // check permissions for image capture to run
                if( ( (ShareActivity) getActivity() ).getCurrentTabNumber() == PHOTO_FRAGMENT_NUM ){

                    if( ( (ShareActivity)getActivity() ).checkPermissions( Permissions.CAMERA_PERMISSION[0] ) ){

                        Log.e(TAG, "onClick: starting camera");

                        photoFile = getPhotoFileUri(photoFileName);
                        Intent takePhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // wrap File object into a content provider
                        Uri fileProvider = FileProvider.getUriForFile(getActivity(), "com.ralsaro.funindia.provider", photoFile);
                        takePhoto.putExtra(MediaStore.EXTRA_OUTPUT, fileProvider);

                        // If no installed app can handle the capture intent, the click has no
                        // effect.
                        if (takePhoto.resolveActivity(getActivity().getPackageManager()) != null) {
                            startActivityForResult(takePhoto, CAMERA_REQUEST_CODE );

                        }
                    }
                    else {
                        // restart ShareActivity in a new task
                        Intent intent = new Intent( getActivity(), ShareActivity.class );

                        // NEW_TASK with CLEAR_TASK clears the task and starts ShareActivity fresh.
                        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
                        startActivity( intent );
                    }
                }
            }
        });
        return  view;
    }
}
