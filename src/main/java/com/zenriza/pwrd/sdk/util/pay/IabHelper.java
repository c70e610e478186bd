package com.zenriza.pwrd.sdk.util.pay;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender.SendIntentException;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.vending.billing.BillingStandInService;
import com.android.vending.billing.IInAppBillingService;
import com.zenriza.pwrd.sdk.util.LogUtil;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Google Play in-app billing (API 3) 的封装，只处理"inapp"类型的消耗型商品。
 * 同一时间只允许一个异步操作（查询库存、购买、消耗），由mAsyncInProgress标记。
 * 所有listener都在主线程回调。
 */
public class IabHelper {

    // Billing response codes
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;

    // IAB Helper error codes
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int IABHELPER_MISSING_TOKEN = -1007;
    public static final int IABHELPER_UNKNOWN_ERROR = -1008;

    // Keys for the responses from InAppBillingService
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String RESPONSE_GET_SKU_DETAILS_LIST = "DETAILS_LIST";
    public static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    public static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    public static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    public static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";

    // Item types
    public static final String ITEM_TYPE_INAPP = "inapp";

    // some fields on the getSkuDetails response bundle
    public static final String GET_SKU_DETAILS_ITEM_LIST = "ITEM_ID_LIST";

    static final int API_VERSION = 3;

    /** 绑定billing服务后等待连接的时间，超时则用进程内的服务 */
    static final long BIND_TIMEOUT = 3000;

    boolean mSetupDone = false;
    boolean mDisposed = false;

    /** 是否有异步操作正在进行 */
    public boolean mAsyncInProgress = false;
    String mAsyncOperation = "";

    Context mContext;
    IInAppBillingService mService;
    ServiceConnection mServiceConn;
    boolean mBound = false;

    /** 所有listener都回到主线程 */
    Handler mHandler = new Handler(Looper.getMainLooper());

