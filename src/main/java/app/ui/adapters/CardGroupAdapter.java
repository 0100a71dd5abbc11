package app.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melretia.cardforkids.R;

import app.card.model.Card;

import java.util.List;

/**
 * Binds Card rows to cardgroup_item views, with a fixed card size and an optional lock mark.
 */
public class CardGroupAdapter extends ArrayAdapter<Card> {
    public boolean showImage = true;

    public final View.OnTouchListener touchListener;
    public int cardWidth;
    public int cardHeight;

    public CardGroupAdapter(Context context, List<Card> items, int cardWidth, int cardHeight, View.OnTouchListener touchListener) {
        super(context, 0, items);
        this.cardWidth = cardWidth;
        this.cardHeight = cardHeight;
        this.touchListener = touchListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        Card item = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.cardgroup_item, parent, false);
        }
        RelativeLayout cardLayout = convertView.findViewById(R.id.cardLayout);
        ViewGroup.LayoutParams cardParams = cardLayout.getLayoutParams();
        cardParams.height = cardHeight;
        cardParams.width = cardWidth;
        cardLayout.setLayoutParams(cardParams);

        ImageView imageLock = convertView.findViewById(R.id.image_lock);
        if (imageLock != null) {
            // Both branches set the visibility, so a recycled row never keeps another card's lock
            // state.
            imageLock.setVisibility(item.isHighlighted(getContext()) ? View.VISIBLE : View.GONE);
        }

        // With showImage false the icon is left as it is, so a recycled row keeps its previous
        // image, tag and listener.
        if (showImage) {
            // Lookup view for data population
            ImageView icon = convertView.findViewById(R.id.image);
            // cardId is used as the drawable resource id.
            if (icon != null) {
                // Populate the data into the template view using the data object
                icon.setImageResource(item.cardId);
                icon.setOnTouchListener(touchListener);
                // The shared touch listener gets only the view, so the Card is stored as its tag.
                icon.setTag(item);
            }
        }

        // Return the completed view to render on screen
        return convertView;
    }
}
