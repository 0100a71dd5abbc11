package app.ui.adapters;

import android.view.View;
import android.widget.RelativeLayout;

import com.melretia.cardforkids.widget.PaletteProgressView;

import app.card.model.shape.Frame;

public class PaletteItemView {
    public View view;
    public Frame item;
    public PaletteProgressView progressView;
    public int topMargin, bottomMargin, horizontalMargin;
    public int selectedMargin;

    /**
     * view must carry RelativeLayout.LayoutParams, or the cast below throws.
     */
    public void bind() {
        // Set margins
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Selected items use selectedMargin above and below. The horizontal margins are the same
        // either way.
        params.setMargins(
                horizontalMargin,
                item.selected ? selectedMargin : topMargin,
                horizontalMargin,
                item.selected ? selectedMargin : bottomMargin
        );
        view.setLayoutParams(params);

        progressView.setShowBorder(item.selected);
        // Bind view
        progressView.setText(item.label);
        Integer sortOrder = item.sortOrder;
        // A sortOrder gives a single fill color. Without one, indices and weights supply several
        // colors and their positions.
        if (sortOrder != null) {
            progressView.setFillColor(sortOrder);
        } else {
            progressView.setFillColors(item.indices);
            progressView.setPositions(item.weights);
        }
        progressView.setCount(item.progress.total);
        progressView.setValue(item.progress.count);
        // Redraws once, after all the setters have run.
        progressView.invalidate();
    }
}
