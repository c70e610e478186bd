/*
 * Shows the user's avatar and fans a list of player entries out around it on an arc, with fly-out
 * and fly-back animations. addItemViews places each CareerItem in container by absolute margins,
 * tags it with its position, and animates it out from a common start point near the arc centre.
 * close reads those tags to animate every item back. When the last item's animation ends, the
 * whole layout slides left and the listener gets animationEnd. close depends on children created
 * by addItemViews, because every child must carry an AuItem tag. Item and avatar clicks are
 * forwarded to onClickPlayerListener.
 */
package com.zenriza.pwrd.sdk.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.PhoneUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.bean.PlayerBean;

import java.util.List;

public class AuLayout extends FrameLayout implements CareerItem.OnClickCareerItemListener{
	ZenriZaPwrdUserInfo userInfo;
	/**
	 * Set to true by addItemViews and to false by close. close clears it immediately, not after
	 * its animations end.
	 */
	boolean isOpen;
	/**
	 * Arc radius, 140dp converted to pixels. The float product is truncated when cast to int.
	 */
	int defaultRadius;

	/**
	 * Arc centre in pixels. Every item's position and its fly-in and fly-out path are measured
	 * from this point.
	 */
	int centerX;
	int centerY;
	FrameLayout container;
	ImageView avatar;
	/**
	 * 35dp in pixels. It is subtracted from both coordinates when placing items and when computing
	 * the animation start and end offsets.
	 */
	int floatWidth ;
	TextView auId;
	View avatar_layout;
	onClickPlayerListener listener;
	private TranslateAnimation translateAnimToLeft;
	private DisplayImageOptions avatarOptions;
	public AuLayout(Context context) {
		super(context);
		initLayout(context);
	}
	
