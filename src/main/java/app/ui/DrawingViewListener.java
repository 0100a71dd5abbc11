/*
 * Holds a PaintCardActivity as a DrawingView.DrawingListener but overrides no listener method of
 * its own.
 */
package app.ui;

import com.melretia.cardforkids.PaintCardActivity;
import com.melretia.cardforkids.widget.DrawingView;

public class DrawingViewListener implements DrawingView.DrawingListener {
    public final PaintCardActivity activity;

    public DrawingViewListener(PaintCardActivity activity) {
        this.activity = activity;
    }
}
