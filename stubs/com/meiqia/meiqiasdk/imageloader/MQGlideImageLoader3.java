// Stand-in for the Meiqia SDK's MQGlideImageLoader3: loads images through Glide.
package com.meiqia.meiqiasdk.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

public class MQGlideImageLoader3 extends MQImageLoader {

    @Override
    public void displayImage(Activity activity, final ImageView imageView, final String path, int defaultResId,
                             int errorResId, int width, int height, final MQDisplayImageListener displayImageListener) {
        Glide.with(activity).load(getPath(path))
                .apply(new RequestOptions().placeholder(defaultResId).error(errorResId))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                                boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        if (displayImageListener != null) {
                            displayImageListener.onSuccess(imageView, path);
                        }
                        return false;
                    }
                })
                .into(imageView);
    }

    @Override
    public void downloadImage(Context context, final String path, final MQDownloadImageListener downloadImageListener) {
        Glide.with(context.getApplicationContext()).asBitmap().load(getPath(path)).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (downloadImageListener != null) {
                    downloadImageListener.onSuccess(path, resource);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (downloadImageListener != null) {
                    downloadImageListener.onFailed(path);
                }
            }
        });
    }
}
