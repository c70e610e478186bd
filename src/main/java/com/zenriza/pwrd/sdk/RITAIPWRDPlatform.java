/*
 * Singleton facade that game code and SDK screens call for account login, payment, Facebook,
 * Google Play Games, push registration and the floating ball. Most methods either start an SDK
 * activity or hand off to ZenriZaPwrdNetWorkRoute, IabHelper, FacebookUtil or GameSdk. Login and
 * payment results come back asynchronously through one receiver that this class registers and
 * points at the latest callbacks. The payment manager, Facebook helper, ball and receiver remember
 * the context they were made for and are rebuilt when another activity calls in. destroyToken
 * releases the ones tied to a destroyed activity.
 */
package com.zenriza.pwrd.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.brimemex.gamesdk.GameSdk;
import com.brimemex.gamesdk.callback.ConnectCallBack;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.widget.GameRequestDialog;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.appsflyer.AppsFlyerLib;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdAnnouncementActivity;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdLoginActivity;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdSdkLoginActivity;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdSdkPlayerSelectActivity;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdSdkWebBrownActivity;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdUserManagerActivity;
import com.zenriza.pwrd.sdk.ui.ZenrizaPwrdCustomerServiceActivity;
import com.zenriza.pwrd.sdk.ui.ZenrizaPwrdFacebookManagerActivity;
import com.zenriza.pwrd.sdk.util.AppUtil;
import com.zenriza.pwrd.sdk.util.FacebookUtil;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZENRIZAPwrdNativeHelper;
import com.zenriza.pwrd.sdk.util.ZenriZaPWRDInAppPurchaseManager;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdBroadcastReceiver;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdHttpNetwork;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.ZenrizaPictrueUtil;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.AnnouncementResponse;
import com.zenriza.pwrd.sdk.util.bean.FacebookFriendsBean;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.util.bean.VersionBean;
import com.zenriza.pwrd.sdk.util.gcm.GCMRegistrar;
import com.zenriza.pwrd.sdk.util.pay.IabHelper;
import com.zenriza.pwrd.sdk.util.pay.IabResult;
import com.zenriza.pwrd.sdk.util.pay.SkuDetails;
import com.zenriza.pwrd.sdk.view.AlertDialogUtil;
import com.zenriza.pwrd.sdk.view.DotView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SDK入口(单例)。游戏和SDK自己的界面都通过它调用登录、支付、Facebook、Google Play、推送和悬浮球。
 * 结果通过一个注册在 LOGIN_BROAD_RECEIVER_NAME 上的 ZenriZaPwrdBroadcastReceiver 交给游戏的回调。
 */
public class RITAIPWRDPlatform {

    /** 账号服务器地址(以"/"结尾)，第一次拿到Context时从字符串资源 ritaipwrd_url 读取。 */
    public String URL;
    /** SDK内部广播的action，int extra "type" 区分结果。 */
    public String LOGIN_BROAD_RECEIVER_NAME = "may.compgs.roa.ritaipwrd.LOGIN";
    /** 支付空闲：payOrderForm 开始时为false，支付结果广播后为true。 */
    public boolean sync = true;
    /** 游戏配置已加载(loadConfig)。 */
    public boolean isAccess = false;
    /** AppsFlyer 已启动(loadConfig)。 */
    public boolean isDoAppflyer = false;
    /** 悬浮球 */
    public DotView dot;

    /** Facebook 好友列表回调(FacebookUtil) */
    public interface FacebookFriendsListener {
        void onSuccess(FacebookFriendsBean friends);

        void onFail(FacebookRequestError error);

        /**
         * Called instead of onSuccess or onFail when the arguments given to FacebookUtil are
         * rejected.
         */
        void onParameterException();
    }

    /** GCM 发送者id，与 GCMIntentService 相同 */
    private static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
    /**
     * onRequestPermissionsResult acts only on this code. Results under any other code, including
     * the recovery-picture code, are ignored there.
     */
    private static final int REQUEST_CODE_PERMISSION = 2001;
    /**
     * A separate code for saveRecoverPicture's storage request, so that result goes to
     * onRecoverRequestPermissionsResult and never to permissionCallBack.
     */
    private static final int REQUEST_CODE_RECOVER_PERMISSION = 2002;

    /**
     * Created lazily by getInstance and never cleared, so every field below lives as long as the
     * process.
     */
    private static RITAIPWRDPlatform mInstance;

    /**
     * The one registered receiver. It is kept with receiverContext because unregistering must use
     * the same context it was registered on.
     */
    private ZenriZaPwrdBroadcastReceiver zenriZaPwrdBroadcastReceiver;
    private Context receiverContext;
    /**
     * Latest login and pay callbacks. Each newly created receiver is seeded with them, and login
     * and the pay methods also write them into an existing receiver directly.
     */
    private ZenriZaPwrdCallBack.ZenriZaPwrdLoginCallBack loginCallBack;
    private ZenriZaPwrdCallBack.ZenriZaPwrdPayCallBack payCallBack;
    private ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceLoginOutCallBack loginOutCallBack;
    /**
     * The billing manager is reused while the same activity pays again. payActivity lets
     * payOrderForm and destroyToken tell which activity it belongs to.
     */
    private ZenriZaPWRDInAppPurchaseManager payManager;
    private Activity payActivity;
    /**
     * facebookActivity records which activity this helper was built with, so getFacebookUtil can
     * replace it when another one asks.
     */
    private FacebookUtil facebookUtil;
    private Activity facebookActivity;
    /**
     * Set and cleared together with dot, so a non-null dot always has the activity it was created
     * on.
     */
    private Activity dotActivity;

