package com.solvira.mytrot_chanwon.util;

import android.content.Context;

import com.solvira.mytrot_chanwon.R;

/**
 * 영상 검색어 입력창. 검색은 which=1 과 검색어, 취소는 which=-1 로 리스너가 불린다.
 * 입력창은 AlertReport 의 것을 쓴다.
 */
public class AlertSearch extends AlertReport {

    public void show(Context context) {
        show(context, R.id.edtKeyword, "검색어를 입력해주세요.", "검색", "검색");
    }
}
