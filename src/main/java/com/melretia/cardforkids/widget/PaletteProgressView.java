/*
 * Draws a rounded progress bar that fills from the top, with an optional gradient fill, border and
 * centered shadowed label. Colors and sizes come from layout attributes in the constructor, then
 * setCount and setValue turn value/count into progress, and updateLayout rebuilds the bounds,
 * inner bounds, fill shader and border paint from the current size. onDraw paints the fill, then
 * the progress over it, then masks the corners with the background color, then the border and the
 * text. bounds and innerBounds stay null until updateLayout has run.
 */
package com.melretia.cardforkids.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import com.melretia.cardforkids.R;

public class PaletteProgressView extends View {

    public int progressColor;
    public int progressAlpha;
    public int fillColor;

    public int textColor;
    public int shadowColor;
    public float textSize;

    /**
     * border color and gradient fill colors
     */
    public int borderColor;
    public int[] fillColors;
    public float[] positions;

    public float borderWidth;
    public float cornerRadius;

    public float progress = 0;

    public RectF bounds;
    public RectF innerBounds;
    public boolean showBorder;

    public Path borderPath;
    public Path clipPath;
    public Paint borderPaint;
    public Paint fillPaint;
    public Paint backgroundPaint;
    public Paint progressPaint;
    public Paint textPaint;
    public int count;
    public String text;

