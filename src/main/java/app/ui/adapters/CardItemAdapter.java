/*
 * Builds list rows for CardItem objects. Each row's card layout is sized to cardWidth and
 * cardHeight. Its image view receives the item, the shared touch listener and a square size, and
 * Glide then loads the item's image resource into it. When showResultMarks is set, the right and
 * wrong marks are hidden, so a reused row does not show marks from an earlier item.
 */
package app.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.melretia.cardforkids.R;
import com.melretia.cardforkids.widget.ImageViewExt;

import app.card.model.CardItem;

import java.util.List;

public class CardItemAdapter extends ArrayAdapter<CardItem> {
    /**
     * Defaults to false. While it is false, the marks keep whatever visibility the reused view
     * had.
     */
    public boolean showResultMarks;
    public final View.OnTouchListener touchListener;
    public int cardWidth;
    public int cardHeight;

    public CardItemAdapter(Context context, List<CardItem> items, int cardWidth, int cardHeight, View.OnTouchListener touchListener) {
        super(context, 0, items);

        this.cardWidth = cardWidth;
        this.cardHeight = cardHeight;
        this.touchListener = touchListener;
    }

    /**
     * Only delegates to ArrayAdapter.clear.
     */
    @Override
    public void clear() {
        super.clear();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        CardItem item = getItem(position);

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.card_item, parent, false);
        }
        // The inflated layout must contain cardLayout with layout params, otherwise this throws a
        // NullPointerException.
        RelativeLayout cardLayout = convertView.findViewById(R.id.cardLayout);
        ViewGroup.LayoutParams cardParams = cardLayout.getLayoutParams();
        cardParams.height = cardHeight;
        cardParams.width = cardWidth;
        cardLayout.setLayoutParams(cardParams);

        // Hide result marks.
        if (showResultMarks) {
            // Marks are made INVISIBLE, not GONE, so they still take space in the layout.
            ImageView imageMark = convertView.findViewById(R.id.imageWrong);
            if (imageMark != null) {
                imageMark.setVisibility(View.INVISIBLE);
            }
            imageMark = convertView.findViewById(R.id.imageRight);
            if (imageMark != null) {
                imageMark.setVisibility(View.INVISIBLE);
            }
        }

        // Lookup view for data population
        final ImageViewExt icon = convertView.findViewById(R.id.image);
        if (icon != null) {
            // Populate the data into the template view using the data object
            icon.setData(item);
            // Every row shares the same touch listener instance.
            icon.setOnTouchListener(touchListener);

            // Set sizes
            int size = Math.min(cardWidth, cardHeight);
            // The image is a square whose side is the smaller card dimension. For example,
            // cardWidth 200 and cardHeight 300 give a 200 by 200 image.
            ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
            layoutParams.height = size;
            layoutParams.width = size;
            icon.setLayoutParams(layoutParams);

            // Load image
            Glide.with(convertView).load(item.imageRes).centerInside().into(icon);
        }
        // Return the completed view to render on screen
        return convertView;
    }
}
