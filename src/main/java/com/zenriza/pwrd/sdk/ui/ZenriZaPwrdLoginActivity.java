/*
 * Login screen that shows the account held in the shared ZenriZaPwrdUserInfo singleton and lets
 * the user continue with it, pick one of its "au" players, or sign in or bind with Facebook or
 * Google. initData sets userInfo and the image options, and initView finds the views; both must
 * run before initAction, which reads userInfo.type and wires every click handler. Login requests
 * go through ZenriZaPwrdNetWorkRoute and GameSdk and finish asynchronously. Their outcome comes
 * back as a broadcast on the platform's login action, and the inner receiver closes the loading
 * dialog and either finishes the activity or shows a toast. Exactly one of auLayout and
 * auLayoutPortrait is expected in the layout, and every picker helper branches on which one is
 * null.
 */
package com.zenriza.pwrd.sdk.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.brimemex.gamesdk.GameSdk;
import com.brimemex.gamesdk.callback.GoogleLoginCallBack;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.util.FacebookUtil;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.FacebookUserBean;
import com.zenriza.pwrd.sdk.util.bean.PlayerBean;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.AuLayout;
import com.zenriza.pwrd.sdk.view.AuLayoutPortrait;
import com.zenriza.pwrd.sdk.view.BaseImageLoaderActivity;

import java.util.List;

import org.json.JSONObject;

/**
 * 登陆界面
 */
public class ZenriZaPwrdLoginActivity extends BaseImageLoaderActivity {

