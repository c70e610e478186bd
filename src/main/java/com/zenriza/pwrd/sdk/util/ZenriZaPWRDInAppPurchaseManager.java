/*
 * Runs a Google Play in-app purchase from server order creation through purchase, server check and
 * consumption, and reports each outcome as an app-wide broadcast. pay asks the game server for an
 * order; on success, message 1 on mHandler runs startPay, which sets up billing once and queries
 * owned items. Those owned items are sent for confirmation if there are any; otherwise the
 * purchase flow is launched with an "order:price" payload. A finished purchase goes to
 * confirmOrder for server verification, then message 3 consumes it and the consume listener sends
 * the final broadcast. The order, product and price fields are shared by all these asynchronous
 * callbacks, so a new pay overwrites what an unfinished flow later reads.
 */
package com.zenriza.pwrd.sdk.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.vending.billing.IInAppBillingService;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.ui.event.PaySuccessEvent;
import com.zenriza.pwrd.sdk.util.bean.RechargeGearsItemModel;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.util.pay.IabHelper;
import com.zenriza.pwrd.sdk.util.pay.IabResult;
import com.zenriza.pwrd.sdk.util.pay.Inventory;
import com.zenriza.pwrd.sdk.util.pay.Purchase;
import com.zenriza.pwrd.sdk.util.pay.SkuDetails;
import com.zenriza.pwrd.sdk.view.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * @Description 负责google in-app购买的工具类 
 */
public class ZenriZaPWRDInAppPurchaseManager {
    

    // (arbitrary) request code for the purchase flow
    static final int RC_REQUEST = 10001;
    
    // The helper object
    IabHelper mHelper;
    
    /**
     * Non-cancelable progress dialog for the whole flow; handler messages 2 and 3, billing
     * failures and any broadcast caught by zenriZaBroadcastReceiver close it.
     */
    private LoadingDialog loadingDialog;
    
    /**
     * Current product, set by pay and nextPay; finished purchases and consumptions are compared
     * against it, so a leftover purchase of another SKU is consumed without a success broadcast.
     */
    private String mProductId;
    
    /**
     * Moves work from network and billing callbacks onto the thread that created this object.
     */
    private Handler mHandler;
    /**
     * Second half of the developer payload, and parsed with Float.parseFloat for the charge event,
     * so it must be numeric text such as "4.99".
     */
    private String mPrice;
    /**
     * Sent only with the server order request in pay.
     */
    private String mCash;
    /**
     * Server order id that forms the first half of the payload; if initOrder reports an empty id,
     * the value from an earlier pay or nextPay stays, and on a first call it stays null, giving a
     * payload like "null:4.99".
     */
    private String mOrderNumber;
    
    /** 支付初始化(startSetup)是否已完成 */
    private boolean init_flage = false;

    /**
     * Must be an Activity, since launchPurchaseFlow and runOnUiThread cast it; also used to
     * register the receiver and send every broadcast.
     */
    private Context mContext;
    
    /**
     * Listens for the same action this class broadcasts with, so each of its own success, failure
     * or cancel broadcasts also closes its loading dialog.
     */
    private ZenriZaBroadcastReceiver zenriZaBroadcastReceiver;
    
    /**
     * Setting false makes the next startPay run startSetup again; setting true skips setup.
     */
    public void setInit_flage(boolean init_flage) {
        this.init_flage = init_flage;
    }
    
    public boolean getInit_flage() {
        return init_flage;
    }
    
    /**
     * 注册广播
     */
    private void addBroadcastReceiver() {
        zenriZaBroadcastReceiver = new ZenriZaBroadcastReceiver();
        // The action name comes from the platform singleton and is the same one every result
        // broadcast below uses.
        IntentFilter filter = new IntentFilter(RITAIPWRDPlatform.getInstance().LOGIN_BROAD_RECEIVER_NAME);
        // Registered once per instance; onDestroy must run to unregister it, or the Context keeps
        // the receiver.
        mContext.registerReceiver(zenriZaBroadcastReceiver, filter);
    }
    
