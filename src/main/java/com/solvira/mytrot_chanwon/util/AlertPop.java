/*
 * Builds the app's input popups (cheering post, phone check, referral code, nickname, donation)
 * and the artist picker; each sends a server call from its confirm button and reports back through
 * the public listener fields. The input popups come from showInput, whose confirm button is
 * rebound after show so that a tap does not close the dialog; ResultHandler closes it only on
 * envelope code 0, setting the shared _which to 1 first so the dismiss listener sees it.
 * Successful nickname and referral changes are also written into the user info cached by SPUtil.
 * The Vote*Listener classes are button handlers for the alert_vote layout and need mContext set.
 */
package com.solvira.mytrot_chanwon.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.common.InterfaceSet;
import com.solvira.mytrot_chanwon.network.APIClient;
import com.solvira.mytrot_chanwon.network.APIInterface;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 입력/선택 팝업 모음. 닫힐 때 리스너가 한 번 불린다: 서버 처리가 성공해서 닫히면 which 는 1,
 * 취소는 -1 이다. 가수 선택은 _jsonListener 로 고른 가수(취소면 null)를 넘긴다.
 */
public class AlertPop {

    /**
     * Called from the dismiss of every showInput popup, and handed on to the Alert in
     * showYoutudePolicy.
     */
    public InterfaceSet.OnCloseListener _closeListener = null;
    /**
     * Receives the picked artist row from showVoteArtist: the view is always null, and position is
     * the row index, or -1 with a null row when nothing was picked on a fresh instance.
     */
    public InterfaceSet.OnClickJsonListener _jsonListener = null;
    /**
     * Receives which 1 and the entered vote count as a decimal string from VoteConfirmListener.
     */
    public InterfaceSet.OnStringListener _stringListener = null;

    /**
     * Used only by callApi_member_get_by_no, VoteMaxListener and VoteConfirmListener; the show
     * methods take their own context.
     */
    public Context mContext = null;
    /**
     * Starts at -1 and changes only when an artist is picked in showWriteBoard, so board_ins gets
     * -1 if the user never picked one.
     */
    public int _artist_no = -1;

    /**
     * Shared by every popup of this instance: the artist list stores a row index here and
     * ResultHandler stores 1, and nothing sets it back to -1.
     */
    private int _which = -1;

    // 가수 선택
    public void showVoteArtist(Context context) {
        // Uses an empty title, which makes the picker fall back to its default prompt.
        showVoteArtist(context, false, "", false);
    }

