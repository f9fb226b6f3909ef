/*
 * Shows a draw event screen: a header of five ranked reward items sits above a grid whose rows
 * hold five draw buttons each, filled from the server list. init requests that list, and
 * AtvEventPPListHandler fills the header and grid, then starts the countdown timer that lowers
 * _diff once a second. Tapping an open slot plays at once if an ad was already watched here.
 * Otherwise it refuses while _diff is above zero, then asks for a rewarded ad whose close sends
 * the play request to AtvEventPPUseHandler. _ppobkki_no carries the tapped slot number from the
 * click to that request.
 */
package com.solvira.mytrot_chanwon.atv.event;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.atv.AtvBase;
import com.solvira.mytrot_chanwon.common.Constants.enum_ad;
import com.solvira.mytrot_chanwon.common.Constants.enum_ad_type;
import com.solvira.mytrot_chanwon.common.InterfaceSet.OnAdCompleteListener;
import com.solvira.mytrot_chanwon.common.InterfaceSet.OnAdFullManagerListener;
import com.solvira.mytrot_chanwon.common.InterfaceSet.OnCloseListener;
import com.solvira.mytrot_chanwon.network.APIClient;
import com.solvira.mytrot_chanwon.network.APIInterface;
import com.solvira.mytrot_chanwon.util.AdFullManager;
import com.solvira.mytrot_chanwon.util.Alert;
import com.solvira.mytrot_chanwon.util.FormatUtil;
import com.solvira.mytrot_chanwon.util.SPUtil;
import com.solvira.mytrot_chanwon.view.GMultiListView;
import com.solvira.mytrot_chanwon.view.SliderListView;
import com.solvira.mytrot_chanwon.widget.ItemPPRank;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;

public class AtvEventPP extends AtvBase implements GMultiListView.IMakeView {
	public GMultiListView _multiList = null;
	public View _baseNoData = null;
	public View _header = null;
	public ItemPPRank _itemReward01 = null;
	public ItemPPRank _itemReward02 = null;
	public ItemPPRank _itemReward03 = null;
	public ItemPPRank _itemReward04 = null;
	public ItemPPRank _itemReward05 = null;
	/**
	 * Number of the slot last tapped, set before the play request or ad so the ad-close callback
	 * sends the same slot; -1 until a tap.
	 */
	public int _ppobkki_no = -1;
	/**
	 * Becomes true after the first rewarded ad closes; from then on, taps on this screen skip both
	 * the wait check and the ad.
	 */
	public boolean _isViewAd = false;
	public CountDownTimer _timer = null;
	/**
	 * Seconds still to wait before a draw; set from the server's diff and lowered by one on each
	 * timer tick.
	 */
	public int _diff = 0;
	public SliderListView _sliderList ;
	@Override
	public void setView() {
		setView(R.layout.atv_list);
	}

	@Override
	public void findView() {
		_sliderList = findViewById(R.id.sliderList);
		_multiList = (GMultiListView) findViewById(R.id.multiList);
		_baseNoData = findViewById(R.id.baseNoData);

		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		_header = inflater.inflate(R.layout.header_pp, null);
		_multiList.addHeaderView(_header);

		_itemReward01 = (ItemPPRank) _header.findViewById(R.id.itemReward01);
		_itemReward02 = (ItemPPRank) _header.findViewById(R.id.itemReward02);
		_itemReward03 = (ItemPPRank) _header.findViewById(R.id.itemReward03);
		_itemReward04 = (ItemPPRank) _header.findViewById(R.id.itemReward04);
		_itemReward05 = (ItemPPRank) _header.findViewById(R.id.itemReward05);
	}

	@Override
	public void init() {
		_txtTopTitle.setText("추억의 뽑기");
		_txtTopTitle.setVisibility(View.GONE);

		_imgTopTitle.setImageResource(R.drawable.txt_draw);
		_imgTopTitle.setVisibility(View.VISIBLE);

		_baseTopBottom.setVisibility(View.GONE);

		// Each adapter item is a list of up to five objects, one per button in row_pp, which
		// makeView unpacks.
		_multiList.setRowItemCounts(5);
		_multiList.setResourceID(R.layout.row_pp);
		_multiList.setMakeViewInterface(this);

		_multiList.setNoData(_baseNoData);

		_itemReward01.setRank(1);
		_itemReward02.setRank(2);
		_itemReward03.setRank(3);
		_itemReward04.setRank(4);
		_itemReward05.setRank(5);

		// ad
		_adFullManager.initAd_Only_Interstitial_Sequence(false, enum_ad_type.none);
		// ad

		APIInterface apiService = APIClient.getClient().create(APIInterface.class);

		// Requests the slot list for the encoded user number; clearList true makes the handler
		// empty the grid before adding the new items.
		Call<JsonObject> call = apiService.ppobkki_get_list(SPUtil.getInstance().getUserNoEnc(AtvEventPP.this));

		Dialog progressDialog = CommonUtil.show(AtvEventPP.this, null);
		call.enqueue(new AtvEventPPListHandler(AtvEventPP.this, AtvEventPP.this, call.toString(), progressDialog, true));

		// Created but not started here; the list handler cancels and starts it once diff is known.
		// 14400000 ms in 1000 ms steps allows up to 14400 ticks, four hours.
		_timer = new AtvEventPPTimer(AtvEventPP.this, 14400000, 1000);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Stops further ticks, so the timer no longer writes to this activity after it is
		// destroyed.
		if (_timer != null) {
			_timer.cancel();
			_timer = null;
		}
	}

	@Override
	public void configureListener() {
		_adFullManager.setOnAdFullManagerListener(new OnAdFullManagerListener() {
			@Override
			public void setVotePointSync(JSONObject result, int viewCount, double viewRate) {

			}

			@Override
			public void setActiveAdText(enum_ad adName, boolean isOn) {

			}
		});
	}

