package com.android.common.image;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Loads images from URLs asynchronously, cached in memory and on disk (Universal Image Loader).
 */
public class ImageManager {
    private DisplayImageOptions options;

    /**
     * Starts the shared loader once; options null gives memory and disk caching with
     * placeholderRes shown while loading, for an empty URL and on failure (0 = none).
     */
    public void init(Context context, DisplayImageOptions options, int placeholderRes) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        this.options = options != null ? options : new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholderRes)
                .showImageForEmptyUri(placeholderRes)
                .showImageOnFail(placeholderRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public void loadImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    public void loadImage(String url, ImageSize size, ImageLoadingListener listener) {
        ImageLoader.getInstance().loadImage(url, size, options, listener);
    }
}
