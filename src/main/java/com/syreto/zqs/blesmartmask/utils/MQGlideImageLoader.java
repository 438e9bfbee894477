/*
 * Adapts Glide to the MQImageLoader contract. It loads images into an ImageView with a
 * placeholder, an error image and a target size, or fetches them as bitmaps, and reports success
 * through the given listeners. On Android 10 and later, the path overload converts the path to a
 * content Uri and hands off to the Uri overload. If an Error is thrown while a Glide request is
 * being built or started, that call switches to an MQGlideImageLoader3. That loader is created on
 * first need, kept in a field and reused by all three methods.
 */
package com.syreto.zqs.blesmartmask.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.meiqia.meiqiasdk.imageloader.MQGlideImageLoader3;
import com.meiqia.meiqiasdk.imageloader.MQImageLoader;
import com.meiqia.meiqiasdk.util.MQUtils;

public class MQGlideImageLoader extends MQImageLoader {
    /**
     * This stays null until the first Error in any method. It is created once and then shared by
     * every later fallback.
     */
    private MQGlideImageLoader3 mGlideImageLoader3;

    /**
     * 显示图片常规方法
     *
     * @param activity      显示图片所在的 activity
     * @param imageView     显示图片的 imageView
     * @param path          显示图片的路径
     * @param defaultResId  默认占位图资源 id
     * @param errorResId    加载失败占位图资源 id
     * @param width         可用的 iamgeView 宽度，可将该宽度作为参考值用于下载合适尺寸的图片
     * @param height        可用的 iamgeView 高度，可将该宽度作为参考值用于下载合适尺寸的图片
     * @param displayImageListener 下载图片的监听器
     */
    @Override
    public void displayImage(final Activity activity, final ImageView imageView, final String path, int defaultResId, int errorResId, int width, int height,
                             final MQDisplayImageListener displayImageListener) {
        // getPath from the base class gives the string that Glide loads below and that is reported
        // to the listener. The fallback in the catch gets the original path instead.
        final String filePath = getPath(path);
        try {
            if (Build.VERSION.SDK_INT >= 29) { // Android 10及以上图片走单独处理流程
                // Here the raw path, not filePath, is turned into a content Uri. The listener then
                // receives the file path derived from that Uri rather than filePath.
                displayImage(activity, imageView, MQUtils.getImageContentUri(activity, path), defaultResId, errorResId, width, height, displayImageListener);
            } else {
                // override makes Glide decode the image at the given width and height instead of
                // its full source size.
                Glide.with(activity).load(filePath).apply(new RequestOptions().placeholder(defaultResId).error(errorResId).override(width, height)).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                                boolean isFirstResource) {
                        // Returning false lets Glide go on and show errorResId. The display
                        // listener is not told about failures.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        if (displayImageListener != null) {
                            displayImageListener.onSuccess(imageView, filePath);
                        }
                        // Returning false lets Glide still set the drawable into imageView.
                        // Returning true would mean the listener had set it itself.
                        return false;
                    }
                }).into(imageView);
            }
        } catch (Error error) {
            if (mGlideImageLoader3 == null) {
                mGlideImageLoader3 = new MQGlideImageLoader3();
            }
            mGlideImageLoader3.displayImage(activity, imageView, path, defaultResId, errorResId, width, height, displayImageListener);
        }
    }

    /**
     * 显示图片常规方法
     *
     * @param activity      显示图片所在的 activity
     * @param imageView     显示图片的 imageView
     * @param uri           图片的 Uri
     * @param defaultResId  默认占位图资源 id
     * @param errorResId    加载失败占位图资源 id
     * @param width         可用的 iamgeView 宽度，可将该宽度作为参考值用于下载合适尺寸的图片
     * @param height        可用的 iamgeView 高度，可将该宽度作为参考值用于下载合适尺寸的图片
     * @param displayImageListener 下载图片的监听器
     */
    @Override
    protected void displayImage(final Activity activity, final ImageView imageView, final Uri uri, int defaultResId, int errorResId, int width, int height,
                                final MQDisplayImageListener displayImageListener) {
        try {
            Glide.with(activity).load(uri).apply(new RequestOptions().placeholder(defaultResId).error(errorResId).override(width, height)).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                            boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                    if (displayImageListener != null) {
                        // The listener gets a file path resolved from the uri, which matches what
                        // the path overload reports.
                        displayImageListener.onSuccess(imageView, getRealFilePath(activity, uri));
                    }
                    return false;
                }
            }).into(imageView);
        } catch (Error error) {
            if (mGlideImageLoader3 == null) {
                mGlideImageLoader3 = new MQGlideImageLoader3();
            }
            // MQGlideImageLoader3 takes a path, so the uri is first resolved to a file path.
            String filePath = MQUtils.getRealFilePath(activity, uri);
            mGlideImageLoader3.displayImage(activity, imageView, filePath, defaultResId, errorResId, width, height, displayImageListener);
        }
    }

    /**
     * 下载图片
     *
     * @param context              可用于 Glide、Picasso 获取图片的 context
     * @param path                 需要下载的图片 path
     * @param downloadImageListener 下载图片的监听器
     */
    @Override
    public void downloadImage(Context context, String path, final MQDownloadImageListener downloadImageListener) {
        final String filePath = getPath(path);
        try {
            // Using the application context ties the request to the application's lifecycle rather
            // than an activity's. The result arrives through the SimpleTarget instead of a view.
            Glide.with(context.getApplicationContext()).load(filePath).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    if (downloadImageListener != null) {
                        // The drawable is converted to a Bitmap because the download listener
                        // takes a Bitmap along with filePath.
                        downloadImageListener.onSuccess(filePath, MQUtils.drawableToBitmap(resource));
                    }
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    if (downloadImageListener != null) {
                        // On failure only the path is reported; the cause is not passed on.
                        downloadImageListener.onFailed(filePath);
                    }
                }
            });
        } catch (Error error) {
            if (mGlideImageLoader3 == null) {
                mGlideImageLoader3 = new MQGlideImageLoader3();
            }
            // The fallback receives the original path, not the result of getPath.
            mGlideImageLoader3.downloadImage(context, path, downloadImageListener);
        }
    }
}
