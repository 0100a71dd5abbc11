// Stand-in for Google Mobile Ads' AdView: a banner-sized placeholder box that reports every load as loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private final Paint paint = new Paint();
    private AdListener adListener;
    private boolean loaded;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.LTGRAY);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public AdSize getAdSize() {
        return AdSize.BANNER;
    }

    /** Posted messages run only after the view is attached, so the listener set meanwhile is told. */
    public void loadAd(AdRequest request) {
        // Always succeeds after 100 ms and never calls onAdFailedToLoad, unlike the real AdView,
        // whose network request can fail.
        postDelayed(() -> {
            loaded = true;
            requestLayout();
            if (adListener != null) adListener.onAdLoaded();
        }, 100);
    }

    /** A load still pending tells no one. */
    public void destroy() {
        adListener = null;
    }

    /** Takes no room until an ad has loaded. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(loaded ? getDefaultSize(AdSize.BANNER.getWidthInPixels(getContext()), widthMeasureSpec) : 0,
                loaded ? resolveSize(AdSize.BANNER.getHeightInPixels(getContext()), heightMeasureSpec) : 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }
}
