/*
 * Collects the callback contracts that dialogs, list rows and ad code use to hand a result back to
 * whoever opened them; the interfaces hold no state and share nothing but the ad enum and the
 * Ad_base type. The alert classes call OnCloseListener from their dismiss handlers, while AlertPop
 * passes a picked artist row through OnClickJsonListener and a typed vote count through
 * OnStringListener.
 */
package com.solvira.mytrot_chanwon.common;

import android.content.DialogInterface;
import android.view.View;

import com.solvira.mytrot_chanwon.ad.base.Ad_base;

import org.json.JSONObject;

public class InterfaceSet {

    public interface OnCloseListener {
        void onClose(DialogInterface dialog, int which);
    }

    public interface OnStringListener {
        void onClose(DialogInterface dialog, int which, String value);
    }

    public interface OnClickJsonListener {
        void onClick(View v, int position, JSONObject data);
    }

    public interface OnClickViewListener {
        void onClick(View v, int position);
    }

    public interface OnCompleteListener {
        void onComplete();
    }

    public interface OnAdCompleteListener {
        void onAdClose();
    }

    public interface OnAdFullManagerListener {
        void setActiveAdText(Constants.enum_ad ad, boolean active);

        void setVotePointSync(JSONObject userInfo, int amount_ticket_ad, double point_amount);
    }

    public interface OnAdInitListener {
        void onInitComplete(Constants.enum_ad enum_ad, Ad_base ad_base);

        void onInitFail(Constants.enum_ad enum_ad);

        void onShowAndClose(Constants.enum_ad enum_ad);
    }

    public interface OnAdAutoViewListener {
        void onInitComplete(Constants.enum_ad enum_ad, Ad_base ad_base);

        void onShowAndClose(Constants.enum_ad enum_ad);
    }
}
