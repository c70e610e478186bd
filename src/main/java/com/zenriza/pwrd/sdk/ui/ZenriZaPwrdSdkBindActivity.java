/*
 * Lets the current user link a Facebook, Google or "au" account to the account they are signed in
 * with. create prepares GameSdk and the Facebook helper, and initAction registers a broadcast
 * receiver on the platform login action before wiring the three buttons. Facebook and Google
 * sign-ins copy profile data into the ZenriZaPwrdUserInfo singleton, then bind through a
 * network-route method when the user type is "ge" or through bindThird when it is "au". A
 * successful bind is announced as a broadcast of type 10005, which the receiver turns into a
 * toast, a button status refresh and finish. onActivityResult forwards results to the Facebook
 * helper and GameSdk so their login callbacks fire.
 */
package com.zenriza.pwrd.sdk.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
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
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.AlertDialogUtil;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdBaseActivity;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

import org.json.JSONObject;

public class ZenriZaPwrdSdkBindActivity extends ZenrizaPwrdBaseActivity{
    private ImageView fbLayout;
    private ImageView googleLayout;
    private Button playcombLayout;
    /**
     * Created in create, so it exists before the Facebook button can be clicked; onActivityResult
     * also relies on it.
     */
    private FacebookUtil fbUtil;
    private SdkHeadTitleView headView;
    /**
     * Registered in initAction and unregistered in onDestroy only when it was actually created.
     */
    private ZenriZaBroadcastReceiver zenriZaBroadcastReceiver;

    TextView facebookText;
    TextView googleText;
    TextView playcombText;