    /**
     * Saved by initPermissions and read later in onRequestPermissionsResult, because the system
     * answers in a separate callback. A new initPermissions call overwrites all three.
     */
    private String permissionResultTip;
    private boolean showPermissionResultTip;
    private ZenriZaPwrdCallBack.ZenriZaPwrdInterfacePermissionCallBack permissionCallBack;

    private RITAIPWRDPlatform() {
    }

    /**
     * synchronized, so threads racing on first use share one instance.
     */
    public static synchronized RITAIPWRDPlatform getInstance() {
        if (mInstance == null) {
            mInstance = new RITAIPWRDPlatform();
        }
        return mInstance;
    }

    /**
     * Loads URL at most once. A null context or an already-set URL leaves it unchanged. The
     * ritaipwrd_url string must exist, because getString throws for an unknown id.
     */
    private void initUrl(Context context) {
        if (URL == null && context != null) {
            URL = context.getString(ZenriZaPwrdResourceUtil.getStringId(context, "ritaipwrd_url"));
        }
    }

    /**
     * Reads game_app_id afresh on each call. It also runs initUrl as a side effect, so callers
     * that start here have URL loaded too.
     */
    public String getGameId(Context context) {
        initUrl(context);
        return context.getString(ZenriZaPwrdResourceUtil.getStringId(context, "game_app_id"));
    }

