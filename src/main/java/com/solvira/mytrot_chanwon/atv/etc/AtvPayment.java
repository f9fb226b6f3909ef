/*
 * Shows the products fetched from the server in rows and lets the user pay for them through in-app
 * billing or with stored points, or trade points for vote tickets. init starts product_get_all,
 * whose response builds the product rows, triggers myItem_get_all for ownership checks, and then
 * connects the billing client and loads SKU details. A product click records the chosen product in
 * shared fields (_productInfo, _price, _sku, _pay_type). pay_order_add then creates a server order
 * and either launches the billing flow or reports a point sale directly. Completed billing
 * purchases come back through onPurchasesUpdated, where they are consumed and reported with
 * callApi_pay_sales_add, which checks the SKU against the shared fields before posting.
 */
package com.solvira.mytrot_chanwon.atv.etc;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.atv.AtvBase;
import com.solvira.mytrot_chanwon.bean.ProductBean;
import com.solvira.mytrot_chanwon.common.InterfaceSet;
import com.solvira.mytrot_chanwon.network.APIClient;
import com.solvira.mytrot_chanwon.network.APIInterface;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.util.Alert;
import com.solvira.mytrot_chanwon.util.FormatUtil;
import com.solvira.mytrot_chanwon.util.SPUtil;
import com.solvira.mytrot_chanwon.widget.ItemPayment;
import com.solvira.mytrot_chanwon.widget.ItemPaymentDev;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Activity screen that is also the billing client's purchase listener, so every result of
 * launchBillingFlow arrives in onPurchasesUpdated.
 */
public class AtvPayment extends AtvBase implements PurchasesUpdatedListener {

    /**
     * Row containers filled in product_get_all: H-type products go to _baseProduct_H, and P-type
     * products go to the ad, vote or booster row depending on a substring of their SKU.
     */
    public LinearLayout _baseProduct_H     = null;
    public LinearLayout _baseProduct_Vote  = null;
    public LinearLayout _baseProduct_VoteBooster  = null;
    public LinearLayout _baseProduct_Ad    = null;

    /**
     * Slider whose maximum is the user's stored point balance; its progress is the number of
     * points to trade.
     */
    public SeekBar _seekBar = null;
    public TextView _txtMyPoint = null;
    public TextView _txtTrade_P = null;
    public TextView _txtTrade_V = null;

    public Button _btnTrade = null;

    // datas
    public int _order_no = -1;
    /**
     * Server JSON of the product last clicked; it is set together with _price and _sku before
     * pay_order_add runs.
     */
    public JSONObject _productInfo = null;
    /**
     * Price of the selected product, -1 until a product is clicked; it is compared with the point
     * balance to offer point payment and later sent to pay_sales_add.
     */
    public int _price = -1;
    /**
     * SKU of the selected product; callApi_pay_sales_add refuses to post when the purchased SKU
     * differs from it, and the success message and stored flags are chosen from it.
     */
    public String _sku = "";
    /**
     * Payment mode read when the order response arrives: "A" launches in-app billing and "P"
     * reports a point payment straight away. Each click resets it to "A", and only the
     * point-payment confirmation switches it to "P".
     */
    public String _pay_type = "A"; // A or P
    /**
     * Every SKU in the product list, including P-type SKUs that match no row; it is used as the
     * query for SKU details once billing connects.
     */
    public List<String> _skuList = new ArrayList<>();
    /**
     * Details returned by the billing query; null until that query succeeds, and reset to null at
     * the start of each reply, in which case no billing flow can start.
     */
    public List<SkuDetails> _skuDetailsList;
    /**
     * Items the user holds, loaded by myItem_get_all with the "P" filter; product clicks search it
     * to block buying a product type already owned.
     */
    public List<ProductBean> _myItemList = new ArrayList<>();
    /**
     * Distinct SKUs of all held items, filled by the second request in myItem_get_all.
     */
    public List<String> _myItemSkuList = new ArrayList<>();

    /**
     * Built in product_get_all after the product rows exist, so _skuList is complete before
     * billingClientConnectStep queries it.
     */
    public BillingClient mBillingClient;


    @Override
    public void setView() {
        setView(R.layout.atv_payment);

    }

    @Override
    public boolean getBundle() {
        return true;
    }

