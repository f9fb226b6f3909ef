/*
 * Handles the draw play response after dismissing the progress dialog. A non-zero result may
 * refresh the grid from data.list and shows the message, with AtvEventPPUseErrorCloseListener
 * deciding on close. On result 0, bonus_num picks a rank icon for a reward dialog, and any value
 * outside 1 to 5 shows a plain alert instead. Either dialog finishes the activity when closed.
 */
package com.solvira.mytrot_chanwon.atv.event;

import android.app.Dialog;
import android.content.Context;

import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.util.Alert;
import com.solvira.mytrot_chanwon.util.AlertAction;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class AtvEventPPUseHandler extends CustomJsonHttpResponseHandler {
	final AtvEventPP atv;
	final Dialog progressDialog;

	public AtvEventPPUseHandler(
		final AtvEventPP atv,
		Context context,
		String tag,
		Dialog progressDialog) {
		super(context, tag);
		this.atv = atv;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onFailure(Call<JsonObject> call, Throwable t) {
		// A network failure only dismisses the dialog, so the user stays on the grid with no
		// message.
		CommonUtil.dismiss(this.progressDialog);
	}

	@Override
	public void onResponse(int result, String result_msg, JSONObject response) {
		CommonUtil.dismiss(this.progressDialog);

		// Stays -1 when bonus_num is outside 1 to 5, for example 0, which routes to the plain
		// alert.
		int iconResID = -1;

		if (result != 0) {
			JSONObject jData = CommonUtil.getJSONObject(response, "data");

			// Only a non-empty list replaces the grid, so an empty one keeps the slots already
			// shown.
			JSONArray jArrList = CommonUtil.getJSONArray(jData, "list");

			if (jArrList != null && jArrList.length() > 0) {
				atv._multiList.removeAll();
				atv._multiList.addItems(jArrList);
				atv._multiList.setNoDataVisibility(atv._multiList.getCountAll() < 1);
			}

			Alert alert = new Alert();

			// Passing result lets the close listener finish the activity only on code 1.
			alert.setOnCloseListener(new AtvEventPPUseErrorCloseListener(this, result));

			alert.showAlert(atv, result_msg);

			return;
		}

		JSONObject jData = CommonUtil.getJSONObject(response, "data");
		int bonus_num = CommonUtil.getInteger(jData, "bonus_num");

		// A bonus_num of 3, for example, picks ic_draw_rank_3.
		switch (bonus_num) {
			case 1:
				iconResID = R.drawable.ic_draw_rank_1;
				break;

			case 2:
				iconResID = R.drawable.ic_draw_rank_2;
				break;

			case 3:
				iconResID = R.drawable.ic_draw_rank_3;
				break;

			case 4:
				iconResID = R.drawable.ic_draw_rank_4;
				break;

			case 5:
				iconResID = R.drawable.ic_draw_rank_5;
				break;
		}

		if (iconResID > -1) {
			AlertAction alertAction = new AlertAction();

			alertAction.setOnCloseListener(new AtvEventPPUseRewardCloseListener(this));

			alertAction.showAlertAction(atv, "추억의 뽑기", result_msg, iconResID);
		} else {
			Alert alert = new Alert();

			alert.setOnCloseListener(new AtvEventPPUseFailCloseListener(this));

			alert.showAlert(atv, result_msg);
		}
	}
}
