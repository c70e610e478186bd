package com.brimemex.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.request.GameRequest;
import com.google.android.gms.plus.Plus;
import com.google.gson.Gson;
import com.brimemex.gamesdk.bean.SdkBean;
import com.brimemex.gamesdk.callback.ConnectCallBack;
import com.brimemex.gamesdk.callback.GoogleLoginCallBack;
import com.brimemex.gamesdk.util.AlertUtil;
import com.brimemex.gamesdk.util.BaseGameUtils;
import com.brimemex.gamesdk.util.ResourceUtil;

import java.util.ArrayList;

/**
 * This process-wide singleton drives two separate clients: mGooglePlusClient for Google Sign-In,
 * and mGoogleApiClient for Plus and Games, which is connected by hand and reports back through the
 * callbacks below.
 */
public class GameSdk implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * These request codes are passed to startActivityForResult and onActivityResult dispatches on
     * them, so they must stay distinct from each other and from the host activity's own codes.
     */
    private static final int RC_SIGN_IN = 9001;
    private static final int RC_ACHIEVEMENT_UI = 9002;
    private static final int RC_LEADERBOARD_UI = 9003;
    private static final int RC_GOOGLE_PLUS = 9004;

    String TAG = "zenriza_sdk";
    SdkBean sdkBean;
    private GoogleApiClient mGooglePlusClient;
    private GoogleApiClient mGoogleApiClient;
    /**
     * 0是goole play 登录，1是google plus登录。
     */
    int connectType = -1;
    /**
     * Every entry point replaces this, so resolution dialogs and result handling always use the
     * most recently passed Activity.
     */
    Activity activity;
    private ConnectCallBack callBack;
    ConnectCallBack connectCallBack;
    /**
     * google plus 登录使用
     */
    GoogleLoginCallBack loginCallBack;
    int rawId;

    private boolean isInitSuccess;

    public boolean isInitSuccess() {
        return isInitSuccess;
    }


    private static GameSdk ourInstance = new GameSdk();

    public static GameSdk getInstance() {
        return ourInstance;
    }

    private GameSdk() {
    }

    /**
     * The context must be an Activity; the sign-in client is built only from a FragmentActivity
     * (the login screens), which enableAutoManage needs. Calling init again reuses the existing
     * clients and only re-reads the config.
     */
    public void init(Context mContext) {
        activity = (Activity) mContext;
        rawId = ResourceUtil.getInstance(mContext).getRawId("game_service_data");

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail()
                .build();
        // This client is auto-managed, so it connects and disconnects with the activity lifecycle,
        // unlike mGoogleApiClient.
        if (mGooglePlusClient == null && mContext instanceof FragmentActivity) {
            mGooglePlusClient = new GoogleApiClient.Builder(mContext)
                    .enableAutoManage((FragmentActivity) mContext, this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }

        // A raw id of 0 means the game_service_data resource is absent. isInitSuccess then stays
        // false and every game feature does nothing.
        if (rawId == 0) {
            AlertUtil.showMessage(mContext, "缺少 game_service_data.json");
        } else {
            if (isHaveMetaData(mContext)) {
                String data = ResourceUtil.getInstance(mContext).readTextFileFromRawResourceId(mContext, rawId);
                sdkBean = (new Gson()).fromJson(data, SdkBean.class);
                // The Games client is built once. It stays null when the APP_ID meta-data is
                // missing, and it is rebuilt here after onActivityResult drops it on
                // RESULT_RECONNECT_REQUIRED.
                if (mGoogleApiClient == null) {
                    mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                            .addConnectionCallbacks(this)
                            .addOnConnectionFailedListener(this)
                            .addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN)
                            .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                            .build();
                    // This reconnects silently only if an earlier session saved the connected
                    // flag, so a player who never connected, or who disconnected, is not prompted
                    // at startup.
                    if (SharedPreferencesUtil.isConnected(mContext)) {
                        mGoogleApiClient.connect();
                    }
                }
                isInitSuccess = true;
            }
        }

    }

    public void googlePlusLogin(Context mContext, GoogleLoginCallBack callBack) {
        this.loginCallBack = callBack;
        connectType = 1;
        activity = (Activity) mContext;
        // The result comes back through onActivityResult under RC_GOOGLE_PLUS, so the host
        // activity must forward it.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGooglePlusClient);
        Log.d("gameSdk", "signInIntent=" + signInIntent + ">>>>mGooglePlusClient=" + mGooglePlusClient);
        activity.startActivityForResult(signInIntent, RC_GOOGLE_PLUS);
    }

    public void signOut() {
        Auth.GoogleSignInApi.signOut(mGooglePlusClient).setResultCallback(
                new ResultCallback<Result>() {
                    @Override
                    public void onResult(Result result) {
                    }
                });
    }

    public void connect(Context mContext, ConnectCallBack callback) {
        activity = (Activity) mContext;
        connectType = 0;
        this.callBack = callback;
        // Without Play Services nothing happens and the callback is never invoked.
        if (GooglePlayServiceUtil.isGooglePlayAvailable(mContext)) {
            if (isInitSuccess) {
                if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                    // connect() on a connected client calls back nothing, so answer at once.
                    callback.onSuccess(getUserInfo());
                } else if (mGoogleApiClient != null) {
                    mGoogleApiClient.connect();
                } else {
                    // The flag is saved before init because init only calls connect() when this
                    // flag is already set.
                    SharedPreferencesUtil.saveIsConnected(mContext, true);
                    init(mContext);
                }
            } else {
                SharedPreferencesUtil.saveIsConnected(mContext, true);
                init(mContext);
            }
        }
    }

    public void disconnect(Context mContext) {
        if (isConnect()) {
            // Games sign-out needs a connected client, so it must come before disconnect().
            // Clearing the flag stops the next init from reconnecting.
            Games.signOut(mGoogleApiClient);
            mGoogleApiClient.disconnect();
            SharedPreferencesUtil.saveIsConnected(mContext, false);
        }
    }

    private boolean isHaveMetaData(Context mContext) {
        try {
            ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            // A manifest with no meta-data block leaves metaData null, and the resulting
            // NullPointerException is caught and treated as missing. An empty value also counts as
            // missing.
            String value = appInfo.metaData.getString("com.google.android.gms.games.APP_ID");
            if (value == null || value.equals("")) {
                AlertUtil.showMessage(mContext, "AndroidManifest.xml 缺少 <meta-data com.google.android.gms.games.APP_ID>");
                return false;
            } else {
                Log.e(TAG, "app_id==" + value);
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }


    public boolean isConnect() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            return true;
        }
        return false;
    }


    /**
     * This is true only when the Games client exists, is connected, and the JSON config has been
     * parsed.
     */
    private boolean isCanDoNext(Context context) {
        if (mGoogleApiClient == null)
            return false;
        else if (!mGoogleApiClient.isConnected())
            return false;
        else if (sdkBean == null) {
            return false;
        }
        return true;
    }

    public Player getUserInfo() {
        Player player = null;
        if (mGoogleApiClient != null) {
            player = Games.Players.getCurrentPlayer(mGoogleApiClient);
            Log.e(TAG, "getDisplayName=" + player.getDisplayName() + "\n" + player.getTitle() + "\n" + player.getPlayerId());
        }
        return player;

    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Persisting the flag here is what lets init reconnect automatically on the next launch.
        if (activity != null) {
            SharedPreferencesUtil.saveIsConnected(activity, true);
        }
        if (callBack != null) {
            Player player = getUserInfo();
            callBack.onSuccess(player);
        }

        // The hint carries game requests only when the app was opened from one. They are counted
        // and logged, not handled.
        if (connectionHint != null) {
            ArrayList<GameRequest> requests =
                    Games.Requests.getGameRequestsFromBundle(connectionHint);

            if (!requests.isEmpty()) {
                Log.d(TAG,
                        "onConnected: connection hint has " + requests.size()
                                + " request(s)");
            }
            Log.d(TAG, "===========\nRequests count " + requests.size());
            getUserInfo();

        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d("zenriza_sdk", "code=" + connectionResult.getErrorCode() + ">>>>" + connectionResult.toString());
        // connectType is 1 after googlePlusLogin and 0 after connect, and -1 before either call.
        // It decides whether a failure goes to the login callback or into the sign-in resolution
        // flow.
        if (connectType == 1) {
            if (loginCallBack != null) {
                Log.d("zenriza_sdk", "code=" + connectionResult.getErrorCode() + ">>>>" + connectionResult.toString());
                loginCallBack.onFail(connectionResult.getErrorMessage());
            }
        } else {
            Log.e("zenriza_sdk", ">>>>>>>>>>>>>>>>fail>>>>>>>>>>" + connectionResult.getErrorCode());
            try {
                // This may start a resolution activity with RC_SIGN_IN, and its outcome returns to
                // onActivityResult, which connects again on RESULT_OK. Any exception here is
                // swallowed.
                BaseGameUtils.resolveConnectionFailure(activity, mGoogleApiClient,
                        connectionResult, RC_SIGN_IN,
                        "There was an issue with sign in. Please try again later.");
            } catch (Exception e) {
            }
        }

    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        if (requestCode == RC_SIGN_IN) {
            Log.d(TAG, "onActivityResult with requestCode == RC_SIGN_IN, responseCode="
                    + responseCode + ", intent=" + intent);
            if (responseCode == Activity.RESULT_OK) {
                mGoogleApiClient.connect();
            } else {
                try {
                    BaseGameUtils.showActivityResultError(activity, requestCode, responseCode, ResourceUtil.getInstance(activity).getStringId("signin_other_error"), callBack);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == RC_ACHIEVEMENT_UI) {
            // The player signed out from inside the Games UI. The client is disconnected, dropped and
            // the flag cleared, but isInitSuccess stays true, so the next connect() goes through init and
            // builds a fresh client.
            if (responseCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) {
                if (mGoogleApiClient != null) {
                    mGoogleApiClient.disconnect();
                    mGoogleApiClient = null;
                    SharedPreferencesUtil.saveIsConnected(activity, false);
                }
            }
        } else if (requestCode == RC_LEADERBOARD_UI) {
            if (responseCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) {
                if (mGoogleApiClient != null) {
                    mGoogleApiClient.disconnect();
                    mGoogleApiClient = null;
                    SharedPreferencesUtil.saveIsConnected(activity, false);
                }
            }
        } else if (requestCode == RC_GOOGLE_PLUS) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
            if (result.isSuccess()) {
                // Signed in successfully.
                if (loginCallBack != null) {
                    loginCallBack.onSuccess(result.getSignInAccount());
                }
            } else {
                // Sign-in failed.
                if (loginCallBack != null) {
                    Log.d("zenriza_sdk", ">>>>" + result.getStatus().toString());
                    Log.d("zenriza_sdk", ">>>>" + result.getStatus().getStatusCode() + "");
                    loginCallBack.onFail(result.getStatus().getStatusMessage());
                }
            }
        }
    }


    /**
     * 发送玩家等级信息
     * context：上下文
     * level：玩家等级
     * vipLevel：vip等级
     */
    public void sendLoginInfo(Context context, int level, int vipLevel) {
        // The same level value drives the level achievements and the leaderboard score. A missing
        // achievement block only shows an alert, and the leaderboard is still submitted when its
        // id is present.
        if (isInitSuccess) {
            if (isCanDoNext(context)) {
                if (sdkBean.getAchievement() != null) {
                    if (sdkBean.getAchievement().getLevelList() != null) {
                        AchievementsUtil.timesAchievement(context, mGoogleApiClient, level, sdkBean.getAchievement().getLevelList());
                    }
                    if (sdkBean.getAchievement().getVipList() != null) {
                        AchievementsUtil.timesAchievement(context, mGoogleApiClient, vipLevel, sdkBean.getAchievement().getVipList());
                    }
                    if (sdkBean.getAchievement().getSpecialList() != null) {
                        AchievementsUtil.specialAchievement(context, mGoogleApiClient, sdkBean.getAchievement().getSpecialList());
                    }
                } else {
                    AlertUtil.showMessage(context, "缺少json文件");
                }
                if (sdkBean.getLeaderBoard() != null && !TextUtils.isEmpty(sdkBean.getLeaderBoard().getLeaderBoardId())) {
                    LeaderBoardsUtil.submitScore(mGoogleApiClient, level, sdkBean.getLeaderBoard().getLeaderBoardId());
                } else {
                    AlertUtil.showMessage(context, "缺少排行榜id");
                }
            }
        }
    }

    /**
     * 玩家充值时调用的方法
     *
     * @param context 上下文
     * @param dollar  充值金额
     */
    public void chargeEvent(Context context, float dollar) {
        if (isInitSuccess) {
            if (isCanDoNext(context)) {
                if (sdkBean.getAchievement() != null) {
                    if (sdkBean.getAchievement().getChargeList() != null) {
                        AchievementsUtil.floatAchievement(context, mGoogleApiClient, dollar, sdkBean.getAchievement().getChargeList());
                    }
                } else {
                    AlertUtil.showMessage(context, "\u7f02\u54c4\ufffd\ufffd\ufffd\ufffd\ufffd\u704f\u8fa9\ufffd\u7a3f\ufffd\ufffdid");
                }
            }
        }
    }

    /**
     * 玩家点击分享是调用的方法
     *
     * @param context 上下文
     * @param share   点击分享次数
     */
    public void shareEvent(Context context, int share) {
        if (isInitSuccess) {
            if (isCanDoNext(context)) {
                if (sdkBean.getAchievement() != null) {
                    if (sdkBean.getAchievement().getShareList() != null) {
                        AchievementsUtil.timesAchievement(context, mGoogleApiClient, share, sdkBean.getAchievement().getShareList());
                    }
                } else {
                    AlertUtil.showMessage(context, "\u7f02\u54c4\ufffd\ufffd\ufffd\ufffd\ufffd\u704f\u8fa9\ufffd\u7a3f\ufffd\ufffdid");
                }
            }
        }
    }

    /**
     * 玩家邀请时调用的方法
     *
     * @param context 上下文
     * @param invite  邀请次数
     */
    public void inviteEvent(Context context, int invite) {
        if (isInitSuccess) {
            if (isCanDoNext(context)) {
                if (sdkBean.getAchievement() != null) {
                    if (sdkBean.getAchievement().getInviteList() != null) {
                        AchievementsUtil.timesAchievement(context, mGoogleApiClient, invite, sdkBean.getAchievement().getInviteList());
                    }
                } else {
                    AlertUtil.showMessage(context, "\u7f02\u54c4\ufffd\ufffd\ufffd\ufffd\ufffd\u704f\u8fa9\ufffd\u7a3f\ufffd\ufffdid");
                }
            }
        }
    }

    /**
     * 打开 google play 勋章 界面
     */
    public void checkAchievement(Activity mContext) {
        if (isInitSuccess) {
            activity = mContext;
            if (isConnect()) {
                mContext.startActivityForResult(Games.Achievements
                        .getAchievementsIntent(mGoogleApiClient), RC_ACHIEVEMENT_UI);
            }
        }
    }

    /**
     * 打开 google play 排行榜 界面
     */
    public void checkLeaderboards(Activity mContext) {
        // The leaderboard screen opens only when a leaderboard block is configured, and the alert
        // is shown only when not connected.
        if (isInitSuccess) {
            activity = mContext;
            if (isConnect()) {
                if (sdkBean.getLeaderBoard() != null) {
                    mContext.startActivityForResult(Games.Leaderboards
                                    .getLeaderboardIntent(mGoogleApiClient, sdkBean.getLeaderBoard().getLeaderBoardId())
                            , RC_LEADERBOARD_UI);
                }
            } else {
                AlertUtil.showMessage(mContext, "\u7f02\u54c4\ufffd\ufffd\ufffd\ufffd\ufffd\u741b\ufffd\u59d2\ufffd\ufffd\ufffd\u7a3f\ufffd\ufffdid");
            }
        }
    }

}
