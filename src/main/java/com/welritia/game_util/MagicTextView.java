/*
 * Paints styled text in layers on the same canvas by calling TextView.onDraw several times with a
 * changed paint. It draws each outer shadow as a shadow layer, then the outline stroke, then the
 * normal fill, then each inner shadow as an INNER blur mask shifted by its offset. Recolouring
 * during these passes would request new draws, so the frozen flag turns the invalidate and
 * requestLayout overrides into no-ops while onDraw runs. With no shadows and no stroke it draws as
 * a plain TextView.
 */
package com.welritia.game_util;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * TextView that draws its text with outer shadows, an outline stroke and inner shadows.
 * Each pass redraws the text through TextView.onDraw with the paint set for that pass.
 */
public class MagicTextView extends TextView {

    private static class Shadow {
        final float radius;
        final float dx;
        final float dy;
        final int color;

        Shadow(float radius, float dx, float dy, int color) {
            this.radius = radius;
            this.dx = dx;
            this.dy = dy;
            this.color = color;
        }
    }

    /**
     * Shadows are drawn in insertion order, so later ones paint over earlier ones.
     */
    private final ArrayList<Shadow> outerShadows = new ArrayList<>();
    private final ArrayList<Shadow> innerShadows = new ArrayList<>();
    /**
     * A width of 0 or less skips the outline pass. clearStroke sets it back to 0 and keeps the
     * colour.
     */
    private float strokeWidth = 0f;
    private int strokeColor;
    private boolean frozen = false;

    public MagicTextView(Context context) {
        super(context);
    }

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MagicTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setStroke(float width, int color) {
        strokeWidth = width;
        strokeColor = color;
        invalidate();
    }

    public void clearStroke() {
        strokeWidth = 0f;
        invalidate();
    }

    public void addOuterShadow(float radius, float dx, float dy, int color) {
        // A zero radius would make setShadowLayer remove the shadow, so it is kept just above 0.
        if (radius == 0) {
            radius = 0.0001f;
        }
        outerShadows.add(new Shadow(radius, dx, dy, color));
        invalidate();
    }

    public void addInnerShadow(float radius, float dx, float dy, int color) {
        // For inner shadows the guard also matters because BlurMaskFilter needs a radius above 0.
        if (radius == 0) {
            radius = 0.0001f;
        }
        innerShadows.add(new Shadow(radius, dx, dy, color));
        invalidate();
    }

    public void clearOuterShadows() {
        outerShadows.clear();
        invalidate();
    }

    public void clearInnerShadows() {
        innerShadows.clear();
        invalidate();
    }

    public void clearShadows() {
        outerShadows.clear();
        innerShadows.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (outerShadows.isEmpty() && innerShadows.isEmpty() && strokeWidth <= 0) {
            super.onDraw(canvas);
            return;
        }
        // setTextColor and the paint changes below would request a redraw on every pass.
        frozen = true;
        // The current colour is saved because the stroke and inner-shadow passes recolour the text
        // through setTextColor and must restore it.
        int textColor = getCurrentTextColor();
        Paint paint = getPaint();

        for (Shadow shadow : outerShadows) {
            paint.setShadowLayer(shadow.radius, shadow.dx, shadow.dy, shadow.color);
            super.onDraw(canvas);
        }
        // The shadow is cleared before the stroke and fill passes so they don't cast the last
        // outer shadow again.
        paint.clearShadowLayer();

        if (strokeWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(strokeWidth);
            setTextColor(strokeColor);
            super.onDraw(canvas);
            // The paint goes back to FILL so the main pass draws solid glyphs. The stroke width
            // stays on the paint, but FILL ignores it.
            paint.setStyle(Paint.Style.FILL);
            setTextColor(textColor);
        }

        super.onDraw(canvas);

        for (Shadow shadow : innerShadows) {
            canvas.save();
            // Translating the canvas moves this pass by dx, dy, and the INNER blur keeps its
            // colour within the outlines of the shifted glyphs.
            canvas.translate(shadow.dx, shadow.dy);
            paint.setMaskFilter(new BlurMaskFilter(shadow.radius, BlurMaskFilter.Blur.INNER));
            setTextColor(shadow.color);
            super.onDraw(canvas);
            canvas.restore();
        }
        // The mask filter and colour are reset so the next draw starts from the plain paint.
        paint.setMaskFilter(null);
        setTextColor(textColor);
        frozen = false;
    }

    @Override
    public void invalidate() {
        // While frozen, requests raised by the recolouring inside onDraw are dropped, so a draw
        // does not schedule another draw.
        if (!frozen) {
            super.invalidate();
        }
    }

    @Override
    public void invalidate(Rect dirty) {
        if (!frozen) {
            super.invalidate(dirty);
        }
    }

    @Override
    public void invalidate(int l, int t, int r, int b) {
        if (!frozen) {
            super.invalidate(l, t, r, b);
        }
    }

    @Override
    public void requestLayout() {
        // Layout requests made during onDraw are dropped for the same reason.
        if (!frozen) {
            super.requestLayout();
        }
    }

    @Override
    public void postInvalidate() {
        if (!frozen) {
            super.postInvalidate();
        }
    }
}
