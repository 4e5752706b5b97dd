/*
 * Sets up the shared Universal Image Loader and loads images into ImageView objects, with a
 * placeholder and an optional progress bar. Creating a helper, directly or through getInstance,
 * destroys any loader already initialized and initializes it again with this class's
 * configuration. Its default options fade in over 1000 ms, cache in memory and on disk, and show
 * default_user while loading, for empty URIs and on failure. loadImage builds its own options on
 * each call and drives the progress bar and the view background from the load callbacks.
 */
package com.welritia.game_util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.welritia.dominoesmultiplayer.R;

public class ImageLoaderHelper {
	private static ImageLoaderHelper instance;
	/**
	 * Static, so every helper shares the loader that init set last; it is the same object
	 * ImageLoader.getInstance returns.
	 */
	private static com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	private static com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
	private static com.nostra13.universalimageloader.core.ImageLoaderConfiguration loaderConfig;
	private String tag = "Download Image";
	
	public ImageLoaderHelper(Context mContext) {
		init(mContext);
	}

	public static ImageLoaderHelper getInstance(Context mContext) {
		// A new helper is built when either field is null, and that re-runs init and resets the
		// global loader.
		if (instance == null || imageLoader == null) {
			instance = new ImageLoaderHelper(mContext);
		}
		return instance;
	}

	private void init(Context mContext) {
		// Destroying first lets this configuration replace an earlier one, since the loader
		// ignores a second init while it stays initialized.
		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		try {
			if (imageLoader.isInited()) {
				imageLoader.destroy();
			}
		} catch (Exception e) {
			AppLog.log(tag, "User == EXP == " + e);
			e.printStackTrace();
		}
		
		com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
		builder.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(1000));
		builder.cacheOnDisk(true);
		builder.cacheInMemory(true);
		builder.showImageOnLoading(R.drawable.default_user);
		builder.showImageForEmptyUri(R.drawable.default_user);
		builder.showImageOnFail(R.drawable.default_user);

		builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY);
		displayOptions = builder.build();
		com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder configBuilder = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(mContext);
		configBuilder.defaultDisplayImageOptions(displayOptions);
		// Weak references let the garbage collector reclaim cached bitmaps not referenced
		// elsewhere. denyCacheImageMultipleSizesInMemory keeps one size per image, and LIFO serves
		// the newest requests first.
		configBuilder.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache());
		configBuilder.threadPriority(3);
		configBuilder.denyCacheImageMultipleSizesInMemory();
		configBuilder.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO);
		loaderConfig = configBuilder.build();
		imageLoader.init(loaderConfig);
	}

	/**
	 * urls is one URI passed to displayImage. drawableIfNull is shown while loading, for an empty
	 * URI and on failure, and is also set as the view's background; progressBar may be null.
	 */
	public void loadImage(int displayDelay, String urls,
			final ImageView imageView, final int drawableIfNull, final ProgressBar progressBar) {
		try {
			
			// Per-call options copy the defaults from init but take their fade time from
			// displayDelay and their placeholder from drawableIfNull.
			com.nostra13.universalimageloader.core.DisplayImageOptions.Builder gameCacheBuilder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
			gameCacheBuilder.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(displayDelay));
			gameCacheBuilder.cacheOnDisk(true);
			gameCacheBuilder.cacheInMemory(true);
			gameCacheBuilder.showImageOnLoading(drawableIfNull);
			gameCacheBuilder.showImageForEmptyUri(drawableIfNull);
			gameCacheBuilder.showImageOnFail(drawableIfNull);
			gameCacheBuilder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY);
			com.nostra13.universalimageloader.core.DisplayImageOptions options = gameCacheBuilder.build();

			try {
				com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(urls, imageView, options,
						new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
							// The background is set at the start so the placeholder sits behind
							// the image; completion only hides the progress bar, so this
							// background stays.
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								if (progressBar != null)
									progressBar.setVisibility(View.VISIBLE);
								setBackground(imageView, drawableIfNull);
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {
								if (progressBar != null)
									progressBar.setVisibility(View.GONE);
								setBackground(imageView, drawableIfNull);
							}

							@Override
							public void onLoadingFailed(String imageUri, View view,
									com.nostra13.universalimageloader.core.assist.FailReason failReason) {
								if (progressBar != null)
									progressBar.setVisibility(View.GONE);
								setBackground(imageView, drawableIfNull);
							}

							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
								if (progressBar != null)
									progressBar.setVisibility(View.GONE);
							}
						});
			} catch (Exception e) {
				AppLog.log(tag, "LoadImages == EXP == " + e);
				e.printStackTrace();
			}
		} catch (Exception e) {
			AppLog.log(tag, "DownloadImage(getInst) == EXP == " + e);
			e.printStackTrace();
		}
	}

	protected static void setBackground(ImageView imageview, int drawable) {
		imageview.setBackgroundResource(drawable);
	}
}
