/*
 * Measures a tool-style navigation bar by splitting the offered width evenly among its item views.
 * An edge padding is picked from one of two dimension resources by item layout type and applied as
 * start and end margins on this view's own layout params. That padding is recomputed on
 * construction, configuration change and layout type change. Children are measured to exactly the
 * height given to setItemHeight.
 */
package com.garberex.appcompat.bottomnavigation;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.support.appcompat.R;

public class COUIToolNavigationMenuView extends COUINavigationMenuView {

    /**
     * Stays zero until setItemHeight is called, so items measured earlier are zero pixels tall.
     */
    private int itemHeight;
    private int edgePadding;
    /**
     * Has five slots and onMeasure fills one per child, so the bar holds at most five items.
     */
    private int[] itemWidths;

    public COUIToolNavigationMenuView(Context context) {
        this(context, null);
    }

    public COUIToolNavigationMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        edgePadding = getResources().getDimensionPixelSize(R.dimen.coui_tool_navigation_edge_item_padding);
        // Layout type 0 keeps the edge item padding; any other type uses the default padding
        // instead.
        if (getItemLayoutType() != 0) {
            edgePadding = getResources().getDimensionPixelSize(R.dimen.coui_tool_navigation_edge_item_default_padding);
        }
        itemWidths = new int[5];
    }

    public COUIToolNavigationMenuView(Context context, AttributeSet attrs, int r) {
        super(context, attrs, r);
        edgePadding = getResources().getDimensionPixelSize(R.dimen.coui_tool_navigation_edge_item_padding);
        if (getItemLayoutType() != 0) {
            edgePadding = getResources().getDimensionPixelSize(R.dimen.coui_tool_navigation_edge_item_default_padding);
        }
        itemWidths = new int[5];
    }

    /**
     * Requires a parent whose layout params are MarginLayoutParams; setLayoutParams makes the
     * parent lay this view out again.
     */
    public void applyEdgeMargins() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
        params.setMarginStart(edgePadding);
        params.setMarginEnd(edgePadding);
        this.setLayoutParams(params);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Dimensions are read again because resources can resolve to different values under the
        // new configuration, then applied at once.
        edgePadding = getResources().getDimensionPixelSize(R.dimen.coui_tool_navigation_edge_item_padding);
        if (getItemLayoutType() != 0) {
            edgePadding = getResources().getDimensionPixelSize(R.dimen.coui_tool_navigation_edge_item_default_padding);
        }
        applyEdgeMargins();

    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        applyEdgeMargins();
        int maxWidth = View.MeasureSpec.getSize(widthSpec);
        int count = getChildCount();
        int heightSpecItem = View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.EXACTLY);

        //所有menu item的均分
        int averageWidth = maxWidth / (count == 0 ? 1 : count);
        //平均分后剩余的空间
        int extra = maxWidth - (averageWidth * count);

        // The leftover pixels go one each to the first items: 1003 pixels over 5 items gives 200
        // each with 3 left over, so the widths are 201, 201, 201, 200, 200.
        for (int i = 0; i < count; i++) {
            itemWidths[i] = averageWidth;
            if (extra > 0) {
                itemWidths[i]++;
                extra--;
            }
        }

        int width = 0;
        for (int j = 0; j < count; j++) {
            View child = getChildAt(j);
            // Each item is capped at half the offered width, so a single item in 1000 pixels is
            // 500 wide.
            int widthSpecItem = View.MeasureSpec.makeMeasureSpec(Math.min((maxWidth / 2), itemWidths[j]), View.MeasureSpec.EXACTLY);
            child.measure(widthSpecItem, heightSpecItem);
            // Writes the measured width into the layout params so later layout passes keep that
            // fixed width.
            child.getLayoutParams().width = child.getMeasuredWidth();
            width += child.getMeasuredWidth();
        }

        // Width is the sum of the item widths rather than the offered width, so the half-width cap
        // can leave the bar narrower than its parent; height is exactly itemHeight.
        setMeasuredDimension(resolveSizeAndState(width,
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), 0),
                resolveSizeAndState(itemHeight, heightSpecItem, 0));

    }

    @Override
    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }


    @Override
    public void setItemLayoutType(int newType) {
        super.setItemLayoutType(newType);
        // Type 0 leaves edgePadding unchanged, and the new padding reaches the margins only at the
        // next measure or configuration change.
        if (getItemLayoutType() != 0) {
            edgePadding = getResources().getDimensionPixelSize(R.dimen.coui_tool_navigation_edge_item_default_padding);
        }
    }
}