	@Override
	public View makeView(GMultiListView.GListAdapter gListAdapter, int position, View view, ViewGroup parent) {
		// The cast relies on the adapter storing rows as lists of JSONObject; a short last row
		// leaves the later objects null, and setViewBinding hides those buttons.
		ArrayList<JSONObject> arrItem = (ArrayList<JSONObject>) gListAdapter.getItem(position);

		JSONObject obj1 = null;
		JSONObject obj2 = null;
		JSONObject obj3 = null;
		JSONObject obj4 = null;
		JSONObject obj5 = null;

		if (arrItem.size() > 0)
			obj1 = arrItem.get(0);
		if (arrItem.size() > 1)
			obj2 = arrItem.get(1);
		if (arrItem.size() > 2)
			obj3 = arrItem.get(2);
		if (arrItem.size() > 3)
			obj4 = arrItem.get(3);
		if (arrItem.size() > 4)
			obj5 = arrItem.get(4);

		ImageButton btnPP01 = view.findViewById(R.id.btnPP01);
		ImageButton btnPP02 = view.findViewById(R.id.btnPP02);
		ImageButton btnPP03 = view.findViewById(R.id.btnPP03);
		ImageButton btnPP04 = view.findViewById(R.id.btnPP04);
		ImageButton btnPP05 = view.findViewById(R.id.btnPP05);

		setViewBinding(btnPP01, obj1);
		setViewBinding(btnPP02, obj2);
		setViewBinding(btnPP03, obj3);
		setViewBinding(btnPP04, obj4);
		setViewBinding(btnPP05, obj5);

		return view;
	}

	public final void setViewBinding(ImageButton view, final JSONObject obj) {
		// 존재하지 않을땐 INVISIBLE
		if (obj == null) {
			view.setVisibility(View.INVISIBLE);
			return;
		} else {
			final int no = CommonUtil.getInteger(obj, "no");
			final String use_yn = CommonUtil.getString(obj, "use_yn");

			// Y marks a slot already drawn, and its button is shown in the selected state.
			if ("Y".equals(use_yn)) {
				view.setSelected(true);
			} else {
				view.setSelected(false);
			}

			view.setVisibility(View.VISIBLE);

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only an exact N counts as open; Y, an absent value or any other text is
					// treated as taken.
					if (!"N".equals(use_yn)) {
						Alert alert = new Alert();
						alert.showAlert(AtvEventPP.this, "다른 분이 이미 뽑았습니다.\n\n다른 뽑기를 선택해주세요.");
						return;
					}

					_ppobkki_no = no;

					// Once an ad has been watched, the play request goes out straight away with no
					// wait check.
					if (_isViewAd) {
						APIInterface apiService = APIClient.getClient().create(APIInterface.class);

						Call<JsonObject> call = apiService.ppobkki_play(SPUtil.getInstance().getUserNoEnc(AtvEventPP.this), _ppobkki_no);

						Dialog progressDialog = CommonUtil.show(AtvEventPP.this, null, false);
						call.enqueue(new AtvEventPPUseHandler(AtvEventPP.this, AtvEventPP.this, call.toString(), progressDialog));
					} else {
						String hour_min_sec = "";

						try {
							if (_diff > 0) {
								// Splits seconds into parts: a _diff of 3725 gives 1 hour, 2
								// minutes and 5 seconds, shown as 01, 02 and 05.
								int hour = _diff / 3600;
								int min = (_diff / 60) % 60;
								int sec = _diff % 60;

								hour_min_sec = String.format("%02d시간 %02d분 %02d초", hour, min, sec);
							} else {
								hour_min_sec = "";
							}
						} catch (Exception err) {
							err.printStackTrace();
						}

						// A non-empty string means the wait is still running, so the tap stops
						// here; at zero or below, the ad prompt follows.
						if (!FormatUtil.isNullorEmpty(hour_min_sec)) {
							Alert alert = new Alert();
							alert.showAlert(AtvEventPP.this, hour_min_sec + " 후에\n뽑기를 선택할 수 있습니다.\n\n" +
									"잠시 후에 이용해주세요.");
							return;
						}

						Alert alert = new Alert();

						alert.setOnCloseListener(new OnCloseListener() {
							@Override
							public void onClose(DialogInterface dialog, int which) {
								// The reward ad is set up only when the ad manager reports at
								// least one ad it can show; otherwise a no-fill toast appears.
								if (_adFullManager.canShowAdCount() > 0) {
									_adFullManager.setOnAdCompleteListener(new OnAdCompleteListener() {
										public void onAdClose() {
											_isViewAd = true;

											APIInterface apiService = APIClient.getClient().create(APIInterface.class);

											Call<JsonObject> call = apiService.ppobkki_play(SPUtil.getInstance().getUserNoEnc(AtvEventPP.this), _ppobkki_no);

											Dialog progressDialog = CommonUtil.show(AtvEventPP.this, null, false);
											call.enqueue(new AtvEventPPUseHandler(AtvEventPP.this, AtvEventPP.this, call.toString(), progressDialog));

											// Cleared so a later ad from the manager does not send
											// another play request.
											_adFullManager.setOnAdCompleteListener(null);
										}
									});

									_adFullManager.initAd_Only_Interstitial_Sequence(true, enum_ad_type.reward);
								} else {
									Alert.toast(AtvEventPP.this, getString(R.string.alert_ad_no_fill), 2);
								}
							}
						});

						alert.showAlert(AtvEventPP.this, "광고 시청 후 뽑기가 선택됩니다.");
					}
				}
			});
		}
	}
}
