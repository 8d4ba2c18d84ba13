/*
 * Constrains a frame layout's content to a grid width computed from the visible window frame.
 * Styled attributes are read once at construction: the grid column count resource, a special flag,
 * the mode, whether the parent's width caps the result, and this view's starting horizontal
 * padding. In mode 1, each measure forces this view's own width to the grid width. Other modes
 * keep the width and pad every child on both sides so the content spans the grid width.
 * setPercentIndentEnabled switches this on or off and requests a new layout.
 */
package com.garberex.appcompat.grid;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.support.appcompat.R;

import grid.GridUtil;

public class PercentWidthFrameLayout extends FrameLayout {

    /**
     * 1 sizes this view itself to the grid width; any other value pads the children instead.
     */
    public int percentMode = 0;
    /**
     * A value of 0 means no grid resource, which leaves gridNumber at 0 and skips grid sizing.
     */
    public int gridNumberResId;
    private int specialFlag;
    private boolean percentIndentEnabled = true;
    private int paddingStartInitial;
    private int paddingEndInitial;
    private boolean underParent = false;

    public PercentWidthFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public PercentWidthFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentWidthFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        if (getContext() != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.PercentWidthFrameLayout);
            gridNumberResId = a.getResourceId(R.styleable.PercentWidthFrameLayout_gridNumber, 0);
            specialFlag = a.getInteger(R.styleable.PercentWidthFrameLayout_specialFlag, 0);
            percentIndentEnabled = a.getBoolean(R.styleable.PercentWidthFrameLayout_percentIndentEnabled, true);
            percentMode = a.getInt(R.styleable.PercentWidthFrameLayout_percentMode, 0);
            underParent = a.getBoolean(R.styleable.PercentWidthFrameLayout_underParent, false);

            // Read after the superclass applied the XML padding, then used to reset the children's
            // padding when no grid applies in mode 0.
            paddingStartInitial = getPaddingStart();
            paddingEndInitial = getPaddingEnd();

            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (percentIndentEnabled) {
            Rect windowRect = new Rect();
            getWindowVisibleDisplayFrame(windowRect);

            int gridNumber = 0;
            // From Q on the value is read with getInteger; older releases read it as a float and
            // truncate it, so 4.0 gives 4.
            if (gridNumberResId > 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    gridNumber = getResources().getInteger(gridNumberResId);
                } else {
                    TypedValue typedValue = new TypedValue();
                    getResources().getValue(gridNumberResId, typedValue, true);
                    gridNumber = (int) typedValue.getFloat();
                }
            }
            // Grid sizing applies only when the offered width fits inside the visible window; a
            // 1200-pixel spec in a 1080-pixel window falls to the else branch.
            if (gridNumber > 0 && windowRect.width() > 0 && MeasureSpec.getSize(widthMeasureSpec) <= windowRect.width()) {
                if (percentMode == 1) {
                    int childWidth = (int) GridUtil.calculateGridWidth(windowRect.width(), gridNumber, GridUtil.getMarginType(getContext()), specialFlag, getContext());
                    if (underParent) {
                        int widMode = MeasureSpec.getMode(widthMeasureSpec);
                        int widSize = MeasureSpec.getSize(widthMeasureSpec);
                        // An EXACTLY or AT_MOST parent width caps the grid width, so a grid of 900
                        // under a 700 AT_MOST spec gives 700; UNSPECIFIED or zero leaves the grid
                        // width as is.
                        if (widSize > 0 && (widMode == MeasureSpec.EXACTLY || widMode == MeasureSpec.AT_MOST)) {
                            childWidth = Math.min(childWidth, widSize);
                        }
                    }
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
                } else {
                    // Half of the leftover window width goes on each side: a 1080 window with an
                    // 880 grid gives 100 pixels left and right, keeping top and bottom.
                    int padding = (windowRect.width() - (int) GridUtil.calculateGridWidth(windowRect.width(), gridNumber, GridUtil.getMarginType(getContext()), specialFlag, getContext())) / 2;
                    for (int i = 0; i < getChildCount(); i++) {
                        getChildAt(i).setPadding(padding, getChildAt(i).getPaddingTop(), padding, getChildAt(i).getPaddingBottom());
                    }
                }
            } else if (percentMode == 0) {
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).setPadding(paddingStartInitial, getChildAt(i).getPaddingTop(), paddingEndInitial, getChildAt(i).getPaddingBottom());
                }
            }
        }

        // Runs last so the frame measures with the adjusted width spec or child paddings.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Disabling leaves children with whatever padding they were last given.
     */
    public void setPercentIndentEnabled(boolean enabled) {
        this.percentIndentEnabled = enabled;
        requestLayout();
    }
}
