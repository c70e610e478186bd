// Stand-in for Google Play's in-app billing v3 service (AIDL IInAppBillingService, not served as a jar): an in-process service that answers unpaid.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public interface IInAppBillingService extends IInterface {

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    /**
     * The service itself. Products come from products.json next to this class. A purchase screen
     * (BillingStandInActivity) answers USER_CANCELED unless test code has set paidForTests; then it
     * returns signed purchase data, and the purchase stays owned until it is consumed.
     */
    class Stub extends Binder implements IInAppBillingService {

        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
        private static final int RESULT_OK = 0;
        private static final int RESULT_USER_CANCELED = 1;
        private static final int RESULT_BILLING_UNAVAILABLE = 3;
        private static final int RESULT_ITEM_UNAVAILABLE = 4;
        private static final int RESULT_DEVELOPER_ERROR = 5;
        private static final int RESULT_ITEM_ALREADY_OWNED = 7;
        private static final int RESULT_ITEM_NOT_OWNED = 8;

        /** Only test code may set this; while false every purchase ends unpaid. */
        public static volatile boolean paidForTests = false;

        private static Stub sLocal;

        private final Context mContext;
        private final JSONArray mProducts;
        /** Owned purchases by sku: {purchase data JSON, signature, token}. */
        private final Map<String, String[]> mOwned = new LinkedHashMap<String, String[]>();
        private KeyPair mKeys;

        private Stub(Context context) {
            mContext = context.getApplicationContext();
            mProducts = readProducts();
            attachInterface(this, DESCRIPTOR);
        }

        /** The in-process service, for a helper whose bindService gives no binder. */
        public static synchronized Stub local(Context context) {
            if (sLocal == null) {
                sLocal = new Stub(context);
            }
            return sLocal;
        }

        public static IInAppBillingService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IInAppBillingService ? (IInAppBillingService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return apiVersion >= 3 && "inapp".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            Bundle result = new Bundle();
            ArrayList<String> skus = skusBundle == null ? null : skusBundle.getStringArrayList("ITEM_ID_LIST");
            if (skus == null) {
                result.putInt("RESPONSE_CODE", RESULT_DEVELOPER_ERROR);
                return result;
            }
            ArrayList<String> details = new ArrayList<String>();
            for (String sku : skus) {
                JSONObject product = findProduct(sku, type);
                if (product != null) {
                    details.add(product.toString());
                }
            }
            result.putInt("RESPONSE_CODE", RESULT_OK);
            result.putStringArrayList("DETAILS_LIST", details);
            return result;
        }

        @Override
        public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                                                String developerPayload) {
            Bundle result = new Bundle();
            if (findProduct(sku, type) == null) {
                result.putInt("RESPONSE_CODE", RESULT_ITEM_UNAVAILABLE);
                return result;
            }
            if (mOwned.containsKey(sku)) {
                result.putInt("RESPONSE_CODE", RESULT_ITEM_ALREADY_OWNED);
                return result;
            }
            Intent intent = new Intent(mContext, BillingStandInActivity.class);
            intent.putExtra("packageName", packageName);
            intent.putExtra("sku", sku);
            intent.putExtra("developerPayload", developerPayload);
            result.putInt("RESPONSE_CODE", RESULT_OK);
            result.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT));
            return result;
        }

        @Override
        public synchronized Bundle getPurchases(int apiVersion, String packageName, String type,
                                                String continuationToken) {
            ArrayList<String> items = new ArrayList<String>();
            ArrayList<String> data = new ArrayList<String>();
            ArrayList<String> signatures = new ArrayList<String>();
            if ("inapp".equals(type)) {
                for (Map.Entry<String, String[]> e : mOwned.entrySet()) {
                    items.add(e.getKey());
                    data.add(e.getValue()[0]);
                    signatures.add(e.getValue()[1]);
                }
            }
            Bundle result = new Bundle();
            result.putInt("RESPONSE_CODE", RESULT_OK);
            result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
            result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return result;
        }

        @Override
        public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            for (Iterator<String[]> it = mOwned.values().iterator(); it.hasNext(); ) {
                if (it.next()[2].equals(purchaseToken)) {
                    it.remove();
                    return RESULT_OK;
                }
            }
            return RESULT_ITEM_NOT_OWNED;
        }

        /** The answer of the purchase screen to its buy intent: the data the caller's onActivityResult reads. */
        synchronized Intent completePurchase(Intent buyIntent) {
            Intent data = new Intent();
            if (!paidForTests) {
                data.putExtra("RESPONSE_CODE", RESULT_USER_CANCELED);
                return data;
            }
            String sku = buyIntent.getStringExtra("sku");
            String token = UUID.randomUUID().toString();
            try {
                JSONObject purchase = new JSONObject();
                purchase.put("orderId", "GPA.STANDIN-" + token.substring(0, 8));
                purchase.put("packageName", buyIntent.getStringExtra("packageName"));
                purchase.put("productId", sku);
                purchase.put("purchaseTime", System.currentTimeMillis());
                purchase.put("purchaseState", 0);
                purchase.put("developerPayload", buyIntent.getStringExtra("developerPayload"));
                purchase.put("purchaseToken", token);
                String json = purchase.toString();
                String signature = sign(json);
                mOwned.put(sku, new String[]{json, signature, token});
                data.putExtra("RESPONSE_CODE", RESULT_OK);
                data.putExtra("INAPP_PURCHASE_DATA", json);
                data.putExtra("INAPP_DATA_SIGNATURE", signature);
            } catch (JSONException | GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
            return data;
        }

        /** SHA1withRSA over the purchase data, with a key pair made for this process. */
        private String sign(String data) throws GeneralSecurityException {
            if (mKeys == null) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                mKeys = generator.generateKeyPair();
            }
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(mKeys.getPrivate());
            signature.update(data.getBytes());
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        }

        private JSONObject findProduct(String sku, String type) {
            for (int i = 0; i < mProducts.length(); i++) {
                JSONObject product = mProducts.optJSONObject(i);
                if (product != null && product.optString("productId").equals(sku)
                        && product.optString("type").equals(type)) {
                    return product;
                }
            }
            return null;
        }

        private JSONArray readProducts() {
            try (InputStream in = Stub.class.getResourceAsStream("/com/android/vending/billing/products.json")) {
                if (in == null) {
                    throw new IllegalStateException("products.json is not on the classpath");
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                return new JSONArray(out.toString("UTF-8"));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
