// Stand-in for android-wheel (kankan.wheel.widget, repackaged as wheel.widget; not served by the registry): the members this game calls.
package wheel.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import wheel.widget.adapters.WheelViewAdapter;

/**
 * A wheel that shows the adapter's view for its current item. scroll(items, time) tells the
 * scrolling listeners it started, and after time ms moves the current item by items (wrapping when
 * cyclic) and tells them it finished. It does not animate between items.
 */
public class WheelView extends FrameLayout {
    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private boolean isCyclic = false;
    private Interpolator interpolator;
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean isScrollingPerformed = false;
    private int scrollTarget;
    private final Runnable scrollEnd = new Runnable() {
        @Override
        public void run() {
            isScrollingPerformed = false;
            setCurrentItem(scrollTarget);
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingFinished(WheelView.this);
            }
        }
    };

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        showCurrentItem();
    }

    public boolean isCyclic() {
        return isCyclic;
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * An index outside the items wraps round on a cyclic wheel and is ignored otherwise.
     */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int itemCount = viewAdapter.getItemsCount();
        if (index < 0 || index >= itemCount) {
            if (isCyclic) {
                while (index < 0) {
                    index += itemCount;
                }
                index %= itemCount;
            } else {
                return;
            }
        }
        if (index != currentItem) {
            currentItem = index;
            showCurrentItem();
        }
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    /**
     * A scroll started while another runs adds its items to the same target and restarts the time.
     */
    public void scroll(int itemsToScroll, int time) {
        handler.removeCallbacks(scrollEnd);
        scrollTarget = (isScrollingPerformed ? scrollTarget : currentItem) + itemsToScroll;
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
        handler.postDelayed(scrollEnd, time);
    }

    private void showCurrentItem() {
        removeAllViews();
        if (viewAdapter != null && currentItem < viewAdapter.getItemsCount()) {
            addView(viewAdapter.getItem(currentItem, null, this),
                    new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }
}
