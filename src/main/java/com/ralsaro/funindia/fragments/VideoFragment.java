/*
 * Lets the user pick a local video to share. A spinner lists the video buckets that FileSearch
 * finds, and choosing one fills a three-column grid with that bucket's videos and plays the first
 * in the preview player. Tapping a grid cell swaps the preview. mSelectedImage holds the path last
 * previewed, and the Next button reads it together with ShareActivity's task value and static tag
 * fields to decide whether to open NextVideoActivity and with which extras.
 */
package com.ralsaro.funindia.fragments;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.activity.NextVideoActivity;
import com.ralsaro.funindia.activity.ShareActivity;
import com.ralsaro.funindia.adapters.GridImageAdapter;
import com.ralsaro.funindia.utils.FilePaths;
import com.ralsaro.funindia.utils.FileSearch;

import hb.xvideoplayer.MxVideoPlayer;
import hb.xvideoplayer.MxVideoPlayerWidget;

import java.io.File;
import java.util.ArrayList;

public class VideoFragment extends Fragment {

    private static final String TAG = "VideoFragment";
    /**
     * Number of grid columns; setGridView divides the screen width by this to get each column's
     * width.
     */
    private static final int NUM_GRID_COLUMNS = 3;

    // widgets
    private GridView gridView;
    private ProgressBar mProgressBar;
    private Spinner directorySpinner;
    /**
     * Preview player; setImage both plays into it and loads its thumbnail.
     */
    private MxVideoPlayerWidget galleryImage;

    // vars
    private ArrayList<String> directories;
    private String mAppend = "file://";
    /**
     * Path of the video currently previewed, without the prefix; null until a non-empty bucket has
     * been shown.
     */
    private String mSelectedImage;


    /**
     * Loads the bucket names into the spinner and keeps them in directories so the listener can
     * map a position back to a name.
     */
    private void Directory() {

        FilePaths filePaths = new FilePaths();

        directories = FileSearch.getVideoBuckets(getActivity());

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item,  directories);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        directorySpinner.setAdapter(adapter);

        directorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                Log.e(TAG, "onItemSelected: selected" + directories.get(position));
                // Each selection rebuilds the grid adapter, the click listener and the preview for
                // that bucket.
                setGridView(directories.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Casts the host to ShareActivity, so the fragment only works inside that activity; returns
     * true only when its task value is 0, and otherwise Next stops after the duration step.
     */
    private boolean isRootTask() {
        if(((ShareActivity)getActivity()).getTask() == 0) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * This method sets up the grid view by passing the path of the directory
     * The grid view will then display all the videos in that directory
     */
    private void setGridView(String selectedDirectory) {

        Log.e(TAG, "setGridView: Dir chosen" );
        // Final so the click listener below can capture it; each listener indexes the same list
        // its adapter was built from.
        final ArrayList <String> videoPaths = FileSearch.getVideosByBucket(getActivity(), selectedDirectory);
        int gridWidth = getResources().getDisplayMetrics().widthPixels;
        // Example: a 1080-pixel-wide screen gives 1080 / 3 = 360-pixel columns; integer division
        // drops any remainder.
        int imageWidth = gridWidth / NUM_GRID_COLUMNS;
        gridView.setColumnWidth(imageWidth);

        GridImageAdapter adapter = new GridImageAdapter(getActivity(),
                R.layout.layout_grid_imageview, mAppend, videoPaths);
        gridView.setAdapter(adapter);


        // set the new image to show the first image in selected dir
        try {
            // The first video is previewed and becomes the selection; an empty or null list only
            // shows a toast and leaves any earlier selection in place.
            if (videoPaths != null && videoPaths.size() > 0) {
                setImage(videoPaths.get(0), galleryImage, mAppend);
                mSelectedImage = videoPaths.get(0);
            } else {
                Toast.makeText(getActivity(), "No image or Video", Toast.LENGTH_SHORT).show();
            }
        }catch (ArrayIndexOutOfBoundsException e) {
            Log.e(TAG, "setupGridView: ArrayIndexOutOfBoundsException: " + e.getMessage() );
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "onItemClick: selected an image: " + videoPaths.get(position));
                // A tap plays the tapped video and makes it the path that Next will use.
                setImage(videoPaths.get(position), galleryImage, mAppend);
                mSelectedImage = videoPaths.get(position);
            }
        });


    }

    /**
     * Plays the prefixed URI in the list layout with an empty title, then has Glide load the same
     * URI into the player's thumbnail view.
     */
    private void setImage(String imgUrl, MxVideoPlayerWidget image, String append) {
        Log.d(TAG, "setImage: setting image");


        image.startPlay(append + imgUrl, MxVideoPlayer.SCREEN_LAYOUT_LIST, "");

        Glide.with(getActivity())
                .load(append + imgUrl)
                .into(image.mThumbImageView);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        galleryImage = view.findViewById(R.id.galleryVideoView);
        gridView = view.findViewById(R.id.gridView);
        directorySpinner = view.findViewById(R.id.spinnerDirectory);
        mProgressBar = view.findViewById(R.id.progressBar);
        // Hidden from the start; nothing in this fragment shows it again.
        mProgressBar.setVisibility(View.GONE);
        directories = new ArrayList<>();

        Log.d(TAG, "onCreateView: started.");

        // init the image loader
        ImageLoader imageLoader2 = ImageLoader.getInstance();

        //close the fragment
        ImageView ivCloseShare = view.findViewById(R.id.ivCloseShare);
        ivCloseShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick: closing the gallery fragment.");
                // Finishes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });

        TextView tvNext = view.findViewById(R.id.tvNext);
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick: navigating to the final share screen.");

                //navigate to the final share screen
                if (mSelectedImage == null) {
                    // No video has been previewed yet, so Next is ignored.
                    return;
                }
                // MediaPlayer.create returns null when it cannot prepare the file; that case ends
                // in the unsupported-format toast instead of the next screen.
                if (MediaPlayer.create(getActivity(),Uri.fromFile(new File(mSelectedImage)))!=null){
                    // getDuration is in milliseconds; dividing by 1000 gives whole seconds.
                    int mDuration = MediaPlayer.create(getActivity(), Uri.fromFile(new File(mSelectedImage))).getDuration()/1000;
                    // Example: 3,725,000 ms is 3725 s, so hours = 1, minutes = 62 - 60 = 2,
                    // seconds = 3725 - 3600 - 120 = 5, and time reads 1:02:05.
                    int hours = mDuration / 3600;
                    int minutes = mDuration / 60 - hours * 60;
                    int seconds = mDuration - hours * 3600 - minutes * 60;
                    String time = String.format("%d:%02d:%02d", hours, minutes, seconds);

                    if (isRootTask()) {


                        // The extension is everything from the last dot, so clip.MP4 yields .MP4,
                        // which the case-insensitive check below accepts.
                        String check = mSelectedImage.substring(mSelectedImage.lastIndexOf("."));
                        Log.e("extension ",check);

                        if (check.equalsIgnoreCase(".mp4")) {
                            Intent intent = new Intent(getActivity(), NextVideoActivity.class);
                            // The path travels under a key taken from a string resource, so the
                            // receiving activity must read it with the same resource.
                            intent.putExtra(getString(R.string.selected_image), mSelectedImage);
                            // When ShareActivity's static FROMTAG is set, its tag id and name are
                            // forwarded with the flag so the next screen keeps that tag.
                            if (ShareActivity.FROMTAG) {
                                intent.putExtra("TAG_ID", ShareActivity.TAG_ID);
                                intent.putExtra("TAG_NAME", ShareActivity.TAG_NAME);
                                intent.putExtra("FROMTAG", true);
                            }
                            startActivity(intent);
                        }
                        else {
                            // Any extension other than .mp4 shows the video_large_error string
                            // instead.
                            Toast.makeText(getActivity(), getResources().getString(R.string.video_large_error)+"", Toast.LENGTH_SHORT).show();
                        }
                    }
                }else {
                    Toast.makeText(getActivity(), "Only mp4 video supported!!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Runs last because it uses directorySpinner, which is assigned above.
        Directory();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