    public void showVoteArtist(Context context, boolean flag, String title, boolean flag2) {
        // The loading dialog is dismissed in both onFailure and onResponse, so it never outlives
        // the request.
        Dialog loading = CommonUtil.show(context, null);
        // Size 99999 with lastNo -1 requests one large page, so the picker can list every artist
        // the server returns without paging.
        Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).artist_vote_listing(SPUtil.getInstance().getUserNoEnc(context), 99999, -1, "vote_cnt", "");
        call.enqueue(new CustomJsonHttpResponseHandler(context, call.toString()) {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                CommonUtil.dismiss(loading);
            }

            @Override
            public void onResponse(int code, String msg, JSONObject body) {
                CommonUtil.dismiss(loading);
                if (code != 0) {
                    new Alert().showAlert(context, msg);
                    return;
                }
                JSONArray list = CommonUtil.getJSONArray(CommonUtil.getJSONObject(body, "data"), "list_data");
                // names is filled in list order, so the index the picker reports also indexes
                // list; for example, tapping the third name reports 2 and sends list row 2.
                String[] names = new String[list.length()];
                for (int i = 0; i < list.length(); i++) {
                    names[i] = CommonUtil.getString(CommonUtil.getJSONObject(list, i), "name");
                }
                new AlertDialog.Builder(context)
                        .setTitle(FormatUtil.isNullorEmpty(title) ? "가수를 선택해주세요" : title)
                        .setItems(names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                _which = which;
                            }
                        })
                        .setNegativeButton("취소", null)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (_jsonListener != null) {
                                    // A negative index maps to a null row, so a listener can tell
                                    // "nothing picked" from a real choice without checking
                                    // position.
                                    _jsonListener.onClick(null, _which, _which < 0 ? null : CommonUtil.getJSONObject(list, _which));
                                }
                            }
                        })
                        .show();
            }
        });
    }

    // 유튜브 정책 안내
    public void showYoutudePolicy(Context context) {
        Alert alert = new Alert();
        // The policy alert reuses this popup's close listener; its single button reports 1.
        alert._closeListener = _closeListener;
        alert.showAlert(context, "영상은 YouTube 에서 제공되며, 재생 시 YouTube 서비스 약관이 적용됩니다.");
    }

    // 응원글 쓰기
    public void showWriteBoard(Context context) {
        View view = CommonUtil.inflate(context, R.layout.alert_write_board, null);
        Button btnArtist = view.findViewById(R.id.btnArtist);
        EditText edtContent = view.findViewById(R.id.edtContent);

        // The picker runs on a separate AlertPop, so its index does not overwrite this popup's
        // _which; a cancel there leaves the earlier _artist_no and button text unchanged.
        btnArtist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertPop pop = new AlertPop();
                pop._jsonListener = new InterfaceSet.OnClickJsonListener() {
                    @Override
                    public void onClick(View target, int position, JSONObject artist) {
                        if (artist != null) {
                            _artist_no = CommonUtil.getInteger(artist, "no");
                            btnArtist.setText(CommonUtil.getString(artist, "name"));
                        }
                    }
                };
                pop.showVoteArtist(context);
            }
        });

        // getButton returns a button only after show, which showInput has already called;
        // replacing its listener here drops the builder's auto-dismiss, so the popup stays open
        // while the request runs and after a server error.
        AlertDialog dialog = showInput(context, "응원글 쓰기", view, "등록");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).board_ins(SPUtil.getInstance().getUserNoEnc(context), 1, _artist_no, edtContent.getText().toString());
                call.enqueue(new ResultHandler(context, call.toString(), dialog));
            }
        });
    }

    // 핸드폰 인증
    public void showAuthPhone(Context context) {
        View view = CommonUtil.inflate(context, R.layout.alert_auth_phone, null);
        EditText edtPhone = view.findViewById(R.id.edtPhone);
        EditText edtAuthNo = view.findViewById(R.id.edtAuthNo);

        // Sending the code does not close the popup: a code-0 reply only shows a toast, and any
        // other code shows an alert with msg.
        view.findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).member_auth_phone_send(SPUtil.getInstance().getUserNoEnc(context), edtPhone.getText().toString());
                call.enqueue(new CustomJsonHttpResponseHandler(context, call.toString()) {
                    @Override
                    public void onResponse(int code, String msg, JSONObject body) {
                        if (code != 0) {
                            new Alert().showAlert(context, msg);
                            return;
                        }
                        Alert.toast(context, "인증번호를 보냈습니다.", Toast.LENGTH_SHORT);
                    }
                });
            }
        });

        AlertDialog dialog = showInput(context, "핸드폰 인증", view, "인증");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).member_auth_phone_confirm(SPUtil.getInstance().getUserNoEnc(context), edtPhone.getText().toString(), edtAuthNo.getText().toString());
                call.enqueue(new ResultHandler(context, call.toString(), dialog));
            }
        });
    }

    // 추천인 코드 입력
    public void showInputRecomend(Context context) {
        EditText edtCode = new EditText(context);
        edtCode.setId(R.id.edtCode);
        edtCode.setHint("추천인 코드");

        AlertDialog dialog = showInput(context, "추천인 코드 입력", edtCode, "등록");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is read once at click time, so onSuccess caches exactly the value that
                // was sent, even if the field is edited before the reply arrives.
                String code = edtCode.getText().toString();
                Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).member_put_rcmd_code(SPUtil.getInstance().getUserNoEnc(context), code);
                call.enqueue(new ResultHandler(context, call.toString(), dialog) {
                    @Override
                    public void onSuccess() {
                        putUserInfo(context, "put_rcmd_code", code);
                    }
                });
            }
        });
    }

    // 닉네임 변경
    public void showModifyNick(Context context) {
        EditText edtNick = new EditText(context);
        edtNick.setId(R.id.edtNick);
        // Prefilled with the cached nick, which is an empty field if the cache has none.
        edtNick.setText(CommonUtil.getString(SPUtil.getInstance().getUserInfo(context), "nick"));

        AlertDialog dialog = showInput(context, "닉네임 변경", edtNick, "변경");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nick = edtNick.getText().toString();
                Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).member_update_nick(SPUtil.getInstance().getUserNoEnc(context), nick);
                call.enqueue(new ResultHandler(context, call.toString(), dialog) {
                    @Override
                    public void onSuccess() {
                        putUserInfo(context, "nick", nick);
                    }
                });
            }
        });
    }

    // 기부하기 (alert_vote 레이아웃)
    public void showDonatePopup(Context context, int artist_no, String artist_name, int donate_nth, int donate_goal_point, int donate_cur_point, InterfaceSet.OnCloseListener listener) {
        // Built as a plain Dialog, not through showInput, so it reports to the listener argument
        // instead of _closeListener; ResultHandler still closes it on success, setting _which to 1
        // first.
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.alert_vote);
        TextView txtHintDonate = (TextView) dialog.findViewById(R.id.txtHintDonate);
        TextView txtMyPoint = (TextView) dialog.findViewById(R.id.txtMyPoint);
        TextView txtCurrentPoint = (TextView) dialog.findViewById(R.id.txtCurrentPoint);
        EditText edtDonate = (EditText) dialog.findViewById(R.id.edtDonate);

        // The cached point is read as a double and truncated, so 1234.9 shows and fills as 1234.
        int myPoint = (int) CommonUtil.getDouble(SPUtil.getInstance().getUserInfo(context), "point");
        txtHintDonate.setText(Html.fromHtml("<b>" + artist_name + "</b> 님 " + donate_nth + "차 기부에 참여하세요."));
        txtMyPoint.setText("보유 포인트 : " + myPoint + " P");
        txtCurrentPoint.setText("모금 현황 : " + donate_cur_point + " / " + donate_goal_point + " P");
        edtDonate.setHint("기부 포인트");

        dialog.findViewById(R.id.btnCheck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fills the whole balance into the amount field.
                edtDonate.setText(String.valueOf(myPoint));
            }
        });
        dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int point;
                // Blank text, non-digits and numbers past the int range all become 0, and with
                // negatives they are stopped by the check below; for example "abc" gives 0 and
                // "-5" gives -5, and neither reaches donate_donate.
                try {
                    point = Integer.parseInt(edtDonate.getText().toString());
                } catch (NumberFormatException e) {
                    point = 0;
                }
                if (point < 1) {
                    Alert.toast(context, "기부할 포인트를 입력해주세요.", Toast.LENGTH_SHORT);
                    return;
                }
                Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).donate_donate(SPUtil.getInstance().getUserNoEnc(context), artist_no, donate_nth, point);
                call.enqueue(new ResultHandler(context, call.toString(), dialog));
            }
        });
        // Reports the shared _which, so a close through btnCancel passes whatever _which already
        // holds rather than a fixed cancel value.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) {
                    listener.onClose(d, _which);
                }
            }
        });
        dialog.show();
    }

    // 회원 정보를 다시 받아 저장하고, key 값을 target 에 쓴다.
    public void callApi_member_get_by_no(TextView target, String key) {
        // mContext must be set before this call, since both the user lookup and the reply handling
        // use it.
        Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).member_get_by_no(SPUtil.getInstance().getUserNoEnc(mContext));
        call.enqueue(new CustomJsonHttpResponseHandler(mContext, call.toString()) {
            @Override
            public void onResponse(int code, String msg, JSONObject body) {
                if (code != 0) {
                    new Alert().showAlert(mContext, msg);
                    return;
                }
                JSONObject data = CommonUtil.getJSONObject(body, "data");
                // The whole data object replaces the cached user info before target is written, so
                // later reads such as VoteMaxListener's vote_cnt see the fresh values.
                SPUtil.getInstance().setUserInfo(mContext, data);
                target.setText(CommonUtil.getString(data, key));
            }
        });
    }

    // 확인 버튼은 눌러도 닫히지 않고, 서버 처리가 성공하면 ResultHandler 가 닫는다.
    private AlertDialog showInput(Context context, String title, View view, String confirm) {
        // Returns the dialog already shown, so callers can fetch and rebind its confirm button
        // right away.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(view)
                .setPositiveButton(confirm, null)
                .setNegativeButton("취소", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (_closeListener != null) {
                            _closeListener.onClose(dialog, _which);
                        }
                    }
                })
                .show();
    }

    /**
     * Reads the cached user info, changes one key and writes the whole object back; other keys
     * keep their cached values.
     */
    private static void putUserInfo(Context context, String key, String value) {
        JSONObject userInfo = SPUtil.getInstance().getUserInfo(context);
        CommonUtil.puts(userInfo, key, value);
        SPUtil.getInstance().setUserInfo(context, userInfo);
    }

    // code 0 이면 메시지를 토스트로 보여주고 which=1 로 닫는다. 아니면 메시지만 보여준다.
    private class ResultHandler extends CustomJsonHttpResponseHandler {

        /**
         * The popup this handler closes on success; the donation popup passes a plain Dialog here,
         * the others an AlertDialog.
         */
        private final Dialog _dialog;

        ResultHandler(Context context, String tag, Dialog dialog) {
            super(context, tag);
            _dialog = dialog;
        }

        /**
         * Hook for subclasses; it runs before the toast and the dismiss, so a cache update is done
         * before the close listener fires.
         */
        public void onSuccess() {
        }

        @Override
        public void onResponse(int code, String msg, JSONObject body) {
            if (code != 0) {
                new Alert().showAlert(_context, msg);
                return;
            }
            onSuccess();
            if (!FormatUtil.isNullorEmpty(msg)) {
                Alert.toast(_context, msg, Toast.LENGTH_SHORT);
            }
            // Must be set before dismiss, because the dismiss listener reads _which synchronously;
            // in the other order it would report the old value.
            _which = 1;
            _dialog.dismiss();
        }
    }

    /**
     * 투표 수 팝업(alert_vote)의 "최대" 버튼: 보유 투표권 전부를 입력한다.
     */
    public class VoteMaxListener implements View.OnClickListener {
        public final Button btnCheck;
        public final EditText edtDonate;

        public VoteMaxListener(Button btnCheck, EditText edtDonate) {
            this.btnCheck = btnCheck;
            this.edtDonate = edtDonate;
        }

        @Override
        public void onClick(View v) {
            // callApi_member_get_by_no 가 저장한 회원 정보의 vote_cnt.
            int voteCnt = CommonUtil.getInteger(SPUtil.getInstance().getUserInfo(mContext), "vote_cnt");
            // A missing vote_cnt goes through CommonUtil.getInteger, so the field shows whatever
            // that method returns for an absent key.
            this.edtDonate.setText(String.valueOf(voteCnt));
        }
    }

    /**
     * 투표 수 팝업(alert_vote)의 확인 버튼: 1 이상의 숫자면 닫고 _stringListener 에 which=1 과 그 수를 넘긴다.
     */
    public class VoteConfirmListener implements View.OnClickListener {
        public final EditText edtDonate;
        public final Dialog dialog;

        public VoteConfirmListener(EditText edtDonate, Dialog dialog) {
            this.edtDonate = edtDonate;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            int count;
            // Uses the same parsing as the donation popup: anything that does not parse becomes 0,
            // so it and negatives are rejected below.
            try {
                count = Integer.parseInt(this.edtDonate.getText().toString());
            } catch (NumberFormatException e) {
                count = 0;
            }
            if (count < 1) {
                Alert.toast(mContext, "투표 수를 입력해주세요.", Toast.LENGTH_SHORT);
                return;
            }
            // The dialog is dismissed before the listener runs, so the listener receives an
            // already closed dialog along with which 1 and the count.
            this.dialog.dismiss();
            if (_stringListener != null) {
                _stringListener.onClose(this.dialog, 1, String.valueOf(count));
            }
        }
    }

    /**
     * 투표 수 팝업(alert_vote)의 취소 버튼.
     */
    public class VoteCancelListener implements View.OnClickListener {
        public final Dialog dialog;

        public VoteCancelListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // Closes without calling _stringListener, so a cancelled vote reports nothing through
            // it.
            this.dialog.dismiss();
        }
    }
}
