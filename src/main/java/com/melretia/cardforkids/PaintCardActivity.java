/*
 * Runs a step-by-step coloring screen for the one card passed in the intent under "card". loadCard
 * parses the card's vector XML and restores saved fills and the saved step from the BabyCards
 * preferences. After a delay it shows the vector and highlights the paths of the current step,
 * which are marked by a fill alpha of step / 100. The child's strokes collect in drawingView, and
 * checkCompletion draws them into a bitmap against the target paths. Once enough of that area is
 * covered, it fills those paths, advances paintStep and highlights the next step, until no paths
 * are left. onPause writes completed, paintStep and each filled path's color back to the
 * preferences, keyed by card.paintRes.
 */
package com.melretia.cardforkids;

import android.animation.ObjectAnimator;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.bumptech.glide.Glide;
import com.richpath.RichPathView;
import com.melretia.cardforkids.widget.DrawingView;

import app.path.drawable.RichPathDrawable;
import app.path.model.RichPath;
import app.ui.BrushSizeList;
import app.ui.DrawingViewListener;
import app.ui.PaintCardCallbacks;
import app.ui.PaintCardClickListener;
import app.ui.RewardedBaseActivity;
import app.ui.adapters.PaletteAdapter;
import app.ui.adapters.PaletteItemView;
import app.ui.drawing.DrawingCallbacks;
import app.card.model.CardItem;
import app.card.model.shape.Frame;
import app.card.model.vector.PathData;
import app.card.model.vector.PathGroup;
import d.e.a.ui.IdleTimer;
import d.e.a.ui.PaintSet;
import d.e.a.ui.PaintStyle;
import d.e.a.ui.TimeoutEvents;
import d.e.a.ui.VectorXml;
import app.service.PurchaseStore;
import app.service.RewardSoundLoader;
import app.service.SoundPlayer;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PaintCardActivity extends RewardedBaseActivity {
    public CardItem card;

    /**
     * progressTracker is always an IdleTimer, and the code casts it back to reach cancel, schedule
     * and listener.
     */
    public final TimeoutEvents progressTracker = new IdleTimer(5000);
    public final Handler uiHandler = new Handler();
    public final Handler delayHandler = new Handler();
    public final Handler hintHandler = new Handler();

    /**
     * paintStep is the current step and starts at 1. It selects the paths whose fill alpha equals
     * paintStep / 100, and it is persisted per card.
     */
    public int paintStep = 1;
    /**
     * completed turns true when a finished step leaves no paths for the next one. While it is
     * true, checkCompletion does nothing and finishing a stroke does not reschedule the idle
     * timer.
     */
    public boolean completed = false;

    public RecyclerView paletteList;
    public View bottomLayout;
    public View restartButton;
    public View backButton;

    public int currentColor;
    public DrawingView drawingView;
    public RichPathView cardImage;
    public PaletteAdapter paletteAdapter;

    public View indexFinger;
    public ObjectAnimator fingerAnimator;
    public PaletteItemView selectedItem;
    /**
     * paletteColorKeys holds the palette keys in the same order their items were handed to the
     * adapter, so an index into it is used as an adapter position.
     */
    public List<Integer> paletteColorKeys;

    public Runnable pendingAction;
    public SoundPlayer soundPlayer;
    public PaintStyle canvasPainter;
    public DrawingCallbacks drawingCallbacks;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_paint_card);

        // Everything below reads card, so the intent must carry a CardItem under "card".
        card = (CardItem)getIntent().getSerializableExtra("card");

        cardImage = findViewById(R.id.image);
        paletteList = findViewById(R.id.paletteListView);
        restartButton = findViewById(R.id.restartButton);
        backButton = findViewById(R.id.backButton);
        bottomLayout = findViewById(R.id.bottomLayout);
        drawingView = findViewById(R.id.drawingView);
        indexFinger = findViewById(R.id.indexFinger);

        LinearLayoutManager layoutManager
                = new LinearLayoutManager(PaintCardActivity.this, LinearLayoutManager.HORIZONTAL, false);
        paletteList.setLayoutManager(layoutManager);

        // getItemAnimator returns null when item animations are turned off, hence the check.
        RecyclerView.ItemAnimator itemAnimator = paletteList.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setRemoveDuration(1400L);
            itemAnimator.setChangeDuration(400L);
            itemAnimator.setMoveDuration(400L);
        }

        soundPlayer = new RewardSoundLoader(PaintCardActivity.this);
        String lang = Locale.getDefault().getLanguage();
        // pickVoice returns -1 when there is no voice for the language. Sound slot 3 gets the
        // voice and slot 4 the card's sound; onDestroy removes both slots.
        if (card.pickVoice(lang) != -1) {
            soundPlayer.load(3, card.pickVoice(lang));
        }
        if (card.soundRes != -1) {
            soundPlayer.load(4, card.soundRes);
        }

        cardImage.setEnabled(false);
        cardImage.setPaintMode(true);
        restartButton.setOnClickListener(new PaintCardClickListener(PaintCardActivity.this));

        backButton.setOnClickListener(this::close);

        ((IdleTimer) progressTracker).listener = new PaintCardCallbacks(PaintCardActivity.this);

        // Ads load only while the premium flag is false. Any exception while loading the banner is
        // swallowed, so the screen still opens.
        if (!((PurchaseStore) ((Application) getApplication()).premiumState).premium) {
            try {
                final AdView adView = findViewById(R.id.adView);

                if (adView != null) {
                    adView.setVisibility(View.VISIBLE);
                    final AdRequest adRequest =
                            new AdRequest.Builder()
                                    .build();
                    adView.loadAd(adRequest);
                }
            }
            catch (Exception e) {
            }
        }

        pendingAction = this::checkCompletion;

        canvasPainter  = new PaintSet();
        // Drawing pauses the idle hint; lifting the finger restarts it until the card is completed.
        drawingCallbacks = new DrawingCallbacks() {
            @Override
            public void onDrawingStarted() {
                ((IdleTimer) progressTracker).cancel();
            }

            @Override
            public void onDrawingFinished() {
                ((IdleTimer) progressTracker).cancel();
                if (!completed) {
                    ((IdleTimer) progressTracker).schedule();
                }
            }
        };
        drawingView.setOnDrawingListener(new DrawingViewListener(PaintCardActivity.this));

        // The first load keeps the saved progress.
        loadCard(false);
    }

    public final void loadCard(boolean restart) {
        // try-with-resources closes the raw stream once parsing ends. The task posted below works
        // on the parsed vector, not on the stream.
        try (InputStream file = getResources().openRawResource(card.paintRes)) {
            IdleTimer timer = (IdleTimer) progressTracker;
            // Calling cancel and then schedule restarts the idle timer, so a restart also resets
            // its countdown.
            timer.cancel();
            timer.schedule();

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser pullParser = factory.newPullParser();
            pullParser.setInput(file, null);

            final PathGroup vector = new PathGroup();
            VectorXml.parse(vector, pullParser, PaintCardActivity.this);

            final SharedPreferences prefs = getSharedPreferences("BabyCards", MODE_PRIVATE);
            // The keys embed the raw resource id. For example, a paintRes of 42 reads
            // paint_card_42_is_completed and paint_card_42_number. A card that was never saved
            // starts at step 1 and not completed.
            completed = prefs.getBoolean("paint_card_" + card.paintRes + "_is_completed", false);
            paintStep = prefs.getInt("paint_card_" + card.paintRes + "_number", 1);

            // A restart ignores the stored step and completion here, and the stored painted set
            // below. The preferences themselves are only overwritten at the next onPause.
            if (restart) {
                completed = false;
                paintStep = 1;
            }

            final Set<String> painted = prefs.getStringSet("paint_card_" + card.paintRes + "_progress", null);

            for (PathData path : vector.paths) {
                // fillColor is a boxed Integer, so the null check comes before unboxing. Any path
                // whose fill is exactly black is shown white instead.
                if (path.fillColor != null && path.fillColor == Color.BLACK) {
                    path.fillColor = Color.WHITE;
                }
                // Restored paths get fill alpha 1, so they no longer match any step marker below
                // 100 (step / 100). A missing saved color falls back to -1.
                if (!restart && painted != null && painted.contains(path.name)) {
                    path.hasFill = true;
                    path.fillColor = prefs.getInt("paint_card_" + card.paintRes + "_" + path.name + "_color", -1);
                    path.fillAlpha = 1f;
                }
            }
            // The palette is built before the vector appears, so paletteColorKeys exists by the
            // time highlightPaths looks up an index.
            setupPalette();

            // The vector goes into cardImage 700 ms later on delayHandler. onDestroy clears that
            // handler, so the task cannot run after the screen is destroyed.
            delayHandler.postDelayed(() -> {
                cardImage.setPaintMode(true);
                cardImage.loadVector(vector, 0.0F);
                cardImage.setEnabled(true);

                // Highlighting waits until the vector is loaded, because getCurrentPaths searches
                // cardImage.pathDrawable.
                final List<RichPath> currentPaths = getCurrentPaths();
                highlightPaths(currentPaths);
            }, 700);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("PaintCardActivity", "IO", e);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            Log.e("PaintCardActivity", "xml", e);
        }
    }

    public void selectPaletteItem(int index) {
        PaletteAdapter.PaletteViewHolder holder =
                (PaletteAdapter.PaletteViewHolder) paletteList.findViewHolderForAdapterPosition(index);
        if (holder != null) {
            // play is false, so only the selection mark changes and the drawing color set by
            // highlightPaths stays.
            selectColor(holder.item, false);
        }
    }

    public final void checkCompletion() {
        // Once the card is completed, further calls do nothing.
        if (!completed) {
            final List<RichPath> currentPaths = getCurrentPaths();
            final int width = cardImage.getWidth();
            final int height = cardImage.getHeight();
            final List<Path> paths = drawingView.getPaths();
            final PaintSet paintSet = (PaintSet) canvasPainter;

            // share of black pixels among the black and gray ones inside the bounds of the target paths
            boolean complete = false;
            // With no strokes at all, complete stays false and nothing is drawn.
            if (!paths.isEmpty()) {
                // The bitmap matches cardImage's size, so it needs a laid-out view with non-zero
                // width and height.
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                float canvasWidth = width;
                float canvasHeight = height;
                // The whole canvas is filled with grayPaint and the strokes go on top with
                // strokePaint. Then whitePaint covers everything outside the target paths, so only
                // gray or stroke pixels remain inside them.
                canvas.drawRect(0.0F, 0.0F, canvasWidth, canvasHeight, paintSet.grayPaint);
                for (Path path : paths) {
                    canvas.drawPath(path, paintSet.strokePaint);
                }
                paintSet.path.reset();
                // paintSet.path starts as the full rectangle, and each target path is cut out of
                // it with DIFFERENCE, leaving the area to whiten.
                paintSet.path.addRect(0.0F, 0.0F, canvasWidth, canvasHeight, Path.Direction.CW);
                // The bounds start inverted (left = width, right = 0), so the min and max calls
                // below narrow them to the union of the target paths' bounds.
                int left = width;
                int top = height;
                int right = 0;
                int bottom = 0;
                for (Path path : currentPaths) {
                    RectF bounds = new RectF();
                    path.computeBounds(bounds, true);
                    left = Math.min(left, (int) bounds.left);
                    right = Math.max(right, (int) bounds.right);
                    top = Math.min(top, (int) bounds.top);
                    bottom = Math.max(bottom, (int) bounds.bottom);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        paintSet.path.op(path, Path.Op.DIFFERENCE);
                    }
                }
                canvas.drawPath(paintSet.path, paintSet.whitePaint);
                // The thumbnail is a third of the size in each direction, and the bounds are
                // divided by 3 to match. For example, a target spanning x 300 to 600 is scanned
                // from x 100 up to 199.
                Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bitmap,
                        (int) (canvasWidth / 3.0F), (int) (canvasHeight / 3.0F));
                bitmap.recycle();
                int startY = (int) (top / 3.0F);
                int endX = (int) (right / 3.0F);
                int endY = (int) (bottom / 3.0F);
                int grayPixels = 0;
                int blackPixels = 0;
                for (int x = (int) (left / 3.0F); x < endX; x++) {
                    for (int y = startY; y < endY; y++) {
                        // Only exact Color.BLACK and Color.GRAY values are counted; any other
                        // pixel value counts toward neither.
                        if (thumbnail.getPixel(x, y) == Color.BLACK) {
                            blackPixels++;
                        } else if (thumbnail.getPixel(x, y) == Color.GRAY) {
                            grayPixels++;
                        }
                    }
                }
                thumbnail.recycle();
                int total = grayPixels + blackPixels;
                // Black must make up at least 85% of the counted pixels. 850 black and 150 gray
                // gives 0.85 and passes; 840 and 160 does not. When no pixel is counted at all,
                // the step is not complete.
                complete = total != 0 && (float) blackPixels / total >= 0.85F;
            }

            if (complete) {
                // Sound slot 6 plays at every finished step.
                soundPlayer.play(6);
                if (null != currentPaths) {
                    for (RichPath path : currentPaths) {
                        // Fill alpha 1.0 takes these paths out of step matching once they are
                        // filled with the current color.
                        path.spec.fillColor = currentColor;
                        path.spec.fillAlpha = 1.0F;
                        path.spec.hasFill = true;
                    }
                }

                // Step markers must run 1, 2, 3 without gaps, because the first step number with
                // no matching path ends the card.
                paintStep++;

                // Clearing the strokes means the next step's check starts from nothing.
                drawingView.clear();

                final List<RichPath> newPaths = getCurrentPaths();
                if (newPaths.isEmpty()) {
                    // No path carries the next marker, so the card is done. The palette hides, the
                    // idle timer stops and playAll runs with a BrushSizeList built on this
                    // activity.
                    completed = true;
                    bottomLayout.setVisibility(View.GONE);
                    ((IdleTimer) progressTracker).cancel();
                    soundPlayer.playAll(new BrushSizeList(PaintCardActivity.this));
                }
                else {
                    highlightPaths(newPaths);
                }

                // The view is redrawn so the new fills and highlights show.
                cardImage.invalidate();
            }
        }
    }

    // paths of the current step are marked with a fill alpha of step / 100
    public final List<RichPath> getCurrentPaths() {
        // Matching uses exact float equality, so a path's fill alpha must equal paintStep / 100f
        // exactly. Step 3 looks for 0.03f.
        float searchValue = paintStep / 100f;
        // Returns null when cardImage has no drawable yet, and an empty list when the drawable has
        // no path with the marker.
        RichPathDrawable drawable = cardImage.pathDrawable;
        ArrayList<RichPath> searchResult = null;
        if (drawable != null) {
            searchResult = new ArrayList<>();
            app.path.model.PathGroup vector = drawable.spec;
            if (vector != null) {
                List<RichPath> vectorPaths = vector.paths;
                if (vectorPaths != null) {
                    for (RichPath path : vectorPaths) {
                        Float fillAlpha = path.spec.fillAlpha;
                        if (fillAlpha != null && fillAlpha == searchValue) {
                            searchResult.add(path);
                        }
                    }
                }
            }
        }
        return searchResult;
    }

    /**
     * Builds the palette from the fixed color list. Each item is keyed by the hash of the color's
     * decimal string and keeps the color itself.
     */
    public final void setupPalette() {
        // Makes the palette row visible again; checkCompletion hides it when the card is complete.
        bottomLayout.setVisibility(View.VISIBLE);

        String[] colorStrings = {
                "#504F54",
                "#82B7FD",
                "#FC5A93",
                "#FC976D",
                "#85FE9F",

                "#798088",
                "#FFC71C",
                "#FCE484",
                "#992F31",
                "#C02A33",

                "#E65327",
                "#624E6B",
                "#826AA8",
                "#BF94C1",
                "#D23E78",

                "#F88AB9",
                "#E07FB6",
                "#EDB6C5",
                "#323F6B",
                "#00568F",

                "#0092C5",
                "#5EBECE",
                "#81C7C9",
                "#5DD5B9",
                "#114833",

                "#058461",
                "#69AE43",
                "#929464",
                "#55473E",
                "#AB8F5D",

                "#D5C3AB",
                "#F5D594"
        };
        // Entries with the same key replace each other, so a repeated color string yields only one
        // palette item.
        Map<Integer, Frame> items = new HashMap<>();

        for (String string : colorStrings) {
            final int color = Color.parseColor(string);
            final int key = String.valueOf(color).hashCode();
            final Frame colorItem = new Frame(key);
            colorItem.color = color;
            colorItem.progress.total++;
            items.put(key, colorItem);
        }

        // keySet and values of the same unchanged HashMap iterate in the same order, so a key's
        // index here lines up with the order of items.values().
        paletteColorKeys = new ArrayList<>(items.keySet());

        // Taps on the palette arrive in onColorSelected, which also changes the drawing color.
        paletteAdapter = new PaletteAdapter(PaintCardActivity.this, items.values(), this::onColorSelected);
        paletteList.setAdapter(paletteAdapter);
        paletteList.setNestedScrollingEnabled(false);
        paletteList.setHasFixedSize(true);
    }

    public final void selectColor(PaletteItemView itemView, boolean play) {
        // Choosing the item that is already selected does nothing, so the strokes are not cleared.
        if (selectedItem != null && selectedItem.item == itemView.item) {
            return;
        }

        if (play) {
            // A color picked by tap clears the current strokes, so only strokes made after the
            // last color change count toward the step.
            drawingView.clear();
            drawingView.setColor(itemView.item.color);
            currentColor = itemView.item.color;
        }

        // The old item is unmarked and rebound first, so only one item shows as selected.
        if (selectedItem != null) {
            selectedItem.item.selected = false;
            selectedItem.bind();
        }

        itemView.item.selected = true;
        itemView.bind();
        selectedItem = itemView;
    }

    public final void onColorSelected(int index, PaletteItemView paletteItemView) {
        selectColor(paletteItemView, true);
    }

    public final void highlightPaths(List<RichPath> paths) {
        // Null or empty input is ignored, so a step without paths changes nothing.
        if (paths == null || paths.isEmpty()) {
            return;
        }

        RichPath target = null;
        // Every path of the step is marked uncovered. The loop leaves target at the last path, and
        // that path's fill color becomes the drawing color.
        for (RichPath path : paths) {
            target = path;
            path.spec.uncovered = true;
        }

        currentColor = target.spec.fillColor;
        drawingView.clear();
        drawingView.setColor(currentColor);

        // indexOf gives -1 when no palette key matches the path's hash. Then nothing scrolls and
        // position 0 is selected after the delay; position 0 itself is never scrolled to.
        final int index = paletteColorKeys.indexOf(target.spec.computeHash());
        if (index > 0) {
            paletteList.smoothScrollToPosition(index);
        }


        int zIndex = Math.max(index, 0);
        // The 500 ms wait lets the smooth scroll bring the row on screen, so selectPaletteItem can
        // find its holder.
        uiHandler.postDelayed(() -> selectPaletteItem(zIndex), 500);
    }

    /**
     * Moves indexFinger along the first path of the current step over 10 seconds, with the view's
     * X and Y taken straight from the path's coordinates. The path-based ofFloat overload needs
     * Lollipop, so on older versions nothing happens.
     */
    public static void startFingerAnimation(PaintCardActivity activity) {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            final List<RichPath> currentPaths = activity.getCurrentPaths();
            // When the step has no paths, the finger is neither shown nor animated.
            if (!currentPaths.isEmpty()) {
                activity.indexFinger.setVisibility(View.VISIBLE);

                // Set up the path we want to use for the animation
                Path path = currentPaths.get(0);

                // Set up the animator to move the finger along the path
                activity.fingerAnimator = ObjectAnimator.ofFloat(activity.indexFinger, View.X, View.Y, path);
                activity.fingerAnimator.setDuration(10000);

                activity.fingerAnimator.start();
            }

        }
    }

    /**
     * Finishing the activity still runs onPause, so progress is saved.
     */
    public void close(View view) {
        finish();
    }

    @Override
    public void onDestroy() {
        // The click listener and highlight bitmap are detached before the view reference is
        // dropped.
        if (cardImage != null) {
            cardImage.setOnClickListener(null);
            cardImage.setHighlightBitmap(null);
            cardImage = null;
        }
        // The voice (slot 3) and card sound (slot 4) loaded in onCreate are removed after the
        // player is stopped and released.
        if (soundPlayer != null) {
            soundPlayer.stop();
            soundPlayer.release();
            soundPlayer.remove(3);
            soundPlayer.remove(4);
            soundPlayer = null;
        }
        // Any exception from clearing Glide's memory or disk cache is ignored.
        try {
            Glide.get(getApplicationContext()).clearMemory();
            Glide.get(getApplicationContext()).clearDiskCache();
        }
        catch (Exception e) {

        }
        // Pending palette selections and vector loads are dropped, so they cannot run after
        // destruction.
        uiHandler.removeCallbacksAndMessages(null);
        delayHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        ((IdleTimer) progressTracker).cancel();
        // store already painted object since we are leaving the card
        if (cardImage != null && cardImage.getVector() != null) {
            // Every path the vector marks as filled counts as painted, and its color is stored
            // under paint_card_<paintRes>_<name>_color, which loadCard reads back.
            final Set<String> painted = new HashSet<>();
            final Map<String, Integer> pathColors = new HashMap<>();
            for (PathData pathData : cardImage.getVector().paths) {
                if (pathData.hasFill) {
                    painted.add(pathData.name);
                    pathColors.put(pathData.name, pathData.fillColor);
                }
            }
            SharedPreferences prefs = getSharedPreferences("BabyCards", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // completed and paintStep are saved as they stand, so leaving right after a restart
            // saves step 1.
            editor.putBoolean("paint_card_" + card.paintRes + "_is_completed", completed);
            editor.putInt("paint_card_" + card.paintRes + "_number", paintStep);
            editor.putStringSet("paint_card_" + card.paintRes + "_progress", painted);
            for (Map.Entry<String, Integer> item : pathColors.entrySet()) {
                editor.putInt("paint_card_" + card.paintRes + "_" + item.getKey() + "_color", item.getValue());
            }
            editor.apply();
        }

        if (soundPlayer != null) {
            // Sound stops on leaving the screen, but the player is kept for a return.
            soundPlayer.stop();
        }
    }
}
