/*
 * Handles the draw list response: it dismisses the progress dialog, then on result 0 stores the
 * wait time, restarts the countdown, fills the five header rewards from bonus keys 1 to 5 and
 * loads the grid. A non-zero result only shows the server message, and a network failure only
 * dismisses the dialog. An empty list ends with an alert whose close ends the screen.
 */
package com.solvira.mytrot_chanwon.atv.event;

import android.app.Dialog;
import android.content.Context;

import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.util.Alert;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class AtvEventPPListHandler extends CustomJsonHttpResponseHandler {
	final AtvEventPP atv;
	final Dialog progressDialog;
	/**
	 * True when called from init, so the grid is emptied before the new list is added instead of
	 * being appended to.
	 */
	final boolean clearList;

	public AtvEventPPListHandler(
		final AtvEventPP atv,
		Context context,
		String tag,
		Dialog progressDialog,
		boolean clearList) {
		super(context, tag);
		this.atv = atv;
		this.progressDialog = progressDialog;
		this.clearList = clearList;
	}

	@Override
	public void onFailure(Call<JsonObject> call, Throwable t) {
		CommonUtil.dismiss(this.progressDialog);
	}

	@Override
	public void onResponse(int result, String result_msg, JSONObject response) {
		CommonUtil.dismiss(this.progressDialog);

		if (result != 0) {
			Alert alert = new Alert();
			alert.showAlert(atv, result_msg);
			return;
		}

		JSONObject jData = CommonUtil.getJSONObject(response, "data");

		JSONObject jBonus = CommonUtil.getJSONObject(jData, "bonus");
		// -1 is the fallback passed for an absent diff, which the click check treats as no wait.
		atv._diff = CommonUtil.getInteger(jData, "diff", -1);

		// The field may have been cleared, so a new timer is made before starting. A running timer
		// is cancelled first, so only one tick chain counts down.
		if (atv._timer == null)
			atv._timer = new AtvEventPPTimer(atv, 14400000, 1000);
		
		atv._timer.cancel();
		atv._timer.start();

		// Key i of bonus fills header item i; for example, key 3 goes to _itemReward03.
		for (int i = 1; i <= 5; i++) {
			JSONObject obj = CommonUtil.getJSONObject(jBonus, String.valueOf(i));

			switch (i) {
				case 1:
					atv._itemReward01.setData(obj);
					break;

				case 2:
					atv._itemReward02.setData(obj);
					break;

				case 3:
					atv._itemReward03.setData(obj);
					break;

				case 4:
					atv._itemReward04.setData(obj);
					break;

				case 5:
					atv._itemReward05.setData(obj);
					break;
			}
		}

		JSONArray jArrList = CommonUtil.getJSONArray(jData, "list");

		if (clearList) {
			atv._multiList.removeAll();
		}

		atv._multiList.addItems(jArrList);
		atv._multiList.setNoDataVisibility(atv._multiList.getCountAll() < 1);

		if (jArrList.length() < 1) {
			Alert alert = new Alert();

			alert.setOnCloseListener(new AtvEventPPListCloseListener(this));

			alert.showAlert(atv, "진행중인 뽑기가 없습니다.\n\n잠시 후에 다시 이용해주세요.");
		}
	}
}
