/*
 * Static helpers that load images through the Universal Image Loader singleton, initializing it
 * with the application's configuration on first use. Two shared option sets differ only in corner
 * radius, 0 px versus 20 px. Both show the same placeholder while loading, for an empty URI and on
 * failure, and both cache in memory and on disk. The display methods bind the result to the given
 * ImageView, while loaderSizeImage reports only through the listener.
 */
package com.ms.hzwllorry.net;

import android.widget.ImageView;

import com.ms.hzwllorry.HZLLApplication;
import com.ms.hzwllorry.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * UIL
 */
public class PicLoaderImage {

	private static ImageLoader mImageLoader = ImageLoader.getInstance();
	private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.head_temp)
			.showImageForEmptyUri(R.drawable.head_temp)
			.showImageOnFail(R.drawable.head_temp)
			.cacheInMemory()
			.cacheOnDisc()
			.displayer(new RoundedBitmapDisplayer(0))
			.build();
	
	private static DisplayImageOptions mOptionsRound = new DisplayImageOptions.Builder()
	.showStubImage(R.drawable.head_temp)
	.showImageForEmptyUri(R.drawable.head_temp)
	.showImageOnFail(R.drawable.head_temp)
	.cacheInMemory()
	.cacheOnDisc()
	.displayer(new RoundedBitmapDisplayer(20))
	.build();

	public static void loaderImage(String uri, ImageView imageView,ImageLoadingListener listener) {
		// Every entry point repeats this guard because any of them may be the first call in the
		// process.
		if (!mImageLoader.isInited()) {
			mImageLoader.init(HZLLApplication.mConfiguration);
		}
		mImageLoader.displayImage(uri, imageView, mOptions,listener);
	}
	
	
	public static void loaderImageRoundPicture(String uri, ImageView imageView,
			ImageLoadingListener listener) {
		if (!mImageLoader.isInited()) {
			mImageLoader.init(HZLLApplication.mConfiguration);
		}
		mImageLoader.displayImage(uri, imageView, mOptionsRound, listener);
	}

	/**
	 * Uses the same square-corner options as loaderImage.
	 */
	public static void loaderZtImage(String uri, ImageView imageView,
			ImageLoadingListener listener) {

		if (!mImageLoader.isInited()) {
			mImageLoader.init(HZLLApplication.mConfiguration);
		}
		mImageLoader.displayImage(uri, imageView, mOptions, listener);

	}

	public static void loaderSizeImage(String uri, int width, int height,
			ImageView imageView, ImageLoadingListener listener) {

		if (!mImageLoader.isInited()) {
			mImageLoader.init(HZLLApplication.mConfiguration);
		}
		ImageSize mImageSize = new ImageSize(width, height);
		// loadImage decodes for a target size of width by height and passes the bitmap to the
		// listener without displaying it.
		mImageLoader.loadImage(uri, mImageSize, mOptions, listener);

	}

	public static void clearMemoryCache() {
		mImageLoader.clearMemoryCache();
	}

	public static void clearDiscCache() {
		mImageLoader.clearDiscCache();
	}
}
