/*
 * Binds a list of friend records into list rows, each showing a name, an avatar, a gift-send
 * button and a find button. getView recycles rows through ViewHolder, whose update method sets the
 * send button's state from the record's can_send flag and from a per-friend gift timestamp kept in
 * shared preferences, which update may reset or overwrite. A tap on either button goes to
 * goRoleListActivity, which fetches the friend's role list over the network. One role triggers the
 * find or gift action directly, no roles shows a toast, and several roles open a role selector
 * activity. The row list, the publish flag and the stored gift times keyed by fbid are the state
 * these methods share.
 */
package com.zenriza.pwrd.sdk.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.ui.ZenrizaPwrdSelectorRoleActiity;
import com.zenriza.pwrd.sdk.ui.event.FacebookFindPlayerEvent;
import com.zenriza.pwrd.sdk.ui.event.FacebookSendGiftEvent;
import com.zenriza.pwrd.sdk.ui.fragment.ZenrizaPwrdFacebookInvatableFragment;
import com.zenriza.pwrd.sdk.util.FacebookUtil;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.FacebookUserInfo;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.util.bean.RoleInfoBean;
import com.zenriza.pwrd.sdk.util.bean.RoleModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FacebookSendGiftAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount returns 0 before any data arrives. After setData this field refers
     * to the caller's own list, so later refresh and addData calls change that list too.
     */
    private List<FacebookUserInfo> list = new ArrayList<FacebookUserInfo>();
    private Context context;
    private LayoutInflater mInflater;
    /**
     * One default avatar covers the loading, failed-load and empty-URI cases, and loaded avatars
     * are cached both in memory and on disk.
     */
    private DisplayImageOptions avatarOptions;
    private FacebookUtil facebookUtil;
    /**
     * Defaults to false, so the send button stays hidden until setPublish(true) is called.
     */
    private boolean publish = false;

    public FacebookSendGiftAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        avatarOptions = new DisplayImageOptions.Builder().showImageOnFail(
                ZenriZaPwrdResourceUtil.getDrawableId(context, "iwplay_facebook_defult_avatar"))
                .showImageOnLoading(ZenriZaPwrdResourceUtil.getDrawableId(context, "iwplay_facebook_defult_avatar"))
                .showImageForEmptyUri(ZenriZaPwrdResourceUtil.getDrawableId(context, "iwplay_facebook_defult_avatar"))
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
    }

    public void setFacebookUtil(FacebookUtil facebookUtil) {
        this.facebookUtil = facebookUtil;
    }

    /**
     * The list must not be null, because getCount, getItem and getView call it directly.
     */
    public void setData(List<FacebookUserInfo> data) {
        this.list = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot rather than a friend and can point
        // to a different friend after refresh or setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        final FacebookUserInfo model = list.get(position);
        ViewHolder vh = null;
        if (convertView == null) {
            // Inflating with a null parent means layout attributes on the row's root are not
            // applied by a parent.
            convertView = mInflater
                    .inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_item_facebook_send_item"), null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);

        } else {
            vh = (ViewHolder) convertView.getTag();

        }
        // Rebinding runs on every call because a recycled row still shows the previous friend's
        // data.
        vh.update(model, position);

        return convertView;
    }

    // Remaining cooldown in minutes; shown in minutes below one hour, otherwise in hours
    private String getTime(FacebookUserInfo data) {
        // The stored gift time is subtracted from the current time to get the elapsed time, which
        // is taken from cooling_time to leave the remaining milliseconds, and integer division
        // turns that into whole minutes. For example, with a cooling_time of 86,400,000 and
        // 10,000,000 ms elapsed, 76,400,000 ms remain, which is 1273 minutes and is shown as 21
        // hours.
        int time = (int) ((ZenrizaPwrdFacebookInvatableFragment.cooling_time - data.getCurrent_time()
                + ZenrizaPwrdSharePreferencUtil.getGiftTime(context, data.getFbid()))/60/1000);
        LogUtil.debugLog("ZenrizaPwrdFacebookInvatableFragment.cooling_time = "+ZenrizaPwrdFacebookInvatableFragment.cooling_time);
        LogUtil.debugLog("time = "+time);
        LogUtil.debugLog("ZenrizaPwrdSharePreferencUtil.getGiftTime(context, data.getId()) = "+ZenrizaPwrdSharePreferencUtil.getGiftTime(context, data.getId()));
        // The "%" placeholder in the chosen string is replaced by the number, so 59 minutes shows
        // in minutes while 60 shows as 1 hour. A cooldown that has already run out gives zero or a
        // negative value, and that value takes the minute form.
        if (time < 60) {
            return context.getString(ZenriZaPwrdResourceUtil.getStringId(context, "facebook_tab_send_gift_time_m"))
                .replace("%", time + "");
        } else {
            return context.getString(ZenriZaPwrdResourceUtil.getStringId(context, "facebook_tab_send_gift_time"))
                    .replace("%", time / 60 + "");
        }

    }

    /**
     * The holder keeps one row's views and the record currently bound to it. The click listeners
     * are created once, so they must read the data field at click time to act on whichever friend
     * the row shows now.
     */
    public class ViewHolder {
        public FacebookUserInfo data;
        private TextView name;
        private TextView date;
        private ImageView imageView;
        private Button send;
        private Button find;

        public ViewHolder(View convertView) {
            find = (Button) convertView.findViewById(ZenriZaPwrdResourceUtil.getId(context, "find_btn"));
            send = (Button) convertView.findViewById(ZenriZaPwrdResourceUtil.getId(context, "send_btn"));
            name = (TextView) convertView.findViewById(ZenriZaPwrdResourceUtil.getId(context, "name"));
            imageView = (ImageView) convertView.findViewById(ZenriZaPwrdResourceUtil.getId(context, "avatar"));
            // The listener reads data when it is tapped, not when it is created, so it follows
            // each rebind made by update.
            find.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    goRoleListActivity("find", data);
                }
            });
            send.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    goRoleListActivity("send", data);
                }
            });

        }

        public void update(final FacebookUserInfo model, int position) {
            data = model;
            LogUtil.debugLog("name:" + model.getFbname());
            name.setText(model.getFbname());
            // If 86,400,000 ms (24 hours) or more have passed since the stored gift time, the
            // stored time goes back to 0. For example, a current time of 100,000,000 against a
            // stored 10,000,000 gives 90,000,000, which resets it.
            if (model.getCurrent_time() - ZenrizaPwrdSharePreferencUtil.getGiftTime(context, data.getFbid()) >= 1000 *60 * 60 * 24) {
                ZenrizaPwrdSharePreferencUtil.saveGiftTime(context, data.getFbid(), 0L);
            }
            // This step runs after the 24-hour reset, so a nonzero last send time from the server
            // always wins, even over a value just cleared.
            if (data.getLast_send_time() != 0) {
                ZenrizaPwrdSharePreferencUtil.saveGiftTime(context, data.getFbid(), data.getLast_send_time());
            }
            // Only can_send picks the button state. The remaining-time text from getTime appears
            // only when sending is not allowed, and setClickable(false) keeps taps from reaching
            // the send listener.
            if (data.isCan_send()) {
                send.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(context,
                        "zenriza_pwrd_facebook_send_btn_selector"));
                send.setText(ZenriZaPwrdResourceUtil.getStringId(context, "facebook_send_gift"));
                send.setClickable(true);
                send.setTextColor(context.getResources().getColor(
                        ZenriZaPwrdResourceUtil.getColorId(context, "white")));
            } else {
                send.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(context,
                        "zenriza_pwrd_facebook_btn_p"));
                send.setText(getTime(data));
                send.setTextColor(context.getResources().getColor(
                        ZenriZaPwrdResourceUtil.getColorId(context, "white")));
                send.setClickable(false);
            }
            LogUtil.debugLog("是否显示送礼按钮 ="+publish);
            // The send button is shown only after setPublish(true). Rows already bound keep their
            // visibility until they are bound again.
            if (publish) {
                send.setVisibility(View.VISIBLE);
            } else {
                send.setVisibility(View.GONE);
            }
            LogUtil.debugLog("是否显示拜访按钮 ="+ZenrizaPwrdSharePreferencUtil.getShowBF(context));
            // The find button's visibility comes from a stored preference, read again on every
            // bind, so a change shows on the next rebind.
            if (ZenrizaPwrdSharePreferencUtil.getShowBF(context)) {
                find.setVisibility(View.VISIBLE);
            } else {
                find.setVisibility(View.GONE);
            }
            LogUtil.debugLog("imageurl:"+model.getFbavatar());
            // Concatenating with an empty string hands the loader the text "null" instead of a
            // null reference when the avatar URL is missing.
            ImageLoader.getInstance().displayImage(model.getFbavatar() + "", imageView, avatarOptions);
        }
    }

    /**
     * Copies the elements into the list already held instead of replacing it. A null argument
     * throws at addAll after the list has already been cleared.
     */
    public void refresh(final List<FacebookUserInfo> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends without removing duplicates, so a friend passed twice appears in two rows.
     */
    public void addData(List<FacebookUserInfo> mapList) {
        list.addAll(mapList);
        notifyDataSetChanged();
    }

    /**
     * Any type other than "find" takes the gift path, so callers pass only "find" or "send". A
     * null response or a nonzero code does nothing, and the failure callbacks are empty, so errors
     * bring no feedback here.
     */
    private void goRoleListActivity(final String type, final FacebookUserInfo data) {
        ZenriZaPwrdNetWorkRoute.getInstance().getRoleList(context, data.getPlayerid(), data.getAuid(),
                new ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceOrderCallBack() {

                    @Override
                    public void result(Response response) {
                        if (response != null) {
                            if (Integer.valueOf(response.getCode()) == 0) {
                                // The number of roles decides the path: exactly one acts at once,
                                // zero shows a message and more than one asks the user to choose.
                                if (response.getRole_list().size() == 1) {
                                    RoleInfoBean model = response.getRole_list().get(0);
                                    if (type.equals("find")) {
                                        // This branch casts context to Activity to post the toast
                                        // to the UI thread, so the adapter must be built with an
                                        // Activity.
                                        RITAIPWRDPlatform.getInstance().findPlayerInfo(model.getServerid(), model.getRoleid());
                                        EventBus.getDefault().post(new FacebookFindPlayerEvent());
                                        ((Activity)context).runOnUiThread(new Runnable() {
                                            
                                            @Override
                                            public void run() {
                                                Toast.makeText(context, "拜访成功", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    } else {
                                        // 处理发送礼物
                                        ZenriZaPwrdNetWorkRoute.getInstance().sendGift(context, model.getPlayerid(), model.getServerid(), model.getRoleid(), ZenriZaPwrdUserInfo.getInstance().fbId, data.getFbid(), new ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceOrderCallBack() {

                                            @Override
                                            public void result(Response response) {
                                                if (response != null) {
                                                    if (Integer.valueOf(response.getCode()) == 0) {
                                                        // After a successful gift, the friend's current_time
                                                        // is stored as the gift time, which the 24-hour
                                                        // check in update and the countdown in getTime then
                                                        // read. The posted event lets subscribers react to
                                                        // the change.
                                                        ZenrizaPwrdSharePreferencUtil.saveGiftTime(context,data.getFbid(), data.getCurrent_time());
                                                      EventBus.getDefault().post(new FacebookSendGiftEvent());
                                                        Toast.makeText(
                                                                context,
                                                                context.getString(
                                                                        ZenriZaPwrdResourceUtil
                                                                                .getStringId(context,
                                                                                        "facebook_send_gift_success")),
                                                                Toast.LENGTH_SHORT).show();

                                                    }
                                                }
                                            }

                                            @Override
                                            public void errorByDialog(Response response) {
                                            }

                                            @Override
                                            public void failByDialog(Response response) {
                                            }
                                        });
                                    }
                                } else if (response.getRole_list().size() == 0) {
                                    // The friend has no role to find or gift to, so the user is
                                    // only told so.
                                    Toast.makeText(
                                            context,
                                            context.getString(ZenriZaPwrdResourceUtil.getStringId(context,
                                                    "facebook_friend_no_role")), Toast.LENGTH_SHORT).show();
                                } else {
                                    // The selector gets the same type plus the friend's auid, fbid
                                    // and player id, along with the role list wrapped in a
                                    // RoleModel, so that it can carry out the chosen action for
                                    // the selected role.
                                    Intent intent = new Intent(context, ZenrizaPwrdSelectorRoleActiity.class);
                                    intent.putExtra("type", type);
                                    intent.putExtra("auid", data.getAuid());
                                    intent.putExtra("fbid", data.getFbid());
                                    intent.putExtra("player_id", data.getPlayerid());
                                    RoleModel model = new RoleModel();
                                    model.setRole_list(response.getRole_list());
                                    intent.putExtra("model", model);
                                    context.startActivity(intent);
                                }
                            }
                        }
                    }

                    @Override
                    public void failByDialog(Response response) {
                    }

                    @Override
                    public void errorByDialog(Response response) {
                    }
                });
    }

    
    /**
     * 设置是否显示送礼按钮
     */
    public void setPublish(boolean b){
        LogUtil.debugLog("是否显示送礼按钮 ="+b);
        this.publish = b;
    }
    public interface LoadingListener{
        void showLoadingDialog();
        void hideLoadingDialog();
    }
    LoadingListener listener;
    public void setLoadingListener(LoadingListener listener){
        this.listener = listener;
    }
}