    @Override
    public void findView() {
        _baseProduct_H     = (LinearLayout) (findViewById(R.id.baseProduct_H));
        _baseProduct_Vote  = (LinearLayout) (findViewById(R.id.baseProduct_Vote));
        _baseProduct_VoteBooster  = (LinearLayout) (findViewById(R.id.baseProduct_VoteBooster));
        _baseProduct_Ad    = (LinearLayout) (findViewById(R.id.baseProduct_Ad));

        _seekBar = findViewById(R.id.seekBar);
        _txtMyPoint = findViewById(R.id.txtMyPoint);
        _txtTrade_P = findViewById(R.id.txtTrade_P);
        _txtTrade_V = findViewById(R.id.txtTrade_V);
        _btnTrade = findViewById(R.id.btnTrade);
    }

    @Override
    public void init() {
        _txtTopTitle.setText("상품 결제 & 포인트 교환");
        _baseTopBottom.setVisibility(View.GONE);

        // Rows are emptied first so the views added by product_get_all start from empty
        // containers.
        _baseProduct_H.removeAllViews();
        _baseProduct_Vote.removeAllViews();
        _baseProduct_VoteBooster.removeAllViews();
        _baseProduct_Ad.removeAllViews();

        // The request is asynchronous, so the point balance below is read and shown before any
        // product arrives.
        product_get_all();

        // The balance comes from the user info stored in preferences, not from the server; with 0
        // points the slider maximum is 0 and every trade is rejected by the 10P minimum.
        int myPoint = CommonUtil.getInteger(SPUtil.getInstance().readJSONObject(AtvPayment.this, "spu.pn.user", "SPU_K_USER_INFO"), "point");
        _seekBar.setMax(myPoint);
        _txtMyPoint.setText(myPoint + " P");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void configureListener() {
        _seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each point trades for two vote tickets, e.g. progress 15 shows 15P and 30
                // tickets.
                _txtTrade_P.setText(progress+"P");
                _txtTrade_V.setText((progress*2)+"장");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                int point = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int point = seekBar.getProgress();
            }
        });

        _btnTrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int point = _seekBar.getProgress(); // 교환할 포인트 (P)
                int votes = point * 2;              // 교환될 투표권 수 (V)

                // Trades below 10 points are refused, e.g. 9P shows the minimum message and sends
                // no request; 10P or more asks for confirmation first.
                if( point < 10 ){
                    new Alert().showAlert(AtvPayment.this,"10P 이상 부터 교환할 수 있습니다.");
                }
                else {
                    Alert alert = new Alert();
                    alert._closeListener = new InterfaceSet.OnCloseListener() {
                        @Override
                        public void onClose(DialogInterface dialog, int which) {
                            // Only a close with which equal to 1 sends the exchange request; any
                            // other value leaves the points untouched.
                            if (which == 1) {

                                point_buy_vote_ticket(point);
                            }
                        }
                    };
                    alert.showAlert(AtvPayment.this,"포인트 "+point+"P를 투표권 "+votes+"장으로 교환하시겠습니까?",false,new String[]{"확인","취소"});
                }

            }
        });
    }


    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {

        String alertMessage = "onPurchasesUpdated : billingResult : " + billingResult;
        String alertMessage1 = "onPurchasesUpdated : purchases : " + list;

        // Purchases are handled only when the result is OK and a list is present; any other result
        // falls through without a message.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            for (Purchase purchase : list) {
                // Each purchase is consumed and then reported with its SKU, order id and token;
                // callApi_pay_sales_add refuses the report if the SKU is not the one last
                // selected.
                handlePurchase(purchase);

                callApi_pay_sales_add(purchase.getSku(), purchase.getOrderId(), purchase.getPurchaseToken());
            }
        }
    }


    /* 상품 리스트 목록 가져와서 뿌리기 */
    private void product_get_all() {

        // Loads the product list for the encoded user number while a loading dialog is shown; the
        // dialog is dismissed on both failure and response.
        Call<JsonObject> api = APIClient.getClient().create(APIInterface.class)
                .product_get_all( SPUtil.getInstance().getUserNoEnc(AtvPayment.this) );

        Dialog loadingDialog = CommonUtil.show(AtvPayment.this, null);

        api.enqueue(new CustomJsonHttpResponseHandler(AtvPayment.this,api.toString()) {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                CommonUtil.dismiss(loadingDialog);
            }

            @Override
            public void onResponse(int resultCode, String message, JSONObject result) {
                CommonUtil.dismiss(loadingDialog);

                // Held items are requested before the result code is checked, so ownership data
                // loads even when the product request reports an error.
                myItem_get_all();


                // A nonzero result code shows the server message and stops, so no rows are built
                // and the billing client is never created.
                if (resultCode != 0) {
                    new Alert().showAlert(AtvPayment.this, message);
                    return;
                }

                // Each entry's product_type and sku decide its row, and the row item renders the
                // same JSON through setData.
                JSONArray listData = CommonUtil.getJSONArray(result, "data");


                // Replaced with a new list so SKUs from an earlier response are not kept.
                _skuList = new ArrayList<>();

                for (int i = 0; i < listData.length(); i++) {
                    JSONObject jData = CommonUtil.getJSONObject(listData, i);

                    ItemPaymentDev item_H = null;
                    ItemPayment item_Vote = null;
                    ItemPayment item_VoteBooster = null;
                    ItemPayment item_Ad = null;

                    String product_type = CommonUtil.getString(jData, "product_type");

                    String sku = CommonUtil.getString(jData, "sku");
                    _skuList.add(sku);

                    // Type H goes to the H row as ItemPaymentDev. Type P is placed by the first
                    // matching substring in the order remove_ad, auto_ticket, booster, so a SKU
                    // holding both remove_ad and booster lands in the ad row. A P SKU with none of
                    // these, or any other type, gets no view but stays in _skuList.
                    if(product_type.equals("H")) {
                        item_H = new ItemPaymentDev(AtvPayment.this);
                        item_H.setData(jData);
                        _baseProduct_H.addView(item_H);
                    }
                    else if(product_type.equals("P")) {
                        if( sku.contains( "remove_ad" )) {
                            item_Ad = new ItemPayment(AtvPayment.this);
                            item_Ad.setData(jData);
                            _baseProduct_Ad.addView(item_Ad);
                        }
                        else if( sku.contains( "auto_ticket" )){
                            item_Vote = new ItemPayment(AtvPayment.this);
                            item_Vote.setData(jData);
                            _baseProduct_Vote.addView(item_Vote);
                        }
                        else if( sku.contains( "booster" )){
                            item_VoteBooster = new ItemPayment(AtvPayment.this);
                            item_VoteBooster.setData(jData);
                            _baseProduct_VoteBooster.addView(item_VoteBooster);
                        }
                    }




                    // H products skip the ownership and point checks, so a click always creates an
                    // order paid through in-app billing.
                    if(item_H != null){

                        item_H.setOnClickViewListener(new InterfaceSet.OnClickJsonListener() {
                            @Override
                            public void onClick(View v, int idx, JSONObject joData) {

                                String pay_type = "A";
                                _pay_type = pay_type;

                                _productInfo = joData;

                                // The product number from the no field identifies the product when
                                // the server order is created.
                                int product_no = CommonUtil.getInteger(joData, "no");
                                _price = CommonUtil.getInteger(_productInfo, "price");
                                _sku = CommonUtil.getString(_productInfo, "sku");

                                pay_order_add(product_no, _price, _sku);
                            }
                        });
                    }


                    if(item_Vote != null){

                        item_Vote.setOnClickViewListener(new InterfaceSet.OnClickJsonListener() {
                            @Override
                            public void onClick(View v, int idx, JSONObject joData) {

                                // The SKU is read from the clicked view rather than from joData.
                                // Both the auto_ticket and booster checks run here, so an item is
                                // tested against whichever of those substrings its SKU holds.
                                ItemPayment item = (ItemPayment)v;

                                String SKU = item.getSKU();

                                if( SKU.contains( "auto_ticket" )) {
                                    ProductBean hasItem = null;
                                    // Any held item whose SKU contains auto_ticket marks the
                                    // product as owned. The last such item wins unless one equals
                                    // auto_ticket exactly, which stops the search; e.g. held
                                    // auto_ticket_30 then auto_ticket_7 gives auto_ticket_7.
                                    for( ProductBean item2 : _myItemList ) {

                                        if( item2.sku.contains("auto_ticket")) {
                                            hasItem  = item2;
                                        }

                                        if (item2.sku.equals( "auto_ticket" )) {
                                            hasItem = item2;
                                            break;
                                        }
                                    }

                                    // An owned item blocks the purchase, and the alert shows its
                                    // description and expiry date.
                                    if( hasItem != null ){

                                        String msg = String.format("'투표권 자동 충전' 상품은 이미 보유중입니다.\n\n유효기간 종료 후에 구매 바랍니다.\n\n\n상품명 : %s\n\n유효기간 : %s",
                                                hasItem.description,
                                                hasItem.expired_dttm);

                                        new Alert().showAlert(AtvPayment.this, msg);
                                        return;
                                    }
                                }

                                if( SKU.contains( "booster" )) {
                                    ProductBean hasItem = null;
                                    for( ProductBean item2 : _myItemList ) {

                                        if( item2.sku.contains("booster")) {
                                            hasItem  = item2;
                                        }

                                        if (item2.sku.equals( "booster" )) {
                                            hasItem = item2;
                                            break;
                                        }
                                    }

                                    if( hasItem != null ){

                                        String msg = String.format("'투표권 X2 부스터' 상품은 이미 보유중입니다.\n\n유효기간 종료 후에 구매 바랍니다.\n\n\n상품명 : %s\n\n유효기간 : %s",
                                                hasItem.description,
                                                hasItem.expired_dttm);

                                        new Alert().showAlert(AtvPayment.this, msg);
                                        return;
                                    }
                                }

                                // The mode is reset to in-app billing before deciding, so a point
                                // payment from an earlier click does not carry over.
                                String pay_type = "A";
                                _pay_type = pay_type;

                                _productInfo = joData;

                                int product_no = CommonUtil.getInteger(joData, "no");
                                _price = CommonUtil.getInteger(_productInfo, "price");
                                _sku = CommonUtil.getString(_productInfo, "sku");

                                // The balance is read again from stored user info at click time.
                                int _havePoint = CommonUtil.getInteger(SPUtil.getInstance().readJSONObject(AtvPayment.this, "spu.pn.user", "SPU_K_USER_INFO"),"point");

                                // When the balance covers the price, the user chooses between
                                // points and in-app billing; e.g. 5000P against a price of 3000
                                // offers both, while 2000P sends the order straight to in-app
                                // billing.
                                if(_havePoint >= _price) {

                                    String payInfo = "";
                                    payInfo = String.format("보유하고 있는 포인트 %sP로 구매할 수 있습니다.\n\n사용 포인트 : %sP\n\n포인트로 구매하시겠습니까?", FormatUtil.toPriceFormat(_havePoint), FormatUtil.toPriceFormat(_price));

                                    Alert alert = new Alert();
                                    alert._closeListener = new InterfaceSet.OnCloseListener() {

                                        @Override
                                        public void onClose(DialogInterface dialog, int which) {
                                            // which 1 switches the mode to points before creating
                                            // the order, which 3 keeps in-app billing, and any
                                            // other value places no order.
                                            if (which == 1) {
                                                /** 포인트 결제 **/
                                                _pay_type = "P";
                                                pay_order_add(product_no, _price, _sku);
                                            } else if (which == 3) {
                                                /** 인앱 구매 **/
                                                pay_order_add(product_no, _price, _sku);
                                            }

                                        }
                                    };
                                    alert.showAlert(AtvPayment.this, payInfo, false, new String[]{"확인", "취소", "인앱결제할게요"});
                                }else{
                                    pay_order_add(product_no, _price, _sku);
                                }
                            }
                        });
                    }

                    if(item_VoteBooster != null){

                        // Booster row items run the same ownership checks and the same
                        // point-or-billing choice as the vote row.
                        item_VoteBooster.setOnClickViewListener(new InterfaceSet.OnClickJsonListener() {
                            @Override
                            public void onClick(View v, int idx, JSONObject joData) {

                                ItemPayment item = (ItemPayment)v;

                                String SKU = item.getSKU();

                                if( SKU.contains( "auto_ticket" )) {
                                    ProductBean hasItem = null;
                                    for( ProductBean item2 : _myItemList ) {

                                        if( item2.sku.contains("auto_ticket")) {
                                            hasItem  = item2;
                                        }

                                        if (item2.sku.equals( "auto_ticket" )) {
                                            hasItem = item2;
                                            break;
                                        }
                                    }

                                    if( hasItem != null ){

                                        String msg = String.format("'투표권 자동 충전' 상품은 이미 보유중입니다.\n\n유효기간 종료 후에 구매 바랍니다.\n\n\n상품명 : %s\n\n유효기간 : %s",
                                                hasItem.description,
                                                hasItem.expired_dttm);

                                        new Alert().showAlert(AtvPayment.this, msg);
                                        return;
                                    }
                                }

                                if( SKU.contains( "booster" )) {
                                    ProductBean hasItem = null;
                                    for( ProductBean item2 : _myItemList ) {

                                        if( item2.sku.contains("booster")) {
                                            hasItem  = item2;
                                        }

                                        if (item2.sku.equals( "booster" )) {
                                            hasItem = item2;
                                            break;
                                        }
                                    }

                                    if( hasItem != null ){

                                        String msg = String.format("'투표권 X2 부스터' 상품은 이미 보유중입니다.\n\n유효기간 종료 후에 구매 바랍니다.\n\n\n상품명 : %s\n\n유효기간 : %s",
                                                hasItem.description,
                                                hasItem.expired_dttm);

                                        new Alert().showAlert(AtvPayment.this, msg);
                                        return;
                                    }
                                }

                                String pay_type = "A";
                                _pay_type = pay_type;

                                _productInfo = joData;

                                int product_no = CommonUtil.getInteger(joData, "no");
                                _price = CommonUtil.getInteger(_productInfo, "price");
                                _sku = CommonUtil.getString(_productInfo, "sku");

                                int _havePoint = CommonUtil.getInteger(SPUtil.getInstance().readJSONObject(AtvPayment.this, "spu.pn.user", "SPU_K_USER_INFO"),"point");

                                if(_havePoint >= _price) {

                                    String payInfo = "";
                                    payInfo = String.format("보유하고 있는 포인트 %sP로 구매할 수 있습니다.\n\n사용 포인트 : %sP\n\n포인트로 구매하시겠습니까?", FormatUtil.toPriceFormat(_havePoint), FormatUtil.toPriceFormat(_price));

                                    Alert alert = new Alert();
                                    alert._closeListener = new InterfaceSet.OnCloseListener() {

                                        @Override
                                        public void onClose(DialogInterface dialog, int which) {
                                            if (which == 1) {
                                                /** 포인트 결제 **/
                                                _pay_type = "P";
                                                pay_order_add(product_no, _price, _sku);
                                            } else if (which == 3) {
                                                /** 인앱 구매 **/
                                                pay_order_add(product_no, _price, _sku);
                                            }

                                        }
                                    };
                                    alert.showAlert(AtvPayment.this, payInfo, false, new String[]{"확인", "취소", "인앱결제할게요"});
                                }else{
                                    pay_order_add(product_no, _price, _sku);
                                }
                            }
                        });
                    }

                    if(item_Ad != null){

                        item_Ad.setOnClickViewListener(new InterfaceSet.OnClickJsonListener() {
                            @Override
                            public void onClick(View v, int idx, JSONObject joData) {

                                // Ownership of the ad removal product uses the same search as the
                                // vote rows, on the remove_ad substring.
                                ProductBean hasItem = null;
                                for( ProductBean item : _myItemList ) {

                                    if( item.sku.contains("remove_ad")) {
                                        hasItem  = item;
                                    }

                                    if (item.sku.equals( "remove_ad" )) {
                                        hasItem = item;
                                        break;
                                    }
                                }

                                // An owned ad removal item only shows a message; unlike the vote
                                // rows, no expiry date is included.
                                if( hasItem != null ){
                                    new Alert().showAlert(AtvPayment.this,"광고제거상품은 이미 보유중입니다.");
                                    return;
                                }
                                else{

                                    String pay_type = "A";
                                    _pay_type = pay_type;

                                    _productInfo = joData;

                                    int product_no = CommonUtil.getInteger(joData, "no");
                                    _price = CommonUtil.getInteger(_productInfo, "price");
                                    _sku = CommonUtil.getString(_productInfo, "sku");

                                    int _havePoint = CommonUtil.getInteger(SPUtil.getInstance().readJSONObject(AtvPayment.this, "spu.pn.user", "SPU_K_USER_INFO"),"point");

                                    // Same point-or-billing choice as the vote rows.
                                    if(_havePoint >= _price) {

                                        String payInfo = "";
                                        payInfo = String.format("보유하고 있는 포인트 %sP로 구매할 수 있습니다.\n\n사용 포인트 : %sP\n\n포인트로 구매하시겠습니까?", FormatUtil.toPriceFormat(_havePoint), FormatUtil.toPriceFormat(_price));

                                        Alert alert = new Alert();
                                        alert._closeListener = new InterfaceSet.OnCloseListener() {

                                            @Override
                                            public void onClose(DialogInterface dialog, int which) {
                                                if (which == 1) {
                                                    /** 포인트 결제 **/
                                                    _pay_type = "P";
                                                    pay_order_add(product_no, _price, _sku);
                                                } else if (which == 3) {
                                                    /** 인앱 구매 **/
                                                    pay_order_add(product_no, _price, _sku);
                                                }

                                            }
                                        };
                                        alert.showAlert(AtvPayment.this, payInfo, false, new String[]{"확인", "취소", "인앱결제할게요"});
                                    }else{
                                        pay_order_add(product_no, _price, _sku);
                                    }
                                }
                            }
                        });
                    }
                }

                // Pending purchases are enabled and this activity is set as the purchase listener;
                // the client is built only after a successful product response.
                mBillingClient = BillingClient.newBuilder(AtvPayment.this)
                        .setListener(AtvPayment.this)
                        .enablePendingPurchases()
                        .build();


                // The connection starts here, after _skuList has been filled above.
                billingClientConnectStep();
            }
        });
    }


    /* 보유중인 상품 가져오기 */
    private void myItem_get_all() {

        // The old list is replaced at once, so ownership checks made before the response arrives
        // find nothing held.
        _myItemList = new ArrayList<>();

        // The first request asks for held items with the "P" filter; the second, chained inside
        // its response, asks with an empty filter.
        Call<JsonObject> api = APIClient.getClient().create(APIInterface.class)
                .memberItem_get_all( SPUtil.getInstance().getUserNoEnc(AtvPayment.this), "P" );

        Dialog loadingDialog = CommonUtil.show(AtvPayment.this, null);

        api.enqueue(new CustomJsonHttpResponseHandler(AtvPayment.this,api.toString()) {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                CommonUtil.dismiss(loadingDialog);
            }

            @Override
            public void onResponse(int resultCode, String message, JSONObject result) {
                CommonUtil.dismiss(loadingDialog);


                // The result code is not checked here; a missing data array leaves _myItemList
                // empty.
                JSONArray listData = CommonUtil.getJSONArray(result, "data");


                if(listData != null) {
                    for (int i = 0; i < listData.length(); i++) {
                        JSONObject jData = CommonUtil.getJSONObject(listData, i);

                        ProductBean data = new ProductBean();

                        int NO_ = CommonUtil.getInteger(jData, "no");
                        int product_type = CommonUtil.getInteger(jData, "product_no");

                        // Only expiry date, description and SKU are copied into the bean, and the
                        // ownership checks and their messages use just these.
                        data.expired_dttm = CommonUtil.getString(jData, "expired_dttm");
                        data.description = CommonUtil.getString(jData, "description");
                        data.sku = CommonUtil.getString(jData, "sku");

                        _myItemList.add(data);
                    }
                }

                // Reset before the second request so the SKU set reflects only that response.
                _myItemSkuList = new ArrayList<>();

                Call<JsonObject> api2 = APIClient.getClient().create(APIInterface.class)
                        .memberItem_get_all( SPUtil.getInstance().getUserNoEnc(AtvPayment.this), "" );

                Dialog loadingDialog2 = CommonUtil.show(AtvPayment.this, null);

                api2.enqueue(new CustomJsonHttpResponseHandler(AtvPayment.this,api2.toString()) {
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        CommonUtil.dismiss(loadingDialog2);
                    }

                    @Override
                    public void onResponse(int resultCode, String message, JSONObject result) {
                        CommonUtil.dismiss(loadingDialog2);

                        JSONArray listData = CommonUtil.getJSONArray(result, "data");
                        if(listData != null) {
                            for (int i = 0; i < listData.length(); i++) {

                                // Each entry is read in its own try block, so a bad entry is
                                // logged and skipped without losing the rest.
                                try {
                                    JSONObject jData = CommonUtil.getJSONObject(listData, i);

                                    String sku = CommonUtil.getString(jData, "sku");
                                    // Duplicate SKUs are added once; e.g. two held copies of one
                                    // SKU give a single entry.
                                    if (!_myItemSkuList.contains(sku)) {
                                        _myItemSkuList.add(sku);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
            }
        });
    }


    /* 포인트를 투표권으로 교환 */
    private void point_buy_vote_ticket(int point) {

        // Sends the chosen point amount with the encoded user number; the server performs the
        // exchange.
        Call<JsonObject> api = APIClient.getClient().create(APIInterface.class)
                .point_buy_vote_ticket(SPUtil.getInstance().getUserNoEnc(AtvPayment.this), point);

        Dialog loadingDialog = CommonUtil.show(AtvPayment.this, null, false);

        api.enqueue(new CustomJsonHttpResponseHandler(AtvPayment.this,api.toString()) {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                CommonUtil.dismiss(loadingDialog);
            }

            @Override
            public void onResponse(int resultCode, String message, JSONObject result) {
                CommonUtil.dismiss(loadingDialog);

                // A nonzero result code shows the server message and keeps the screen open.
                if (resultCode != 0) {
                    new Alert().showAlert(AtvPayment.this, message);
                    return;
                }

                // An empty server message is replaced by a default completion text.
                if(FormatUtil.isNullorEmpty(message)){
                    message = "교환이 완료 되었습니다.";
                }

                Alert alert = new Alert();
                // Closing the success alert finishes the activity, so the screen is left after
                // every successful exchange.
                alert._closeListener = new InterfaceSet.OnCloseListener() {
                    @Override
                    public void onClose(DialogInterface dialog, int which) {
                        finish();
                    }
                };
                alert.showAlert(AtvPayment.this, message);
            }
        });
    }


    /* 아이템 구매시 선행 주문 생성 & 아이템 구매 후 마무리 */
    private void pay_order_add(int product_no, int price, String sku) {

        // Creates the server order first; the billing flow or point sale starts only once the
        // order number is known.
        Call<JsonObject> api = APIClient.getClient().create(APIInterface.class)
                .pay_order_add(SPUtil.getInstance().getUserNoEnc(AtvPayment.this), product_no, price);

        Dialog loadingDialog = CommonUtil.show(AtvPayment.this, null, false);
        api.enqueue(new CustomJsonHttpResponseHandler(AtvPayment.this,api.toString()) {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                CommonUtil.dismiss(loadingDialog);
            }

            @Override
            public void onResponse(int resultCode, String message, JSONObject result) {
                CommonUtil.dismiss(loadingDialog);

                if (resultCode != 0) {
                    new Alert().showAlert(AtvPayment.this, message);
                    return;
                }

                // The order number from the response is stored for callApi_pay_sales_add, which
                // reads it when the sale is reported.
                _order_no = CommonUtil.getInteger(result, "data");

                // _pay_type is read when the response arrives, so it reflects the mode set by the
                // click that placed this order.
                if (_pay_type.equals("A")) {
                    /* 결제창 만들기 */
                    SkuDetails skuDetails = null;
                    // Looks up the SKU details by exact SKU. If details were never loaded or lack
                    // this SKU, no billing flow starts and nothing is shown.
                    if (_skuDetailsList != null) {
                        for (SkuDetails details : _skuDetailsList) {
                            if (details.getSku().equals(sku)) {
                                skuDetails = details;
                                break;
                            }
                        }
                    }
                    if (skuDetails != null) {
                        purchase(skuDetails);
                    }
                }
                else if (_pay_type.equals("P")) {
                    // Point payments have no billing order id or token, so empty strings are sent
                    // in their place.
                    callApi_pay_sales_add(sku, "", "");
                }
            }
        });
    }

    /* 결제 완료 내역 등록 */
    public final void callApi_pay_sales_add(String sku, String orderId, String purchaseToken) {

        // Order number, price and mode come from the shared fields at call time, so they belong to
        // the most recently selected product.
        int order_no = _order_no;
        int price = _price;
        String pay_type = _pay_type;
        // The reported SKU must equal the selected one; a purchase for any other SKU shows an
        // error and is not posted.
        if (!sku.equals(_sku)) {
            new Alert().showAlert(AtvPayment.this, "상품 정보가 일치하지 않습니다. \n시스템 관리자에게 문의 바랍니다.");
            return;
        }

        Call<JsonObject> api = APIClient.getClient().create(APIInterface.class)
                .pay_sales_add(SPUtil.getInstance().getUserNoEnc(AtvPayment.this), order_no, price, pay_type, sku, orderId, purchaseToken);

        Dialog loadingDialog = CommonUtil.show(AtvPayment.this, null, false);

        api.enqueue(new CustomJsonHttpResponseHandler(AtvPayment.this,api.toString()) {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                CommonUtil.dismiss(loadingDialog);
            }

            @Override
            public void onResponse(int resultCode, String message, JSONObject result) {
                CommonUtil.dismiss(loadingDialog);


                if (resultCode != 0) {
                    new Alert().showAlert(AtvPayment.this, message);
                    return;
                }

                // Default messages are checked in order, and later matches overwrite earlier ones;
                // e.g. a SKU containing both donation and booster ends with the booster message. A
                // SKU matching none leaves the message empty.
                if(FormatUtil.isNullorEmpty(message) ){
                    if(_sku.contains("donation")){
                        message = "감사합니다.\n후원하기 완료 되었습니다.";
                    }

                    if(_sku.contains("remove_ad") || _sku.contains("android.test") ){
                        message = "감사합니다.\n앞으로 광고는 모두 제거됩니다.";
                    }

                    if( _sku.contains( "auto_ticket" )){
                        message = "감사합니다.\n\n앞으로 1시간 마다 자동으로 투표권이 충전됩니다.";
                    }

                    if( _sku.contains( "booster" )){
                        message = "감사합니다.\n\n'광고보고 투표권&포인트 무료 충전' 시에 투표권을 2배로 충전해드립니다.";
                    }
                }

                // Ad removal and booster purchases reset the cached field to -1 and store a true
                // flag in the sys preferences, whatever the message was.
                if(_sku.contains("remove_ad")){
                    SPUtil.getInstance()._isHaveAdRemoveItem = -1;
                    SPUtil.getInstance().writeBoolean(AtvPayment.this, "spu.pn.sys", "SPU_K_IS_HAVE_AD_REMOVE_ITEM", true);
                }


                if( _sku.contains( "booster" )){
                    SPUtil.getInstance()._isHaveBoosterItem = -1;
                    SPUtil.getInstance().writeBoolean(AtvPayment.this, "spu.pn.sys", "SPU_K_IS_HAVE_BOOSTER_ITEM", true);
                }

                Alert alert = new Alert();
                // Closing the result alert finishes the activity.
                alert._closeListener = new InterfaceSet.OnCloseListener() {
                    @Override
                    public void onClose(DialogInterface dialog, int which) {
                        finish();
                    }
                };
                alert.showAlert(AtvPayment.this, message);

            }
        });
    }

    /**
     * Static, so it outlives this activity; once any history token is stored, later connections
     * skip the history query and its consumption.
     */
    public static List<String> _purchaseTokenList = new ArrayList<>();
    private void billingClientConnectStep() {

        // All queries wait for a successful setup; on any other result nothing is loaded and
        // _skuDetailsList keeps its previous value.
        BillingClientStateListener _billingClientConnectStateListener  = new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    /*
                     * Query System for available products
                     */

                    SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder().setSkusList(new ArrayList<>(_skuList)).setType(BillingClient.SkuType.INAPP).build();
                    // Details are requested for a copy of _skuList as in-app products, and the
                    // reply replaces _skuDetailsList, which pay_order_add searches.
                    mBillingClient.querySkuDetailsAsync(skuDetailsParams, new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                            // Cleared first so a failed reply leaves null rather than stale
                            // details.
                            _skuDetailsList = null;

                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                if (list != null) {
                                    _skuDetailsList = list;

                                    String alertMessage = "";
                                    for (SkuDetails skuDetails : list) {
                                         String sku = skuDetails.getSku();
                                         String price = skuDetails.getPrice();

                                         alertMessage = "skuName(sku) : " + sku + "\n";
                                         alertMessage += "price : " + price;
                                    }

                                }
                            }
                        }
                    });

                    // Runs only while the static token list is empty; an empty history leaves it
                    // empty, so the next connection queries again.
                    if(_purchaseTokenList.size() <= 0){

                        mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, new PurchaseHistoryResponseListener() {
                            @Override
                            public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list) {

                                // 0 is the billing OK response code.
                                if(billingResult.getResponseCode() == 0){
                                    if(list != null){
                                        for(PurchaseHistoryRecord data : list){
                                            String alertMessages = "queryPurchaseHistoryAsync , ";

                                            SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                                            String strDate = simpleDate.format(new Date(data.getPurchaseTime()));

                                            alertMessages += strDate + " , ";

                                            alertMessages += "list Data : " + data;


                                            // Each token is stored and then consumed with the
                                            // shared listener; a null token throws
                                            // IllegalArgumentException, which ends the loop for
                                            // the remaining records.
                                            String purchaseToken = data.getPurchaseToken();
                                            _purchaseTokenList.add(purchaseToken);

                                            if (purchaseToken == null) {
                                                throw new IllegalArgumentException("Purchase token must be set");
                                            }

                                            ConsumeParams consumeParams =
                                                    ConsumeParams.newBuilder()
                                                            .setPurchaseToken(purchaseToken)
                                                            .build();

                                            // Consumption runs asynchronously, and its result only
                                            // reaches _consumeListener.
                                            mBillingClient.consumeAsync(consumeParams, _consumeListener );
                                        }
                                    }
                                }

                            }
                        });
                    }

                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        };

        // Setup is asynchronous; the listener above runs when the connection result arrives.
        mBillingClient.startConnection(_billingClientConnectStateListener);
    }


    /**
     * Shared by handlePurchase and the history consumption; it takes no action on either outcome.
     */
    public ConsumeResponseListener _consumeListener = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(BillingResult billingResult, String outToken) {

            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            }
        }
    };


    /**
     * Opens the billing screen for the given details; the outcome arrives later in
     * onPurchasesUpdated through the listener set on the client.
     */
    void purchase(SkuDetails skuDetails) {

        String message = "purchase : details : " + skuDetails;


        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails).build();

        BillingResult responseCode = mBillingClient.launchBillingFlow(AtvPayment.this, billingFlowParams);
    }


    /**
     * Consuming the token lets the same in-app product be bought again; the result goes to
     * _consumeListener and is not awaited before the sale is reported.
     */
    void handlePurchase(Purchase purchase) {

        String message = "handlePurchase : purchase : " + purchase;


        String purchaseToken = purchase.getPurchaseToken();

        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();

        mBillingClient.consumeAsync(consumeParams, _consumeListener);
    }



}
