/*
 * Measures a bottom navigation menu whose item icons can be centered. When the screen helper asks
 * for centering, each child that is not GONE gets a rule on its icon's layout params before the
 * parent measure runs. Each such child must hold an icon view placed inside a RelativeLayout.
 * Adding the same rule again replaces it, so repeated measures do not stack rules.
 */
package com.garberex.appcompat.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.support.appcompat.R;

import display.ScreenUtil;

public class COUITabNavigationMenuView extends COUINavigationMenuView {
    public COUITabNavigationMenuView(Context context) {
        this(context, null);
    }

    public COUITabNavigationMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUITabNavigationMenuView(Context context, AttributeSet attrs, int r) {
        super(context, attrs, r);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (ScreenUtil.shouldCenterIcons(getContext())) {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() != GONE) {
                    // center the icon horizontally inside the item
                    ((RelativeLayout.LayoutParams) (child.findViewById(R.id.icon).getLayoutParams())).addRule(14, -1);
                }
            }
        }
        // The rules are added before delegating so the item layouts use them in this same pass.
        super.onMeasure(widthSpec, heightSpec);
    }
}
