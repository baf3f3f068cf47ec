/*
 * A callback pair for a pull-to-zoom gesture: onPullZooming receives the new scroll value during a
 * pull, and onPullZoomEnd marks the end of the pull.
 */
package com.ds.app.view.zoom;

public interface IPullZoom {
    void onPullZooming(int newScrollValue);

    void onPullZoomEnd();
}
