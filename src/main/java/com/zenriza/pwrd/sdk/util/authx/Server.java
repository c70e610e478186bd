/*
 * Runs the same login request as AuthContext on a new thread for each call, but reports the
 * account's user_id instead of a token. Code "0" calls onAuthServerUserLogin and any other number
 * calls onAuthServerError. Any exception, including one from a non-numeric code, calls
 * onAuthServerException. No challenge code is ever sent.
 */
package com.zenriza.pwrd.sdk.util.authx;

import com.zenriza.pwrd.sdk.util.bean.Response;

/**
 * 用验证过的账号登录账号服务器，取得账号的用户id，结果通过 IAuthServerCallBack 回调（在后台线程）。
 */
public class Server {

	public interface IAuthServerCallBack {
		void onAuthServerException(Exception e);

		void onAuthServerError(String errorType, int errorNum, String detail);

		void onAuthServerUserLogin(String username, String userid);
	}

	public static void userLogin(final String userName, final String password, final IAuthServerCallBack callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Response response;
				int errorNum;
				try {
					response = AuthContext.request(userName, password, null);
					errorNum = Integer.parseInt(response.getCode());
				} catch (Exception e) {
					callBack.onAuthServerException(e);
					return;
				}
				if (errorNum == 0) {
					callBack.onAuthServerUserLogin(userName, response.getUser_id());
				} else {
					callBack.onAuthServerError("server", errorNum, response.getMessage());
				}
			}
		}).start();
	}
}
