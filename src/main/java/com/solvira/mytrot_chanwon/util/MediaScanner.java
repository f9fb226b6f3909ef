package com.solvira.mytrot_chanwon.util;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Shared state for MediaScannerListener; mMediaScanner and file_Path must be set before
 * connecting.
 */
public class MediaScanner {

    public Context ctxt;
    public MediaScannerConnection mMediaScanner;

    public MediaScannerConnection.MediaScannerConnectionClient mMediaScannerClient;
    public String file_Path;

    public MediaScanner(Context context) {
        this.ctxt = context;
    }
}