    /**
     * Looked up in initAction rather than initView, and clickable only when getIsWorld is false.
     */
    private Button tigerImage;
    private ImageView facebookImg, avatar, userType, googleImage, error;
    /**
     * Landscape player picker; the helpers use it only when auLayoutPortrait is null.
     */
    private AuLayout auLayout;
    /**
     * Portrait player picker; the else branches of isVISIBLE, isGONE and hidePlayerLayout
     * dereference it whenever auLayout is not the sole layout present.
     */
    private AuLayoutPortrait auLayoutPortrait;
    private View otherLayout;
    private TextView userName, loginText;
    private ZenriZaPwrdUserInfo userInfo;
    /**
     * Null until initPlayerList gets a response with code 0; addPlayer and the avatar click check
     * for null before indexing.
     */
    private List<PlayerBean> playerList;
    private FacebookUtil fbUtil;
    private View avatarLayout;
    protected DisplayImageOptions avatarOptions;
    /**
     * Raw "type" intent extra; when non-empty, initViewType copies it over the singleton's type.
     */
    private String type;
    /**
     * Starts true and is set false only when the loaded list has exactly one player, so an avatar
     * tap logs in with index 0 instead of opening the picker; nothing shown sets it back to true.
     */
    private boolean banLogin = true;
    /**
     * Slide-in from x = -1500 to 0 over 300 ms; its end listener re-adds the player items.
     */
    private TranslateAnimation translateAnim;
    private Button recover;
    /**
     * The "login" preference file, written once in initData.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Kept in a field so onDestroy can unregister the same instance.
     */
    private ZenriZaBroadcastReceiver zenriZaBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering ahead of super.onCreate keeps the receiver live through all of the base
        // class's setup; onDestroy pairs it with unregisterReceiver.
        addBroadcastReceiver();
        super.onCreate(savedInstanceState);
        LogUtil.debugLog(">>>>>>>>>>start>");
        LogUtil.debugLog(">>>>>>>>>>end>");
        // GameSdk is bound to this activity before any Google sign-in is started or any activity
        // result is forwarded to it.
        GameSdk.getInstance().init(this);
        // Created once per activity; onActivityResult forwards results to it so the Facebook login
        // callback can fire.
        fbUtil = new FacebookUtil(this);
        LogUtil.debugLog("当前是否登录=" + ZenriZaPwrdUserInfo.getInstance().isLogin());
        LogUtil.debugLog("当前的logintype=" + ZenriZaPwrdUserInfo.getInstance().type);
        LogUtil.debugLog("登录界面 创建");
        LogUtil.debugLog("当前手机用户的头像 = " + ZenrizaPwrdSharePreferencUtil.getAuAvatar(this));
    }

    /**
     * Listens only for the platform's LOGIN_BROAD_RECEIVER_NAME action, which the login requests
     * started here report back on.
     */
    private void addBroadcastReceiver() {
        zenriZaBroadcastReceiver = new ZenriZaBroadcastReceiver();
        IntentFilter filter = new IntentFilter(RITAIPWRDPlatform.getInstance().LOGIN_BROAD_RECEIVER_NAME);
        // From Android 13 (TIRAMISU) an exported flag can be passed; RECEIVER_NOT_EXPORTED stops
        // other apps from delivering this action to the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(zenriZaBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(zenriZaBroadcastReceiver, filter);
        }
    }

    @Override
    protected void initData() {
        userInfo = ZenriZaPwrdUserInfo.getInstance();
        // One placeholder drawable covers loading, failure and an empty URI, and a corner radius
        // of 1000 px turns any avatar narrower than 2000 px into a circle or capsule.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(ZenriZaPwrdResourceUtil.getDrawableId(this, "iwplay_avatar_icon"))
                .showImageOnLoading(ZenriZaPwrdResourceUtil.getDrawableId(this, "iwplay_avatar_icon"))
                .showImageForEmptyUri(ZenriZaPwrdResourceUtil.getDrawableId(this, "iwplay_avatar_icon"))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(1000))
                .build();
        sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Records this instance's toString (class name plus identity hash) under "login_tag",
        // overwriting any earlier value.
        editor.putString("login_tag", this.toString()).apply();
        translateAnim = new TranslateAnimation(-1500, 0, 0, 0);
        translateAnim.setDuration(300);
    }

    @Override
    protected void initView() {
        // Layout and view ids are resolved by name at runtime through ZenriZaPwrdResourceUtil, so
        // the names must match the resources the host app packages.
        setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this, "zenriza_pwrd_login_view"));
        avatar = findViewById(ZenriZaPwrdResourceUtil.getId(this, "user_info_img_qk"));
        facebookImg = findViewById(ZenriZaPwrdResourceUtil.getId(this, "user_info_img_facebook"));
        googleImage = findViewById(ZenriZaPwrdResourceUtil.getId(this, "user_info_img_google"));
        auLayout = findViewById(ZenriZaPwrdResourceUtil.getId(this, "au_layout"));
        auLayoutPortrait = findViewById(ZenriZaPwrdResourceUtil.getId(this, "au_layout_Portrait"));
        otherLayout = findViewById(ZenriZaPwrdResourceUtil.getId(this, "other_layout"));
        userName = findViewById(ZenriZaPwrdResourceUtil.getId(this, "user_name"));
        loginText = findViewById(ZenriZaPwrdResourceUtil.getId(this, "login_text"));
        userType = findViewById(ZenriZaPwrdResourceUtil.getId(this, "user_type"));
        avatarLayout = findViewById(ZenriZaPwrdResourceUtil.getId(this, "icon_layout"));
        error = findViewById(ZenriZaPwrdResourceUtil.getId(this, "error_btn"));

        // The recover button is only looked up and wired in world mode; otherwise the recover
        // field stays null.
        if (ZenrizaPwrdSharePreferencUtil.getIsWorld(this)) {
            recover = findViewById(ZenriZaPwrdResourceUtil.getId(this, "recover"));
            recover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ZenriZaPwrdLoginActivity.this, ZenriZaPwrdSdkRecoverActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void initAction() {
        initViewType();
        loadData();
        tigerImage = findViewById(ZenriZaPwrdResourceUtil.getId(this, "user_info_img_tiger"));
        // The tiger button is active only outside world mode; in world mode it is disabled and
        // gets no listener.
        if (!ZenrizaPwrdSharePreferencUtil.getIsWorld(this)) {
            tigerImage.setEnabled(true);
            tigerImage.setClickable(true);
            tigerImage.setLongClickable(true);
            tigerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //游戏访客绑定账号
                    if (userInfo.type.equals("ge")) {
                        showAlertDialog("au");
                    } else {
                        // Any type other than "ge" opens the SDK login screen directly, without
                        // the bind extra and without finishing this screen.
                        Intent intent = new Intent(ZenriZaPwrdLoginActivity.this, ZenriZaPwrdSdkLoginActivity.class);
                        startActivity(intent);
                    }
                }
            });
        } else {
            tigerImage.setEnabled(false);
            tigerImage.setClickable(false);
            tigerImage.setLongClickable(false);
        }


        avatarLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // While the "loginAgain" preference is "yes", every avatar tap only shows the
                // warning dialog and does nothing else.
                if (againLogin(ZenriZaPwrdLoginActivity.this)) {
                    LogUtil.debugLog("其他地方登陆--");
                    return;
                }
                // For "au": with one player, log in at index 0; otherwise open the picker only
                // when it is hidden and the list has at least two players, so a null or one-item
                // list does nothing here.
                if (userInfo.type.equals("au")) {
                    if (!banLogin) {
                        addPlayer(0);
                    } else {
                        if (!isGONE() || playerList == null || playerList.size() <= 1)
                            return ;
                        addItemView();
                        showPlayerLayout();
                    }
                } else {
                    LogUtil.debugLog("快速开始之前 查看playId = " + ZenriZaPwrdUserInfo.getInstance().playid);
                    // The first-login flag is cleared before fastGame starts the quick login.
                    ZenrizaPwrdSharePreferencUtil.setFirstLogin(ZenriZaPwrdLoginActivity.this, false);
                    RITAIPWRDPlatform.getInstance().fastGame(ZenriZaPwrdLoginActivity.this);
                }
            }
        });
        // A "ge" account is asked whether to log in or bind; any other type goes straight to a
        // plain Facebook login.
        facebookImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (userInfo.type.equals("ge")) {
                    showAlertDialog("fb");
                } else {
                    fbLogin(false);
                }
            }
        });
        // Same choice as for Facebook, with doGooglePlayLogin in place of fbLogin.
        googleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo.type.equals("ge")) {
                    showAlertDialog("google");
                } else {
                    doGooglePlayLogin(false);
                }
            }
        });
        // Landscape wiring needs auLayoutPortrait to be null; the else branch assumes
        // auLayoutPortrait was found.
        if (auLayout != null && auLayoutPortrait == null) {
            auLayout.setOnClickPlayerListener(new AuLayout.onClickPlayerListener() {
                @Override
                public void onClickItem(PlayerBean data, int index) {
                    addPlayer(index);
                }

                @Override
                public void onClickAvatarLayout() {
                    // hidePlayerLayout calls auLayout.close(); the layout becomes GONE and
                    // otherLayout reappears only in the animationEnd callback below.
                    if (auLayout.getVisibility() == View.VISIBLE) {
                        hidePlayerLayout();
                    }
                }

                @Override
                public void animationEnd() {
                    auLayout.setVisibility(View.GONE);
                    otherLayout.setVisibility(View.VISIBLE);
                }
            });
        } else {
            auLayoutPortrait.setOnClickPlayerListener(new AuLayoutPortrait.onClickPlayerListener() {
                @Override
                public void onClickItem(PlayerBean data, int index) {
                    addPlayer(index);
                }

                @Override
                public void onClickAvatarLayout() {
                    // In portrait, hidePlayerLayout sets the layout GONE directly, so animationEnd
                    // has nothing to do.
                    if (isVISIBLE()) {
                        hidePlayerLayout();
                    }
                }

                @Override
                public void animationEnd() {
                }
            });
        }

        translateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Items are re-added after the slide only when there are at least two players,
                // matching the rule for opening the picker.
                if (playerList != null && playerList.size() > 1) {
                    addItemView();
                }
            }
        });
        error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry for the error view: shows the dialog and requests the player list again.
                loadingDialog.show();
                loadData();
            }
        });
    }

    /**
     * Offers two buttons for a provider key that must be "fb", "google" or "au"; any other key
     * leaves both buttons doing nothing.
     */
    private void showAlertDialog(final String type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(getResources().getString(ZenriZaPwrdResourceUtil.getStringId(this, "alert_title")));
        // The "alert_login" button logs in without binding; for "au" it opens the SDK login screen
        // and finishes this one.
        builder.setNegativeButton(getResources().getString(ZenriZaPwrdResourceUtil.getStringId(this, "alert_login")), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (type.equals("fb")) {
                    fbLogin(false);
                } else if (type.equals("google")) {
                    doGooglePlayLogin(false);
                } else if (type.equals("au")) {
                    Intent intent = new Intent(ZenriZaPwrdLoginActivity.this, ZenriZaPwrdSdkLoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        // The "sdk_bind" button binds the provider; for "au" it opens the SDK login screen with
        // the "bind" extra and SINGLE_TOP and keeps this screen on the stack.
        builder.setPositiveButton(getResources().getString(ZenriZaPwrdResourceUtil.getStringId(this, "sdk_bind")), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (type.equals("fb")) {
                    fbLogin(true);
                } else if (type.equals("google")) {
                    doGooglePlayLogin(true);
                } else if (type.equals("au")) {
                    Intent intent = new Intent(ZenriZaPwrdLoginActivity.this, ZenriZaPwrdSdkLoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("bind", "bind_value");
                    startActivity(intent);
                }
            }
        });
        // The int overload is used, so the id is resolved to its string by the dialog.
        builder.setMessage(ZenriZaPwrdResourceUtil.getStringId(this, "sdk_guide_to_bind"));
        builder.show();
    }

    /**
     * userInfo.type must be non-null here and in the click handlers because it is dereferenced
     * with equals. Every branch hides the player picker and shows otherLayout; they differ in
     * avatar source, name and type icon visibility, and login text.
     */
    private void initViewType() {
        type = getIntent().getStringExtra("type");
        // An empty extra is ignored, so the singleton keeps its previous type; a non-empty one
        // changes it for all other code that reads ZenriZaPwrdUserInfo.
        if (type != null && type.length() > 0) {
            ZenriZaPwrdUserInfo.getInstance().type = type;
        }
        LogUtil.debugLog("type==" + userInfo.type);
        LogUtil.debugLog("执行界面设置之前的   手机用户的头像 = " + ZenrizaPwrdSharePreferencUtil.getAuAvatar(this));
        if (userInfo.type.equals("au")) {
            // "au" reads its avatar from the au-specific preference, "fb" from the Facebook one
            // and "google" from the generic one saved by the sign-in callbacks.
            ImageLoader.getInstance().displayImage(ZenrizaPwrdSharePreferencUtil.getAuAvatar(this), avatar, avatarOptions);
            otherLayout.setVisibility(View.VISIBLE);
            setGONE();
            userName.setVisibility(View.VISIBLE);
            loginText.setText(getResources().getString(ZenriZaPwrdResourceUtil.getStringId(this, "qk_login_text")));
            userName.setText(userInfo.username);
            userType.setVisibility(View.VISIBLE);
            userType.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(this, "sdk_account_manager_avatar_icon"));
        } else if (userInfo.type.equals("fb")) {
            ImageLoader.getInstance().displayImage(ZenrizaPwrdSharePreferencUtil.getFbAvatar(this), avatar, avatarOptions);
            loginText.setText(getResources().getString(ZenriZaPwrdResourceUtil.getStringId(this, "qk_login_text")));
            userName.setText(userInfo.username);
            userName.setVisibility(View.VISIBLE);
            userType.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(this, "iwplay_facebook_user_icon"));
            userType.setVisibility(View.VISIBLE);
            setGONE();
            otherLayout.setVisibility(View.VISIBLE);
        } else if (userInfo.type.equals("google")) {
            ImageLoader.getInstance().displayImage(ZenrizaPwrdSharePreferencUtil.getAvatar(this), avatar, avatarOptions);
            loginText.setText(getResources().getString(ZenriZaPwrdResourceUtil.getStringId(this, "qk_login_text")));
            userName.setText(userInfo.username);
            userName.setVisibility(View.VISIBLE);
            userType.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(this, "iwplay_google_user_icon"));
            userType.setVisibility(View.VISIBLE);
            setGONE();
            otherLayout.setVisibility(View.VISIBLE);
        } else if (userInfo.type.equals("ge")) {
            loginText.setText(getResources().getString(ZenriZaPwrdResourceUtil.getStringId(this, "qk_login_text")));
            userName.setVisibility(View.GONE);
            userType.setVisibility(View.GONE);
            setGONE();
            otherLayout.setVisibility(View.VISIBLE);
        } else if (userInfo.type.equals("other")) {
            loginText.setText(getResources().getString(ZenriZaPwrdResourceUtil.getStringId(this, "qk_login_text")));
            userName.setVisibility(View.GONE);
            userType.setVisibility(View.GONE);
            setGONE();
            otherLayout.setVisibility(View.VISIBLE);
        } else {
            // Any unmatched type gets the guest login text.
            loginText.setText(getResources().getString(ZenriZaPwrdResourceUtil.getStringId(this, "login_guest_login_text")));
            userName.setVisibility(View.GONE);
            userType.setVisibility(View.GONE);
            setGONE();
            otherLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 请求facebook登陆授权
     *
     * @param isBind
     */
    private void fbLogin(final boolean isBind) {
        // Writes "login" to both the "au" and "facebook" keys, the same keys loginOrBind writes;
        // MODE_MULTI_PROCESS is chosen on API levels above FROYO.
        SharedPreferences sp = getSharedPreferences("ZenriZaPwrdSdk", Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("au", "login");
        editor.putString("facebook", "login");
        editor.apply();
        // A successful login is followed by a Graph user-info request; only that request's
        // callback decides between binding and logging in.
        fbUtil.fbLogin(new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                fbUtil.getUserInfo(new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object,
                                            GraphResponse response) {
                        FacebookUserBean bean = null;
                        LogUtil.debugLog("fb用户所有的个人信息" + response.getJSONObject());
                        try {
                            // Any exception while parsing, including a null JSON object from a
                            // failed Graph response, shows the authorization toast, dismisses the
                            // dialog and stops before any network call.
                            bean = new Gson().fromJson(response.getJSONObject().toString(), FacebookUserBean.class);
                            ZenriZaPwrdUserInfo.getInstance().fbBirthday = bean.getBirthday();
                            ZenriZaPwrdUserInfo.getInstance().sex = bean.getGender();
                            ZenriZaPwrdUserInfo.getInstance().email = bean.getEmail();
                            ZenriZaPwrdUserInfo.getInstance().username = bean.getName();
                            // The picture URL is built from the Facebook id and saved in the
                            // generic and Facebook avatar preferences and in the singleton, so
                            // initViewType can show it for type "fb".
                            String imageURLString = "http://graph.facebook.com/" + bean.getId() + "/picture?type=large";
                            ZenriZaPwrdUserInfo.getInstance().fbId = bean.getId();
                            LogUtil.debugLog(" fb登录时获取到的三方 id = " + bean.getId());
                            ZenrizaPwrdSharePreferencUtil.saveAvatar(ZenriZaPwrdLoginActivity.this, imageURLString);
                            ZenrizaPwrdSharePreferencUtil.saveFbAvatar(ZenriZaPwrdLoginActivity.this, imageURLString);
                            ZenriZaPwrdUserInfo.getInstance().avatar = imageURLString;
                        } catch (Exception e) {
                            System.out.print("data error");
                            Toast.makeText(ZenriZaPwrdLoginActivity.this, ZenriZaPwrdResourceUtil.getStringId(ZenriZaPwrdLoginActivity.this, "authorization_error"), Toast.LENGTH_SHORT).show();
                            loadingDialog.dismiss();
                            return;
                        }
                        // With isBind the guest account is bound to this Facebook id; otherwise a
                        // normal Facebook login is sent; either way the result arrives later as a
                        // broadcast.
                        if (isBind) {
                            geBindFB(bean.getId(), ZenriZaPwrdUserInfo.getInstance().sex, ZenriZaPwrdUserInfo.getInstance().email,
                                    ZenriZaPwrdUserInfo.getInstance().fbBirthday);
                        }else {
                            ZenriZaPwrdNetWorkRoute.getInstance().fbLogin(ZenriZaPwrdLoginActivity.this,bean.getId(), bean.getName());
                        }
                        loadingDialog.dismiss();
                    }

                });
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(ZenriZaPwrdLoginActivity.this, ZenriZaPwrdResourceUtil.getStringId(ZenriZaPwrdLoginActivity.this, "authorization_error"), Toast.LENGTH_SHORT).show();
                LogUtil.debugLog(" fb授权失败  " + error.getMessage());
                error.printStackTrace();
                loadingDialog.dismiss();
            }

            @Override
            public void onCancel() {
                loadingDialog.dismiss();
            }
        });
    }

    /***
     * google 授权
     */
    private void doGooglePlayLogin(final boolean isBind) {
        // The loading dialog stays up until one of the two callbacks hides it; the sign-in result
        // reaches GameSdk through onActivityResult.
        showLoadingDialog();
        GameSdk.getInstance().googlePlusLogin(this, new GoogleLoginCallBack() {
            @Override
            public void onSuccess(GoogleSignInAccount googleSignInAccount) {
                String name = googleSignInAccount.getDisplayName();
                // String concatenation turns a missing photo URL into the text "null", which is
                // then saved as the avatar.
                String avatar = "" + googleSignInAccount.getPhotoUrl();
                LogUtil.debugLog("google name" + name);
                LogUtil.debugLog("google avatar" + avatar);
                ZenriZaPwrdUserInfo.getInstance().email = googleSignInAccount.getEmail();
                ZenriZaPwrdUserInfo.getInstance().avatar = avatar;
                hideLoadingDialog();
                // Only the generic avatar preference is updated, which is the one initViewType
                // reads for type "google".
                ZenrizaPwrdSharePreferencUtil.saveAvatar(ZenriZaPwrdLoginActivity.this, avatar);
                if (isBind) {
                    geBindGoogle(googleSignInAccount.getId(), googleSignInAccount.getDisplayName(), googleSignInAccount.getEmail());
                }else {
                    ZenriZaPwrdNetWorkRoute.getInstance().googleLogin(ZenriZaPwrdLoginActivity.this,googleSignInAccount.getId(),googleSignInAccount.getDisplayName(),""+googleSignInAccount.getPhotoUrl());
                }
            }

            @Override
            public void onFail(String s) {
                LogUtil.debugLog("s " + s);
                hideLoadingDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.debugLog("----------登录界面的onActivityResult---------");
        // Every result goes to both GameSdk and the Facebook helper; the Google and Facebook flows
        // started here complete only through this forwarding.
        GameSdk.getInstance().onActivityResult(requestCode, resultCode, data);
        fbUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.debugLog("登录界面 继续");
        // Token handling is resumed each time the screen returns to the foreground and stopped in
        // onStop.
        RITAIPWRDPlatform.getInstance().resumeToken(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.debugLog("登录界面 停止");
        RITAIPWRDPlatform.getInstance().onStopToken(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.debugLog("登录界面 重启");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.debugLog("登录界面 销毁");
        // Matches the registration in onCreate; the null check covers a receiver that was never
        // created.
        if (zenriZaBroadcastReceiver != null) unregisterReceiver(zenriZaBroadcastReceiver);

    }

    /**
     * 登陆
     *
     * @param index
     */
    private void addPlayer(int index) {

        if (playerList == null) {
            hideLoadingDialog();
        } else {
            showLoadingDialog();
            if (playerList.get(index).getPlayer_id() != null && !playerList.get(index).getPlayer_id().equals("")) {
                loginOrBind("login", index);
            }
        }
    }

    /**
     * The type string is written to both the "au" and "facebook" keys before auLogin is sent with
     * the chosen player's id; success or failure comes back through the broadcast receiver.
     */
    private void loginOrBind(String type, int index) {
        SharedPreferences sp = getSharedPreferences("ZenriZaPwrdSdk", Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("au", type);
        editor.putString("facebook", type);
        editor.apply();
        ZenriZaPwrdNetWorkRoute.getInstance().auLogin(this, playerList.get(index).getPlayer_id());
    }


    //设置自己的layout可见性
    private void setVISIBLE() {
        if (auLayout == null && auLayoutPortrait != null) {
            auLayoutPortrait.setVisibility(View.VISIBLE);
        }

        if (auLayout != null && auLayoutPortrait == null) {
            auLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same single-layout rule as setVISIBLE.
     */
    private void setGONE() {
        if (auLayout == null && auLayoutPortrait != null) {
            auLayoutPortrait.setVisibility(View.GONE);
        }

        if (auLayout != null && auLayoutPortrait == null) {
            auLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The else branch covers every case except "landscape only", so auLayoutPortrait must be
     * non-null whenever auLayout is absent.
     */
    private boolean isVISIBLE() {
        boolean isVisible = true;
        if (auLayout != null && auLayoutPortrait == null) {
            isVisible = auLayout.getVisibility() == View.VISIBLE;
        } else {
            isVisible = auLayoutPortrait.getVisibility() == View.VISIBLE;
        }
        return isVisible;
    }

    private boolean isGONE() {
        boolean isGone = true;
        if (auLayout != null && auLayoutPortrait == null) {
            isGone = auLayout.getVisibility() == View.GONE;
        } else {
            isGone = auLayoutPortrait.getVisibility() == View.GONE;
        }
        return isGone;
    }

    /***
     *  添加player的item显示
     */
    private void addItemView() {
        if (auLayout != null && auLayoutPortrait == null) {
            auLayout.addItemViews(playerList, playerList.size());
            LogUtil.debugLog("playerList.size()=" + playerList.size() + "");
        }
        if (auLayoutPortrait != null && auLayout == null) {
            auLayoutPortrait.addItemViews(playerList, playerList.size());
        }
    }

    /**
     * otherLayout is hidden first so the picker appears in its place.
     */
    private void showPlayerLayout() {
        otherLayout.setVisibility(View.GONE);
        setVISIBLE();
    }

    /**
     * Landscape closes through the layout's own close(), whose animationEnd listener finishes the
     * swap; portrait is hidden at once.
     */
    private void hidePlayerLayout() {
        if (auLayout != null && auLayoutPortrait == null) {
            auLayout.close();
        } else {
            auLayoutPortrait.setVisibility(View.GONE);
        }
    }

    /**
     * 获取角色列表
     */
    private void loadData() {
        if (!userInfo.type.equals("au") || userInfo.auUserId == null || userInfo.auUserId.equals("")) {
            return ;
        }

        loadingDialog.show();
        ZenriZaPwrdNetWorkRoute.getInstance().auGetUserInfo(this, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
            @Override
            public void result(Response response) {
                // initViewType runs again before the list is applied, which resets the picker and
                // text views for the current type.
                initViewType();
                initPlayerList(response);
            }

            @Override
            public void errorByDialog(Response response) {
                hideLoadingDialog();
            }

            @Override
            public void failByDialog(Response response) {
                hideLoadingDialog();
            }
        });
    }

    /**
     * A null response returns with the dialog still showing. The code must parse as an integer, or
     * Integer.valueOf throws. With code 0 and 3 players, banLogin stays true and an avatar tap
     * opens the picker; with 1 player, banLogin becomes false; with 0 players, the error view
     * replaces the main layout.
     */
    private void initPlayerList(Response response) {
        if (response == null) {
            return ;
        }
        loadingDialog.dismiss();
        if (Integer.valueOf(response.getCode()) == 0) {
            playerList = response.getPlayer_list();
            if (playerList.size() == 0) {
                if (!ZenriZaPwrdUserInfo.getInstance().lock) {
                    otherLayout.setVisibility(View.GONE);
                    error.setVisibility(View.VISIBLE);
                    setGONE();
                } else {
                    otherLayout.setVisibility(View.GONE);
                    error.setVisibility(View.VISIBLE);
                    setGONE();
                }
                return;
            } else if (playerList.size() == 1) {
                banLogin = false;
            }
            // With one or more players, the picker starts hidden and its items are pre-built so
            // showPlayerLayout only needs to change visibility.
            setGONE();
            error.setVisibility(View.GONE);
            otherLayout.setVisibility(View.VISIBLE);
            addItemView();
        } else {
            if (!ZenriZaPwrdUserInfo.getInstance().lock) {
                otherLayout.setVisibility(View.GONE);
                error.setVisibility(View.VISIBLE);
            } else {
                otherLayout.setVisibility(View.GONE);
                error.setVisibility(View.VISIBLE);
                setGONE();
            }
        }
    }

    /**
     * 游客绑定facebook
     *
     * @param fbId
     * @param name
     * @param email
     * @param birthday
     */
    private void geBindFB(String fbId, String name, String email, String birthday) {//name=sex
        ZenriZaPwrdNetWorkRoute.getInstance().geBindFb(this, fbId, name, email, birthday);
    }

    /**
     * 游客绑定google
     *
     * @param googleId
     * @param name
     * @param email
     */
    private void geBindGoogle(String googleId, String name, String email) {
        ZenriZaPwrdNetWorkRoute.getInstance().geBindGoogle(this, googleId, name, email);
    }


    /**
     * An inner class so it can reach loadingDialog and finish() on this activity.
     */
    private class ZenriZaBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "type" extra reads as 0 and ends in the final else branch.
            int type = intent.getIntExtra("type", 0);
            LogUtil.debugLog("------type------" + type);
            // 10020, 10011 and 10005 are handled alike: close the dialog if it is showing and
            // finish this screen.
            if (type == 10020) {
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
                LogUtil.debugLog("Constant.LOGIN_SUCCESS");
                finish();
            } else if (type == 10011) {
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
                LogUtil.debugLog("Constant.LOGIN_SUCCESS_RESULT");
                finish();
            } else if (type == 10005) {
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
                finish();
            } else if (type == 10006) {
                if (loadingDialog != null) {
                    LogUtil.debugLog("loadingdialog = " + String.valueOf(loadingDialog));
                    loadingDialog.dismiss();
                }
                if (intent.getStringExtra("errorMessage") != null) {
                    Toast.makeText(ZenriZaPwrdLoginActivity.this, intent.getStringExtra("errorMessage"), Toast.LENGTH_LONG).show();
                }
            } else if (type == 99999999) {
                LogUtil.debugLog(">>>>>showError>>>>>");
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            } else {
                // Every other value closes the dialog first; only 10002, 10007 and 10008 then show
                // a toast, and 10003 or any unlisted value shows nothing.
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
                if (type == 10003) {

                } else if (type == 10002) {
                    Toast.makeText(ZenriZaPwrdLoginActivity.this, ZenriZaPwrdResourceUtil.getStringId(ZenriZaPwrdLoginActivity.this, "error_username_or_password_wrong"), Toast.LENGTH_SHORT).show();
                    return;
                } else if (type == 10007) {
                    Toast.makeText(ZenriZaPwrdLoginActivity.this, ZenriZaPwrdResourceUtil.getStringId(ZenriZaPwrdLoginActivity.this, "error_network"), Toast.LENGTH_SHORT).show();
                } else if (type == 10008) {
                    Toast.makeText(ZenriZaPwrdLoginActivity.this, ZenriZaPwrdResourceUtil.getStringId(ZenriZaPwrdLoginActivity.this, "error_code_wrong"), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Reads "loginAgain" from the "ZenriZaPwrdSdk" preferences, defaulting to "none"; only the
     * exact value "yes" shows the warning dialog and returns true. The flag is not cleared here,
     * so every call repeats the dialog while it stays "yes".
     */
    private Boolean againLogin(Context mContext) {
        SharedPreferences sp;
        sp = mContext.getSharedPreferences("ZenriZaPwrdSdk", Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
        LogUtil.debugLog("loginAgain++++++++++++++++" + sp.getString("loginAgain", "none"));
        LogUtil.debugLog("重新登录提示信息loginAgainMessage" + sp.getString("loginAgainMessage", "none"));
        if (sp.getString("loginAgain", "none").equals("yes")) {
            LogUtil.debugLog("重新登录+++++++");
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            builder.setTitle(mContext.getResources().getString(ZenriZaPwrdResourceUtil.getStringId(mContext, "alert_title")));
            builder.setPositiveButton(mContext.getResources().getString(ZenriZaPwrdResourceUtil.getStringId(mContext, "alert_ok")), new DialogInterface.OnClickListener() {

                // The OK button only closes the dialog.
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setMessage(mContext.getResources().getString(ZenriZaPwrdResourceUtil.getStringId(mContext, "au_error_login_other_device")));
            builder.show();
            return true;
        }
        return false;
    }
}
