package d.e.a.ui;

import android.annotation.SuppressLint;
import android.view.View;

/**
 * Restores immersive mode when system ui bars are visible.
 */
public class ImmersiveListener implements View.OnSystemUiVisibilityChangeListener {

    // == fields ==

    /**
     * View that needs to be returned back to immersive mode.
     */
    public final View view;

    // == constructors ==

    public ImmersiveListener(View view) {
        this.view = view;
    }

    // == methods ==

    @SuppressLint("InlinedApi")
    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // The immersive flags have to be applied again every time the system bars appear.
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            // The LAYOUT_ flags keep content laid out behind the bars, so it does not resize when
            // they show or hide. IMMERSIVE_STICKY lets a swipe reveal the bars briefly while
            // staying immersive.
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
            );
        }
    }

}
