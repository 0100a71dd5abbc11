package app.ui;

import com.melretia.cardforkids.PaintCardActivity;

import java.util.ArrayList;

public class BrushSizeList extends ArrayList<Integer> {
    public final PaintCardActivity activity;

    public BrushSizeList(PaintCardActivity activity) {
        this.activity = activity;
        // The order is 5, then 3, then 4, and 4 is added only when card.soundRes is not -1.
        add(5);
        add(3);
        if (activity.card.soundRes != -1) {
            add(4);
        }
    }
}
