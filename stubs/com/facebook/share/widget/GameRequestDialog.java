// Stand-in for the Facebook Android SDK 4.x (not served as a jar): only the members this project calls.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Opens no Facebook screen: show() sends the request to the content's recipients and posts the
 * registered callback on the main looper, with a new request id (a process-wide sequence).
 */
public class GameRequestDialog {

    private static final AtomicLong NEXT_REQUEST_ID = new AtomicLong(1);

    private FacebookCallback<Result> callback;

    public GameRequestDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        this.callback = callback;
    }

    public void show(final GameRequestContent content) {
        final FacebookCallback<Result> cb = callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (cb == null) {
                return;
            }
            if (content == null || content.getMessage() == null) {
                cb.onError(new FacebookException("Must specify a message for the game request"));
            } else {
                cb.onSuccess(new Result(String.valueOf(NEXT_REQUEST_ID.getAndIncrement()), content.getRecipients()));
            }
        });
    }

    public static final class Result {
        private final String requestId;
        private final List<String> recipients;

        private Result(String requestId, List<String> recipients) {
            this.requestId = requestId;
            this.recipients = recipients;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return recipients;
        }
    }
}
