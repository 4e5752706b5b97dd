package com.welritia.game_util.chat.sticker;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.welritia.game_util.ImageLoaderHelper;

/**
 * Loads a sticker image into an ImageView at a given target size, showing the placeholder until
 * it arrives or when it fails. Uses the image loader that ImageLoaderHelper sets up.
 */
public class StickerLoader {

    public StickerLoader(Context context) {
        ImageLoaderHelper.getInstance(context);
    }

    public void loadImage(String url, int placeholderRes, ImageView imageView, int width, int height) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholderRes)
                .showImageForEmptyUri(placeholderRes)
                .showImageOnFail(placeholderRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView), options,
                new ImageSize(width, height), null, null);
    }
}
