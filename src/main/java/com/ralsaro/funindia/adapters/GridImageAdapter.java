/*
 * ArrayAdapter holds the path strings. getView reuses cell views where it can and hands each path
 * to UniversalImageLoader.setImage, together with the cell's image and progress views and the
 * prefix. setImage does the loading itself.
 */
package com.ralsaro.funindia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ralsaro.funindia.R;
import com.ralsaro.funindia.utils.UniversalImageLoader;

import java.util.ArrayList;

/**
 * Grid cells for a list of file paths: each cell shows the file's thumbnail, loaded from append
 * plus the path, with a spinner while it loads.
 */
public class GridImageAdapter extends ArrayAdapter<String> {

    private LayoutInflater mInflater;
    private int layoutResource;
    /**
     * Prefix passed unchanged to setImage for every cell.
     */
    private String mAppend;

    public GridImageAdapter(Context context, int layoutResource, String append, ArrayList<String> imgURLs) {
        // ArrayAdapter keeps the paths, so getItem(position) returns the path for that cell.
        super(context, layoutResource, imgURLs);
        mInflater = LayoutInflater.from(context);
        this.layoutResource = layoutResource;
        mAppend = append;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated from the layout given at construction, which has to contain gridImageView
            // and gridImageProgressbar.
            convertView = mInflater.inflate(layoutResource, parent, false);
        }
        ImageView image = convertView.findViewById(R.id.gridImageView);
        ProgressBar progressBar = convertView.findViewById(R.id.gridImageProgressbar);
        UniversalImageLoader.setImage(getItem(position), image, progressBar, mAppend);
        return convertView;
    }
}
