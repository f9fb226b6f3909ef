/*
 * Renders one purchasable product as a pay button with name, price and an icon chosen from the
 * product's sku. The constructor wires the button to pass on the JSON most recently given to
 * setData. The listener from setOnClickViewListener therefore gets whatever product the row was
 * last bound to, or null if it was never bound.
 */
package com.solvira.mytrot_chanwon.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.common.InterfaceSet;
import com.solvira.mytrot_chanwon.util.FormatUtil;

import org.json.JSONObject;

public class ItemPayment extends LinearLayout {

    public RelativeLayout _btnPay = null;
    public TextView _txtName = null;
    public TextView _txtPrice = null;
    public ImageView _imgAd = null;
    public ImageView _imgTradeVote = null;
    public JSONObject _json = null;
    public InterfaceSet.OnClickJsonListener mOnClickJsonListener = null;

    public ItemPayment(Context context) {
        super(context);
        LinearLayout.inflate(getContext(), R.layout.item_payment, this);
        _btnPay = (RelativeLayout) findViewById(R.id.btnPay);
        _txtName = (TextView) findViewById(R.id.txtName);
        _txtPrice = (TextView) findViewById(R.id.txtPrice);
        _imgAd = (ImageView) findViewById(R.id.img_ad);
        _imgTradeVote = (ImageView) findViewById(R.id.img_trade_vote);

        _btnPay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if( mOnClickJsonListener != null ) {
                    // The view argument is the item itself and the position is fixed at -1, so
                    // callers tell products apart by the JSON or by getSKU.
                    mOnClickJsonListener.onClick(ItemPayment.this, -1, _json);
                }
            }
        });
    }

    public String getSKU() {
        return CommonUtil.getString(_json, "sku");
    }

    public void setData(JSONObject jsonObject) {
        _json = jsonObject;
        final String sku = CommonUtil.getString(jsonObject, "sku");
        // Checked in order, so a sku containing both substrings shows the ad icon. A sku
        // containing neither leaves both icons as the layout or the previous bind left them.
        if( sku.contains("remove_ad") ) {
            _imgAd.setVisibility(VISIBLE);
            _imgTradeVote.setVisibility(GONE);
        } else if( sku.contains("auto_ticket") ) {
            _imgAd.setVisibility(GONE);
            _imgTradeVote.setVisibility(VISIBLE);
        }

        _txtName.setText(CommonUtil.getString(jsonObject, "name"));
        // The raw price string goes through toPriceFormat and then gets the "원" suffix.
        _txtPrice.setText(FormatUtil.toPriceFormat(CommonUtil.getString(jsonObject, "price")) + "원");
    }

    public void setOnClickViewListener(InterfaceSet.OnClickJsonListener onClickViewListener) {
        mOnClickJsonListener = onClickViewListener;
    }
}