    /**
     * 注册唯一的结果广播接收器并交给它登录和支付回调。优先注册在Activity上(接收器会弹对话框)，
     * 原来的Activity已经结束时换到新的上面。
     */
    private void addBroadcastReceiver(Context context) {
        // An existing receiver is kept unless it sits on a finishing Activity. One on the
        // application context or on a live activity stays in place, and only its callbacks change
        // when callers set them.
        if (zenriZaPwrdBroadcastReceiver != null) {
            if (!(receiverContext instanceof Activity) || !((Activity) receiverContext).isFinishing()) {
                return;
            }
            // The old receiver must be unregistered from its own context before the fields are
            // reused for the new one.
            removeBroadcastReceiver();
        }
        zenriZaPwrdBroadcastReceiver = new ZenriZaPwrdBroadcastReceiver();
        // A new receiver starts with the latest stored callbacks, so results reach the most recent
        // caller even when it was not the one that created the receiver.
        zenriZaPwrdBroadcastReceiver.zenriZaPwrdLoginCallBack = loginCallBack;
        zenriZaPwrdBroadcastReceiver.zenriZaPwrdPayCallBack = payCallBack;
        // Non-Activity contexts register on the application context, which outlives any single
        // activity.
        receiverContext = context instanceof Activity ? context : context.getApplicationContext();
        IntentFilter filter = new IntentFilter(LOGIN_BROAD_RECEIVER_NAME);
        // From API 33 the export flag can be given, and RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts from this app and the system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            receiverContext.registerReceiver(zenriZaPwrdBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            receiverContext.registerReceiver(zenriZaPwrdBroadcastReceiver, filter);
        }
        LogUtil.debugLog("注册SDK广播 " + receiverContext);
    }

    private void removeBroadcastReceiver() {
        try {
            // unregisterReceiver throws if the receiver is not registered on that context. The
            // exception is only printed, and both fields are cleared anyway.
            receiverContext.unregisterReceiver(zenriZaPwrdBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        zenriZaPwrdBroadcastReceiver = null;
        receiverContext = null;
    }

    private static Intent newIntent(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
        // otherwise startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private FacebookUtil getFacebookUtil(Activity activity) {
        // A helper built for one activity is not reused by another. handleActivityResult forwards
        // to whichever helper is current.
        if (facebookUtil == null || facebookActivity != activity) {
            facebookUtil = new FacebookUtil(activity);
            facebookActivity = activity;
        }
        return facebookUtil;
    }

    // ---------------------------------------------------------------- 设置

    public void setPayThird(Context context, boolean isThird) {
        // Loads URL as a side effect and stores the third-party pay flag that isThird reads back.
        initUrl(context);
        ZenrizaPwrdSharePreferencUtil.setPayType(context, isThird);
    }

    public boolean isThird(Context context) {
        return ZenrizaPwrdSharePreferencUtil.getPayType(context);
    }

    public void setIsOpenLogin(Context context, boolean isOpenLogin) {
        initUrl(context);
        ZenrizaPwrdSharePreferencUtil.setIsOpenLogin(context, isOpenLogin);
    }

    // ---------------------------------------------------------------- 权限

    /**
     * 申请运行时权限，全部已授权时直接 success()。showTip 时先用 tip 说明再申请；
     * showResultTip 时被拒绝后用 resultTip 提示去设置里打开。
     */
    public void initPermissions(final Activity activity, String[] permissionArray, String tip, String resultTip,
                                boolean showTip, boolean showResultTip,
                                ZenriZaPwrdCallBack.ZenriZaPwrdInterfacePermissionCallBack callBack) {
        // The state is stored before the check so onRequestPermissionsResult can use it. A later
        // initPermissions call replaces a request that is still pending.
        initUrl(activity);
        permissionResultTip = resultTip;
        showPermissionResultTip = showResultTip;
        permissionCallBack = callBack;
        final String[] denied = getDeniedPermissions(activity, permissionArray);
        // This branch is also taken below API 23 or with a null array, because
        // getDeniedPermissions returns an empty array in both cases.
        if (denied.length == 0) {
            LogUtil.debugLog("权限已授权");
            ZenrizaPwrdSharePreferencUtil.setPermissionResult(activity, true);
            // Cleared before success() so a later result under the same code finds no callback and
            // is ignored.
            permissionCallBack = null;
            callBack.success();
            return;
        }
        // The tip dialog appears only when asked for and non-empty. Cancelling it requests
        // nothing, and the callback is never called.
        if (showTip && !TextUtils.isEmpty(tip)) {
            AlertDialogUtil.showAlert(activity, tip, new AlertDialogUtil.AlertListener() {
                @Override
                public void onClickOKButton() {
                    // Reached only with denied permissions, which only exist on API 23 and above,
                    // where Activity.requestPermissions is available.
                    activity.requestPermissions(denied, REQUEST_CODE_PERMISSION);
                }

                @Override
                public void onClickCancelButton() {
                }
            });
        } else {
            activity.requestPermissions(denied, REQUEST_CODE_PERMISSION);
        }
    }

    private static String[] getDeniedPermissions(Context context, String[] permissionArray) {
        List<String> denied = new ArrayList<String>();
        // Below API 23 permissions are granted at install time, so nothing is reported as denied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissionArray != null) {
            for (String permission : permissionArray) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
        }
        // For example, an input of CAMERA and RECORD_AUDIO with only CAMERA granted returns just
        // RECORD_AUDIO, in input order.
        return denied.toArray(new String[denied.size()]);
    }

    private static boolean isAllGranted(int[] grantResults) {
        // An empty result array, which Android delivers when the request is interrupted, counts as
        // not granted.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void onRequestPermissionsResult(final Activity activity, int requestCode, String[] permissionArray,
                                           int[] grantResults) {
        // Skips other request codes, and also results that arrive when no callback is pending, for
        // example after success already cleared it.
        if (requestCode != REQUEST_CODE_PERMISSION || permissionCallBack == null) {
            return;
        }
        // A local copy is taken because the field is cleared before the callback runs.
        ZenriZaPwrdCallBack.ZenriZaPwrdInterfacePermissionCallBack callBack = permissionCallBack;
        if (isAllGranted(grantResults)) {
            LogUtil.debugLog("权限申请成功");
            ZenrizaPwrdSharePreferencUtil.setPermissionResult(activity, true);
            permissionCallBack = null;
            callBack.success();
            return;
        }
        LogUtil.debugLog("权限被拒绝");
        // On denial the callback is not called and the field stays set. Only the saved result and
        // the optional settings tip reflect the refusal.
        ZenrizaPwrdSharePreferencUtil.setPermissionResult(activity, false);
        if (showPermissionResultTip) {
            AlertDialogUtil.showPermissionSetAlert(activity, permissionResultTip,
                    activity.getString(ZenriZaPwrdResourceUtil.getStringId(activity, "alert_ok")),
                    new AlertDialogUtil.AlertListener() {
                        @Override
                        public void onClickOKButton() {
                            // Opens this app's details page in system settings through a package:
                            // URI, where the user can grant the permissions by hand.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", activity.getPackageName(), null));
                            activity.startActivity(intent);
                        }

                        @Override
                        public void onClickCancelButton() {
                        }
                    });
        }
    }

    // ---------------------------------------------------------------- 配置 / 登录

    /**
     * 加载游戏配置，要在UI线程上调用(网络层的Handler建在调用线程上)。
     */
    public void accessToken(Activity activity) {
        initUrl(activity);
        // The receiver is registered before the request starts, so any result broadcast already
        // has somewhere to go.
        addBroadcastReceiver(activity);
        ZenriZaPwrdNetWorkRoute.getInstance().accessToken(activity, false, 10020);
    }

    public void login(Activity activity, ZenriZaPwrdCallBack.ZenriZaPwrdLoginCallBack callBack) {
        initUrl(activity);
        loginCallBack = callBack;
        addBroadcastReceiver(activity);
        // The receiver may have been created by an earlier caller, so its login callback is
        // overwritten here. loginCallBack alone only reaches receivers created later.
        zenriZaPwrdBroadcastReceiver.zenriZaPwrdLoginCallBack = callBack;
        // Whether the login screen opens or a silent fast login runs depends on the flag stored by
        // setIsOpenLogin.
        if (ZenrizaPwrdSharePreferencUtil.getIsOpenLogin(activity)) {
            showLoginView(activity);
        } else {
            LogUtil.debugLog("静默登录");
            fastGame(activity);
        }
    }

    public void showLoginView(Context context) {
        // newIntent adds NEW_TASK when the context is not an Activity.
        context.startActivity(newIntent(context, ZenriZaPwrdLoginActivity.class));
    }

    /** fastLogin runs its config and device-state calls on the calling thread, so it gets a thread of its own. */
    public void fastGame(final Context context) {
        final ZenriZaPwrdNetWorkRoute route = ZenriZaPwrdNetWorkRoute.getInstance();
        new Thread(new Runnable() {
            @Override
            public void run() {
                route.fastLogin(context, true, 10020);
            }
        }).start();
    }

    public void auLogin(final Activity activity, final String mobile, String password, final String bindType,
                        final ZenriZaPwrdCallBack.ZenriZaPwrdLoginCallBack callBack) {
        // Success requires a response code of "0". Every outcome, including the error and fail
        // variants, reaches the game callback on the UI thread.
        ZenriZaPwrdNetWorkRoute.getInstance().auLogin(activity, bindType, mobile, password,
                new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
                    @Override
                    public void result(final Response response) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (response != null && "0".equals(response.getCode())) {
                                    // The number is saved as the user name only after the server
                                    // accepts the login.
                                    ZenrizaPwrdSharePreferencUtil.saveTigerUserName(activity, mobile);
                                    Intent intent = new Intent(activity, ZenriZaPwrdSdkPlayerSelectActivity.class);
                                    // SINGLE_TOP reuses the player-select screen if it is already
                                    // on top instead of stacking a second copy.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    activity.startActivity(intent);
                                    callBack.fastLoginSuccess();
                                } else {
                                    callBack.fastLoginFail();
                                }
                            }
                        });
                    }

                    @Override
                    public void errorByDialog(Response response) {
                        fail();
                    }

                    @Override
                    public void failByDialog(Response response) {
                        fail();
                    }

                    // Shared by both dialog-style failure paths, so each reports the same
                    // fastLoginFail on the UI thread.
                    private void fail() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callBack.fastLoginFail();
                            }
                        });
                    }
                });
    }

    public void getTempPassword(Activity activity, String bindType, String mobile,
                                ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callBack) {
        ZenriZaPwrdNetWorkRoute.getInstance().auGetPassword(activity, bindType, mobile, callBack);
    }

    public void getLocalList(Activity activity, ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callBack) {
        ZenriZaPwrdNetWorkRoute.getInstance().auGetLocalList(activity, callBack);
    }

    public void addPlayer(Activity activity, String auUserId, String mobile,
                          ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callBack) {
        // Adds the AU user to this game's player list, using the game id read from resources on
        // each call.
        ZenriZaPwrdNetWorkRoute.getInstance().auAddPlayerList(activity, getGameId(activity), auUserId, callBack);
    }

    /**
     * 游戏角色进入游戏：记录角色，上报给账号服务器(角色信息和推送token)和Google Play游戏，显示悬浮球。
     */
    public void loginSuccess(Activity activity, String roleId, String roleName, String serverId, String serverName,
                             int roleLevel, int vipLevel) {
        ZenriZaPwrdUserInfo userInfo = ZenriZaPwrdUserInfo.getInstance();
        userInfo.roleId = roleId;
        userInfo.roleName = roleName;
        userInfo.serverId = serverId;
        userInfo.serverName = serverName;
        // begin is the entry time in milliseconds. It is sent below as a decimal string and kept
        // on the shared user record.
        userInfo.begin = System.currentTimeMillis();
        // The role and server ids are also persisted, so they are still available after a restart.
        ZenrizaPwrdSharePreferencUtil.setRoleId(activity, roleId);
        ZenrizaPwrdSharePreferencUtil.setServerId(activity, serverId);

        // The token can be empty. uploadInfo is sent with it either way, but push registration and
        // the registered-on-server mark happen only for a non-empty token.
        String pushToken = GCMRegistrar.getRegistrationId(activity);
        // Levels are sent as strings, for example roleLevel 12 becomes "12".
        ZenriZaPwrdNetWorkRoute.getInstance().uploadInfo(activity, roleLevel + "", vipLevel + "",
                userInfo.begin + "", "", pushToken);
        if (!TextUtils.isEmpty(pushToken)) {
            ZenriZaPwrdNetWorkRoute.getInstance().registerPush(activity, roleId, serverId, serverName, pushToken);
            GCMRegistrar.setRegisteredOnServer(activity, true);
        }
        GameSdk.getInstance().sendLoginInfo(activity, roleLevel, vipLevel);
        // The AdWords login conversion is reported only when both the saved id and the saved key
        // are non-empty.
        if (!TextUtils.isEmpty(ZenrizaPwrdSharePreferencUtil.getID(activity))
                && !TextUtils.isEmpty(ZenrizaPwrdSharePreferencUtil.getLoginKey(activity))) {
            AdWordsConversionReporter.reportWithConversionId(activity,
                    ZenrizaPwrdSharePreferencUtil.getID(activity),
                    ZenrizaPwrdSharePreferencUtil.getLoginKey(activity), "login", true);
        }
        // showBall creates the ball only when its conditions hold, including an active login.
        showBall(activity);
    }

    public void loginOutCallBack(ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceLoginOutCallBack callBack) {
        // Only one logout listener is kept. Each call replaces the previous one.
        loginOutCallBack = callBack;
    }

    /**
     * 退出账号：清空当前用户，退出Facebook和Google，收起悬浮球，通知游戏。
     */
    public void loginOut(Context context) {
        LogUtil.debugLog("loginOut");
        ZenriZaPwrdUserInfo userInfo = ZenriZaPwrdUserInfo.getInstance();
        // Resets the shared user record so that later checks see no logged-in account. Type
        // becomes "none" and the role fields are cleared too.
        userInfo.type = "none";
        userInfo.playid = "";
        userInfo.username = "";
        userInfo.uid = "";
        userInfo.auUserId = null;
        userInfo.auid = null;
        userInfo.mobile = null;
        userInfo.email = null;
        userInfo.fbId = null;
        userInfo.fbName = "";
        userInfo.googleId = "";
        userInfo.googleName = "";
        userInfo.avatar = null;
        userInfo.avatars = null;
        userInfo.binded = null;
        userInfo.recoverCode = null;
        userInfo.auToken = "";
        userInfo.refreshToken = "";
        userInfo.roleId = null;
        userInfo.roleName = null;
        userInfo.serverId = null;
        userInfo.serverName = null;
        // Blanking the saved refresh token stops a later start from reusing this account's
        // session.
        ZenrizaPwrdSharePreferencUtil.saveRefreshToken(context, "");
        ZenrizaPwrdSharePreferencUtil.setNetLimit(context, true);

        // Each external sign-out has its own try block, so a Facebook failure does not skip the
        // Google sign-out, the ball cleanup or the game notification.
        try {
            LoginManager.getInstance().logOut();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            GameSdk.getInstance().signOut();
            GameSdk.getInstance().disconnect(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The ball is removed before the game is told about the logout.
        cleanBall();
        if (loginOutCallBack != null) {
            loginOutCallBack.loginOut();
        }
    }

    // ---------------------------------------------------------------- 界面

    public void showUser(Context context) {
        context.startActivity(newIntent(context, ZenriZaPwrdUserManagerActivity.class));
    }

    public void showDotUser(Context context) {
        // Opens the same user-management screen as showUser.
        showUser(context);
    }

    public void showBindLoginView(Context context) {
        Intent intent = newIntent(context, ZenriZaPwrdSdkLoginActivity.class);
        intent.putExtra("bind", "bind_value");
        context.startActivity(intent);
    }

    public void showCustomerService(Context context) {
        context.startActivity(newIntent(context, ZenrizaPwrdCustomerServiceActivity.class));
    }

    public void showFacebookCommunityView(Context context, int type) {
        Intent intent = newIntent(context, ZenrizaPwrdFacebookManagerActivity.class);
        // The int type is passed through unchanged as the "type" extra.
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * 粉丝页：向账号服务器要社区地址，在SDK浏览器里打开。
     */
    public void showCommunityView(final Activity activity) {
        // The HTTP call blocks, so it runs on a new thread. Only the activity start hops back to
        // the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Response response = new ZenriZaPwrdHttpNetwork(activity).getCommunityUrl(getGameId(activity));
                // Any failure, non-"0" code or empty URL ends the call silently, and the caller is
                // told nothing.
                if (response == null || !"0".equals(response.getCode()) || TextUtils.isEmpty(response.getUrl())) {
                    LogUtil.debugLog("没有社区地址");
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(activity, ZenriZaPwrdSdkWebBrownActivity.class);
                        intent.putExtra("url", response.getUrl());
                        activity.startActivity(intent);
                    }
                });
            }
        }).start();
    }

    /**
     * 网页要求打开游戏的充值界面。SDK没有通知游戏的接口，只记录下来。
     */
    public void showGameRechargeView() {
        LogUtil.debugLog("showGameRechargeView: 游戏没有提供充值界面的接口");
    }

    /**
     * 公告：取第一页公告，有内容时打开公告界面。
     */
    public void showAnnouncementView(final Activity activity) {
        ZenriZaPwrdNetWorkRoute.getInstance().getAnnouncement(activity, AppUtil.getPackageName(activity),
                new ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceAnnounceCallBack() {
                    @Override
                    public void result(final Response response) {
                        // A missing or empty announcement list is treated the same as a failed
                        // request: nothing is shown.
                        if (response == null || !"0".equals(response.getCode())
                                || response.getAnnouncement_list() == null
                                || response.getAnnouncement_list().isEmpty()) {
                            LogUtil.debugLog("没有公告");
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(activity, ZenriZaPwrdAnnouncementActivity.class);
                                // Copies the list into an ArrayList, a type that can travel in the
                                // Intent as an extra.
                                intent.putExtra("data", new ArrayList<AnnouncementResponse>(response.getAnnouncement_list()));
                                activity.startActivity(intent);
                            }
                        });
                    }
                });
    }

    /**
     * 服务器上的版本比本应用新时提示更新，确定后去Google Play。
     */
    public void showVersion(VersionBean versionData, final Context context) {
        // Without a server version there is nothing to compare, so no prompt is shown.
        if (versionData == null || TextUtils.isEmpty(versionData.getVersion())) {
            return;
        }
        String localVersion = AppUtil.getVersionName(context);
        LogUtil.debugLog("服务器版本 " + versionData.getVersion() + " 本地版本 " + localVersion);
        // The prompt appears only when the server version is strictly newer and the context is an
        // Activity, which the dialog needs. For example, server "1.10" against local "1.9"
        // compares as 1 and shows the dialog, while "1.2" against "1.2.0" gives 0 and shows
        // nothing.
        if (compareVersion(versionData.getVersion(), localVersion) <= 0 || !(context instanceof Activity)) {
            return;
        }
        // The dialog's text is the server version string itself.
        AlertDialogUtil.showAlert(context, versionData.getVersion(), new AlertDialogUtil.AlertListener() {
            @Override
            public void onClickOKButton() {
                AppUtil.openGooglePlay((Activity) context, AppUtil.getPackageName(context));
            }

            @Override
            public void onClickCancelButton() {
            }
        });
    }

    /** 按"."分段比较数字版本号 */
    private static int compareVersion(String a, String b) {
        // split takes a regex, so the dot is escaped. A null local version becomes no parts, so it
        // compares as all zeros and any nonzero server version counts as newer.
        String[] pa = a.split("\\.");
        String[] pb = b == null ? new String[0] : b.split("\\.");
        // A side with fewer parts is padded with 0. For example, "2" against "2.0.1" compares 2=2,
        // 0=0, then 0<1 and returns -1.
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long va = i < pa.length ? versionPart(pa[i]) : 0;
            long vb = i < pb.length ? versionPart(pb[i]) : 0;
            if (va != vb) {
                return va > vb ? 1 : -1;
            }
        }
        return 0;
    }

    private static long versionPart(String part) {
        // Non-digits are dropped before parsing, so "3b" reads as 3 and "rc" reads as 0.
        String digits = part.replaceAll("[^0-9]", "");
        if (digits.length() == 0) {
            return 0;
        }
        try {
            // Digit runs too long for a long throw NumberFormatException and count as 0.
            return Long.parseLong(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- 账号修改

    public void setNickName(Activity activity, String name, ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callBack) {
        ZenriZaPwrdNetWorkRoute.getInstance().auSetNickName(activity, name, callBack);
    }

    public void setPassword(Activity activity, String newPassword, String oldPassword,
                            ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callBack) {
        ZenriZaPwrdNetWorkRoute.getInstance().auSetPassword(activity, newPassword, oldPassword, callBack);
    }

    /**
     * 保存游客恢复码图片。needRequest 为true时(恢复码界面)没有存储权限就申请，结果在
     * onRecoverRequestPermissionsResult 里处理；为false时只在已有权限时保存。
     */
    public void saveRecoverPicture(Context context, boolean needRequest) {
        // Only external-storage write access is checked, as the picture is written there.
        String[] storage = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Below API 23 nothing is reported denied, so the picture is always created at once.
        if (getDeniedPermissions(context, storage).length == 0) {
            createRecoverPicture(context);
        } else if (needRequest && context instanceof Activity) {
            ((Activity) context).requestPermissions(storage, REQUEST_CODE_RECOVER_PERMISSION);
        } else {
            // Without a request or without an Activity to request from, nothing is saved and no
            // retry is scheduled.
            LogUtil.debugLog("没有存储权限，不保存恢复码图片");
        }
    }

    public void onRecoverRequestPermissionsResult(Activity activity, int requestCode, String[] permissionArray,
                                                  int[] grantResults) {
        // On denial or any other code nothing happens. A later saveRecoverPicture call has to try
        // again.
        if (requestCode == REQUEST_CODE_RECOVER_PERMISSION && isAllGranted(grantResults)) {
            createRecoverPicture(activity);
        }
    }

    private void createRecoverPicture(Context context) {
        // The picture is built from the current play id and the recover code saved in preferences.
        ZenrizaPictrueUtil.createBitmap(context, ZenriZaPwrdUserInfo.getInstance().playid,
                ZenrizaPwrdSharePreferencUtil.getRecoverCode(context));
    }

    // ---------------------------------------------------------------- 支付

    /**
     * 向Google Play查询这些商品的价格。查询是同步的，放在工作线程上，结果回到UI线程；
     * 一个也没查到时 onFail。
     */
    public void getPurchaseProducts(final Activity activity, final List<String> productIds,
                                    final ZenriZaPwrdCallBack.ZenriZaPwrdPaySkuCallBack callBack) {
        LogUtil.debugLog("getPurchaseProducts " + productIds);
        // A new helper is made per call and disposed on every path, so no billing connection
        // outlives the query.
        final IabHelper helper = new IabHelper(activity);
        helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    LogUtil.debugLog("billing setup fail " + result);
                    // Disposed before onFail so a failed setup releases the connection before the
                    // caller reacts.
                    helper.dispose();
                    callBack.onFail();
                    return;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final ArrayList<SkuDetails> list = helper.querySkuDetails(new ArrayList<String>(productIds));
                        // Disposed right after the query, before the UI hop, since the details are
                        // already in the list.
                        helper.dispose();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // onFail only when nothing was found. A partial answer goes to
                                // onSuccess with just the found items.
                                if (list.isEmpty()) {
                                    callBack.onFail();
                                } else {
                                    callBack.onSuccess(list);
                                }
                            }
                        });
                    }
                }).start();
            }
        });
    }

    /**
     * Google支付，和网页支付(ZENRIZAPwrdNativeHelper.nativePay)同一流程：先查价格，再下单支付。
     * 结果由广播交给 callBack。
     */
    public void payOrderForm(Activity activity, final String orderId, final String productId, final String price,
                             ZenriZaPwrdCallBack.ZenriZaPwrdPayCallBack callBack) {
        payCallBack = callBack;
        addBroadcastReceiver(activity);
        // Writes the callback into the receiver even when that receiver predates this call. sync
        // stays false until the result broadcast.
        zenriZaPwrdBroadcastReceiver.zenriZaPwrdPayCallBack = callBack;
        sync = false;
        // The manager is reused only for the same activity. A manager built for another activity
        // is destroyed first.
        if (payManager == null || payActivity != activity) {
            if (payManager != null) {
                payManager.onDestroy();
            }
            payManager = new ZenriZaPWRDInAppPurchaseManager(activity);
            payActivity = activity;
        }
        // Captured in a local, so the price callback pays through the manager that fetched the
        // price even if payManager is replaced meanwhile.
        final ZenriZaPWRDInAppPurchaseManager manager = payManager;
        manager.getPrice(productId, new ZenriZaPWRDInAppPurchaseManager.CheckPriceCallBack() {
            @Override
            public void skuDetail(SkuDetails detail) {
                // Pays with the store's own price string, micro-amount and currency code taken
                // from the SKU details. The caller's price is passed alongside them.
                manager.pay(orderId, productId, price, detail.getPrice(), detail.getPrice_amount_micros(),
                        detail.getPrice_currency_code());
            }
        });
    }

    /** 订单列表里的"支付"：订单已存在，支付由调用方发起，这里只登记回调。 */
    public void payOrder(Context context, String orderId, String productId, String money,
                         ZenriZaPwrdCallBack.ZenriZaPwrdPayCallBack callBack) {
        payCallBack = callBack;
        addBroadcastReceiver(context);
        // Only the callback is registered and sync marked busy. No purchase is started here.
        zenriZaPwrdBroadcastReceiver.zenriZaPwrdPayCallBack = callBack;
        sync = false;
    }

    public void getOrderList(Activity activity, String type,
                             ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceOrderCallBack callBack) {
        ZenriZaPwrdNetWorkRoute.getInstance().getOrderList(activity, type, callBack);
    }

    /**
     * 用配置里的商品查Google Play的货币代码，作为用户支付地区保存(请求头 user_pay_location)。
     */
    public void payArea(final Context context, final String productId) {
        final IabHelper helper = new IabHelper(context);
        helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                // A failed setup saves nothing and keeps any previously stored currency code.
                if (result.isSuccess()) {
                    ArrayList<String> skus = new ArrayList<String>();
                    skus.add(productId);
                    // Each detail with a non-empty currency code overwrites the saved value, so
                    // the last one wins. Empty codes leave it unchanged.
                    for (SkuDetails detail : helper.querySkuDetails(skus)) {
                        if (!TextUtils.isEmpty(detail.getPrice_currency_code())) {
                            ZenrizaPwrdSharePreferencUtil.setCurrencyCode(context, detail.getPrice_currency_code());
                        }
                    }
                }
                // Disposed on both the success and failure paths once the query has returned.
                helper.dispose();
            }
        });
    }

    public boolean isMainLooper() {
        // true only when called on the main thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** 支付成功上报AppsFlyer(已启动时) */
    public void appFlyerPayData(Context context, String price, String productId) {
        // Nothing is sent until loadConfig has started AppsFlyer.
        if (!isDoAppflyer) {
            return;
        }
        Map<String, Object> event = new HashMap<String, Object>();
        event.put("af_revenue", price);
        event.put("af_content_id", productId);
        // The currency is always USD, whatever the store charged, and the price text is sent as
        // given.
        event.put("af_currency", "USD");
        AppsFlyerLib.getInstance().trackEvent(context.getApplicationContext(), "af_purchase", event);
    }

    /** 支付成功上报Facebook */
    public void facebookPayData(Context context, String price, String productId) {
        try {
            LogUtil.debugLog("facebookPayData " + productId + " " + price);
            // new BigDecimal throws for non-numeric text, for example "$0.99". The exception is
            // printed and the event is dropped.
            AppEventsLogger.newLogger(context).logPurchase(new BigDecimal(price), Currency.getInstance("USD"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Activity结果依次交给Facebook、Google Play游戏和Google支付；支付处理了返回true。
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Facebook and GameSdk always see the result. Only the billing manager's answer decides
        // the return value, so true means the payment flow handled it.
        if (facebookUtil != null) {
            facebookUtil.onActivityResult(requestCode, resultCode, data);
        }
        GameSdk.getInstance().onActivityResult(requestCode, resultCode, data);
        if (payManager != null) {
            return payManager.handleActivityResult(requestCode, resultCode, data);
        }
        return false;
    }

    // ---------------------------------------------------------------- 推送

    public void addGCM(Context context) {
        // Registers only when no registration id is stored, so repeated calls do not start new
        // registrations.
        if (TextUtils.isEmpty(GCMRegistrar.getRegistrationId(context))) {
            GCMRegistrar.register(context, GCM_SENDER_ID);
        } else {
            LogUtil.debugLog("GCM已注册 " + GCMRegistrar.getRegistrationId(context));
        }
    }

    // ---------------------------------------------------------------- 生命周期 / 悬浮球

    public void resumeToken(Context context) {
        // Marks the app active for Facebook app events, and re-shows or creates the ball when an
        // Activity resumes.
        AppEventsLogger.activateApp(context);
        if (context instanceof Activity) {
            showBall((Activity) context);
        }
    }

    public void onStopToken(Context context) {
        AppEventsLogger.deactivateApp(context);
        // Hides the ball only when it belongs to the activity that is stopping. A ball on another
        // activity is left alone.
        if (dot != null && dotActivity == context) {
            dot.hideDot();
        }
    }

    public void destroyToken(Context context) {
        // Releases only what belongs to the destroyed context. Objects created for other
        // activities stay in place.
        if (dotActivity == context) {
            cleanBall();
        }
        if (payManager != null && payActivity == context) {
            payManager.onDestroy();
            payManager = null;
            payActivity = null;
        }
        if (facebookActivity == context) {
            facebookUtil = null;
            facebookActivity = null;
        }
        // The receiver is unregistered only if it was registered on this exact context. Otherwise
        // it keeps delivering results.
        if (zenriZaPwrdBroadcastReceiver != null && receiverContext == context) {
            removeBroadcastReceiver();
        }
    }

    /**
     * 显示悬浮球：show_bar 为true、配置里菜单打开、有玩家登录时创建，已有时重新显示。
     */
    private void showBall(Activity activity) {
        // The same activity simply re-shows its ball. A ball on another, still-live activity
        // blocks creating a new one. One on a finishing activity is cleaned up first.
        if (dot != null) {
            if (dotActivity == activity) {
                dot.showDot();
                return;
            }
            if (!dotActivity.isFinishing()) {
                return;
            }
            cleanBall();
        }
        // Boolean.valueOf is true only for "true", ignoring case, so any other value of show_bar
        // hides the ball.
        boolean showBar = Boolean.valueOf(activity.getString(ZenriZaPwrdResourceUtil.getStringId(activity, "show_bar")));
        // The ball is created only when the resource flag, the saved menu state and an active
        // login all hold.
        if (showBar && ZenrizaPwrdSharePreferencUtil.getMenuState(activity)
                && ZenriZaPwrdUserInfo.getInstance().isLogin()) {
            dot = new DotView(activity);
            dotActivity = activity;
        }
    }

    private void cleanBall() {
        if (dot != null) {
            // The view is cleaned before both references are dropped, so dot and dotActivity
            // become null together.
            dot.clean();
        }
        dot = null;
        dotActivity = null;
    }

    /** 返回键：悬浮球菜单展开时收起菜单并消费返回键 */
    public boolean isCloseBall(Activity activity) {
        // isDotOpen is a static flag on DotView. While it is set, a type-80001 broadcast goes on
        // the SDK action and the back key counts as consumed.
        if (dot != null && DotView.isDotOpen) {
            Intent intent = new Intent(LOGIN_BROAD_RECEIVER_NAME);
            intent.putExtra("type", 80001);
            activity.sendBroadcast(intent);
            return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- Facebook

    public void getfriendsList(Activity activity, int page, int limit, FacebookFriendsListener listener) {
        // Every Facebook call goes through getFacebookUtil, so it uses a helper built for the
        // calling activity.
        getFacebookUtil(activity).getfbFriendsList(activity, page, limit, listener);
    }

    public void getInvitableFriendsList(Activity activity, int page, int limit, FacebookFriendsListener listener) {
        getFacebookUtil(activity).getfbInvitableFriendsList(activity, page, limit, listener);
    }

    public void invitableSingleFriend(Activity activity, String message, String fbId,
                                      FacebookCallback<GameRequestDialog.Result> callback) {
        getFacebookUtil(activity).invitableSingleFriend(activity, message, fbId, callback);
    }

    public void invitableFriend(Activity activity, String message, List<String> fbIds,
                                FacebookCallback<GameRequestDialog.Result> callback) {
        getFacebookUtil(activity).invitableFriend(activity, message, fbIds, callback);
    }

    /**
     * 拜访好友的角色。游戏没有对应接口，调用方自己发 FacebookFindPlayerEvent，这里只记录。
     */
    public void findPlayerInfo(String serverId, String roleId) {
        // Only logs the ids. It neither returns nor broadcasts anything.
        LogUtil.debugLog("findPlayerInfo serverId=" + serverId + " roleId=" + roleId);
    }

    /**
     * 登录Facebook后继续 flag 指定的操作("share"：分享网页给的内容)。
     */
    public void bindFacebook(Activity activity, int type, final String flag) {
        // type is only logged. Only flag affects what happens after login.
        LogUtil.debugLog("bindFacebook type=" + type + " flag=" + flag);
        FacebookUtil fb = getFacebookUtil(activity);
        // An existing Facebook session skips the login dialog and runs the follow-up at once.
        if (fb.isLogin()) {
            afterFacebookLogin(flag);
            return;
        }
        fb.fbLogin(new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                afterFacebookLogin(flag);
            }

            @Override
            public void onCancel() {
                // A cancel or an error is only logged, and the flag's follow-up action does not
                // run.
                LogUtil.debugLog("bindFacebook cancel");
            }

            @Override
            public void onError(FacebookException error) {
                LogUtil.debugLog("bindFacebook error " + error.getMessage());
            }
        });
    }

    private void afterFacebookLogin(String flag) {
        // Only "share" triggers an action. Any other flag does nothing after login.
        if ("share".equals(flag)) {
            ZENRIZAPwrdNativeHelper.fbShareLink();
        }
    }

    /**
     * 分享链接到Facebook；成功后通知账号服务器并记入Google Play分享成就。
     */
    public void fbShareLinkInner(final Activity activity, String title, String secondTitle, String description,
                                 String link, String img, final FacebookCallback<Sharer.Result> callback) {
        LogUtil.debugLog("fbShareLinkInner secondTitle=" + secondTitle);
        getFacebookUtil(activity).fbShareLink(title, description, link, img, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                // On success the server is notified, then the stored share count goes up by one,
                // for example 2 becomes 3. That count goes to GameSdk.shareEvent before the
                // caller's callback runs.
                ZenriZaPwrdNetWorkRoute.getInstance().fb_Share_success(activity);
                int shareNum = ZenrizaPwrdSharePreferencUtil.getShareNum(activity) + 1;
                ZenrizaPwrdSharePreferencUtil.setShareNum(activity, shareNum);
                GameSdk.getInstance().shareEvent(activity, shareNum);
                callback.onSuccess(result);
            }

            @Override
            public void onCancel() {
                // Cancel and error pass straight through to the caller without updating the share
                // count.
                callback.onCancel();
            }

            @Override
            public void onError(FacebookException error) {
                callback.onError(error);
            }
        });
    }

    // ---------------------------------------------------------------- Google Play 游戏

    public boolean isGooglePlayLogin(Context context) {
        // The connection state comes only from GameSdk, and the context is not consulted.
        return GameSdk.getInstance().isConnect();
    }

    public void goGooglePlay(Context context, ConnectCallBack callBack) {
        // The outcome of the connection attempt is delivered to callBack.
        GameSdk.getInstance().connect(context, callBack);
    }

    public void goAchievement(Activity activity) {
        GameSdk.getInstance().checkAchievement(activity);
    }

    public void goRank(Activity activity) {
        GameSdk.getInstance().checkLeaderboards(activity);
    }

    public void googlePlayExit(Activity activity) {
        GameSdk.getInstance().disconnect(activity);
    }

    public void resultLoginGooglePlay(int requestCode, int resultCode, Intent data) {
        // Forwards only to GameSdk, unlike handleActivityResult, which also feeds Facebook and
        // billing.
        GameSdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void invitableGooglePlay(Context context, int count) {
        // The invite count is passed unchanged to GameSdk.inviteEvent.
        GameSdk.getInstance().inviteEvent(context, count);
    }
}
