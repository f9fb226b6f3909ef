/*
 * Shows one board post with its comment list, and lets the user comment, delete, report, block or
 * download the post's image. The intent's JSON is bound to a list header first, then
 * callApi_board_view replaces _json with the server's view data, fills the comment rows through
 * makeView, and rebinds the header through setDataBinding. Every server call goes through a
 * Retrofit call with a CustomJsonHttpResponseHandler, and most show a progress dialog that both
 * callbacks dismiss. Leaving through finishInfo hands the current _json, including del_yn or
 * download_cnt changes, back to the caller as the activity result.
 */
package com.solvira.mytrot_chanwon.atv.star;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.atv.AtvBase;
import com.solvira.mytrot_chanwon.atv.etc.AtvReport;
import com.solvira.mytrot_chanwon.common.InterfaceSet;
import com.solvira.mytrot_chanwon.network.APIClient;
import com.solvira.mytrot_chanwon.network.APIInterface;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.util.Alert;
import com.solvira.mytrot_chanwon.util.AlertReport;
import com.solvira.mytrot_chanwon.util.BoardViewUtil;
import com.solvira.mytrot_chanwon.util.FormatUtil;
import com.solvira.mytrot_chanwon.util.SPUtil;
import com.solvira.mytrot_chanwon.view.GListView;
import com.solvira.mytrot_chanwon.view.SquareImageView;
import com.solvira.mytrot_chanwon.widget.ItemNativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.JsonObject;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Acts as its own row maker for the comment list, so makeView is called for each comment row laid
 * out from R.layout.row_comment.
 */
public class AtvStarInfo extends AtvBase implements GListView.IMakeView {
	/**
	 * _header holds the post body and is added to the list as its header view, so every post
	 * widget below is looked up inside it rather than in the activity layout.
	 */
	public View _header = null, _baseReport = null;

	public EditText _edtReply = null;
	public Button _btnSend = null;

	public TextView _txtDownload = null;

	public SquareImageView _img01 = null, _img02 = null, _img03 = null;
	public ImageView _imgHeart = null;

	public TextView _txtLike = null, _txtRead = null, _txtContent = null, _txtNick = null, _txtDate = null;

	public AdView _adView = null;
	public ItemNativeAd _itemNativeAd = null;

	public View _baseBoardLine = null;

	public GListView _list = null;

	/**
	 * Current post data: parsed from the intent in getBundle, then replaced by the server's
	 * view_data. Local edits such as is_ilike, download_cnt and del_yn are written into it.
	 */
	public JSONObject _json = null;
	/**
	 * _star_member_no is the post author; _enter_member_no is the signed-in user. Comparing them
	 * against each other or a comment's member_no decides which menus and buttons are shown.
	 */
	public String _star_member_no = "", _enter_member_no = "";
	public int _category = -1;

	public JSONArray _jsonArrayComment = null;

	public BoardViewUtil _boardViewUtil = null;

	/**
	 * Stays -1 until getBundle runs; getBundle reports failure unless this ends up positive.
	 */
	public int _board_no = -1;

	/**
	 * Written only by the init_check_permission callbacks and read by the download button before
	 * saving anything.
	 */
	public boolean _have_permission = false;

	@Override
	public void setView() {
		setView(R.layout.atv_star_info);
	}

	@Override
	public void findView() {
		_list = findViewById(R.id.list);

		_edtReply = findViewById(R.id.edtReply);
		_btnSend = findViewById(R.id.btnSend);
		_header = View.inflate(this, R.layout.row_star_info, null);
		_baseReport = _header.findViewById(R.id.baseReport);
		_img01 = _header.findViewById(R.id.img01);
		_img02 = _header.findViewById(R.id.img02);
		_img03 = _header.findViewById(R.id.img03);
		_imgHeart = _header.findViewById(R.id.imgHeart);
		_txtLike = _header.findViewById(R.id.txtLike);
		_txtRead = _header.findViewById(R.id.txtRead);
		_txtContent = _header.findViewById(R.id.txtContent);
		_txtNick = _header.findViewById(R.id.txtNick);
		_txtDate = _header.findViewById(R.id.txtDate);

		_txtDownload = _header.findViewById(R.id.txtDownload);

		_baseBoardLine = _header.findViewById(R.id.baseBoardLine);

		_adView = _header.findViewById(R.id.adView);
		_itemNativeAd = _header.findViewById(R.id.itemNativeAd);
	}

