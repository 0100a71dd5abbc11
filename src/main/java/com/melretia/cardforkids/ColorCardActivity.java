/*
 * Runs a coloring-card screen. loadCard parses the card's vector drawing from a raw XML resource,
 * hides black outline parts, restores saved fills from shared preferences, builds a card-wide
 * progress counter and a color palette, and hands the vector to the RichPathView after a delay. In
 * palette mode the user picks a color and taps matching parts; each accepted tap advances the card
 * counter and the color's own counter, and finished colors leave the palette. Completion sounds
 * play once every part is filled. Edit mode instead records markers with an undo stack and exports
 * the edited vector as XML; onPause saves progress, and onDestroy releases handlers, sounds and
 * the bitmap.
 */
package com.melretia.cardforkids;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.bumptech.glide.Glide;
import com.richpath.RichPathView;

import app.path.model.AnimationEndListener;
import app.path.model.RichPath;
import app.path.model.TextMarker;
import app.ui.ColorCardCallbacks;
import app.ui.ColorCardClickListener;
import app.ui.RewardedBaseActivity;
import app.ui.adapters.PaletteAdapter;
import app.ui.adapters.PaletteItemView;
import app.card.model.CardItem;
import app.card.model.shape.Frame;
import app.card.model.shape.ProgressCounter;
import app.card.model.vector.ColorStop;
import app.card.model.vector.PathData;
import app.card.model.vector.PathGroup;
import app.card.model.vector.SizeMode;
import app.service.PurchaseStore;
import app.service.RewardSoundLoader;
import app.service.SoundPlayer;
import d.e.a.ui.FlipAnimator;
import d.e.a.ui.IdleTimer;
import d.e.a.ui.TimeoutEvents;
import d.e.a.ui.VectorXml;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Screen state lives in public fields, and the activity itself is passed to ColorCardClickListener
 * and ColorCardCallbacks.
 */
public class ColorCardActivity extends RewardedBaseActivity {

    public View bottomLayout;
    public View adviceView;
    public View resetSizeButton;
    public View restartButton;
    public View backButton;
    public ImageView showAdviceButton;
    public RecyclerView paletteList;
    public RichPathView pathView;
    public SoundPlayer soundPlayer;

    /**
     * Built with 5 * 1000; onCreate sets its listener, and selections and fills restart it with
     * cancel followed by schedule.
     */
    public final TimeoutEvents debouncer = new IdleTimer(5 * 1000);

    public CardItem card;
    /**
     * Counts every visible part that has a fill color or gradient, and is rebuilt on each
     * loadCard; showAdvice reads it, so loadCard must have run before the advice view is clicked.
     */
    public ProgressCounter remainingCounter;

    /**
     * With paletteMode set, a tap is accepted only on parts whose computeHash equals the selected
     * palette item's key.
     */
    public boolean paletteMode = true;
    public boolean editMode = false;

