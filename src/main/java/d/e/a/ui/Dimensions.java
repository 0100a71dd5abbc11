package d.e.a.ui;

import android.util.DisplayMetrics;

/**
 * Viewport dimensions and display density (px ratio to dp).
 */
public class Dimensions {

    // == fields ==

    /**
     * Viewport width.
     */
    public int viewportWidth;

    /**
     * Viewport height.
     */
    public int viewportHeight;

    /**
     * Display density (px to dp ratio).
     */
    public float density;

    // == constructors ==

    public Dimensions(int width, int height, float densityDpi) {
        this.viewportWidth = width;
        this.viewportHeight = height;
        // DENSITY_DEFAULT is 160, so a 320 dpi display gives a density of 2.0.
        this.density = densityDpi / DisplayMetrics.DENSITY_DEFAULT;
    }

    // == methods ==

    public int scale(int dp) {
        // Rounds to the nearest pixel: at density 2.0, 24 dp gives 48, and at 1.5, 7 dp gives
        // 10.5, which rounds to 11.
        return Math.round(dp * density);
    }

}
