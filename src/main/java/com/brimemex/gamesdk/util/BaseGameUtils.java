/*
 * Helpers for a Google Play Games connection flow. One decides what to do with a failed
 * ConnectionResult: start its resolution screen, retry the connection, or show a fallback toast.
 * The other turns a failed sign-in activity result into a toast plus a ConnectCallBack.onFail
 * call. A resolution started here reports back through the activity's onActivityResult with the
 * given request code.
 */
package com.brimemex.gamesdk.util;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.brimemex.gamesdk.callback.ConnectCallBack;

public class BaseGameUtils {

    /**
     * 连接失败时：能解决（如需要登录）就启动解决界面，结果以 requestCode 回到 onActivityResult；
     * 启动失败则重新连接；不能解决时提示 fallbackErrorMessage。
     *
     * @return 是否启动了解决界面
     */
    public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client,
                                                   ConnectionResult result, int requestCode,
                                                   String fallbackErrorMessage) {
        if (result.hasResolution()) {
            try {
                // true means only that the resolution UI was started. Its real outcome arrives
                // later in onActivityResult under requestCode.
                result.startResolutionForResult(activity, requestCode);
                return true;
            } catch (IntentSender.SendIntentException e) {
                // The intent was canceled before it was sent. Return to the default
                // state and attempt to connect to get an updated ConnectionResult.
                client.connect();
                return false;
            }
        }
        // Reached only when the result has no resolution. The toast is the only feedback, and the
        // caller gets false.
        AlertUtil.showMessage(activity, fallbackErrorMessage);
        return false;
    }

    /**
     * 登录界面返回失败时提示错误，并通过 callBack.onFail 通知调用方。
     */
    public static void showActivityResultError(Activity activity, int requestCode, int actResp,
                                               int errorDescription, ConnectCallBack callBack) {
        // Without an activity there is nothing to build a message from, so neither the toast nor
        // the callback happens.
        if (activity == null) {
            return;
        }
        // An errorDescription of 0 means no string resource is given, so the raw code is shown
        // instead. For example, actResp 0 gives "resultCode=0". The same text goes to the toast
        // and to onFail.
        String message = errorDescription != 0 ? activity.getString(errorDescription) : "resultCode=" + actResp;
        AlertUtil.showMessage(activity, message);
        if (callBack != null) {
            callBack.onFail(message);
        }
    }
}
