/*
 * Shows a draggable floating ball and a full-screen menu as two separate application windows added
 * through WindowManager, with a broadcast receiver that can re-show the ball or collapse the menu.
 * Dragging moves the ball's window. On release a Handler steps it in ten frames to the nearest
 * edge, saves the position in shared preferences, and five seconds later slides it half out of
 * view with a TranslateAnimation. A tap steps the ball to screen centre, hides it, scales the menu
 * open and flies the icons in along Paths. Picking an item or tapping the backdrop scales the menu
 * shut and steps the ball back. params, oldX/oldY, endX/endY and currentFrame are shared by touch
 * handling and the Handler, so stepped moves must not overlap.
 */
package com.zenriza.pwrd.sdk.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.games.Player;
import com.brimemex.gamesdk.callback.ConnectCallBack;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdSdkMyPlayActivity;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdSdkWebActivity;
import com.zenriza.pwrd.sdk.ui.event.MessageReceiverEvent;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.PathAnimation;
import com.zenriza.pwrd.sdk.util.PhoneUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.websockets.constant.WebSocketsConstant;

import de.greenrobot.event.EventBus;

/**
 * Acts as the touch and click listener for the ball and for every menu item, and owns the two
 * inflated window roots that its constructor adds to the WindowManager.
 */
@SuppressLint("NewApi")
public class DotView extends View implements View.OnClickListener,
		View.OnTouchListener {

	/**
	 * MOVE_DURATION / FRAME gives the step delay: 100 / 10 = 10 ms per frame over 10 frames.
	 */
	private int MOVE_DURATION = 100;
	/**
	 * Number of steps in each stepped move. Each step covers an integer tenth of the distance, so
	 * a 95 px distance moves 9 px per step and 90 px in all; the edge snaps correct the remainder
	 * on their last frame.
	 */
	private int FRAME = 10;
	/**
	 * Handler message codes 1 to 7. The four BACK_ codes run a stepped snap to an edge,
	 * BALL_STATUS_CHANGE fades the ball, and BALL_MOVE_CENTER and BALL_BACK step it to the centre
	 * and back.
	 */
	private int BACK_LEFT = 1;
	private int BACK_RIGHT = 2;
	private int BACK_TOP = 3;
	private int BACK_BOTTOM = 4;
	private int BALL_STATUS_CHANGE = 5;
	private int BALL_MOVE_CENTER = 6;
	private int BALL_BACK = 7;

	/**
	 * Codes for the delayed half-hide, which slides the ball half its width past the edge it rests
	 * on. They are distinct from codes 1 to 7, so removeMessages on one set leaves the other
	 * untouched.
	 */
	private int BACK_RIGHT_PART = 101;
	private int BACK_LEFT_PART = 102;
	private int BACK_TOP_PART = 103;
	private int BACK_BOTTOM_PART = 104;

	/**
	 * Window position at the last drag event; the edge snaps divide its distance to the target
	 * edge by FRAME. endY is raised by half the ball height, and both are reset to 0 when a snap
	 * finishes.
	 */
	private int endX = 0;
	private int endY = 0;
	/**
	 * Step counter shared by every stepped move; each move resets it to 0 on its final frame.
	 */
	private int currentFrame = 0;

	/**
	 * Window position recorded by showCenter; BALL_BACK returns the ball here and saves it.
	 */
	private int oldX = 0;
	private int oldY = 0;

	/**
	 * Window position that centres the ball on the display, recomputed on every ACTION_DOWN: on a
	 * 1920x1080 display with a 120 px ball, centerX = 960 - 60 = 900 and centerY = 540 - 60 = 480.
	 */
	private int centerX = 0;
	private int centerY = 0;

	/**
	 * Root of the full-screen menu window.
	 */
	private View centerView;
	/**
	 * Root of the small ball window; params positions it.
	 */
	private View touchBallView;
	/**
	 * Central button of the menu; its parent is the group that the scale animations act on.
	 */
	private View centerViewLayout;

	private Context context;
	/**
	 * Raw screen coordinates of the current touch event.
	 */
	private float x;
	private float y;
	/**
	 * Raw point where the finger went down, used for the 10 px drag threshold.
	 */
	private float startX;
	private float startY;
	/**
	 * Finger offset inside the ball, subtracted so that the window does not jump to put its corner
	 * under the finger.
	 */
	private float touchX;
	private float touchY;
	private boolean isMoving;// 是否在移动
	/**
	 * isMoving turns true once a drag passes the threshold. onTouch returns it, so a drag consumes
	 * the events and no click fires.
	 */
	private ImageView touchBall, fbLabel, dotLabel, accountLabel, hotGameLabel;
	private WindowManager wm;
	private WindowManager.LayoutParams params;
	private LinearLayout centerLayout;
	private LinearLayout account, customService, fbSendPost, activity,
			order, googleplay, hotGame;
	private ImageView activityLabel;
	private ImageView icon7;
	private TextView text7;
	private TranslateAnimation translateAnimation;
	private Animation scaleAnimationAdd;
	private Animation scaleAnimationPlus;
	private FrameLayout dotLayout;
	/**
	 * Set when a chosen item opens another screen; the BALL_BACK finish then hides the ball.
	 * Broadcast type 80000 clears it and shows the ball again.
	 */
	private boolean ballflag = false;
	/**
	 * Set true when the opening animation starts after the ball reaches the centre; within this
	 * file only broadcast type 80001 sets it false.
	 */
	public static boolean isDotOpen = false;
	/**
	 * Parent of the central button. Every scale animation runs on it, so the whole menu group
	 * grows and shrinks together.
	 */
	private View animView;

	/**
	 * 注册游戏小助手广播
	 * 
	 */
	private void addBroadcastReceiver() {
		// Unregisters any previous receiver first, so a repeated call does not leave two receivers
		// handling each broadcast.
		if (zenriZaBroadcastReceiver != null) {
			LogUtil.debugLog("解除游戏小助手广播");
			context.unregisterReceiver(zenriZaBroadcastReceiver);
		}
		zenriZaBroadcastReceiver = new ZenriZaBroadcastReceiver();
		// The action comes from the platform singleton. Registration uses the constructor's
		// context, and clean must unregister on that same context.
		context.registerReceiver(zenriZaBroadcastReceiver, new IntentFilter(
				RITAIPWRDPlatform.getInstance().LOGIN_BROAD_RECEIVER_NAME));
		LogUtil.debugLog("注册游戏小助手广播");
	}

	private class ZenriZaBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing "type" extra gives 0, which matches neither branch, so such a broadcast
			// does nothing.
			int type = intent.getIntExtra("type", 0);
			// showDot also collapses the menu. Clearing ballflag stops the next BALL_BACK finish
			// from hiding the ball.
			if (type == 80000) {
				showDot();
				ballflag = false;
			} else  if (type == 80001) {
				// Runs the closing chain, which ends in BALL_BACK and showDot.
				animView.startAnimation(scaleAnimationPlus);
				isDotOpen = false;
			}
		}

	}

	/**
	 * Receiver currently registered; clean sets it to null.
	 */
	private ZenriZaBroadcastReceiver zenriZaBroadcastReceiver;

	/**
	 * initView must run before initAction, because the listeners are set on views that initView
	 * inflates. The receiver is registered last, since its callbacks use those views and
	 * animations.
	 */
	public DotView(Context context) {
		super(context);
		this.context = context;
		initView();
		initAction();
		addBroadcastReceiver();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// The animations are built before inflation; their listeners read animView only when they
		// run.
		createAnimation();
		// Inflating with a null parent makes each layout the root view of its own window.
		touchBallView = LayoutInflater.from(context).inflate(
				ZenriZaPwrdResourceUtil.getLayoutId(context,
						"zenriza_pwrd_touch_ball"), null);
		centerView = LayoutInflater.from(context).inflate(
				ZenriZaPwrdResourceUtil.getLayoutId(context,
						"zenriza_pwrd_center_view"), null);
		touchBall = (ImageView) touchBallView.findViewById(ZenriZaPwrdResourceUtil
				.getId(context, "touch_ball"));
		dotLayout = (FrameLayout) touchBallView.findViewById(ZenriZaPwrdResourceUtil
				.getId(context, "dot_layout"));
		dotLabel = (ImageView) touchBallView.findViewById(ZenriZaPwrdResourceUtil
				.getId(context, "label"));

		centerLayout = (LinearLayout) centerView
				.findViewById(ZenriZaPwrdResourceUtil.getId(context, "center_layout"));
		centerViewLayout = centerView.findViewById(ZenriZaPwrdResourceUtil.getId(
				context, "center_view"));

		// bringToFront moves the central button to the end of its parent's child list, so it is
		// drawn over the icons that fly in around it.
		animView = (View) centerViewLayout.getParent();
		centerViewLayout.bringToFront();
		// Menu ids: center_view1 account, 2 activity, 3 googleplay, 4 order, 6 customService, 7
		// fbSendPost, 8 hotGame. doTouchAction dispatches on the same names.
		account = (LinearLayout) centerView.findViewById(ZenriZaPwrdResourceUtil
				.getId(context, "center_view1"));
		googleplay = (LinearLayout) centerView
				.findViewById(ZenriZaPwrdResourceUtil.getId(context, "center_view3"));
		order = (LinearLayout) centerView.findViewById(ZenriZaPwrdResourceUtil.getId(
				context, "center_view4"));
		activity = (LinearLayout) centerView.findViewById(ZenriZaPwrdResourceUtil
				.getId(context, "center_view2"));
		customService = (LinearLayout) centerView
				.findViewById(ZenriZaPwrdResourceUtil.getId(context, "center_view6"));
		fbSendPost = (LinearLayout) centerView.findViewById(ZenriZaPwrdResourceUtil
				.getId(context, "center_view7"));
		hotGame = (LinearLayout) centerView.findViewById(ZenriZaPwrdResourceUtil
				.getId(context, "center_view8"));
		text7 = (TextView) centerView.findViewById(ZenriZaPwrdResourceUtil.getId(
				context, "text_7"));
		icon7 = (ImageView) centerView.findViewById(ZenriZaPwrdResourceUtil.getId(
				context, "icon_7"));
		activityLabel = (ImageView) centerView.findViewById(ZenriZaPwrdResourceUtil
				.getId(context, "activity_label"));
		fbLabel = (ImageView) centerView.findViewById(ZenriZaPwrdResourceUtil.getId(
				context, "fb_label"));
		accountLabel = (ImageView) centerView.findViewById(ZenriZaPwrdResourceUtil
				.getId(context, "account_label"));
		hotGameLabel = (ImageView) centerView.findViewById(ZenriZaPwrdResourceUtil
				.getId(context, "hotgame_label"));

		// Hot game visibility is set from the stored preference before the windows are added.
		initType();

		createCenterView();
		createTouchBallView();
		// showDot calls hideCenter itself. The second hideCenter removes and re-queues the fade,
		// so only one fade message stays pending.
		showDot();


		hideCenter();
	}

	/**
	 * true shows the badge; false sets GONE, so the badge also stops taking layout space. The next
	 * three toggles work the same way.
	 */
	public void isActivityLabelShow(boolean isShow) {
		activityLabel.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	public void isFBLabelShow(boolean isShow) {
		fbLabel.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	public void isAccountLabelShow(boolean isShow) {
		accountLabel.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	public void isHotGameLabelShow(boolean isShow) {
		hotGameLabel.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * 为view添加事件
	 */
	private void initAction() {
		// The ball gets both a touch and a click listener. Because onTouch returns isMoving, only
		// a release without a drag reaches onClick.
		touchBall.setOnTouchListener(this);
		touchBall.setOnClickListener(this);
		centerLayout.setOnClickListener(this);
		order.setOnClickListener(this);
		account.setOnClickListener(this);
		hotGame.setOnClickListener(this);
		customService.setOnClickListener(this);
		fbSendPost.setOnClickListener(this);
		activity.setOnClickListener(this);
		googleplay.setOnClickListener(this);
		// The central button's id "center_view" matches no branch in doTouchAction, so a tap on it
		// only steps the ball back and closes the menu.
		centerViewLayout.setOnClickListener(this);
	}

	/**
	 * Also called from showIcon, so a changed preference takes effect the next time the menu
	 * opens.
	 */
	private void initType() {
		Boolean hotGameOpen = Boolean.valueOf(ZenrizaPwrdSharePreferencUtil
				.getHotGameStateOpen(context));
		if (hotGameOpen) {
			hotGame.setVisibility(View.VISIBLE);
		} else {
			hotGame.setVisibility(View.GONE);
		}
	}

	/**
	 * 创建中心view
	 */
	private void createCenterView() {
		// Menu window: display-sized, centred, and not focusable, so key input stays with the
		// window beneath. RGBA_8888 keeps translucent pixels.
		android.view.WindowManager.LayoutParams winParams = new android.view.WindowManager.LayoutParams();// 大小
		winParams.type = android.view.WindowManager.LayoutParams.TYPE_APPLICATION;
		winParams.flags = android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		winParams.gravity = Gravity.CENTER;

		// 屏幕大小
		winParams.width = PhoneUtil.getDisplayWidth(context);
		winParams.height = PhoneUtil.getDisplayHeight(context);

		winParams.format = PixelFormat.RGBA_8888;
		wm.addView(centerView, winParams);
	}

	/**
	 * 创建touch view 并且根据记录的信息初始化
	 * 
	 */
	private void createTouchBallView() {
		// 更新参数
		params = new android.view.WindowManager.LayoutParams();
		params.type = android.view.WindowManager.LayoutParams.TYPE_APPLICATION;
		params.flags = android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		// 坐标原点在左上角
		params.gravity = Gravity.TOP | Gravity.LEFT;

		// A saved position takes priority over the start position configured in resources.
		if (ZenrizaPwrdSharePreferencUtil.getBallParam(context) != null) {
			params.x = ZenrizaPwrdSharePreferencUtil.getBallParam(context).x;
			params.y = ZenrizaPwrdSharePreferencUtil.getBallParam(context).y;
			params.width = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
			params.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
			params.format = PixelFormat.RGBA_8888;
			wm.addView(touchBallView, params);

			// Fixed pixel thresholds pick the half-hide queued five seconds later. For example, x
			// 2300 hides right; x 1000 with y 100 hides top; x 1000 with y 500 matches no branch
			// and queues nothing.
			if (params.x > 2200) {
				handler.sendEmptyMessageDelayed(BACK_RIGHT_PART, 5000);
			} else if (params.x < 300) {
				handler.sendEmptyMessageDelayed(BACK_LEFT_PART, 5000);
			} else if (params.y < 200) {
				handler.sendEmptyMessageDelayed(BACK_TOP_PART, 5000);
			} else if (params.y > 900) {
				handler.sendEmptyMessageDelayed(BACK_BOTTOM_PART, 5000);
			}

		} else {
			try {
				// Start corner comes from the string resource "cycle_postion". There are six known
				// values, any other value gives centre right, and the catch gives top right.
				String info = context.getString(ZenriZaPwrdResourceUtil.getStringId(
						context, "cycle_postion"));
				if (info.equals("up_left")) {
					params.x = 0;
					params.y = 0;
					params.width = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
					params.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
					params.format = PixelFormat.RGBA_8888;
					wm.addView(touchBallView, params);
					handler.sendEmptyMessageDelayed(BACK_LEFT_PART, 5000);
				} else if (info.equals("down_left")) {
					params.x = 0;
					params.y = PhoneUtil.getDisplayHeight(context);
					params.width = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
					params.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
					params.format = PixelFormat.RGBA_8888;
					wm.addView(touchBallView, params);
					handler.sendEmptyMessageDelayed(BACK_LEFT_PART, 5000);
				} else if (info.equals("center_left")) {
					params.x = 0;
					params.y = PhoneUtil.getDisplayHeight(context) / 2;
					params.width = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
					params.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
					params.format = PixelFormat.RGBA_8888;
					wm.addView(touchBallView, params);
					handler.sendEmptyMessageDelayed(BACK_LEFT_PART, 5000);
				} else if (info.equals("center_right")) {
					params.x = PhoneUtil.getDisplayWidth(context);
					params.y = PhoneUtil.getDisplayHeight(context) / 2;
					params.width = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
					params.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
					params.format = PixelFormat.RGBA_8888;
					wm.addView(touchBallView, params);
					handler.sendEmptyMessageDelayed(BACK_RIGHT_PART, 5000);
				} else if (info.equals("down_right")) {
					params.x = PhoneUtil.getDisplayWidth(context);
					params.y = PhoneUtil.getDisplayHeight(context);
					params.width = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
					params.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
					params.format = PixelFormat.RGBA_8888;
					wm.addView(touchBallView, params);
					handler.sendEmptyMessageDelayed(BACK_RIGHT_PART, 5000);
				} else if (info.equals("up_right")) {
					params.x = PhoneUtil.getDisplayWidth(context);
					params.y = 0;
					params.width = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
					params.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
					params.format = PixelFormat.RGBA_8888;
					wm.addView(touchBallView, params);
					handler.sendEmptyMessageDelayed(BACK_RIGHT_PART, 5000);
				} else {
					params.x = PhoneUtil.getDisplayWidth(context);
					params.y = PhoneUtil.getDisplayHeight(context) / 2;
					params.width = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
					params.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
					params.format = PixelFormat.RGBA_8888;
					wm.addView(touchBallView, params);
					handler.sendEmptyMessageDelayed(BACK_RIGHT_PART, 5000);
				}
			} catch (Exception e) {
				// Any exception in the try block, such as a failed resource lookup, places the
				// ball at the top right.
				params.x = PhoneUtil.getDisplayWidth(context);
				params.y = 0;
				params.width = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
				params.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
				params.format = PixelFormat.RGBA_8888;
				wm.addView(touchBallView, params);
				handler.sendEmptyMessageDelayed(BACK_RIGHT_PART, 5000);
			}

		}

	}

	/**
	 * Builds two chains on animView. Opening runs scaleAnimationAdd, then scaleAnimation, then the
	 * icon flights. Closing runs scaleAnimationPlus, then scaleAnimationDown, then BALL_BACK and
	 * showDot.
	 */
	private void createAnimation() {
		// With Animation.RELATIVE_TO_SELF and 0.5 the scale pivots on the
		// view's centre. Opening grows 0.1 to 1.3 in 150 ms, then settles 1.3 to 1.0 in 100 ms
		// before the icons fly in.
		scaleAnimationAdd = new ScaleAnimation(0.1f, 1.3f, 0.1f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimationAdd.setDuration(150);

		final Animation scaleAnimation = new ScaleAnimation(1.3f, 1.0f, 1.3f,
				1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(100);

		// fillAfter keeps the final scale, so the group rests at 1.0 after opening and at 0.1
		// after closing until the next animation.
		scaleAnimationAdd.setFillAfter(true);
		scaleAnimation.setFillAfter(true);

		scaleAnimationAdd.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				animView.startAnimation(scaleAnimation);
			}
		});

		scaleAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Icons are made visible before their flights. All seven flights start in the same
				// callback and run together.
				showIcon();
				startFirstAnimation();
				startSecondAnimation();
				startThirdAnimation();
				startFourAnimation();
				startFiveAnimation();
				startSixAnimation();
				startSevenAnimation();
			}
		});

		// Closing mirrors opening: it grows from 1.0 to 1.3 over 150 ms, then shrinks to 0.1 over
		// 100 ms.
		scaleAnimationPlus = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimationPlus.setDuration(150);
		final Animation scaleAnimationDown = new ScaleAnimation(1.3f, 0.1f,
				1.3f, 0.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimationDown.setDuration(100);
		scaleAnimationPlus.setFillAfter(true);
		scaleAnimationDown.setFillAfter(true);

		scaleAnimationPlus.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				animView.startAnimation(scaleAnimationDown);
			}
		});
		scaleAnimationDown.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The shrink's end steps the ball back to oldX/oldY and shows it. showDot also
				// hides the centre and its icons.
				handler.sendEmptyMessage(BALL_BACK);
				showDot();
			}
		});
	}

	/**
	 * 触摸事件监听
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Raw coordinates are relative to the screen. They are needed because the ball's window
		// moves under the finger, while getX/getY are relative to the ball.
		x = event.getRawX();
		y = event.getRawY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isMoving = false;// 按下去，没有移动
			centerX = PhoneUtil.getDisplayWidth(context) / 2
					- touchBall.getWidth() / 2;
			centerY = PhoneUtil.getDisplayHeight(context) / 2
					- touchBall.getHeight() / 2;

			touchX = event.getX();
			touchY = event.getY();
			startX = event.getRawX();
			startY = event.getRawY();

			// Shows the pressed image at full opacity and cancels any pending fade, so the ball
			// stays opaque while it is held.
			touchBall.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(
					context, "iwplay_dot_p"));
			// Alpha changes only on Jelly Bean and later; on older versions the fade handler does
			// nothing either.
			if (PhoneUtil.getAndroidSDKVersion() >= Build.VERSION_CODES.JELLY_BEAN) {
				touchBall.setAlpha(1.0f);
			}
			handler.removeMessages(BALL_STATUS_CHANGE);
			break;
		case MotionEvent.ACTION_MOVE:

			// A 1 ms zero-distance translate replaces any fill-after half-hide offset. Its end
			// callback also removes pending half-hide messages.
			ballTranslation(false, 1, 0, 0, 0, 0);
			// Pending half-hides are cancelled so that none can slide the ball while it is being
			// dragged.
			handler.removeMessages(BACK_RIGHT_PART);
			handler.removeMessages(BACK_BOTTOM_PART);
			handler.removeMessages(BACK_LEFT_PART);
			handler.removeMessages(BACK_TOP_PART);

			// 超出阈值时才移动并更新参数
			if (startX - x > 10 || startX - x < -10 || startY - y < -10
					|| startY - y > 10) {
				// Example: finger at raw (500, 800) that touched the ball at (30, 40) puts the
				// window at (470, 760).
				isMoving = true;
				params.x = (int) (x - touchX);
				params.y = (int) (y - touchY);

				endX = (int) (x - touchX);
				// endY is raised by half the ball height; the top and bottom snaps measure from
				// this value.
				endY = (int) (y - touchY - touchBall.getHeight() / 2);

				wm.updateViewLayout(touchBallView, params);
			}
			break;

		case MotionEvent.ACTION_UP:

			// 是否靠边
			if (isMoving) {
				// Edge choice is checked in order: bottom if less than three ball heights remain
				// below the window's y, then top if y is under two heights, else the nearer side
				// by x. With height 1080, a 100 px ball and y 800, 1080 - 800 = 280 < 300, so the
				// bottom wins.
				if ((PhoneUtil.getDisplayHeight(context) - params.y) < (touchBall
						.getHeight() * 3)) {
					handler.sendEmptyMessage(BACK_BOTTOM);
				} else if (params.y < (touchBall.getHeight() * 2)) {
					handler.sendEmptyMessage(BACK_TOP);
				} else if (params.x < (PhoneUtil.getDisplayWidth(context) / 2)) {
					handler.sendEmptyMessage(BACK_LEFT);
				} else {
					handler.sendEmptyMessage(BACK_RIGHT);
				}
			}
			// 1s后改变dot的状态
			handler.sendEmptyMessageDelayed(BALL_STATUS_CHANGE, 1000);
			touchBall.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(
					context, "iwplay_dot_n"));
			// Clears the finger offset once the touch ends.
			touchX = touchY = 0;

			break;
		}

		return isMoving;// 返回是否处理触摸事件
	}

	@SuppressLint({ "NewApi", "HandlerLeak" })
	private Handler handler = new Handler() {
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			if (msg.what == BACK_BOTTOM) {
				if (currentFrame != FRAME) {
					// Each frame moves a tenth of the remaining distance to the bottom, 10 frames
					// at MOVE_DURATION / FRAME = 10 ms apart; the last frame then snaps to the exact bottom
					// edge and saves the position.
					params.y += (PhoneUtil.getDisplayHeight(context) - endY)
							/ FRAME;
					wm.updateViewLayout(touchBallView, params);

					currentFrame++;
					handler.sendEmptyMessageDelayed(BACK_BOTTOM, MOVE_DURATION / FRAME);
				} else {
					params.y = PhoneUtil.getDisplayHeight(context)
							- touchBall.getHeight();
					wm.updateViewLayout(touchBallView, params);
					ZenrizaPwrdSharePreferencUtil.saveBallParam(context, params);
					currentFrame = 0;
					endX = endY = 0;
					// After a bottom snap, x within 160 px of the right edge queues the right
					// half-hide, negative x queues the left one, and anything else hides downward.
					if (params.x > PhoneUtil.getDisplayWidth(context) - 160) {
						handler.sendEmptyMessageDelayed(BACK_RIGHT_PART, 5000);
					} else if (params.x < 0) {
						handler.sendEmptyMessageDelayed(BACK_LEFT_PART, 5000);
					} else {
						handler.sendEmptyMessageDelayed(BACK_BOTTOM_PART, 5000);
					}
				}
			} else if (msg.what == BACK_TOP) {
				if (currentFrame != FRAME) {
					// Each step moves up a tenth of endY. Example: endY 150 gives 15 px per step;
					// the final frame then sets y to exactly 0.
					params.y -= endY / FRAME;
					wm.updateViewLayout(touchBallView, params);

					currentFrame++;
					handler.sendEmptyMessageDelayed(BACK_TOP, MOVE_DURATION / FRAME);
				} else {
					params.y = 0;
					wm.updateViewLayout(touchBallView, params);
					ZenrizaPwrdSharePreferencUtil.saveBallParam(context, params);
					currentFrame = 0;
					endX = endY = 0;
					if (params.x > PhoneUtil.getDisplayWidth(context) - 160) {
						handler.sendEmptyMessageDelayed(BACK_RIGHT_PART, 5000);
					} else if (params.x < 0) {
						handler.sendEmptyMessageDelayed(BACK_LEFT_PART, 5000);
					} else {
						handler.sendEmptyMessageDelayed(BACK_TOP_PART, 5000);
					}
				}
			} else if (msg.what == BACK_LEFT) {
				if (currentFrame != FRAME) {
					// Each step moves left a tenth of endX, and the final frame pins x to 0 before
					// saving.
					params.x -= endX / FRAME;
					wm.updateViewLayout(touchBallView, params);

					currentFrame++;
					handler.sendEmptyMessageDelayed(BACK_LEFT, MOVE_DURATION / FRAME);
				} else {
					params.x = 0;
					wm.updateViewLayout(touchBallView, params);
					ZenrizaPwrdSharePreferencUtil.saveBallParam(context, params);
					currentFrame = 0;
					endX = endY = 0;
					handler.sendEmptyMessageDelayed(BACK_LEFT_PART, 5000);
				}
			} else if (msg.what == BACK_RIGHT) {
				if (currentFrame != FRAME) {
					// Example: width 1080 and endX 700 give (1080 - 700) / 10 = 38 px per step.
					// The final frame sets x to the width minus the ball width.
					params.x += (PhoneUtil.getDisplayWidth(context) - endX)
							/ FRAME;
					wm.updateViewLayout(touchBallView, params);

					currentFrame++;
					handler.sendEmptyMessageDelayed(BACK_RIGHT, MOVE_DURATION / FRAME);
				} else {
					params.x = PhoneUtil.getDisplayWidth(context)
							- touchBall.getWidth();
					wm.updateViewLayout(touchBallView, params);
					ZenrizaPwrdSharePreferencUtil.saveBallParam(context, params);
					currentFrame = 0;
					endX = endY = 0;
					handler.sendEmptyMessageDelayed(BACK_RIGHT_PART, 5000);
				}
			} else if (msg.what == BALL_STATUS_CHANGE) {
				if (PhoneUtil.getAndroidSDKVersion() >= Build.VERSION_CODES.JELLY_BEAN) {
					// Lowers alpha by 0.04 every 10 ms while it stays above 0.6. Starting from
					// 1.0, that is about ten steps, or roughly 100 ms.
					if (touchBall.getAlpha() > 0.6f) {
						touchBall.setAlpha(touchBall.getAlpha() - 0.04f);
						touchBall
								.setImageResource(ZenriZaPwrdResourceUtil
										.getDrawableId(context, "iwplay_dot_n"));
						handler.sendEmptyMessageDelayed(BALL_STATUS_CHANGE,
								MOVE_DURATION / FRAME);
					}
				}
			} else if (msg.what == BALL_MOVE_CENTER) {
				if (currentFrame != FRAME) {
					// Example: centerX 905 and oldX 0 give 90 px per step, so the ball ends 5 px
					// short; this final frame does not snap. The ball is then hidden, the menu is
					// shown, and the opening scale starts.
					params.x += (centerX - oldX) / FRAME;
					params.y += (centerY - oldY) / FRAME;
					wm.updateViewLayout(touchBallView, params);

					currentFrame++;
					handler.sendEmptyMessageDelayed(BALL_MOVE_CENTER, MOVE_DURATION
							/ FRAME);
				} else {
					wm.updateViewLayout(touchBallView, params);
					currentFrame = 0;

					hideDot();
					centerLayout.setVisibility(View.VISIBLE);
					animView.startAnimation(scaleAnimationAdd);
					isDotOpen = true;
				}
			} else if (msg.what == BALL_BACK) {
				if (currentFrame != FRAME) {
					// Reverses the same per-step amounts, using centerX/centerY from the last
					// ACTION_DOWN. The final frame restores oldX/oldY exactly and saves the
					// position.
					params.x -= (centerX - oldX) / FRAME;
					params.y -= (centerY - oldY) / FRAME;
					wm.updateViewLayout(touchBallView, params);

					currentFrame++;
					handler.sendEmptyMessageDelayed(BALL_BACK, MOVE_DURATION / FRAME);
				} else {

					params.x = oldX;
					params.y = oldY;
					ZenrizaPwrdSharePreferencUtil.saveBallParam(context, params);
					wm.updateViewLayout(touchBallView, params);

					currentFrame = 0;
					// The ball is hidden after it returns if an item opened another screen;
					// broadcast type 80000 shows it again.
					if (ballflag) {
						hideDot();
					}

					// Top and bottom half-hides are queued only when y is exactly 0 or exactly the
					// display height minus the ball height, the positions the edge snaps leave.
					// Any other mid-screen y queues nothing.
					if (params.x > PhoneUtil.getDisplayWidth(context) - 160) {
						sendEmptyMessageDelayed(BACK_RIGHT_PART, 5000);
					} else if (params.x <= 0) {
						sendEmptyMessageDelayed(BACK_LEFT_PART, 5000);
					} else {
						if (params.y == 0) {
							sendEmptyMessageDelayed(BACK_TOP_PART, 5000);
						}
						if (params.y == PhoneUtil.getDisplayHeight(context)
								- touchBall.getHeight()) {
							sendEmptyMessageDelayed(BACK_BOTTOM_PART, 5000);
						}
					}
				}
			} else if (msg.what == BACK_RIGHT_PART) {
				// Each half-hide is a 300 ms translate of touchBall by half the ball window's
				// width, in every direction. The window stays put; fillAfter keeps only the
				// drawing offset.
				ballTranslation(false, 300, 0, touchBallView.getWidth() / 2, 0,
						0);
			} else if (msg.what == BACK_LEFT_PART) {
				ballTranslation(false, 300, 0, -touchBallView.getWidth() / 2, 0,
						0);
			} else if (msg.what == BACK_TOP_PART) {
				ballTranslation(false, 300, 0, 0, 0, -touchBallView.getWidth()
						/ 2);
			} else if (msg.what == BACK_BOTTOM_PART) {
				ballTranslation(false, 300, 0, 0, 0, touchBallView.getWidth()
						/ 2);
			}
		};
	};

	/**
	 * 展示小球
	 */
	public void showDot() {
		// Showing the ball always collapses the menu and restarts the fade as well.
		LogUtil.debugLog("展示dot");
		dotLayout.setVisibility(View.VISIBLE);
		hideCenter();
	}

	public void hideDot() {
		dotLayout.setVisibility(View.GONE);
	}

	public void showLabel() {
		dotLabel.setVisibility(View.VISIBLE);
	}

	public void hideLabel() {
		dotLabel.setVisibility(View.GONE);
	}

	/**
	 * Six items are forced visible; hot game visibility is left to the preference through
	 * initType.
	 */
	private void showIcon() {
		order.setVisibility(View.VISIBLE);
		account.setVisibility(View.VISIBLE);
		customService.setVisibility(View.VISIBLE);
		fbSendPost.setVisibility(View.VISIBLE);
		googleplay.setVisibility(View.VISIBLE);
		activity.setVisibility(View.VISIBLE);
		initType();
	}

	/**
	 * 隐藏所有图标，展开时再显示
	 */
	private void hideIcon() {
		order.setVisibility(View.GONE);
		account.setVisibility(View.GONE);
		hotGame.setVisibility(View.GONE);
		customService.setVisibility(View.GONE);
		fbSendPost.setVisibility(View.GONE);
		activity.setVisibility(View.GONE);
		googleplay.setVisibility(View.GONE);
	}

	/**
	 * 展示中心视图
	 */
	public void showCenter() {
		// Records the resting position that BALL_BACK will return to.
		oldX = params.x;
		oldY = params.y;
		LogUtil.debugLog("showCenter");
		handler.sendEmptyMessage(BALL_MOVE_CENTER);
	}

	/**
	 * 关闭中心视图
	 */
	public void hideCenter() {
		// Hides the menu window's content, replaces any pending fade with one due in 500 ms, and
		// hides every item so the next opening can fly them in.
		centerLayout.setVisibility(View.GONE);
		// 0.5s后改变dot的状态
		handler.removeMessages(BALL_STATUS_CHANGE);
		handler.sendEmptyMessageDelayed(BALL_STATUS_CHANGE, 500);

		hideIcon();
	}

	@Override
	public void onClick(View v) {
		// Ids are resolved by resource name on each click. The ball opens the menu, the backdrop
		// closes it, and any other view runs its action and then closes it.
		LogUtil.debugLog(">>>>>>>" + v.getId());
		if (v.getId() == ZenriZaPwrdResourceUtil.getId(context, "touch_ball")) {
			showCenter();
			LogUtil.debugLog(">>>showCenter>>>>" + v.getId());
		} else if (v.getId() == ZenriZaPwrdResourceUtil.getId(context,
				"center_layout")) {
			LogUtil.debugLog(">>scaleAnimationPlus>>>>" + v.getId());
			animView.startAnimation(scaleAnimationPlus);
		} else {
			LogUtil.debugLog(">>>>doTouchAction>>>" + v.getId());
			doTouchAction(v.getId());
			animView.startAnimation(scaleAnimationPlus);
		}

	}

	/**
	 * 处理菜单项点击
	 * 
	 * @param id
	 */
	private void doTouchAction(int id) {
		// Runs for every id before the dispatch, so an id that matches nothing still returns the
		// ball.
		showDot();
		handler.sendEmptyMessage(BALL_BACK);
		if (id == ZenriZaPwrdResourceUtil.getId(context, "center_view1")) {
			// 用户中心。
			EventBus.getDefault().post(
					new MessageReceiverEvent(WebSocketsConstant.WBS_EVENT_TYPE_UPDATE_LABEL_STATE,"unread_topic_channel_account"));
			RITAIPWRDPlatform.getInstance().showDotUser(context);
			ballflag = true;
			LogUtil.debugLog(">>showDotUser>>");

		} else if (id == ZenriZaPwrdResourceUtil.getId(context, "center_view2")) {
			// 活动。
			Intent intent = new Intent(context,ZenriZaPwrdSdkWebActivity.class);
			context.startActivity(intent);
			EventBus.getDefault().post(
					new MessageReceiverEvent(WebSocketsConstant.WBS_EVENT_TYPE_UPDATE_LABEL_STATE,"unread_topic_channel_activity"));

			ballflag = true;
			LogUtil.debugLog(">>showDot_activity_announcement>>");
		} else if (id == ZenriZaPwrdResourceUtil.getId(context, "center_view3")) {
			// Google Play sets no ballflag, so the ball stays visible after it returns.
			goGoogle();
			LogUtil.debugLog(">>google>>");
		} else if (id == ZenriZaPwrdResourceUtil.getId(context, "center_view4")) {
			LogUtil.debugLog(">>order>>");
			Intent intent = new Intent(context, ZenriZaPwrdSdkWebActivity.class);
			intent.putExtra("type", 5);
			context.startActivity(intent);
			ballflag = true;

		} else if (id == ZenriZaPwrdResourceUtil.getId(context, "center_view6")) {
			// 客服
			LogUtil.debugLog(">>>>客服>>>");
			RITAIPWRDPlatform.getInstance().showCustomerService(
					context);
		} else if (id == ZenriZaPwrdResourceUtil.getId(context, "center_view7")) {
			LogUtil.debugLog(">>>>fb社区>>>");
			// Clears the stored friends flag, then opens the community view with argument 1.
			ZenrizaPwrdSharePreferencUtil.saveHaveFriends(context, false);
			RITAIPWRDPlatform.getInstance().showFacebookCommunityView(
					context, 1);
			EventBus.getDefault().post(
					new MessageReceiverEvent(WebSocketsConstant.WBS_EVENT_TYPE_UPDATE_LABEL_STATE,"unread_topic_channel_fb"));
			ballflag = true;
		} else if (id == ZenriZaPwrdResourceUtil.getId(context, "center_view8")) {
			LogUtil.debugLog(">>>>热门游戏>>>");
			// Hot game runs the Google Play flow and also opens the web screen with type 3.
			goGoogle();
			EventBus.getDefault().post(
					new MessageReceiverEvent(WebSocketsConstant.WBS_EVENT_TYPE_UPDATE_LABEL_STATE,"unread_topic_channel_hot_game"));
			Intent intent = new Intent(context, ZenriZaPwrdSdkWebActivity.class);
			intent.putExtra("type", 3);
			context.startActivity(intent);
			ballflag = true;
		}

	}

	/**
	 * When the player is not signed in, the screen opens only from the sign-in success callback,
	 * and a failure is just logged. NEW_TASK allows starting from a non-Activity context, and
	 * SINGLE_TOP reuses the screen if it is already on top.
	 */
	private void goGoogle() {
		LogUtil.debugLog("+++++++++++++++goGoogle+++++++++++++  ");
		if (!RITAIPWRDPlatform.getInstance().isGooglePlayLogin(context)) {
			RITAIPWRDPlatform.getInstance().goGooglePlay(context,
					new ConnectCallBack() {
						@Override
						public void onSuccess(Player player) {
							LogUtil.debugLog("＝＝＝＝＝＝goGooglePlay onSuccess＝＝＝＝＝＝＝＝");
							Intent intent = new Intent(
									DotView.this.context,
									ZenriZaPwrdSdkMyPlayActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

							DotView.this.context
									.startActivity(intent);

						}

						@Override
						public void onFail(String error) {
							LogUtil.debugLog("onFail =" + error);
						}
					});
		} else {

			Intent intent = new Intent(context, ZenriZaPwrdSdkMyPlayActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

			context.startActivity(intent);
		}
	}

	/**
	 * The receiver is set to null in finally, so a second call skips unregistering. Both windows
	 * are removed at once, and any exception from the removal is ignored.
	 */
	public void clean() {
		LogUtil.debugLog("clean dot");

		if (zenriZaBroadcastReceiver != null) {
			try {
				context.unregisterReceiver(zenriZaBroadcastReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				zenriZaBroadcastReceiver = null;
				LogUtil.debugLog("解除游戏小助手广播");
			}
		}
		try {
			wm.removeViewImmediate(centerView);
			wm.removeViewImmediate(touchBallView);
		} catch (Exception e) {

		}
	}

	/**
	 * Each flight path starts at an offset in dp, converted by dip2px, and ends at (0, 0). Later
	 * items get longer multi-segment paths; this first path has only a moveTo at the origin.
	 */
	private void startFirstAnimation() {
		Path path = new Path();
		path.moveTo(DotView.dip2px(context, 0), DotView.dip2px(context, 0));
		account.startAnimation(new PathAnimation(path));
	}

	private void startSecondAnimation() {
		Path path = new Path();
		path.moveTo(DotView.dip2px(context, 54), DotView.dip2px(context, -25));
		path.lineTo(DotView.dip2px(context, 0), DotView.dip2px(context, 0));
		activity.startAnimation(new PathAnimation(path));
	}

	private void startThirdAnimation() {
		Path path = new Path();
		path.moveTo(DotView.dip2px(context, 72), DotView.dip2px(context, -83));
		path.lineTo(DotView.dip2px(context, 18), DotView.dip2px(context, -58));
		path.lineTo(DotView.dip2px(context, 0), DotView.dip2px(context, 0));
		googleplay.startAnimation(new PathAnimation(path));
	}

	private void startFourAnimation() {
		Path path = new Path();
		path.moveTo(DotView.dip2px(context, 30), DotView.dip2px(context, -132));
		path.lineTo(DotView.dip2px(context, -24), DotView.dip2px(context, -107));
		path.lineTo(DotView.dip2px(context, -42), DotView.dip2px(context, -49));
		path.lineTo(DotView.dip2px(context, 0), DotView.dip2px(context, 0));
		order.startAnimation(new PathAnimation(path));
	}

	private void startFiveAnimation() {
		Path path = new Path();
		path.moveTo(DotView.dip2px(context, -23), DotView.dip2px(context, -132));
		path.lineTo(DotView.dip2px(context, -64), DotView.dip2px(context, -107));
		path.lineTo(DotView.dip2px(context, -102), DotView.dip2px(context, -49));
		path.lineTo(DotView.dip2px(context, -50), DotView.dip2px(context, 0));
		path.lineTo(DotView.dip2px(context, 0), DotView.dip2px(context, 0));
		customService.startAnimation(new PathAnimation(path));
	}

	private void startSixAnimation() {
		Path path = new Path();
		path.moveTo(DotView.dip2px(context, -67), DotView.dip2px(context, -83));
		path.lineTo(DotView.dip2px(context, -121), DotView.dip2px(context, -58));
		path.lineTo(DotView.dip2px(context, -139), DotView.dip2px(context, 0));
		path.lineTo(DotView.dip2px(context, -97), DotView.dip2px(context, 49));
		path.lineTo(DotView.dip2px(context, -44), DotView.dip2px(context, 49));
		path.lineTo(DotView.dip2px(context, 0), DotView.dip2px(context, 0));
		fbSendPost.startAnimation(new PathAnimation(path));
	}

	private void startSevenAnimation() {
		Path path = new Path();
		path.moveTo(DotView.dip2px(context, -55), DotView.dip2px(context, -25));
		path.lineTo(DotView.dip2px(context, -99), DotView.dip2px(context, 0));
		path.lineTo(DotView.dip2px(context, -127), DotView.dip2px(context, 38));
		path.lineTo(DotView.dip2px(context, -85), DotView.dip2px(context, 107));
		path.lineTo(DotView.dip2px(context, -32), DotView.dip2px(context, 107));
		path.lineTo(DotView.dip2px(context, 12), DotView.dip2px(context, 58));
		path.lineTo(DotView.dip2px(context, 0), DotView.dip2px(context, 0));
		hotGame.startAnimation(new PathAnimation(path));
	}

	/**
	 * Rounds by adding 0.5 before truncating. At density 2.75, 54 dp becomes 148.5 + 0.5 = 149.
	 * Truncation goes toward zero, so -25 dp becomes -68.75 + 0.5 = -68.25, which is -68.
	 */
	public static int dip2px(Context context, int dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Replaces translateAnimation and starts it on touchBall with fillAfter. On end it opens the
	 * centre only if isShowCenter, which every call in this file passes as false, then removes all
	 * pending half-hide messages.
	 */
	public void ballTranslation(final boolean isShowCenter, long duration,
			float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {

		translateAnimation = new TranslateAnimation(fromXDelta, toXDelta,
				fromYDelta, toYDelta);
		translateAnimation.setDuration(duration);
		translateAnimation.setFillAfter(true);

		translateAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (isShowCenter) {
					showCenter();
				}

				handler.removeMessages(BACK_RIGHT_PART);
				handler.removeMessages(BACK_LEFT_PART);
				handler.removeMessages(BACK_TOP_PART);
				handler.removeMessages(BACK_BOTTOM_PART);
			}
		});

		touchBall.startAnimation(translateAnimation);
	}

}
