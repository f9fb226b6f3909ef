/*
 * WebView screen whose page comes from the intent. An explicit URL is used as given; only when it
 * is absent does the type choose a default address. The type also sets the top title, and an
 * unknown type leaves the title blank. Nothing loads when neither source gives a URL.
 */
package com.solvira.mytrot_chanwon.atv.web;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.atv.AtvBase;
import com.solvira.mytrot_chanwon.network.APIClient;
import com.solvira.mytrot_chanwon.util.FormatUtil;
import com.solvira.mytrot_chanwon.util.SPUtil;

/**
 * = 웹 페이지 =
 * Loads EXTRAS_URL. Without it, type "blog" loads the blog URL stored by SPUtil.setAppConfig,
 * "agree" the terms page and "puzzle" the member's puzzle page, both from the server's host
 * (web/agree, web/puzzle/<encoded member no>).
 */
public class AtvWeb extends AtvBase {

    public WebView _webView = null;

    public String _type = "";
    public String _url = "";

    @Override
    public void setView() {
        setView(R.layout.atv_web);
    }

    @Override
    public void findView() {
        _webView = findViewById(R.id.webView);
    }

    @Override
    public boolean getBundle() {
        _type = getIntent().getStringExtra("EXTRAS_TYPE");
        _url = getIntent().getStringExtra("EXTRAS_URL");
        return true;
    }

    @Override
    public void init() {
        _btnTopBack.setVisibility(View.VISIBLE);
        _baseTopBottom.setVisibility(View.GONE);

        boolean noUrl = FormatUtil.isNullorEmpty(_url);
        if ("blog".equals(_type)) {
            _txtTopTitle.setText("블로그");
            if (noUrl) _url = SPUtil.getInstance().readString(this, "spu.pn.sys", "SPU_K_BLOG_URL", "");
        } else if ("agree".equals(_type)) {
            _txtTopTitle.setText("이용약관");
            // The path is appended directly to the base URL, which Retrofit requires to end in a
            // slash.
            if (noUrl) _url = APIClient.getClient().baseUrl() + "web/agree";
        } else if ("puzzle".equals(_type)) {
            _txtTopTitle.setText("퍼즐");
            if (noUrl) _url = APIClient.getClient().baseUrl() + "web/puzzle/" + SPUtil.getInstance().getUserNoEnc(this);
        } else {
            _txtTopTitle.setText("");
        }

        // JavaScript is enabled before loadUrl, so the page's scripts run from the first load.
        _webView.getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient set, links the page follows open inside this WebView instead
        // of being handed to another app.
        _webView.setWebViewClient(new WebViewClient());

        // An unknown type without EXTRAS_URL, or a blog type with no stored URL, leaves the
        // WebView blank.
        if (!FormatUtil.isNullorEmpty(_url)) {
            _webView.loadUrl(_url);
        }
    }

    @Override
    public void configureListener() {

    }
}
