/*
 * Reports the result of a Google account sign-in: the signed-in GoogleSignInAccount on success, or
 * a text error on failure.
 */
package com.brimemex.gamesdk.callback;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * google 账号登录结果
 */
public interface GoogleLoginCallBack {
    void onSuccess(GoogleSignInAccount account);

    void onFail(String error);
}
