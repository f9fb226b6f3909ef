/*
 * Notification settings screen. It loads the member's current per-category alert flags from the
 * server and shows each as the selected state of a toggle image button, with a master button that
 * switches all four at once. The four category handlers and init keep the master button selected
 * exactly when every category is selected. Confirm sends every flag as "Y" or "N" and closes the
 * screen after a success alert. The button fields stay null until findView runs, and both
 * configureListener and init dereference them.
 */
package com.solvira.mytrot_chanwon.atv.more;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.atv.AtvBase;
import com.solvira.mytrot_chanwon.common.InterfaceSet;
import com.solvira.mytrot_chanwon.network.APIClient;
import com.solvira.mytrot_chanwon.network.APIInterface;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.util.Alert;
import com.solvira.mytrot_chanwon.util.FormatUtil;
import com.solvira.mytrot_chanwon.util.SPUtil;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;

/**
 *  = 알림설정 =
 */
public class AtvMoreAlramSet extends AtvBase {


    /**
     * Master toggle. Its selected state is derived from the four category buttons rather than
     * stored separately, so any code that changes a category must recompute it.
     */
    public ImageButton _btnAll = null;
    public ImageButton _btnArtist = null;
    public ImageButton _btnBoard = null;
    public ImageButton _btnEvent = null;
    public ImageButton _btnEtc = null;

    public Button _btnConfirm = null;



    @Override
    public void setView() {
        setView(R.layout.atv_more_alram_set);
    }// end method setView



