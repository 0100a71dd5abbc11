package app.ui;

import android.graphics.drawable.Drawable;
import android.view.Window;

import com.melretia.cardforkids.CardActivity;

import d.b.a.r.h.c_2;
import d.b.a.r.i.b_2;
import d.e.a.ui.FitDrawable;

public class CardImageTarget extends c_2 {
    public final CardActivity activity;

    public CardImageTarget(CardActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the loaded resource as the window background, wrapped in FitDrawable. resource must be
     * a Drawable or the cast throws.
     */
    @Override
    public void c(Object resource, b_2 transition) {
        Drawable drawable = (Drawable) resource;
        Window window = activity.getWindow();
        window.setBackgroundDrawable(new FitDrawable(drawable));
    }

    /**
     * Nothing is cleared here, so the previous background stays.
     */
    @Override
    public void h(Drawable placeholder) {
    }
}
