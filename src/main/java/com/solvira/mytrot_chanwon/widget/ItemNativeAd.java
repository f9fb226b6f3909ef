/*
 * Hosts a single native ad template that stays hidden unless an ad is delivered. init inflates the
 * layout and hides the template. When the stored ad-removal flag is false, it builds one request,
 * starts the Mobile Ads SDK and starts an AdLoader. The loader's callback styles the template with
 * a white background, binds the ad and makes the template visible. Users with the removal flag get
 * no request, and their template is never made visible. setData plays no part.
 */
package com.solvira.mytrot_chanwon.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.util.SPUtil;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import org.json.JSONObject;

public class ItemNativeAd extends LinearLayout {

    public TemplateView _adNativeView = null;
    /**
     * Built once in init and used for the single loadAds call. Like _adLoader, it stays null when
     * the removal flag is set.
     */
    public AdRequest _adRequest = null;
    public String _ad_id = "";
    public AdLoader _adLoader = null;

    public ItemNativeAd(Context context) {
        super(context);
        init();
    }

    public ItemNativeAd(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ItemNativeAd(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init(){
        LinearLayout.inflate(getContext(), R.layout.item_native_ad, this);
        _adNativeView = findViewById(R.id.adNativeView);
        // Hidden first so the row takes no space until the loader callback runs, and it stays
        // hidden when no ad arrives.
        _adNativeView.setVisibility(View.GONE);
        if( SPUtil.getInstance().getIsHaveAdRemoveItem(getContext()) == false ) {
            _ad_id = "ca-app-pub-0000000000000000/0000000000";
            _adRequest = new AdRequest.Builder().build();
            // The completion callback is ignored. The loader below is built and started right away
            // rather than waiting for initialization to finish.
            MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {

                }
            });

            AdLoader.Builder builder = new AdLoader.Builder(getContext(), _ad_id);
            _adLoader = builder.forUnifiedNativeAd(
                    new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            // Every delivered ad is shown, also one that arrives after loading has
                            // finished (the last or only one)
                            _adNativeView.setVisibility(View.VISIBLE);
                            // Visibility is already set before this block. If styling or binding
                            // throws, the exception is only printed and the template stays
                            // visible.
                            try {
                                ColorDrawable colorDrawable = new ColorDrawable();
                                colorDrawable.setColor(getContext().getResources().getColor(R.color.white));
                                NativeTemplateStyle styles = new NativeTemplateStyle();
                                styles.mainBackgroundColor = colorDrawable;
                                _adNativeView.setStyles(styles);
                                _adNativeView.setNativeAd(unifiedNativeAd);
                            } catch(Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).withNativeAdOptions(
                    new NativeAdOptions.Builder()
                            .setReturnUrlsForImageAssets(false)
                            .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
                            .setMediaAspectRatio(4)
                            .build()).build();

            // Asks for up to two ads. Each one delivered goes into the same single template.
            _adLoader.loadAds(_adRequest, 2);
        }
    }

    /**
     * Ignores its argument; what the view shows comes only from the ad loader started in init.
     */
    public void setData(JSONObject jsonObject) {

    }
}
