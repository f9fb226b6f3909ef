/*
 * Runs one scan over a MediaScanner's state. Once connected, it scans file_Path with a null MIME
 * type, so the type is inferred from the file extension. When the scan completes, it prints a
 * message and disconnects.
 */
package com.solvira.mytrot_chanwon.util;

import android.media.MediaScannerConnection;
import android.net.Uri;

public class MediaScannerListener implements MediaScannerConnection.MediaScannerConnectionClient {

    private final MediaScanner mediaScanner;

    public MediaScannerListener(MediaScanner mediaScanner) {
        this.mediaScanner = mediaScanner;
    }

    @Override
    public void onMediaScannerConnected() {
        mediaScanner.mMediaScanner.scanFile(mediaScanner.file_Path, null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        System.out.println("::::MediaScan Success::::");
        mediaScanner.mMediaScanner.disconnect();
    }
}
