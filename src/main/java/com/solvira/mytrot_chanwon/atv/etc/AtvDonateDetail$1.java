package com.solvira.mytrot_chanwon.atv.etc;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.util.Alert;
import com.solvira.mytrot_chanwon.view.GListView;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Handler for donate_member_list. Fills the list, the header count and the _last_no cursor.
 */
public class AtvDonateDetail$1 extends CustomJsonHttpResponseHandler
{

    public final AtvDonateDetail detail;

    public final boolean isClear;

    public final Dialog dialog;

    @Override
    public void onResponse(int resultCode, String msg, JSONObject data)
    {
        CommonUtil.dismiss(dialog);
        if(resultCode != 0)
        {
            (new Alert()).showAlert(detail, msg);
            return;
        }
        JSONObject data_object = CommonUtil.getJSONObject(data, "data");
        JSONArray list_data = CommonUtil.getJSONArray(data_object, "list_data");

        // With isClear the old rows are removed first, so a reload replaces them instead of
        // appending.
        if (isClear) {
            detail._list.removeAll();
        }

        TextView textview = detail._txtDesc;
        // Counts only the rows in this response, e.g. 12 rows gives "총 12명".
        textview.setText(Html.fromHtml(String.format("총 <b>%d명</b>의 팬분들이 참여해주셨습니다.", Integer.valueOf(list_data.length()))));
        if(list_data.length() > 0)
        {
            // The last row's "no" becomes _last_no for any following request.
            JSONObject o = CommonUtil.getJSONObject(list_data, -1 + list_data.length());
            detail._last_no = CommonUtil.getInteger(o, "no");
        }
        detail._list.addItems(list_data);
        GListView gv = detail._list;
        boolean flag;
        // The no-data view is shown when the list is still empty after adding.
        if(gv.getCountAll() < 1)
            flag = true;
        else
            flag = false;
        gv.setNoDataVisibility(flag);
        return;

    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable throwable)
    {
        // On failure only the dialog is dismissed; the list stays as it was.
        CommonUtil.dismiss(dialog);
    }


    public AtvDonateDetail$1(AtvDonateDetail atvdonatedetail, Context context, String s, Dialog dialog1, boolean flag)
    {
        super(context, s);
        detail = atvdonatedetail;
        dialog = dialog1;
        isClear = flag;
    }
}
