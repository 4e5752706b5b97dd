/*
 * Draws a ring-shaped progress indicator. onDraw insets an oval by half the wider of the two
 * strokes, paints the full background ring and then sweeps an arc whose angle is proportional to
 * progress. The two Paint objects are reused across draws. Each colour or width setter stores its
 * field, pushes it into the paints through updatePaints and invalidates, and the width setters
 * also request layout.
 */
package com.welritia.game_util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a ring in the background colour and, over it, a progress arc in the progress colour that
 * starts at the top and runs clockwise. Progress goes from 0 to 100.
 */
public class CircularProgressBar extends View {

    /**
     * setProgress caps this at 100, so 150 is stored as 100 and draws a full circle.
     */
    private float progress = 0;
    private float progressBarWidth = 10;
    private float backgroundProgressBarWidth = 10;
    private int color = Color.BLACK;
    private int backgroundColor = Color.GRAY;

    private final RectF rectF = new RectF();
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircularProgressBar(Context context) {
        super(context);
        init();
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        backgroundPaint.setStyle(Paint.Style.STROKE);
        foregroundPaint.setStyle(Paint.Style.STROKE);
        updatePaints();
    }

    /**
     * Copies the colour and width fields into the reused paints. It must run after any of them
     * change, because onDraw draws with the paints and not with the colour fields.
     */
    private void updatePaints() {
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStrokeWidth(backgroundProgressBarWidth);
        foregroundPaint.setColor(color);
        foregroundPaint.setStrokeWidth(progressBarWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Stroking centres on the path, so a half-stroke inset keeps both rings inside the view.
        // With widths 10 and 10 the oval spans 5 to width−5.
        float inset = Math.max(progressBarWidth, backgroundProgressBarWidth) / 2;
        rectF.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(rectF, backgroundPaint);
        // The sweep starts at −90 degrees, which is 12 o'clock. Progress 25 gives 360*25/100 = 90
        // degrees, a quarter ring ending at 3 o'clock.
        canvas.drawArc(rectF, -90, 360 * progress / 100, false, foregroundPaint);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = (progress <= 100) ? progress : 100;
        invalidate();
    }

    public float getProgressBarWidth() {
        return progressBarWidth;
    }

    public void setProgressBarWidth(float progressBarWidth) {
        this.progressBarWidth = progressBarWidth;
        updatePaints();
        requestLayout();
        invalidate();
    }

    public float getBackgroundProgressBarWidth() {
        return backgroundProgressBarWidth;
    }

    public void setBackgroundProgressBarWidth(float backgroundProgressBarWidth) {
        this.backgroundProgressBarWidth = backgroundProgressBarWidth;
        updatePaints();
        requestLayout();
        invalidate();
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        updatePaints();
        invalidate();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Colour of the ring behind the progress arc.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        // View.setBackgroundColor is not called through super, so this only recolours the ring and
        // leaves the view's own background as it was.
        this.backgroundColor = backgroundColor;
        updatePaints();
        invalidate();
    }
}