    public PaletteProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PaletteProgressView, 0, 0);
        try {
            progressColor = typedArray.getColor(R.styleable.PaletteProgressView_progressColor, Color.parseColor("#FFFFFF"));
            fillColor = typedArray.getColor(R.styleable.PaletteProgressView_fillColor, Color.parseColor("#CCCCCC"));
            progressAlpha = typedArray.getInt(R.styleable.PaletteProgressView_progressAlpha, 210);
            // The default 10 and the other numeric defaults are used as pixels, because
            // getDimension returns them unconverted.
            cornerRadius = typedArray.getDimension(R.styleable.PaletteProgressView_cornerRadius, 10);
            borderWidth = typedArray.getDimension(R.styleable.PaletteProgressView_borderWidth, 0f);
            borderColor = typedArray.getColor(R.styleable.PaletteProgressView_borderColor, Color.parseColor("#CCCCCC"));
            textColor = typedArray.getColor(R.styleable.PaletteProgressView_labelColor, Color.parseColor("#FFFFFF"));
            shadowColor = typedArray.getColor(R.styleable.PaletteProgressView_labelShadowColor, Color.parseColor("#000000"));
            textSize = typedArray.getDimension(R.styleable.PaletteProgressView_labelTextSize, 50f);
        } finally {
            typedArray.recycle();
        }
        borderPath = new Path();
        clipPath = new Path();
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(progressColor);
        progressPaint.setAlpha(progressAlpha);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setTextSize(textSize);
        textPaint.setShadowLayer(10, 0, 0, shadowColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // avoid inner corners leaking background
        int bgColor = Color.TRANSPARENT;
        // The background is read once, here, so only a plain color background set in the layout is
        // matched by the corner mask; any other background gives a transparent mask.
        Drawable background = getBackground();
        if (background instanceof ColorDrawable) {
            bgColor = ((ColorDrawable) background).getColor();
        }
        backgroundPaint.setColor(bgColor);
    }

    public int getCount() {
        return count;
    }

    public int getFillColor() {
        return fillColor;
    }

    public float[] getPositions() {
        return positions;
    }

    public int getProgressColor() {
        return progressColor;
    }

    public int getValue() {
        return value;
    }

    public void setCount(int count) {
        this.count = count;
        updateProgress();
    }

    public void setValue(int value) {
        this.value = value;
        updateProgress();
    }

    public void setFillColor(@ColorInt int color) {
        fillColor = color;
        // Clearing the gradient only reaches fillPaint at the next updateLayout, for example
        // through a measure or size change.
        fillColors = null;
        positions = null;
    }

    public void setFillColors(@Size(min = 2) @NonNull int[] colors) {
        // Stores the caller's array itself, so later changes to it show up the next time
        // updateLayout builds the gradient.
        fillColors = colors;
    }

    public void setPositions(@Size(min = 2) @Nullable float[] positions) {
        this.positions = positions;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        // setColor also sets the alpha from the color, so the stored progressAlpha is applied
        // again after it.
        progressPaint.setColor(progressColor);
        progressPaint.setAlpha(progressAlpha);
    }

    public int value;

    public void setText(String text) {
        this.text = text;
    }

    /**
     * bounds and innerBounds are set in updateLayout, which onMeasure runs. Progress scales the
     * inner height: innerBounds 0 to 200 at progress 0.25 fills from the top to y 50.
     */
    @Override
    public void onDraw(Canvas canvas) {
        //draw fill color
        canvas.drawRect(
                innerBounds.left,
                innerBounds.top,
                innerBounds.right,
                innerBounds.bottom,
                fillPaint);

        //draw progress, must be draw after fill color
        canvas.drawRect(
                innerBounds.left,
                innerBounds.top,
                innerBounds.right,
                innerBounds.top + innerBounds.height() * progress,
                progressPaint);

        if (progress == 1.0f) {
            Log.d("PROGRESS_VIEW", "DRAW PROGRESS = 100%");
        }

        // cover the area outside the rounded inner rect
        clipPath.reset();
        // With EVEN_ODD, the outer rect plus the rounded inner rect fill only the area inside
        // bounds but outside the rounded corners, hiding the square corners of the fill and
        // progress.
        clipPath.addRect(bounds, Path.Direction.CW);
        clipPath.addRoundRect(innerBounds, cornerRadius, cornerRadius, Path.Direction.CW);
        clipPath.setFillType(Path.FillType.EVEN_ODD);
        clipPath.close();
        canvas.drawPath(clipPath, backgroundPaint);

        //border
        if (showBorder) {
            borderPath.reset();
            // The two rounded rects under EVEN_ODD leave a ring of borderWidth between the outer
            // edge and the inner edge.
            borderPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
            borderPath.addRoundRect(innerBounds, cornerRadius, cornerRadius, Path.Direction.CW);
            borderPath.setFillType(Path.FillType.EVEN_ODD);
            borderPath.close();
            // borderPaint exists here because setShowBorder runs updateLayout, which creates it
            // whenever showBorder is true.
            canvas.drawPath(borderPath, borderPaint);
        }

        //draw text
        if (text != null) {
            // Moves the baseline so the glyph box is centered: with top -40 and bottom 10, (50 /
            // 2) - 10 puts the baseline 15 px below the center.
            float textY = bounds.centerY() + ((textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top) / 2 - textPaint.getFontMetrics().bottom);
            canvas.drawText(text, bounds.centerX(), textY, textPaint);
        }

        super.onDraw(canvas);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int finalWidth, finalHeight;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                finalWidth = widthSize;
                break;
            case View.MeasureSpec.UNSPECIFIED:
            case View.MeasureSpec.AT_MOST:
            default:
                // Only EXACTLY specs give a size; wrap_content and unspecified measure to 0, so
                // the view needs fixed or match_parent dimensions to show.
                finalWidth = 0;
                break;
        }

        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                finalHeight = heightSize;
                break;
            case View.MeasureSpec.UNSPECIFIED:
            case View.MeasureSpec.AT_MOST:
            default:
                finalHeight = 0;
                break;
        }

        setMeasuredDimension(finalWidth, finalHeight);
        updateLayout();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateLayout();
    }

    public final void updateLayout() {
        fillPaint.reset();
        if (fillColors == null) {
            fillPaint.setColor(fillColor);
            fillPaint.setShader(null);
        } else {
            // The gradient runs vertically over the full height; with null positions the colors
            // are spread evenly.
            LinearGradient gradient = new LinearGradient(0, 0, 0, getHeight(), fillColors, positions, Shader.TileMode.CLAMP);
            fillPaint.setShader(gradient);
        }
        bounds = new RectF(0, 0, getWidth(), getHeight());
        innerBounds = new RectF(bounds);
        // Each side is inset by borderWidth: a 100 by 200 view with a 5 px border gives inner
        // bounds from 5,5 to 95,195.
        innerBounds.inset(borderWidth, borderWidth);
        if (showBorder) {
            // Created only when first needed and kept, so turning the border off later leaves the
            // paint in place.
            if (borderPaint == null) {
                borderPaint = new Paint();
            }
            borderPaint.setColor(borderColor);
        }
    }

    public final void updateProgress() {
        Log.d("PROGRESS_VIEW", "DRAW PROGRESS = 100%");

        // Value 3 with count 4 gives 0.75; a count of 0, or a value of 4 or more with count 4,
        // takes the else branch and gives full progress without running updateLayout.
        if (count != 0 && value < count) {
            progress = (float) value / (float) count;
            updateLayout();
        } else {
            Log.d("PROGRESS_VIEW", "DRAW PROGRESS = 100%");
            progress = 1.0f;
        }
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        // Rebuilding here makes sure borderPaint exists and has borderColor before onDraw needs
        // it.
        updateLayout();
    }
}
