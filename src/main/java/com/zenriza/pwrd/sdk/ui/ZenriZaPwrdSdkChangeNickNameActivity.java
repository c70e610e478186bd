/*
 * Lets the user set a new nickname: the window goes full screen without a title, the text is
 * checked for being empty or holding a space, and the value is sent through the RITAIPWRDPlatform
 * singleton. A loading dialog is shown at the start of each attempt and hidden on every exit path,
 * whether the input is rejected or the platform answers. On a zero response code the shared
 * ZenriZaPwrdUserInfo username is updated, a broadcast with type 100018 goes out on the platform's
 * login action, and the screen closes.
 */
package com.zenriza.pwrd.sdk.ui;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdBaseActivity;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

public class ZenriZaPwrdSdkChangeNickNameActivity extends ZenrizaPwrdBaseActivity {

    /**
     * Views are looked up by resource name in initView, so they stay null until it has run.
     */
    private SdkHeadTitleView head;
    private EditText nickName;
    private Button ensure;


    @Override
    protected void initData() {
        // Android requires window features to be requested before setContentView, which is called
        // in initView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initView() {
        setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this,"zenriza_pwrd_new_change_nick_name"));
        head = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(this,"view_head_change_nick_name"));
        ensure = (Button) findViewById(ZenriZaPwrdResourceUtil.getId(this,"sdk_ensure"));
        nickName = (EditText)findViewById(ZenriZaPwrdResourceUtil.getId(this,"nick_name"));

        head.setTitleText(getResources().getString(ZenriZaPwrdResourceUtil.getStringId(this,"user_set_nick_name")));
        head.setLeftVisibility(View.VISIBLE);
        head.setRightVisibility(View.GONE);
    }

    @Override
    protected void initAction() {
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndSubmit();
            }
        });


    }
    private void validateAndSubmit(){
        showLoadingDialog();
        // The first test holds only for a box with no characters at all; whitespace-only text such
        // as two spaces passes it and is then caught by the space check below.
        if(nickName.getText().toString().trim().equals("")&&nickName.getText().toString().length()==0){
            Toast.makeText(this, getString(ZenriZaPwrdResourceUtil.getStringId(this,"au_error_nickname_is_nil")), Toast.LENGTH_SHORT).show();
            hideLoadingDialog();
        }else{
            // Any space, whether leading, inner or trailing, rejects the name: "a b" fails, while
            // "ab" is submitted.
            if(nickName.getText().toString().contains(" ")){
                Toast.makeText(this, getString(ZenriZaPwrdResourceUtil.getStringId(this,"user_set_nick_name_error")), Toast.LENGTH_SHORT).show();
                hideLoadingDialog();
            }else{
                RITAIPWRDPlatform.getInstance().setNickName(this, nickName.getText().toString(), new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
                    @Override
                    public void result(Response response) {
                        hideLoadingDialog();
                        // The response code is parsed as an integer; any non-zero code just leaves
                        // the screen open with the dialog already hidden.
                        if(Integer.valueOf(response.getCode())==0 ){
                            ZenriZaPwrdUserInfo.getInstance().username = nickName.getText().toString();
                            // Listeners on the login action, such as the password screen's
                            // receiver, treat any non-zero type as a signal to hide their loading
                            // dialog.
                            Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGIN_BROAD_RECEIVER_NAME);
                            intent.putExtra("type", 100018);
                            sendBroadcast(intent);
                            Toast.makeText(ZenriZaPwrdSdkChangeNickNameActivity.this,ZenriZaPwrdResourceUtil.getStringId(ZenriZaPwrdSdkChangeNickNameActivity.this,
                                    "user_set_nick_name_success"),Toast.LENGTH_SHORT).show();
                            finish();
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

    @Override
    protected void onResume() {
        super.onResume();
        // Token handling follows the lifecycle: it is resumed here and stopped in onStop.
        RITAIPWRDPlatform.getInstance().resumeToken(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        RITAIPWRDPlatform.getInstance().onStopToken(this);
    }
}
