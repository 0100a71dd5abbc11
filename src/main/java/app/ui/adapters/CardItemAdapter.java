package app.ui.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import c.m.a.i;
import c.w.y;

import com.melretia.cardforkids.R;
import com.melretia.cardforkids.widget.ImageViewExt;

import d.b.a.j;
import d.b.a.n.w.c.k;
import d.b.a.n.w.c.m;
import d.b.a.o.l;
import app.card.model.CardItem;

import java.util.List;

/**
 * Binds CardItem rows to card_item views, sizing each card and loading its image into an
 * ImageViewExt.
 */
public class CardItemAdapter extends ArrayAdapter<CardItem> {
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
        RelativeLayout cardLayout = (RelativeLayout) convertView.findViewById(R.id.cardLayout);
        // The size is reapplied on every bind because convertView may be a recycled row.
        ViewGroup.LayoutParams cardParams = cardLayout.getLayoutParams();
        cardParams.height = cardHeight;
        cardParams.width = cardWidth;
        cardLayout.setLayoutParams(cardParams);

        // Hide result marks.
        if (showResultMarks) {
            // When showResultMarks is false the marks are untouched, so a recycled row keeps its
            // earlier visibility.
            ImageView imageMark = (ImageView) convertView.findViewById(R.id.imageWrong);
            if (imageMark != null) {
                imageMark.setVisibility(View.INVISIBLE);
            }
            imageMark = (ImageView) convertView.findViewById(R.id.imageRight);
            if (imageMark != null) {
                imageMark.setVisibility(View.INVISIBLE);
            }
        }

        // Lookup view for data population
        final ImageViewExt icon = (ImageViewExt) convertView.findViewById(R.id.image);
        if (icon != null) {
            // Populate the data into the template view using the data object
            icon.setData(item);
            icon.setOnTouchListener(touchListener);

            // Set sizes
            int size = Math.min(cardWidth, cardHeight);
            // The icon is square and fits inside the card. A 200 x 300 card gives a 200 x 200
            // icon.
            ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
            layoutParams.height = size;
            layoutParams.width = size;
            icon.setLayoutParams(layoutParams);

            // Load image
            Context context = convertView.getContext();
            y.d(context,
                    "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
            l retriever = d.b.a.b_2.d(context).j_3;
            // Resolve the request manager from the fragment or activity that holds the view
            j requestManager;
            // When d.b.a.t.j.j() is true, the load is tied to the application context instead of
            // the view's host.
            if (!d.b.a.t.j.j()) {
                y.d(convertView, "Argument must not be null");
                y.d(convertView.getContext(), "Unable to obtain a request manager for a view without a Context");
                Activity activity = l.b(convertView.getContext());
                // When the view's context has no Activity, the load also falls back to the
                // application context.
                if (activity != null) {
                    if (activity instanceof c.m.a.d_2) {
                        c.m.a.d_2 fragmentActivity = (c.m.a.d_2) activity;
                        // The map is cleared before filling, so views from an earlier bind cannot
                        // match.
                        retriever.i.clear();
                        l.d(fragmentActivity.n().c(), retriever.i);
                        View content = fragmentActivity.findViewById(android.R.id.content);
                        Fragment fragment = null;
                        // Walks from the row up through its parents to the content view, and the
                        // nearest view registered for a fragment wins. The walk also stops once a
                        // parent is not a View.
                        for (View current = convertView; !current.equals(content); current = (View) current.getParent()) {
                            fragment = retriever.i.getOrDefault(current, null);
                            if (fragment != null || !(current.getParent() instanceof View)) {
                                break;
                            }
                        }
                        // Cleared again, so the map holds no views between calls.
                        retriever.i.clear();
                        if (fragment != null) {
                            y.d(fragment.l(),
                                    "You cannot start a load on a fragment before it is attached or after it is destroyed");
                            if (d.b.a.t.j.j()) {
                                requestManager = retriever.g(fragment.l().getApplicationContext());
                            } else {
                                i childManager = fragment.k();
                                Context fragmentContext = fragment.l();
                                boolean visible = false;
                                // visible requires these three fragment checks, plus a fragment
                                // view that has a window token and is VISIBLE.
                                if (fragment.v != null && fragment.n && !fragment.B) {
                                    View fragmentView = fragment.I;
                                    if (fragmentView != null && fragmentView.getWindowToken() != null
                                            && fragment.I.getVisibility() == View.VISIBLE) {
                                        visible = true;
                                    }
                                }
                                requestManager = retriever.l(fragmentContext, childManager, fragment, visible);
                            }
                        } else {
                            // No fragment owns the row, so the activity itself is used.
                            requestManager = retriever.h(fragmentActivity);
                        }
                    } else {
                        // The same search for framework fragments, using the j_3 map.
                        retriever.j_3.clear();
                        retriever.c(activity.getFragmentManager(), retriever.j_3);
                        View content = activity.findViewById(android.R.id.content);
                        android.app.Fragment fragment = null;
                        for (View current = convertView; !current.equals(content); current = (View) current.getParent()) {
                            fragment = retriever.j_3.getOrDefault(current, null);
                            if (fragment != null || !(current.getParent() instanceof View)) {
                                break;
                            }
                        }
                        retriever.j_3.clear();
                        if (fragment == null) {
                            requestManager = retriever.f(activity);
                        } else {
                            // A framework fragment without an activity cannot host a load, so this
                            // throws.
                            if (fragment.getActivity() == null) {
                                throw new IllegalArgumentException("You cannot start a load on a fragment before it is attached");
                            }
                            // getChildFragmentManager exists only from API 17, so older devices
                            // use the application context.
                            if (!d.b.a.t.j.j() && Build.VERSION.SDK_INT >= 17) {
                                FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                                requestManager = retriever.e(fragment.getActivity(), childFragmentManager, fragment, fragment.isVisible());
                            } else {
                                requestManager = retriever.g(fragment.getActivity().getApplicationContext());
                            }
                        }
                    }
                } else {
                    requestManager = retriever.g(convertView.getContext().getApplicationContext());
                }
            } else {
                requestManager = retriever.g(convertView.getContext().getApplicationContext());
            }
            // item.imageRes is loaded into the icon through the request manager resolved above.
            d.b.a.r.a request = requestManager.l(item.imageRes);
            ((d.b.a.i) request.p(m.b, new k())).w(icon);
        }
        // Return the completed view to render on screen
        return convertView;
    }
}
