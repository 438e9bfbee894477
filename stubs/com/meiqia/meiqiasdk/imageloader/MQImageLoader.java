// Stand-in for the Meiqia SDK's MQImageLoader: the image loading contract and its path helpers.
package com.meiqia.meiqiasdk.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.meiqia.meiqiasdk.util.MQUtils;

public abstract class MQImageLoader {

    public interface MQDisplayImageListener {
        void onSuccess(View view, String path);
    }

    public interface MQDownloadImageListener {
        void onSuccess(String url, Bitmap bitmap);

        void onFailed(String url);
    }

    public abstract void displayImage(Activity activity, ImageView imageView, String path, int defaultResId,
                                      int errorResId, int width, int height, MQDisplayImageListener displayImageListener);

    protected void displayImage(Activity activity, ImageView imageView, Uri uri, int defaultResId,
                                int errorResId, int width, int height, MQDisplayImageListener displayImageListener) {
        displayImage(activity, imageView, uri == null ? null : uri.toString(), defaultResId, errorResId, width, height,
                displayImageListener);
    }

    public abstract void downloadImage(Context context, String path, MQDownloadImageListener downloadImageListener);

    /** A local path without a scheme becomes a file:// uri; anything else is kept. */
    protected String getPath(String path) {
        if (path != null && Uri.parse(path).getScheme() == null) {
            return "file://" + path;
        }
        return path;
    }

    protected String getRealFilePath(Context context, Uri uri) {
        return MQUtils.getRealFilePath(context, uri);
    }
}
