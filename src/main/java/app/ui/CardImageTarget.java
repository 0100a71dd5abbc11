/*
 * Receives the drawable from a Glide load and sets it as the owning activity's window background,
 * wrapped in FitDrawable. Clearing the load does nothing, so the window keeps its current
 * background.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.view.Window;

import com.melretia.cardforkids.CardActivity;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import d.e.a.ui.FitDrawable;

public class CardImageTarget extends CustomTarget<Drawable> {
    public final CardActivity activity;

    public CardImageTarget(CardActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the loaded resource as the window background, wrapped in FitDrawable.
     */
    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        Window window = activity.getWindow();
        // Each ready resource replaces the window's previous background with a new FitDrawable
        // wrapper.
        window.setBackgroundDrawable(new FitDrawable(resource));
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