	@Override
	public void configureListener() {
		// Clears any click handler already on the back button so that leaving always goes through
		// finishInfo and returns the result.
		_btnTopBack.setOnClickListener(null);
		_btnTopBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishInfo();
			}
		});

		_btnTopRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Alert alert = new Alert();

				// Menu for users who are not the author: report, block the author's posts, or
				// cancel. The author gets a two-item delete/cancel menu instead, and the listener
				// reads the chosen index against whichever array is shown.
				String[] items = {"게시글 신고하기", "작성자의 글 모두 차단하기", "취소"};

				if(_star_member_no.equals(SPUtil.getInstance().getUserNoEnc(AtvStarInfo.this))) {
					items = new String[]{"삭제하기", "취소"};
					alert._closeListener = new InterfaceSet.OnCloseListener() {
						@Override
						public void onClose(DialogInterface dialog, int which) {
							// Index 0 is the delete item; it opens a confirmation, and only a
							// which of 1 from that alert calls board_del.
							if(which == 0) {
								Alert alert = new Alert();
								alert._closeListener = new InterfaceSet.OnCloseListener() {
									@Override
									public void onClose(DialogInterface dialog, int which) {
										if(which == 1) {
											board_del();
										}
									}
								};
								alert.showAlert(AtvStarInfo.this, "삭제 하시겠습니까?");
							}
						}
					};
				} else {
					// 신고 팝업 보여줌..
					// 선택버튼이 3개 ..
					alert._closeListener = new InterfaceSet.OnCloseListener() {
						@Override
						public void onClose(DialogInterface dialog, int which) {
							// Index 0 opens the report screen for this post with accuse type B;
							// index 1 asks for confirmation before blocking; the cancel index does
							// nothing.
							if(which == 0) {
								Intent goReport = new Intent();
								goReport.setClass(AtvStarInfo.this, AtvReport.class);
								goReport.putExtra("EXTRAS_MEMBER_NO", _star_member_no);
								goReport.putExtra("EXTRAS_BOARD_NO", _board_no);
								goReport.putExtra("EXTRAS_ACCUSE_TYPE", "B"); // Board
								startActivity(goReport);
							} else if(which == 1) {
								Alert alert = new Alert();
								alert._closeListener = new InterfaceSet.OnCloseListener() {
									@Override
									public void onClose(DialogInterface dialog, int which) {
										if(which == 1) {
											memberBlock_block_by_board();
										}
									}
								};
								alert.showAlert(AtvStarInfo.this, "작성자의 글을 모두 차단 하시겠습니까?");
							}
						}
					};
				}
				alert.showSeletItem(AtvStarInfo.this, items);
			}
		});

		_txtDownload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without storage permission, closing the alert runs the permission request again,
				// and the click ends without counting or downloading.
				if(!_have_permission) {
					Alert alert = new Alert();
					alert._closeListener = new InterfaceSet.OnCloseListener() {
						@Override
						public void onClose(DialogInterface dialog, int which) {
							init_check_permission();
						}
					};
					alert.showAlert(AtvStarInfo.this, "저장 권한이 없습니다.");
					return ;
				}
				// The download count is sent before the image is fetched, so it goes up even if
				// the save later fails.
				board_inc_download();
				final Dialog dialog = CommonUtil.show(AtvStarInfo.this, null);
				_interstitialAd = null;
				_interstitialAd = new InterstitialAd(AtvStarInfo.this);
				_interstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
				_interstitialAd.loadAd(new AdRequest.Builder().build());
				// The image download starts from either onAdLoaded or onAdFailedToLoad, so the
				// save happens whether or not the ad loads. The progress dialog stays up until one
				// of the two fires.
				_interstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						if(_interstitialAd != null){
							_interstitialAd.show();
						}
						ImageDownload download = new ImageDownload();
						// The "img01" URL is the image saved; ImageDownload reads it as params[0].
						download.execute(CommonUtil.getStringUrl(_json, "img01"));
						CommonUtil.dismiss(dialog);
					}

					@Override
					public void onAdFailedToLoad(int errorCode) {
						_interstitialAd = null;
						if(_interstitialAd != null){
							_interstitialAd.show();
						}

						ImageDownload download = new ImageDownload();
						download.execute(CommonUtil.getStringUrl(_json, "img01"));
						CommonUtil.dismiss(dialog);
					}

					@Override
					public void onAdOpened() {
					}

					@Override
					public void onAdLeftApplication() {
					}

					@Override
					public void onAdClosed() {
					}

					@Override
					public void onAdClicked() {
					}
				});
			}
		});

		_btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed before the empty check, so input of only spaces is rejected with an
				// alert and never sent.
				String comment = _edtReply.getText().toString().trim();

				if(FormatUtil.isNullorEmpty(comment)) {
					Alert alert = new Alert();
					alert.showAlert(AtvStarInfo.this, "내용을 입력해 주세요.");
					return;
				}
				board_cmt_ins(comment);
			}
		});

		// Report and right-hand report buttons both file a board report (type B) for this post
		// with no comment number (-1). A negative which from the report dialog means it was
		// dismissed and nothing is sent.
		_baseReport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AlertReport alertReport = new AlertReport();
				alertReport._stringListener = new InterfaceSet.OnStringListener() {
					@Override
					public void onClose(DialogInterface dialog, int which, String txt) {
						if(which < 0) {
							return;
						}
						accuse_ins_direct(_star_member_no, "B", txt, _board_no, "", -1);
					}
				};
				alertReport.showReport(AtvStarInfo.this);
			}
		});

		_baseReportRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AlertReport alertReport = new AlertReport();
				alertReport._stringListener = new InterfaceSet.OnStringListener() {
					@Override
					public void onClose(DialogInterface dialog, int which, String txt) {
						if(which < 0) {
							return;
						}
						accuse_ins_direct(_star_member_no, "B", txt, _board_no, "", -1);
					}
				};
				alertReport.showReport(AtvStarInfo.this);
			}
		});
	}

	@Override
	public View makeView(GListView.GListAdapter adapter, int position, View convertView, ViewGroup viewGroup) {
		// The no-data placeholder row built in callApi_board_view has no member_info. member_no is
		// then read from a null object, and that row branch never uses it.
		JSONObject item = adapter.getItem(position);
		JSONObject member_info = CommonUtil.getJSONObject(item, "member_info");

		String isNodata = CommonUtil.getString(item, "IS_NO_DATA");

		TextView txtUserName = convertView.findViewById(R.id.txtUserName);
		TextView txtComment = convertView.findViewById(R.id.txtComment);
		TextView txtDate = convertView.findViewById(R.id.txtDate);
		TextView txtNoData = convertView.findViewById(R.id.txtNoData);
		ImageButton btnOption = convertView.findViewById(R.id.btnOption);
		ImageButton btnReportComment = convertView.findViewById(R.id.btnReportComment);
		View adViewBody = convertView.findViewById(R.id.adViewBody);
		AdView adView = convertView.findViewById(R.id.adView);

		View baseLine = convertView.findViewById(R.id.baseLine);

		// Both comment buttons start hidden. A real comment then shows exactly one of them: delete
		// options for the user's own comment, report for anyone else's. The no-data row keeps both
		// hidden.
		btnOption.setVisibility(View.GONE);
		btnReportComment.setVisibility(View.GONE);

		final int comment_no = CommonUtil.getInteger(item, "no");
		final String member_no = CommonUtil.getString(member_info, "member_no");
		// "Y" marks the placeholder row, which shows only its text and hides name, date, comment
		// and ad.
		if(isNodata.equals("Y")) {
			txtUserName.setVisibility(View.GONE);
			txtDate.setVisibility(View.GONE);
			txtComment.setVisibility(View.GONE);

			txtNoData.setText(CommonUtil.getString(item, "cont"));
			txtNoData.setVisibility(View.VISIBLE);
			adViewBody.setVisibility(View.GONE);
		} else {
			txtUserName.setText(CommonUtil.getString(member_info, "nick") +
					(SPUtil.getInstance().getAdFullScreen(AtvStarInfo.this).equals("Y") ? " Lv." + CommonUtil.getString(member_info, "lv") : ""));
			txtDate.setText(FormatUtil.getReplyDateFormat(CommonUtil.getString(item, "reg_dttm")));

			txtUserName.setVisibility(View.VISIBLE);
			txtDate.setVisibility(View.VISIBLE);
			txtComment.setVisibility(View.VISIBLE);
			txtNoData.setVisibility(View.GONE);

			txtComment.setLinksClickable(true);
			txtComment.setMovementMethod(LinkMovementMethod.getInstance());
			// Comment text is rendered as HTML with clickable links, so anchor tags in a comment
			// open through LinkMovementMethod.
			txtComment.setText(Html.fromHtml(CommonUtil.getString(item, "cont")));

			// An inline banner can appear at positions 2, 26, 50 and so on, every 24 rows. It
			// loads only when the user lacks the ad-removal item and the ad-full-screen setting is
			// "Y"; otherwise the ad area is hidden.
			if(position % 24 == 2) {
				if (!SPUtil.getInstance().getIsHaveAdRemoveItem(this) &&
						SPUtil.getInstance().getAdFullScreen(AtvStarInfo.this).equals("Y")) {
					adViewBody.setVisibility(View.VISIBLE);
					AdRequest adRequest = new AdRequest.Builder().build();
					adView.loadAd(adRequest);
				} else {
					adViewBody.setVisibility(View.GONE);
				}
			} else {
				adViewBody.setVisibility(View.GONE);
			}

			if(member_no.equals(_enter_member_no)) {
				btnOption.setVisibility(View.VISIBLE);
			} else {
				btnReportComment.setVisibility(View.VISIBLE);
			}
		}
		baseLine.setVisibility(View.VISIBLE);

		btnOption.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] items = {"삭제하기", "취소"};

				Alert alert = new Alert();
				alert._closeListener = new InterfaceSet.OnCloseListener() {
					@Override
					public void onClose(DialogInterface dialog, int which) {
						if(which == 0) {
							Alert alert = new Alert();
							alert._closeListener = new InterfaceSet.OnCloseListener() {
								@Override
								public void onClose(DialogInterface dialog, int which) {
									if(which == 1) {
										// position is the adapter position captured when this row
										// was bound, used later to remove the row locally after a
										// successful delete.
										board_cmt_del(comment_no, position);
									}
								}
							};
							alert.showAlert(AtvStarInfo.this, "삭제 하시겠습니까?");
						}
					}
				};
				alert.showSeletItem(AtvStarInfo.this, items);
			}
		});

		btnReportComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AlertReport alertReport = new AlertReport();
				alertReport._stringListener = new InterfaceSet.OnStringListener() {
					@Override
					public void onClose(DialogInterface dialog, int which, String txt) {
						if(which < 0) {
							return;
						}
						// Comment reports use type C and pass both this post's number and the
						// comment's number.
						accuse_ins_direct(member_no, "C", txt, _board_no, "", comment_no);
					}
				};
				alertReport.showReport(AtvStarInfo.this);
			}
		});


		return convertView;
	}

	@Override
	public void onBackPressed() {
		finishInfo();
	}

	/**
	 * With post data present, the caller receives it as EXTRAS_JSON_STRING with RESULT_OK; without
	 * it, the activity just closes. Any exception while building the result still ends with
	 * finish().
	 */
	public final void finishInfo() {
		try {
			if(_json != null){
				Intent data = new Intent();
				data.putExtra("EXTRAS_JSON_STRING", _json.toString());
				setResult(RESULT_OK, data);
				finish();
			} else {
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	@Override
	public boolean getBundle() {
		// Returns true only when a positive board number is found. Example: JSON "no" of 15 and no
		// EXTRAS_BOARD_NO gives 15; an EXTRAS_BOARD_NO of 42 overrides it to 42; with neither, the
		// result is false.
		String json_string = getIntent().getStringExtra("EXTRAS_JSON_STRING");

		_json = CommonUtil.createObject(json_string);

		_board_no = CommonUtil.getInteger(_json, "no");
		_star_member_no = CommonUtil.getString(_json, "member_no");
		// Defaults to -1 here; setDataBinding later rereads it with a default of 1.
		_category = CommonUtil.getInteger(_json, "category", -1);

		int next_board_no = getIntent().getIntExtra("EXTRAS_BOARD_NO", 0);
		if(next_board_no > 0) _board_no = next_board_no;

		return _board_no > 0;
	}

	@Override
	public void init() {
		_txtTopTitle.setText("갤러리");

		_baseTopBottom.setVisibility(View.GONE);
		_baseBoardLine.setVisibility(View.GONE);

		_btnTopBack.setVisibility(View.VISIBLE);
		_txtTopRight.setText("\u302e\u302e\u302e");
		_txtTopRight.setVisibility(View.VISIBLE);
		_txtTopRight.setVisibility(View.GONE);
		_btnTopRight.setImageResource(R.drawable.option);
		_btnTopRight.setBackgroundResource(R.drawable._s_btn_basic);
		_btnTopRight.setVisibility(View.VISIBLE);

		// The header goes in before the row maker is set, so the post body sits above all comment
		// rows.
		_list.addHeaderView(_header);
		_list.setViewMaker(R.layout.row_comment, this);

		_boardViewUtil = new BoardViewUtil();

		_enter_member_no = SPUtil.getInstance().getUserNoEnc(this);

		// Binds the intent's JSON right away so the header has content while the server request is
		// pending; callApi_board_view rebinds it when fresh data arrives.
		setDataBinding();

		init_check_permission();

		callApi_board_view(false);
	}

	public final void setDataBinding() {
		// BoardViewUtil wires the header's shared post widgets and events to the current _json and
		// the list adapter. It is rerun on every rebind, so changed values such as download_cnt
		// show up.
		_boardViewUtil.setViewEvent(this, _json, _header, _list.getAdapter(), true, "");

		_category = CommonUtil.getInteger(_json, "category", 1);
		// Category picks the title: 1, or a missing value, shows the support-post title; 2 shows
		// the gallery title; 3 shows the promotion-detail title. Any other value keeps the
		// previous title.
		if(_category == 1) {
			_txtTopTitle.setText("응원글");
		} else if(_category == 2) {
			_txtTopTitle.setText("갤러리");
		} else if(_category == 3) {
			_txtTopTitle.setText("홍보 인증 상세");
		}

		// The download button exists only for gallery posts (category 2) and only when the
		// ad-full-screen setting is "Y".
		if(_category == 2 && SPUtil.getInstance().getAdFullScreen(this).equals("Y")) {
			_txtDownload.setVisibility(View.VISIBLE);
		} else {
			_txtDownload.setVisibility(View.GONE);
		}

		if (!SPUtil.getInstance().getIsHaveAdRemoveItem(this) &&
				SPUtil.getInstance().getAdFullScreen(this).equals("Y")) {
			AdRequest adRequest = new AdRequest.Builder().build();
			_adView.loadAd(adRequest);
			_adView.setVisibility(View.VISIBLE);

			// 전체 갯수가 2개 이상인 경우 애드몹을 네이티브광고로 대체함
			int list_count = _list.getCountAll();
			if(list_count > 1) {
				_adView.setVisibility(View.GONE);
				_itemNativeAd.setVisibility(View.VISIBLE);
			} else {
				_adView.setVisibility(View.VISIBLE);
				_itemNativeAd.setVisibility(View.GONE);
			}
		} else {
			_adView.setVisibility(View.GONE);
		}

		_baseReportRight.setVisibility(View.GONE);
		// The author loses the report row and keeps the top-right menu, which then offers delete.
		// Other users see that menu only when signed in, that is, when the stored user number is
		// non-empty.
		if(_star_member_no.equals(SPUtil.getInstance().getUserNoEnc(this))) {
			_baseReport.setVisibility(View.GONE);
			_btnTopRight.setVisibility(View.VISIBLE);
		} else {
			// 작성자가 아닌 회원에게는 신고/차단 메뉴로 보여준다.
			_btnTopRight.setVisibility(FormatUtil.isNullorEmpty(SPUtil.getInstance().getUserNoEnc(this)) ? View.GONE : View.VISIBLE);
		}
	}

	public final void init_check_permission() {
		// Requests WRITE_EXTERNAL_STORAGE through TedPermission. On denial it rechecks the real
		// permission state, so _have_permission matches what the system actually granted.
		TedPermission.Builder builder = TedPermission.with(AtvStarInfo.this);
		builder.setPermissionListener(new PermissionListener() {
			@Override
			public void onPermissionGranted() {
				_have_permission = true;
			}

			@Override
			public void onPermissionDenied(List<String> deniedPermissions) {
				int hasWriteExternalStoragePermission = ContextCompat.checkSelfPermission(AtvStarInfo.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
				_have_permission = (hasWriteExternalStoragePermission == PackageManager.PERMISSION_GRANTED);
			}
		});
		builder.setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		builder.check();
	}

	/**
	 * moved_last is true only when reloading after a new comment, which triggers the delayed
	 * scroll below.
	 */
	public final void callApi_board_view(boolean moved_last) {
		APIInterface api = APIClient.getClient().create(APIInterface.class);
		Call<JsonObject> call = api.board_view(SPUtil.getInstance().getUserNoEnc(this), _board_no,
				-1, 2000, "recent");
		Dialog dialog = CommonUtil.show(this, null);
		call.enqueue(new CustomJsonHttpResponseHandler(this, call.toString()) {
			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				CommonUtil.dismiss(dialog);
			}

			@Override
			public void onResponse(int result, String message, JSONObject obj) {
				CommonUtil.dismiss(dialog);
				// Everything is read from the response's "data" object: view_data becomes the new
				// _json, is_ilike is copied into it, and comment_data.list_data becomes the
				// comment rows.
				obj = CommonUtil.getJSONObject(obj, "data");

				int is_ilike = CommonUtil.getInteger(obj, "is_ilike");

				_json = CommonUtil.getJSONObject(obj, "view_data");

				JSONObject member_info = CommonUtil.getJSONObject(_json, "member_info");
				// The author number is taken from view_data.member_info, so owner checks in
				// setDataBinding use the server's value rather than the intent's.
				_star_member_no = CommonUtil.getString(member_info, "member_no");

				CommonUtil.puts(_json, "is_ilike", is_ilike);

				JSONObject comment_data = CommonUtil.getJSONObject(obj, "comment_data");
				_jsonArrayComment = CommonUtil.getJSONArray(comment_data, "list_data");

				// A missing or empty comment list is replaced by one placeholder row flagged
				// IS_NO_DATA, so the list always has at least one row under the header.
				if(_jsonArrayComment == null || _jsonArrayComment.length() < 1) {
					_jsonArrayComment = new JSONArray();
					JSONObject nodata = new JSONObject();
					CommonUtil.puts(nodata, "cont", "첫 번째 댓글을 남겨주세요~");
					CommonUtil.puts(nodata, "IS_NO_DATA", "Y");
					_jsonArrayComment.put(nodata);
				}
				// addItems appends to what the list already holds, so callers reloading an
				// existing list clear it first, as board_cmt_ins does.
				_list.addItems(_jsonArrayComment);

				// Rebinding after the comments are added lets the ad check see the new row count.
				setDataBinding();

				if(moved_last == true) {
					Handler handler = new Handler();
					// The scroll waits 500 ms after the new rows are added, then moves to position
					// 1.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							_list.smoothScrollToPosition(1);
						}
					}, 500);
				}
				_baseBoardLine.setVisibility( _list.getCount() < 1 ? View.GONE : View.VISIBLE);
			}
		});
	}

	private void board_cmt_ins(String comment) {
		APIInterface api = APIClient.getClient().create(APIInterface.class);
		// Uses the "no" from _json, which after a successful load is the server's view_data
		// number, not _board_no.
		int board_no = CommonUtil.getInteger(_json, "no");
		Call<JsonObject> call = api.board_cmt_ins(SPUtil.getInstance().getUserNoEnc(this), board_no, comment);
		// This dialog is created with an extra false argument, unlike the others in this file.
		Dialog dialog = CommonUtil.show(this, null, false);
		call.enqueue(new CustomJsonHttpResponseHandler(this, call.toString()) {
			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				CommonUtil.dismiss(dialog);
			}

			@Override
			public void onResponse(int result, String message, JSONObject obj) {
				CommonUtil.dismiss(dialog);
				// Any server message is toasted whether the insert succeeded or not; a non-zero
				// result then stops before the input is cleared.
				if(!FormatUtil.isNullorEmpty(message)) {
					Alert.toast(AtvStarInfo.this, message, 2);
				}

				if (result != 0) {
					// 오류 메시지임..
					return;
				}

				_edtReply.setText("");

				// Clears the list before reloading, because callApi_board_view appends rows;
				// passing true scrolls to the comments afterward.
				_list.removeAll();
				callApi_board_view(true);
			}
		});
	}

	private void board_cmt_del(int comment_no, int position) {
		APIInterface api = APIClient.getClient().create(APIInterface.class);
		Call<JsonObject> call = api.board_cmt_del(SPUtil.getInstance().getUserNoEnc(this), comment_no);
		Dialog dialog = CommonUtil.show(this, null);
		call.enqueue(new CustomJsonHttpResponseHandler(this, call.toString()) {
			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				CommonUtil.dismiss(dialog);
			}

			@Override
			public void onResponse(int result, String message, JSONObject obj) {
				try {
					CommonUtil.dismiss(dialog);
					if(result != 0) {
						new Alert().showAlert(AtvStarInfo.this, message);
						return;
					}

					// On success the row is removed locally at the position captured when it was
					// bound, without reloading from the server. Any exception here is only
					// printed.
					JSONObject item = _list.getAdapter().getItem(position);
					_list.getAdapter().remove(item);
					_list.getAdapter().notifyDataSetChanged();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void board_del() {
		APIInterface api = APIClient.getClient().create(APIInterface.class);
		Call<JsonObject> call = api.board_del(SPUtil.getInstance().getUserNoEnc(this), _board_no);
		Dialog dialog = CommonUtil.show(this, null);
		call.enqueue(new CustomJsonHttpResponseHandler(this, call.toString()) {
			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				CommonUtil.dismiss(dialog);
			}

			@Override
			public void onResponse(int result, String message, JSONObject obj) {
				CommonUtil.dismiss(dialog);
				if(result != 0) {
					new Alert().showAlert(AtvStarInfo.this, message);
					return;
				}
				// Marking del_yn before finishInfo passes the deletion back to the caller in the
				// returned JSON.
				CommonUtil.puts(_json, "del_yn", "Y");
				finishInfo();
			}
		});
	}

	private void memberBlock_block_by_board() {
		APIInterface api = APIClient.getClient().create(APIInterface.class);
		Call<JsonObject> call = api.memberBlock_block_by_board(SPUtil.getInstance().getUserNoEnc(this), _board_no, "");
		Dialog dialog = CommonUtil.show(this, null);
		call.enqueue(new CustomJsonHttpResponseHandler(this, call.toString()) {
			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				CommonUtil.dismiss(dialog);
			}

			@Override
			public void onResponse(int result, String message, JSONObject obj) {
				CommonUtil.dismiss(dialog);
				if(result != 0) {
					new Alert().showAlert(AtvStarInfo.this, message);
					return;
				}
				// Blocking also marks del_yn as "Y", so the caller receives this post as removed,
				// just as after a delete.
				CommonUtil.puts(_json, "del_yn", "Y");
				finishInfo();
			}
		});
	}

	private void board_inc_download() {
		APIInterface api = APIClient.getClient().create(APIInterface.class);
		int board_no = CommonUtil.getInteger(_json, "no");
		Call<JsonObject> call = api.board_inc_download(SPUtil.getInstance().getUserNoEnc(this), board_no);
		// No progress dialog and nothing done on failure. Any response, whatever its result code,
		// bumps the local count by one and rebinds, so a download_cnt of 4 becomes 5.
		call.enqueue(new CustomJsonHttpResponseHandler(this, call.toString()) {
			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
			}

			@Override
			public void onResponse(int result, String message, JSONObject obj) {
				int cur_download_cnt = CommonUtil.getInteger(_json, "download_cnt", 0);
				cur_download_cnt += 1;

				CommonUtil.puts(_json, "download_cnt", cur_download_cnt);
				setDataBinding();
			}
		});
	}

	private void accuse_ins_direct(String member_no, String type, String why, int target_board_no, String target_board_cate, int target_coment_no) {
		APIInterface api = APIClient.getClient().create(APIInterface.class);
		// The reporter is the signed-in user, and member_no is the reported author. type is "B"
		// for a post or "C" for a comment, and target_coment_no is -1 for post reports.
		Call<JsonObject> call = api.accuse_ins_direct(SPUtil.getInstance().getUserNoEnc(this), member_no, type, "99", why,
				target_board_no, target_board_cate, target_coment_no);
		Dialog dialog = CommonUtil.show(this, null);
		call.enqueue(new CustomJsonHttpResponseHandler(this, call.toString()) {
			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				CommonUtil.dismiss(dialog);
			}

			@Override
			public void onResponse(int result, String message, JSONObject obj) {
				CommonUtil.dismiss(dialog);

				if(result != 0) {
					Alert alert = new Alert();
					alert.showAlert(AtvStarInfo.this, message);
					return ;
				}

				// When the server sends no message, a default text saying the report was received
				// is shown instead.
				if(FormatUtil.isNullorEmpty(message)) {
					message = "신고 접수가 완료 되었습니다.\n\n최대한 빨리 확인/처리해서 회신 드리겠습니다.";
				}

				Alert alert = new Alert();
				alert._closeListener = new InterfaceSet.OnCloseListener() {
					@Override
					public void onClose(DialogInterface dialog, int which) {

					}
				};
				alert.showAlert(AtvStarInfo.this, message);
			}
		});
	}

	/**
	 * Replaced with a new instance on every download click; onAdLoaded shows whichever instance
	 * this field holds.
	 */
	public InterstitialAd _interstitialAd = null;
	/**
	 * Saves one image URL to the DCIM/Mytrot folder off the main thread, then reports success or
	 * failure on the main thread. _file_path carries the outcome between the two: a path on
	 * success, empty after any error.
	 */
	public class ImageDownload extends AsyncTask<String, Void, Void> {
		public String _file_path = "";

		@Override
		public Void doInBackground(String... params) {
			File dirs = Environment.getExternalStoragePublicDirectory("/DCIM/Mytrot/");

			// mkdir creates only the last folder, so this relies on the DCIM parent already
			// existing.
			if(!dirs.exists()){
				dirs.mkdir();
			}

			// The name is "MYTROT_" plus the current date-time from FormatUtil, with ".jpg"
			// appended whatever the downloaded format is.
			String file_name = "MYTROT_" + FormatUtil.getCurrentDateHms();
			_file_path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/DCIM/Mytrot/"+file_name + ".jpg";

			String const_image_path = params[0];

			try {
				URL imgurl = new URL(const_image_path);
				HttpURLConnection connection = (HttpURLConnection) imgurl.openConnection();
				byte[] buf = new byte[8192];
				int res;
				File file = new File(_file_path);

				// Copies the response in 8192-byte chunks; try-with-resources closes both streams,
				// and the finally block then disconnects.
				try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(file)) {
					while ((res = in.read(buf)) > 0) {
						out.write(buf, 0, res);
					}
				} finally {
					connection.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Clearing the path on any exception is what makes onPostExecute show the failure
				// toast.
				_file_path = "";
			}
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(FormatUtil.isNullorEmpty(_file_path)) {
				Alert.toast(AtvStarInfo.this, "저장 실패 했습니다.", 2);
				return;
			}
			File file = new File(_file_path);
			// The media-scanner broadcast registers the new file so gallery apps can list it.
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

			Alert.toast(AtvStarInfo.this, "갤러리에 다운로드 되었습니다.", 2);
		}
	}
}
