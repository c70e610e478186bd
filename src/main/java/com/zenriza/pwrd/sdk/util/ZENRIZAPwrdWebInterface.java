/*
 * Declares the native operations a web page can invoke. Only nativeGetUerInfo and
 * nativeCheckAppInstall hand a value back to the caller; every other method returns void, so any
 * result must reach the page by another path. The paired overloads of nativeOpenPage and
 * nativeOpenView let the page leave out the trailing arguments.
 */
package com.zenriza.pwrd.sdk.util;

/**
 * 网页JS桥（window.app）的原生方法，由ZENRIZAPwrdNativeInterface转发。
 */
public interface ZENRIZAPwrdWebInterface {

	public String nativeGetUerInfo();

	public void nativeOpenPage(String title, int type);

	public void nativeOpenPage(String title);

	public void nativeOpenView(String url, int type, String title);

	public void nativeOpenView(String url);

	public void nativePop(String title, String content);

	public void nativeLogout();

	public void nativeHttp(String type, String url, String param, String pId);

	public boolean nativeCheckAppInstall(String packageName);

	public void nativeOpenApp(String packageName);

	public void nativeOpenBrowner(String url);

	public void nativeCheckPay(String productId, String key);

	public void nativePay(String productId, String price, String key);

	public void nativeShare(String data);

	public void nativeOpenRecharge();

	public void nativeClosePage();

	public void nativeOpenCard(String data);
}
