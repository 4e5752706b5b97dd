// Stand-in for android-wheel (kankan.wheel.widget, repackaged as wheel.widget; not served by the registry): the members this game calls.
package wheel.widget;

/**
 * Told when a WheelView starts scrolling and when it stops on its new item.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
