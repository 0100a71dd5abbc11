/*
 * Applies one Frame's state to a palette row. bind sets the row's margins, then the progress
 * view's border, label, fill and progress, and finally requests a redraw. Every field must be set
 * before bind is called.
 */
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

    public void bind() {
        // Set margins
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // The view's parent must supply RelativeLayout params, or the cast above fails. Example:
        // horizontal 8, top 4, bottom 6 and selected 2 give margins 8,2,8,2 for a selected frame
        // and 8,4,8,6 otherwise.
        params.setMargins(
                horizontalMargin,
                item.selected ? selectedMargin : topMargin,
                horizontalMargin,
                item.selected ? selectedMargin : bottomMargin
        );
        view.setLayoutParams(params);

        // Only selected frames draw a border.
        progressView.setShowBorder(item.selected);
        // Bind view
        progressView.setText(item.label);
        Integer color = item.color;
        // A color gives a single fill color. Without one, colors and positions supply several
        // colors and their positions.
        if (color != null) {
            progressView.setFillColor(color);
        } else {
            progressView.setFillColors(item.colors);
            progressView.setPositions(item.positions);
        }
        // total is the number of steps and count is how many are filled. For example, total 10
        // with count 3 shows three of ten.
        progressView.setCount(item.progress.total);
        progressView.setValue(item.progress.count);
        // Requests a single redraw after all the setters.
        progressView.invalidate();
    }
}
