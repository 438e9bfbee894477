/*
 * Wraps a MediaScannerConnection so a batch of files is scanned in one connection. scanFiles
 * stores the arrays and connects. The connect callback queues every scan. Each completion is
 * counted, and the last one closes the connection.
 */
package com.syreto.zqs.blesmartmask.custom;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Scans files into the media store: connects, scans each path, disconnects when all are done.
 */
public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    private final MediaScannerConnection connection;
    private String[] paths;
    /**
     * Parallel to paths: entry i is the MIME type for paths[i], so it must be at least as long.
     */
    private String[] mimeTypes;
    /**
     * The number of completions so far; reset at the start of each batch.
     */
    private int scanned;

    public MediaScanner(Context context) {
        connection = new MediaScannerConnection(context, this);
    }

    public void scanFiles(String[] paths, String[] mimeTypes) {
        this.paths = paths;
        this.mimeTypes = mimeTypes;
        scanned = 0;
        connection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        // Runs only after connect() succeeds, which is why the scans are queued here and not in
        // scanFiles.
        for (int i = 0; i < paths.length; i++) {
            connection.scanFile(paths[i], mimeTypes[i]);
        }
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        scanned++;
        // With three paths, the third completion brings scanned to 3 and disconnects.
        if (scanned >= paths.length) {
            connection.disconnect();
        }
    }
}
