/*
 * Entry point for a password login. userLogin builds an AuthContext that holds the callback and
 * credentials, starts it without a challenge code, and returns immediately.
 */
package com.zenriza.pwrd.sdk.util.authx;

/**
 * 账号登录的客户端：验证账号和密码，结果通过 IUserLoginCallBack 回调（在后台线程）。
 */
public class Client {

	public interface IUserLoginCallBack {
		/** 需要输入验证码（img是验证码图片），用 ac.sendChallengeResponse 回答 */
		void onShowChallenge(AuthContext ac, byte[] img);

		/** 服务器拒绝（errorNum是服务器的code，detail是message） */
		void onAuthError(String errorType, int errorNum, String detail);

		/** 网络或数据异常 */
		void onAuthException(Exception e);

		/** 需要手机令牌 */
		void onAuthPhoneToken(AuthContext ac);

		/** 需要密保卡（pos是要输入的位置） */
		void onAuthMatrixCard(AuthContext ac, String[] pos);

		/** 验证通过 */
		void onAuthOk(String username, String token, String expiration);
	}

	/**
	 * A later challenge answer goes through AuthContext.sendChallengeResponse, which reuses the
	 * same credentials and callback.
	 */
	public static void userLogin(String userName, String password, IUserLoginCallBack callBack) {
		new AuthContext(callBack, userName, password).start(null);
	}
}
