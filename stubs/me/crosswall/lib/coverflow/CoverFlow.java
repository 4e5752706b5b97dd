// Stand-in for the CoverFlow library (me.crosswall.lib:coverflow, not served by the registry): the members this game calls.
package me.crosswall.lib.coverflow;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Gives a ViewPager a cover-flow look: pages shrink by scale per page away from the centre and are
 * shifted by pagerMargin (plus spaceSize) per page.
 */
public class CoverFlow {
    private static final float SCALE_MIN = 0.3f;

    private final ViewPager viewPager;
    private final float scaleValue;
    private final float pagerMargin;
    private final float spaceSize;

    private CoverFlow(Builder builder) {
        if (builder.viewPager == null)
            throw new IllegalArgumentException("A ViewPager must be set with with(ViewPager)");
        this.viewPager = builder.viewPager;
        this.scaleValue = builder.scaleValue;
        this.pagerMargin = builder.pagerMargin;
        this.spaceSize = builder.spaceSize;
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                if (scaleValue != 0) {
                    float realScale = Math.max(SCALE_MIN, Math.min(1f, 1 - Math.abs(position * scaleValue)));
                    page.setScaleX(realScale);
                    page.setScaleY(realScale);
                }
                if (pagerMargin != 0) {
                    float realPagerMargin = position * pagerMargin;
                    if (spaceSize != 0) {
                        float realSpace = Math.abs(position * spaceSize);
                        realPagerMargin += (position > 0) ? realSpace : -realSpace;
                    }
                    page.setTranslationX(realPagerMargin);
                }
            }
        });
    }

    public static class Builder {
        private ViewPager viewPager;
        private float scaleValue;
        private float pagerMargin;
        private float spaceSize;

        public Builder with(ViewPager viewPager) {
            this.viewPager = viewPager;
            return this;
        }

        public Builder scale(float scaleValue) {
            this.scaleValue = scaleValue;
            return this;
        }

        public Builder pagerMargin(float pagerMargin) {
            this.pagerMargin = pagerMargin;
            return this;
        }

        public Builder spaceSize(float spaceSize) {
            this.spaceSize = spaceSize;
            return this;
        }

        public CoverFlow build() {
            return new CoverFlow(this);
        }
    }
}
