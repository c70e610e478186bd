/*
 * Exposes the web-page bridge to JavaScript: each annotated method forwards its arguments
 * unchanged to the wrapped ZENRIZAPwrdWebInterface and returns its result. The page therefore sees
 * fixed method names while the implementation, such as ZENRIZAPwrdNativeHelper, can differ. Calls
 * arrive on a WebView background thread, so implementations must move UI work to the main thread.
 */
package com.zenriza.pwrd.sdk.util;

import android.webkit.JavascriptInterface;

public class ZENRIZAPwrdNativeInterface {

	/**
	 * Set once in the constructor; every method delegates to it.
	 */
	ZENRIZAPwrdWebInterface zenrizaWebInterface;

	public ZENRIZAPwrdNativeInterface(ZENRIZAPwrdWebInterface zenrizaWebInterface) {
		this.zenrizaWebInterface = zenrizaWebInterface;
	}

	@JavascriptInterface
	public String nativeGetUerInfo() {
		return zenrizaWebInterface.nativeGetUerInfo();
	}

	@JavascriptInterface
	public void nativeOpenPage(String title, int type) {
		zenrizaWebInterface.nativeOpenPage(title, type);
	}

	@JavascriptInterface
	public void nativeOpenPage(String title) {
		// The one-argument overloads fill in their defaults here (type -1, or type 1 with an empty
		// title) instead of calling the implementation's own overloads.
		zenrizaWebInterface.nativeOpenPage(title, -1);
	}

	@JavascriptInterface
	public void nativeOpenView(String url, int type,String title) {
		zenrizaWebInterface.nativeOpenView(url, type, title);
	}

	@JavascriptInterface
	public void nativeOpenView(String url) {
		zenrizaWebInterface.nativeOpenView(url, 1, "");
	}

	@JavascriptInterface
	public void nativePop(String title, String content) {
		zenrizaWebInterface.nativePop(title, content);
	}

	@JavascriptInterface
	public void nativeLogout() {
		zenrizaWebInterface.nativeLogout();
	}

	@JavascriptInterface
	public void nativeHttp(String type, String url, String param, String pId) {
		zenrizaWebInterface.nativeHttp(type, url, param, pId);
	}

	@JavascriptInterface
	public boolean nativeCheckAppInstall(String packageName) {
		return zenrizaWebInterface.nativeCheckAppInstall(packageName);
	}

	@JavascriptInterface
	public void nativeOpenApp(String packageName) {
		zenrizaWebInterface.nativeOpenApp(packageName);
	}

	@JavascriptInterface
	public void nativeOpenBrowner(String url) {
		zenrizaWebInterface.nativeOpenBrowner(url);
	}

	@JavascriptInterface
	public void nativeCheckPay(String productId, String key) {
		zenrizaWebInterface.nativeCheckPay(productId, key);
	}

	@JavascriptInterface
	public void nativePay(String productId, String price,String key) {
		zenrizaWebInterface.nativePay(productId, price, key);
	}

	@JavascriptInterface
	public void nativeShare(String data) {
		zenrizaWebInterface.nativeShare(data);
	}

	@JavascriptInterface
	public void nativeOpenRecharge() {
		zenrizaWebInterface.nativeOpenRecharge();
	}

	@JavascriptInterface
	public void nativeClosePage() {
		zenrizaWebInterface.nativeClosePage();
	}

	@JavascriptInterface
	public void nativeOpenCard(String data) {
		zenrizaWebInterface.nativeOpenCard(data);
	}

}
