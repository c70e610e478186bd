/*
 * start runs request on a new thread and maps the reply. Code "0" calls onAuthOk with the token
 * and any other number calls onAuthError. Every thrown exception (network failure, a status other
 * than 200, bad JSON, a non-numeric code) calls onAuthException. Server also uses request, so
 * changing its parameters or reply checks changes both flows. The instance keeps the credentials
 * so that a challenge answer can repeat the same login.
 */
package com.zenriza.pwrd.sdk.util.authx;

import com.google.gson.Gson;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZENRIZAPwrdNativeHelper;
import com.zenriza.pwrd.sdk.util.bean.Response;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一次账号密码验证：在后台线程把账号和密码（md5）交给账号服务器（v3/users/login）验证，
 * 结果通过 Client.IUserLoginCallBack 回调（在后台线程）。
 * 服务器要求验证码时，用 sendChallengeResponse 带上验证码再验证一次。
 */
public class AuthContext {

	private static final int TIME_OUT = 15 * 1000;

	private Client.IUserLoginCallBack callBack;
	private String userName;
	private String password;

	public AuthContext(Client.IUserLoginCallBack callBack, String userName, String password) {
		this.callBack = callBack;
		this.userName = userName;
		this.password = password;
	}

	/**
	 * 回答验证码，重新验证。
	 */
	public void sendChallengeResponse(String code) {
		// Each call starts its own thread and produces its own callback, using the stored
		// credentials.
		start(code);
	}

	void start(final String challengeCode) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Response response;
				int errorNum;
				try {
					response = request(userName, password, challengeCode);
					// A code that is not a decimal integer makes parseInt throw
					// NumberFormatException, which is reported through onAuthException.
					errorNum = Integer.parseInt(response.getCode());
				} catch (Exception e) {
					callBack.onAuthException(e);
					return;
				}
				if (errorNum == 0) {
					// 服务器不给过期时间
					callBack.onAuthOk(userName, response.getToken(), null);
				} else {
					callBack.onAuthError("server", errorNum, response.getMessage());
				}
			}
		}).start();
	}

	/**
	 * 向账号服务器验证账号和密码；challengeCode为验证码（没有时为null）。
	 * 回复为空或不是json时抛出异常。
	 */
	static Response request(String userName, String password, String challengeCode) throws Exception {
		String pswd = md5(password);
		String locale = "";
		// LinkedHashMap keeps insertion order, so the body is always mobile, password,
		// client_action, locale, then code when present, then encrypt.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("mobile", userName);
		params.put("password", pswd);
		params.put("client_action", "login");
		params.put("locale", locale);
		if (challengeCode != null) {
			params.put("code", challengeCode);
		}
		// The signature covers locale, mobile and the hashed password plus the shared key, joined
		// in that order with no separators. The challenge code is not part of it.
		params.put("encrypt", md5(locale + userName + pswd + ZENRIZAPwrdNativeHelper.MD5_KEY));

		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			// Values are URL-encoded as UTF-8 and a null value is sent as the text "null"; keys
			// are written as they are.
			body.append(entry.getKey()).append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
		}

		// The platform base URL is joined directly to the path, so it must end with a slash.
		HttpURLConnection conn = (HttpURLConnection) new URL(RITAIPWRDPlatform.getInstance().URL + "v3/users/login").openConnection();
		try {
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			reader.close();
			LogUtil.debugLog("authx 验证结果 " + sb);
			Response response = new Gson().fromJson(sb.toString(), Response.class);
			// Gson returns null for an empty reply, and a reply without code is treated the same
			// way.
			if (response == null || response.getCode() == null) {
				throw new IOException("empty reply");
			}
			return response;
		} finally {
			conn.disconnect();
		}
	}

	private static String md5(String s) throws Exception {
		MessageDigest md = MessageDigest.getInstance("MD5");
		byte[] digest = md.digest(String.valueOf(s).getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			// b & 0xff gives 0 to 255, printed as two lowercase hex digits, so the 16 digest bytes
			// make a 32-character string. A null input is hashed as the text "null".
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
