/*
 * Unity's main activity, which wires the RITAIPWRDPlatform SDK into the Unity player. onCreate
 * configures the SDK and requests storage permission, and it fetches an access token once that
 * request succeeds. Lifecycle events, activity results, permission results and the back key are
 * forwarded to the SDK. Unity calls the public methods to log in, fetch products, pay and log out.
 * Those SDK callbacks reply through UnitySendMessage to the "Main" object, using method names
 * passed in by the caller. Diagnostics go through Log(), which stays silent until
 * SetDrabezoLog(true).
 */
package may.compgs.roa;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.google.gson.Gson;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.util.AppUtil;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.pay.SkuDetails;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UnityMainActivity extends UnityPlayerActivity {
    private String TAG = "UnityMainActivity";
    private Activity mActivity = null;
    /**
     * Name of the Unity GameObject that receives every UnitySendMessage from this class.
     */
    private String UnityObjName = "Main";
    /**
     * Log() drops every message until SetDrabezoLog(true) is called.
     */
    private boolean drabezoLogFlag = false;

    private void Log(String text) {
        if (drabezoLogFlag) {
            Log.d(TAG, text);
        }
    }


    protected void onCreate(Bundle bundle) {

        // SDK logging is turned off before super.onCreate runs; SetSDKLog can turn it on again
        // later.
        LogUtil.printFlag = false;
        super.onCreate(bundle);

        Log("禁用第三方支付");
        // Third-party payment and the automatic login screen are both disabled at startup.
        // setPayThird can change the payment setting later, and login() opens login on request.
        RITAIPWRDPlatform.getInstance().setPayThird(this, false);


        Log("禁用自动弹出登录界面");
        RITAIPWRDPlatform.getInstance().setIsOpenLogin(this, false);


        Log("权限申请弹窗");
        // Only external-storage write permission is requested, with empty tip texts and both
        // boolean options false. accessToken is started only from the success callback.
        String[] permissionArray = new String[]{
                "android.permission.WRITE_EXTERNAL_STORAGE"};
        String tip = "";
        String resultTip = "";
        RITAIPWRDPlatform.getInstance().initPermissions(this, permissionArray, tip, resultTip, false,
                false, new ZenriZaPwrdCallBack.ZenriZaPwrdInterfacePermissionCallBack() {
                    @Override
                    public void success() {
                        Log("权限申请成功");
                        accessToken();
                    }
                });

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive flags are applied again on every focus gain, because system UI visibility can
        // be reset while the activity is unfocused.
        if (hasFocus) {
            Log("hasFocus");
            SetFullScreen();
        }
    }


    public void SetFullScreen() {
        Log("SetFullScreen1");
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log("SetFullScreen2");
                View decorView = null;
                // Uses the window of Unity's current activity, not necessarily this one. The flag
                // change is skipped if the window or its decor view is null.
                Window w = UnityPlayer.currentActivity.getWindow();
                Log("SetFullScreen3");
                if (w != null) {
                    Log("SetFullScreen4");
                    decorView = w.getDecorView();
                }
                if (decorView != null) {
                    Log("SetFullScreen5");
                    // With IMMERSIVE_STICKY, a swipe shows the bars briefly and they hide again
                    // without FULLSCREEN and HIDE_NAVIGATION being cleared.
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
            }
        });
    }


    public void accessToken() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log("accessToken");
                RITAIPWRDPlatform.getInstance().accessToken(UnityMainActivity.this);
            }
        });

    }


    /**
     * Switches this class's Log() output on or off; SDK logging is controlled separately by
     * SetSDKLog.
     */
    public void SetDrabezoLog(boolean flag) {
        drabezoLogFlag = flag;
    }

    public void SetSDKLog(boolean flag) {
        Log("SetSDKLog " + flag);
        LogUtil.printFlag = flag;
    }


    
    /**
     * successFuncName and failedFuncName are Unity method names on the Main object. The SDK's
     * success or failure callback invokes the matching one with an empty string.
     */
    public void login(String successFuncName,String failedFuncName) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log("login");
                RITAIPWRDPlatform.getInstance().login(UnityMainActivity.this, new ZenriZaPwrdCallBack.ZenriZaPwrdLoginCallBack() {

                    @Override
                    public void fastLoginSuccess() {
                        Log("SDK_LoginSuccess");
                        Log("第一个playId : " + ZenriZaPwrdUserInfo.getInstance().playid);
                        UnityPlayer.UnitySendMessage(UnityObjName, successFuncName, "");
                        Log("第二个playId : " + ZenriZaPwrdUserInfo.getInstance().playid);
                    }

                    @Override
                    public void fastLoginFail() {
                        Log("SDK_LoginFail");
                        UnityPlayer.UnitySendMessage(UnityObjName, failedFuncName, "");
                    }
                });
            }
        });


    }


    /**
     * Reports the chosen role and server to the SDK after the game-side login; all six values pass
     * through unchanged on the UI thread.
     */
    public void loginSuccess(final String roleId, final String roleName, final String serverId, final String serverName, final int roleLevel, final int vipLevel) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log("loginSuccess");
                RITAIPWRDPlatform.getInstance().loginSuccess(UnityMainActivity.this, roleId, roleName, serverId, serverName, roleLevel, vipLevel);
            }
        });
    }


    public void ShowAnnouncementView() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log("ShowAnnouncementView");
                RITAIPWRDPlatform.getInstance().showAnnouncementView(UnityMainActivity.this);
            }
        });
    }

    public void ShowUser() {
        RITAIPWRDPlatform.getInstance().showUser(this);
    }

    public ZenriZaPwrdUserInfo getZenriZaPwrdUserInfo() {
        Log("ZenriZaPwrdUserInfo");
        return ZenriZaPwrdUserInfo.getInstance();
    }

    /**
     * Reads playid from the SDK's user singleton at call time; the value is not cached here.
     */
    public String getPlayID() {
        String PlayID = getZenriZaPwrdUserInfo().playid;
        Log("getPlayID --> " + PlayID);
        return PlayID;
    }

    /**
     * Registers a logout listener. When the SDK reports a logout, methodName on the Main object is
     * called with an empty string.
     */
    public void loginOutCallBack(final String methodName) {
        Log("loginOutCallBack");
        RITAIPWRDPlatform.getInstance().loginOutCallBack(new ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceLoginOutCallBack() {
            @Override
            public void loginOut() {
                Log("loginOutCallBack");
                UnityPlayer.UnitySendMessage(UnityObjName, methodName, "");
            }
        });
    }

    public void loginOut() {
        Log("loginOut");
        RITAIPWRDPlatform.getInstance().loginOut(this);
    }



    public void getPurchaseProducts(String productIds, final String successFuncName,final String failedFuncName) {
        Log("getPurchaseProducts");
        // productIds is split on commas without trimming. "gem1,gem2" gives [gem1, gem2], but
        // "gem1, gem2" keeps the leading space in " gem2", and an empty string yields one empty
        // id. Arrays.asList returns a fixed-size list.
        String[] arr = productIds.split(",");
        List<String> list = Arrays.asList(arr);
        RITAIPWRDPlatform.getInstance().getPurchaseProducts(this, list, new ZenriZaPwrdCallBack.ZenriZaPwrdPaySkuCallBack() {
            @Override
            public void onSuccess(ArrayList<SkuDetails> skuList) {

                // On success the whole SkuDetails list is serialized with Gson and sent as one
                // JSON array string.
                String toJson = new Gson().toJson(skuList);
                Log("SDK_GetPurchaseProducts_Success --> " + toJson);
                UnityPlayer.UnitySendMessage(UnityObjName, successFuncName, toJson);
            }

            @Override
            public void onFail() {
                Log("SDK_GetPurchaseProducts_Fail");
                UnityPlayer.UnitySendMessage(UnityObjName, failedFuncName, "");
            }
        });
    }


    public void setPayThird(boolean flag) {
        Log("setPayThird --> "+flag);
        RITAIPWRDPlatform.getInstance().setPayThird(this, flag);
    }


    /**
     * The payment result goes to one of three Unity callbacks: success, error (the SDK's parError)
     * or cancel. Each is sent with an empty string.
     */
    public void payOrderForm(final String orderId, final String productId, final String price, final String successFuncName,final String errorFuncName,final String cancelFuncName) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log("payOrderForm --> orderId:"+orderId+" productId:"+productId+" price:"+price+" successFuncName:"+successFuncName+" errorFuncName:"+errorFuncName+" cancelFuncName:"+cancelFuncName);
                RITAIPWRDPlatform.getInstance().payOrderForm(UnityMainActivity.this, orderId, productId, price, new ZenriZaPwrdCallBack.ZenriZaPwrdPayCallBack() {
                    @Override
                    public void paySuccess() {
                        Log("payOrderForm paySuccess");
                        UnityPlayer.UnitySendMessage(UnityObjName, successFuncName, "");
                    }

                    @Override
                    public void parError() {
                        Log("payOrderForm payError");
                        UnityPlayer.UnitySendMessage(UnityObjName, errorFuncName, "");
                    }

                    @Override
                    public void payCancel() {
                        Log("payOrderForm payCancel");
                        UnityPlayer.UnitySendMessage(UnityObjName, cancelFuncName, "");
                    }
                });
            }
        });

    }


    /**
     * Each lifecycle hook calls super first, then forwards the same event to the SDK's token
     * handling.
     */
    protected void onResume() {
        Log("onResume");
        super.onResume();
        RITAIPWRDPlatform.getInstance().resumeToken(this);
    }

    protected void onStop() {
        Log("onStop");
        super.onStop();
        RITAIPWRDPlatform.getInstance().onStopToken(this);
    }

    protected void onDestroy() {
        Log("onDestroy");
        super.onDestroy();
        RITAIPWRDPlatform.getInstance().destroyToken(this);
    }


    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log("onActivityResult");
        // The SDK gets first chance at every activity result; super only sees results for which
        // the SDK returns false.
        if (!RITAIPWRDPlatform.getInstance().handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log("onRequestPermissionsResult");
        // Unlike the lifecycle hooks, the SDK is notified here before super runs.
        RITAIPWRDPlatform.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        Log("onRequestPermissionsResult2");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // When isCloseBall returns true the key is consumed; otherwise
        // default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean isClose = RITAIPWRDPlatform.getInstance().isCloseBall(this);
            if (isClose) {
                return true;
            } else {
                return super.onKeyDown(keyCode, keyEvent);
            }
        } else {
            return super.onKeyDown(keyCode, keyEvent);
        }
    }

    /**
     * 获取应用签名的hash值
     */
    public void getHash(String packageName) {
        Log("============getHash==============");
        // Takes a SHA (SHA-1) digest of each signing certificate and logs it in Base64 along with
        // this app's package name. Output appears only when Log() is enabled. Lookup and algorithm
        // exceptions are swallowed, so nothing is logged on failure.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            for (Signature signature : signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64.DEFAULT adds a line break at the end of the encoded hash.
                Log("Hash Value -->   " + Base64.encodeToString(md.digest(), Base64.DEFAULT));
                Log("PackageName --> " + AppUtil.getPackageName(UnityMainActivity.this));
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e1) {
        }
    }


}
