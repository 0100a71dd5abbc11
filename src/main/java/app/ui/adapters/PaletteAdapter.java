/*
 * RecyclerView adapter over its own copy of a list of Frame palette entries. The constructor reads
 * the margin dimensions once. Each bind builds a new PaletteItemView that carries the holder's
 * progress view, the Frame and those margins, stores it on the holder and lets it apply layout and
 * drawing. A click on a row reports the adapter position and that PaletteItemView to the
 * PaletteListener.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melretia.cardforkids.R;
import com.melretia.cardforkids.widget.PaletteProgressView;

import app.card.model.shape.Frame;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PaletteAdapter extends RecyclerView.Adapter<PaletteAdapter.PaletteViewHolder> {
    public final List<Frame> colors;
    public final PaletteListener listener;
    public final int topMargin, bottomMargin, leftMargin, rightMargin;
    public final int selectedMargin;

    @Override
    public int getItemCount() {
        return colors.size();
    }

    public PaletteAdapter(Context context, Collection<Frame> items, PaletteListener listener) {
        // The copy means later changes to the passed collection do not reach the adapter.
        colors = new ArrayList<>(items);
        this.listener = listener;
        // getDimension returns pixels as a float, and the cast truncates it. For example, 12.75
        // becomes 12.
        topMargin = (int) context.getResources().getDimension(R.dimen.palette_item_margin_top);
        bottomMargin = (int) context.getResources().getDimension(R.dimen.palette_item_margin_bottom);
        leftMargin = (int) context.getResources().getDimension(R.dimen.palette_item_margin_left);
        rightMargin = (int) context.getResources().getDimension(R.dimen.palette_item_margin_right);
        selectedMargin = (int) context.getResources().getDimension(R.dimen.palette_item_margin_selected);
    }

    @Override
    public PaletteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.palette_item, parent, false);
        return new PaletteViewHolder(row);
    }

    @Override
    public void onBindViewHolder(PaletteViewHolder holder, int position) {
        PaletteItemView itemView = new PaletteItemView();
        // view and progressView are the same object, so bind sets margins on the progress view's
        // own layout params.
        itemView.view = holder.progressView;
        itemView.item = colors.get(position);
        itemView.progressView = holder.progressView;
        itemView.topMargin = topMargin;
        itemView.bottomMargin = bottomMargin;
        // The left margin is used for both horizontal sides.
        itemView.horizontalMargin = leftMargin;
        itemView.selectedMargin = selectedMargin;
        holder.item = itemView;
        itemView.bind();
        // Each bind sets a new click listener, replacing the one from the holder's previous
        // position.
        holder.itemView.setOnClickListener(v -> holder.notifySelected(listener, v));
    }

    /**
     * Receives the clicked row's adapter position and the PaletteItemView built for it.
     */
    public interface PaletteListener {
        void onSelected(int position, PaletteItemView item);
    }

    public static class PaletteViewHolder extends RecyclerView.ViewHolder {
        public final PaletteProgressView progressView;
        public PaletteItemView item;

        public PaletteViewHolder(View itemView) {
            super(itemView);
            progressView = itemView.findViewById(R.id.progressView);
        }

        /**
         * getAdapterPosition can return RecyclerView.NO_POSITION, which is -1, when the holder is
         * no longer tied to a position.
         */
        public void notifySelected(final PaletteListener listener, View v) {
            // Reports getAdapterPosition() as the position, together with the holder's item, which
            // is null until assigned.
            listener.onSelected(getAdapterPosition(), item);
        }
    }
}
