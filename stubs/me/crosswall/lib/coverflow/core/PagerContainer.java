// Stand-in for the CoverFlow library (me.crosswall.lib:coverflow, not served by the registry): the members this game calls.
package me.crosswall.lib.coverflow.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * A FrameLayout holding a ViewPager. It does not clip its children, so the pages beside the
 * current one stay visible. The pager is its first child, or one it adds itself when it has none.
 */
public class PagerContainer extends FrameLayout {
    private ViewPager pager;

    public PagerContainer(Context context) {
        super(context);
        init();
    }

    public PagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PagerContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setClipChildren(false);
    }

    public ViewPager getViewPager() {
        if (pager == null) {
            if (getChildCount() > 0 && getChildAt(0) instanceof ViewPager) {
                pager = (ViewPager) getChildAt(0);
            } else {
                pager = new ViewPager(getContext());
                pager.setId(View.generateViewId());
                addView(pager, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        return pager;
    }
}
