package com.pelrarel.livetalk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.pelrarel.livetalk.util.Utils;

/**
 * Lays out every visible child centered inside one rectangle sized and offset as percentages of
 * this view's bounds.
 */
public class PercentFrameLayout extends ViewGroup {

    public int offsetXPercent = 0;  // x position offset as a percentage of the width (0 - 100)
    public int offsetYPercent = 0;  // y position offset as a percentage of the height (0 - 100)
    public int widthPercent = 100;  // width as a percentage of the parent width (0 - 100)
    public int heightPercent = 100; // height as a percentage of the parent height (0 - 100)

    public PercentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing Integer.MAX_VALUE as the default means an UNSPECIFIED spec yields a huge size;
        // this view expects a bounded parent.
        int width = getDefaultSize(Integer.MAX_VALUE, widthMeasureSpec);
        int height = getDefaultSize(Integer.MAX_VALUE, heightMeasureSpec);
        setMeasuredDimension(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        int childWidthMeasureSpec =
                MeasureSpec.makeMeasureSpec(width * widthPercent / 100, MeasureSpec.AT_MOST);
        int childHeightMeasureSpec =
                MeasureSpec.makeMeasureSpec(height * heightPercent / 100,  MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        int childWidth = width * widthPercent / 100;
        int childHeight = height * heightPercent / 100;
        // Children are laid out in this view's own coordinates, so the box starts at 0, not at left
        // and top.
        int xOffset = Utils.offset(width, offsetXPercent, 100);
        int yOffset = Utils.offset(height, offsetYPercent,100);
        for (int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                int childWidthMeasureSpec = child.getMeasuredWidth();
                int childHeightMeasureSpec = child.getMeasuredHeight();
                // Centering uses integer division. Example: slot 270, child 260 gives 5 px of left
                // padding.
                int childLeft = xOffset + (childWidth - childWidthMeasureSpec) / 2;
                int childTop = yOffset + (childHeight - childHeightMeasureSpec) / 2;
                child.layout(childLeft, childTop,childLeft + childWidthMeasureSpec,
                        childTop + childHeightMeasureSpec);
            }
        }
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

}
