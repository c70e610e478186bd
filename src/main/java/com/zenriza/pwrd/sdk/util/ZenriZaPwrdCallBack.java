/*
 * Groups the callback interfaces that other code implements to receive asynchronous results.
 * Version, announcement, order and account lookups deliver a Response, web requests deliver a raw
 * string, payment flows report success or failure, and the SKU query delivers a list of
 * SkuDetails. The enclosing class is final and holds no state, so it serves only as a namespace.
 */
package com.zenriza.pwrd.sdk.util;

import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.util.pay.SkuDetails;

import java.util.ArrayList;

/**
 * 回调
 */
public final class ZenriZaPwrdCallBack {

	public static interface ZenriZaPwrdInterfaceVersionCallBack extends BaseCallBack{
		public void result(Response result);
	}
	

	public static interface ZenriZaPwrdInterfaceAnnounceCallBack {
		public void result(Response result);
	}
	/**
	 * 支付回调
	 */
	public static interface ZenriZaPwrdInterfacePayCallBack extends BaseCallBack{
		/**
		 * Receives an int status rather than an exception; the values are chosen by the code that
		 * calls it.
		 */
		public void payFail(int status);
		public void paySuccess(String orderId);
	}
	public static interface ZenriZaPwrdInterfaceCallBack {
		public void fastLoginSuccess();

		public void fastLoginFail();
		
		public void parError();
		
		public void paySuccess();
		
	}
	
	/**
	 * 权限回调
	 */
	public static interface ZenriZaPwrdInterfacePermissionCallBack{
		public void success();
	}
	
	
	public static interface ZENRIZAPwrdWebRequestCallBack extends BaseCallBack{
		public void result(String result);
	}

	public static interface ZenriZaPwrdLoginCallBack {
		public void fastLoginSuccess();

		public void fastLoginFail();
	}
	
	public static interface ZenriZaPwrdPayCallBack{
		public void payCancel();
		
		public void parError();
		
		public void paySuccess();

	}
	/**
	 * 获取图片回调
	 */
	public static interface ZenriZaPwrdgetAvatarCallBack{
		public void getSuccess(String result);
		public void getError();
	}

	public static interface ZenriZaPwrdInterfaceOrderCallBack extends BaseCallBack{
		public void result(Response result);
	}

	public static interface ZenriZaPwrdInterfaceLoginOutCallBack{
		public void loginOut();
	}
	public interface ZenriZaPwrdAuCallBack extends BaseCallBack{
		public void result(Response response);
	}
	
	public interface ZenriZaPwrdPaySkuCallBack {
		/**
		 * Receives the whole SKU list in one call; onFail carries no detail about the cause.
		 */
		public void onSuccess(ArrayList<SkuDetails> list);

		public void onFail();
	}

}
