/*
 * Sends the SDK's login, bind, payment, social and reporting requests through
 * ZenriZaPwrdHttpNetwork and spreads the results into three places: the ZenriZaPwrdUserInfo
 * singleton, ZenrizaPwrdSharePreferencUtil preferences and receiver broadcasts. Several pieces of
 * state are shared by all callers: the isAccess flag that loadConfig sets once a config fetch
 * succeeds, the net-limit preference that gates guest and lineLogin calls, the lazily built
 * phoneDeviceMap and the static installation id. Requests that pass the map or the id read them as
 * they stand, so the methods that fill them must have run first. A server code 2000 goes through
 * checkCode's dialog, and several AU calls answer code 3100 by renewing the token through
 * getAccessToken and then running again.
 */
package com.zenriza.pwrd.sdk.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.adbert.AdbertTrace;
import com.appsflyer.AppsFlyerLib;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.gson.Gson;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdSdkPlayerSelectActivity;
import com.zenriza.pwrd.sdk.ui.event.PaySuccessEvent;
import com.zenriza.pwrd.sdk.util.authx.AuthContext;
import com.zenriza.pwrd.sdk.util.authx.Client;
import com.zenriza.pwrd.sdk.util.authx.Server;
import com.zenriza.pwrd.sdk.util.bean.FacebookUserInfo;
import com.zenriza.pwrd.sdk.util.bean.FbAvatarBean;
import com.zenriza.pwrd.sdk.util.bean.RechargeGearsItemModel;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.util.bean.ThirdInfoBean;
import com.zenriza.pwrd.sdk.util.pay.IabHelper;
import com.zenriza.pwrd.sdk.util.pay.SkuDetails;
import com.zenriza.pwrd.sdk.view.AlertDialogUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Singleton that routes the SDK's server calls. Most public methods start their own thread or
 * executor task and first make sure the game config is loaded through loadConfig. They then call
 * ZenriZaPwrdHttpNetwork and report back in one of three ways: broadcasts to
 * LOGIN_BROAD_RECEIVER_NAME, callbacks, or a Handler created on the calling thread. The lint
 * suppression covers the many anonymous Handler subclasses below.
 */
@SuppressLint("HandlerLeak")
public class ZenriZaPwrdNetWorkRoute {

    /**
     * The one shared instance. Because of it, all per-instance state below is shared by every
     * caller of every method: the credentials, mContext, phoneDeviceMap and the bind handler.
     */
    static ZenriZaPwrdNetWorkRoute mInstance;
    /**
     * Lock object for the lazy creation in getInstance. It is held only while the instance is
     * checked and created.
     */
    static final Object mInstanceSync = new Object();

    /**
     * Account name used by the account-and-password flow. fbLogin, googleLogin and onAuthOk
     * overwrite it, and bindFromSdkServer and loginFromSdkServer read it later, so a flow always
     * sees the value written last by any login call.
     */
    private String userName;
    /**
     * Password stored by loginUserNameAndPassword. sendCode uses it again to answer a challenge,
     * and onAuthOk uses it for the server login.
     */
    private String password;
    /**
     * Copy of the latest AU token. Two places write it: the five-argument auLogin when a login
     * succeeds, and getAccessToken when a refresh succeeds.
     */
    private String auToken;
    /**
     * Context through which the auth callbacks and several login threads send broadcasts and open
     * screens. loginUserNameAndPassword, fbLogin, googleLogin, the one-argument auLogin and
     * getFBAvatar all overwrite it, so callbacks use whichever context was stored last.
     */
    private Context mContext;
    private long getTokenTime;
    private long expires;

    /**
     * Creates the instance on first use while holding mInstanceSync, so two threads racing here
     * still get the same object. Creating the instance also builds the FB_BIND_AU handler field,
     * which binds to the Looper of whichever thread makes this first call.
     */
    public static ZenriZaPwrdNetWorkRoute getInstance() {
        synchronized (mInstanceSync) {
            if (mInstance != null)
                return mInstance;
            mInstance = new ZenriZaPwrdNetWorkRoute();
        }
        return mInstance;
    }

    /**
     * Serializes the device map into the app-private file named by fileName, replacing earlier
     * content. I/O errors are only printed. After a failed save the file stays missing or
     * unreadable, so the next getPhoneDeviceId call rebuilds the map.
     */
    private void save(Map deviceMap, Context context) {
        try {
            FileOutputStream fos = context.openFileOutput(fileName,
                    Context.MODE_PRIVATE);// Context.MODE_PRIVATE为可覆盖
            ObjectOutputStream outputStream = new ObjectOutputStream(fos);
            // writeObject needs the map to be serializable. The HashMap of strings built in
            // getPhoneDeviceId is.
            outputStream.writeObject(deviceMap);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads back the map that save wrote. Any failure gives null, which getPhoneDeviceId treats as
     * "not cached yet". Failures include a missing file on first run, a truncated stream and a
     * stored object of another type.
     */
    private Map read(Context context) {
        Map<String, String> deviceMap = null;
        FileInputStream in;
        try {
            in = context.openFileInput(fileName);
            ObjectInputStream iis = new ObjectInputStream(in);
            // save writes a HashMap<String, String> under this name. Other content either fails in
            // readObject or fails this cast, and the broad catch turns both into a null result.
            deviceMap = (HashMap<String, String>) iis.readObject();
            iis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceMap;
    }

    /**
     * Name of the private file that caches the device map on the game id "1" path of
     * getPhoneDeviceId.
     */
    private String fileName = "ritaisdkpwrd";
    /**
     * Device map sent with the guest-login, device-state, AU login, child-login and bind requests.
     * Only accessToken, lineLogin and fastLogin assign it, each only while it is null, so methods
     * that pass it send null until one of those three has run.
     */
    private Map phoneDeviceMap;

    /**
     * 讲手机的不同的标识码组合到一起 生成唯一的标识码
     */
    public Map getPhoneDeviceId(Context mContext) {
        // Game id "1" reads the map from the private file and builds and saves it only when the
        // file is absent, so its device_id stays fixed across launches. Every other game id gets a
        // new map on each call, holding only device_id (the installation id from deviceid()) and
        // game_id, and that map is not saved.
        Map<String, String> phoneDeviceMap;
        if (RITAIPWRDPlatform.getInstance().getGameId(mContext).equals("1")) {
            phoneDeviceMap = read(mContext);
            LogUtil.debugLog("读取文件=" + phoneDeviceMap);
            if (phoneDeviceMap == null) {
                phoneDeviceMap = new HashMap<String, String>();
                TelephonyManager TelephonyMgr = (TelephonyManager) mContext
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // The value is stored as returned and becomes the first part of szLongID. If it is
                // null, the concatenation below writes it as the text "null".
                String szImei = TelephonyMgr.getDeviceId();
                phoneDeviceMap.put("imei", szImei);
                // Builds a 15-character code: "13" followed by one digit for each of 13 build
                // fields, that field's length modulo 10. Example: a BOARD of 12 characters adds
                // the digit 2, and a BRAND of 7 characters adds 7.
                String m_szDevIDShort = "13"
                        + (Build.BOARD.length() % 10)
                        + (Build.BRAND.length() % 10)
                        + (Build.CPU_ABI.length() % 10)
                        + (Build.DEVICE.length() % 10)
                        + (Build.DISPLAY.length() % 10)
                        + (Build.HOST.length() % 10)
                        + (Build.ID.length() % 10)
                        + (Build.MANUFACTURER.length() % 10)
                        + (Build.MODEL.length() % 10)
                        + (Build.PRODUCT.length() % 10)
                        + (Build.TAGS.length() % 10)
                        + (Build.TYPE.length() % 10)
                        + (Build.USER.length() % 10);
                phoneDeviceMap.put("devidShort", m_szDevIDShort);
                // The platform's Android id comes from the secure settings provider of this
                // context's content resolver.
                String m_szAndroidID = Settings.Secure
                        .getString(mContext.getContentResolver(),
                                Settings.Secure.ANDROID_ID);
                phoneDeviceMap.put("szAndroidID", m_szAndroidID);
                WifiManager wm = (WifiManager) mContext
                        .getSystemService(Context.WIFI_SERVICE);
                // The MAC text reported for the current Wi-Fi connection is stored as given.
                String m_szWLANMAC = wm.getConnectionInfo().getMacAddress();
                phoneDeviceMap.put("wifiMac", m_szWLANMAC);
                String m_szBTMAC = BluetoothAdapter.getDefaultAdapter().getAddress();
                phoneDeviceMap.put("szBTMAC", m_szBTMAC);
                // Concatenates the five identifiers in a fixed order: IMEI, short code, Android
                // id, Wi-Fi MAC, Bluetooth MAC. A null part is appended as the text "null", so the
                // string always exists even when hardware values are missing.
                String m_szLongID = szImei + m_szDevIDShort + m_szAndroidID +
                        m_szWLANMAC + m_szBTMAC;
                phoneDeviceMap.put("szLongID", m_szLongID);

                MessageDigest m = null;
                try {
                    m = MessageDigest.getInstance("MD5");
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                m.update(m_szLongID.getBytes(), 0, m_szLongID.length());

                byte p_md5Data[] = m.digest();
                String m_szUniqueID = new String();
                // Hex-encodes the 16-byte MD5 digest into 32 characters. Bytes up to 0xF get a
                // leading zero so every byte takes two characters. Example: byte 0x0A gives b =
                // 10, which becomes "0" + "a" = "0a", and 0xFF gives "ff".
                for (int i = 0; i < p_md5Data.length; i++) {
                    // Masking with 0xFF turns the signed byte into 0–255. Without it, 0xFF would
                    // read as -1 and toHexString would print eight characters.
                    int b = (0xFF & p_md5Data[i]);
                    if (b <= 0xF)
                        m_szUniqueID += "0";
                    m_szUniqueID += Integer.toHexString(b);
                }
                // Upper-cases the hex, so "0a" becomes "0A". The resulting 32-character string is
                // the device_id that requests send for game "1".
                m_szUniqueID = m_szUniqueID.toUpperCase();
                phoneDeviceMap.put("device_id", m_szUniqueID);
                phoneDeviceMap.put("game_id", RITAIPWRDPlatform.getInstance()
                        .getGameId(mContext));
                // Once the map is saved, later calls and later launches reuse it and skip the
                // hardware reads.
                save(phoneDeviceMap, mContext);
            }
        } else {
            // No file is written on this path. Its device_id comes from the installation file that
            // deviceid() keeps, which is already stable across launches.
            phoneDeviceMap = new HashMap<String, String>();
            phoneDeviceMap.put("device_id", deviceid(mContext));
            phoneDeviceMap.put("game_id", RITAIPWRDPlatform.getInstance()
                    .getGameId(mContext));

        }

        return phoneDeviceMap;
    }

    /**
     * 调用游戏配置接口 获取游戏配置信息
     *
     */
    public void accessToken(final Context context, final boolean showError, final int type) {
        // Two steps run on the calling thread before the worker starts: the installation id is
        // stored as the game token, and phoneDeviceMap is filled if it is null. The first step can
        // throw a RuntimeException if the installation file cannot be created or read.
        ZenriZaPwrdUserInfo.getInstance().gameToken = deviceid(context);
        if (phoneDeviceMap == null) {
            phoneDeviceMap = getPhoneDeviceId(context);
        }
        // This worker only loads the config and reports. It neither reads nor resets the net-limit
        // flag that the login methods use.
        new Thread(new Runnable() {

            public void run() {
                final Intent intent = new Intent(RITAIPWRDPlatform.getInstance()
                        .LOGIN_BROAD_RECEIVER_NAME);

                Log.e("zenriza_sdk", "开始调获取游戏配置的接口");

                // loadConfig makes a network request only until one fetch has succeeded. After
                // that it returns true at once because isAccess is set.
                if (loadConfig(context, false)) {

                    try {
                        // A null type makes equals throw, and the catch then sends 10001 when
                        // showError is set. If showError is false, no path broadcasts anything. A
                        // type of "none" sends nothing either, even when showError is set.
                        if (!ZenriZaPwrdUserInfo.getInstance().type.equals("none")) {
                            if (showError) {
                                intent.putExtra("type", 10020);
                                intent.putExtra("type", type);
                                context.sendBroadcast(intent);
                                return;
                            }

                        }

                    } catch (Exception e) {
                        if (showError) {
                            intent.putExtra("type", 10001);
                            context.sendBroadcast(intent);
                            return;
                        }

                    }
                } else {
                    // A failed config fetch is reported only when the caller asked for errors, as
                    // 10001.
                    if (showError) {
                        intent.putExtra("type", 10001);
                        context.sendBroadcast(intent);
                        return;
                    }
                }

            }

        }).start();

    }

    /**
     * Login for type "line". It runs only while the net-limit flag is set: it clears the flag at
     * once and the worker sets it back at the end, so a second call made in between returns
     * without doing anything. It does not load the config itself and needs isAccess to be true
     * already from an earlier loadConfig.
     */
    public void lineLogin(final Context context, final boolean showError, final String userid,
                          final String name, final String avatar) {
        if (ZenrizaPwrdSharePreferencUtil.getNetLimit(context)) {

            ZenrizaPwrdSharePreferencUtil.setNetLimit(context, false);
        } else {

            return;
        }

        if (phoneDeviceMap == null) {
            phoneDeviceMap = getPhoneDeviceId(context);
        }
        new Thread(new Runnable() {

            public void run() {
                Intent intent = new Intent(RITAIPWRDPlatform.getInstance()
                        .LOGIN_BROAD_RECEIVER_NAME);
                // This checks isAccess and does not call loadConfig. If the config has never
                // loaded, the call fails with 10001 when showError is set, and otherwise ends
                // silently.
                if (RITAIPWRDPlatform.getInstance().isAccess) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            context);
                    try {
                        Response response = zenriZaPwrdHttpNetwork.lineLogin(context, userid, name, avatar);
                        // Only code 0 records the player id, sets the type to "line" and
                        // broadcasts 10020. Any other code ends without a broadcast, whatever
                        // showError says. A null response or a non-numeric code throws, and with
                        // showError that leads to 10001.
                        if (Integer.parseInt(response.getCode()) == 0) {
                            ZenriZaPwrdUserInfo zenriZaPwrdUserInfo = ZenriZaPwrdUserInfo
                                    .getInstance();
                            zenriZaPwrdUserInfo.playid = response.getPlayer_id();
                            zenriZaPwrdUserInfo.type = "line";
                            intent.putExtra("type", 10020);
                            context.sendBroadcast(intent);
                        }
                    } catch (Exception e) {
                        if (showError) {
                            intent.putExtra("type", 10001);
                            context.sendBroadcast(intent);
                        }
                    }
                } else if (showError) {
                    intent.putExtra("type", 10001);
                    context.sendBroadcast(intent);
                }
                // Every path reaches this line, because exceptions are caught above, so the gate
                // always reopens for the next login call.
                ZenrizaPwrdSharePreferencUtil.setNetLimit(context, true);
            }

        }).start();
    }

    /**
     * 错误码为2000时弹出提示框并返回true
     */
    public boolean checkCode(Context context, Response response) {
        // Returns false at once when there is no context or no response. A code that is not a
        // number still makes parseInt below throw out of this method into the caller's own
        // handling.
        if (context == null || response == null) {
            return false;
        }
        LogUtil.debugLog("当前错误码是 " + response.getCode());
        // Only code 2000 is handled here. Callers take a true result to mean the user has already
        // been told, and most of them return without any further callback or broadcast.
        if (Integer.parseInt(response.getCode()) != 2000) {
            return false;
        }
        String msg = response.getMessage();
        // A null server message becomes empty dialog text rather than failing.
        if (msg == null) {
            msg = "";
        }
        final String text = msg;
        // Callers run on worker threads without a Looper; the dialog is shown on the UI thread.
        new Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            public void run() {
        AlertDialogUtil.showSingleAlert(context, text, new AlertDialogUtil.AlertListener() {

            @Override
            public void onClickOKButton() {
            }

            @Override
            public void onClickCancelButton() {
            }
        });
            }
        });
        // Returns true as soon as the dialog is posted, before it is on screen, so the caller's
        // thread can go on at once.
        return true;
    }


