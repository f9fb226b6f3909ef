package com.solvira.mytrot_chanwon.atv.main;

import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.atv.AtvBase;

/**
 * = 메인 = (하단 메뉴 1)
 * Root tab where a guest lands. Only the shared top and bottom bars are shown.
 */
public class AtvMain extends AtvBase {

    @Override
    public void setView() {
        setView(R.layout.atv_main);
    }

    @Override
    public void findView() {

    }

    @Override
    public void init() {
        _menuIndex = 0;
        _canFinish = true;
    }

    @Override
    public void configureListener() {

    }
}