    public PaletteAdapter paletteAdapter;
    /**
     * Null means no color is selected; in palette mode showAdvice and onPathClick then return
     * early.
     */
    public PaletteItemView selectedItem;
    public int selectedPosition;
    /**
     * Created only in edit mode. Each accepted edit tap pushes its part, so a part appears once
     * per marker it received.
     */
    public Stack<RichPath> undoStack;
    /**
     * elapsedRealtime of the last advice shown, used to enforce the 3000 ms gap in showAdvice.
     */
    public long lastAdviceTime;
    /**
     * Decoded once in onCreate, it serves as the highlight bitmap, and onDestroy recycles it.
     */
    public Bitmap backgroundBitmap;
    /**
     * Separate handlers let onDestroy drop the delayed palette selection and the delayed vector
     * setup.
     */
    public final Handler paletteHandler = new Handler();
    public final Handler vectorHandler = new Handler();
    public AnimatorSet adviceAnimator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_card);
        // The rest of onCreate and loadCard read fields of card, so the intent must carry a
        // CardItem under "card".
        this.card = (CardItem) getIntent().getSerializableExtra("card");
        this.pathView = findViewById(R.id.image);
        this.adviceView = findViewById(R.id.adviceView);
        this.resetSizeButton = findViewById(R.id.resetSizeButton);
        this.paletteList = findViewById(R.id.paletteListView);
        this.showAdviceButton = findViewById(R.id.showAdviceButton);
        this.adviceAnimator = FlipAnimator.createFlipAnimation(this, adviceView, showAdviceButton);
        this.restartButton = findViewById(R.id.restartButton);
        this.backButton = findViewById(R.id.backButton);
        this.bottomLayout = findViewById(R.id.bottomLayout);
        LinearLayoutManager lm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        this.paletteList.setLayoutManager(lm);
        RecyclerView.ItemAnimator animator = this.paletteList.getItemAnimator();

        if (animator != null) {
            // The 1400 ms remove duration applies to the row removal that onPathClick triggers
            // when a color is finished.
            animator.setRemoveDuration(1400L);
            animator.setChangeDuration(400L);
            animator.setMoveDuration(400L);
        }

        if (this.editMode) {

            // The undo stack and the tool buttons exist only in edit mode; setBrushSize and
            // onUndoClick rely on the stack.
            undoStack = new Stack<>();
            findViewById(R.id.toolsView).setVisibility(View.VISIBLE);
            Button undoButton = findViewById(R.id.undo);
            Button smButton = findViewById(R.id.sm);
            Button mdButton = findViewById(R.id.md);
            Button lgButton = findViewById(R.id.lg);
            Button commitButton = findViewById(R.id.commit);

            undoButton.setOnClickListener(this::onUndoClick);
            smButton.setOnClickListener(v -> setBrushSize(SizeMode.SMALL));
            mdButton.setOnClickListener(v -> setBrushSize(SizeMode.MIDDLE));
            lgButton.setOnClickListener(v -> setBrushSize(SizeMode.LARGE));
            commitButton.setOnClickListener(this::onCommitClick);
        } else {
            // Slot 3 gets the voice for the device language and slot 4 the card's own sound. A
            // value of -1 means none, so that slot stays unloaded, and checkCompletion adds 4
            // under the same soundRes check.
            soundPlayer = new RewardSoundLoader(this);
            String language = Locale.getDefault().getLanguage();
            if (card.pickVoice(language) != -1) {
                soundPlayer.load(3, card.pickVoice(language));
            }
            if (this.card.soundRes != -1) {
                soundPlayer.load(4, this.card.soundRes);
            }
        }

        // Stays disabled until loadCard's delayed post sets the vector and enables it 700 ms
        // later.
        this.pathView.setEnabled(false);
        this.pathView.setEditMode(editMode);
        this.pathView.setOnPathClickListener(this::onPathClick);
        this.resetSizeButton.setOnClickListener(this::onResetSizeClick);
        this.adviceView.setOnClickListener(this::showAdvice);
        this.restartButton.setOnClickListener(new ColorCardClickListener(this));
        this.backButton.setOnClickListener(this::close);

        ((IdleTimer) this.debouncer).listener = new ColorCardCallbacks(this);

        // Ads are requested only when premium is off. Any exception while setting them up is
        // ignored, so the card still loads.
        final PurchaseStore purchaseState = (PurchaseStore) ((Application) getApplication()).premiumState;
        boolean premiumEnabled = purchaseState.premium;

        if (!premiumEnabled) {
            try {
                final AdView adView = findViewById(R.id.adView);
                if (adView != null) {
                    adView.setVisibility(View.VISIBLE);
                    adView.loadAd(new AdRequest.Builder().build());
                }
            } catch (Exception ignored) {
            }
        }
        // The highlight bitmap is set before loadCard so it is ready when palette selection marks
        // paths.
        this.backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.draw_background);
        this.pathView.setHighlightBitmap(backgroundBitmap);

        // false lets loadCard restore the saved progress.
        loadCard(false);
    }

    public void close(View button) {
        finish();
    }

    /**
     * Returns when the card is finished, when palette mode has no selection, or when less than
     * 3000 ms have passed since the last advice. Otherwise it focuses the view on the selected
     * color's key, or on null outside palette mode.
     */
    public void showAdvice(View view) {
        if (this.remainingCounter.isComplete()) return;

        if (paletteMode && this.selectedItem == null) {
            return;
        }
        if (SystemClock.elapsedRealtime() - this.lastAdviceTime < 3000) {
            return;
        }
        this.lastAdviceTime = SystemClock.elapsedRealtime();
        // The idle timer is cancelled here but not rescheduled; the next selection or fill
        // schedules it again.
        this.debouncer.cancel();

        if (this.paletteMode) {
            pathView.focusOnPath(selectedItem.item.key);
        } else {
            pathView.focusOnPath(null);
        }
    }

    /**
     * Changes the size of the newest marker on the most recently edited part without popping it.
     * For example, after part A is tapped twice, A is on top and its second marker gets the size.
     */
    public final void setBrushSize(SizeMode size) {

        if (undoStack.isEmpty()) {
            return;
        }
        RichPath path = undoStack.peek();
        if (path == null || path.spec == null) {
            return;
        }

        if (!path.markers.isEmpty()) {
            TextMarker marker = path.markers.get(path.markers.size() - 1);
            if (marker != null) {
                marker.type = size;
            }
            path.notifyChanged();
        }
    }

    /**
     * Pops the last edited part and drops its newest marker. When no markers remain, hasFill is
     * cleared, so the export writes the part as unfilled.
     */
    public void onUndoClick(View view) {
        if (undoStack.isEmpty()) {
            return;
        }
        RichPath path = undoStack.pop();
        if (path == null || path.spec == null) {
            return;
        }

        if (!path.markers.isEmpty()) {
            path.markers.remove(path.markers.size() - 1);
            if (path.markers.isEmpty()) {
                path.spec.hasFill = false;
            }
            path.notifyChanged();
        }
    }

    public void onCommitClick(View view) {
        // Commit passes true, while reset passes false, as checkCompletion also does when the card
        // is finished.
        this.pathView.commitTransform(true);
    }

    public void onResetSizeClick(View view) {
        this.pathView.commitTransform(false);
    }

    /**
     * Posted 1000 ms after the adapter is set so that row 0 is likely laid out; if its holder is
     * still null, nothing is selected.
     */
    public void selectFirstColor() {
        RecyclerView.ViewHolder holder = this.paletteList.findViewHolderForAdapterPosition(0);
        if (holder != null) {
            PaletteAdapter.PaletteViewHolder pvh = (PaletteAdapter.PaletteViewHolder) holder;
            selectPaletteItem(holder.getAdapterPosition(), pvh.item);
        }
    }

    public final void selectPaletteItem(int position, PaletteItemView item) {
        // Reselecting the current color does nothing, so the idle timer is not restarted.
        if (this.selectedItem != null && this.selectedItem.item == item.item) {
            return;
        }
        this.debouncer.cancel();
        this.debouncer.schedule();

        // The previous row is unselected and rebound before the new one is bound, so only one row
        // shows as selected.
        if (this.selectedItem != null) {
            this.selectedItem.item.selected = false;
            this.selectedItem.bind();
        }

        item.item.selected = true;
        item.bind();

        // remove the highlight from the paths of the previous color
        if (this.selectedItem != null && this.selectedItem.item != item.item) {
            // defaultPathId still holds the previous color's key at this point, because it is
            // overwritten just below.
            Integer previousKey = pathView.defaultPathId;
            if (previousKey != null) {
                for (RichPath path : pathView.pathDrawable.getPathsOfType(previousKey)) {
                    path.highlighted = false;
                    path.notifyChanged();
                }
            }
        }

        // highlight the paths of the newly selected color
        int key = item.item.key;
        pathView.defaultPathId = key;
        // Before the delayed setVector runs, pathDrawable can be null; then only defaultPathId is
        // recorded for the new key.
        if (pathView.pathDrawable != null) {
            List<RichPath> paths = pathView.pathDrawable.getPathsOfType(key);
            if (!paths.isEmpty()) {
                for (RichPath path : paths) {
                    // Paths without their own bitmap get the shared highlight bitmap; paths that
                    // already have one keep it.
                    if (path.bitmap == null) {
                        path.bitmap = pathView.highlightBitmap;
                    }
                    path.highlighted = true;
                    path.notifyChanged();
                }
            }
        }

        this.selectedItem = item;
        this.selectedPosition = position;
    }

    /**
     * complete=true skips restoring saved fills, so the card starts blank. Progress is stored
     * under "color_card_progress_" plus the resource id, the same key saveProgress writes. IO and
     * XML errors are logged, and no vector is set.
     */
    public final void loadCard(final boolean complete) {
        try (InputStream stream = getResources().openRawResource(this.card.coloringRes)) {

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(stream, null);

            final PathGroup pathData = new PathGroup();

            VectorXml.parse(pathData, parser, this);

            SharedPreferences sharedPreferences = getSharedPreferences("BabyCards", Context.MODE_PRIVATE);
            // Null when nothing has been saved yet; no part is restored then.
            Set<String> filled = sharedPreferences.getStringSet("color_card_progress_" + this.card.coloringRes, null);

            // black parts are the outline and are never colored; the rest restores saved progress
            for (PathData spec : pathData.paths) {
                // fillColor is boxed, so the null check must come first to keep the comparison from
                // unboxing null.
                if (spec.fillColor != null && spec.fillColor == Color.BLACK) {
                    spec.hidden = true;
                    continue;
                }
                // Saved fills are restored only in play mode and only when not restarting.
                if (!this.editMode && !complete && filled != null && filled.contains(spec.name)) {
                    spec.hasFill = true;
                }
            }

            // The counter must exist before buildPalette, which returns early when the card is
            // already complete.
            initRemainingCounter(pathData);

            buildPalette(pathData);

            // Posted on vectorHandler so onDestroy can cancel it if the screen closes within 700
            // ms.
            vectorHandler.postDelayed(() -> {
                ColorCardActivity.this.pathView.setVector(pathData);
                ColorCardActivity.this.pathView.setEnabled(true);
            }, 700);

        } catch (IOException e) {
            e.printStackTrace();
            Log.e("ColorCardActivity", "IO", e);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            Log.e("ColorCardActivity", "xml", e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The idle timer is stopped and progress saved each time the screen leaves the foreground.
        debouncer.cancel();
        saveProgress();
        if (soundPlayer != null) {
            soundPlayer.stop();
        }
    }

    public final void saveProgress() {
        if (editMode) {
            // edit mode exports the edited vector as an XML file
            int resId = this.card.coloringRes;
            // The file name comes from the resource entry name, so an entry named card_cat is
            // exported as card_cat.xml in the app's private files.
            String res = getResources().getResourceEntryName(resId);
            String fileName = res + ".xml";

            FileOutputStream fos = null;

            try {
                fos = getApplicationContext().openFileOutput(fileName, Context.MODE_PRIVATE);
                XmlSerializer serializer = Xml.newSerializer();
                serializer.setOutput(fos, null);
                VectorXml.serialize(serializer, this.pathView.getVector());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Before the delayed setVector runs, the vector is null and nothing is written, so the
            // previously saved set stays. Parts sharing a name become one entry in the set.
            if (this.pathView != null && this.pathView.getVector() != null) {
                Set<String> filledParts = new HashSet<>();

                PathGroup pg = this.pathView.getVector();
                for (PathData part : pg.paths) {
                    if (part.hasFill) {
                        filledParts.add(part.name);
                    }
                }

                SharedPreferences sharedPreferences = getSharedPreferences("BabyCards", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putStringSet("color_card_progress_" + this.card.coloringRes, filledParts);
                editor.apply();
            }
        }
    }

    /**
     * Groups visible colored parts by computeHash into Frames, each counting its total parts and
     * already filled parts. Finished frames are dropped, and the rest are numbered from 1 in map
     * order. For example, red, red (filled) and blue give red at 1 of 2 and blue at 0 of 1, and
     * both stay.
     */
    public final void buildPalette(PathGroup pathData) {
        this.paletteAdapter = null;
        this.bottomLayout.setVisibility(View.GONE);

        if (!this.paletteMode || this.remainingCounter.isComplete()) {
            return;
        }

        this.bottomLayout.setVisibility(View.VISIBLE);

        Map<Integer, Frame> frames = new HashMap<>();

        Frame frame;

        for (PathData part : pathData.paths) {
            if (part.fillColor == null && part.gradient == null) {
                continue;
            }
            if (part.hidden) {
                continue;
            }

            frame = null;

            int hash = part.computeHash();

            if (frames.containsKey(hash)) {
                frame = frames.get(hash);
            } else {
                frame = new Frame(hash);
                frame.color = part.fillColor;
                // Gradient stop positions are copied in stop order, so positions[i] pairs with
                // stop i; a solid color leaves positions null.
                frame.colors = part.toIntArray();

                float[] weights = null;

                if (part.gradient != null) {
                    weights = new float[part.gradient.stops.size()];

                    int i = 0;

                    for (ColorStop stop : part.gradient.stops) {
                        weights[i++] = stop.position;
                    }
                }

                frame.positions = weights;
                frames.put(hash, frame);
            }

            if (frame != null) {
                frame.progress.total++;

                if (part.hasFill) {
                    frame.progress.increment();
                }
            }
        }

        // Removal goes through the iterator, which avoids a ConcurrentModificationException.
        for (Iterator<Map.Entry<Integer, Frame>> i = frames.entrySet().iterator(); i.hasNext(); ) {
            if (i.next().getValue().progress.isComplete()) {
                i.remove();
            }
        }

        int index = 1;
        for (Iterator<Map.Entry<Integer, Frame>> i = frames.entrySet().iterator(); i.hasNext(); ) {
            i.next().getValue().label = String.valueOf(index++);
        }

        // The map is not changed after labeling, so walking keySet in the same order gives each
        // part the same number as its frame's label.
        Set<Integer> keys =  frames.keySet();
        for (PathData part : pathData.paths) {
            if (part.fillColor == null && part.gradient == null) {
                continue;
            }
            if (part.hidden) {
                continue;
            }
            index = 1;
            for (int k: keys) {
                if (k == part.computeHash()) {
                    part.label = String.valueOf(index);
                }
                index++;
            }
        }

        this.paletteAdapter = new PaletteAdapter(this, frames.values(), this::selectPaletteItem);
        this.paletteList.setAdapter(this.paletteAdapter);

        this.paletteHandler.postDelayed(this::selectFirstColor, 1000);
    }

    /**
     * initRemainingCounter passes true, so that call returns before any check. Only a fill from
     * onPathClick can complete the card here.
     */
    public final void checkCompletion(boolean forceRestart) {
        if (this.remainingCounter == null) return;
        if (forceRestart) return;
        if (this.editMode) return;

        if (this.remainingCounter.isComplete()) {
            this.adviceView.setVisibility(View.GONE);
            this.debouncer.cancel();
            // On completion the transform is reset, progress saved and the palette hidden before
            // the sounds play.
            this.pathView.commitTransform(false);
            saveProgress();
            this.bottomLayout.setVisibility(View.GONE);
            // Plays sounds 5 and 3, then 4 only when the card has its own sound. soundPlayer is
            // created only in play mode, and edit mode has already returned above.
            this.soundPlayer.playAll(
                    new ArrayList<Integer>() {
                        {
                            add(5);
                            add(3);
                            if (card.soundRes != -1) {
                                add(4);
                            }
                        }
                    }
            );
        }
    }

    /**
     * Uses the same filters as buildPalette, so the card total equals the sum of all frame totals.
     */
    public final void initRemainingCounter(PathGroup pathData) {
        ProgressCounter remainingCounter = new ProgressCounter();

        for (PathData part : pathData.paths) {
            if (part.fillColor == null && part.gradient == null) {
                continue;
            }
            if (part.hidden) {
                continue;
            }

            remainingCounter.total++;

            if (part.hasFill) {
                remainingCounter.increment();
            }
        }

        this.remainingCounter = remainingCounter;

        checkCompletion(true);
    }

    /**
     * Returns true when the tap is accepted. In edit mode, only a part's first marker advances the
     * counters; in play mode every accepted tap advances them.
     */
    public boolean onPathClick(RichPath part) {
        if (!part.spec.isActive(this.editMode)) {
            return false;
        }

        boolean firstFill = false;

        if (paletteMode && selectedItem == null) {
            return false;
        }

        if (paletteMode) {
            if (part.spec == null || (part.spec.computeHash() != selectedItem.item.key)) {
                return false;
            }
        }

        if (this.editMode) {
            if (part.markers.isEmpty()) {
                this.remainingCounter.increment();
                firstFill = true;
            }

            if (part.spec != null) {
                part.spec.hasFill = true;
                TextMarker marker = new TextMarker();
                // A missing touch coordinate is stored as -1.
                marker.x = (part.x != null) ? part.x : -1;
                marker.y = (part.y != null) ? part.y : -1;
                part.markers.add(marker);
                part.notifyChanged();
            }

            undoStack.push(part);
        } else {

            this.remainingCounter.increment();
            part.spec.hasFill = true;
            RectF bounds = new RectF();
            part.computeBounds(bounds, true);

            // Each edge is truncated to int before subtracting. For bounds 10.7 to 50.2 wide and 5
            // to 90 high, that gives 40 and 85, so the larger side of 85 takes the animated path.
            int mw = (int) bounds.right - (int) bounds.left;
            int mh = (int) bounds.bottom - (int) bounds.top;

            mw = Math.abs(mw);
            mh = Math.abs(mh);

            int maxDimCur = Math.max(mw, mh);

            Log.d("RichPath", String.format("MAX: %d", maxDimCur));

            // Parts whose larger side is under 50 px are redrawn at once with no animation.
            if (maxDimCur < 50) {
                part.notifyChanged();
            } else {
                // larger parts are filled by a circle growing from the touch point
                int iterations = 10;
                int duration = 1300;
                float scaleLimit = 1.15f;
                float baseRadius = 30;

                // Devices below Android P use 5 steps over 500 ms, a radius of 50 and a scale of
                // 1.3, instead of 10 steps over 1300 ms, a radius of 30 and a scale of 1.15.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    iterations = 5;
                    duration = 500;
                    scaleLimit = 1.3f;
                    baseRadius = 50;
                }

                // The part is marked animating and its scaled path restarts as a circle at the
                // touch point. AnimationEndListener receives the part when the animation ends.
                part.animating = true;
                part.scaledPath.reset();
                part.scaledPath.addCircle(part.x, part.y, baseRadius, Path.Direction.CW);
                ValueAnimator initBoundaryAnimation = ValueAnimator.ofInt(1, iterations);
                initBoundaryAnimation.setDuration(duration);

                // Copied into a final local so the lambda can capture it.
                float finalScaleLimit = scaleLimit;
                initBoundaryAnimation.addUpdateListener((t) -> part.updateBoundary(finalScaleLimit, t));
                initBoundaryAnimation.addListener(new AnimationEndListener(part));

                initBoundaryAnimation.start();
            }

            firstFill = true;
        }

        debouncer.cancel();
        debouncer.schedule();

        if (paletteMode && (this.selectedItem != null)) {
            if (firstFill) {
                this.selectedItem.item.progress.increment();
                this.selectedItem.bind();
            }
            // When the selected color finishes in play mode, sound 6 plays and its row is removed.
            // The row now at the same position is selected next, or the one before it if the last
            // row was removed; if neither is laid out, nothing is selected.
            if (!this.editMode && this.selectedItem.item.progress.isComplete()) {
                soundPlayer.play(6);

                if (this.paletteAdapter.colors.size() > 0) {
                    this.paletteAdapter.colors.remove(this.selectedItem.item);
                    this.paletteAdapter.notifyItemRangeRemoved(this.selectedPosition, 1);
                }
                this.selectedItem = null;

                RecyclerView.ViewHolder holder = this.paletteList.findViewHolderForAdapterPosition(selectedPosition);

                if (holder == null) {
                    holder = this.paletteList.findViewHolderForAdapterPosition(selectedPosition - 1);
                }

                if (holder != null) {
                    PaletteAdapter.PaletteViewHolder pvh = (PaletteAdapter.PaletteViewHolder) holder;
                    selectPaletteItem(holder.getAdapterPosition(), pvh.item);
                }
            }
        }

        // Runs after palette updates so the final tap both completes its color and the card.
        checkCompletion(false);

        return true;
    }

    @Override
    public void onDestroy() {
        // pathView is nulled here, so the pending posts that use it are removed below.
        if (pathView != null) {
            pathView.setOnClickListener(null);
            pathView.setHighlightBitmap(null);
            pathView = null;
        }

        if (this.soundPlayer != null) {
            soundPlayer.stop();
            soundPlayer.release();
            soundPlayer.remove(3);
            soundPlayer.remove(4);
            this.soundPlayer = null;
        }

        try {
            // Glide failures during cleanup are ignored.
            Glide.get(getApplicationContext()).clearMemory();
            Glide.get(getApplicationContext()).clearDiskCache();
        } catch (Exception ignored) {
        }

        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
        }

        // Drops the pending selectFirstColor and setVector posts if the screen closes before they
        // run.
        paletteHandler.removeCallbacksAndMessages(null);

        vectorHandler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }


}
