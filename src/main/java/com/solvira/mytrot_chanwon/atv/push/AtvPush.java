/*
 * Forwards every launch to AtvIntro. With no extras it starts a plain intro intent. Otherwise it
 * copies the "push" bundle into the new intent and sets the action "start_from_push".
 */
package com.solvira.mytrot_chanwon.atv.push;

import android.content.Intent;
import android.os.Bundle;

import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.atv.AtvBase;
import com.solvira.mytrot_chanwon.atv.AtvIntro;

public class AtvPush extends AtvBase {

	
	
	/* *****************************************************************************************
	 * 액티비티 life cycle 관련
	 * ***************************************************************************************** */	
	@Override
	public void setView() {
		setView(R.layout.atv_intro);
	}
	@Override
	public void findView() {
	}
	@Override
	public void configureListener() {
	}
	
	@Override
	public void init() {
		
		// 푸시알림으로 부터 진입할때 정보를 확인한다
		if (getIntent().getExtras() == null) {
			startActivity(new Intent(this, AtvIntro.class));
			return;
		}
		// getBundle gives null when the extras hold no "push" key, and that null is still put into
		// the intent.
		Bundle bundle = getIntent().getExtras().getBundle("push");

		Intent in = new Intent(this, AtvIntro.class);
		// 푸쉬 메시지로 시작한다
		in.putExtra("push", bundle);
		in.setAction("start_from_push");
		
		startActivity(in);


	}

}
