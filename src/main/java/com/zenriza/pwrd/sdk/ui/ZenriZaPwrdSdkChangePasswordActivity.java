/*
 * Changes the account password: both fields are length-checked, and the new one is also checked
 * for spaces, then the old and new values go to the RITAIPWRDPlatform singleton. A loading dialog
 * is shown for each attempt and hidden on each rejection and each platform callback. A receiver
 * registered in initAction on the platform's login action also hides the dialog when a broadcast
 * with a non-zero type arrives, and onDestroy unregisters it. The type extra read at launch
 * decides whether going back or succeeding reopens the player select screen.
 */
package com.zenriza.pwrd.sdk.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdBaseActivity;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

/**
 * Screen for changing the password. A type extra of 1 sends the user to
 * ZenriZaPwrdSdkPlayerSelectActivity on back or on success.
 */
public class ZenriZaPwrdSdkChangePasswordActivity extends ZenrizaPwrdBaseActivity {

    private EditText password;
    private EditText oldPassword;
    private View post;
    private SdkHeadTitleView headView;
    /**
     * Launch mode taken from the starting intent's extras; it stays 0 when there are no extras or
     * no "type" key, and only the value 1 changes behaviour.
     */
    int type;
    /**
     * Created and registered in addBroadcastReceiver; it is null until initAction has run, which
     * onDestroy checks before unregistering.
     */
    private ZenriZaBroadcastReceiver zenriZaBroadcastReceiver;


    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getInt("type", 0);
        }
    }

    @Override
    protected void initView() {
        setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this,"zenriza_pwrd_new_change_password"));
        post = findViewById(ZenriZaPwrdResourceUtil.getId(this,"sdk_ensure"));
        oldPassword = (EditText) findViewById(ZenriZaPwrdResourceUtil.getId(this,"old_password"));
        password = (EditText) findViewById(ZenriZaPwrdResourceUtil.getId(this,"password"));
        headView = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(this,"view_head_change_password"));

        headView.setTitleText(getResources().getString(ZenriZaPwrdResourceUtil.getStringId(this,"set_password_title")));
        headView.setLeftVisibility(View.VISIBLE);
        headView.setRightVisibility(View.GONE);
    }

    @Override
    protected void initAction() {
        // The receiver lives until onDestroy, so broadcasts on the login action can hide the
        // loading dialog at any point while the screen exists.
        addBroadcastReceiver();
        headView.setClickHeadListener(new SdkHeadTitleView.ClickHeadListener() {
            @Override
            public void clickLeft() {
                // Only type 1 navigates to player select; SINGLE_TOP reuses that activity if it is
                // already at the top of the stack instead of creating a new copy.
                if (type == 1) {
                    Intent intent = new Intent(ZenriZaPwrdSdkChangePasswordActivity.this, ZenriZaPwrdSdkPlayerSelectActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            }
        });
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndSubmit();
            }
        });


    }

    private void validateAndSubmit() {
        showLoadingDialog();
        // Lengths are checked inclusively against 6 to 16: an old password of 5 or 17 characters
        // is rejected, while 6 and 16 pass; the new password below uses the same range.
        if(oldPassword.getText().toString().length()>16||oldPassword.getText().toString().length()<6){
            Toast.makeText(this,getString(ZenriZaPwrdResourceUtil.getStringId(this,"sdk_password_error")),Toast.LENGTH_SHORT).show();
            hideLoadingDialog();
        }else{
            if(password.getText().toString().length()<6||password.getText().toString().length()>16){
                Toast.makeText(this,getString(ZenriZaPwrdResourceUtil.getStringId(this,"sdk_password_error")),Toast.LENGTH_SHORT).show();
                hideLoadingDialog();
            }else{
                // The space check applies to the new password alone, after its length has passed.
                if(password.getText().toString().contains(" ")){
                    Toast.makeText(this,getString(ZenriZaPwrdResourceUtil.getStringId(this,"au_error_new_password_has_space")),Toast.LENGTH_SHORT).show();
                    hideLoadingDialog();
                }else{
                    RITAIPWRDPlatform.getInstance().setPassword(this, password.getText().toString(), oldPassword.getText().toString(), new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
                        @Override
                        public void result(Response response) {
                            hideLoadingDialog();
                            // A null response only hides the dialog; a zero code shows success,
                            // may reopen player select and closes the screen, and any other code
                            // shows an error toast and leaves the fields for another try.
                            if (response != null) {
                                if (Integer.valueOf(response.getCode()) == 0) {
                                    // This makeText overload takes the string resource id directly
                                    // rather than a resolved string.
                                    Toast.makeText(ZenriZaPwrdSdkChangePasswordActivity.this,
                                            ZenriZaPwrdResourceUtil.getStringId(ZenriZaPwrdSdkChangePasswordActivity.this, "set_password_success"), Toast.LENGTH_SHORT).show();
                                    if (type == 1) {
                                        Intent intent = new Intent(ZenriZaPwrdSdkChangePasswordActivity.this, ZenriZaPwrdSdkPlayerSelectActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        startActivity(intent);
                                    }
                                    finish();
                                } else {
                                    Toast.makeText(ZenriZaPwrdSdkChangePasswordActivity.this,
                                            ZenriZaPwrdResourceUtil.getStringId(ZenriZaPwrdSdkChangePasswordActivity.this, "set_password_error"), Toast.LENGTH_SHORT).show();
                                }
                            }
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

            }

        }

    }
    private void addBroadcastReceiver() {
        zenriZaBroadcastReceiver = new ZenriZaBroadcastReceiver();
        registerReceiver(zenriZaBroadcastReceiver, new IntentFilter(RITAIPWRDPlatform.getInstance().LOGIN_BROAD_RECEIVER_NAME));
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Token handling matches the nickname screen: it is resumed here and stopped in onStop.
        RITAIPWRDPlatform.getInstance().resumeToken(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        RITAIPWRDPlatform.getInstance().onStopToken(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers the case where initAction never ran and no receiver was registered.
        if(zenriZaBroadcastReceiver!=null){
            unregisterReceiver(zenriZaBroadcastReceiver);
        }
    }

    // 接收广播
    private class ZenriZaBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // This local type is the broadcast's own extra and shadows the activity's type field;
            // any non-zero value, such as the 100018 sent after a nickname change, hides the
            // loading dialog.
            int type = intent.getIntExtra("type", 0);
            if(type!=0) {
                hideLoadingDialog();
            }

        }
    }
}
