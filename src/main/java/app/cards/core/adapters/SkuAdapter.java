/*
 * Binds each Option to a reused sku_item row. The label goes to the description text, the value to
 * the price text, and the key becomes the buy button's tag. Every row shares one click listener,
 * which tells rows apart by reading the tag of the clicked button.
 */
package app.cards.core.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.melretia.cardforkids.R;

import app.card.model.Option;

import java.util.List;

/**
 * Store rows: description, price and a buy button tagged with the product's JSON, disabled once purchased.
 */
public class SkuAdapter extends ArrayAdapter<Option> {
    public final View.OnClickListener listener;

    public SkuAdapter(Context context, List<Option> items, View.OnClickListener listener) {
        super(context, R.layout.sku_item, items);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.sku_item, parent, false);
        }
        Option option = getItem(position);
        ((TextView) convertView.findViewById(R.id.description)).setText(option.label);
        ((TextView) convertView.findViewById(R.id.price)).setText(option.value);
        Button buy = convertView.findViewById(R.id.buy);
        // The tag and listener are set on every bind because a recycled row still carries the
        // previous item's values.
        buy.setTag(option.key);
        buy.setOnClickListener(listener);
        // A row whose enabled flag is true gets a disabled button.
        buy.setEnabled(!option.enabled);
        return convertView;
    }
}