	public AuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context);
	}
	private void initLayout(Context mContext){
		LayoutInflater.from(mContext).inflate(ZenriZaPwrdResourceUtil.getLayoutId(mContext, "zenriza_pwrd_view_au_player"), this, true);
		container = (FrameLayout) findViewById(ZenriZaPwrdResourceUtil.getId(mContext, "container"));
		avatar = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(mContext, "avatar"));
		defaultRadius = (int) (140 * PhoneUtil.getDisplayDensity(mContext));
		floatWidth = (int) (35*PhoneUtil.getDisplayDensity(mContext));

		centerX = PhoneUtil.dip2px(mContext, 83);
		centerY = PhoneUtil.dip2px(mContext, 191);
		userInfo = ZenriZaPwrdUserInfo.getInstance();
		auId = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(mContext, "name"));
		auId.setText(userInfo.uid);
		avatar_layout = findViewById(ZenriZaPwrdResourceUtil.getId(mContext, "avatar_layout"));
	
		avatarOptions = new DisplayImageOptions.Builder()
		.considerExifParams(true)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new RoundedBitmapDisplayer(1000))
		.showImageOnFail(ZenriZaPwrdResourceUtil.getDrawableId(mContext, "iwplay_au_grey_avatar"))
		.showImageOnLoading(ZenriZaPwrdResourceUtil.getDrawableId(mContext, "iwplay_au_grey_avatar"))
		.showImageForEmptyUri(
		ZenriZaPwrdResourceUtil.getDrawableId(mContext, "iwplay_au_grey_avatar")).build();
		
		LogUtil.debugLog("avatar==============" + userInfo.avatar);
		ImageLoader.getInstance().displayImage(ZenriZaPwrdUserInfo.getInstance().avatar + "", avatar,
				avatarOptions);
		// Slides the whole layout 1500px to the left in 300ms. close starts it after the last
		// item's return animation, and its end is reported as animationEnd.
		translateAnimToLeft = new TranslateAnimation(0, -1500, 0, 0);
		translateAnimToLeft.setDuration(300);
		translateAnimToLeft.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				if(listener!=null)
					listener.animationEnd();
			}
		});
		avatar_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.onClickAvatarLayout();
				}
			}
		});
	}
	
	/**
	 * Rebuilds the fan. It marks the layout open, reloads the avatar, clears old items, then
	 * creates size items from list. The list must hold at least size entries. With size 0 it stops
	 * after clearing, yet isOpen stays true.
	 */
	public void addItemViews(List<PlayerBean> list,int size){
		isOpen = true;
		ImageLoader.getInstance().displayImage(ZenriZaPwrdUserInfo.getInstance().avatar + "", avatar,
				avatarOptions);
		container.removeAllViews();
		if(size==0){
			return;
		}
		// items are spread over a 150 degree arc around the avatar
		float pAngle = 150/(size*2);
		for(int i=0;i<size;i++){
			boolean isRight = false;
			float tAngle = (pAngle*(i*2+1));
			// Angles below 120 use the left branch, shifted by -30 (37 becomes 7). Angles of 120
			// or more use the right branch, shifted by -120 (125 becomes 5). The right branch
			// swaps the roles of x and y when placing the item.
			if(tAngle<120){
				isRight = false;
				tAngle-=30;
			}else{
				isRight = true;
				tAngle-=120;
			}
			// With a radius of 140 and tAngle 7, x = (int)(140·sin 7°) = 17 and y = (int)(140·cos
			// 7°) = 138. In the left branch this gives pX = centerX + 17 - floatWidth and pY =
			// centerY - 138 - floatWidth.
			int x =(int) (defaultRadius*Math.sin(tAngle * Math.PI / 180));
			int y =(int) (defaultRadius*Math.cos(tAngle * Math.PI / 180));
			int pY = 0;
			int pX = 0;
			if(!isRight){
				pY = centerY - y-floatWidth;
				pX = centerX + x -floatWidth;
			}else{
				pY = centerY + x -floatWidth;
				pX = centerX + y -floatWidth;
			}
			CareerItem item =  new CareerItem(getContext());
			item.updateView(list.get(i), i);
			// Each item gets its own anonymous listener that forwards clicks to the layout's
			// listener. The listener is read at click time, so it can be set after the items
			// exist.
			item.setOnClickCareerItemListener(new CareerItem.OnClickCareerItemListener() {
				
				@Override
				public void onClickItem(PlayerBean data, int index) {
					if(listener!=null)
						listener.onClickItem(data, index);
				}
			});
			
			// In a FrameLayout, left and top margins act as absolute coordinates inside container.
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.leftMargin = pX;
			params.topMargin  = pY;
			item.setLayoutParams(params);
			// The tag keeps the item's resting position so close can compute the reverse path.
			AuItem auItem = new AuItem(pX, pY);
			item.setTag(auItem);
			container.addView(item);
			enter(item, pX, pY);
		}
		
		
	}
	
	private class AuItem{
		int x;
		int y;
		public AuItem(int x, int y) {
			super();
			this.x = x;
			this.y = y;
		}
		
	}
	
	/**
	 * The start translation is centerX-x-floatWidth, which added to the margin x puts every item
	 * at centerX-floatWidth, centerY-floatWidth. From there all five properties animate together
	 * and linearly over 300ms to the item's margin position, full size and opaque.
	 */
	private void enter(View targetView,int x,int y){
		// The start state is set directly on the view so it matches the animators' first values.
		targetView.setAlpha(0);
		targetView.setScaleX(0);
		targetView.setScaleY(0);
	 ObjectAnimator tx = ObjectAnimator.ofFloat(targetView, "translationX", centerX-x-floatWidth, 0);
	 ObjectAnimator ty = ObjectAnimator.ofFloat(targetView, "translationY", centerY-y-floatWidth, 0);
	 ObjectAnimator sx = ObjectAnimator.ofFloat(targetView, "scaleX", 0,1);
	 ObjectAnimator sy = ObjectAnimator.ofFloat(targetView, "scaleY", 0,1);
	 ObjectAnimator alpha = ObjectAnimator.ofFloat(targetView, "alpha", 0,1);
	 AnimatorSet animatorSet = new AnimatorSet();
	 animatorSet.setDuration(300);
	 animatorSet.setInterpolator(new LinearInterpolator());
	 animatorSet.playTogether(tx,ty,sx,sy,alpha);
	 animatorSet.setTarget(targetView);
	 animatorSet.start();
	}
	
	/**
	 * Animates every item back to the common start point. Only the last child is flagged to
	 * trigger the slide-left. With no children, neither the slide nor animationEnd happens.
	 */
	public void close(){
		for(int i=0;i<container.getChildCount();i++){
			AuItem item = (AuItem) container.getChildAt(i).getTag();
			closeAnimation(i==container.getChildCount()-1, container.getChildAt(i), item.x, item.y);
		}
		isOpen = false;
	}
	
	/**
	 * Mirrors enter: the item moves from its margin position to centerX-floatWidth,
	 * centerY-floatWidth while shrinking and fading out over 300ms.
	 */
	private void closeAnimation(final boolean isLast,View targetView,int x,int y){
	 ObjectAnimator tx = ObjectAnimator.ofFloat(targetView, "translationX",0, centerX-x-floatWidth);
	 ObjectAnimator ty = ObjectAnimator.ofFloat(targetView, "translationY",0, centerY-y-floatWidth);
	 ObjectAnimator sx = ObjectAnimator.ofFloat(targetView, "scaleX",1,0);
	 ObjectAnimator sy = ObjectAnimator.ofFloat(targetView, "scaleY",1,0);
	 ObjectAnimator alpha = ObjectAnimator.ofFloat(targetView, "alpha",1,0);
	 AnimatorSet animatorSet = new AnimatorSet();
	 animatorSet.setDuration(300);
	 animatorSet.setInterpolator(new LinearInterpolator());
	 animatorSet.playTogether(tx,ty,sx,sy,alpha);
	 animatorSet.setTarget(targetView);
	 animatorSet.start();
	 animatorSet.addListener(new Animator.AnimatorListener() {
		
		@Override
		public void onAnimationStart(Animator animation) {
			
		}
		
		@Override
		public void onAnimationRepeat(Animator animation) {
			
		}
		
		@Override
		public void onAnimationEnd(Animator animation) {
			// Only the last item's animation starts the slide, so the layout moves once, after the
			// final item has finished.
			if(isLast){
				startAnimation(translateAnimToLeft);
			}
		}
		
		@Override
		public void onAnimationCancel(Animator animation) {
			
		}
	});
	}
	
	public boolean isOpen(){
		return isOpen;
	}

	@Override
	public void onClickItem(PlayerBean data, int index) {
		if(listener!=null)
			listener.onClickItem(data, index);
	}
	
	public void setOnClickPlayerListener(onClickPlayerListener listener) {
		this.listener = listener;
	}

	/**
	 * animationEnd fires when the slide-left started by close has finished.
	 */
	public interface onClickPlayerListener{
		void onClickItem(PlayerBean data, int index);
		void onClickAvatarLayout();
		void animationEnd();
	}
}
