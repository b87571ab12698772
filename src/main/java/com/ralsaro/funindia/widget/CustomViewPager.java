package com.ralsaro.funindia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

import com.ralsaro.funindia.R;
import com.ralsaro.funindia.utils.ScrollerCustomDuration;

import java.lang.reflect.Field;

public class CustomViewPager extends ViewPager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    /*
    Store the value of orientation swipe. Possible values are {@link CustomViewPager#HORIZONTAL}, {@link CustomViewPager#VERTICAL}
     */
    private int mSwipeOrientation;
    private ScrollerCustomDuration mScroller = null;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        setSwipeOrientation(context, attrs);
        postInitViewPager();
    }

    public CustomViewPager(Context context) {
        super(context);
        mSwipeOrientation = HORIZONTAL;
        postInitViewPager();
    }

    /**
     * Puts mScroller in place of ViewPager's own scroller, keeping ViewPager's interpolator, so
     * setScrollDurationFactor changes how long page scrolls take.
     */
    private void postInitViewPager() {
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            mScroller = new ScrollerCustomDuration(getContext(), (Interpolator) interpolator.get(null));
            scroller.set(this, mScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only VERTICAL installs the transformer and turns off the overscroll glow.
     */
    private void initSwipeMethods() {
        if (mSwipeOrientation == VERTICAL) {
            setPageTransformer(true, new VerticalPageTransformer());
            setOverScrollMode(OVER_SCROLL_NEVER);
        }
    }

    private void setSwipeOrientation(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomViewPager);
        mSwipeOrientation = typedArray.getInteger(0, HORIZONTAL);
        // the attribute is overridden: this constructor always swipes vertically
        mSwipeOrientation = VERTICAL;

        // remember to always recycle
        typedArray.recycle();

        //Call initSwipeMethod() to apply the vertical transformer
        initSwipeMethods();
    }

    /*
    Swap the x and y values of MotionEvent so that vertical scrolling
    can behave like default Touch events of ViewPager
     */
    private MotionEvent swapXY(MotionEvent motionEvent) {
        float swapTemp;

        float height = this.getHeight();
        float width = this.getWidth();

        float x = motionEvent.getX();
        float y = motionEvent.getY();

        swapTemp = motionEvent.getX();
        // The point is mapped across axes and rescaled. In a 400x800 view, (100, 600) becomes
        // (300, 200), and swapping again gives back (100, 600).
        x = (((y / height) * width));
        y = ((swapTemp / width) * height);

        motionEvent.setLocation(x, y);
        return motionEvent;

    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mSwipeOrientation == VERTICAL) {
            boolean isIntercepted = (super.onInterceptTouchEvent(swapXY(ev)));
            // swapXY edits the event in place, so a second swap restores the original coordinates
            // before the event goes on to the children.
            swapXY(ev);
            return isIntercepted;
        } else {
            return (super.onInterceptTouchEvent(ev));
        }
    }

    //Subclass Of {@link ViewPager.PageTransformer}
    private class VerticalPageTransformer implements PageTransformer {

        @Override
        public void transformPage(View view, float v) {
            // v is the page offset from the current position. Beyond ±1 the page is fully off
            // screen, so it is hidden. At v = 0.5 on a 1080x1920 page, translationX is -540, which
            // cancels the horizontal shift, and translationY is 960.
            if (v < -1 || v > 1) {
                //to set not visible
                view.setAlpha(0);
            } else {
                //setting visible
                view.setAlpha(1);

                //Cancel the default horizontal slide
                view.setTranslationX((-v) * view.getWidth());

                //Slide vertically instead
                view.setTranslationY(v * view.getHeight());
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mSwipeOrientation == VERTICAL) {
            // Unlike interception, the event is not swapped back after handling.
            return super.onTouchEvent(swapXY(ev));
        } else {
            return super.onTouchEvent(ev);
        }
    }


    public void setScrollDurationFactor(double scrollFactor) {
        mScroller.setScrollDurationFactor(scrollFactor);
    }


    public void setSwipeOrientation(int orientation) {
        // Only 0 and 1 are accepted. Any other value throws before the field changes.
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalStateException("" +
                    "Swipe Orientation can be either CustomViewPager.HORIZONTAL or CustomViewPager.VERTICAL");
        }

        mSwipeOrientation = orientation;

        initSwipeMethods();
    }
}
