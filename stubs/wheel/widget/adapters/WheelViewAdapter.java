// Stand-in for android-wheel (kankan.wheel.widget, repackaged as wheel.widget; not served by the registry): the members this game calls.
package wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the item views of a WheelView.
 */
public interface WheelViewAdapter {
    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);
}
