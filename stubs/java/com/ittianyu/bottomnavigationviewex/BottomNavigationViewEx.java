/*
 * Stand-in for BottomNavigationViewEx (not served by any registry here): the support library's
 * BottomNavigationView plus the one extra member the app calls, setIconSizeAt.
 */
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class BottomNavigationViewEx extends BottomNavigationView {

    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the icon of the item at {@code position} to {@code width} x {@code height} dp. */
    public void setIconSizeAt(int position, float width, float height) {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) getChildAt(0);
        View icon = menuView.getChildAt(position).findViewById(android.support.design.R.id.icon);
        float density = getResources().getDisplayMetrics().density;
        ViewGroup.LayoutParams params = icon.getLayoutParams();
        params.width = (int) (width * density);
        params.height = (int) (height * density);
        icon.setLayoutParams(params);
    }
}
