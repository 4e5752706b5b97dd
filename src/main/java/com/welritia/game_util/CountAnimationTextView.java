/*
 * Counts a number on screen with a single ValueAnimator created in every constructor.
 * countAnimation loads the int range into it and starts it. The update listener writes each
 * animated value as the text, through the DecimalFormat when one is set. The lifecycle listener
 * keeps isAnimating and forwards the start and end values to an optional CountAnimationListener.
 * Detaching from the window cancels the animator.
 */
package com.welritia.game_util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * TextView that counts a number from one value to another on screen, formatting each step with
 * the decimal format when one is set.
 */
public class CountAnimationTextView extends TextView {

    /**
     * Milliseconds. setAnimationDuration replaces this on the same animator.
     */
    private static final long DEFAULT_DURATION = 1000;

    /**
     * Reused for every count, and setIntValues resets its range each time.
     */
    private ValueAnimator countAnimator;
    private boolean isAnimating = false;
    private DecimalFormat decimalFormat;
    private CountAnimationListener countAnimationListener;

    public CountAnimationTextView(Context context) {
        super(context);
        setUpAnimator();
    }

    public CountAnimationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpAnimator();
    }

    public CountAnimationTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUpAnimator();
    }

    private void setUpAnimator() {
        countAnimator = new ValueAnimator();
        countAnimator.setDuration(DEFAULT_DURATION);
        countAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                String value;
                if (decimalFormat == null) {
                    value = String.valueOf(animation.getAnimatedValue());
                } else {
                    value = decimalFormat.format(animation.getAnimatedValue());
                }
                // With values 0 to 1000 and no format, the frames read as Integer strings ending
                // in "1000". With a DecimalFormat of "#,###" the last frame reads "1,000".
                CountAnimationTextView.super.setText(value);
            }
        });
        countAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The flag is set here rather than in countAnimation, so it turns true only once
                // the animator has actually started.
                isAnimating = true;
                if (countAnimationListener != null) {
                    countAnimationListener.onAnimationStart(countAnimator.getAnimatedValue());
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // ValueAnimator.cancel also ends the animation, so the detach cancel clears the
                // flag too, and the listener receives the value where the counting stopped.
                isAnimating = false;
                if (countAnimationListener != null) {
                    countAnimationListener.onAnimationEnd(countAnimator.getAnimatedValue());
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countAnimator != null) {
            countAnimator.cancel();
        }
    }

    /**
     * Counts from fromValue to toValue. A call while a count is running is ignored.
     */
    public void countAnimation(int fromValue, int toValue) {
        // The request is dropped, not queued, so the text ends on the running count's target.
        if (isAnimating) {
            return;
        }
        countAnimator.setIntValues(fromValue, toValue);
        countAnimator.start();
    }

    public CountAnimationTextView setAnimationDuration(long duration) {
        countAnimator.setDuration(duration);
        return this;
    }

    /**
     * This applies from the next animation frame on, and text already set keeps its old
     * formatting.
     */
    public CountAnimationTextView setDecimalFormat(DecimalFormat decimalFormat) {
        this.decimalFormat = decimalFormat;
        return this;
    }

    public void clearDecimalFormat() {
        this.decimalFormat = null;
    }

    public CountAnimationTextView setCountAnimationListener(CountAnimationListener listener) {
        this.countAnimationListener = listener;
        return this;
    }

    public boolean isAnimating() {
        return isAnimating;
    }

    public interface CountAnimationListener {
        void onAnimationStart(Object animatedValue);

        void onAnimationEnd(Object animatedValue);
    }
}
