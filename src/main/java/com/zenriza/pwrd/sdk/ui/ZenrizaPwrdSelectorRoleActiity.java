/*
 * Shows the roles in the RoleModel passed in the launching Intent as a grid and acts on the tapped
 * role according to the "type" extra. With "find" it asks the platform for that role's player
 * info, posts a FacebookFindPlayerEvent and closes. Any other type sends a gift through the
 * network route; on a zero result code it records the gift time, posts a FacebookSendGiftEvent and
 * closes. A receiver registered in initAction and removed in onDestroy hides the loading dialog
 * when the login broadcast carries a nonzero type.
 */
package com.zenriza.pwrd.sdk.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.ui.adapter.SelectorRoleAdapter;
import com.zenriza.pwrd.sdk.ui.event.FacebookFindPlayerEvent;
import com.zenriza.pwrd.sdk.ui.event.FacebookSendGiftEvent;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.util.bean.RoleInfoBean;
import com.zenriza.pwrd.sdk.util.bean.RoleModel;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdBaseActivity;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ZenrizaPwrdSelectorRoleActiity extends ZenrizaPwrdBaseActivity {
    private GridView gridView;
    private SelectorRoleAdapter adapter;
    /**
     * fbid comes from the Intent. It is passed to sendGift after the signed-in user's own fbId,
     * and it is the key for the stored gift time.
     */
    private String fbid, auid;
    private ZenriZaBroadcastReceiver zenriZaBroadcastReceiver;
    private String type;
    private String player_id;
    private RoleModel roleModel;
    private List<RoleInfoBean> role_list;

    @Override
    protected void initData() {
        type = getIntent().getStringExtra("type");
        auid = getIntent().getStringExtra("auid");
        fbid = getIntent().getStringExtra("fbid");
        player_id = getIntent().getStringExtra("player_id");
        // The "model" extra must be present, because role_list is read from it at once and a
        // missing extra fails here.
        roleModel = (RoleModel) getIntent().getSerializableExtra("model");
        role_list = roleModel.getRole_list();
    }

    @Override
    protected void initView() {
        setContentView(ZenriZaPwrdResourceUtil.getLayoutId(ZenrizaPwrdSelectorRoleActiity.this, "zenriza_pwrd_activity_selector_role"));
        gridView = (GridView) findViewById(ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdSelectorRoleActiity.this, "gridview"));
        findViewById(ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdSelectorRoleActiity.this, "img_back")).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new SelectorRoleAdapter(ZenrizaPwrdSelectorRoleActiity.this);
        gridView.setAdapter(adapter);
        adapter.setLoadingListener(new SelectorRoleAdapter.LoadingListener() {
            @Override
            public void onClickItem(final RoleInfoBean model) {
                LogUtil.debugLog("type =" + type);
                // Only the exact string "find" picks the lookup branch; every other value sends a
                // gift.
                if (type.equals("find")) {
                    //点击 寻找玩家
                    RITAIPWRDPlatform.getInstance().findPlayerInfo(model.getServerid(), model.getRoleid());
                    // The event is posted and the screen closed right after the lookup is issued,
                    // without waiting for any result.
                    EventBus.getDefault().post(new FacebookFindPlayerEvent());
                    ZenrizaPwrdSelectorRoleActiity.this.finish();
                } else {
                    //赠送礼物
                    showLoadingDialog();
                    // The gift targets the tapped role's player, server and role ids, with the
                    // signed-in user's fbId placed before the fbid from the Intent.
                    ZenriZaPwrdNetWorkRoute.getInstance().sendGift(ZenrizaPwrdSelectorRoleActiity.this, model.getPlayerid(), model.getServerid(), model.getRoleid(), ZenriZaPwrdUserInfo.getInstance().fbId, fbid, new ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceOrderCallBack() {
                        @Override
                        public void result(Response response) {
                            hideLoadingDialog();
                            // The dialog is already hidden at this point, so a null response just
                            // leaves the grid open.
                            if (response == null)
                                return;
                            // Only code 0 counts as success; any other code leaves the activity
                            // open and shows no message.
                            if (Integer.valueOf(response.getCode()) == 0) {
                                // The current time is stored under the fbid from the Intent before
                                // the event is posted and the screen closes.
                                ZenrizaPwrdSharePreferencUtil.saveGiftTime(ZenrizaPwrdSelectorRoleActiity.this, fbid, System.currentTimeMillis());
                                EventBus.getDefault().post(new FacebookSendGiftEvent());
                                Toast.makeText(ZenrizaPwrdSelectorRoleActiity.this, getString(ZenriZaPwrdResourceUtil.getStringId(ZenrizaPwrdSelectorRoleActiity.this, "facebook_send_gift_success")), Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }

                        @Override
                        public void errorByDialog(Response response) {
                            // Errors and failures only hide the dialog, so the user stays on the
                            // grid and can tap again.
                            hideLoadingDialog();

                        }

                        @Override
                        public void failByDialog(Response response) {
                            hideLoadingDialog();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void initAction() {
        addBroadcastReceiver();
        // Fills the grid, which needs the adapter built in initView and role_list read in initData
        // to already exist.
        adapter.refresh(role_list);
    }

    private void addBroadcastReceiver() {
        zenriZaBroadcastReceiver = new ZenriZaBroadcastReceiver();
        registerReceiver(zenriZaBroadcastReceiver, new IntentFilter(RITAIPWRDPlatform.getInstance().LOGIN_BROAD_RECEIVER_NAME));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in addBroadcastReceiver; unregisterReceiver throws for a
        // receiver that was never registered.
        unregisterReceiver(zenriZaBroadcastReceiver);
    }

    private class ZenriZaBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // This local int shadows the activity's String type field; 0 is both the default and
            // the one value that leaves the dialog showing.
            int type = intent.getIntExtra("type", 0);
            LogUtil.debugLog("------type------" + type);
            if (type != 0) {
                hideLoadingDialog();
            }

        }

    }
}
