package app.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melretia.cardforkids.R;

import app.card.model.StringPair;

import java.util.List;

/**
 * Lists languages by the first string of each StringPair.
 */
public class LanguageAdapter extends ArrayAdapter<StringPair> {
    public final View.OnTouchListener touchListener;

    public LanguageAdapter(Context context, List<StringPair> items, View.OnTouchListener touchListener) {
        super(context, 0, items);
        this.touchListener = touchListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        StringPair item = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.lang_item, parent, false);
        }

        // Lookup view for data population
        TextView name = convertView.findViewById(R.id.name);

        // Without a name view, the row is returned unbound.
        if (name != null) {
            // Populate the data into the template view using the data object
            name.setText(item.first);
            // The whole pair is stored as the tag, because the shared touch listener receives only
            // the view.
            name.setTag(item);
            name.setOnTouchListener(touchListener);
        }

        // Return the completed view to render on screen
        return convertView;
    }
}
