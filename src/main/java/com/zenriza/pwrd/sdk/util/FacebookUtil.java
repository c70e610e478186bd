/*
 * Wraps the Facebook Android SDK for a single host Activity: login, profile lookup, link and photo
 * sharing, paged friend lists and game-request invites. Login, share dialogs and game-request
 * dialogs all register their callbacks on the one callbackManager made in the constructor, so
 * nothing reaches those callbacks unless the host forwards its Activity results through
 * onActivityResult. Each share entry point that finds no usable token logs in first and, on
 * success, calls itself again with the same arguments. The two friend-list methods keep their
 * paging state (cursors, next URL and last page number) in shared instance fields, so the order of
 * their calls matters.
 */
package com.zenriza.pwrd.sdk.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.util.bean.FacebookFriendsBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FacebookUtil {

    /**
     * Shared by login, share and game-request callbacks; results reach them only through
     * onActivityResult below.
     */
    private CallbackManager callbackManager;
    /**
     * Host Activity that launches the login flow and supplies the app_id resource and the
     * app-event context; the friend-list and invite methods take an Activity argument instead.
     */
    private Activity context;
    /**
     * Made once and reused by every share call; each call registers its own callback on it before
     * showing content.
     */
    private ShareDialog shareDialog;
    /**
     * Page number of the last successful friend-list response, starting at 1; later requests
     * compare the requested page with it to choose forward or backward paging.
     */
    private int invitablePage = 1;
    /**
     * Cursors saved from the last friend-list response that carried them: after is sent to move
     * forward a page, before to move back.
     */
    private String after;
    private String before;
    /**
     * Next-page URL, saved only by the page-1 callbacks of both list methods; later pages leave it
     * as it was.
     */
    private String nextUrl = "";

    public FacebookUtil(Activity activity) {
        this.context = activity;
        shareDialog = new ShareDialog(activity);
        callbackManager = CallbackManager.Factory.create();

    }


    /**
     * @param facebookCallback fb 登录回调
     */
    public void fbLogin(FacebookCallback<LoginResult> facebookCallback) {
        // Any existing token is logged out first, so this overload goes through a fresh login even
        // when a session exists; the app id comes from the string resource named app_id.
        if (isLogin()) {
            LoginManager.getInstance().logOut();
        }
        FacebookSdk.setApplicationId(context.getString(ZenriZaPwrdResourceUtil.getStringId(context, "app_id")));
        // The callback is registered before the login starts and fires once the login Activity's
        // result is forwarded through onActivityResult; the three read permissions cover the
        // friend list, email and basic profile.
        LoginManager.getInstance().registerCallback(callbackManager, facebookCallback);
        LoginManager.getInstance().logInWithReadPermissions(context,
                Arrays.asList("user_friends", "email",
                        "public_profile"));
    }

    /**
     * Unlike the overload above, an existing token is not logged out and the given app id replaces
     * the app_id resource; results still arrive through callbackManager.
     */
    public void fbLogin(String appid, FacebookCallback<LoginResult> facebookCallback) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        FacebookSdk.setApplicationId(appid);
        LoginManager.getInstance().registerCallback(callbackManager, facebookCallback);
        LoginManager.getInstance().logInWithReadPermissions(context,
                Arrays.asList("user_friends",
                        "email",
                        "public_profile"));
    }

    /**
     * Builds a Graph request for the signed-in user's own profile with the current token and runs
     * it asynchronously; the caller's callback receives the JSON object when it completes.
     */
    public void getUserInfo(GraphRequest.GraphJSONObjectCallback callback) {
        //获取当前的登录信息
        AccessToken token = AccessToken.getCurrentAccessToken();
        GraphRequest request = GraphRequest.newMeRequest(token,
                callback);
        Bundle parameters = new Bundle();
        // Only the fields listed here are asked for, passed as one comma-separated value.
        parameters.putString("fields", "id,name,gender,email,birthday,link");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * With a token present the link dialog is shown at once; otherwise a login runs and, on
     * success, this method calls itself again with the same arguments, now finding the token and
     * showing the dialog. A cancelled login ends the flow without calling shareCallback.
     */
    public void fbShareLink(final String title, final String description, final String url, final String imageUrl, final FacebookCallback<Sharer.Result> shareCallback) {
        if (isLogin()) {
            shareDialog.registerCallback(callbackManager, shareCallback);
            LogUtil.debugLog("fbShareLink title=====================" + title);
            LogUtil.debugLog("fbShareLink description=====================" + description);
            LogUtil.debugLog("fbShareLink url=====================" + url);
            LogUtil.debugLog("fbShareLink imageUrl=====================" + imageUrl);
            // url and imageUrl pass through Uri.parse, so both must be non-null strings; title and
            // description go into the content as given.
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentTitle(title)
                    .setContentDescription(description)
                    .setContentUrl(Uri.parse(url))
                    .setImageUrl(Uri.parse(imageUrl))
                    .build();
            LogUtil.debugLog("fbShareLink linkContent=====================" + linkContent);
            LogUtil.debugLog("fbShareLink shareDialog=====================" + shareDialog);
            shareDialog.show(linkContent);

        } else {
            fbLogin(new FacebookCallback<LoginResult>() {

                @Override
                public void onSuccess(LoginResult loginResult) {
                    fbShareLink(title, description, url, imageUrl, shareCallback);
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(FacebookException error) {
                    // After an authorization failure a leftover token is logged out, so the next
                    // share attempt fails isLogin and starts a new login instead of reusing it;
                    // the error is then passed on to the share callback in every case.
                    if (error instanceof FacebookAuthorizationException) {
                        if (AccessToken.getCurrentAccessToken() != null) {
                            LoginManager.getInstance().logOut();
                        }
                    }
                    shareCallback.onError(error);
                }
            });
        }
    }

    /**
     * Same login-then-retry flow as the link share, with a single Bitmap posted as photo content;
     * login errors are forwarded to shareCallback after the same token cleanup.
     */
    public void fbShareImage(final Bitmap image, final FacebookCallback<Sharer.Result> shareCallback) {

        if (isLogin()) {
            shareDialog.registerCallback(callbackManager, shareCallback);
            SharePhoto photo = new SharePhoto.Builder()
                    .setBitmap(image)
                    .build();
            SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build();
            shareDialog.show(content);
        } else {
            fbLogin(new FacebookCallback<LoginResult>() {

                @Override
                public void onSuccess(LoginResult loginResult) {
                    fbShareImage(image, shareCallback);
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(FacebookException error) {
                    if (error instanceof FacebookAuthorizationException) {
                        if (AccessToken.getCurrentAccessToken() != null) {
                            LoginManager.getInstance().logOut();
                        }
                    }
                    shareCallback.onError(error);
                }
            });
        }
    }

    /**
     * Bound to a given app id: it shares only when the current token belongs to that app and has
     * not expired, and otherwise logs in through fbLogin(appid, ...), which keeps any old token
     * rather than logging it out first.
     */
    public void fbShareLink(final String appid, final String title, final String description, final String url, final String imageUrl, final FacebookCallback<Sharer.Result> shareCallback) {
        if (isLogin(appid)) {
            shareDialog.registerCallback(callbackManager, shareCallback);
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentTitle(title)
                    .setContentDescription(description)
                    .setContentUrl(Uri.parse(url))
                    .setImageUrl(Uri.parse(imageUrl))
                    .build();
            shareDialog.show(linkContent);

        } else {
            fbLogin(appid, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    fbShareLink(appid, title, description, url, imageUrl, shareCallback);
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(FacebookException error) {
                    if (error instanceof FacebookAuthorizationException) {
                        if (AccessToken.getCurrentAccessToken() != null) {
                            LoginManager.getInstance().logOut();
                        }
                    }
                    shareCallback.onError(error);
                }
            });
        }
    }

    /**
     * Sends a GET for /me with the current token when one exists, otherwise logs in and calls
     * itself again on success; neither the response nor login errors are passed to the caller.
     */
    public void openFans() {
        if (isLogin()) {
            GraphRequest request = new GraphRequest(
                    AccessToken.getCurrentAccessToken(),
                    "/me",
                    null,
                    HttpMethod.GET,
                    new GraphRequest.Callback() {

                        @Override
                        public void onCompleted(GraphResponse response) {

                        }
                    }
            );
            request.executeAsync();
        } else {
            fbLogin(new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    openFans();
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(FacebookException error) {
                }
            });
        }
    }

    /**
     * True for any current token, whatever its app id or expiry; the appid overload below also
     * checks both.
     */
    public boolean isLogin() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token != null) {
            return true;
        }
        return false;
    }

    /**
     * All three conditions must hold: a token exists, it was issued for appid, and it has not
     * expired. E.g. an unexpired token from another app id gives false, so fbShareLink(appid, ...)
     * goes through login again.
     */
    public boolean isLogin(String appid) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token != null && token.getApplicationId().equals(appid) && !token.isExpired()) {
            return true;
        }
        return false;
    }

    /**
     * Gives the user id of the current token, or an empty string when there is none, so callers
     * test for empty rather than null.
     */
    public String getFBId() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token != null) {
            return token.getUserId();
        }
        return "";
    }

    /**
     * Called from the host Activity's onResume; together with onPause it reports app activation to
     * the SDK's event logger.
     */
    public void onResume() {
        AppEventsLogger.activateApp(context);
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Must be called from the host Activity's onActivityResult: in this class it is the one place
     * that hands login, share and game-request results to callbackManager, which then invokes the
     * registered callbacks.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.debugLog("22222 " + requestCode + "  " + resultCode + "  " + data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void onPause() {
        AppEventsLogger.deactivateApp(context);
    }

    public void onDestroy() {
    }

    /**
     * Parses the response text into the bean through Gson; pretty printing affects only output,
     * not parsing.
     */
    private FacebookFriendsBean getFBFriendJsonFromString(String jsonString) {
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        return gson.fromJson(jsonString, FacebookFriendsBean.class);
    }

    /**
     * 获取FB可以邀请的好友列表
     *
     * @param context                activity
     * @param page                   当前的页码
     * @param limit                  每页显示的条目数
     * @param facebookFriendCallBack 获取是否成功的回调
     */
    public void getfbInvitableFriendsList(
            final Activity context, int page, int limit,
            final RITAIPWRDPlatform.FacebookFriendsListener facebookFriendCallBack) {

        // A page below 1 is rejected through onParameterException without any request. Page 1
        // starts from the beginning with no cursor; any higher page moves one step from the last
        // loaded page using the saved cursors.
        if (page <= 0) {
            facebookFriendCallBack.onParameterException();
        } else if (page == 1) {
            //第一次请求
            Bundle params = new Bundle();
            params.putString("fields", "id,name,picture");
            //个数
            params.putString("limit", limit + "");
            // Uses the current token without a login check and runs asynchronously; the listener
            // hears the outcome only from onCompleted.
            GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(),"/me/invitable_friends", params, HttpMethod.GET,
                    new GraphRequest.Callback() {

                        @Override
                        public void onCompleted(GraphResponse response) {
                            if (response != null && response.getJSONObject() != null) {
                                if (response != null && response.getJSONObject() != null) {
                                    // The response JSON is turned back into text and parsed into
                                    // the bean.
                                    FacebookFriendsBean friends = getFBFriendJsonFromString(response.getJSONObject() + "");
                                    // Cursors and nextUrl are saved only when the response carries
                                    // paging with cursors; otherwise the saved values stay and
                                    // more is false.
                                    if (friends.getPaging() != null &&
                                            friends.getPaging().getCursors() != null) {
                                        nextUrl = friends.getPaging().getNext();
                                        after = friends.getPaging().getCursors().getAfter();
                                        before = friends.getPaging().getCursors().getBefore();
                                        if (after != null && !after.equals("")) {
                                            friends.setMore(true);
                                        } else {
                                            friends.setMore(false);
                                        }
                                        // This test overwrites the flag set just above, so more
                                        // ends up true exactly when paging has a next URL; e.g. a
                                        // page with an after cursor but no next gives false.
                                        if (friends.getPaging().getNext() != null) {
                                            friends.setMore(true);
                                        } else {
                                            friends.setMore(false);
                                        }
                                    } else {
                                        friends.setMore(false);
                                    }
                                    facebookFriendCallBack.onSuccess(friends);
                                    // Recorded only after a successful parse, so a failed request
                                    // leaves both this number and the cursors from the previous
                                    // page for the next call.
                                    invitablePage = page;
                                } else {
                                    facebookFriendCallBack.onFail(response.getError());
                                }
                            } else {
                                facebookFriendCallBack.onFail(response.getError());
                            }
                        }
                    });
            request.executeAsync();
        } else {
            Bundle params = new Bundle();
            params.putString("fields", "id,name,picture");
            //个数
            params.putString("limit", limit + "");
            //大于当前的page 向后翻页， 否则向前翻页
            if (page > invitablePage) {
                // Direction depends only on the last loaded page: after page 3, asking for page 7
                // sends after and gets the page right after it, while asking for page 2 or 3 sends
                // before and gets the page preceding it. A cursor never saved is sent as the text
                // null.
                params.putString("after", after + "");
            } else {
                params.putString("before", before + "");
            }
            GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(),"/me/invitable_friends", params, HttpMethod.GET,
                    new GraphRequest.Callback() {

                        @Override
                        public void onCompleted(GraphResponse response) {
                            LogUtil.debugLog("arg0 = " + response);
                            if (response != null && response.getJSONObject() != null) {
                                FacebookFriendsBean friends = getFBFriendJsonFromString(response.getJSONObject() + "");
                                // Unlike the page-1 branch, nextUrl is left unchanged here; the
                                // cursors and the more flag follow the same rules.
                                if (friends.getPaging() != null && friends.getPaging().getCursors() != null) {
                                    after = friends.getPaging().getCursors().getAfter();
                                    before = friends.getPaging().getCursors().getBefore();
                                    if (after != null && !after.equals("")) {
                                        friends.setMore(true);
                                    } else {
                                        friends.setMore(false);
                                    }
                                    if (friends.getPaging().getNext() != null) {
                                        friends.setMore(true);
                                    } else {
                                        friends.setMore(false);
                                    }
                                } else {
                                    friends.setMore(false);
                                }
                                facebookFriendCallBack.onSuccess(friends);
                                // Stores the requested number, e.g. 7 in the jump above, so the
                                // next comparison is made against it.
                                invitablePage = page;
                            } else {
                                facebookFriendCallBack.onFail(response.getError());
                            }
                        }
                    });
            request.executeAsync();
        }

    }

    /**
     * Pages through /me/friends with the same page, cursor and more-flag rules as the invitable
     * list, adding installed to the requested fields. Both list methods read and write the same
     * after, before, nextUrl and invitablePage fields, so paging one list straight after the other
     * starts from the other list's cursors unless page 1 is requested first.
     */
    public void getfbFriendsList(final Activity context, int page, int limit,
                                 final RITAIPWRDPlatform.FacebookFriendsListener facebookFriendCallBack) {

        if (page <= 0) {
            facebookFriendCallBack.onParameterException();
        } else if (page == 1) {
            //第一次请求
            Bundle params = new Bundle();
            params.putString("fields", "id,name,picture,installed");
            //个数
            params.putString("limit", limit + "");
            // Page 1 again sends no cursor and uses the current token without a login check.
            GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(),"/me/friends", params, HttpMethod.GET,
                    new GraphRequest.Callback() {

                        @Override
                        public void onCompleted(GraphResponse response) {
                            LogUtil.debugLog("arg0 = " + response);
                            if (response != null && response.getJSONObject() != null) {
                                if (response != null && response.getJSONObject() != null) {
                                    FacebookFriendsBean friends = getFBFriendJsonFromString(response.getJSONObject() + "");


                                    if (friends.getPaging() != null &&
                                            friends.getPaging().getCursors() != null) {
                                        nextUrl = friends.getPaging().getNext();
                                        after = friends.getPaging().getCursors().getAfter();
                                        before = friends.getPaging().getCursors().getBefore();
                                        if (after != null && !after.equals("")) {
                                            friends.setMore(true);
                                        } else {
                                            friends.setMore(false);
                                        }
                                        // As in the invitable list, this second test decides the
                                        // final more value.
                                        if (friends.getPaging().getNext() != null) {
                                            friends.setMore(true);
                                        } else {
                                            friends.setMore(false);
                                        }
                                    } else {
                                        friends.setMore(false);
                                    }
                                    facebookFriendCallBack.onSuccess(friends);
                                    invitablePage = page;
                                } else {
                                    facebookFriendCallBack.onFail(response.getError());
                                }
                            } else {
                                facebookFriendCallBack.onFail(response.getError());
                            }
                        }
                    });
            request.executeAsync();

        } else {
            Bundle params = new Bundle();
            params.putString("fields", "id,name,picture,installed");
            //个数
            params.putString("limit", limit + "");
            //大于当前的page 向后翻页， 否则向前翻页
            if (page > invitablePage) {
                // A page greater than the last loaded one steps forward with after; an equal or
                // smaller one steps back with before.
                params.putString("after", after + "");
            } else {
                params.putString("before", before + "");
            }
            GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(),"/me/friends", params, HttpMethod.GET,
                    new GraphRequest.Callback() {

                        @Override
                        public void onCompleted(GraphResponse response) {
                            LogUtil.debugLog("arg0 = " + response);
                            if (response != null && response.getJSONObject() != null) {
                                FacebookFriendsBean friends = getFBFriendJsonFromString(response.getJSONObject() + "");
                                if (friends.getPaging() != null && friends.getPaging().getCursors() != null) {
                                    after = friends.getPaging().getCursors().getAfter();
                                    before = friends.getPaging().getCursors().getBefore();
                                    if (after != null && !after.equals("")) {
                                        friends.setMore(true);
                                    } else {
                                        friends.setMore(false);
                                    }
                                    if (friends.getPaging().getNext() != null) {
                                        friends.setMore(true);
                                    } else {
                                        friends.setMore(false);
                                    }
                                } else {
                                    friends.setMore(false);
                                }
                                facebookFriendCallBack.onSuccess(friends);
                                // Overwrites the page counter that the invitable list also
                                // compares against.
                                invitablePage = page;
                            } else {
                                facebookFriendCallBack.onFail(response.getError());
                            }
                        }
                    });
            request.executeAsync();
        }

    }


    /**
     * facebook单个好友邀请
     *
     * @param context
     * @param message  邀请消息，为空时使用默认消息
     * @param fid      被邀请好友的id
     * @param callback 邀请回调
     */
    public void invitableSingleFriend(Activity context,
                                      String message, String fid, FacebookCallback<GameRequestDialog.Result> callback) {

        // Only null is replaced by the default text; an empty string is passed through unchanged.
        if (message == null) {
            message = "hello";
        }
        // The id is wrapped in a one-element list because the request content takes a recipient
        // list.
        List<String> user = new ArrayList<String>();
        user.add(fid);
        // A new dialog is created on the given Activity for every invite, but its callback goes
        // through the shared callbackManager, so onActivityResult must still be forwarded for it
        // to fire.
        GameRequestDialog requestDialog = new GameRequestDialog(context);
        requestDialog.registerCallback(callbackManager, callback);

        GameRequestContent content = new GameRequestContent.Builder()
                .setMessage(message)
                .setRecipients(user)
                .build();

        requestDialog.show(content);
    }

    /**
     * facebook好友邀请
     *
     * @param context
     * @param message  邀请消息，为空时使用默认消息
     * @param user     被邀请好友的id列表
     * @param callback 邀请回调
     */
    public void invitableFriend(
            Activity context, String message,
            List<String> user, FacebookCallback<GameRequestDialog.Result> callback) {

        // Same null-only default as the single-friend invite.
        if (message == null) {
            message = "hello";
        }

        GameRequestDialog requestDialog = new GameRequestDialog(context);
        requestDialog.registerCallback(callbackManager, callback);

        // All ids in user go into one request, sent through a new dialog as in the single-friend
        // invite.
        GameRequestContent content = new GameRequestContent.Builder()
                .setMessage(message)
                .setRecipients(user)
                .build();

        requestDialog.show(content);
    }

}
