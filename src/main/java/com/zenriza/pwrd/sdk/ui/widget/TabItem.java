/*
 * A tab view that inflates a layout with a title and a label image. A tap on the title passes the
 * view's tag to the listener as a position. setSelectState changes the background and text colour
 * and makes the selected tab unclickable, so it gets no further clicks. The owner must set an
 * Integer tag on each tab for clicks to report a position.
 */
package com.zenriza.pwrd.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.bean.ActivityConfigItemBean;

public class TabItem extends RelativeLayout {
    TextView tab;
    ImageView label;
    ActivityConfigItemBean bean;

    public TabItem(Context context) {
        super(context);
        init(context);
    }

    public TabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TabItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Every constructor ends here, so the child views are inflated and bound however the view is
     * created.
     */
    private void init(Context mContext) {
        LayoutInflater.from(mContext).inflate(ZenriZaPwrdResourceUtil.getLayoutId(mContext, "zenriza_pwrd_item_top_tab"), this, true);
        tab = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(mContext, "tab_title"));
        label = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(mContext, "tab_label"));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.debugLog("tab click" + getTag());
                // If no listener is set, the tap is only logged.
                if (onClickTabListener != null) {
                    // The tag must be an Integer. A missing tag fails when unboxed, and another
                    // type fails the cast.
                    onClickTabListener.onClickTab((Integer) getTag());
                }
            }
        });
    }

    public void setTabText(ActivityConfigItemBean bean) {
        // Keeps the bean for later use; only its name is shown.
        this.bean = bean;
        tab.setText(bean.getName());
    }

    public void setLabelShow(boolean isShow) {
        label.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setSelectState(boolean isSelect) {
        // Drawables and colours are looked up by name at runtime, so renaming those resources
        // breaks this method.
        tab.setBackgroundResource(isSelect ? ZenriZaPwrdResourceUtil.getDrawableId(getContext(), "iwplay_img_news_tab_top_selected") : ZenriZaPwrdResourceUtil.getDrawableId(getContext(), "iwplay_img_news_tab_top_sel"));
        tab.setTextColor(isSelect ? getResources().getColor(ZenriZaPwrdResourceUtil.getColorId(getContext(), "facebook_tab_view_color")) : getResources().getColor(ZenriZaPwrdResourceUtil.getColorId(getContext(), "account_manager_name_text_color")));

        LogUtil.debugLog("setClickable" + !isSelect);
        // The selected tab stops taking clicks, and deselecting it makes it clickable again.
        tab.setClickable(!isSelect);
    }

    public interface OnClickTabListener {
        void onClickTab(int position);
    }

    OnClickTabListener onClickTabListener;

    public void setOnClickTabListener(OnClickTabListener onClickTabListener) {
        this.onClickTabListener = onClickTabListener;
    }
}