    public ZenriZaPWRDInAppPurchaseManager(Context context) {
        // A Handler built with no Looper argument binds to the creating thread's Looper, so the
        // constructor must run on a thread that has one, and every case below runs on that thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Message codes: 1 runs startPay, 2 closes the dialog, 3 closes it and consumes
                // the Purchase carried in obj.
                switch (msg.what) {
                case 1:
                    startPay();
                    break;
                case 2:
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    break;
                case 3:
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    LogUtil.debugLog(">>>>>mHelper>>" + mHelper);
                    // Consumption is asynchronous; mConsumeFinishedListener sends the final
                    // success or failure broadcast.
                    mHelper.consumeAsync(((Purchase) msg.obj), mConsumeFinishedListener);
                    break;
                default:
                    break;
                }
            }
        };
        
        mContext = context;
        // The dialog style is looked up by resource name at runtime.
        loadingDialog = new LoadingDialog(context, ZenriZaPwrdResourceUtil.getStyleId(context, "ritaipwrd_load_dialog"));
        loadingDialog.setCancelable(false);
        // The helper is only created here; startSetup runs later, on the first startPay or
        // getPrice.
        mHelper = new IabHelper(mContext);
        addBroadcastReceiver();
    }
    
    /**
     * 获取SKU产品列表
     * 
     * @return
     */
    public ArrayList<SkuDetails> getSkuList(List<RechargeGearsItemModel> products) {
        // A null list returns an empty list without calling the helper; otherwise every model's
        // product id, duplicates included, is passed in one query.
        if (products != null) {
            ArrayList<String> addSkus = new ArrayList<String>();
            for (RechargeGearsItemModel model : products) {
                addSkus.add(model.getProductId());
            }
            return mHelper.querySkuDetails(addSkus);
        }
        return new ArrayList<SkuDetails>();
    }
    
    /**
     * Store price in micros and its currency code; pay stores the caller's values and the private
     * getPrice overwrites them from Play.
     */
    private String price_amount_micros, price_currency_code;

    /**
     * 支付：先在服务器初始化订单，成功后开始google支付
     */
    public void pay(final String ordertId, final String productId, final String price, final String cash,
                    final String price_amount_micros, final String price_currency_code) {
        LogUtil.debugLog("执行支付的productid是 ===  " + productId);
        LogUtil.debugLog("查看此时的san个 异步值   " + mHelper.mAsyncInProgress + "    " + RITAIPWRDPlatform.getInstance().sync
                + "    " + init_flage);
        // While the helper has an operation running, nothing is stored, no dialog is shown and no
        // server order is made.
        if (mHelper.isAsyncInProgress()) {
            LogUtil.debugLog(" 正在支付中  未出结果前不允许再次支付");
            return;
        }
        
        this.price_amount_micros = price_amount_micros;
        this.price_currency_code = price_currency_code;
        mProductId = productId;
        mPrice  = price;
        mCash = cash;
        // Showing only when hidden avoids a second show on an open dialog.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        // The server order is created first; its callbacks decide whether Google Play is contacted
        // at all.
        LogUtil.debugLog("初始化支付订单的prodouctID = " + productId);
        // 提交服务器订单
        ZenriZaPwrdNetWorkRoute.getInstance().initOrder(mContext, ordertId, productId, price, mCash, price_amount_micros, price_currency_code,
                        new ZenriZaPwrdCallBack.ZenriZaPwrdInterfacePayCallBack() {
                            
                            @Override
                            public void paySuccess(String orderId) {
                                LogUtil.debugLog("初始化订单success");

                                if (!TextUtils.isEmpty(orderId)) {
                                    mOrderNumber = orderId;
                                }
                                // Posting message 1 runs startPay on the handler's thread rather
                                // than on the thread the network callback arrives on.
                                Message msg = mHandler.obtainMessage();
                                msg.what = 1;
                                mHandler.sendMessage(msg);
                            }
                            
                            @Override
                            public void payFail(int error) {
                                LogUtil.debugLog("初始化订单fail");
                                // Each of the three failure callbacks sets the platform's sync
                                // flag to true, closes the dialog through message 2 and broadcasts
                                // type 10010.
                                RITAIPWRDPlatform.getInstance().sync = true;
                                Message msg = mHandler.obtainMessage();
                                msg.what = 2;
                                mHandler.sendMessage(msg);
                                // 支付失败 发送广播
                                Intent intent = new Intent(
                                                           RITAIPWRDPlatform.getInstance().LOGIN_BROAD_RECEIVER_NAME);
                                intent.putExtra("type", 10010);
                                // setPackage keeps the broadcast inside this app's own package.
                                intent.setPackage(mContext.getPackageName());
                                mContext.sendBroadcast(intent);
                            }

                            @Override
                            public void errorByDialog(Response res) {
                                LogUtil.debugLog("初始化订单fail");
                                // Same handling as payFail.
                                RITAIPWRDPlatform.getInstance().sync = true;
                                Message msg = mHandler.obtainMessage();
                                msg.what = 2;
                                mHandler.sendMessage(msg);
                                // 支付失败 发送广播
                                Intent intent = new Intent(
                                                           RITAIPWRDPlatform.getInstance().LOGIN_BROAD_RECEIVER_NAME);
                                intent.putExtra("type", 10010);
                                intent.setPackage(mContext.getPackageName());
                                mContext.sendBroadcast(intent);
                            }

                            @Override
                            public void failByDialog(Response res) {
                                LogUtil.debugLog("初始化订单fail");
                                // Same handling as payFail.
                                RITAIPWRDPlatform.getInstance().sync = true;
                                Message msg = mHandler.obtainMessage();
                                msg.what = 2;
                                mHandler.sendMessage(msg);
                                // 支付失败 发送广播
                                Intent intent = new Intent(
                                                           RITAIPWRDPlatform.getInstance().LOGIN_BROAD_RECEIVER_NAME);
                                intent.putExtra("type", 10010);
                                intent.setPackage(mContext.getPackageName());
                                mContext.sendBroadcast(intent);
                            }
                        });
    }
    
    /**
     * 使用已有订单号直接进行支付
     * 
     * @param orderNumber
     * @param productId
     * @param price
     */
    public void nextPay(String orderNumber, String productId, String price) {
        // Skips the server order step and the async-in-progress check; the given order number goes
        // straight into the payload.
        mOrderNumber = orderNumber;
        mProductId = productId;
        mPrice = price;
        // Unlike pay, shows the dialog without checking whether it is already showing.
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        
        
        Message msg = mHandler.obtainMessage();
        msg.what = 1;
        mHandler.sendMessage(msg);
    }
    
    private void dissloadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
    
    /**
     * Setup runs only while init_flage is false; a successful setup sets it, so later payments go
     * straight to the inventory query.
     */
    private void startPay() {
        LogUtil.debugLog("开始支付-----------------此时init_flage = " + init_flage);
        LogUtil.debugLog("Starting setup.");
        
        // 未初始化时先startSetup，再查询未消耗的商品
        if (!init_flage) {
            
            // Create and start the helper
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                @Override
                public void onIabSetupFinished(IabResult result) {
                    LogUtil.debugLog("Setup finished.");
                    if (!result.isSuccess()) {
                        // Oh no, there was a problem.
                        LogUtil.debugLog("Problem setting up in-app billing: " + result);
                        // Setup failure only closes the dialog; no broadcast is sent, so listeners
                        // of the result action hear nothing.
                        dissloadingDialog();
                        return;
                    }

                    LogUtil.debugLog("Setup successful. Querying inventory.");

                    init_flage = true;
                    // Querying inventory before buying lets unconsumed purchases be confirmed
                    // before a new purchase starts.
                    mHelper.queryInventoryAsync(mGotInventoryListener);

                }

            });
            
        } else {
            mHelper.queryInventoryAsync(mGotInventoryListener);

        }
    }
    
    
    /**
     * Sets up billing like startPay, but a successful setup here leaves init_flage false, so the
     * next call runs startSetup again; if setup fails, callBack is not called.
     */
    public void getPrice(final String productId, final CheckPriceCallBack callBack) {

        if (!init_flage) {
            // Create and start the helper
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                @Override
                public void onIabSetupFinished(IabResult result) {
                    LogUtil.debugLog("Setup finished.");
                    if (!result.isSuccess()) {
                        // Oh no, there was a problem.
                        LogUtil.debugLog("Problem setting up in-app billing: " + result);
                        dissloadingDialog();
                        return;
                    }

                    LogUtil.debugLog("Setup successful. Querying inventory.");
                    check(productId, callBack);
                }
                
            });
            
        } else {

            check(productId, callBack);
        }

    }
    
    
    /**
     * 查询价格
     */
    private void check(final String productId, final CheckPriceCallBack callBack) {
        // Asks Play for the details of one SKU and hands each parsed entry to callBack, so the
        // callback runs once per entry, or not at all when the list is absent, an entry is not
        // valid JSON, or the call throws RemoteException.
        ArrayList<String> skus = new ArrayList<String>();
        skus.add(productId);
        // Reached only after setup succeeded in getPrice or init_flage was already true.
        IInAppBillingService billingservice = mHelper.getService();

        Bundle querySkus = new Bundle();
        // "ITEM_ID_LIST" in the request and "DETAILS_LIST" in the reply are the keys of the Play
        // billing getSkuDetails call.
        querySkus.putStringArrayList("ITEM_ID_LIST", skus);
        LogUtil.debugLog("-------------querySkus = " + querySkus + "-----------------");
        try {
            LogUtil.debugLog(AppUtil.getPackageName(mContext) + ">>>>" + billingservice);
            // Blocking call on the current thread, using billing API version 3 and item type
            // "inapp".
            Bundle skuDetails = billingservice.getSkuDetails(3, AppUtil.getPackageName(mContext), "inapp", querySkus);
            LogUtil.debugLog("-------------skuDetails = " + skuDetails + "-----------------");
            ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
            if (responseList!=null) {
                LogUtil.debugLog("-------------responseList = " + responseList + "-----------------");
                for (String thisResponse : responseList) {
                    SkuDetails d;
                    try {
                        d = new SkuDetails(thisResponse);
                        LogUtil.debugLog("-------------getPrice = " + d.getPrice() + "-----------------");
                        callBack.skuDetail(d);
                        
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    
                }
            }
            
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        
    }
    
    // 得到价格
    private String googlePrice;

    /**
     * Same query as check but for mProductId, storing results in fields instead of calling back;
     * with several entries the last one wins.
     */
    private void getPrice() {
        ArrayList<String> skus = new ArrayList<String>();
        skus.add(mProductId);
        IInAppBillingService billingservice = mHelper.getService();
        
        
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", skus);
        LogUtil.debugLog("-------------querySkus = " + querySkus + "-----------------");
        try {
            Bundle skuDetails = billingservice.getSkuDetails(3, AppUtil.getPackageName(mContext), "inapp", querySkus);
            LogUtil.debugLog("-------------skuDetails = " + skuDetails + "-----------------");
            ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
            if (responseList!=null) {
                LogUtil.debugLog("-------------responseList = " + responseList + "-----------------");
                for (String thisResponse : responseList) {
                    SkuDetails d;
                    try {
                        d = new SkuDetails(thisResponse);
                        LogUtil.debugLog("-------------getPrice = " + d.getPrice() + "-----------------");
                        // Overwrites the micros and currency values that pay stored.
                        price_amount_micros = d.getPrice_amount_micros();
                        price_currency_code = d.getPrice_currency_code();
                        googlePrice = d.getPrice();
                        
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    
                }
            }
            
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        
    }
    
    /**
     * Receives one call per parsed SKU entry, on the thread that ran check.
     */
    public interface CheckPriceCallBack {
        void skuDetail(SkuDetails detail);
    }
    
    // Listener that's called when we finish querying the items and
    // subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            // Runs after queryInventoryAsync; it either confirms leftovers or starts a new
            // purchase, never both.
            LogUtil.debugLog("Query inventory finished.");
            // Is it a failure?
            if (result.isFailure()) {
                LogUtil.debugLog("Failed to query inventory: " + result);
                // An inventory failure closes the dialog without a broadcast.
                dissloadingDialog();
                return;
            }
            LogUtil.debugLog("Query inventory was successful.");

            /* 判断消耗品是否消耗 start */
            // This list should contain the purchases.
            // Check the inventory list, confirm each.
            ArrayList<Purchase> purchaseList = (ArrayList<Purchase>) inventory.getAllPurchases();
            // Any owned item, whatever its state, ends this call, so the requested product is not
            // bought in this round; only items in state 0, purchased, go to confirmOrder.
            if (purchaseList.size() > 0) {
                for (int i = 0; i < purchaseList.size(); i++) {
                    final Purchase gasPurchase = purchaseList.get(i);
                    LogUtil.debugLog("We have gas. Consuming it......." + gasPurchase.getOriginalJson());
                    // 判断这个消耗品是不是已购买状态
                    if (gasPurchase.getPurchaseState() == 0) {
                        LogUtil.debugLog("QueryInventoryFinishedListener "
                                        +
                                        "确认订单前 查看订单信息----》" +
                                        gasPurchase.toString());
                        confirmOrder(gasPurchase);
                    }
                }
                return;
            }
            /* 判断消耗品是否消耗 end */
            LogUtil.debugLog("--开始支付......");
            // For order "A1" and price "4.99" the payload is "A1:4.99", which confirmOrder splits
            // back into order id and price.
            String dePayload = mOrderNumber + ":" + mPrice;
            
            LogUtil.debugLog("111111111111111111");
            // The cast needs mContext to be an Activity; the outcome reaches
            // mPurchaseFinishedListener once the Activity result is passed to
            // handleActivityResult.
            mHelper.launchPurchaseFlow((Activity) mContext, mProductId, RC_REQUEST, mPurchaseFinishedListener,
                            dePayload);

        }
        
    };
    
    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            LogUtil.debugLog("Purchase finished: " + result + ", purchase: " + purchase);
            
            // The "cancle" state is checked before isFailure, so a cancel broadcasts type 10013
            // instead of taking the plain failure branch.
            if (result.getState().equals("cancle")) {

                // 发送用户取消支付的广播
                Intent intent = new Intent(
                                           RITAIPWRDPlatform.getInstance().LOGIN_BROAD_RECEIVER_NAME);
                intent.putExtra("type", 10013);
                intent.setPackage(mContext.getPackageName());
                mContext.sendBroadcast(intent);
                dissloadingDialog();
                
            } else if (result.isFailure()) {
                // Any other failure only closes the dialog, with no broadcast.
                dissloadingDialog();
            } else if (purchase.getSku().equals(mProductId)
                            &&
                            purchase.getPurchaseState() == 0) {
                // Only a purchase of the current product in state 0 reaches confirmOrder; other
                // successful results do nothing and leave the dialog open.
                LogUtil.debugLog("mOriginalJson="
                                + purchase.getOriginalJson());
                LogUtil.debugLog("OnIabPurchaseFinishedListener "
                                + "确认订单前 查看订单信息----》" +
                                purchase.toString());
                
                confirmOrder(purchase);
                
            }
        }
        
    };
    
    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            LogUtil.debugLog("Consumption finished. Purchase: " + purchase + ", result: " + result);
            // The dialog closes whatever the result.
            dissloadingDialog();
            if (result.isSuccess()) {
                LogUtil.debugLog("mOriginalJson=" + purchase.getOriginalJson());
                // Consumption of another product's purchase succeeds silently, without a
                // broadcast.
                if (purchase.getSku().equals(mProductId)) {
                    // 验证成功 并且消耗成功
                    
                    if (loadingDialog != null) {
                        loadingDialog.hide();
                    }
                    LogUtil.debugLog("验证支付的prodouctID = " + mProductId);
                    
                    LogUtil.debugLog("消除成功 这里面显示 支付成功.........");
                    // 支付成功，发送广播
                    Intent intent = new Intent(
                                               RITAIPWRDPlatform.getInstance().LOGIN_BROAD_RECEIVER_NAME);
                    // Type 10009 follows any successful consumption of the current product,
                    // including ones reached through payFail code 102 or a payload that does not
                    // split into two parts.
                    intent.putExtra("type", 10009);
                    intent.setPackage(mContext.getPackageName());
                    mContext.sendBroadcast(intent);
                }
            } else {
                LogUtil.debugLog("Error while consuming: " + result);
                // 发送广播 支付失败
                Intent intent = new Intent(
                                           RITAIPWRDPlatform.getInstance().LOGIN_BROAD_RECEIVER_NAME);
                // A failed consumption broadcasts type 10010; the purchase stays owned and shows
                // up in the next inventory query.
                intent.putExtra("type", 10010);
                intent.setPackage(mContext.getPackageName());
                mContext.sendBroadcast(intent);
                
            }
            
        }
    };
    
    /**
     * 确认订单
     * @param purchase
     */
    private void confirmOrder(Purchase purchase) {
        // 回调到游戏服务器 开始验证接口

        String developPayLoad = purchase.getDeveloperPayload();
        
        // "A1:4.99" splits into two parts and goes to the server; "A1:" gives one part, since
        // split drops trailing empty strings, and "A1:4.99:x" gives three, so both are consumed at
        // once without a server check.
        if (developPayLoad != null && developPayLoad.contains(":")) {
            String[] list = developPayLoad.split(":");
            if (list.length != 2) {
                // Message 3 consumes the purchase with no server confirmation.
                Message msg = new Message();
                msg.what = 3;
                msg.obj = purchase;
                mHandler.sendMessage(msg);
            } else {
                LogUtil.debugLog("confirmOrder " + "确认订单前 查看订单信息----》" + purchase.toString());
                LogUtil.debugLog("confirmOrder " + "确认订单的prodouctID = " + mProductId);
                // Sends order id list[0] and price list[1] from the payload, with the signed
                // purchase JSON, signature, SKU, token and state, for server-side verification.
                ZenriZaPwrdNetWorkRoute.getInstance().confirmOrder(mContext, list[0],
                                                                 purchase.getOriginalJson(),
                                                                 purchase.getSignature(), purchase.getSku(),
                                                                 list[1], purchase.getToken(),
                                                                 purchase.getPurchaseState() + "", "", "", "", "",
                                new ZenriZaPwrdCallBack.ZenriZaPwrdInterfacePayCallBack() {
                                    
                                    @Override
                                    public void paySuccess(String orderId) {
                                        // Consumption is queued first, then the pay event and
                                        // analytics fire; the analytics read the mPrice and
                                        // mProductId fields, not the payload, so they reflect the
                                        // latest pay or nextPay call.
                                        Message msg = new Message();
                                        msg.what = 3;
                                        msg.obj = purchase;
                                        mHandler.sendMessage(msg);
                                        EventBus.getDefault().post(new PaySuccessEvent());
                                        // Float.parseFloat throws NumberFormatException if mPrice
                                        // is not numeric text.
                                        com.brimemex.gamesdk.GameSdk.getInstance().chargeEvent(mContext, Float.parseFloat(mPrice));

                                        // The conversion is reported only when both the stored id
                                        // and pay key are non-empty; otherwise the empty branch
                                        // skips it.
                                        if (TextUtils.isEmpty(ZenrizaPwrdSharePreferencUtil.getID(mContext)) || TextUtils.isEmpty(ZenrizaPwrdSharePreferencUtil.getPayKey(mContext))) {

                                        }else {
                                            AdWordsConversionReporter.reportWithConversionId(mContext,
                                                                                             ZenrizaPwrdSharePreferencUtil.getID(mContext),
                                                                                             ZenrizaPwrdSharePreferencUtil.getPayKey(mContext),
                                                                                             mPrice,
                                                                                             true);
                                        }

                                        // AppsFlyer and Facebook reporting runs on the UI thread;
                                        // from any other thread it is posted through the Activity.
                                        if (RITAIPWRDPlatform.getInstance().isMainLooper()) {
                                            RITAIPWRDPlatform.getInstance().appFlyerPayData(mContext, mPrice, mProductId);
                                            RITAIPWRDPlatform.getInstance().facebookPayData(mContext, mPrice, mProductId);
                                        }else {
                                            ((Activity)mContext).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    RITAIPWRDPlatform.getInstance().appFlyerPayData(mContext, mPrice, mProductId);
                                                    RITAIPWRDPlatform.getInstance().facebookPayData(mContext, mPrice, mProductId);
                                                }
                                            });
                                        }
                                    }
                                    
                                    @Override
                                    public void payFail(int code) {
                                        // Code 102 still consumes the purchase so it does not stay
                                        // owned, while other codes only close the dialog; both
                                        // send 10010, and a 102 consume that succeeds also sends
                                        // 10009.
                                        if (code == 102) {
                                            
                                            // consume商品
                                            Message msg = new Message();
                                            msg.what = 3;
                                            msg.obj = purchase;
                                            mHandler.sendMessage(msg);
                                        } else {
                                            
                                            // 验证失败，关闭加载框
                                            mHandler.sendEmptyMessage(2);
                                            
                                        }
                                        // 支付失败 发送广播
                                        Intent intent = new Intent(
                                                                   RITAIPWRDPlatform.getInstance().LOGIN_BROAD_RECEIVER_NAME);
                                        intent.putExtra("type", 10010);
                                        intent.setPackage(mContext.getPackageName());
                                        mContext.sendBroadcast(intent);
                                    }

                                    @Override
                                    public void errorByDialog(Response res) {
                                        // Server error or fail responses close the dialog and
                                        // broadcast 10010 without consuming, so the purchase stays
                                        // owned for the next inventory query.
                                        mHandler.sendEmptyMessage(2);
                                        // 支付失败 发送广播
                                        Intent intent = new Intent(
                                                                   RITAIPWRDPlatform.getInstance().LOGIN_BROAD_RECEIVER_NAME);
                                        intent.putExtra("type", 10010);
                                        intent.setPackage(mContext.getPackageName());
                                        mContext.sendBroadcast(intent);
                                    }

                                    @Override
                                    public void failByDialog(Response res) {
                                        mHandler.sendEmptyMessage(2);
                                        // 支付失败 发送广播
                                        Intent intent = new Intent(
                                                                   RITAIPWRDPlatform.getInstance().LOGIN_BROAD_RECEIVER_NAME);
                                        intent.putExtra("type", 10010);
                                        intent.setPackage(mContext.getPackageName());
                                        mContext.sendBroadcast(intent);
                                    }
                                });
            }
            
        } else {
            // A null payload or one without ":" is consumed directly with no server check.
            Message msg = new Message();
            msg.what = 3;
            msg.obj = purchase;
            mHandler.sendMessage(msg);
        }
        
    }
    
    /**
     * The host Activity must pass its onActivityResult here so the purchase flow launched with
     * RC_REQUEST can finish; the return value is the helper's own answer.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        
        LogUtil.debugLog("requestCode ＝ " + requestCode);
        LogUtil.debugLog("resultCode ＝ " + resultCode);
        LogUtil.debugLog("data ＝ " + data);

        LogUtil.debugLog("55555" + requestCode + "  " + resultCode + "  " + data);
        boolean re = mHelper.handleActivityResult(requestCode, resultCode, data);
        return re;
    }

    // We're being destroyed. It's important to dispose of the helper here!
    public void onDestroy() {
        LogUtil.debugLog("====onDestroy======");
        // After dispose mHelper is null, so pay, startPay and the billing listeners must not run
        // after onDestroy.
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
        }
        
        // unregisterReceiver throws if the receiver is not registered; every exception here is
        // ignored.
        try {
            if (zenriZaBroadcastReceiver != null) {
                mContext.unregisterReceiver(zenriZaBroadcastReceiver);
            }
        } catch ( Exception e) {

        }
    }

    /**
     * 收到广播时关闭加载框
     */
    private class ZenriZaBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with the platform action, including this class's own results, closes
            // the loading dialog.
            dissloadingDialog();
            
        }
        
    }
    
}
