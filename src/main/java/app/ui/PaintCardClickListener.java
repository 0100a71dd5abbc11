/*
 * Click handler that ignores the clicked view and asks its PaintCardActivity to load a card,
 * always passing true.
 */
package app.ui;

import android.view.View;

import com.melretia.cardforkids.PaintCardActivity;

public final class PaintCardClickListener implements View.OnClickListener {
    public final PaintCardActivity activity;

    public PaintCardClickListener(PaintCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.loadCard(true);
    }
}
