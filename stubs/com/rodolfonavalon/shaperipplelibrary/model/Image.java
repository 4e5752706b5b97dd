// Stand-in for the ShapeRipple library (not served by the registry): the members this game calls.
package com.rodolfonavalon.shaperipplelibrary.model;

public class Image extends BaseShape {
    private final int drawableRes;

    public Image(int drawableRes) {
        this.drawableRes = drawableRes;
    }

    public int getDrawableRes() {
        return drawableRes;
    }
}
