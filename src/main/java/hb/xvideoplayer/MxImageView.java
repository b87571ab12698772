package hb.xvideoplayer;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class MxImageView extends ImageView {

    /**
     * (0, 0) means unknown. The view then takes the default size from the measure specs alone.
     */
    protected Point videoSize;

    public MxImageView(Context context) {
        this(context, null);
    }

    public MxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetVideoSize();
    }

    protected void resetVideoSize() {
        videoSize = new Point(0, 0);
    }

    @Override
    protected void onMeasure(int wMeasureSpec, int hMeasureSpec) {
        int rotation = (int) getRotation();
        // At a quarter turn the laid-out width shows as height, so the specs are swapped. The int
        // cast truncates, and only exact 90 or 270 match, so -90 does not.
        if (rotation == 90 || rotation == 270) {
            int temp = wMeasureSpec;
            wMeasureSpec = hMeasureSpec;
            hMeasureSpec = temp;
        }
        int videoWidth = videoSize.x;
        int videoHeight = videoSize.y;
        int width = getDefaultSize(videoWidth, wMeasureSpec);
        int height = getDefaultSize(videoHeight, hMeasureSpec);
        // Both sides must be positive, which also keeps the divisions below from dividing by zero.
        if (videoWidth > 0 && videoHeight > 0) {
            int widthMode = View.MeasureSpec.getMode(wMeasureSpec);
            int widthSize = View.MeasureSpec.getSize(wMeasureSpec);
            int heightMode = View.MeasureSpec.getMode(hMeasureSpec);
            int heightSize = View.MeasureSpec.getSize(hMeasureSpec);
            if (widthMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY) {
                // the size is fixed
                width = widthSize;
                height = heightSize;
                // for compatibility, we adjust size based on aspect ratio
                if (videoWidth * height < width * videoHeight) {
                    width = height * videoWidth / videoHeight;
                } else if (videoWidth * height > width * videoHeight) {
                    height = width * videoHeight / videoWidth;
                }
            } else if (widthMode == View.MeasureSpec.EXACTLY) {
                // only the width is fixed, adjust the height to match aspect ratio if possible
                width = widthSize;
                // Integer division truncates, so the result may be one pixel short.
                height = width * videoHeight / videoWidth;
                if (heightMode == View.MeasureSpec.AT_MOST && height > heightSize) {
                    // couldn't match aspect ratio within the constraints
                    height = heightSize;
                    width = height * videoWidth / videoHeight;
                }
            } else if (heightMode == View.MeasureSpec.EXACTLY) {
                // only the height is fixed, adjust the width to match aspect ratio if possible
                height = heightSize;
                width = height * videoWidth / videoHeight;
                if (widthMode == View.MeasureSpec.AT_MOST && width > widthSize) {
                    // couldn't match aspect ratio within the constraints
                    width = widthSize;
                    height = width * videoHeight / videoWidth;
                }
            } else {
                // neither the width nor the height are fixed, try to use actual video size
                width = videoWidth;
                height = videoHeight;
                if (heightMode == View.MeasureSpec.AT_MOST && height > heightSize) {
                    // too tall, decrease both width and height
                    height = heightSize;
                    width = height * videoWidth / videoHeight;
                }
                if (widthMode == View.MeasureSpec.AT_MOST && width > widthSize) {
                    // too wide, decrease both width and height
                    width = widthSize;
                    height = width * videoHeight / videoWidth;
                }
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void setRotation(float rotation) {
        // An unchanged angle skips the extra layout pass.
        if (rotation != getRotation()) {
            super.setRotation(rotation);
            requestLayout();
        }
    }

    public void setVideoSize(Point videoSize) {
        // A null is ignored, and an equal size skips relayout. The Point passed in is kept as
        // given rather than copied.
        if (videoSize != null && !this.videoSize.equals(videoSize)) {
            this.videoSize = videoSize;
            requestLayout();
        }
    }
}
