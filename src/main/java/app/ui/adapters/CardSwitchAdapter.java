package app.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melretia.cardforkids.R;

import app.card.model.Keyframe;

import java.util.List;

public class CardSwitchAdapter extends ArrayAdapter<Keyframe> {
    public final View.OnTouchListener touchListener;
    public final int cardWidth;
    public final int cardHeight;


    public CardSwitchAdapter(Context context, List<Keyframe> items, int cardWidth, int cardHeight, View.OnTouchListener touchListener) {
        super(context, 0, items);
        this.cardWidth = cardWidth;
        this.cardHeight = cardHeight;
        this.touchListener = touchListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        Keyframe imageSwitch = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.cardswitch_item, parent, false);
        }
        RelativeLayout cardLayout = convertView.findViewById(R.id.cardLayout);
        ViewGroup.LayoutParams cardParams = cardLayout.getLayoutParams();
        cardParams.height = cardHeight;
        cardParams.width = cardWidth;
        cardLayout.setLayoutParams(cardParams);

        // A recycled row may still show the icon of another category.
        View newIcon = convertView.findViewById(R.id.newIcon);
        if (newIcon != null) {
            newIcon.setVisibility(View.GONE);
        }
        // Only new categories check the new-icon window.
        if (imageSwitch.isNew) {
            // Show the "new" icon for a week after the first stored timestamp.
            SharedPreferences preferences = getContext().getSharedPreferences("BabyCards", Context.MODE_PRIVATE);
            // 0 means no timestamp has been stored yet. Stored values are seconds, not
            // milliseconds.
            long created = preferences.getLong("interesting_timestamp", 0);
            long now = System.currentTimeMillis() / 1000;
            // One timestamp is shared by every category and is never rewritten once set. This call
            // still sees created as 0, so the icon first appears on a later bind.
            if (created == 0) {
                SharedPreferences.Editor editor = getContext().getSharedPreferences("BabyCards", Context.MODE_PRIVATE).edit();
                editor.putLong("interesting_timestamp", now);
                editor.apply();
            }
            // The window is 60*60*24*7 = 604800 seconds. A timestamp stored at 1,000,000 shows the
            // icon while now is below 1,604,800.
            if (created > now - 60 * 60 * 24 * 7) {
                if (newIcon != null) {
                    newIcon.setVisibility(View.VISIBLE);
                }
            }
        }

        // Lookup view for data population
        ImageView icon = convertView.findViewById(R.id.image);
        if (icon != null) {
            // Populate the data into the template view using the data object
            icon.setImageResource(imageSwitch.iconRes);
            // The category
            // itself rides along as the tag for the touch listener.
            icon.setTag(imageSwitch);
            icon.setOnTouchListener(touchListener);
        }

        // Return the completed view to render on screen
        return convertView;
    }
}
