/*
 * Holds the state for one media scan: the context, the scanner connection and the file path.
 * MediaScannerListener reads mMediaScanner and file_Path, so both must be set before the
 * connection connects.
 */
package com.solvira.mytrot_chanwon.util;

import android.content.Context;
import android.media.MediaScannerConnection;

public class MediaScanner {

    public Context ctxt;
    public MediaScannerConnection mMediaScanner;

    public MediaScannerConnection.MediaScannerConnectionClient mMediaScannerClient;
    public String file_Path;

    public MediaScanner(Context context) {
        this.ctxt = context;
    }

    /**
     * MediaScanner 의 연결 클라이언트. 동작은 MediaScannerListener 와 같다.
     */
    public static class ScanClient extends MediaScannerListener {

        public ScanClient(MediaScanner mediaScanner) {
            super(mediaScanner);
        }
    }
}
