package com.welritia.dominoesmultiplayer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import wheel.widget.adapters.WheelViewAdapter;

/**
 * The symbols of one slot machine reel: item i is an image of icons[i]. An id of 0 shows no image.
 */
public class SlotWheelAdapter implements WheelViewAdapter {
    private final Context context;
    private final int[] icons;
    /** The reel this adapter fills, 0 to 2 from left to right. */
    final int reel;

    public SlotWheelAdapter(Context context, int[] icons, int reel) {
        this.context = context;
        this.icons = icons;
        this.reel = reel;
    }

    @Override
    public int getItemsCount() {
        return icons.length;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        image.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageResource(icons[index]);
        return image;
    }
}
