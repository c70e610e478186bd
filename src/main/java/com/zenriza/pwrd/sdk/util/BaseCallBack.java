/*
 * Two methods with the same signature let a caller tell the error dialog from the failure dialog.
 */
package com.zenriza.pwrd.sdk.util;

import com.zenriza.pwrd.sdk.util.bean.Response;

/**
 * 网络错误对话框的回调：errorByDialog / failByDialog 在用户关闭错误对话框后调用（参数可能为null）。
 */
public interface BaseCallBack {

	public void errorByDialog(Response response);

	public void failByDialog(Response response);
}
