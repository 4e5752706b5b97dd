package com.welritia.game_util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.welritia.dominoesmultiplayer.R;

/**
 * Shared helper. getInstance makes a new one when the instance or the static loader is null.
 */
public class ImageLoaderHelper {
	private static ImageLoaderHelper instance;
	private static d.d.a.b.d_2 imageLoader;
	private static d.d.a.b.c_2 displayOptions;
	private static d.d.a.b.e_2 loaderConfig;
	private String tag = "Download Image";
	
	/**
	 * Each construction runs init again and replaces the static loader settings for every user.
	 */
	public ImageLoaderHelper(Context mContext) {
		init(mContext);
	}

	public static ImageLoaderHelper getInstance(Context mContext) {
		if (instance == null || imageLoader == null) {
			instance = new ImageLoaderHelper(mContext);
		}
		return instance;
	}

	private void init(Context mContext) {
		imageLoader = d.d.a.b.d_2.e();
		try {
			if (imageLoader.b()) {
				imageLoader.a();
			}
		} catch (Exception e) {
			AppLog.log(tag, "User == EXP == " + e);
			e.printStackTrace();
		}
		
		d.d.a.b.c_2.b_2 builder = new d.d.a.b.c_2.b_2();
		builder.a(new d.d.a.b.l.b_2(1000));
		builder.b(true);
		builder.a(true);
		// default_user is passed to all three of these builder settings.
		builder.c(R.drawable.default_user);
		builder.a(R.drawable.default_user);
		builder.b(R.drawable.default_user);

		builder.a(d.d.a.b.j.d_2.EXACTLY);
		displayOptions = builder.a();
		d.d.a.b.e_2.b_2 configBuilder = new d.d.a.b.e_2.b_2(mContext);
		configBuilder.a(displayOptions);
		configBuilder.a(new d.d.a.a.b.c.c_2());
		configBuilder.a(3);
		configBuilder.b();
		configBuilder.a(d.d.a.b.j.g_2.LIFO);
		loaderConfig = configBuilder.a();
		imageLoader.a(loaderConfig);
	}

	/**
	 * Builds options for each call, with drawableIfNull in place of default_user and displayDelay
	 * in place of the 1000 used in init. progressBar may be null.
	 */
	public void loadImage(int displayDelay, String urls,
			final ImageView imageView, final int drawableIfNull, final ProgressBar progressBar) {
		try {
			
			d.d.a.b.c_2.b_2 gameCacheBuilder = new d.d.a.b.c_2.b_2();
			gameCacheBuilder.a(new d.d.a.b.l.b_2(displayDelay));
			gameCacheBuilder.b(true);
			gameCacheBuilder.a(true);
			gameCacheBuilder.c(drawableIfNull);
			gameCacheBuilder.a(drawableIfNull);
			gameCacheBuilder.b(drawableIfNull);
			gameCacheBuilder.a(d.d.a.b.j.d_2.EXACTLY);
			d.d.a.b.c_2 options = gameCacheBuilder.a();

			try {
				d.d.a.b.d_2.e().a(urls, imageView, options,
						new d.d.a.b.o.a_2() {
							// The progress bar is shown here, and the fallback drawable is set as
							// the background.
							@Override
							public void a(String imageUri, View view) {
								if (progressBar != null)
									progressBar.setVisibility(View.VISIBLE);
								setBackground(imageView, drawableIfNull);
							}

							@Override
							public void b(String imageUri, View view) {
								if (progressBar != null)
									progressBar.setVisibility(View.GONE);
								setBackground(imageView, drawableIfNull);
							}

							@Override
							public void a(String imageUri, View view,
									d.d.a.b.j.b_2 failReason) {
								if (progressBar != null)
									progressBar.setVisibility(View.GONE);
								setBackground(imageView, drawableIfNull);
							}

							// The only branch that gets a Bitmap; it hides the progress bar and
							// leaves the background as it is.
							@Override
							public void a(String imageUri, View view,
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
