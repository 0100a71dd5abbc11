/*
 * Two argument-free notifications bracket each stroke, so implementers can pair them.
 */
package app.ui.drawing;

/**
 * DrawingView reports the start (touch down) and end (touch up) of each stroke.
 */
public interface DrawingCallbacks {
    void onDrawingStarted();

    void onDrawingFinished();
}
