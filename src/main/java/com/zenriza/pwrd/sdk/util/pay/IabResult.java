package com.zenriza.pwrd.sdk.util.pay;

/**
 * 一次billing操作的结果：响应码加说明。
 */
public class IabResult {

    int mResponse;
    String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message + " (response: " + response + ")";
    }

    public int getResponse() {
        return mResponse;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isSuccess() {
        return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    /**
     * "cancle"：用户取消（Google返回USER_CANCELED或支付界面返回RESULT_CANCELED），
     * "success"：成功，"fail"：其他失败。不会返回null。
     */
    public String getState() {
        if (mResponse == IabHelper.BILLING_RESPONSE_RESULT_USER_CANCELED
                || mResponse == IabHelper.IABHELPER_USER_CANCELLED) {
            return "cancle";
        }
        return isSuccess() ? "success" : "fail";
    }

    @Override
    public String toString() {
        return "IabResult: " + getMessage();
    }
}
