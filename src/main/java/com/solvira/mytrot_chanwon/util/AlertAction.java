/*
 * Shows a confirm-only dialog with a title, message and one drawable image, and reports its
 * closing through the close listener. The image view is created for each call and set as the
 * dialog's content view.
 */
package com.solvira.mytrot_chanwon.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ImageView;

import com.solvira.mytrot_chanwon.common.InterfaceSet;

/**
 * 그림이 있는 완료 알림창 (투표 완료, 미션 달성, 뽑기 당첨). 닫히면 which=1 로 close listener 가 불린다.
 */
public class AlertAction {

    private InterfaceSet.OnCloseListener _closeListener = null;

    public void setOnCloseListener(InterfaceSet.OnCloseListener listener) {
        _closeListener = listener;
    }

    public void showAlertAction(Context context, String title, String msg, int imageRes) {
        ImageView image = new ImageView(context);
        image.setImageResource(imageRes);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setView(image)
                .setCancelable(false)
                .setPositiveButton("확인", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (_closeListener != null) {
                            _closeListener.onClose(dialog, 1);
                        }
                    }
                })
                .show();
    }
}
