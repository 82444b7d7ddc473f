package com.screens.helpers;

import com.pelrarel.livetalk.AgeActivity;

/**
 * Moves the slider to the next page, and back to the first after the last.
 */
public class SlideAdvanceRunnable implements Runnable {

    private final AgeActivity activity;

    public SlideAdvanceRunnable(AgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // With 4 images, page 3 gives (3 + 1) % 4 = 0. An empty list makes this throw
        // ArithmeticException.
        AgeActivity.currentPage = (AgeActivity.mPager.getCurrentItem() + 1) % activity.slideImages.size();
        // true animates the scroll, including the jump back to the first page.
        AgeActivity.mPager.setCurrentItem(AgeActivity.currentPage, true);
    }
}
