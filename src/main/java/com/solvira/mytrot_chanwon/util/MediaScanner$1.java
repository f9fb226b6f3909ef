package com.solvira.mytrot_chanwon.util;

/**
 * MediaScanner 의 연결 클라이언트. 동작은 MediaScannerListener 와 같다.
 */
public class MediaScanner$1 extends MediaScannerListener {

    public MediaScanner$1(MediaScanner mediaScanner) {
        super(mediaScanner);
    }
}
