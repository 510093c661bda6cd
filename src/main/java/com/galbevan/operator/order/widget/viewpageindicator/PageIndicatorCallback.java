package com.galbevan.operator.order.widget.viewpageindicator;

/**
 * Callback to provide needed data for page indicators.
 */
public interface PageIndicatorCallback {

    /**
     * @return The width of page represented by the index.
     */
    int getPageWidth(int position);

    /**
     * @return The count of pages.
     */
    int getPageCount();
}
