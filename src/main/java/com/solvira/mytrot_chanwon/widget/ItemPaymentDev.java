/*
 * Renders a product row with an HTML description of the votes and points a purchase grants, plus
 * any bonus. setData stores the JSON for the click listener, sets name and price, then rebuilds
 * the description from scratch. A tap on the pay button passes this item, -1 and the stored JSON
 * to the listener.
 */
package com.solvira.mytrot_chanwon.widget;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.common.InterfaceSet;
import com.solvira.mytrot_chanwon.util.FormatUtil;

import org.json.JSONObject;

public class ItemPaymentDev extends LinearLayout {

    public View _btnPay = null;
    public TextView _txtName = null;
    public TextView _txtPrice = null;
    public TextView _txtDesc = null;
    public JSONObject _json = null;
    public InterfaceSet.OnClickJsonListener mOnClickJsonListener = null;

    public ItemPaymentDev(Context context) {
        super(context);
        LinearLayout.inflate(getContext(), R.layout.item_payment_dev, this);
        _btnPay = findViewById(R.id.btnPay);
        _txtName = (TextView) findViewById(R.id.txtName);
        _txtPrice = (TextView) findViewById(R.id.txtPrice);
        _txtDesc = (TextView) findViewById(R.id.txtDesc);

        _btnPay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if( mOnClickJsonListener != null ) {
                    mOnClickJsonListener.onClick(ItemPaymentDev.this, -1, _json);
                }
            }
        });
    }

    public void setData(JSONObject jsonObject) {
        _json = jsonObject;
        // The title is read from "description", not from "name" as in ItemPayment.
        _txtName.setText(CommonUtil.getString(jsonObject, "description"));
        _txtPrice.setText(FormatUtil.toPriceFormat(CommonUtil.getString(jsonObject, "price")) + "원");

        // Cleared and hidden on every bind so a reused row does not keep an earlier product's text
        // when this product lacks votes or points.
        _txtDesc.setText("");
        _txtDesc.setVisibility(View.GONE);

        final int vote_cnt = CommonUtil.getInteger(jsonObject, "vote_cnt");
        final int point = CommonUtil.getInteger(jsonObject, "point");

        final int bonus_vote_cnt = CommonUtil.getInteger(jsonObject, "bonus_vote_cnt");
        final int bonus_point = CommonUtil.getInteger(jsonObject, "bonus_point");

        String comment_event_name = CommonUtil.getString(jsonObject, "tag");
        if( !FormatUtil.isNullorEmpty(comment_event_name) ) {
            // A non-empty tag becomes a bold bracketed prefix with a trailing space. For example,
            // "EVENT" gives "<b>[EVENT]</b> " in front of the bonus label.
            comment_event_name = String.format("<b>[%s]</b> ",comment_event_name);
        }
        // The description appears only when both base amounts are positive; if either is zero, the
        // bonus values are not shown either. Only the base point goes through toPriceFormat, and
        // the bonus numbers are inserted raw.
        if( vote_cnt > 0 && point > 0 ) {
            String desc = String.format("투표권 <font color='#d4364f'>%d장</font>과 포인트 <font color='#d4364f'>%sP</font>를 선물로 드려요.",vote_cnt,FormatUtil.toPriceFormat(point));
            String bonus_desc = "";
            // At most one bonus form is chosen. With bonus votes 2 and bonus points 0, the second
            // branch adds a line for the 2 votes only; with both at zero, bonus_desc stays empty.
            if( bonus_vote_cnt > 0 && bonus_point > 0 ) {
                bonus_desc = "<br>* " + comment_event_name + "<font color='#d4364f'>보너스</font> 투표권 <font color='#d4364f'><b>"+ bonus_vote_cnt +"장</b></font>과 포인트 <font color='#d4364f'><b>"+ bonus_point +"P</b></font> 추가 *";
            } else if( bonus_vote_cnt > 0 ) {
                bonus_desc = "<br>* " + comment_event_name + "<font color='#d4364f'>보너스</font> 투표권 <font color='#d4364f'><b>"+ bonus_vote_cnt +"장</b></font> 추가 *";
            } else if( bonus_point > 0 ) {
                bonus_desc = "<br>* " + comment_event_name + "<font color='#d4364f'>보너스</font> 포인트 <font color='#d4364f'><b>"+ bonus_point +"P</b></font> 추가 *";
            }
            // Html.fromHtml renders the font colours and bold tags, and the <br> puts the bonus on
            // its own line.
            _txtDesc.setText(Html.fromHtml(desc+bonus_desc));
            _txtDesc.setVisibility(View.VISIBLE);
        }
    }

    public void setOnClickViewListener(InterfaceSet.OnClickJsonListener onClickViewListener) {
        mOnClickJsonListener = onClickViewListener;
    }
}