    int mRequestCode;
    OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context ctx) {
        mContext = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public interface OnIabSetupFinishedListener {
        public void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        public void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        public void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        public void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * 绑定billing服务并检查是否支持API 3的inapp。已经初始化过时直接回调成功。
     * 绑定失败或超时没有连接时，使用进程内的服务实例。
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        if (mDisposed) {
            throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
        }
        if (mSetupDone) {
            if (listener != null) {
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
            return;
        }
        LogUtil.debugLog("Starting in-app billing setup.");
        // 上次初始化失败时留下的绑定先解除
        unbind();
        final boolean[] finished = new boolean[1];
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                LogUtil.debugLog("Billing service disconnected.");
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (mDisposed || finished[0]) {
                    return;
                }
                finished[0] = true;
                LogUtil.debugLog("Billing service connected.");
                IInAppBillingService s = service == null ? null : IInAppBillingService.Stub.asInterface(service);
                finishSetup(s != null ? s : IInAppBillingService.Stub.local(mContext), listener);
            }
        };

        Intent serviceIntent = new Intent(mContext, BillingStandInService.class);
        try {
            mBound = mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            mBound = false;
        }
        if (!mBound) {
            LogUtil.debugLog("Billing service bind failed, using the in-process service.");
            finished[0] = true;
            finishSetup(IInAppBillingService.Stub.local(mContext), listener);
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mDisposed || finished[0]) {
                        return;
                    }
                    finished[0] = true;
                    LogUtil.debugLog("No billing service connection, using the in-process service.");
                    finishSetup(IInAppBillingService.Stub.local(mContext), listener);
                }
            }, BIND_TIMEOUT);
        }
    }

    void finishSetup(IInAppBillingService service, OnIabSetupFinishedListener listener) {
        mService = service;
        try {
            int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                if (listener != null) {
                    listener.onIabSetupFinished(new IabResult(response, "Error checking for billing v3 support."));
                }
                return;
            }
        } catch (RemoteException e) {
            if (listener != null) {
                listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
                        "RemoteException while setting up in-app billing."));
            }
            e.printStackTrace();
            return;
        }
        mSetupDone = true;
        if (listener != null) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
        }
    }

    /**
     * 释放billing服务，之后不能再使用本对象。
     */
    public void dispose() {
        LogUtil.debugLog("Disposing.");
        mSetupDone = false;
        unbind();
        mDisposed = true;
        mPurchaseListener = null;
    }

    void unbind() {
        if (mServiceConn != null && mBound) {
            try {
                mContext.unbindService(mServiceConn);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        mBound = false;
        mServiceConn = null;
    }

    public IInAppBillingService getService() {
        return mService;
    }

    public boolean isAsyncInProgress() {
        return mAsyncInProgress;
    }

    /**
     * 发起购买。extraData作为developerPayload原样出现在返回的订单里。
     * 结果在宿主Activity把onActivityResult转给handleActivityResult后回调。
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        checkSetupDone("launchPurchaseFlow");
        flagStartAsync("launchPurchaseFlow");
        IabResult result;
        try {
            LogUtil.debugLog("Constructing buy intent for " + sku);
            Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku,
                    ITEM_TYPE_INAPP, extraData);
            int response = getResponseCodeFromBundle(buyIntentBundle);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                LogUtil.debugLog("Unable to buy item, Error response: " + response);
                flagEndAsync();
                result = new IabResult(response, "Unable to buy item");
                if (listener != null) {
                    listener.onIabPurchaseFinished(result, null);
                }
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
            LogUtil.debugLog("Launching buy intent for " + sku + ". Request code: " + requestCode);
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(),
                    0, 0, 0);
        } catch (SendIntentException e) {
            e.printStackTrace();
            flagEndAsync();
            result = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
            if (listener != null) {
                listener.onIabPurchaseFinished(result, null);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            flagEndAsync();
            result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow");
            if (listener != null) {
                listener.onIabPurchaseFinished(result, null);
            }
        }
    }

    /**
     * 处理购买界面的返回。requestCode不是launchPurchaseFlow的请求码时返回false。
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        flagEndAsync();

        IabResult result;
        if (resultCode == Activity.RESULT_CANCELED) {
            LogUtil.debugLog("Purchase canceled - Response: " + (data == null ? "" : getResponseCodeFromIntent(data)));
            result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
            listener.onIabPurchaseFinished(result, null);
            return true;
        }
        if (data == null) {
            result = new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result");
            listener.onIabPurchaseFinished(result, null);
            return true;
        }

        int responseCode = getResponseCodeFromIntent(data);
        String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
        String dataSignature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);

        if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
            LogUtil.debugLog("Purchase data: " + purchaseData);
            LogUtil.debugLog("Data signature: " + dataSignature);
            if (purchaseData == null || dataSignature == null) {
                result = new IabResult(IABHELPER_UNKNOWN_ERROR, "IAB returned null purchaseData or dataSignature");
                listener.onIabPurchaseFinished(result, null);
                return true;
            }
            Purchase purchase;
            try {
                purchase = new Purchase(purchaseData, dataSignature);
            } catch (JSONException e) {
                e.printStackTrace();
                result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
                listener.onIabPurchaseFinished(result, null);
                return true;
            }
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        } else if (resultCode == Activity.RESULT_OK) {
            result = new IabResult(responseCode, "Problem purchashing item.");
            listener.onIabPurchaseFinished(result, null);
        } else {
            result = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
            listener.onIabPurchaseFinished(result, null);
        }
        return true;
    }

    /**
     * 在后台线程查询已拥有（未消耗）的inapp商品，结果在主线程回调。
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        checkSetupDone("queryInventory");
        flagStartAsync("refresh inventory");
        new Thread(new Runnable() {
            public void run() {
                IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
                final Inventory inv = new Inventory();
                try {
                    int r = queryPurchases(inv);
                    if (r != BILLING_RESPONSE_RESULT_OK) {
                        result = new IabResult(r, "Error refreshing inventory (querying owned items).");
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
                } catch (JSONException e) {
                    e.printStackTrace();
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
                }
                flagEndAsync();
                final IabResult result_f = result;
                if (!mDisposed && listener != null) {
                    mHandler.post(new Runnable() {
                        public void run() {
                            listener.onQueryInventoryFinished(result_f, inv);
                        }
                    });
                }
            }
        }).start();
    }

    int queryPurchases(Inventory inv) throws JSONException, RemoteException {
        String continueToken = null;
        do {
            Bundle ownedItems = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP,
                    continueToken);
            int response = getResponseCodeFromBundle(ownedItems);
            LogUtil.debugLog("Owned items response: " + response);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                return response;
            }
            if (!ownedItems.containsKey(RESPONSE_INAPP_PURCHASE_DATA_LIST)
                    || !ownedItems.containsKey(RESPONSE_INAPP_SIGNATURE_LIST)) {
                return IABHELPER_BAD_RESPONSE;
            }
            ArrayList<String> purchaseDataList = ownedItems.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
            ArrayList<String> signatureList = ownedItems.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
            for (int i = 0; i < purchaseDataList.size(); ++i) {
                Purchase purchase = new Purchase(purchaseDataList.get(i), signatureList.get(i));
                if (TextUtils.isEmpty(purchase.getToken())) {
                    LogUtil.debugLog("BUG: empty/null token! Purchase data: " + purchaseDataList.get(i));
                }
                inv.addPurchase(purchase);
            }
            continueToken = ownedItems.getString(INAPP_CONTINUATION_TOKEN);
        } while (!TextUtils.isEmpty(continueToken));
        return BILLING_RESPONSE_RESULT_OK;
    }

    /**
     * 同步查询商品详情（价格等），在调用线程上执行，适合后台线程。
     * 未初始化或查询失败时返回空列表。
     */
    public ArrayList<SkuDetails> querySkuDetails(ArrayList<String> skus) {
        ArrayList<SkuDetails> list = new ArrayList<SkuDetails>();
        if (mService == null || skus == null || skus.isEmpty()) {
            LogUtil.debugLog("querySkuDetails: billing not set up or no skus");
            return list;
        }
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList(GET_SKU_DETAILS_ITEM_LIST, skus);
        try {
            Bundle skuDetails = mService.getSkuDetails(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP,
                    querySkus);
            if (!skuDetails.containsKey(RESPONSE_GET_SKU_DETAILS_LIST)) {
                LogUtil.debugLog("getSkuDetails() returned a bundle with neither an error nor a detail list: "
                        + getResponseCodeFromBundle(skuDetails));
                return list;
            }
            ArrayList<String> responseList = skuDetails.getStringArrayList(RESPONSE_GET_SKU_DETAILS_LIST);
            for (String thisResponse : responseList) {
                list.add(new SkuDetails(thisResponse));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 在后台线程消耗一笔订单，结果在主线程回调。
     */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        checkSetupDone("consume");
        flagStartAsync("consume");
        new Thread(new Runnable() {
            public void run() {
                final IabResult result = consume(purchase);
                flagEndAsync();
                if (!mDisposed && listener != null) {
                    mHandler.post(new Runnable() {
                        public void run() {
                            listener.onConsumeFinished(purchase, result);
                        }
                    });
                }
            }
        }).start();
    }

    IabResult consume(Purchase itemInfo) {
        String token = itemInfo.getToken();
        String sku = itemInfo.getSku();
        if (token == null || token.equals("")) {
            return new IabResult(IABHELPER_MISSING_TOKEN, "PurchaseInfo is missing token for sku: " + sku + " " + itemInfo);
        }
        try {
            LogUtil.debugLog("Consuming sku: " + sku + ", token: " + token);
            int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), token);
            if (response == BILLING_RESPONSE_RESULT_OK) {
                return new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + sku);
            }
            return new IabResult(response, "Error consuming sku " + sku);
        } catch (RemoteException e) {
            e.printStackTrace();
            return new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming. PurchaseInfo: " + itemInfo);
        }
    }

    void checkSetupDone(String operation) {
        if (!mSetupDone) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    // Workaround to bug where sometimes response codes come as Long instead of Integer
    int getResponseCodeFromBundle(Bundle b) {
        Object o = b.get(RESPONSE_CODE);
        if (o == null) {
            return BILLING_RESPONSE_RESULT_OK;
        } else if (o instanceof Integer) {
            return ((Integer) o).intValue();
        } else if (o instanceof Long) {
            return (int) ((Long) o).longValue();
        }
        return BILLING_RESPONSE_RESULT_ERROR;
    }

    int getResponseCodeFromIntent(Intent i) {
        return i.getExtras() == null ? BILLING_RESPONSE_RESULT_OK : getResponseCodeFromBundle(i.getExtras());
    }

    synchronized void flagStartAsync(String operation) {
        if (mAsyncInProgress) {
            throw new IllegalStateException("Can't start async operation (" + operation
                    + ") because another async operation(" + mAsyncOperation + ") is in progress.");
        }
        mAsyncOperation = operation;
        mAsyncInProgress = true;
        LogUtil.debugLog("Starting async operation: " + operation);
    }

    synchronized void flagEndAsync() {
        LogUtil.debugLog("Ending async operation: " + mAsyncOperation);
        mAsyncOperation = "";
        mAsyncInProgress = false;
    }
}