    @Override
    protected void create(Bundle savedInstanceState) {
        super.create(savedInstanceState);
        // GameSdk must be initialised with this activity before googlePlusLogin or its
        // onActivityResult are used.
        GameSdk.getInstance().init(this);
        fbUtil = new FacebookUtil(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this,"zenriza_pwrd_new_bind"));
        fbLayout = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(this,"fb_layout"));
        googleLayout = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(this,"bind_google_icon"));
        playcombLayout = (Button) findViewById(ZenriZaPwrdResourceUtil.getId(this,"bind_au_icon"));
        facebookText = (TextView)findViewById(ZenriZaPwrdResourceUtil.getId(this,"facebook_bind_text"));
        googleText = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this,"google_bind_text"));
        playcombText = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this,"playcomb_bind_text"));
        headView = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(this,"bind_head"));
        headView.setTitleText(getResources().getString(ZenriZaPwrdResourceUtil.getStringId(this,"sdk_bind_user")));
        headView.setLeftVisibility(View.VISIBLE);

    }

    @Override
    protected void initAction() {
        // Registered before the buttons are wired, so the 10005 and 10006 broadcasts sent by any
        // bind flow are received here.
        addBroadcastReceiver();

        fbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    fbChangeAccount();
            }
        });

        playcombLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user type is read on every click; an "au" user is only shown an alert whose
                // buttons do nothing.
                if(ZenriZaPwrdUserInfo.getInstance().type.equals("au")){
                    AlertDialogUtil.showSingleAlert(ZenriZaPwrdSdkBindActivity.this,getString(ZenriZaPwrdResourceUtil.getStringId(ZenriZaPwrdSdkBindActivity.this,"au_label_bind_fb_bind_au")),new AlertDialogUtil.AlertListener(){
                        @Override
                        public void onClickOKButton() {

                        }

                        @Override
                        public void onClickCancelButton() {

                        }
                    });
                }else {
                    Intent intent = new Intent(ZenriZaPwrdSdkBindActivity.this, ZenriZaPwrdSdkLoginActivity.class);
                    // SINGLE_TOP makes an already-topmost login activity receive this intent
                    // instead of starting a second copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // The "bind" extra marks the login screen as opened from this bind screen
                    // rather than from a normal login.
                    intent.putExtra("bind","bind_value");   //来自绑定按钮的intent
                    startActivity(intent);
                }

            }
        });

        googleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doGooglePlayLogin();
            }
        });

    }

    private void doGooglePlayLogin() {
        // Sign-in result arrives through GameSdk, which is why onActivityResult forwards to it.
        GameSdk.getInstance().googlePlusLogin(this, new GoogleLoginCallBack() {
            @Override
            public void onSuccess(GoogleSignInAccount googleSignInAccount) {
                LogUtil.debugLog("google name"+googleSignInAccount.getDisplayName());
                LogUtil.debugLog("google avatar"+googleSignInAccount.getPhotoUrl());
                ZenriZaPwrdUserInfo.getInstance().email = googleSignInAccount.getEmail();
                // Appending "" turns the photo Uri into text, so a missing photo URL is saved as
                // the string "null".
                ZenrizaPwrdSharePreferencUtil.saveAvatar(ZenriZaPwrdSdkBindActivity.this,googleSignInAccount.getPhotoUrl() + "");
                // Only "ge" and "au" users trigger a bind; for any other type the Google account
                // data is stored but nothing is bound.
                if(ZenriZaPwrdUserInfo.getInstance().type.equals("ge")){
                    ZenriZaPwrdNetWorkRoute.getInstance().geBindGoogle(ZenriZaPwrdSdkBindActivity.this,googleSignInAccount.getId(),googleSignInAccount.getDisplayName(),googleSignInAccount.getEmail());
                }else if(ZenriZaPwrdUserInfo.getInstance().type.equals("au")){
                    bindThird(googleSignInAccount.getId(),"google",googleSignInAccount.getPhotoUrl()+"",googleSignInAccount.getDisplayName(),googleSignInAccount.getEmail());
                }
            }

            @Override
            public void onFail(String s) {
                // Failure is only logged; no dialog or toast is shown.
                LogUtil.debugLog("s "+s);
            }
        });

    }

    /**
     * Runs Facebook login, then a Graph request for the profile, stores it in the user singleton
     * and starts the bind for "ge" or "au" users.
     */
    private void fbChangeAccount(){
                fbUtil.fbLogin(new FacebookCallback<LoginResult>() {

                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        fbUtil.getUserInfo(new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, final GraphResponse response) {
                                String avatar = "";
                                FacebookUserBean bean = null;
                                // Any exception while parsing, such as a response with no JSON
                                // object, shows an authorization error toast, dismisses the dialog
                                // and stops before any preference or bind step.
                                try {
                                    bean = new Gson().fromJson(response.getJSONObject().toString(), FacebookUserBean.class);
                                    ZenriZaPwrdUserInfo.getInstance().fbBirthday = bean.getBirthday();
                                    ZenriZaPwrdUserInfo.getInstance().sex = bean.getGender();
                                    ZenriZaPwrdUserInfo.getInstance().email = bean.getEmail();
                                    ZenriZaPwrdUserInfo.getInstance().username = bean.getName();
                                    // The avatar is the public Graph picture URL built from the
                                    // Facebook id, saved both to preferences and to the singleton.
                                    avatar = "http://graph.facebook.com/" + bean.getId() + "/picture?type=large";
                                    ZenriZaPwrdUserInfo.getInstance().fbId = bean.getId();
                                    ZenrizaPwrdSharePreferencUtil.saveAvatar(ZenriZaPwrdSdkBindActivity.this ,avatar);
                                    ZenriZaPwrdUserInfo.getInstance().avatar = avatar;

                                }catch (Exception e){
                                    System.out.print("data error");
                                    Toast.makeText(ZenriZaPwrdSdkBindActivity.this, ZenriZaPwrdResourceUtil.getStringId(ZenriZaPwrdSdkBindActivity.this,"authorization_error"), Toast.LENGTH_SHORT).show();
                                    loadingDialog.dismiss();
                                    return;
                                }

                                int sdkLevel = Build.VERSION.SDK_INT;
                                if(ZenriZaPwrdUserInfo.getInstance().type.equals("ge")){
                                    // Uses MODE_MULTI_PROCESS on API levels above FROYO (8) and
                                    // MODE_PRIVATE otherwise; "ge" users get both keys set to
                                    // "bind", written synchronously with commit.
                                    SharedPreferences sp = ZenriZaPwrdSdkBindActivity.this.getSharedPreferences("ZenriZaPwrdSdk", sdkLevel > Build.VERSION_CODES.FROYO ? MODE_MULTI_PROCESS : MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putString("au", "bind");
                                    editor.putString("facebook", "bind");
                                    editor.commit();

                                }else if(ZenriZaPwrdUserInfo.getInstance().type.equals("au")){
                                    // "au" users get both keys set to "login" instead, written
                                    // asynchronously with apply.
                                    SharedPreferences sp = ZenriZaPwrdSdkBindActivity.this.getSharedPreferences("ZenriZaPwrdSdk", sdkLevel > Build.VERSION_CODES.FROYO ? MODE_MULTI_PROCESS : MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putString("au", "login");
                                    editor.putString("facebook", "login");
                                    editor.apply();
                                }

                                Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGIN_BROAD_RECEIVER_NAME);
                                // Sent on the same action this activity listens to, but its own
                                // receiver acts only on types 10005 and 10006, so type 100018 is
                                // left to other listeners.
                                intent.putExtra("type", 100018);
                                sendBroadcast(intent);

                                if(ZenriZaPwrdUserInfo.getInstance().type.equals("ge")){
                                    ZenriZaPwrdNetWorkRoute.getInstance().geBindFb(ZenriZaPwrdSdkBindActivity.this,bean.getId(),bean.getName(),bean.getEmail(),bean.getBirthday());
                                }else if(ZenriZaPwrdUserInfo.getInstance().type.equals("au")){
                                    bindThird(bean.getId(),"fb",avatar,bean.getName(),bean.getEmail());
                                }

                                // Dismissed as soon as the bind request is issued, without waiting
                                // for its result.
                                loadingDialog.dismiss();

                            }
                        });

                    }

                    @Override
                    public void onCancel() {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(FacebookException e) {
                        Toast.makeText(ZenriZaPwrdSdkBindActivity.this, ZenriZaPwrdResourceUtil.getStringId(ZenriZaPwrdSdkBindActivity.this,"authorization_error"), Toast.LENGTH_SHORT).show();
                        loadingDialog.dismiss();
                    }
                });



    }

    /**
     * Sends the third-party id, type, avatar, name and email to auBindThird; success is decided by
     * the response code.
     */
    private void bindThird(String thirdId,final String thirdType,String avatar,String username,String email){
        ZenriZaPwrdNetWorkRoute.getInstance().auBindThird(this, avatar, username, email, thirdId, thirdType, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
            @Override
            public void result(Response response) {
                LogUtil.debugLog("code"+response.getCode());
                // The code is parsed with Integer.valueOf, so a non-numeric code throws
                // NumberFormatException instead of reaching either branch.
                if(Integer.valueOf(response.getCode())==0){
                    LogUtil.debugLog(">>bind success>>>");
                    Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGIN_BROAD_RECEIVER_NAME);
                    intent.putExtra("type",10005);
                    // This broadcast also reaches this activity's own receiver, which shows the
                    // success toast, refreshes the buttons and finishes.
                    ZenriZaPwrdSdkBindActivity.this.sendBroadcast(intent);
                    finish();
                    // Marks the bound provider's button unclickable and swaps in its "bounded"
                    // drawable.
                    if(thirdType.equals("google")){
                        googleLayout.setClickable(false);
                        googleLayout.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(ZenriZaPwrdSdkBindActivity.this,"iwplay_bounded_google"));
                    }else if(thirdType.equals("fb")){
                        fbLayout.setClickable(false);
                        fbLayout.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(ZenriZaPwrdSdkBindActivity.this,"iwplay_bounded_facebook"));
                    }else if(thirdType.equals("au")){
                        finish();
                    }
                }else{
                    // Any non-zero code shows the server message as a long toast and leaves the
                    // activity open.
                    Toast.makeText(ZenriZaPwrdSdkBindActivity.this,response.getMessage(),Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void errorByDialog(Response response) {
                // Error and failure outcomes only hide the loading dialog and show nothing further
                // here.
                ZenriZaPwrdSdkBindActivity.this.hideLoadingDialog();
            }

            @Override
            public void failByDialog(Response response) {
                ZenriZaPwrdSdkBindActivity.this.hideLoadingDialog();
            }


        });
    }

    private void addBroadcastReceiver() {
        zenriZaBroadcastReceiver = new ZenriZaBroadcastReceiver();
        // Listens on the platform's login action name, which the bind flows above also use when
        // broadcasting.
        registerReceiver(zenriZaBroadcastReceiver,new IntentFilter(RITAIPWRDPlatform.getInstance().LOGIN_BROAD_RECEIVER_NAME));
    }

    private class ZenriZaBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "type" extra reads as 0 and matches neither branch, so such broadcasts are
            // ignored.
            int type = intent.getIntExtra("type", 0);
            if (type == 10005) {
                Toast.makeText(ZenriZaPwrdSdkBindActivity.this, ZenriZaPwrdSdkBindActivity.this.getString(ZenriZaPwrdResourceUtil.getStringId(ZenriZaPwrdSdkBindActivity.this,"bind_success")), Toast.LENGTH_SHORT).show();
                changeStatus();
                finish();
            } else if(type == 10006) {
                // The failure toast appears only when the sender attached an "errorMessage" extra.
                if (intent.getStringExtra("errorMessage") != null) {
                    Toast.makeText(ZenriZaPwrdSdkBindActivity.this, intent.getStringExtra("errorMessage"), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Reflects the current user type on the buttons: "fb", "google" and "au" each disable their
     * own button and show a bound drawable, and any other type leaves all three unchanged. Called
     * from onResume and after a 10005 broadcast.
     */
    private void changeStatus(){
        if(ZenriZaPwrdUserInfo.getInstance().type.equals("fb")){
            fbLayout.setClickable(false);
            fbLayout.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(ZenriZaPwrdSdkBindActivity.this,"iwplay_bounded_facebook"));
        }else if(ZenriZaPwrdUserInfo.getInstance().type.equals("google")){
            googleLayout.setClickable(false);
            googleLayout.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(ZenriZaPwrdSdkBindActivity.this, "iwplay_bounded_google"));

        }else if(ZenriZaPwrdUserInfo.getInstance().type.equals("au")){
            playcombLayout.setClickable(false);
            playcombLayout.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(ZenriZaPwrdSdkBindActivity.this, "iwplay_bounded_phone"));
            // The text view is looked up by id, so the color and "bound" text are set only if the
            // layout contains it.
            if(playcombText != null){
                playcombText.setTextColor(getResources().getColor(ZenriZaPwrdResourceUtil.getColorId(this,"playcomb_bindtext_color")));
                playcombText.setText(getResources().getString(ZenriZaPwrdResourceUtil.getStringId(ZenriZaPwrdSdkBindActivity.this, "binded_phone")));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.debugLog("----------绑定界面的onActivityResult---------");
        // Results go first to the Facebook helper and then to GameSdk, so whichever login started
        // the request gets its callback.
        fbUtil.onActivityResult(requestCode,resultCode,data);
        GameSdk.getInstance().onActivityResult(requestCode,resultCode,data);
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the buttons each time the screen returns, for example after the login activity
        // opened from the "au" button closes.
        changeStatus();
        // Paired with onStopToken in onStop, so the platform token is resumed and stopped with
        // this screen's visibility.
        RITAIPWRDPlatform.getInstance().resumeToken(this);
    }

    /**
     * Hides the "au" button when the current user is already of type "au", and shows it for every
     * other type.
     */
    private void showBindStatus(){
        if(ZenriZaPwrdUserInfo.getInstance().type.equals("au")){
            playcombLayout.setVisibility(View.GONE);
        }else{
            playcombLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        RITAIPWRDPlatform.getInstance().onStopToken(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Prevents leaking the receiver registered in initAction; the null check covers the case
        // where initAction never ran.
        if (zenriZaBroadcastReceiver != null)
            unregisterReceiver(zenriZaBroadcastReceiver);

    }
}
