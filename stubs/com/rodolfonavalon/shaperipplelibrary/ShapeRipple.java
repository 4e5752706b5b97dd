// Stand-in for the ShapeRipple library (not served by the registry): the members this game calls.
package com.rodolfonavalon.shaperipplelibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.rodolfonavalon.shaperipplelibrary.model.BaseShape;

/**
 * A plain view that keeps the ripple settings and whether the ripple runs; it draws nothing.
 */
public class ShapeRipple extends View {
    private BaseShape rippleShape;
    private int rippleDuration;
    private int rippleCount;
    private float rippleMaximumRadius;
    private boolean enableSingleRipple;
    private boolean enableStrokeStyle;
    private boolean running;

    public ShapeRipple(Context context) {
        super(context);
    }

    /**
     * Ripple attributes set in layout XML are not read here, unlike the library view, which takes
     * its ripple settings from them.
     */
    public ShapeRipple(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeRipple(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRippleShape(BaseShape rippleShape) {
        this.rippleShape = rippleShape;
    }

    public BaseShape getRippleShape() {
        return rippleShape;
    }

    public void setRippleDuration(int rippleDuration) {
        this.rippleDuration = rippleDuration;
    }

    public int getRippleDuration() {
        return rippleDuration;
    }

    public void setRippleCount(int rippleCount) {
        this.rippleCount = rippleCount;
    }

    public int getRippleCount() {
        return rippleCount;
    }

    public void setRippleMaximumRadius(float rippleMaximumRadius) {
        this.rippleMaximumRadius = rippleMaximumRadius;
    }

    public float getRippleMaximumRadius() {
        return rippleMaximumRadius;
    }

    public void setEnableSingleRipple(boolean enableSingleRipple) {
        this.enableSingleRipple = enableSingleRipple;
    }

    public boolean isEnableSingleRipple() {
        return enableSingleRipple;
    }

    public void setEnableStrokeStyle(boolean enableStrokeStyle) {
        this.enableStrokeStyle = enableStrokeStyle;
    }

    public boolean isEnableStrokeStyle() {
        return enableStrokeStyle;
    }

    /**
     * Only sets the flag; unlike the library, no ripple animates or draws.
     */
    public void startRipple() {
        running = true;
    }

    public void stopRipple() {
        running = false;
    }

    public boolean isRippleRunning() {
        return running;
    }
}
