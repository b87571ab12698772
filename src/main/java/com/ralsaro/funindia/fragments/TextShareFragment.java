/*
 * Lets the user type text on a colored background and cycle that background through a color array.
 * Next turns the typed text into an image file and opens the following screen with it. Pressing
 * Next hides the keyboard and waits 1500 ms. It then stores a bitmap of the text field in
 * screenshot, and screenshotAsyntask writes that bitmap to a temporary file in the public
 * Downloads directory. onPostExecute starts NextActivity with the file path plus any tag extras
 * held by ShareActivity. The host must be a ShareActivity because isRootTask casts to it. tempFile
 * is static, so it is shared by every instance of this fragment.
 */
package com.ralsaro.funindia.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsaro.funindia.R;
import com.ralsaro.funindia.activity.NextActivity;
import com.ralsaro.funindia.activity.ShareActivity;
import com.ralsaro.funindia.autoEditText.AutoFitEditText;
import com.ralsaro.funindia.utils.Constant;

import java.io.File;
import java.io.FileOutputStream;

public class TextShareFragment extends Fragment {
    private static final String TAG = "TextShareFragment";

    //widgets
    public static File tempFile;
    ImageView colorButton;
    AutoFitEditText editText;
    Bitmap screenshot;
    /**
     * Colors come from the androidcolors array resource. colorIndex is the next index to apply,
     * and it is already 1 after onCreateView applies the first color.
     */
    int[] colors;
    int colorIndex = 0;
    //vars
    private String mAppend = "file:/";

    /**
     * Toggles the soft keyboard only when the input method manager reports it is active. This
     * relies on the keyboard being up in order to hide it.
     */
    public static void hideKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Casts the host to ShareActivity, so any other host activity throws a ClassCastException
     * here. A task value of 0 is what permits moving to NextActivity.
     */
    private boolean isRootTask() {
        return ((ShareActivity) getActivity()).getTask() == 0;
    }

    /**
     * Always captures editText, whatever view is passed in. The cursor is hidden first so it does
     * not appear in the image.
     */
    public Bitmap getScreenShot(View view) {
        editText.setCursorVisible(false);
        view = editText;
        view.setDrawingCacheEnabled(true);
        // The drawing cache is copied into a new bitmap before the cache is disabled, because
        // disabling it discards the cached bitmap.
        Bitmap b = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return b;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text_share, container, false);
        editText = view.findViewById(R.id.edt_text);
        colorButton = view.findViewById(R.id.iv_color);

        colors = getActivity().getResources().getIntArray(R.array.androidcolors);
        editText.setBackgroundColor(colors[colorIndex]);
        colorIndex++;

        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("Clicked ", "Edittext");
                // Tapping the field focuses it, shows the cursor and asks for the keyboard.
                editText.requestFocus();
                editText.setCursorVisible(true);
                InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    Log.e("onFocusChange ", "Edittext");
                    hideKeyboard(getActivity());
                    editText.setCursorVisible(false);
                } else {
                    editText.setCursorVisible(true);
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Gaining focus forces the keyboard open with a toggle.
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        });
        ImageView tvCancel = view.findViewById(R.id.ivCloseShare);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick: closing the gallery fragment.");
                getActivity().finish();
            }
        });

        TextView tvNext = view.findViewById(R.id.tvNext);
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick: navigating to the final share screen.");
                // Text that is empty after trimming, such as "   ", shows the error toast instead
                // of continuing.
                if (!editText.getText().toString().trim().equals("")) {
                    hideKeyboard(getActivity());
                    // The capture and file write start 1500 ms after the keyboard is toggled, on a
                    // Handler bound to the current thread's looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            screenshot = getScreenShot(editText);
                            new screenshotAsyntask().execute();
                        }
                    }, 1500);

                } else {
                    Toast.makeText(getActivity(), "" + getResources().getString(R.string.error_text), Toast.LENGTH_SHORT).show();
                }
            }
        });
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cycles through the colors. With 3 colors, successive presses apply indexes 1, 2,
                // 0, 0, 1, because the reset branch applies index 0 without advancing.
                if (colorIndex < colors.length) {
                    editText.setBackgroundColor(colors[colorIndex]);
                    colorIndex++;
                } else {
                    colorIndex = 0;
                    editText.setBackgroundColor(colors[colorIndex]);
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("On ", "Pause ");
        // From the first pause on, this listener replaces the one set in onCreateView. Gaining
        // focus then no longer opens the keyboard from this listener, and onResume does not put
        // the old one back.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    Log.e("onFocusChange ", "Edittext");
                    Constant.hideKeyboard(getActivity());
                    editText.setCursorVisible(false);
                }
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("On ", "stop ");
    }

    /**
     * Reads the screenshot field, which must be set before execute is called, and publishes its
     * result through the static tempFile.
     */
    public class screenshotAsyntask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // createTempFile picks a unique name from the given prefix and suffix inside the
                // public Downloads directory.
                tempFile = File.createTempFile("prefix", ".jpg", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
                FileOutputStream out = new FileOutputStream(tempFile);
                screenshot.compress(Bitmap.CompressFormat.PNG, 85, out);
                out.flush();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Exception : ", "" + e.getMessage());
                // Any failure nulls tempFile, which makes onPostExecute open nothing.
                tempFile = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Nothing opens when the image was not saved or the screen has closed meanwhile.
            if (tempFile != null && getActivity() != null && isRootTask()) {
                Intent intent = new Intent(getActivity(), NextActivity.class);
                // The path is stored under an extra key read from the selected_image string
                // resource.
                intent.putExtra(getString(R.string.selected_image), tempFile.getAbsolutePath());
                Log.e("Temp file ", "" + tempFile.getAbsolutePath());
                // Tag extras from ShareActivity's static fields are passed on only when FROMTAG is
                // set.
                if (ShareActivity.FROMTAG) {
                    intent.putExtra("TAG_ID", ShareActivity.TAG_ID);
                    intent.putExtra("TAG_NAME", ShareActivity.TAG_NAME);
                    intent.putExtra("FROMTAG", true);
                }
                startActivity(intent);
            }
        }
    }
}
