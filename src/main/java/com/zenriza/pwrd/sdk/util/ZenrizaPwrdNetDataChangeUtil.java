/*
 * Builds encrypted request payloads for account operations. Each public builder fills an
 * AuLoginBean, first hashing any password to lowercase hex MD5, and serializes it to JSON with
 * Gson. It then passes the JSON to doRSA, which encrypts it with the RSA public key read from
 * shared preferences and Base64-encodes the result. A builder returns an empty string when
 * serialization or encryption throws. The loadPublicKey overloads turn PEM-style text or a Base64
 * string into a PublicKey.
 */
package com.zenriza.pwrd.sdk.util;

import android.content.Context;

import com.google.gson.Gson;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.util.bean.AuLoginBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class ZenrizaPwrdNetDataChangeUtil {
	public static String auLoginBuffer(Context context, String account, String pwd) {
		AuLoginBean auLogin = new AuLoginBean();
		auLogin.setMobile(account);
		auLogin.setPswd(md5(pwd));
		auLogin.setGame_id(RITAIPWRDPlatform.getInstance().getGameId(context));
		String auBuffer = "";
		try {
			Gson gson = new Gson();
			String json = gson.toJson(auLogin);
			auBuffer = doRSA(context, json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return auBuffer;
	}
	public static String auFBLoginBuffer(Context context, String fbId, String gameId) {
		AuLoginBean auLogin = new AuLoginBean();
		auLogin.setGame_id(gameId);
		auLogin.setFb_id(fbId);
		auLogin.setGame_id(RITAIPWRDPlatform.getInstance().getGameId(context));
		String auBuffer = "";
		try {
			Gson gson = new Gson();
			String json = gson.toJson(auLogin);
			auBuffer = doRSA(context, json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return auBuffer;
	}

	public static String getTempPassword(Context context, String mobile, String locale) {
		AuLoginBean loginBean = new AuLoginBean();
		loginBean.setMobile(mobile);
		// Strips every plus sign, so "+86" becomes "86". This runs outside the try, so a null
		// locale throws to the caller instead of yielding an empty string.
		loginBean.setLocale(locale.replace("+", ""));
		String getTempPassword = "";
		try {
			Gson gson = new Gson();
			String login = gson.toJson(loginBean);
			getTempPassword = doRSA(context, login);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return getTempPassword;
	}
	
	public static String getToken(Context context, String token) {
		AuLoginBean loginBean = new AuLoginBean();
		loginBean.setToken(token);
		String tokenBuffer = "";
		try {
			Gson gson = new Gson();
			String login = gson.toJson(loginBean);
			tokenBuffer = doRSA(context, login);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tokenBuffer;
	}

	public static String setTempPassword(Context context, String mobile, String newPwd, String oldPwd) {
		AuLoginBean loginBean = new AuLoginBean();
		loginBean.setNewpswd(md5(newPwd));
		loginBean.setOldpswd(md5(oldPwd));
		loginBean.setMobile(mobile);
		loginBean.setMobile(ZenriZaPwrdUserInfo.getInstance().mobile);
		String setTemp = "";
		try {
			Gson gson = new Gson();
			String json = gson.toJson(loginBean);
			setTemp = doRSA(context, json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return setTemp;
	}

	public static String getPlayerList(Context context, String mobile) {
		AuLoginBean loginBean = new AuLoginBean();
		loginBean.setMobile(mobile);
		String playerListBuffer = "";
		try {
			Gson gson = new Gson();
			String json = gson.toJson(loginBean);
			playerListBuffer = doRSA(context, json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return playerListBuffer;
	}

	public static String addPlayer(Context context, String mobile, String uid) {
		String addPlayer = "";
		AuLoginBean loginBean = new AuLoginBean();
		loginBean.setMobile(mobile);
		loginBean.setUser_id(uid);
		try {
			Gson gson = new Gson();
			String json = gson.toJson(loginBean);
			addPlayer = doRSA(context, json);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return addPlayer;
	}

	public static String fbBindAuBuffer(Context context, String fbId, String userId, String token) {
		LogUtil.debugLog("fb id =" + fbId);
		LogUtil.debugLog("userId =" + userId);
		AuLoginBean auLogin = new AuLoginBean();
		auLogin.setUser_id(userId);
		auLogin.setFb_id(fbId);
		auLogin.setToken(token);
		String buffer = "";
		try {
			Gson gson = new Gson();
			String json = gson.toJson(auLogin);
			buffer = doRSA(context, json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buffer;
	}

	private static String doRSA(Context context, String json) throws Exception {
		// PKCS#1 padding in a single doFinal limits the input to the key size in bytes minus 11,
		// which is 245 bytes for a 2048-bit key. Longer JSON throws, and the builder then returns
		// an empty string.
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		// getBytes uses the platform default charset.
		byte[] plainText = json.getBytes();

		// The key is decoded again from the stored string on every call.
		cipher.init(Cipher.ENCRYPT_MODE,
				loadPublicKey(ZenrizaPwrdSharePreferencUtil.getPubKey(context)));

		byte[] enBytes = cipher.doFinal(plainText);

		return Base64Util.encode(enBytes);
	}

	public static PublicKey loadPublicKey(InputStream publicKeyStream) throws Exception{
		// Read failures and a null stream are rethrown as a plain Exception whose message names
		// the case.
		try{
			return loadPublicKey(readKey(publicKeyStream));
		}catch (IOException e){
			throw new Exception("公钥数据流读取错误");
		}catch (NullPointerException e){
			throw new Exception("公钥输入流为空");
		}
	}

	private static String readKey(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		StringBuilder sb = new StringBuilder();
		String readLine = null;
		// Keeps every line that is neither empty nor starts with '-', joined with no separator. A
		// PEM block made of BEGIN, two Base64 lines and END yields just the two Base64 lines run
		// together.
		while((readLine = reader.readLine()) != null){
			// 跳过空行和 "-----BEGIN/END" 标记行
			if(readLine.isEmpty() || readLine.charAt(0) == '-'){
				continue;
			}else{
				sb.append(readLine).append("");
			}
		}
		return sb.toString();
	}

	/**
	 * 从字符串中加载公钥
	 *
	 * @param publicKeyStr
	 *            公钥数据字符串
	 * @throws Exception
	 *             加载公钥时产生的异常
	 */
	public static PublicKey loadPublicKey(String publicKeyStr) throws Exception {
		try {
			// Expects Base64 of an X.509 SubjectPublicKeyInfo DER structure. A missing algorithm,
			// an invalid key spec or null data is rethrown as a plain Exception with a message for
			// that case.
			byte[] buffer = Base64Util.decode(publicKeyStr);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
			return (RSAPublicKey) keyFactory.generatePublic(keySpec);
		} catch (NoSuchAlgorithmException e) {
			throw new Exception("无此算法");
		} catch (InvalidKeySpecException e) {
			throw new Exception("公钥非法");
		} catch (NullPointerException e) {
			throw new Exception("公钥数据为空");
		}
	}

	private static String md5(String s) {
		String str = null;

		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(s.getBytes());
			byte tmp[] = md.digest();
			// An MD5 digest is 16 bytes, which gives 32 hex characters.
			char strs[] = new char[16 * 2];
			int k = 0;
			for (int i = 0; i < 16; i++) {
				byte byte0 = tmp[i];
				// The shift sign-extends a negative byte, but masking with 0xf keeps only the high
				// nibble, so byte 0xAB gives 'a' then 'b'.
				strs[k++] = hexDigits[byte0 >>> 4 & 0xf];
				strs[k++] = hexDigits[byte0 & 0xf];
			}
			str = new String(strs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The result stays null if hashing threw, including for a null input.
		return str;

	}
}
