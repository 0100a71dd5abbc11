/*
 * Click handler that ignores the clicked view and asks its ColorCardActivity to load a card,
 * always passing true.
 */
package app.ui;

import android.view.View;

import com.melretia.cardforkids.ColorCardActivity;

public final class ColorCardClickListener implements View.OnClickListener {
    public final ColorCardActivity activity;

    public ColorCardClickListener(ColorCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.loadCard(true);
    }
}
