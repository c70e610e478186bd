/*
 * Builds a TLS SSLContext from a keystore stored as an Android raw resource and caches it with a
 * single helper in static fields, using the same keystore both for trusting servers and for the
 * client's own keys. getInstance rebuilds the helper when a different resource id is requested or
 * no context exists yet, and callers read the result through getSSLContext().
 */
package com.zenriza.pwrd.sdk.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class HttpsHelper {

	private static final String KEYSTORE_PASSWORD = "";
	private static final String CLIENT_AGREEMENT = "TLS";
	private static final String CLIENT_TRUST_MANAGER = "X509";
	private static final String CLIENT_KEY_MANAGER = "X509";
	/**
	 * Id of the resource behind the cached context; -1 until the first getInstance call.
	 */
	private static int rawId = -1;
	private static SSLContext sslContext;
	private static HttpsHelper helper;

	/**
	 * Reads the static rawId, so getInstance stores the new id before constructing.
	 */
	private HttpsHelper(Context context) {
		sslContext = getSSLContext(context, rawId);
		LogUtil.debugLog("最后是 sslcontext = " + sslContext);
	}

	/**
	 * E.g. two calls with id A share one helper; a call with id B clears the cache and builds from
	 * B; a build that returns null leaves the context null, so the next call builds again.
	 */
	public static HttpsHelper getInstance(Context context, int rawId) {
		if (HttpsHelper.rawId != rawId) {
			HttpsHelper.rawId = rawId;
			sslContext = null;
		}
		if (sslContext == null) {
			helper = new HttpsHelper(context);
		}
		LogUtil.debugLog(rawId + "前面是id");
		LogUtil.debugLog("后面是helper对象 = " + helper);
		return helper;
	}

	public SSLContext getSSLContext() {
		return sslContext;
	}


	/**
	 * Opens the raw resource, loads it into a default-type keystore, initializes trust and key
	 * managers from that one keystore with the same password, and returns a TLS context built from
	 * both; any listed exception is printed and null is returned.
	 */
	public SSLContext getSSLContext(Context context, int rawId) {

		try {

			InputStream caInput = context.getResources().openRawResource(rawId);

			KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
			if (KEYSTORE_PASSWORD == null) {
				ks.load(caInput, null);
			}
			else
			{
				ks.load(caInput, KEYSTORE_PASSWORD.toCharArray());
			}

			TrustManagerFactory tmf;
			tmf = TrustManagerFactory.getInstance(CLIENT_TRUST_MANAGER);
			tmf.init(ks);

			KeyManagerFactory kmf;
			kmf = KeyManagerFactory.getInstance(CLIENT_KEY_MANAGER);

			if (KEYSTORE_PASSWORD == null) {
				kmf.init(ks, null);
			}
			else
			{
				kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
			}

			SSLContext sslContext = SSLContext.getInstance(CLIENT_AGREEMENT);
			// A null SecureRandom lets the provider use its default randomness source.
			sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
			return sslContext;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (UnrecoverableKeyException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

}
