/*
 * Collects a free-text reason for a report and posts it to the server. getBundle reads the accused
 * member, the post and the type from the intent. On a button tap, configureListener checks the
 * trimmed text and calls callApi_accuse_ins_direct, whose FinishOnSuccessHandler takes the reply.
 */
package com.solvira.mytrot_chanwon.atv.etc;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.atv.AtvBase;
import com.solvira.mytrot_chanwon.network.APIClient;
import com.solvira.mytrot_chanwon.network.APIInterface;
import com.solvira.mytrot_chanwon.network.FinishOnSuccessHandler;
import com.solvira.mytrot_chanwon.util.Alert;
import com.solvira.mytrot_chanwon.util.FormatUtil;
import com.solvira.mytrot_chanwon.util.SPUtil;

import retrofit2.Call;

/**
 * = 신고하기 =
 * Opened from a gallery post with the writer (EXTRAS_MEMBER_NO), the post (EXTRAS_BOARD_NO) and
 * the accuse type (EXTRAS_ACCUSE_TYPE, "B" = board). The reason typed is sent with accuse_ins_direct;
 * the screen closes once the report is taken.
 */
public class AtvReport extends AtvBase {

    public EditText _edtWhy = null;
    public Button _btnReport = null;

    public String _member_no = "";
    /**
     * Stays -1 when the intent has no post number.
     */
    public int _board_no = -1;
    public String _accuse_type = "B";

    @Override
    public void setView() {
        setView(R.layout.atv_report);
    }

    @Override
    public void findView() {
        _edtWhy = (EditText) findViewById(R.id.edtWhy);
        _btnReport = (Button) findViewById(R.id.btnReport);
    }

    @Override
    public boolean getBundle() {
        _member_no = getIntent().getStringExtra("EXTRAS_MEMBER_NO");
        _board_no = getIntent().getIntExtra("EXTRAS_BOARD_NO", -1);
        // getStringExtra returns null when the extra is absent, which replaces the "B" default
        // above.
        _accuse_type = getIntent().getStringExtra("EXTRAS_ACCUSE_TYPE");
        return true;
    }

    @Override
    public void init() {
        _txtTopTitle.setText("신고하기");
        _btnTopBack.setVisibility(View.VISIBLE);
        _baseTopBottom.setVisibility(View.GONE);
    }

    @Override
    public void configureListener() {
        _btnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first makes whitespace-only input count as empty, so the alert shows
                // instead of a request being sent.
                String why = _edtWhy.getText().toString().trim();
                if (FormatUtil.isNullorEmpty(why)) {
                    new Alert().showAlert(AtvReport.this, "신고 사유를 입력해 주세요.");
                    return;
                }
                callApi_accuse_ins_direct(why);
            }
        });
    }

    public void callApi_accuse_ins_direct(String why) {
        // Sends the encrypted user number as the reporter, the fixed code "99" and the typed
        // reason. The last two arguments are an empty string and -1.
        Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).accuse_ins_direct(SPUtil.getInstance().getUserNoEnc(this), _member_no, _accuse_type, "99", why, _board_no, "", -1);
        call.enqueue(new FinishOnSuccessHandler(this, call));
    }
}