    @Override
    public void configureListener() {
        // 전체
        _btnAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is the inverse of the master button, not of each button. If only
                // artist is on, the master is off, so a click turns all five on. If all are on, a
                // click turns all five off.
                boolean value = ! _btnAll.isSelected();

                _btnAll.setSelected(value);
                _btnArtist.setSelected(value);
                _btnBoard.setSelected(value);
                _btnEvent.setSelected(value);
                _btnEtc.setSelected(value);
            }
        });

        // 아티스트
        _btnArtist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After toggling itself, each category handler re-derives the master state with
                // the same four-way check. That check is repeated in all four handlers and in
                // init, so adding a category means updating every copy.
                _btnArtist.setSelected(! _btnArtist.isSelected());

                // Example: board, event and etc are on and artist goes from off to on, so all four
                // are true and the master becomes selected. Turning any one back off clears it.
                if (_btnArtist.isSelected() && _btnBoard.isSelected() && _btnEvent.isSelected() && _btnEtc.isSelected()) {
                    _btnAll.setSelected(true);
                } else {
                    _btnAll.setSelected(false);
                }
            }
        });

        // 게시판
        _btnBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _btnBoard.setSelected(! _btnBoard.isSelected());

                if (_btnArtist.isSelected() && _btnBoard.isSelected() && _btnEvent.isSelected() && _btnEtc.isSelected()) {
                    _btnAll.setSelected(true);
                } else {
                    _btnAll.setSelected(false);
                }
            }
        });

        // 이벤트
        _btnEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _btnEvent.setSelected(! _btnEvent.isSelected());

                if (_btnArtist.isSelected() && _btnBoard.isSelected() && _btnEvent.isSelected() && _btnEtc.isSelected()) {
                    _btnAll.setSelected(true);
                } else {
                    _btnAll.setSelected(false);
                }
            }
        });

        // 기타
        _btnEtc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _btnEtc.setSelected(! _btnEtc.isSelected());

                if (_btnArtist.isSelected() && _btnBoard.isSelected() && _btnEvent.isSelected() && _btnEtc.isSelected()) {
                    _btnAll.setSelected(true);
                } else {
                    _btnAll.setSelected(false);
                }
            }
        });



        // 설정
        _btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is built from the buttons' state at click time, so whatever the user
                // toggled is what gets saved.
                APIInterface api = APIClient.getClient().create(APIInterface.class);
                Call<JsonObject> call;
                final Dialog dialog;


                // Flags are positional after the encrypted member number: artist, board, event, a
                // constant "Y", then etc. The constant slot has no button on this screen, so it is
                // always sent as enabled.
                call = api.memberAlram_set_all(
                        SPUtil.getInstance().getUserNoEnc(AtvMoreAlramSet.this),
                        _btnArtist.isSelected() ? "Y" : "N",
                        _btnBoard.isSelected() ? "Y" : "N",
                        _btnEvent.isSelected() ? "Y" : "N",
                        "Y",
                        _btnEtc.isSelected() ? "Y" : "N"
                );

                // The progress dialog is shown before enqueueing and dismissed in both callbacks,
                // so it cannot stay open whichever way the call ends.
                dialog = CommonUtil.show(AtvMoreAlramSet.this, null);
                call.enqueue(new CustomJsonHttpResponseHandler(AtvMoreAlramSet.this, call.toString()) {
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // A failed call only closes the dialog. The toggles keep their unsaved
                        // state and the screen stays open.
                        CommonUtil.dismiss(dialog);
                    }

                    @Override
                    public void onResponse(int status, String msg, JSONObject joRet) {
                        CommonUtil.dismiss(dialog);

                        // A status of 0 means success. Any other status shows the server message
                        // and leaves the screen open so the user can retry.
                        if (status != 0) {
                            Alert alert = new Alert();
                            alert.showAlert(AtvMoreAlramSet.this, msg);

                        } else {
                            // An empty server message falls back to the built-in "saved" text.
                            msg = !FormatUtil.isNullorEmpty(msg) ? msg : "저장 되었습니다.";
                            Alert alert = new Alert();
                            // The screen finishes only when the success alert is closed, so the
                            // user sees the confirmation first.
                            alert._closeListener = new InterfaceSet.OnCloseListener() {
                                @Override
                                public void onClose(DialogInterface dialog, int which) {
                                    AtvMoreAlramSet.this.finish();
                                }
                            };
                            alert.showAlert(AtvMoreAlramSet.this, msg);
                        }
                    }
                });


            }
        });

    }// end method configureListener



    @Override
    public void findView() {
        _btnAll = (ImageButton) findViewById(R.id.btnAll);
        _btnArtist = (ImageButton) findViewById(R.id.btnArtist);
        _btnBoard = (ImageButton) findViewById(R.id.btnBoard);
        _btnEvent = (ImageButton) findViewById(R.id.btnEvent);
        _btnEtc = (ImageButton) findViewById(R.id.btnEtc);

        _btnConfirm = (Button) findViewById(R.id.btnConfirm);
    }// end method findView



    @Override
    public void init() {
        _txtTopTitle.setText("알림 설정");
        // Hides the shared bottom area from the base screen.
        _baseTopBottom.setVisibility(View.GONE);

        APIInterface api = APIClient.getClient().create(APIInterface.class);
        Call<JsonObject> call;
        final Dialog dialog;


        // Fetches the saved settings so the toggles start from the server's values and not only
        // from the layout defaults.
        call = api.memberAlram_get(
                SPUtil.getInstance().getUserNoEnc(AtvMoreAlramSet.this)
        );

        dialog = CommonUtil.show(this, null);
        call.enqueue(new CustomJsonHttpResponseHandler(this, call.toString()) {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                CommonUtil.dismiss(dialog);
            }

            @Override
            public void onResponse(int status, String msg, JSONObject joRet) {
                // The response is parsed without checking status, so a non-zero status reads
                // whatever "data" the server sent.
                CommonUtil.dismiss(dialog);

                JSONObject jo;
                String favorite_yn;
                String etc_yn;
                String admin_yn;
                String event_yn;
                String community_yn;


                jo = CommonUtil.getJSONObject(joRet, "data");
                favorite_yn = CommonUtil.getString(jo, "favorite_yn");
                etc_yn = CommonUtil.getString(jo, "etc_yn");
                admin_yn = CommonUtil.getString(jo, "admin_yn");
                event_yn = CommonUtil.getString(jo, "event_yn");
                community_yn = CommonUtil.getString(jo, "community_yn");

                // Only an exact "Y" selects a button. Any other value leaves the button as it was,
                // because nothing here deselects it.
                if (favorite_yn.equals("Y")) {
                    _btnArtist.setSelected(true);
                }

                if (etc_yn.equals("Y")) {
                    _btnEtc.setSelected(true);
                }

                if (event_yn.equals("Y")) {
                    _btnEvent.setSelected(true);
                }

                if (community_yn.equals("Y")) {
                    _btnBoard.setSelected(true);
                }



                // Derives the master button from the loaded categories, using the same rule as the
                // click handlers.
                if (_btnArtist.isSelected() && _btnBoard.isSelected() && _btnEvent.isSelected() && _btnEtc.isSelected()) {
                    _btnAll.setSelected(true);
                } else {
                    _btnAll.setSelected(false);
                }



            }
        });

    }// end method init




}// end class AtvMoreAlramSet
