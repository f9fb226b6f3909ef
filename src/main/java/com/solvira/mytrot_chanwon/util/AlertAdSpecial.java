/*
 * Shows an AdMob banner inside a dialog with a close button and reports its closing through the
 * close listener. The ad request starts before the dialog is shown, so the banner loads while the
 * dialog is already up.
 */
package com.solvira.mytrot_chanwon.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.solvira.mytrot_chanwon.common.InterfaceSet;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * 전면광고 대신 몇 번에 한 번 보여주는 배너 광고 창. 닫으면 close listener 가 불린다.
 */
public class AlertAdSpecial {

    public InterfaceSet.OnCloseListener _closeListener = null;

    public void set_close_listener(InterfaceSet.OnCloseListener listener) {
        _closeListener = listener;
    }

    public void show(Context context, AdSize adSize) {
        AdView adView = new AdView(context);
        adView.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID");
        // A null adSize falls back to MEDIUM_RECTANGLE.
        adView.setAdSize(adSize == null ? AdSize.MEDIUM_RECTANGLE : adSize);
        adView.loadAd(new AdRequest.Builder().build());
        new AlertDialog.Builder(context)
                .setView(adView)
                .setPositiveButton("닫기", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The dialog stays cancelable by default, so a back press or an outside
                        // touch also reports which 1, the same as the close button.
                        if (_closeListener != null) {
                            _closeListener.onClose(dialog, 1);
                        }
                    }
                })
                .show();
    }
}
