/*
 * Applies the list of items the member owns to the AtvMore screen. Each entry's "sku" is appended
 * to _myItemList, and the hasMyItem checks that follow read that list, so it must be filled first.
 * The ad-removal and booster flags are then written to the "spu.pn.sys" preferences and the ad
 * views are shown or hidden to match. Depending on the stored entry count, an auto-ticket offer
 * may appear. When either recommendation heart value is still negative, a second request is
 * chained to AtvMoreRecommendCodeHandler.
 */
package com.solvira.mytrot_chanwon.atv.more;

import android.app.Dialog;
import android.content.Context;

import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.network.APIClient;
import com.solvira.mytrot_chanwon.network.APIInterface;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.util.Alert;
import com.solvira.mytrot_chanwon.util.SPUtil;
import com.solvira.mytrot_chanwon.util.SPUtilBase;
import com.google.android.gms.ads.AdRequest;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class AtvMoreItemListHandler extends CustomJsonHttpResponseHandler {
    public final Dialog val$dialog;
    public final AtvMore this$0;

    public AtvMoreItemListHandler(AtvMore atvMore, Context context, String tag, Dialog dialog) {
        super(context, tag);
        this.this$0 = atvMore;
        this.val$dialog = dialog;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        CommonUtil.dismiss(this.val$dialog);
    }

    @Override
    public void onResponse(int resultcode, String msg, JSONObject respon) {
        CommonUtil.dismiss(this.val$dialog);
        JSONArray array = CommonUtil.getJSONArray(respon, "data");
        // A missing "data" array adds nothing. Entries are appended, and nothing here clears
        // _myItemList first.
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                String sku = CommonUtil.getString(CommonUtil.getJSONObject(array, i), "sku");
                this.this$0._myItemList.add(sku);
            }
        }
        SPUtil spu;
        AtvMore atvMore;
        if (this.this$0.hasMyItem("remove_ad")) {
            spu = SPUtil.getInstance();
            atvMore = this.this$0;
            if (atvMore == null) {
                throw new NullPointerException();
            }
            spu._isHaveAdRemoveItem = -1;
            spu.writeBoolean(atvMore, "spu.pn.sys", "SPU_K_IS_HAVE_AD_REMOVE_ITEM", true);
            // With the ad-removal item, both ad containers are set to GONE (8) and no ad request
            // is made in this branch.
            this.this$0._baseAdView.setVisibility(8);
            this.this$0._adViewCauly.setVisibility(8);
        } else {
            spu = SPUtil.getInstance();
            atvMore = this.this$0;
            if (atvMore == null) {
                throw new NullPointerException();
            }
            spu._isHaveAdRemoveItem = -1;
            spu.writeBoolean(atvMore, "spu.pn.sys", "SPU_K_IS_HAVE_AD_REMOVE_ITEM", false);
            // Without it, the banner container is made VISIBLE (0) and a fresh ad request is
            // loaded. _adViewCauly keeps whatever visibility it already had.
            this.this$0._baseAdView.setVisibility(0);
            this.this$0._adView.loadAd(new AdRequest.Builder().build());
        }
        spu = SPUtil.getInstance();
        atvMore = this.this$0;
        if (atvMore == null) {
            throw new NullPointerException();
        }
        // The booster flag is stored as whatever hasMyItem returns, so one write covers both true
        // and false.
        boolean hasBooster = atvMore.hasMyItem("booster");
        spu._isHaveBoosterItem = -1;
        spu.writeBoolean(atvMore, "spu.pn.sys", "SPU_K_IS_HAVE_BOOSTER_ITEM", hasBooster);
        spu = SPUtil.getInstance();
        atvMore = this.this$0;
        if (atvMore == null) {
            throw new NullPointerException();
        } else if (spu == null) {
            throw new NullPointerException();
        } else {
            // The screen-entry count is read straight from the same preferences file in private
            // mode (0), defaulting to 1 when the key is absent.
            int cnt = atvMore.getSharedPreferences("spu.pn.sys", 0).getInt("SPU_K_ENTER_MORE_COUNT", 1);
            // The offer appears when the count modulo 20 is 15, for example counts 15, 35 and 55
            // but not 1 or 20. It is shown only to members without the auto_ticket item.
            if (cnt % 20 == 15 && !this.this$0.hasMyItem("auto_ticket")) {
                Alert alert = new Alert();
                // The listener gets this handler and runs when the alert is closed.
                alert._closeListener = new AtvMoreAutoTicketCloseListener(this);
                atvMore = this.this$0;
                if (atvMore == null) {
                    throw new NullPointerException();
                }
                alert.showAlert(atvMore, "1시간 마다 투표권을 10장씩 충전해주는 상품이 있습니다.\n\n확인해보시겠습니까?", false, new String[]{"확인", "취소"});
            }
            SPUtilBase spu2 = SPUtil.getInstance();
            atvMore = this.this$0;
            if (atvMore == null) {
                throw new NullPointerException();
            }
            spu2.readString(atvMore, "spu.pn.sys", "SPU_K_RCMD_CODE", "");
            // Recommendation data is requested when either heart value is negative. AtvMoreRecommendCodeHandler
            // sets both values from its response.
            if (this.this$0._heart_recommend < 0 || this.this$0._heart_recommend_rcv < 0) {
                atvMore = this.this$0;
                if (atvMore == null) {
                    throw new NullPointerException();
                }
                // The request carries the value from getUserNoEnc. A new progress dialog is shown
                // and handed to AtvMoreRecommendCodeHandler, which dismisses it on response and on
                // failure alike.
                Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).member_get_rcmd_code(SPUtil.getInstance().getUserNoEnc(atvMore));
                Dialog dialog = CommonUtil.show(atvMore, null);
                String TAG = call.toString();
                call.enqueue(new AtvMoreRecommendCodeHandler(this.this$0, this.this$0, TAG, dialog));
            }
        }
    }
}