    /**
     * 获取游戏配置 并且游客登陆
     * 广播中没带用户信息
     */
    public void fastLogin(final Context context, final boolean showError, final int type) {
        // Same net-limit gate as lineLogin: the flag is cleared here and is set back to true on
        // every path that ends the call.
        if (ZenrizaPwrdSharePreferencUtil.getNetLimit(context)) {

            ZenrizaPwrdSharePreferencUtil.setNetLimit(context, false);
        } else {

            return;
        }

        // The device map is filled before loadConfigAndDeviceState, which sends it. Both the
        // config request and the device-state request run on this calling thread; only the guest
        // login later runs in a worker.
        if (phoneDeviceMap == null) {
            phoneDeviceMap = getPhoneDeviceId(context);
        }
        //游戏配置  也用于判断什么时间有网络或者没网络
        if (loadConfigAndDeviceState(context, showError)) {
            // 游客登陆接口
            LogUtil.debugLog("＝＝＝＝＝＝＝＝断点1＝＝＝＝＝＝＝＝" + ZenriZaPwrdUserInfo.getInstance().type);


            // The device-state request may already have set the user type from the server. For an
            // existing au, fb or google user, no guest login is made: 10020 goes out from the
            // calling thread and the gate reopens at once.
            if (ZenriZaPwrdUserInfo.getInstance().type.equals("au") ||
                    ZenriZaPwrdUserInfo.getInstance().type.equals("fb") ||
                    ZenriZaPwrdUserInfo.getInstance().type.equals("google")
                    ) {


                Intent intent = new Intent(RITAIPWRDPlatform.getInstance()
                        .LOGIN_BROAD_RECEIVER_NAME);
                intent.putExtra("type", 10020);
                context.sendBroadcast(intent);
                ZenrizaPwrdSharePreferencUtil.setNetLimit(context, true);
                return;

            }

            // Reached only for other types, such as "ge", "none" or a type still unset. The guest
            // request runs in the worker below.
            new Thread(new Runnable() {

                public void run() {
                    Intent intent = new Intent(RITAIPWRDPlatform.getInstance()
                            .LOGIN_BROAD_RECEIVER_NAME);

                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            context);
                    try {
                        // The guest request sends phoneDeviceMap, which was filled before this
                        // thread started, together with showError.
                        Response response = zenriZaPwrdHttpNetwork
                                .getGuestPlayerID(showError, phoneDeviceMap);
                        /*
                        如果为2000就在这个方法里面弹出了dialog 不需要广播
                         */
                        if (checkCode(context, response)) {

                            ZenrizaPwrdSharePreferencUtil.setNetLimit(context, true);
                            return;
                        }
                        // A code other than 0 or 2000 sends no broadcast. The gate is still
                        // reopened after the try block.
                        if (Integer.parseInt(response.getCode()) == 0) {

                            LogUtil.debugLog("＝＝＝＝＝＝＝＝断点2＝＝＝＝＝＝＝＝");
                            LogUtil.debugLog("游客 fast login success1");
                            ZenriZaPwrdUserInfo zenriZaPwrdUserInfo = ZenriZaPwrdUserInfo
                                    .getInstance();

                            // 用户playid
                            zenriZaPwrdUserInfo.playid = response.getPlayer_id();
                            // The player id is also written to preferences so that it outlives the
                            // in-memory user info.
                            ZenrizaPwrdSharePreferencUtil.savePlayerId(context, response.getPlayer_id());

                            //用户类型
                            zenriZaPwrdUserInfo.type = "ge";

                            LogUtil.debugLog("游客 fast login success2");
                            zenriZaPwrdUserInfo.username = response.getName();
                            LogUtil.debugLog("游客 fast login success3");

                            zenriZaPwrdUserInfo.recoverCode = response
                                    .getRecover_code();
                            // An empty or null recover code leaves any earlier saved code in place
                            // rather than clearing it.
                            if (!TextUtils.isEmpty(response.getRecover_code())) {
                                ZenrizaPwrdSharePreferencUtil.saveRecoverCode(
                                        context, response.getRecover_code());
                            }

                            // The stored avatar is cleared for the guest account, so an avatar
                            // from a previous account is not shown.
                            ZenrizaPwrdSharePreferencUtil.saveAvatar(context, "");
                            intent.putExtra("type", 10020);
                            intent.putExtra("type", type);
                            context.sendBroadcast(intent);

                        }
                    } catch (Exception e) {
                        if (showError) {
                            intent.putExtra("type", 10001);
                            context.sendBroadcast(intent);
                        }
                    }
                    ZenrizaPwrdSharePreferencUtil.setNetLimit(context, true);
                }

            }).start();

        } else {
            // The gate reopens before the failure broadcast, so a retry started from the receiver
            // can pass it.
            ZenrizaPwrdSharePreferencUtil.setNetLimit(context, true);
            if (showError) {
                Intent intent = new Intent(RITAIPWRDPlatform.getInstance()
                        .LOGIN_BROAD_RECEIVER_NAME);
                intent.putExtra("type", 10001);
                context.sendBroadcast(intent);
                return;
            }

        }
    }

    /**
     * 获取游戏配置并保存 已获取过则直接返回true
     */
    public boolean loadConfig(final Context context, boolean showError) {
        // isAccess makes this method idempotent: once a fetch has succeeded, every later call
        // returns true at once without a request. The only way to fetch the config again is
        // getConfig. A null response or any code other than "0" returns false and leaves isAccess
        // clear, so the next call fetches again. showError does not change what this method does.
        LogUtil.debugLog("获取游戏配置 是查看此时的用户类型  type-->" + ZenriZaPwrdUserInfo.getInstance().type);
        if (RITAIPWRDPlatform.getInstance().isAccess) {
            return true;
        }
        ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(context);
        // This is a blocking network call, so callers invoke loadConfig from a worker thread
        // (fastLogin and accessToken's caller thread aside).
        final Response urlResponse = zenriZaPwrdHttpNetwork.getConfig();
        if (urlResponse == null || !urlResponse.getCode().equals("0")) {
            return false;
        }
        LogUtil.debugLog("========hashToken中的getconfig===========");
        // Appending "" stores a missing value as the text "null" instead of null. The same pattern
        // is used for the other string fields below.
        ZenrizaPwrdSharePreferencUtil.saveUploadPictureUrl(context, urlResponse.getUpload_url() + "");
        ZenrizaPwrdSharePreferencUtil.savePubKey(context, urlResponse.getKey() + "");
        ZenrizaPwrdSharePreferencUtil.saveAuUrl(context, urlResponse.getUrl() + "");
        ZenrizaPwrdSharePreferencUtil.saveMenuState(context, urlResponse.isMenu_state_open());
        // Gson writes the activity page list as JSON. A missing list becomes the JSON text null.
        ZenrizaPwrdSharePreferencUtil.saveActivityData(context, new Gson().toJson(urlResponse.getActivity_pages()));
        ZenrizaPwrdSharePreferencUtil.saveActivityState(context, urlResponse.isActivity_state_open());
        ZenrizaPwrdSharePreferencUtil.savePagesConfigJsonUrl(context, urlResponse.getPagesConfigJson_url() + "");
        // The hot-game pages are saved only when present, so a config without them keeps the
        // earlier saved value.
        if (urlResponse.getHot_game_pages() != null) {
            ZenrizaPwrdSharePreferencUtil.saveHotGameUrl(context, new Gson().toJson(urlResponse.getHot_game_pages()));
        }
        // payArea runs only while no currency code has been saved and only when the config lists
        // Android product ids. Once a currency code exists, later fetches skip it.
        if (ZenrizaPwrdSharePreferencUtil.getCurrencyCode(context) == null
                && (urlResponse.getProduct_id_android() != null && urlResponse.getProduct_id_android().length() != 0)) {
            RITAIPWRDPlatform.getInstance().payArea(context, urlResponse.getProduct_id_android());
        }
        //订单链接
        if (urlResponse.getOrder_pages() != null) {
            // Like the hot-game pages, the order pages are saved only when present, otherwise the
            // old value stays.
            ZenrizaPwrdSharePreferencUtil.saveOrderUrl(context, new Gson().toJson(urlResponse.getOrder_pages()));
        }
        // The socket URLs are stored, both in preferences and in user info, only when both are
        // non-empty. A config with only one of them leaves the earlier values in place.
        if (urlResponse.getSocket() != null && !TextUtils.isEmpty(urlResponse.getSocket().getUrl())
                && !TextUtils.isEmpty(urlResponse.getSocket().getHttpServerUrl())) {
            ZenrizaPwrdSharePreferencUtil.saveWbsBaseUrl(context, urlResponse.getSocket().getUrl());
            ZenrizaPwrdSharePreferencUtil.saveRequestUrl(context, urlResponse.getSocket().getHttpServerUrl());
            ZenriZaPwrdUserInfo.getInstance().socketConnectUrl = urlResponse.getSocket().getUrl();
            ZenriZaPwrdUserInfo.getInstance().socketRequestUrl = urlResponse.getSocket().getHttpServerUrl();
            LogUtil.debugLog("游戏配置里的socket链接的服务器    = " + urlResponse.getSocket().getUrl());
        }
        ZenriZaPwrdUserInfo zenriZaPwrdUserInfo = ZenriZaPwrdUserInfo
                .getInstance();
        if (urlResponse.getVersion_data() != null) {
            LogUtil.debugLog(urlResponse.getVersion_data().getVersion());
        }
        // The fb activity id is taken from the config here. getFBI and getConfig can overwrite it
        // later.
        zenriZaPwrdUserInfo.fbActivityId = urlResponse.getFb_id() + "";
        // Both announcement URLs are read later by getAnnouncement and getAnnouncementList. A
        // missing value is stored as the text "null".
        ZenriZaPwrdUserInfo.getInstance().announcementListUrl = urlResponse.getGet_announcement_list() + "";
        ZenriZaPwrdUserInfo.getInstance().announcementUrl = urlResponse.getAnnouncement_url() + "";
        ZenriZaPwrdUserInfo.getInstance().urlCustomerService = urlResponse.getUrlCustomerService() + "";
        // addGCM runs on the calling thread, once for each successful config fetch.
        RITAIPWRDPlatform.getInstance().addGCM(context);
        // The AdWords conversion id and keys are saved before the UI runnable below, which reads
        // the id and the install key back from preferences.
        ZenrizaPwrdSharePreferencUtil.saveId(context, urlResponse.getAndroid_ad_words_id() + "");
        ZenrizaPwrdSharePreferencUtil.saveInstallKey(context, urlResponse.getAndroid_ad_words_install_key() + "");
        ZenrizaPwrdSharePreferencUtil.saveLoginKey(context, urlResponse.getAndroid_ad_words_login_key() + "");
        ZenrizaPwrdSharePreferencUtil.savePayKey(context, urlResponse.getAndroid_ad_words_pay_key() + "");
        ZenrizaPwrdSharePreferencUtil.saveHotGameStateOpen(context, urlResponse.getHot_game_state_open() + "");

        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // This runnable runs on the UI thread and may execute after loadConfig has already
                // returned true. The context must be an Activity, because it is cast to one in
                // order to post this runnable. Adbert tracking is sent only when the apply id is
                // non-empty.
                if (urlResponse.getADBERT_APPLY_ID() != null && urlResponse.getADBERT_APPLY_ID().length() > 0) {
                    AdbertTrace.send(context, urlResponse.getADBERT_APPLY_ID(), urlResponse.getADBERT_APPLY_KEY());
                }
                // The install conversion is reported to AdWords only when both the conversion id
                // and the install key read back from preferences are non-empty.
                if (!TextUtils.isEmpty(ZenrizaPwrdSharePreferencUtil.getID(context))
                        && !TextUtils.isEmpty(ZenrizaPwrdSharePreferencUtil.getInstallKey(context))) {
                    Log.e("ID", ZenrizaPwrdSharePreferencUtil.getID(context));
                    AdWordsConversionReporter.reportWithConversionId(context,
                            ZenrizaPwrdSharePreferencUtil.getID(context),
                            ZenrizaPwrdSharePreferencUtil.getInstallKey(context), "install", false);
                }
                // The logo name is the fixed prefix "iwplay_logo_" followed by the config locale.
                // A null locale gives the suffix "null".
                ZenriZaPwrdUserInfo.getInstance().logo = "iwplay_logo_" + urlResponse.getLocale();
                // AppsFlyer tracking starts only with a non-empty dev key. The installation id
                // from deviceid() is passed as the Android id, tracking starts on the Application
                // object, and an "open" event with no values follows. Exceptions from the event
                // call are dropped.
                if (urlResponse.getApps_flyer_tracker() != null
                        && urlResponse.getApps_flyer_tracker().getApps_flyer_dev_key() != null
                        && !urlResponse.getApps_flyer_tracker().getApps_flyer_dev_key().equals("")) {
                    // This flag tells other platform code that AppsFlyer is active for this
                    // session.
                    RITAIPWRDPlatform.getInstance().isDoAppflyer = true;
                    LogUtil.debugLog("deviceid:" + deviceid(context));
                    AppsFlyerLib.getInstance().setAndroidIdData(deviceid(context));
                    AppsFlyerLib.getInstance().startTracking((Application) context.getApplicationContext(),
                            urlResponse.getApps_flyer_tracker().getApps_flyer_dev_key());
                    try {
                        Map<String, Object> event = new HashMap<String, Object>();
                        LogUtil.debugLog("appsflyertrackEvent_open");
                        AppsFlyerLib.getInstance().trackEvent(context.getApplicationContext(), "open", event);
                    } catch (Exception e) {
                    }
                }
                // Third-party builds show only the iwplay part of the version data. Other builds
                // pass the whole version data to showVersion.
                if (RITAIPWRDPlatform.getInstance().isThird(context)) {
                    if (urlResponse.getVersion_data() != null
                            && urlResponse.getVersion_data().getIwplay() != null) {
                        RITAIPWRDPlatform.getInstance().showVersion(urlResponse.getVersion_data().getIwplay(), context);
                    }
                } else if (urlResponse != null && urlResponse.getVersion_data() != null) {
                    RITAIPWRDPlatform.getInstance().showVersion(urlResponse.getVersion_data(), context);
                }
            }
        });
        // The log-visibility flag from the config is stored as text. A missing value becomes
        // "null".
        ZenrizaPwrdSharePreferencUtil.saveIsShowLog(context, urlResponse.getAndroid_is_show_log() + "");
        // Set last, after every value above has been stored. A caller that checks isAccess before
        // this line starts its own fetch.
        RITAIPWRDPlatform.getInstance().isAccess = true;
        return true;
    }

    /**
     * 获取游戏配置后 根据设备信息获取当前用户
     */
    public boolean loadConfigAndDeviceState(final Context context, boolean showError) {
        // Returns true when the config loaded and the device-state request finished without
        // throwing, whatever code came back. Returns false when the config failed, or when the
        // request threw. A null response counts as throwing, because calling getCode on it raises
        // an exception that the catch below handles.
        if (loadConfig(context, showError)) {
            LogUtil.debugLog("用户playId不存在  需要获取设备信息去获取一下");
            ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(context);
            try {
                // phoneDeviceMap is sent as it stands. fastLogin fills it before calling here.
                final Response response = zenriZaPwrdHttpNetwork.getDeviceState(showError, phoneDeviceMap);
                // Code 0 copies the server's view of this device's user into ZenriZaPwrdUserInfo,
                // and which fields are copied depends on the type. For example, type "fb" puts
                // third_id into fbId, while type "google" puts the same field into googleId.
                if (Integer.parseInt(response.getCode()) == 0) {
                    ZenriZaPwrdUserInfo zenriZaPwrdUserInfo = ZenriZaPwrdUserInfo
                            .getInstance();
                    // uid is set for every code-0 type, before the type-specific fields.
                    zenriZaPwrdUserInfo.uid = response.getUser_id();
                    LogUtil.debugLog("loadConfig=====================" + zenriZaPwrdUserInfo.uid);
                    zenriZaPwrdUserInfo.type = response.getType();
                    LogUtil.debugLog("type == " + zenriZaPwrdUserInfo.type);
                    // A null type from the server makes equals throw. The catch below handles it
                    // and the method returns false.
                    if (zenriZaPwrdUserInfo.type.equals("au")) {
                        LogUtil.debugLog("type1 == " + zenriZaPwrdUserInfo.type);
                        zenriZaPwrdUserInfo.playid = response.getPlayer_id();
                        zenriZaPwrdUserInfo.username = response.getName();
                        zenriZaPwrdUserInfo.auid = response.getAu_id();
                        zenriZaPwrdUserInfo.avatars = response.getAvatars();
                        LogUtil.debugLog("avatars1 == " + zenriZaPwrdUserInfo.avatars);
                        zenriZaPwrdUserInfo.mobile = response.getMobile();
                        zenriZaPwrdUserInfo.auUserId = response.getUser_id();
                        // In the au branch binded is not left null: a missing list becomes an
                        // empty ArrayList.
                        if (response.getBinded() != null) {
                            zenriZaPwrdUserInfo.binded = response.getBinded();
                        } else {
                            zenriZaPwrdUserInfo.binded = new ArrayList<>();
                        }
                    } else if (zenriZaPwrdUserInfo.type.equals("ge")) {
                        zenriZaPwrdUserInfo.playid = response.getPlayer_id();
                        zenriZaPwrdUserInfo.username = response.getName();
                        zenriZaPwrdUserInfo.fbId = response.getFb_id();
                        zenriZaPwrdUserInfo.email = response.getEmail();
                        zenriZaPwrdUserInfo.avatars = response.getAvatars();
                        LogUtil.debugLog("avatars2 == " + zenriZaPwrdUserInfo.avatars);
                        zenriZaPwrdUserInfo.mobile = response.getMobile();
                        zenriZaPwrdUserInfo.fbBirthday = response.getBirthday();
                        zenriZaPwrdUserInfo.sex = response.getSex();
                    } else if (zenriZaPwrdUserInfo.type.equals("fb")) {
                        zenriZaPwrdUserInfo.playid = response.getPlayer_id();
                        zenriZaPwrdUserInfo.username = response.getName();
                        zenriZaPwrdUserInfo.auUserId = response.getUser_id();
                        zenriZaPwrdUserInfo.avatars = response.getAvatars();
                        LogUtil.debugLog("avatars3 == " + zenriZaPwrdUserInfo.avatars);
                        zenriZaPwrdUserInfo.mobile = response.getMobile();
                        zenriZaPwrdUserInfo.fbId = response.getThird_id();
                    } else if (zenriZaPwrdUserInfo.type.equals("google")) {
                        zenriZaPwrdUserInfo.playid = response.getPlayer_id();
                        zenriZaPwrdUserInfo.username = response.getName();
                        zenriZaPwrdUserInfo.auUserId = response.getUser_id();
                        zenriZaPwrdUserInfo.avatars = response.getAvatars();
                        LogUtil.debugLog("avatars4 == " + zenriZaPwrdUserInfo.avatars);
                        zenriZaPwrdUserInfo.mobile = response.getMobile();
                        zenriZaPwrdUserInfo.googleId = response.getThird_id();
                        LogUtil.debugLog("googleId == " + zenriZaPwrdUserInfo.googleId);
                    }
                } else if (Integer.parseInt(response.getCode()) == 1000) {
                    ((Activity) context).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Above API 8 the preferences are opened with MODE_MULTI_PROCESS, so
                            // another process reopening "ZenriZaPwrdSdk" sees these writes.
                            int buildVer = android.os.Build.VERSION.SDK_INT;
                            int defMode = buildVer > android.os.Build.VERSION_CODES.FROYO ? Context.MODE_MULTI_PROCESS
                                    : Context.MODE_PRIVATE;
                            SharedPreferences sp = context.getSharedPreferences("ZenriZaPwrdSdk", defMode);
                            LogUtil.debugLog("已经在其他设备上登陆过了");
                            SharedPreferences.Editor editor = sp.edit();
                            // Marks that the account is logged in elsewhere and keeps the server's
                            // message. loginFromSdkServer, fbLogin, googleLogin and auChildLogin
                            // set these keys back to "no" and "" after a later successful login.
                            editor.putString("loginAgain", "yes");
                            LogUtil.debugLog("即将被储存的 code=1000时的msg信息 = " + response.getMessage());
                            editor.putString("loginAgainMessage", response.getMessage());
                            editor.commit();
                            // The type becomes "other" only when this runnable runs on the main
                            // thread, which can be after loadConfigAndDeviceState has returned.
                            ZenriZaPwrdUserInfo.getInstance().type = "other";
                        }
                    });
                }
                // true is returned for every numeric code, including 1000 and codes this method
                // does not know, so fastLogin goes on to its type check.
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * Fire-and-forget validation request. Both the result and any exception are discarded, and
     * nothing happens if the config cannot load.
     */
    public void getValidate(final Context context) {
        new Thread() {
            @Override
            public void run() {
                super.run();

                if (loadConfig(context, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            context);
                    try {
                        zenriZaPwrdHttpNetwork.getValidate(context);
                    } catch (Exception e) {

                    }
                }
            }
        }.start();

    }

    /**
     * Answers the verification challenge announced through onShowChallenge. A new AuthContext is
     * built from the stored userName and password, so loginUserNameAndPassword must have run
     * first.
     */
    public void sendCode(final String code) {
        AuthContext authContext = new AuthContext(iUserLoginCallBack,
                userName, password);
        authContext.sendChallengeResponse(code);
    }

    /**
     * Starts the account-and-password flow. Every broadcast the callbacks send goes to the stored
     * context. The stored credentials are used again by sendCode and by the server login after
     * onAuthOk.
     */
    public void loginUserNameAndPassword(Context context, String userName,
                                         String password) {
        this.mContext = context;
        this.userName = userName;
        this.password = password;

        // The outcome comes back asynchronously through iUserLoginCallBack and not as a return
        // value.
        Client.userLogin(this.userName, this.password, iUserLoginCallBack);
    }

    /**
     * Callbacks from Client.userLogin. Each outcome becomes a broadcast on mContext: 10003 after a
     * challenge image arrives, 10008 for error number 103, 10002 for any other error number and
     * 10007 for exceptions. A successful login goes on to the server login.
     */
    private Client.IUserLoginCallBack iUserLoginCallBack = new Client.IUserLoginCallBack() {

        public void onShowChallenge(AuthContext ac, byte[] img) {
            LogUtil.debugLog("------------onShowChallenge--------------");
            // 更新验证码图片
            codeImg = img;

            // The image is stored before the broadcast, so a receiver can read codeImg as soon as
            // it gets 10003.
            Intent intent = new Intent(RITAIPWRDPlatform.getInstance()
                    .LOGIN_BROAD_RECEIVER_NAME);
            intent.putExtra("type", 10003);
            mContext.sendBroadcast(intent);
        }

        public void onAuthError(String errorType, int errorNum, String detail) {
            LogUtil.debugLog("------------onAuthError--------------="
                    + errorNum);
            // Only error number 103 gets its own broadcast type. Every other number, with its
            // errorType and detail, collapses to 10002.
            if (errorNum == 103) {
                Intent intent = new Intent(RITAIPWRDPlatform.getInstance()
                        .LOGIN_BROAD_RECEIVER_NAME);
                intent.putExtra("type", 10008);
                mContext.sendBroadcast(intent);
            } else {
                Intent intent = new Intent(RITAIPWRDPlatform.getInstance()
                        .LOGIN_BROAD_RECEIVER_NAME);
                intent.putExtra("type", 10002);
                mContext.sendBroadcast(intent);
            }

        }

        public void onAuthException(Exception e) {
            LogUtil.debugLog("------------onAuthException--------------");
            Intent intent = new Intent(RITAIPWRDPlatform.getInstance()
                    .LOGIN_BROAD_RECEIVER_NAME);
            intent.putExtra("type", 10007);
            mContext.sendBroadcast(intent);
        }

        // A phone-token request is only logged. No broadcast is sent, so the UI gets no signal for
        // this case.
        public void onAuthPhoneToken(AuthContext ac) {
            LogUtil.debugLog("------------onAuthPhoneToken--------------");
        }

        // A matrix-card request is only logged as well, with no broadcast.
        public void onAuthMatrixCard(AuthContext ac, String[] pos) {
            LogUtil.debugLog("------------onAuthMatrixCard--------------");
        }

        @Override
        public void onAuthOk(String username, String token, String expiration) {
            // Stores the user name returned by the auth service. The server login and the later
            // SDK login or bind send it.
            userName = username;
            // 假如用户登录成功则通知SDK
            Server.userLogin(userName, password, iAuthServerCallBack);
        }

    };
    /**
     * Callbacks from Server.userLogin. Exceptions broadcast 10007, errors are only logged, and a
     * successful server login goes on to the SDK server.
     */
    Server.IAuthServerCallBack iAuthServerCallBack = new Server.IAuthServerCallBack() {

        public void onAuthServerException(Exception e) {
            LogUtil.debugLog("------------onAuthServerException--------------");
            Intent intent = new Intent(RITAIPWRDPlatform.getInstance()
                    .LOGIN_BROAD_RECEIVER_NAME);
            intent.putExtra("type", 10007);
            mContext.sendBroadcast(intent);
        }

        public void onAuthServerError(String errorType, int errorNum, String detail) {
            LogUtil.debugLog("------------onAuthServerError--------------");
        }

        @Override
        public void onAuthServerUserLogin(String username, String userid) {
            int defMode = Build.VERSION.SDK_INT >
                    android.os.Build.VERSION_CODES.FROYO ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE;
            SharedPreferences sp = mContext.getSharedPreferences(
                    "ZenriZaPwrdSdk", defMode);

            // When the "au" and "facebook" preference entries both read "login", the AU id is used
            // to log in. Otherwise it is bound to the current account. Missing entries default to
            // "none", which picks the bind path.
            if (sp.getString("au", "none").equals("login") && sp.getString("facebook", "none").equals("login")) {
                loginFromSdkServer(userid, "au");
            } else {
                bindFromSdkServer(userid, "au");
            }
        }
    };
    /**
     * The last challenge image from onShowChallenge, read by the UI after the 10003 broadcast. It
     * is null until a challenge arrives.
     */
    public byte[] codeImg;


    /**
     * Only type "au" is handled; any other type broadcasts 10001. If the config cannot load,
     * nothing is broadcast at all. The work runs on a new worker thread and uses the shared
     * mContext.
     */
    private void loginFromSdkServer(final String authId, final String type) {
        new Thread(new Runnable() {

            public void run() {
                Intent intent = new Intent(RITAIPWRDPlatform.getInstance()
                        .LOGIN_BROAD_RECEIVER_NAME);
                if (loadConfig(mContext, false)) {

                    if (type.equals("au")) {
                        ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                                mContext);
                        try {
                            // Sends the AU id with the stored userName. The last argument is the
                            // fixed literal "userid".
                            Response response = zenriZaPwrdHttpNetwork.loginFromServer(authId, type, userName, "userid");
                            // A code-2000 response only shows the dialog and sends no broadcast.
                            if (checkCode(mContext, response)) {
                                return;
                            }
                            if (Integer.parseInt(response.getCode()) == 0) {
                                ZenriZaPwrdUserInfo zenriZaPwrdUserInfo = ZenriZaPwrdUserInfo
                                        .getInstance();

                                zenriZaPwrdUserInfo.playid = response.getPlayer_id();
                                zenriZaPwrdUserInfo.fbId = response.getFb_id();
                                zenriZaPwrdUserInfo.type = response.getType();
                                // For type au the existing user name stays. Other types take the
                                // server's name.
                                if (!response.getType().equals("au")) {
                                    zenriZaPwrdUserInfo.username = response.getName();
                                }
                                zenriZaPwrdUserInfo.fbBirthday = response.getBirthday();
                                zenriZaPwrdUserInfo.auid = response.getAu_id();

                                // On success, 10020 goes out before the other-device flags below
                                // are cleared on this worker thread.
                                intent.putExtra("type", 10020);
                                mContext.sendBroadcast(intent);
                                int buildVer = android.os.Build.VERSION.SDK_INT;
                                int defMode = buildVer > android.os.Build.VERSION_CODES.FROYO ? Context.MODE_MULTI_PROCESS
                                        : Context.MODE_PRIVATE;
                                SharedPreferences sp = mContext.getSharedPreferences("ZenriZaPwrdSdk", defMode);
                                SharedPreferences.Editor editor = sp.edit();
                                // Clears the other-device flag that loadConfigAndDeviceState
                                // stores for code 1000.
                                editor.putString("loginAgain", "no");
                                editor.putString("loginAgainMessage", "");
                                editor.commit();
                            } else {

                                intent.putExtra("type", 10001);
                                mContext.sendBroadcast(intent);
                            }
                        } catch (Exception e) {
                            // A null response, a non-numeric code or any other exception is
                            // reported as 10001.
                            intent.putExtra("type", 10001);
                            mContext.sendBroadcast(intent);
                        }
                    } else {
                        intent.putExtra("type", 10001);
                        mContext.sendBroadcast(intent);
                    }

                }
            }

        }).start();

    }


    public void sdkMenuState(final Context context) {
        new Thread(new Runnable() {

            public void run() {
                if (loadConfig(context, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            context);
                    Response response = zenriZaPwrdHttpNetwork.sdkMenuState();
                    if (response != null) {
                        if (Integer.parseInt(response.getCode()) == 0) {

                        }
                    }

                }

            }
        }).start();
    }


    /**
     * The Handler is created on the calling thread, which therefore needs a Looper. resumeToken
     * runs on that thread after the fb activity id has been stored. Any other code, or a null
     * response, ends without calling it.
     */
    public void getFBI(final Context context) {
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                RITAIPWRDPlatform.getInstance().resumeToken(context);
            }
        };
        new Thread(new Runnable() {

            public void run() {
                if (loadConfig(context, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            context);
                    Response response = zenriZaPwrdHttpNetwork.getFBADID();
                    if (response != null) {
                        if (Integer.parseInt(response.getCode()) == 0) {
                            if (checkCode(context, response)) {
                                return;
                            }
                            ZenriZaPwrdUserInfo zenriZaPwrdUserInfo = ZenriZaPwrdUserInfo
                                    .getInstance();
                            // Replaces the fbActivityId that loadConfig took from the config.
                            zenriZaPwrdUserInfo.fbActivityId = response.getFb_id();

                            // An empty message is enough, because the handler ignores what and
                            // obj.
                            mHandler.sendEmptyMessage(0);
                        }
                    }

                }

            }
        }).start();
    }

    /**
     * On code 0 the invite times may be saved once, and then the caller's handler gets an empty
     * message 0. The friend list itself is not passed on. Other codes and a null response send
     * nothing, and a code-2000 response only shows the dialog.
     */
    public void getInvited_friend_list(final Context context, final Handler handler) {
        new Thread(new Runnable() {
            public void run() {
                if (loadConfig(context, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            context);
                    Response res = zenriZaPwrdHttpNetwork.getInvited_friend_list();
                    if (checkCode(context, res)) {
                        return;
                    }
                    if (res != null) {
                        if (Integer.parseInt(res.getCode()) == 0) {
                            List<FacebookUserInfo> list = res.getBe_inviters();

                            // The invite state works as a one-time switch. While it is true, each
                            // friend's invite time is stored under that friend's name. Then the
                            // state is cleared, so later calls skip the save until something sets
                            // it true again.
                            if (ZenrizaPwrdSharePreferencUtil.getInviteState(context)) {
                                if (list != null) {
                                    for (FacebookUserInfo user : list) {
                                        ZenrizaPwrdSharePreferencUtil.saveInvitableTime(context, user.getFb_name(), user.getInvite_time());
                                    }
                                }
                                ZenrizaPwrdSharePreferencUtil.saveInviteState(context, false);

                            }
                            handler.sendEmptyMessage(0);
                        }

                    }

                }

            }
        }).start();
    }

    /**
     * Loads the config and then requests the activity state. The response matters only if it
     * carries code 2000, in which case checkCode shows the dialog.
     */
    public void activityState(final Context context) {
        new Thread(new Runnable() {

            public void run() {
                if (loadConfig(context, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            context);
                    Response response = zenriZaPwrdHttpNetwork.activityState();
                    if (checkCode(context, response)) {
                        return;
                    }
                    if (response != null) {
                        if (Integer.parseInt(response.getCode()) == 0) {

                        }
                    }

                }

            }
        }).start();
    }

    /**
     * Creates an order on the server and reports through the pay callback on the worker thread.
     * Outcomes: code 2000 or a config failure gives payFail(2000), no response gives payFail(0),
     * code 0 gives paySuccess with the server order id, and any other code goes to payFail.
     * Example: code "7" gives payFail(7).
     */
    public void initOrder(
            final Context context,
            final String orderId,
            final String productId,
            final String money,
            final String mCash,
            final String price_amount_micros,
            final String price_currency_code,
            final ZenriZaPwrdCallBack.ZenriZaPwrdInterfacePayCallBack zenriZaPwrdInterfacePayCallBack) {

        LogUtil.debugLog("初始化订单");

        new Thread(new Runnable() {

            public void run() {
                if (loadConfig(context, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            context);
                    zenriZaPwrdHttpNetwork.baseCallBack = zenriZaPwrdInterfacePayCallBack;
                    Response response = zenriZaPwrdHttpNetwork.initOrder(
                            orderId,
                            productId,
                            money,
                            mCash,
                            price_amount_micros,
                            price_currency_code);
                    // Unlike reAllotOrder, a code-2000 response here both shows the dialog and
                    // reports payFail(2000).
                    if (checkCode(context, response)) {
                        zenriZaPwrdInterfacePayCallBack.payFail(2000);


                        return;
                    }
                    if (response == null) {
                        zenriZaPwrdInterfacePayCallBack.payFail(0);
                        return;
                    }
                    // A code that is not a number throws out of run, and the callback is not
                    // called.
                    if (Integer.parseInt(response.getCode()) == 0) {

                        zenriZaPwrdInterfacePayCallBack.paySuccess(response.getOrderid());
                    } else {
                        zenriZaPwrdInterfacePayCallBack.payFail(Integer.parseInt(response.getCode()));
                    }


                } else {
                    zenriZaPwrdInterfacePayCallBack.payFail(2000);
                }
            }
        }).start();
    }

    /**
     * Reports like initOrder, except that a code-2000 response only shows the dialog and calls
     * neither payFail nor paySuccess.
     */
    public void reAllotOrder(
            final Context context,
            final String orderid,
            final ZenriZaPwrdCallBack.ZenriZaPwrdInterfacePayCallBack zenriZaPwrdInterfacePayCallBack) {

        new Thread(new Runnable() {

            public void run() {
                if (loadConfig(context, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            context);
                    zenriZaPwrdHttpNetwork.baseCallBack = zenriZaPwrdInterfacePayCallBack;
                    Response response = zenriZaPwrdHttpNetwork.reAllotOrder(orderid);

                    if (checkCode(context, response)) {
                        return;
                    }
                    if (response == null) {
                        zenriZaPwrdInterfacePayCallBack.payFail(0);
                        return;
                    }
                    if (Integer.parseInt(response.getCode()) == 0) {
                        zenriZaPwrdInterfacePayCallBack.paySuccess(response.getOrderid());
                    } else {
                        zenriZaPwrdInterfacePayCallBack.payFail(Integer.parseInt(response.getCode()));
                    }
                } else {
                    zenriZaPwrdInterfacePayCallBack.payFail(2000);
                }
            }
        }).start();
    }


    /**
     * Fire-and-forget message feedback for a role, player and message. The result is not read, and
     * nothing is sent if the config cannot load.
     */
    public void messageFeedback(final Context context,
                                final String roleId,
                                final String playerId,
                                final String messageId) {

        new Thread(new Runnable() {

            public void run() {
                if (loadConfig(context, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            context);
                    zenriZaPwrdHttpNetwork.messageFeedback(context, roleId, playerId, messageId);
                }
            }
        }).start();
    }
    //上报关卡
    public void uploadLevel(final Context context, final String levelid, final String vipLevel) {
        // Reports the level and VIP level in the background. The response is ignored, and nothing
        // is sent if the config cannot load.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (loadConfig(context, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            context);
                    zenriZaPwrdHttpNetwork.uploadLevel(levelid, vipLevel);
                }
            }
        }).start();

    }

    //上报时间
    public void uploadTime(final Context context, final String begin, final String finish) {
        // Reports a begin and finish time in the same fire-and-forget way as uploadLevel.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (loadConfig(context, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            context);
                    zenriZaPwrdHttpNetwork.uploadTime(begin, finish);
                }
            }
        }).start();

    }


    //上报信息
    public void uploadInfo(final Context context, final String lv, final String viplevel, final String begin, final String
            finish, final String pushToken) {
        // Sends level, VIP level, time range and push token in one request. The result is not
        // read.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (loadConfig(context, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            context);
                    zenriZaPwrdHttpNetwork.uploadInfo(lv, viplevel, begin, finish, pushToken);
                }
            }
        }).start();
    }


    /**
     * Unlike most requests here, this one does not call loadConfig first. It relies on whatever
     * config state earlier calls left behind.
     */
    public void fb_Share_success(final Context mContext) {
        LogUtil.debugLog("======================fb分享成功接口=线程外=================");
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogUtil.debugLog("======================fb分享成功接口=====线程内=============");
                ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(mContext);
                zenriZaPwrdHttpNetwork.fb_Share();
            }
        }).start();

    }


    /**
     * Confirms a purchase with receipt, signature, purchase token and payload. Code 0 gives
     * paySuccess with the order id, any other code gives payFail with that code, no response gives
     * payFail(0), and a config failure gives payFail(2000). A code-2000 response only shows the
     * dialog.
     */
    public void confirmOrder(final Context context,
                             final String orderId,
                             final String receiptData, final String receiptSignature,
                             final String productId, final String money,
                             final String purchaseToken, final String developerPayload,
                             final ZenriZaPwrdCallBack.ZenriZaPwrdInterfacePayCallBack zenriZaPwrdInterfacePayCallBack) {
        new Thread(new Runnable() {

            public void run() {
                if (loadConfig(context, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            context);
                    Response response = zenriZaPwrdHttpNetwork.confirmOrder(
                            receiptData,
                            receiptSignature,
                            orderId,
                            productId,
                            money,
                            purchaseToken,
                            developerPayload);
                    if (checkCode(context, response)) {
                        return;
                    }
                    if (response == null) {
                        zenriZaPwrdInterfacePayCallBack.payFail(0);
                        return;
                    }
                    if (Integer.parseInt(response.getCode()) == 0) {
                        zenriZaPwrdInterfacePayCallBack.paySuccess(response
                                .getOrderid());
                    } else {
                        zenriZaPwrdInterfacePayCallBack.payFail(Integer
                                .parseInt(response.getCode()));
                    }
                } else {
                    zenriZaPwrdInterfacePayCallBack.payFail(2000);
                }
            }
        }).start();
    }


    /**
     * Longer form that also sends the store price, the currency, the price in micros and the cash
     * value. A code-0 response can still fail: certain errorInfo suffixes lead to payFail(100),
     * payFail(101) or payFail(102) instead of success.
     */
    public void confirmOrder(final Context context,
                             final String orderId,
                             final String receiptData, final String receiptSignature,
                             final String productId, final String money,
                             final String purchaseToken, final String developerPayload,
                             final String googlePrice,
                             final String price_currency_code, final String price_amount_micros,
                             final String cash,
                             final ZenriZaPwrdCallBack.ZenriZaPwrdInterfacePayCallBack zenriZaPwrdInterfacePayCallBack) {
        new Thread(new Runnable() {
            public void run() {
                if (loadConfig(context, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            context);

                    // The pay callback is also handed to the network object before the request.
                    zenriZaPwrdHttpNetwork.baseCallBack = zenriZaPwrdInterfacePayCallBack;
                    Response response = zenriZaPwrdHttpNetwork.confirmOrder(
                            receiptData,
                            receiptSignature,
                            orderId,
                            productId,
                            money,
                            purchaseToken,
                            developerPayload,
                            googlePrice,
                            price_currency_code,
                            price_amount_micros,
                            cash
                    );
                    // Here code 2000 shows the dialog and reports payFail(2000), like initOrder.
                    if (checkCode(context, response)) {
                        zenriZaPwrdInterfacePayCallBack.payFail(2000);
                        return;
                    }
                    if (response == null) {
                        zenriZaPwrdInterfacePayCallBack.payFail(0);
                        return;
                    }

                    LogUtil.debugLog("confirm订单时 信息 = " + response.getMessage());
                    if (Integer.parseInt(response.getCode()) == 0) {
                        // The suffix tests run in order and only the first match reports. Example:
                        // errorInfo "x-receiptUsed" gives payFail(102), while a null errorInfo
                        // goes straight to success.
                        if (response.getErrorInfo() != null && response.getErrorInfo().endsWith("noConfig")) {
                            LogUtil.debugLog(" 错误的游戏id");
                            zenriZaPwrdInterfacePayCallBack.payFail(100);
                        } else if (response.getErrorInfo() != null && response.getErrorInfo().endsWith("noProductIdConfig")) {
                            LogUtil.debugLog(" 错误的订单号");
                            zenriZaPwrdInterfacePayCallBack.payFail(101);
                        } else if (response.getErrorInfo() != null && response.getErrorInfo().endsWith("receiptUsed")) {
                            LogUtil.debugLog(" 已使用的订单");
                            zenriZaPwrdInterfacePayCallBack.payFail(102);
                        } else {
                            zenriZaPwrdInterfacePayCallBack.paySuccess(response.getOrderid());
                            // A PaySuccessEvent is posted to the default EventBus from this worker
                            // thread, after paySuccess has returned.
                            EventBus.getDefault().post(new PaySuccessEvent());
                        }

                    } else {
                        zenriZaPwrdInterfacePayCallBack.payFail(Integer
                                .parseInt(response.getCode()));
                    }
                } else {
                    zenriZaPwrdInterfacePayCallBack.payFail(2000);
                }
            }
        }).start();
    }

    /**
     * 调用facebook登陆
     */

    public void fbLogin(final Context context, final String userid, final String username) {
        // Stores the context and name in shared fields that the worker and the later broadcasts
        // read. A second login call started before this one finishes therefore redirects them.
        mContext = context;
        this.userName = username;

        new Thread(new Runnable() {

            public void run() {
                Intent intent = new Intent(RITAIPWRDPlatform.getInstance()
                        .LOGIN_BROAD_RECEIVER_NAME);
                // If the config cannot load, nothing is broadcast.
                if (loadConfig(mContext, false)) {

                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            mContext);
                    try {

                        // Passes the static deviceid field, which holds a value only after
                        // deviceid(Context) has run in this process, for example through
                        // accessToken or loadConfig. The game id comes from the platform.
                        Response response = zenriZaPwrdHttpNetwork.fbLogin(userid, userName, deviceid, RITAIPWRDPlatform
                                .getInstance().getGameId(mContext));
                        if (checkCode(context, response)) {
                            return;
                        }
                        if (Integer.parseInt(response.getCode()) == 0) {
                            ZenriZaPwrdUserInfo zenriZaPwrdUserInfo = ZenriZaPwrdUserInfo
                                    .getInstance();

                            // With login_type "au", the AU fields are stored, the player-select
                            // screen opens and the current activity finishes, and no 10020
                            // broadcast is sent. Any other or missing login_type logs in as an fb
                            // player and broadcasts 10020.
                            if (response.getLogin_type() != null &&
                                    response.getLogin_type().equals("au")) {
                                LogUtil.debugLog("  AU登陆返回的数据   =  " + response.toString());
                                zenriZaPwrdUserInfo.type = "au";
                                zenriZaPwrdUserInfo.binded = response.getBinded();
                                zenriZaPwrdUserInfo.avatar = response.getAvatar() + "";
                                zenriZaPwrdUserInfo.username = response.getName();
                                zenriZaPwrdUserInfo.mobile = response.getMobile();
                                zenriZaPwrdUserInfo.playid = response.getPlay_id();
                                zenriZaPwrdUserInfo.auUserId = response.getUser_id();
                                zenriZaPwrdUserInfo.uid = response.getUser_id();
                                // The AU branch saves both the player id and the AU user id to
                                // preferences.
                                ZenrizaPwrdSharePreferencUtil.savePlayerId(mContext, zenriZaPwrdUserInfo.playid);


                                ZenrizaPwrdSharePreferencUtil.setAuUserId(mContext, response.getUser_id());
                                LogUtil.debugLog("fb================" + zenriZaPwrdUserInfo.uid);
                                Intent ai = new Intent(mContext,
                                        ZenriZaPwrdSdkPlayerSelectActivity.class);
                                // FLAG_ACTIVITY_SINGLE_TOP reuses the select screen if it is
                                // already on top instead of stacking a second one.
                                ai.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                // mContext must be an Activity here, because it is cast and
                                // finished right after the select screen starts.
                                mContext.startActivity(ai);
                                ((Activity) mContext).finish();

                            } else {
                                LogUtil.debugLog("  FB登陆返回的数据   =  " + response.toString());
                                zenriZaPwrdUserInfo.type = "fb";
                                zenriZaPwrdUserInfo.playid = response.getPlayer_id();
                                // The fb branch keeps the name passed to this method, not one from
                                // the response.
                                zenriZaPwrdUserInfo.username = username;
                                zenriZaPwrdUserInfo.fbId = response.getThird_id();
                                ZenrizaPwrdSharePreferencUtil.savePlayerId(mContext, zenriZaPwrdUserInfo.playid);
                                LogUtil.debugLog("  FB登陆返回的fbid   =  " + zenriZaPwrdUserInfo.fbId);
                                intent.putExtra("type", 10020);
                                mContext.sendBroadcast(intent);
                            }

                            ((Activity) context).runOnUiThread(new Runnable() {

                                @Override
                                public void run() {


                                    // Runs on the UI thread in both branches and clears the
                                    // other-device flags.
                                    int buildVer = android.os.Build.VERSION.SDK_INT;
                                    int defMode = buildVer > android.os.Build.VERSION_CODES.FROYO ? Context.MODE_MULTI_PROCESS
                                            : Context.MODE_PRIVATE;

                                    SharedPreferences sp = mContext.getSharedPreferences(
                                            "ZenriZaPwrdSdk", defMode);
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putString("loginAgain", "no");
                                    editor.putString("loginAgainMessage", "");
                                    editor.commit();
                                }
                            });
                        } else {

                            // A non-zero code sends 10001. An exception, such as a null response
                            // reaching getCode, sends 10001 as well.
                            intent.putExtra("type", 10001);
                            mContext.sendBroadcast(intent);
                        }
                    } catch (Exception e) {
                        intent.putExtra("type", 10001);
                        mContext.sendBroadcast(intent);
                    }
                }
            }

        }).start();

    }

    /**
     * Follows the same flow as fbLogin for a google account and also sends the avatar. In the "au"
     * branch the google id is kept on the user info before the select screen opens.
     */
    public void googleLogin(final Context context, final String googleId, final String googlename, final String avatar) {
        mContext = context;
        this.userName = googlename;

        new Thread(new Runnable() {

            public void run() {
                Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGIN_BROAD_RECEIVER_NAME);
                if (loadConfig(mContext, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(mContext);
                    try {

                        // Like fbLogin, this reads the static deviceid field, so deviceid(Context)
                        // must have run earlier in the process.
                        Response response = zenriZaPwrdHttpNetwork.googleLogin(googleId, userName, deviceid, RITAIPWRDPlatform
                                .getInstance().getGameId(mContext), avatar);
                        if (checkCode(context, response)) {
                            return;
                        }
                        if (Integer.parseInt(response.getCode()) == 0) {

                            ZenriZaPwrdUserInfo zenriZaPwrdUserInfo = ZenriZaPwrdUserInfo
                                    .getInstance();

                            if (response.getLogin_type() != null &&
                                    response.getLogin_type().equals("au")) {
                                zenriZaPwrdUserInfo.type = "au";
                                zenriZaPwrdUserInfo.binded = response.getBinded();
                                zenriZaPwrdUserInfo.avatar = response.getAvatar() + "";
                                LogUtil.debugLog("头像1" + "======================" + zenriZaPwrdUserInfo.avatar);
                                zenriZaPwrdUserInfo.username = response.getName();
                                zenriZaPwrdUserInfo.mobile = response
                                        .getMobile();
                                zenriZaPwrdUserInfo.googleId = googleId;

                                zenriZaPwrdUserInfo.auUserId = response.getUser_id();
                                zenriZaPwrdUserInfo.uid = response.getUser_id();
                                ZenrizaPwrdSharePreferencUtil.setAuUserId(mContext, response.getUser_id());
                                LogUtil.debugLog("google" + "======================" + zenriZaPwrdUserInfo.uid);
                                Intent ai = new Intent(mContext, ZenriZaPwrdSdkPlayerSelectActivity.class);
                                ai.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                mContext.startActivity(ai);
                                ((Activity) mContext).finish();

                            } else {
                                // The plain google branch sets the player id, type, name and
                                // google id in memory and broadcasts 10020.
                                zenriZaPwrdUserInfo.playid = response.getPlayer_id();
                                zenriZaPwrdUserInfo.type = "google";
                                LogUtil.debugLog("头像1" + "======================" + zenriZaPwrdUserInfo.avatar);
                                zenriZaPwrdUserInfo.username = googlename;
                                zenriZaPwrdUserInfo.googleId = googleId;
                                intent.putExtra("type", 10020);
                                mContext.sendBroadcast(intent);
                            }
                            ((Activity) context).runOnUiThread(new Runnable() {

                                @Override
                                public void run() {


                                    int buildVer = android.os.Build.VERSION.SDK_INT;
                                    int defMode = buildVer > android.os.Build.VERSION_CODES.FROYO ? Context.MODE_MULTI_PROCESS
                                            : Context.MODE_PRIVATE;

                                    SharedPreferences sp = mContext.getSharedPreferences(
                                            "ZenriZaPwrdSdk", defMode);
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putString("loginAgain", "no");
                                    editor.putString(
                                            "loginAgainMessage", "");
                                    editor.commit();
                                }
                            });
                        } else {

                            intent.putExtra("type", 10001);
                            mContext.sendBroadcast(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        intent.putExtra("type", 10001);
                        mContext.sendBroadcast(intent);
                    }
                }
            }

        }).start();
    }

    /**
     * Selects an AU child player. It clears the net-limit flag that fastLogin and lineLogin check,
     * so those two return at once until the flag is set true again.
     */
    public void auLogin(Context mContext, final String auid) {
        this.mContext = mContext;
        LogUtil.debugLog("---------11");
        ZenrizaPwrdSharePreferencUtil.setNetLimit(this.mContext, false);
        auChildLogin(auid);

    }

    /**
     * Uses the mContext stored by auLogin and the uid from user info. On code 0 the chosen auid
     * becomes the player id and the type becomes "au".
     */
    private void auChildLogin(final String auid) {
        new Thread(new Runnable() {

            public void run() {
                Intent intent = new Intent(RITAIPWRDPlatform.getInstance()
                        .LOGIN_BROAD_RECEIVER_NAME);
                if (loadConfig(mContext, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            mContext);
                    try {

                        // phoneDeviceMap is passed as it stands, which is null unless accessToken,
                        // lineLogin or fastLogin ran before.
                        Response response = zenriZaPwrdHttpNetwork.auChildLogin(ZenriZaPwrdUserInfo.getInstance().uid, auid,
                                phoneDeviceMap);
                        if (checkCode(mContext, response)) {
                            return;
                        }
                        if (Integer.parseInt(response.getCode()) == 0) {
                            ZenriZaPwrdUserInfo zenriZaPwrdUserInfo = ZenriZaPwrdUserInfo
                                    .getInstance();
                            zenriZaPwrdUserInfo.playid = auid;

                            zenriZaPwrdUserInfo.type = "au";

                            intent.putExtra("type", 10020);
                            // The success broadcast goes out before the UI-thread runnable below
                            // clears the other-device flags.
                            mContext.sendBroadcast(intent);
                            ((Activity) mContext).runOnUiThread(new Runnable() {

                                @Override
                                public void run() {


                                    int buildVer = android.os.Build.VERSION.SDK_INT;
                                    int defMode = buildVer > android.os.Build.VERSION_CODES.FROYO ? Context.MODE_MULTI_PROCESS
                                            : Context.MODE_PRIVATE;

                                    SharedPreferences sp = mContext.getSharedPreferences(
                                            "ZenriZaPwrdSdk", defMode);
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putString("loginAgain", "no");
                                    editor.putString("loginAgainMessage", "");
                                    editor.commit();
                                }
                            });
                        } else {

                            intent.putExtra("type", 10001);
                            mContext.sendBroadcast(intent);
                        }
                    } catch (Exception e) {

                        intent.putExtra("type", 10001);
                        mContext.sendBroadcast(intent);
                    }
                } else {

                    // Unlike loginFromSdkServer, a config failure here does broadcast 10001.
                    intent.putExtra("type", 10001);
                    mContext.sendBroadcast(intent);
                }

            }

        }).start();

    }


    /**
     * Binds an AU id to the current account. It broadcasts 10005 on code 0 and 10006 for a null
     * response, a non-zero code, an exception or a type other than "au". A code-2000 response or a
     * config failure sends nothing.
     */
    public void bindFromSdkServer(final String authId, final String type) {
        new Thread(new Runnable() {

            public void run() {
                Intent intent = new Intent(RITAIPWRDPlatform.getInstance()
                        .LOGIN_BROAD_RECEIVER_NAME);
                if (loadConfig(mContext, false)) {
                    Response response = null;

                    if (type.equals("au")) {
                        ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                                mContext);
                        try {
                            // Sends the stored userName with the fixed literal "userid", like
                            // loginFromSdkServer.
                            response = zenriZaPwrdHttpNetwork.bindFromService(authId, type, userName,
                                    "userid");
                            if (checkCode(mContext, response)) {
                                return;
                            }


                            if (response == null) {

                                intent.putExtra("type", 10006);
                                mContext.sendBroadcast(intent);
                                return;
                            }
                            if (Integer.parseInt(response.getCode()) == 0) {
                                LogUtil.debugLog("--------bind--------");
                                ZenriZaPwrdUserInfo zenriZaPwrdUserInfo = ZenriZaPwrdUserInfo
                                        .getInstance();
                                zenriZaPwrdUserInfo.playid = response
                                        .getPlayer_id();

                                zenriZaPwrdUserInfo.type = response.getType();
                                zenriZaPwrdUserInfo.fbId = response.getFb_id();
                                zenriZaPwrdUserInfo.auid = response
                                        .getAu_id();
                                // The name comes from the stored userName of the auth flow, not
                                // from the response.
                                zenriZaPwrdUserInfo.username = userName;
                                zenriZaPwrdUserInfo.fbBirthday = response
                                        .getBirthday();


                                intent.putExtra("type", 10005);
                                mContext.sendBroadcast(intent);
                                LogUtil.debugLog("---playerid---"
                                        + ZenriZaPwrdUserInfo.getInstance().playid);

                            } else {


                                intent.putExtra("type", 10006);
                                mContext.sendBroadcast(intent);
                            }
                        } catch (Exception e) {

                            intent.putExtra("type", 10006);
                            mContext.sendBroadcast(intent);
                        }
                    } else {

                        intent.putExtra("type", 10006);
                        mContext.sendBroadcast(intent);
                    }
                }

            }

        }).start();

    }

    /**
     * Returns the current time in epoch milliseconds. The Calendar's time zone does not change
     * this value.
     */
    public long getTime() {
        return Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Registers the push token for a role and server after the config loads. The response is
     * ignored.
     */
    public void registerPush(final Context mContext, final String roleId, final String serverId, final String serverName, final String pushtoken) {

        new Thread(new Runnable() {
            public void run() {
                LogUtil.debugLog("----");
                if (loadConfig(mContext, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            mContext);
                    zenriZaPwrdHttpNetwork.registerPush(roleId, serverId, serverName, pushtoken);
                }
            }
        }).start();
    }

    /**
     * Removes the push token on the server, in the same fire-and-forget way as registerPush.
     */
    public void unregisterPush(final Context mContext, final String pushtoken) {

        new Thread(new Runnable() {
            public void run() {
                LogUtil.debugLog("++++");
                if (loadConfig(mContext, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            mContext);
                    zenriZaPwrdHttpNetwork.unregisterPush(pushtoken);
                }
            }
        }).start();
    }


    /**
     * Fetches announcements from announcementUrl with a fixed page 1 and limit 100. The callback
     * runs on the worker thread with whatever came back, null included, and there is no code-2000
     * check. A config failure skips the callback.
     */
    public void getAnnouncement(
            final Context context,
            final String gameApp,
            final ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceAnnounceCallBack zenriZaPwrdInterfaceAnnounceCallBack) {
        new Thread(new Runnable() {
            public void run() {
                if (loadConfig(context, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            context);
                    // The game id and the second argument are passed unchanged. Only the URL, page
                    // and limit differ from getAnnouncementList.
                    Response response = zenriZaPwrdHttpNetwork.getAnnouncement(
                            RITAIPWRDPlatform.getInstance().getGameId(context),
                            "2",
                            gameApp,
                            ZenriZaPwrdUserInfo.getInstance().announcementUrl,
                            1,
                            100
                    );
                    LogUtil.debugLog("ZenriZaPwrdUserInfo.getInstance().announcementUrl = " + ZenriZaPwrdUserInfo.getInstance().announcementUrl);

                    zenriZaPwrdInterfaceAnnounceCallBack.result(response);
                }
            }
        }).start();
    }


    /**
     * Paged version that uses announcementListUrl with the caller's page and limit. It skips
     * loadConfig, so announcementListUrl must already be set by loadConfig or getConfig. The
     * callback runs on the worker thread unless checkCode reports code 2000.
     */
    public void getAnnouncementList(
            final Context context,
            final String gameApp,
            final int page, final int limit,
            final ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceAnnounceCallBack zenriZaPwrdInterfaceAnnounceCallBack) {

        new Thread(new Runnable() {
            public void run() {
                ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(context);
                Response response = zenriZaPwrdHttpNetwork.getAnnouncement(
                        RITAIPWRDPlatform.getInstance().getGameId(context),
                        "2",
                        gameApp,
                        ZenriZaPwrdUserInfo.getInstance().announcementListUrl,
                        page,
                        limit
                );
                if (checkCode(context, response)) {
                    return;
                }
                zenriZaPwrdInterfaceAnnounceCallBack.result(response);
            }
        }).start();
    }


    /**
     * Refreshes the AU URL. On code "0" it stores the URL and then starts getPubKey, which runs on
     * its own thread and stores the public key afterwards.
     */
    public void getAuUrl(final Context context) {
        new Thread(new Runnable() {
            public void run() {
                if (loadConfig(context, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            context);
                    Response response = zenriZaPwrdHttpNetwork.getAUURL();
                    if (checkCode(context, response)) {
                        return;
                    }
                    if (response != null) {
                        // A non-"0" code leaves the stored URL unchanged and skips the key
                        // refresh.
                        if (!response.getCode().equals("0")) {
                            return;
                        }
                        ZenrizaPwrdSharePreferencUtil.saveAuUrl(context, response.getUrl());
                        getPubKey(context);

                    }

                }
            }
        }).start();
    }


    /**
     * The version callback receives the response after the URLs, keys and flags are stored, but
     * before the fb activity id and the announcement URLs are updated. Reading those from user
     * info inside the callback therefore gives the older values.
     */
    public void getConfig(final Context context, final ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceVersionCallBack zenriZaPwrdInterfaceVersionCallBack) {
        LogUtil.debugLog("========单独的getconfig===========");
        new Thread(new Runnable() {
            public void run() {
                if (loadConfig(context, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(context);
                    // The callback is also handed to the network object before the second fetch.
                    zenriZaPwrdHttpNetwork.baseCallBack = zenriZaPwrdInterfaceVersionCallBack;
                    // This fetches the config again even though loadConfig has already loaded it.
                    // Values here are stored without the "" conversion, so missing ones stay null.
                    Response response = zenriZaPwrdHttpNetwork.getConfig();
                    if (response != null) {
                        if (!response.getCode().equals("0")) {
                            return;
                        }

                        ZenrizaPwrdSharePreferencUtil.saveUploadPictureUrl(context, response.getUpload_url());
                        ZenrizaPwrdSharePreferencUtil.savePubKey(context, response.getKey());
                        ZenrizaPwrdSharePreferencUtil.saveAuUrl(context, response.getUrl());


                        ZenrizaPwrdSharePreferencUtil.saveId(context, response.getAndroid_ad_words_id());
                        ZenrizaPwrdSharePreferencUtil.saveInstallKey(context, response.getAndroid_ad_words_install_key());
                        ZenrizaPwrdSharePreferencUtil.saveLoginKey(context, response.getAndroid_ad_words_login_key());
                        ZenrizaPwrdSharePreferencUtil.savePayKey(context, response.getAndroid_ad_words_pay_key());


                        ZenrizaPwrdSharePreferencUtil.saveMenuState(context, response.isMenu_state_open());
                        ZenrizaPwrdSharePreferencUtil.saveActivityState(context, response.isActivity_state_open());

                        LogUtil.debugLog(">>>>>>>>>>>>>>执行到这里");
                        Gson gson = new Gson();
                        ZenrizaPwrdSharePreferencUtil.saveActivityData(context, gson.toJson(response.getActivity_pages()));


                        ZenriZaPwrdUserInfo zenriZaPwrdUserInfo = ZenriZaPwrdUserInfo
                                .getInstance();
                        // Runs on the worker thread. A non-"0" code or a null response returns
                        // earlier without calling it.
                        zenriZaPwrdInterfaceVersionCallBack.result(response);
                        if (response.getVersion_data() != null) {
                            LogUtil.debugLog(response.getVersion_data().getVersion());
                        }
                        zenriZaPwrdUserInfo.fbActivityId = response.getFb_id();
                        //订单链接

                        if (response.getOrder_pages() != null) {
                            ZenrizaPwrdSharePreferencUtil.saveOrderUrl(context, gson.toJson(response.getOrder_pages()));
                        }


                        ZenriZaPwrdUserInfo.getInstance().announcementListUrl = response.getGet_announcement_list();
                        ZenriZaPwrdUserInfo.getInstance().announcementUrl = response.getAnnouncement_url();
                        ZenriZaPwrdUserInfo.getInstance().urlCustomerService = response.getUrlCustomerService();
                    }


                }
            }
        }).start();
    }

    //恢复回来帐号

    public void recoverPlayer(final Context mContext, final String pid, final String code,
                              final ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceOrderCallBack callback) {
        // A Handler built on the calling thread, which needs a Looper, delivers a non-null
        // response there. A null response is reported directly on the worker thread instead, so
        // the callback can run on either thread.
        Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Response res = (Response) msg.obj;
                        callback.result(res);
                        break;
                    default:
                        break;
                }
            }
        };
        new Thread() {
            public void run() {
                super.run();
                if (loadConfig(mContext, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            mContext);
                    zenriZaPwrdHttpNetwork.baseCallBack = callback;
                    // Uses the static deviceid field, which is set only once deviceid(Context) has
                    // run.
                    Response response = zenriZaPwrdHttpNetwork.recoverPlayer(pid, code, deviceid);

                    if (response == null) {
                        LogUtil.debugLog("回调null");
                        callback.result(null);

                    } else {

                        Message msg = mHandler.obtainMessage();
                        msg.what = 1;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                }
            }// end run()
        }.start();
    }

    // 获取头像列表
    public void getAvatarList(final Context mContext,
                              final ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceOrderCallBack callback) {
        // Same Handler pattern. The response goes to the callback on the calling thread even when
        // it is null, and there is no code-2000 check here.
        Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Response res = (Response) msg.obj;
                        callback.result(res);
                        break;
                    default:
                        break;
                }
            }
        };
        new Thread() {
            public void run() {
                super.run();
                if (loadConfig(mContext, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            mContext);
                    zenriZaPwrdHttpNetwork.baseCallBack = callback;
                    Response response = zenriZaPwrdHttpNetwork
                            .getAvatarList();

                    // A config failure sends nothing, so the callback is not called at all.
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = response;
                    mHandler.sendMessage(msg);
                }
            }// end run()
        }.start();
    }

    //选择头像
    public void setAvatar(final Context mContext,
                          final String url, final String id,
                          final ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceOrderCallBack callback) {
        // Posts the selected avatar id and URL. A code-2000 response shows the dialog and skips
        // the callback. Everything else, null included, goes to the callback on the calling
        // thread.
        Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Response res = (Response) msg.obj;
                        callback.result(res);
                        break;
                    default:
                        break;
                }
            }
        };
        new Thread() {
            public void run() {
                super.run();
                if (loadConfig(mContext, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            mContext);
                    zenriZaPwrdHttpNetwork.baseCallBack = callback;
                    Response response = zenriZaPwrdHttpNetwork
                            .setAvatarList(id, url);
                    if (checkCode(mContext, response)) {
                        return;
                    }

                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = response;
                    mHandler.sendMessage(msg);
                }
            }// end run()
        }.start();
    }


    /**
     * 获取角色列表
     */
    public void getRoleList(final Context mContext,
                            final String playerid,
                            final String aid,
                            final ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceOrderCallBack callback) {
        // Fetches the role list and delivers it through a Handler on the calling thread unless
        // checkCode reports code 2000.
        Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Response res = (Response) msg.obj;
                        callback.result(res);

                        break;
                    default:
                        break;
                }
            }
        };
        new Thread() {
            public void run() {
                super.run();
                if (loadConfig(mContext, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            mContext);
                    zenriZaPwrdHttpNetwork.baseCallBack = callback;
                    Response response;
                    // An empty or null aid selects the lookup by player id. Any other value
                    // fetches roles by AU id.
                    if (TextUtils.isEmpty(aid)) {
                        response = zenriZaPwrdHttpNetwork.getRolesByPlayerId(playerid);
                    } else {
                        response = zenriZaPwrdHttpNetwork.getRolesByAuId(aid);
                    }
                    if (checkCode(mContext, response)) {
                        return;
                    }
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = response;
                    mHandler.sendMessage(msg);
                }
            }// end run()
        }.start();
    }

    /**
     * Fetches the product list, then asks IabHelper on the worker thread for store details of
     * those product ids, and attaches the details to the response before handing it to the Handler
     * on the calling thread. A code-2000 response and a config failure never call the listener.
     */
    public void products(final Context context,
                         final ZenriZaPwrdCallBack.ZenriZaPwrdPaySkuCallBack listener,
                         final IabHelper mHelper) {
        Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Response res = (Response) msg.obj;
                        // Only a non-null code-0 response reaches onSuccess; anything else, a null
                        // response included, calls onFail. Integer.valueOf unboxes for ==, so the
                        // comparison is numeric and "00" also counts as 0.
                        if (res != null && Integer.valueOf(res.getCode()) == 0) {
                            listener.onSuccess(res.getSkus());
                        } else {
                            listener.onFail();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        new Thread() {
            public void run() {
                super.run();
                if (loadConfig(context, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            context);
                    Response response = zenriZaPwrdHttpNetwork.products(context);
                    if (checkCode(context, response)) {
                        return;
                    }
                    if (response != null
                            && Integer.valueOf(response.getCode()) == 0) {
                        List<RechargeGearsItemModel> products = response.getProducts();
                        ArrayList<SkuDetails> list = new ArrayList<SkuDetails>();
                        // A null product list leaves an empty SKU list, so the listener gets
                        // onSuccess with no items. Example: products with ids A and B give skus
                        // ["A", "B"], which are passed to querySkuDetails.
                        if (products != null) {
                            ArrayList<String> skus = new ArrayList<String>();
                            for (RechargeGearsItemModel model : products) {
                                skus.add(model.getProductId());
                            }
                            list = mHelper.querySkuDetails(skus);
                        }
                        // The SKU list is attached only for code 0. Other responses go to the
                        // handler without it, which then calls onFail.
                        response.setSkus(list);
                    }
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = response;
                    mHandler.sendMessage(msg);
                }
            }// end run()
        }.start();
    }

    /**
     * Sends feedback to the network object in the order qid, phone, image, email, which differs
     * from this method's parameter order. The response goes to the callback on the calling thread
     * unless it carries code 2000.
     */
    public void postFeedBack(final Context mContext, final String phone, final String email, final String qid, final String image,
                             final ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceOrderCallBack callback) {
        Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Response res = (Response) msg.obj;
                        callback.result(res);
                        break;
                    default:
                        break;
                }
            }
        };
        new Thread() {
            public void run() {
                super.run();
                if (loadConfig(mContext, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            mContext);
                    Response response = zenriZaPwrdHttpNetwork.postFeedBackType(mContext, qid, phone, image, email);

                    if (checkCode(mContext, response)) {
                        return;
                    }
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = response;
                    mHandler.sendMessage(msg);
                }
            }// end run()
        }.start();
    }

    // 获取Fb用户列表
    public void getFBUsers(final Context mContext,
                           final String users,
                           final ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceOrderCallBack callback) {
        // Looks up fb users for the given list string and hands the response to the callback on
        // the calling thread.
        Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Response res = (Response) msg.obj;
                        callback.result(res);
                        break;
                    default:
                        break;
                }
            }
        };
        new Thread() {
            public void run() {
                super.run();
                if (loadConfig(mContext, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            mContext);
                    zenriZaPwrdHttpNetwork.baseCallBack = callback;
                    Response response = zenriZaPwrdHttpNetwork
                            .getFBUsers(users);
                    if (checkCode(mContext, response)) {
                        return;
                    }

                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = response;
                    mHandler.sendMessage(msg);
                }
            }// end run()
        }.start();
    }

    /**
     * Sends a gift from sender to receiver for a player, server and role. The response goes to the
     * callback on the calling thread unless it carries code 2000.
     */
    public void sendGift(final Context mContext, final String playerId, final String serverId,
                         final String roleId, final String sender, final String receiver,
                         final ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceOrderCallBack callback) {
        Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Response res = (Response) msg.obj;
                        callback.result(res);
                        break;
                    default:
                        break;
                }
            }
        };
        new Thread() {
            public void run() {
                super.run();
                if (loadConfig(mContext, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(mContext);
                    zenriZaPwrdHttpNetwork.baseCallBack = callback;
                    Response response = zenriZaPwrdHttpNetwork
                            .sendGift(mContext, playerId, serverId, roleId, sender, receiver);
                    if (checkCode(mContext, response)) {
                        return;
                    }
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = response;
                    mHandler.sendMessage(msg);
                }
            }// end run()
        }.start();
    }

    // 获取版本信息
    public void versionAndroid(final Context context, final ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceVersionCallBack zenriZaPwrdInterfaceVersionCallBack) {
        // Version check. The callback runs on the worker thread, receives null when no response
        // came, and is skipped for code 2000 or a config failure.
        new Thread(new Runnable() {
            public void run() {
                if (loadConfig(context, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            context);
                    zenriZaPwrdHttpNetwork.baseCallBack = zenriZaPwrdInterfaceVersionCallBack;
                    Response response = zenriZaPwrdHttpNetwork.versionAndroid();
                    if (checkCode(context, response)) {
                        return;
                    }

                    zenriZaPwrdInterfaceVersionCallBack.result(response);
                }
            }
        }).start();

    }


    // 获取密码
    public void auGetPassword(final Context mContext, final String auLoginType, final String mobile,
                              final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback) {
        // Requests an AU password for a mobile number. The type is "bind" for auLoginType
        // "bind_value" and "login" otherwise. The app id comes from the string resource
        // "game_app_id" and the location from preferences.
        Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Response res = (Response) msg.obj;
                        callback.result(res);
                        break;
                    default:
                        break;
                }
            }
        };
        new Thread() {
            public void run() {
                super.run();
                ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                        mContext);
                zenriZaPwrdHttpNetwork.baseCallBack = callback;
                if (loadConfig(mContext, false)) {
                    try {
                        String type = "login";
                        if (auLoginType != null && auLoginType.equals("bind_value")) {
                            type = "bind";
                        }
                        // phoneDeviceMap is sent as it stands. Exceptions, such as a missing
                        // resource, are printed, and no callback runs.
                        Response response = zenriZaPwrdHttpNetwork.auGetPassword(type, mContext
                                .getResources().getString(
                                        ZenriZaPwrdResourceUtil.getStringId(mContext,
                                                "game_app_id")),
                                mobile, ZenrizaPwrdSharePreferencUtil.getLocation(mContext), phoneDeviceMap);

                        if (checkCode(mContext, response)) {
                            return;
                        }
                        // A new Message works like obtainMessage here, because the handler reads
                        // only what and obj.
                        Message msg = new Message();
                        msg.obj = response;
                        msg.what = 1;
                        mHandler.sendMessage(msg);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }// end run()
        }.start();
    }

    /**
     * Posts AppsFlyer data. The network call takes uid, ip and playerId in that order, which
     * differs from this method's parameters. The response is only logged.
     */
    public void postAppFlyerInfo(final Context mContext, final String uid, final String playerId, final String ip) {
        LogUtil.debugLog("uid = " + uid);
        LogUtil.debugLog("playerId = " + playerId);
        LogUtil.debugLog("ip = " + ip);
        new Thread() {
            public void run() {
                super.run();
                if (loadConfig(mContext, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            mContext);
                    Response response = zenriZaPwrdHttpNetwork.postAppFlyerInfo(
                            uid, ip, playerId);
                    if (checkCode(mContext, response)) {
                        return;
                    }

                    LogUtil.debugLog("response = " + response);
                }
            }// end run()
        }.start();
    }

    /**
     * Shares with the given token. The response reaches the callback on the calling thread unless
     * it carries code 2000.
     */
    public void fbShare(final Context mContext, final String token,
                        final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback) {
        Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Response res = (Response) msg.obj;
                        callback.result(res);
                        break;
                    default:
                        break;
                }
            }
        };
        new Thread() {
            public void run() {
                super.run();
                if (loadConfig(mContext, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            mContext);
                    zenriZaPwrdHttpNetwork.baseCallBack = callback;
                    Response response = zenriZaPwrdHttpNetwork.fbShare(token);
                    if (checkCode(mContext, response)) {
                        return;
                    }
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = response;
                    mHandler.sendMessage(msg);
                }
            }// end run()
        }.start();
    }

    /**
     * Sends the string of invited friends. Exceptions are printed, and the callback is then not
     * called.
     */
    public void inviteFbFriends(final Context mContext, final String fbfriends,
                                final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback
    ) {
        Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Response res = (Response) msg.obj;

                        callback.result(res);
                        break;
                    default:
                        break;
                }
            }
        };
        new Thread() {
            public void run() {
                super.run();
                if (loadConfig(mContext, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            mContext);
                    zenriZaPwrdHttpNetwork.baseCallBack = callback;

                    try {
                        Response response = zenriZaPwrdHttpNetwork
                                .invite(fbfriends);
                        if (checkCode(mContext, response)) {
                            return;
                        }


                        Message msg = new Message();
                        msg.obj = response;
                        msg.what = 1;
                        mHandler.sendMessage(msg);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }// end run()
        }.start();
    }

    /**
     * Fetches the invite data used before inviting. The network object is created before the
     * config check, but the request runs only once the config is loaded.
     */
    public void inviteFbFriendsNum(final Context mContext,
                                   final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback
    ) {
        Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Response res = (Response) msg.obj;

                        callback.result(res);
                        break;
                    default:
                        break;
                }
            }
        };
        new Thread() {
            public void run() {
                super.run();
                ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                        mContext);
                zenriZaPwrdHttpNetwork.baseCallBack = callback;
                if (loadConfig(mContext, false)) {

                    try {
                        Response response = zenriZaPwrdHttpNetwork
                                .inviteBefore();
                        if (checkCode(mContext, response)) {
                            return;
                        }

                        Message msg = new Message();
                        msg.obj = response;
                        msg.what = 1;
                        mHandler.sendMessage(msg);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }// end run()
        }.start();
    }

    /**
     * Posts friend data for a token. Delivery happens on the calling thread's Handler.
     */
    public void postFriends(final Context mContext, final String token,
                            final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback
    ) {
        Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Response res = (Response) msg.obj;
                        callback.result(res);
                        break;
                    default:
                        break;
                }
            }
        };
        new Thread() {
            public void run() {
                super.run();
                if (loadConfig(mContext, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            mContext);
                    zenriZaPwrdHttpNetwork.baseCallBack = callback;
                    Response response = zenriZaPwrdHttpNetwork.postFriend(token);
                    if (checkCode(mContext, response)) {
                        return;
                    }

                    // Only a non-null, code-0 response reaches the callback; any other code ends
                    // without one.
                    if (response != null && Integer.valueOf(response.getCode()) == 0) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = 1;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                }
            }// end run()
        }.start();
    }

    /**
     * Works like postFriends but fetches the friend text. Only a non-null code-0 response reaches
     * the callback.
     */
    public void getPostFriends(final Context mContext, final String token,
                               final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback
    ) {
        Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Response res = (Response) msg.obj;
                        callback.result(res);
                        break;
                    default:
                        break;
                }
            }
        };
        new Thread() {
            public void run() {
                super.run();
                if (loadConfig(mContext, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            mContext);
                    zenriZaPwrdHttpNetwork.baseCallBack = callback;
                    Response response = zenriZaPwrdHttpNetwork.getPostFriendsText(token);
                    if (checkCode(mContext, response)) {
                        return;
                    }

                    if (response != null
                            && Integer.valueOf(response.getCode()) == 0) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = 1;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                }
            }// end run()
        }.start();
    }

    /**
     * Delivers only on success, like getPostFriends. A null response or a non-numeric code throws
     * inside the try and is dropped, so the callback is simply not called.
     */
    public void getFBShareText(final Context mContext, final String token,
                               final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback
    ) {
        Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Response res = (Response) msg.obj;
                        callback.result(res);
                        break;
                    default:
                        break;
                }
            }
        };
        new Thread() {
            public void run() {
                super.run();
                if (loadConfig(mContext, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            mContext);
                    zenriZaPwrdHttpNetwork.baseCallBack = callback;
                    Response response = zenriZaPwrdHttpNetwork
                            .getFbShareText(token);
                    if (checkCode(mContext, response)) {
                        return;
                    }
                    try {
                        if (Integer.valueOf(response.getCode()) == 0) {
                            Message msg = mHandler.obtainMessage();
                            msg.what = 1;
                            msg.obj = response;
                            mHandler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                    }

                }
            }// end run()
        }.start();
    }

    /**
     * Changes the AU password. Code 3100 triggers getAccessToken, and once a new token is stored
     * the whole method runs again with the same arguments. Every other result, null included, goes
     * to the callback on the calling thread.
     */
    public void auSetPassword(final Context mContext, final String newPassword,
                              final String oldPassword,
                              final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback
    ) {
        Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Response res = (Response) msg.obj;
                        callback.result(res);
                        break;
                    default:
                        break;
                }
            }
        };
        new Thread() {
            public void run() {
                super.run();
                if (loadConfig(mContext, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            mContext);
                    zenriZaPwrdHttpNetwork.baseCallBack = callback;
                    Response response = zenriZaPwrdHttpNetwork
                            .auSetPassword(oldPassword, newPassword);
                    if (checkCode(mContext, response)) {
                        return;
                    }
                    if (response != null
                            && Integer.valueOf(response.getCode()) == 3100) {
                        getAccessToken(mContext,
                                new AuAccessTokenListener() {

                                    @Override
                                    public void onAccessTokenCallBack() {
                                        // The retry runs inside the listener, which getAccessToken
                                        // calls on the main thread, so the retry's Handler binds
                                        // to the main Looper.
                                        auSetPassword(mContext, newPassword, oldPassword,
                                                callback);
                                    }
                                });
                    } else {
                        Message msg = mHandler.obtainMessage();
                        msg.what = 1;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                }
            }// end run()
        }.start();
    }


    /**
     * getAccessToken calls this on the main thread once a new token has been stored.
     * Implementations repeat the request that got code 3100.
     */
    public interface AuAccessTokenListener {
        public void onAccessTokenCallBack();
    }

    /**
     * Sets the AU nickname by calling auSetNickName with an empty avatar. Code 3100 renews the
     * token and retries, as auSetPassword does.
     */
    public void auSetNickName(final Context mContext, final String name,
                              final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback
    ) {
        Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Response res = (Response) msg.obj;
                        callback.result(res);
                        break;
                    default:
                        break;
                }
            }
        };
        new Thread() {
            public void run() {
                super.run();
                if (loadConfig(mContext, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            mContext);
                    zenriZaPwrdHttpNetwork.baseCallBack = callback;
                    Response response = zenriZaPwrdHttpNetwork.auSetNickName(
                            mContext, name, "");
                    if (checkCode(mContext, response)) {
                        return;
                    }

                    if (response != null
                            && Integer.valueOf(response.getCode()) == 3100) {
                        getAccessToken(mContext,
                                new AuAccessTokenListener() {

                                    @Override
                                    public void onAccessTokenCallBack() {
                                        auSetNickName(mContext, name, callback);
                                    }
                                });
                    } else {
                        Message msg = mHandler.obtainMessage();
                        msg.what = 1;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                }
            }// end run()
        }.start();
    }

    /**
     * Sets the AU avatar through the nickname request with an empty name. On code 0 the handler
     * saves the URL to preferences and user info before calling back. This method has no 3100
     * retry.
     */
    public void auSetAvatar(final Context mContext, final String avatarUrl,
                            final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback
    ) {

        Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Response res = (Response) msg.obj;
                        if (res != null
                                && Integer.valueOf(res.getCode()) == 0) {
                            ZenrizaPwrdSharePreferencUtil.saveAuAvatar(mContext,
                                    avatarUrl);
                            ZenriZaPwrdUserInfo.getInstance().avatar = avatarUrl;
                        }
                        callback.result(res);
                        break;
                    default:
                        break;
                }
            }
        };
        new Thread() {
            public void run() {
                super.run();
                if (loadConfig(mContext, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            mContext);
                    zenriZaPwrdHttpNetwork.baseCallBack = callback;
                    Response response = zenriZaPwrdHttpNetwork.auSetNickName(
                            mContext, "", avatarUrl);
                    if (checkCode(mContext, response)) {
                        return;
                    }
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = response;
                    mHandler.sendMessage(msg);
                }
            }// end run()
        }.start();
    }

    /**
     * Fetches the AU profile for auUserId. The handler on the calling thread applies code-0 data
     * to user info before the callback: the type becomes "au" and the avatar is saved in both
     * avatar preferences. Code 3100 renews the token and runs the method again.
     */
    public void auGetUserInfo(final Context mContext,
                              final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback
    ) {
        Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Response res = (Response) msg.obj;
                        ZenriZaPwrdUserInfo zenriZaPwrdUserInfo = ZenriZaPwrdUserInfo
                                .getInstance();
                        if (res != null
                                && Integer.valueOf(res.getCode()) == 0) {
                            zenriZaPwrdUserInfo.avatar = res.getAvatar();
                            zenriZaPwrdUserInfo.username = res.getUsername();
                            zenriZaPwrdUserInfo.mobile = res.getMobile();
                            zenriZaPwrdUserInfo.binded = res.getBinded();
                            zenriZaPwrdUserInfo.uid = res.getUser_id();

                            zenriZaPwrdUserInfo.type = "au";
                            ZenrizaPwrdSharePreferencUtil.saveAvatar(mContext,
                                    res.getAvatar());
                            ZenrizaPwrdSharePreferencUtil.saveAuAvatar(mContext,
                                    res.getAvatar());


                            // Linked third-party entries, when present, fill googleName and
                            // fbName.
                            if (res.getThirds() != null && res.getThirds().size() > 0) {

                                getThirdInfo(res.getThirds());
                            }
                        }
                        callback.result(res);
                        break;
                    default:
                        break;
                }
            }
        };
        new Thread() {
            public void run() {
                super.run();
                if (loadConfig(mContext, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            mContext);
                    zenriZaPwrdHttpNetwork.baseCallBack = callback;
                    ZenriZaPwrdUserInfo zenriZaPwrdUserInfo = ZenriZaPwrdUserInfo
                            .getInstance();
                    Response response = zenriZaPwrdHttpNetwork
                            .getUserInfo(mContext,
                                    zenriZaPwrdUserInfo.auUserId);
                    if (checkCode(mContext, response)) {
                        return;
                    }
                    if (response != null
                            && Integer.valueOf(response.getCode()) == 3100) {
                        getAccessToken(mContext,
                                new AuAccessTokenListener() {

                                    @Override
                                    public void onAccessTokenCallBack() {
                                        auGetUserInfo(mContext, callback);
                                    }
                                });
                    } else {
                        Message msg = mHandler.obtainMessage();
                        msg.what = 1;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                }

            }// end run()
        }.start();
    }


    /**
     * Copies display names of linked accounts by third_type, and later entries of the same type
     * overwrite earlier ones. Example: google A, fb B, google C gives googleName C and fbName B.
     * Other types are ignored.
     */
    private void getThirdInfo(List<ThirdInfoBean> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getThird_type().equals("google")) {
                ZenriZaPwrdUserInfo.getInstance().googleName = list.get(i).getUsername();
            } else if (list.get(i).getThird_type().equals("fb")) {
                ZenriZaPwrdUserInfo.getInstance().fbName = list.get(i).getUsername();
            }
        }

    }

    /**
     * AU login with an fb id and game id. Code 3100 renews the token and repeats the call. Other
     * results go to the callback on the calling thread.
     */
    public void auFBLogin(final Context mContext, final String fbId,
                          final String gameId,
                          final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback
    ) {
        Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Response res = (Response) msg.obj;
                        callback.result(res);
                        break;
                    default:
                        break;
                }
            }
        };
        new Thread() {
            public void run() {
                super.run();
                if (loadConfig(mContext, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            mContext);
                    zenriZaPwrdHttpNetwork.baseCallBack = callback;
                    // The request body is built by ZenrizaPwrdNetDataChangeUtil from the Facebook id
                    // and game id.
                    Response response = zenriZaPwrdHttpNetwork
                            .auFBLogin(
                                    mContext,
                                    ZenrizaPwrdNetDataChangeUtil
                                            .auFBLoginBuffer(mContext, fbId,
                                                    gameId));
                    if (checkCode(mContext, response)) {
                        return;
                    }
                    if (response != null
                            && Integer.valueOf(response.getCode()) == 3100) {
                        getAccessToken(mContext,
                                new AuAccessTokenListener() {

                                    @Override
                                    public void onAccessTokenCallBack() {
                                        auFBLogin(mContext, fbId, gameId,
                                                callback);
                                    }
                                });
                    } else {
                        Message msg = mHandler.obtainMessage();
                        msg.what = 1;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                }
            }// end run()
        }.start();
    }

    /**
     * Fetches the order list for a platform, with the same 3100 token renewal and retry as the AU
     * profile calls.
     */
    public void getOrderList(final Context mContext, final String platform,
                             final ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceOrderCallBack callback
    ) {
        Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Response res = (Response) msg.obj;
                        callback.result(res);
                        break;
                    default:
                        break;
                }
            }
        };
        new Thread() {
            public void run() {
                super.run();
                if (loadConfig(mContext, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            mContext);
                    Response response = zenriZaPwrdHttpNetwork
                            .getOrderList(platform);
                    if (checkCode(mContext, response)) {
                        return;
                    }
                    if (response != null
                            && Integer.valueOf(response.getCode()) == 3100) {
                        getAccessToken(mContext,
                                new AuAccessTokenListener() {

                                    @Override
                                    public void onAccessTokenCallBack() {
                                        getOrderList(mContext, platform,
                                                callback);
                                    }
                                });
                    } else {
                        Message msg = mHandler.obtainMessage();
                        msg.what = 1;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                }
            }// end run()
        }.start();
    }

    /**
     * Fetches the AU location list and hands it to the callback on the calling thread. If the
     * config cannot load, nothing is called back.
     */
    public void auGetLocalList(final Context mContext,
                               final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback
    ) {
        Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Response res = (Response) msg.obj;
                        callback.result(res);
                        break;
                    default:
                        break;
                }
            }
        };
        new Thread() {
            public void run() {
                if (loadConfig(mContext, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            mContext);
                    zenriZaPwrdHttpNetwork.baseCallBack = callback;
                    Response response = zenriZaPwrdHttpNetwork
                            .auGetLocalList(mContext);
                    if (checkCode(mContext, response)) {
                        return;
                    }
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = response;
                    mHandler.sendMessage(msg);
                }
            }// end run()
        }.start();
    }

    /**
     * Fetches the feedback types and delivers them the same way as auGetLocalList.
     */
    public void auGetFeedBackType(final Context mContext,
                                  final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback
    ) {
        Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Response res = (Response) msg.obj;
                        callback.result(res);
                        break;
                    default:
                        break;
                }
            }
        };
        new Thread() {
            public void run() {
                if (loadConfig(mContext, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            mContext);
                    zenriZaPwrdHttpNetwork.baseCallBack = callback;
                    Response response = zenriZaPwrdHttpNetwork
                            .auGetFeedBackType(mContext);
                    if (checkCode(mContext, response)) {
                        return;
                    }
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = response;
                    mHandler.sendMessage(msg);
                }
            }// end run()
        }.start();
    }

    /**
     * Adds a player for the uid in user info and the static deviceid field. That field must
     * already be filled by deviceid(Context).
     */
    public void auAddPlayerList(final Context mContext,
                                final String game, final String auid,
                                final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback
    ) {
        Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Response res = (Response) msg.obj;
                        callback.result(res);
                        break;
                    default:
                        break;
                }
            }
        };
        new Thread() {
            public void run() {
                if (loadConfig(mContext, false)) {
                    LogUtil.debugLog("context1 = " + mContext);
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            mContext);
                    zenriZaPwrdHttpNetwork.baseCallBack = callback;
                    Response response = zenriZaPwrdHttpNetwork
                            .auAddPlayer(
                                    mContext,
                                    ZenriZaPwrdUserInfo.getInstance().uid,
                                    ZenriZaPwrdNetWorkRoute.deviceid);
                    if (checkCode(mContext, response)) {
                        return;
                    }

                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = response;
                    mHandler.sendMessage(msg);
                }
            }// end run()
        }.start();
    }

    /**
     * Lists AU players for the current uid in user info and delivers them to the callback on the
     * calling thread.
     */
    public void auGetPlayerList(final Context mContext, final String token,
                                final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback
    ) {
        Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Response res = (Response) msg.obj;
                        callback.result(res);
                        break;
                    default:
                        break;
                }
            }
        };
        new Thread() {
            public void run() {
                if (loadConfig(mContext, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            mContext);
                    zenriZaPwrdHttpNetwork.baseCallBack = callback;
                    Response response = zenriZaPwrdHttpNetwork
                            .auGetPlayer(
                                    mContext,
                                    ZenriZaPwrdUserInfo.getInstance().uid);
                    if (checkCode(mContext, response)) {
                        return;
                    }
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = response;
                    mHandler.sendMessage(msg);
                }
            }// end run()
        }.start();
    }

    /**
     * Logs in, or binds, with mobile and password. In login mode the callback runs on the worker
     * thread with whatever came back. Bind mode hands off, by the current user type, to fbBindAu,
     * geBindAu or googleBindAu. Code 2000 and exceptions end without a callback.
     */
    public void auLogin(final Context context, final String bindType, final String mobile, final String password,
                        final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack zenriZaPwrdAuCallBack) {
        new Thread(new Runnable() {


            public void run() {
                if (loadConfig(context, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            context);
                    zenriZaPwrdHttpNetwork.baseCallBack = zenriZaPwrdAuCallBack;
                    try {

                        String type = "login";
                        if (bindType != null && bindType.equals("bind_value")) {
                            type = "bind";
                        }
                        // Sends the stored location and phoneDeviceMap as they stand.
                        Response response = zenriZaPwrdHttpNetwork.auLogin(type, mobile, password,
                                ZenrizaPwrdSharePreferencUtil.getLocation(context), phoneDeviceMap);
                        if (checkCode(context, response)) {
                            return;
                        }
                        // auUserId is updated from any non-null response, whether it succeeded or
                        // not, before the code is checked.
                        if (response != null) {
                            ZenriZaPwrdUserInfo.getInstance().auUserId = response
                                    .getUser_id();
                        }
                        // The mobile is recorded even when the request failed.
                        ZenriZaPwrdUserInfo.getInstance().mobile = mobile;
                        // Bind mode never calls zenriZaPwrdAuCallBack. The result reaches the screen
                        // through the FB_BIND_AU handler, which also finishes the activity.
                        if (bindType != null && bindType.equals("bind_value")) {
                            if (response != null
                                    && Integer.parseInt(response.getCode()) == 0) {
                                // The mobile is copied into the AU response, which the bind
                                // methods later read through getMobile.
                                response.setMobile(mobile);


                                LogUtil.debugLog("-------getToken----------"
                                        + ZenriZaPwrdUserInfo.getInstance().type);

                                ZenrizaPwrdSharePreferencUtil.setAuUserId(context, response.getUser_id() + "");

                                // Only the types fb, ge and google start a bind. Any other current
                                // type ends bind mode with nothing reported.
                                if (ZenriZaPwrdUserInfo.getInstance().type.equals("fb")) {
                                    LogUtil.debugLog("-------fb开始BindAu----------");
                                    LogUtil.debugLog(" fb绑定au的三方 id = " + ZenriZaPwrdUserInfo.getInstance().fbId);
                                    fbBindAu(context, response.getUser_id(),
                                            ZenriZaPwrdUserInfo.getInstance().fbId,
                                            response.getToken(), response, mobile, null);
                                } else if (ZenriZaPwrdUserInfo.getInstance().type.equals("ge")) {
                                    // geBindAu receives the AU user id in its auUserId parameter.
                                    geBindAu(context, response.getUser_id(),
                                            response.getToken(), response);
                                } else if (ZenriZaPwrdUserInfo.getInstance().type.equals("google")) {
                                    LogUtil.debugLog("googleId == " + ZenriZaPwrdUserInfo.getInstance().googleId);
                                    // For google, the stored google id is the third id, and an
                                    // empty token is passed.
                                    googleBindAu(context, response.getUser_id(),
                                            ZenriZaPwrdUserInfo.getInstance().googleId, "",
                                            response, mobile, null);

                                }


                            }

                        } else {


                            if (response != null
                                    && Integer.parseInt(response.getCode()) == 0) {

                                ZenriZaPwrdUserInfo zenriZaPwrdUserInfo = ZenriZaPwrdUserInfo
                                        .getInstance();
                                zenriZaPwrdUserInfo.mobile = mobile;

                                response.setMobile(mobile);

                                // Both tokens go into user info. The refresh token is also saved
                                // to preferences below, and the access token is copied into this
                                // object's auToken.
                                zenriZaPwrdUserInfo.refreshToken = response
                                        .getRefresh_token();
                                zenriZaPwrdUserInfo.auToken = response
                                        .getToken();
                                // 用户user id
                                zenriZaPwrdUserInfo.auUserId = response
                                        .getUser_id();


                                // The type and uid come from the response, so a successful login
                                // switches the session to the account the server returns.
                                zenriZaPwrdUserInfo.type = response.getType();
                                //用户user id
                                zenriZaPwrdUserInfo.uid = response
                                        .getUser_id();

                                ZenrizaPwrdSharePreferencUtil.setAuUserId(context,
                                        response.getUser_id());

                                zenriZaPwrdUserInfo.avatar = response
                                        .getAvatar();
                                zenriZaPwrdUserInfo.username = response
                                        .getUsername();
                                zenriZaPwrdUserInfo.binded = response
                                        .getBinded();
                                LogUtil.debugLog("---username---"
                                        + zenriZaPwrdUserInfo.username);

                                auToken = response.getToken();
                                ZenrizaPwrdSharePreferencUtil.saveRefreshToken(
                                        context, response.getRefresh_token());
                            }
                            // Runs for every login-mode response that got past checkCode,
                            // including null and failure codes, so the callback must check the
                            // code itself.
                            zenriZaPwrdAuCallBack.result(response);
                        }



                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }

    /**
     * Finishes the bind flows of fbBindAu, googleBindAu and geBindAu. It is created together with
     * the singleton, so its messages run on the thread that first called getInstance, and that
     * thread must have a Looper.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == FB_BIND_AU) {
                final Response res = (Response) msg.obj;

                // geBindAu never calls setCallback, and auLogin passes a null callback to the fb
                // and google binds, so in those cases the result shows only as the toast and the
                // finished activity.
                if (res.getCallback() != null) {
                    res.getCallback().result(res);
                }
                // A success toast appears only when the bind itself answered code 0 (arg1 is 1).
                // The activity held by the response is finished in either case, so it must be an
                // Activity.
                if (msg.arg1 == 1) {
                    Toast.makeText(
                            res.getContext(),
                            res.getContext().getString(ZenriZaPwrdResourceUtil.getStringId(res.getContext(), "bind_success")),
                            Toast.LENGTH_SHORT).show();
                }

                ((Activity) res.getContext()).finish();
            }

        }

    };
    /**
     * Message id shared by the three bind methods and checked by handler.
     */
    private static final int FB_BIND_AU = 100001;

    /**
     * Binds an fb id to an AU account and sends phoneDeviceMap. The AU login response passed in
     * becomes the message object and carries the context that the handler finishes. A successful
     * bind broadcasts 100018 and switches user info to the AU account. Exceptions are printed and
     * send no message, so the activity stays open.
     */
    public void fbBindAu(final Context mContext, final String auId,
                         final String thirdId, final String token, final Response response,
                         final String mobile,
                         final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback) {
        new Thread() {
            public void run() {
                super.run();
                if (loadConfig(mContext, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            mContext);
                    Response bindResponse;
                    try {
                        // bindResponse is the bind result and decides whether user info is updated
                        // and the success toast shown. The handler receives the AU login response
                        // that was passed in.
                        bindResponse = zenriZaPwrdHttpNetwork.newFbBindAu(thirdId, auId, phoneDeviceMap);
                        if (checkCode(mContext, bindResponse)) {
                            return;
                        }
                        // The context is attached before the bind result is known, because the
                        // FB_BIND_AU handler finishes it whatever the outcome.
                        response.setContext(mContext);

                        if (bindResponse != null
                                && Integer.parseInt(bindResponse.getCode()) == 0) {

                            Intent intent = new Intent(RITAIPWRDPlatform
                                    .getInstance().LOGIN_BROAD_RECEIVER_NAME);
                            // The success broadcast goes out before user info is updated.
                            intent.putExtra("type", 100018);
                            mContext.sendBroadcast(intent);

                            LogUtil.debugLog("-------getToken----------");

                            LogUtil.debugLog("-------fbBindAu结束----------");

                            // 手机
                            ZenriZaPwrdUserInfo.getInstance().mobile = response
                                    .getMobile();
                            // 用户user id
                            ZenriZaPwrdUserInfo.getInstance().uid = response
                                    .getUser_id();
                            // user type
                            ZenriZaPwrdUserInfo.getInstance().type = "au";

                            // For fb the avatar comes from preferences, not from the response.
                            ZenriZaPwrdUserInfo.getInstance().avatar = ZenrizaPwrdSharePreferencUtil
                                    .getAvatar(mContext);
                            ZenrizaPwrdSharePreferencUtil.saveRefreshToken(
                                    mContext, response.getRefresh_token());
                            ZenriZaPwrdUserInfo.getInstance().binded = response
                                    .getBinded();
                            // The callback is attached only here, so the handler reports a
                            // successful bind alone.
                            response.setCallback(callback);

                        }
                        Message msg = handler.obtainMessage();
                        msg.what = FB_BIND_AU;
                        msg.obj = response;
                        // arg1 is 1 only when the bind code string is exactly "0". A null
                        // bindResponse gives 0, so no toast is shown.
                        msg.arg1 = bindResponse != null && "0".equals(bindResponse.getCode()) ? 1 : 0;

                        handler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }// end run()
        }.start();
    }

    /**
     * Follows the same sequence as fbBindAu for a google id, except that the avatar and user name
     * come from the AU login response and the network object receives the callback.
     */
    public void googleBindAu(final Context mContext, final String auId,
                             final String thirdId, final String token,
                             final Response response, final String mobile,
                             final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback) {
        LogUtil.debugLog("-------getT1oken----------"
                + ZenriZaPwrdUserInfo.getInstance().type);
        new Thread() {
            public void run() {
                super.run();
                if (loadConfig(mContext, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            mContext);

                    zenriZaPwrdHttpNetwork.baseCallBack = callback;

                    Response bindResponse;
                    try {
                        // Sends the google id, the AU id and phoneDeviceMap as they stand.
                        bindResponse = zenriZaPwrdHttpNetwork.googleBindAu(thirdId, auId, phoneDeviceMap);
                        if (checkCode(mContext, bindResponse)) {
                            return;
                        }
                        response.setContext(mContext);


                        if (bindResponse != null
                                && Integer.parseInt(bindResponse.getCode()) == 0) {


                            Intent intent = new Intent(RITAIPWRDPlatform
                                    .getInstance().LOGIN_BROAD_RECEIVER_NAME);
                            intent.putExtra("type", 100018);
                            mContext.sendBroadcast(intent);

                            LogUtil.debugLog("-------getToken----------");

                            LogUtil.debugLog("-------googleBindAu结束----------");

                            // 手机
                            ZenriZaPwrdUserInfo.getInstance().mobile = response
                                    .getMobile();
                            // 用户user id
                            ZenriZaPwrdUserInfo.getInstance().uid = response
                                    .getUser_id();
                            // user type
                            ZenriZaPwrdUserInfo.getInstance().type = "au";

                            ZenriZaPwrdUserInfo.getInstance().avatar = response
                                    .getAvatar();
                            ZenriZaPwrdUserInfo.getInstance().username = response
                                    .getUsername();

                            ZenriZaPwrdUserInfo.getInstance().binded = response
                                    .getBinded();
                            response.setCallback(callback);
                        }
                        Message msg = handler.obtainMessage();
                        msg.what = FB_BIND_AU;
                        msg.obj = response;
                        msg.arg1 = bindResponse != null && "0".equals(bindResponse.getCode()) ? 1 : 0;

                        handler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }// end run()
        }.start();
    }

    /**
     * Binds an fb account to the guest account, sending the static deviceid and the game id.
     * Success broadcasts 10005 and sets the type to au or fb from login_type. Failure broadcasts
     * 10006 with the server message.
     */
    public void geBindFb(final Context context, final String fbId,
                         final String name, final String fbemail, final String fbBirthDay) {

        new Thread() {
            public void run() {
                super.run();
                if (loadConfig(context, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            context);
                    Response response1 = zenriZaPwrdHttpNetwork.geBindFb(
                            fbId,
                            name,
                            deviceid,
                            RITAIPWRDPlatform.getInstance().getGameId(context));
                    if (checkCode(context, response1)) {

                        return;
                    }
                    LogUtil.debugLog("try_catch之前login" + (response1 == null ? null : response1.getLogin_type()));
                    Intent intent = new Intent(RITAIPWRDPlatform
                            .getInstance().LOGIN_BROAD_RECEIVER_NAME);
                    try {


                        if (response1 != null
                                && Integer.parseInt(response1.getCode()) == 0) {
                            // The fb id, email, name and birthday are stored from this method's
                            // arguments, not from the response.
                            ZenriZaPwrdUserInfo.getInstance().fbId = fbId;
                            ZenriZaPwrdUserInfo.getInstance().email = fbemail;
                            ZenriZaPwrdUserInfo.getInstance().username = name;
                            ZenriZaPwrdUserInfo.getInstance().fbBirthday = fbBirthDay;
                            //如果这个返回的类型是AU 当前类型换成AU
                            if (response1.getLogin_type() != null) {
                                if (response1.getLogin_type().equals("au")) {
                                    ZenriZaPwrdUserInfo.getInstance().type = "au";
                                    ZenriZaPwrdUserInfo.getInstance().uid = response1.getUser_id();
                                } else {
                                    ZenriZaPwrdUserInfo.getInstance().type = "fb";
                                }
                            } else {
                                ZenriZaPwrdUserInfo.getInstance().type = "fb";
                            }


                            // 绑定成功广播
                            intent.putExtra("type", 10005);
                            context.sendBroadcast(intent);

                        } else {
                            // A null response throws here on getMessage, and the catch then sends
                            // 10006 without errorMessage.
                            intent.putExtra("type", 10006);
                            intent.putExtra("errorMessage", response1.getMessage());
                            context.sendBroadcast(intent);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        intent.putExtra("type", 10006);
                        context.sendBroadcast(intent);
                    }
                }
            }// end run()
        }.start();
    }

    /**
     * Callback form. On code 0 it broadcasts 10005 and passes the response to the callback,
     * setting the type to "fb" whatever login_type says. Any other code shows the server message
     * in a dialog instead of broadcasting. Both paths go through a Handler on the calling thread.
     */
    public void geBindFb(final Context context, final String fbId,
                         final String name, final String fbemail, final String fbBirthDay,
                         final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback) {
        Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Response res = (Response) msg.obj;
                        callback.result(res);
                        break;
                    case 2:
                        final Response res1 = (Response) msg.obj;
                        // The failure dialog shows the bind response's message and does nothing on
                        // either button.
                        AlertDialogUtil.showSingleAlert(context, res1.getMessage(), new AlertDialogUtil.AlertListener() {

                            @Override
                            public void onClickOKButton() {
                            }

                            @Override
                            public void onClickCancelButton() {

                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        };
        new Thread() {
            public void run() {
                super.run();
                if (loadConfig(context, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            context);
                    zenriZaPwrdHttpNetwork.baseCallBack = callback;
                    Response response1 = zenriZaPwrdHttpNetwork.geBindFb(
                            fbId,
                            name,
                            deviceid,
                            RITAIPWRDPlatform.getInstance().getGameId(context));

                    if (checkCode(context, response1)) {
                        return;
                    }


                    Intent intent = new Intent(RITAIPWRDPlatform
                            .getInstance().LOGIN_BROAD_RECEIVER_NAME);
                    try {

                        if (response1 != null
                                && Integer.parseInt(response1.getCode()) == 0) {

                            ZenriZaPwrdUserInfo.getInstance().fbId = fbId;
                            ZenriZaPwrdUserInfo.getInstance().email = fbemail;
                            ZenriZaPwrdUserInfo.getInstance().username = name;
                            ZenriZaPwrdUserInfo.getInstance().fbBirthday = fbBirthDay;

                            ZenriZaPwrdUserInfo.getInstance().type = "fb";
                            //绑定成功广播
                            intent.putExtra("type", 10005);
                            context.sendBroadcast(intent);

                            Message msg = mHandler.obtainMessage();
                            msg.what = 1;
                            msg.obj = response1;
                            mHandler.sendMessage(msg);
                        } else {
                            Message msg = mHandler.obtainMessage();
                            msg.what = 2;
                            msg.obj = response1;
                            mHandler.sendMessage(msg);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        intent.putExtra("type", 10006);
                        context.sendBroadcast(intent);
                    }

                }
            }// end run()
        }.start();
    }

    /**
     * Google counterpart of the broadcast-only geBindFb. It stores the google id, email and name
     * and chooses the type au or google from login_type.
     */
    public void geBindGoogle(final Context context, final String googleid,
                             final String googlename, final String googleemail) {

        new Thread() {
            public void run() {
                super.run();
                if (loadConfig(context, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            context);
                    Response response1 = zenriZaPwrdHttpNetwork.geBindGoogle(
                            googleid,
                            googlename,
                            deviceid,
                            RITAIPWRDPlatform.getInstance().getGameId(context));


                    if (checkCode(context, response1)) {
                        return;
                    }

                    Intent intent = new Intent(RITAIPWRDPlatform
                            .getInstance().LOGIN_BROAD_RECEIVER_NAME);

                    try {

                        if (response1 != null
                                && Integer.parseInt(response1.getCode()) == 0) {


                            ZenriZaPwrdUserInfo.getInstance().googleId = googleid;
                            ZenriZaPwrdUserInfo.getInstance().email = googleemail;
                            ZenriZaPwrdUserInfo.getInstance().username = googlename;

                            // As in geBindFb, only login_type "au" moves the session to the AU
                            // account and takes its user id.
                            if (response1.getLogin_type() != null) {
                                if (response1.getLogin_type().equals("au")) {
                                    ZenriZaPwrdUserInfo.getInstance().type = "au";
                                    // 用户user id
                                    ZenriZaPwrdUserInfo.getInstance().uid = response1.getUser_id();
                                } else {
                                    ZenriZaPwrdUserInfo.getInstance().type = "google";
                                }
                            } else {
                                ZenriZaPwrdUserInfo.getInstance().type = "google";
                            }
                            //绑定成功广播
                            intent.putExtra("type", 10005);
                            context.sendBroadcast(intent);

                        } else {
                            intent.putExtra("type", 10006);
                            intent.putExtra("errorMessage", response1.getMessage());
                            context.sendBroadcast(intent);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        intent.putExtra("type", 10006);
                        context.sendBroadcast(intent);
                    }
                }
            }// end run()
        }.start();
    }

    /**
     * Binds the guest device to an AU user with the static deviceid. The context is attached to
     * the AU login response before checkCode. Unless the code is 2000, the FB_BIND_AU message
     * always follows, so the handler toasts on success and finishes the activity either way.
     */
    public void geBindAu(final Context mContext, final String auUserId,
                         final String auToken, final Response response) {

        new Thread() {
            public void run() {
                super.run();
                if (loadConfig(mContext, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            mContext);
                    Response bindResponse = zenriZaPwrdHttpNetwork.geBindAu(
                            auUserId,
                            deviceid);

                    // This runs before checkCode, so even a code-2000 response leaves the context
                    // attached, though no message is then sent.
                    response.setContext(mContext);


                    if (checkCode(mContext, bindResponse)) {
                        return;
                    }

                    if (bindResponse != null
                            && Integer.parseInt(bindResponse.getCode()) == 0) {

                        Intent intent = new Intent(RITAIPWRDPlatform
                                .getInstance().LOGIN_BROAD_RECEIVER_NAME);
                        intent.putExtra("type", 100018);
                        mContext.sendBroadcast(intent);


                        // 手机
                        ZenriZaPwrdUserInfo.getInstance().mobile = response
                                .getMobile();
                        // 用户user id
                        ZenriZaPwrdUserInfo.getInstance().uid = response
                                .getUser_id();
                        // user type
                        ZenriZaPwrdUserInfo.getInstance().type = "au";


                        ZenriZaPwrdUserInfo.getInstance().avatar = response
                                .getAvatar();
                        ZenriZaPwrdUserInfo.getInstance().username = response
                                .getUsername();
                        ZenriZaPwrdUserInfo.getInstance().binded = response
                                .getBinded();
                        // An empty binded list stores "" as the fb-bind marker. A non-empty or
                        // missing list stores "fb".
                        if (response.getBinded() != null
                                && response.getBinded().size() == 0) {
                            ZenrizaPwrdSharePreferencUtil
                                    .saveAuFBBind(mContext, "");
                        } else {
                            ZenrizaPwrdSharePreferencUtil
                                    .saveAuFBBind(mContext, "fb");
                        }


                    }
                    // The message carries the AU login response. The bind response only decides
                    // arg1.
                    Message msg = handler.obtainMessage();
                    msg.what = FB_BIND_AU;
                    msg.obj = response;
                    msg.arg1 = bindResponse != null && "0".equals(bindResponse.getCode()) ? 1 : 0;

                    handler.sendMessage(msg);
                }
            }// end run()
        }.start();
    }

    /**
     * Links an fb or google account to the current AU uid. Type "fb" uses the fb request and
     * updates the user name before the result is known; any other value uses the google request
     * with the email. Success broadcasts 100018 and marks the user as au. The callback gets the
     * response on the calling thread unless the code is 2000.
     */
    public void auBindThird(final Context mContext, final String icon,
                            final String name, final String email, final String id,
                            final String type,
                            final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback
    ) {

        Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Response res = (Response) msg.obj;
                        callback.result(res);
                        break;
                    default:
                        break;
                }
            }
        };
        new Thread() {
            public void run() {
                super.run();

                if (loadConfig(mContext, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            mContext);
                    zenriZaPwrdHttpNetwork.baseCallBack = callback;

                    Response response1;
                    LogUtil.debugLog("----------3");
                    if (type.equals("fb")) {
                        response1 = zenriZaPwrdHttpNetwork
                                .auBindFB(
                                        deviceid,
                                        ZenriZaPwrdUserInfo.getInstance().uid,
                                        icon, name, id);


                        // The name is set even when the bind fails, because this happens before
                        // the response is checked.
                        ZenriZaPwrdUserInfo.getInstance().username = name;
                    } else {
                        response1 = zenriZaPwrdHttpNetwork.auBindGoogle(
                                deviceid,
                                ZenriZaPwrdUserInfo.getInstance().uid,
                                icon, name, email, id);
                    }

                    if (checkCode(mContext, response1)) {
                        return;
                    }


                    if (response1 != null
                            && Integer.parseInt(response1.getCode()) == 0) {

                        Intent intent = new Intent(RITAIPWRDPlatform
                                .getInstance().LOGIN_BROAD_RECEIVER_NAME);
                        intent.putExtra("type", 100018);
                        mContext.sendBroadcast(intent);


                        ZenriZaPwrdUserInfo.getInstance().type = "au";
                        ZenriZaPwrdUserInfo.getInstance().binded = response1.getBinded();
                    }
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = response1;
                    mHandler.sendMessage(msg);
                }
            }// end run()
        }.start();
    }

    /**
     * Called from the 3100 branches with a listener that repeats the failed request. The listener
     * runs only after the new token is in both user info and auToken.
     */
    public void getAccessToken(final Context context,
                               final AuAccessTokenListener listener) {

        new Thread(new Runnable() {


            public void run() {
                if (loadConfig(context, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            context);
                    Response response = zenriZaPwrdHttpNetwork
                            .getAccessToken(context);

                    if (checkCode(context, response)) {
                        return;
                    }

                    // Only code 0 stores the new token and continues the waiting request. Any
                    // other code, or no response, ends silently.
                    if (response == null || Integer.parseInt(response.getCode()) != 0) {
                        return;
                    }
                    ZenriZaPwrdUserInfo.getInstance().auToken = response.getToken();
                    auToken = response.getToken();
                    // The listener retries the request, which builds its Handler on the calling
                    // thread, so it runs on the UI thread like the first attempt.
                    new Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            listener.onAccessTokenCallBack();
                        }
                    });

                }
            }
        }).start();

    }


    /**
     * Fetches the public key without loading the config first. On code 0 it overwrites the key
     * that loadConfig stored.
     */
    public void getPubKey(final Context context) {

        new Thread(new Runnable() {


            public void run() {

                {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            context);
                    Response response = zenriZaPwrdHttpNetwork.getPubKey(context);

                    if (checkCode(context, response)) {
                        return;
                    }

                    if (response != null) {
                        // A non-zero code keeps the previously stored key.
                        if (Integer.parseInt(response.getCode()) != 0) {
                            return;
                        }
                        ZenrizaPwrdSharePreferencUtil.savePubKey(context, response.getKey());

                    }

                }
            }
        }).start();

    }

    /**
     * Invite index request with the usual Handler delivery: the callback runs on the calling
     * thread unless the code is 2000 or the config cannot load.
     */
    public void inviteIndex(Context mContext, final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback) {
        Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Response res = (Response) msg.obj;

                        callback.result(res);
                        break;
                    default:
                        break;
                }
            }
        };
        new Thread() {
            public void run() {
                super.run();
                if (loadConfig(mContext, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            mContext);
                    zenriZaPwrdHttpNetwork.baseCallBack = callback;
                    Response response = zenriZaPwrdHttpNetwork
                            .inviteIndex();
                    if (checkCode(mContext, response)) {
                        return;
                    }

                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = response;
                    mHandler.sendMessage(msg);
                }
            }// end run()
        }.start();
    }

    /**
     * Completes an invite for an id and an fb id. Delivery is the same as inviteIndex.
     */
    public void finishInvite(Context mContext, final String id, final String fbId,
                             final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback
    ) {
        Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Response res = (Response) msg.obj;
                        callback.result(res);
                        break;
                    default:
                        break;
                }
            }
        };
        new Thread() {
            public void run() {
                super.run();
                if (loadConfig(mContext, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            mContext);
                    zenriZaPwrdHttpNetwork.baseCallBack = callback;
                    Response response = zenriZaPwrdHttpNetwork.finishInvite(id, fbId);
                    if (checkCode(mContext, response)) {
                        return;
                    }

                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = response;
                    mHandler.sendMessage(msg);
                }
            }// end run()
        }.start();
    }

    /**
     * Sends the names of the friends about to be invited. Delivery is the same as inviteIndex.
     */
    public void beforeInvite(Context mContext, final String fbBeforeNames,
                             final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback
    ) {
        Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Response res = (Response) msg.obj;
                        callback.result(res);
                        break;
                    default:
                        break;
                }
            }
        };
        new Thread() {
            public void run() {
                super.run();
                if (loadConfig(mContext, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            mContext);
                    zenriZaPwrdHttpNetwork.baseCallBack = callback;
                    Response response = zenriZaPwrdHttpNetwork
                            .beforeInvite(fbBeforeNames);
                    if (checkCode(mContext, response)) {
                        return;
                    }

                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = response;
                    mHandler.sendMessage(msg);
                }
            }// end run()
        }.start();
    }

    /**
     * Fetches the user's activities, using the same Handler delivery on the calling thread.
     */
    public void getMyActivitys(Context mContext,
                               final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback
    ) {
        Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Response res = (Response) msg.obj;
                        callback.result(res);
                        break;
                    default:
                        break;
                }
            }
        };
        new Thread() {
            public void run() {
                super.run();
                if (loadConfig(mContext, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            mContext);
                    zenriZaPwrdHttpNetwork.baseCallBack = callback;
                    Response response = zenriZaPwrdHttpNetwork
                            .getMyActivitys(mContext);
                    if (checkCode(mContext, response)) {
                        return;
                    }
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = response;
                    mHandler.sendMessage(msg);
                }
            }// end run()
        }.start();
    }

    /**
     * Fetches the top list. A code-2000 response shows the dialog and skips the callback.
     */
    public void getTopList(Context mContext,
                           final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback
    ) {
        Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Response res = (Response) msg.obj;
                        callback.result(res);
                        break;
                    default:
                        break;
                }
            }
        };
        new Thread() {
            public void run() {
                super.run();
                if (loadConfig(mContext, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            mContext);
                    zenriZaPwrdHttpNetwork.baseCallBack = callback;
                    Response response = zenriZaPwrdHttpNetwork
                            .getTopList(mContext);
                    if (checkCode(mContext, response)) {
                        return;
                    }
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = response;
                    mHandler.sendMessage(msg);
                }
            }// end run()
        }.start();
    }

    /**
     * Fetches the more list, with delivery like getTopList.
     */
    public void getMoreList(Context mContext,
                            final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback
    ) {
        Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Response res = (Response) msg.obj;
                        callback.result(res);
                        break;

                    default:
                        break;
                }
            }
        };
        new Thread() {
            public void run() {
                super.run();
                if (loadConfig(mContext, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            mContext);
                    zenriZaPwrdHttpNetwork.baseCallBack = callback;
                    Response response = zenriZaPwrdHttpNetwork
                            .getMoreList(mContext);

                    if (checkCode(mContext, response)) {
                        return;
                    }
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = response;
                    mHandler.sendMessage(msg);
                }
            }// end run()
        }.start();
    }

    /**
     * Fetches the activity configuration and hands the response, null included, to the callback on
     * the calling thread.
     */
    public void getActivityConfig(Context mContext,
                                  final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callBack
    ) {
        Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Response res = (Response) msg.obj;
                        callBack.result(res);
                        break;
                    default:
                        break;
                }
            }
        };
        new Thread() {
            public void run() {
                super.run();
                if (loadConfig(mContext, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            mContext);
                    zenriZaPwrdHttpNetwork.baseCallBack = callBack;
                    Response response = zenriZaPwrdHttpNetwork
                            .getActivityConfig(mContext);
                    if (checkCode(mContext, response)) {
                        return;
                    }
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = response;
                    mHandler.sendMessage(msg);
                }
            }// end run()
        }.start();
    }


    /**
     * Uploads the AppsFlyer conversion map. Apart from the checkCode dialog, the result is not
     * used.
     */
    public void postAppFlyerData(final Context context, final Map<String, String> conversionData) {

        new Thread(new Runnable() {

            @Override
            public void run() {
                if (loadConfig(context, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            context);
                    Response response = zenriZaPwrdHttpNetwork
                            .conversionData(conversionData);

                    if (checkCode(context, response)) {
                        return;
                    }

                    if (response != null) {
                        if (Integer.parseInt(response.getCode()) != 0) {
                            return;
                        }

                    }

                }
            }
        }).start();

    }


    /**
     * Generic GET by request type and parameter string. The raw string result, possibly null, goes
     * to the callback on the UI thread, which requires mContext to be an Activity. Nothing is
     * called back if the config fails.
     */
    public void getHttpRequest(final Context mContext, final String type,
                               final String params,
                               final ZenriZaPwrdCallBack.ZENRIZAPwrdWebRequestCallBack callBack
    ) {
        new Thread() {
            public void run() {
                super.run();
                if (loadConfig(mContext, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            mContext);
                    zenriZaPwrdHttpNetwork.baseCallBack = callBack;
                    final String response = zenriZaPwrdHttpNetwork
                            .getHttp(mContext, type, params);

                    ((Activity) mContext).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            callBack.result(response);
                        }
                    });
                }


            }// end run()
        }.start();
    }


    /**
     * POST counterpart of getHttpRequest with a parameter map. Delivery is the same: on the UI
     * thread, and only after the config has loaded.
     */
    public void postHttpRequest(final Context mContext, final String type,
                                final Map<String, String> params,
                                final ZenriZaPwrdCallBack.ZENRIZAPwrdWebRequestCallBack callBack
    ) {
        new Thread() {
            public void run() {
                super.run();
                if (loadConfig(mContext, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            mContext);
                    zenriZaPwrdHttpNetwork.baseCallBack = callBack;
                    final String response = zenriZaPwrdHttpNetwork
                            .postHttp(mContext, type, params);

                    ((Activity) mContext).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            callBack.result(response);
                        }
                    });
                }

            }// end run()
        }.start();
    }


    public void mqttUpdate(final Context mContext,
                           final String mqttStatus,
                           final String mqttId,
                           final Map<String, String> params,
                           final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callBack
    ) {
        ThreadUtil.getInstance(mContext).getSingleExecutor().execute(new Runnable() {

            @Override
            public void run() {
                new ZenriZaPwrdHttpNetwork(
                        mContext);

            }
        });
    }


    /**
     * Runs on the executor from ThreadUtil instead of a new thread. If the callback is not null,
     * it gets the response, possibly null, on that executor thread.
     */
    public void webSocketUpdateState(final Context mContext,
                                     final String status,
                                     final String clientId,
                                     final Map<String, String> params,
                                     final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callBack) {

        ThreadUtil.getInstance(mContext).getSingleExecutor().execute(new Runnable() {

            @Override
            public void run() {
                if (loadConfig(mContext, false)) {

                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            mContext);

                    zenriZaPwrdHttpNetwork.baseCallBack = callBack;
                    Response response = zenriZaPwrdHttpNetwork.updateWebSocket(mContext, status, clientId, params);
                    if (callBack != null)
                        callBack.result(response);
                }

            }
        });
    }


    public void mqttGet(final Context mContext,
                         final String mqttStatus,
                         final String mqttId,
                         final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callBack
    ) {
        ThreadUtil.getInstance(mContext).getSingleExecutor().execute(new Runnable() {

            @Override
            public void run() {

                new ZenriZaPwrdHttpNetwork(
                        mContext);
            }
        });
    }


    /**
     * Code 0 passes the response classes to DotLabelHelper before the optional callback. The
     * empty-code test comes first, so parseInt never sees an empty or null code.
     */
    public void getWbsState(final Context mContext,
                            final String status,
                            final String clientId,
                            final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callBack
    ) {
        ThreadUtil.getInstance(mContext).getSingleExecutor().execute(new Runnable() {

            @Override
            public void run() {
                if (loadConfig(mContext, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            mContext);
                    zenriZaPwrdHttpNetwork.baseCallBack = callBack;
                    Response response = zenriZaPwrdHttpNetwork.getWbsState(mContext, status, clientId);
                    if (response != null && !TextUtils.isEmpty(response.getCode()) && Integer.parseInt(response.getCode()) == 0) {
                        DotLabelHelper.getInstance().setBean(response.getClasses());
                    }
                    if (callBack != null)
                        callBack.result(response);

                }
            }
        });
    }


    /**
     * Installation id cached for the process once deviceid(Context) has read it. Until then it is
     * null, and several requests read this field directly.
     */
    private static String deviceid = null;
    /**
     * Name of the file in the app files directory that holds the encrypted installation id.
     */
    private static final String INSTALLATION = "INSTALLATION";

    /**
     * 获取唯一标识
     */
    public synchronized static String deviceid(Context context) {
        // The first call creates the file if it is absent and reads it; later calls return the
        // cached value. The method is synchronized, so concurrent first calls create the file only
        // once. I/O failures are rethrown as RuntimeException.
        if (deviceid == null) {
            File installation = new File(context.getFilesDir(), INSTALLATION);
            try {
                if (!installation.exists())
                    writeInstallationFile(installation);
                // The value read from the file is cached even when it came from an earlier
                // installation of the file, so the id stays stable across launches.
                deviceid = readInstallationFile(installation);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return deviceid;
    }

    /**
     * 从手机文件读取唯一标识
     */
    private static String readInstallationFile(File installation)
            throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        // Reads the whole file into memory in one go.
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        String id = new String(bytes);
        try {
            // If decryption fails, the raw file text is returned as the id. A file written without
            // encryption therefore still yields a usable id.
            id = ZenrizaPwrdAESUtil.Decrypt(id, "REPLACE_WITH_KEY");
        } catch (Exception e) {
            LogUtil.debugLog(e.toString());
        }
        return id;
    }

    /**
     * 生成唯一标识
     */
    private static void writeInstallationFile(File installation)
            throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        // A random 36-character UUID, created once per installation. If encryption fails it is
        // written in plain text, and readInstallationFile then returns it unchanged.
        String id = UUID.randomUUID().toString();
        try {
            id = ZenrizaPwrdAESUtil.Encrypt(id, "REPLACE_WITH_KEY");
        } catch (Exception e) {
            LogUtil.debugLog(e.toString());
        }
        out.write(id.getBytes());
        out.close();

    }


    /**
     * Fetches the fb avatar and also overwrites the shared mContext. The handler on the calling
     * thread maps the result: a null response, missing data or a non-zero code calls getError;
     * code 0 with a non-empty avatar calls getSuccess with it; code 0 with an empty avatar calls
     * getSuccess(null).
     */
    public void getFBAvatar(final Context context, ZenriZaPwrdCallBack.ZenriZaPwrdgetAvatarCallBack callback) {
        mContext = context;
        Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        FbAvatarBean res = (FbAvatarBean) msg.obj;

                        if (res == null) {
                            callback.getError();
                            return;
                        }

                        // Example: code "0" with avatar "" gives getSuccess(null), and code "3"
                        // gives getError.
                        if (Integer.parseInt(res.getCode()) == 0) {
                            if (res.getData() != null) {

                                if (res.getData().getAvatar() != null && res.getData().getAvatar().length() > 0)
                                    callback.getSuccess(res.getData().getAvatar());
                                else
                                    callback.getSuccess(null);
                            } else {
                                callback.getError();
                            }

                        } else {
                            callback.getError();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        new Thread() {
            public void run() {
                if (loadConfig(context, false)) {
                    ZenriZaPwrdHttpNetwork zenriZaPwrdHttpNetwork = new ZenriZaPwrdHttpNetwork(
                            mContext);
                    LogUtil.debugLog(mContext == null ? " mContext == null 1111111" : ("mContext 1111 != null  111111"));
                    FbAvatarBean response = zenriZaPwrdHttpNetwork.getFbAvatar(mContext);


                    // The response is sent to the handler even when it is null, so the handler's
                    // null check decides the error path.
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = response;
                    mHandler.sendMessage(msg);
                }
            }
        }.start();
    }



}
