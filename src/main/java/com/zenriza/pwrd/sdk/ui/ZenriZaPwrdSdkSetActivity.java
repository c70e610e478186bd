/*
 * Settings screen for a signed-in account: it shows the nickname and avatar, opens the nickname
 * and password screens, logs out, binds a Google or Facebook account, and replaces the avatar. The
 * avatar flow runs from a click that sets currentPath, through a camera or gallery chooser that
 * writes into that file, then a square crop view, then upload, which posts the file and registers
 * the returned image id with auSetAvatar. The user info singleton, preferences, currentPath and
 * imageUri carry state between these callbacks. A receiver for the platform login action refreshes
 * the nickname or closes the screen after a bind; it is registered in initAction and removed in
 * onDestroy.
 */
package com.zenriza.pwrd.sdk.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.edmodo.cropper.cropwindow.CropView;
import com.edmodo.cropper.util.CropModel;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.brimemex.gamesdk.GameSdk;
import com.brimemex.gamesdk.callback.GoogleLoginCallBack;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.util.AsyncImageLoader;
import com.zenriza.pwrd.sdk.util.FacebookUtil;
import com.zenriza.pwrd.sdk.util.LibIOUtil;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.ZenrizaPictrueUtil;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.UploadUtil;
import com.zenriza.pwrd.sdk.util.bean.FacebookUserBean;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.AlertDialogUtil;
import com.zenriza.pwrd.sdk.view.BaseImageLoaderActivity;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 设置页面
 */
public class ZenriZaPwrdSdkSetActivity extends BaseImageLoaderActivity {

    /**
     * Default upload address, replaced in initData by the value stored in preferences.
     */
    private String uploadUrl = "https://phototest.example/";//默认是认证服务器上传地址

	SdkHeadTitleView headView;
	private ImageView avatar;
	private View setPasswordlayout;
	private View bindOtherAccount;
	private View exit;
	private TextView nickName;
	/**
	 * Used here only to round bitmaps after a crop.
	 */
	private AsyncImageLoader imageLoader;

	/**
	 * File Uri of the camera output, set by startPhoto and read again when the camera result
	 * arrives.
	 */
	private Uri imageUri;
	/**
	 * Local avatar file path, recomputed on each avatar click and shared by the camera, the
	 * gallery copy, the crop view and the upload.
	 */
	protected String currentPath;
	// 裁剪图片
	public static final int CROP_PHOTO = 2;
	/**
	 * Request codes for startActivityForResult; the crop view itself is requested with the literal
	 * 1211.
	 */
	public static final int REQUEST_CODE_GALLERY = 3;
	public static final int TAKE_PHOTO = 1;
	private FacebookUtil fbUtil;
	ZenriZaPwrdUserInfo userInfo;
	private TextView bindText;
	private View setNickNameLayout;
	private ImageView bindArrow;//绑定新新的account的箭头
	private DisplayImageOptions avatarOptions;//头像配置
	/**
	 * Id returned by the upload server under "imgId", stored as the avatar once auSetAvatar
	 * reports code 0.
	 */
	private String imageId;//如果上传头像成功 图片id保存在
	
	@Override
	protected void initData() {
		// One drawable serves as the loading, failure and empty placeholder; RGB_565 uses two
		// bytes per pixel instead of four.
		avatarOptions = new DisplayImageOptions.Builder().showImageOnFail(ZenriZaPwrdResourceUtil.getDrawableId(this, "iwplay_avatar_icon")).showImageOnLoading(ZenriZaPwrdResourceUtil.getDrawableId(this, "iwplay_avatar_icon")).showImageForEmptyUri(ZenriZaPwrdResourceUtil.getDrawableId(this, "iwplay_avatar_icon"))
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(1000)).build();
		// initView reads userInfo and avatarOptions, so it depends on this method having run
		// first.
		userInfo=ZenriZaPwrdUserInfo.getInstance();
		imageLoader = new AsyncImageLoader();
		// GameSdk is initialised here because doGooglePlayLogin calls it later.
		GameSdk.getInstance().init(this);
		fbUtil = new FacebookUtil(this);

		// The stored upload address overrides the default in the field.
		uploadUrl = ZenrizaPwrdSharePreferencUtil.getUploadPictureUrl(this);


        LogUtil.debugLog(""+uploadUrl);
	}
	@Override
	protected void create(Bundle savedInstanceState) {
		super.create(savedInstanceState);

	}
	@Override
	protected void initView() {
		setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this, "zenriza_pwrd_sdk_new_set"));
		avatar = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "img_head"));
		setPasswordlayout = findViewById(ZenriZaPwrdResourceUtil.getId(this, "set_password_layout"));
		setNickNameLayout = findViewById(ZenriZaPwrdResourceUtil.getId(this, "set_nick_nameLayout"));
		bindOtherAccount = findViewById(ZenriZaPwrdResourceUtil.getId(this, "bind_account_layout"));
		bindArrow=(ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "bind_layout_arrow"));
		exit = findViewById(ZenriZaPwrdResourceUtil.getId(this, "exit_layout"));
		nickName = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "nick_name"));
		headView = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "set_title_view"));
		bindText=(TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "bind_text"));

		headView.setLeftVisibility(View.VISIBLE);
		headView.setRightVisibility(View.GONE);
		// The nickname is refreshed later by the receiver when a type 100018 broadcast arrives.
		nickName.setText(userInfo.username);
		
		// The avatar URL comes from preferences; initAction displays it again at its end.
		ImageLoader.getInstance().displayImage(ZenrizaPwrdSharePreferencUtil.getAuAvatar(ZenriZaPwrdSdkSetActivity.this), avatar, avatarOptions);
	}

	@Override
	protected void initAction() {
		// The receiver is registered before any listener can start a flow that broadcasts, so
		// their replies are not missed.
		addBroadcastReceiver();
		setNickNameLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ZenriZaPwrdSdkSetActivity.this, ZenriZaPwrdSdkChangeNickNameActivity.class);
				startActivity(intent);
			}
		});
		setPasswordlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ZenriZaPwrdSdkSetActivity.this, ZenriZaPwrdSdkChangePasswordActivity.class);
				startActivity(intent);
			}
		});

		avatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A fresh path is taken on each click, so the camera and the gallery both write to
				// the file that crop and upload read afterwards.
				currentPath = LibIOUtil.getUploadCameraPath(getApplicationContext());
				showImageClickDialog(currentPath, ZenriZaPwrdSdkSetActivity.this);
			}
		});
		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialogUtil.showAlert(ZenriZaPwrdSdkSetActivity.this, getString(ZenriZaPwrdResourceUtil.getStringId(ZenriZaPwrdSdkSetActivity.this, "alert_loginout")), new AlertDialogUtil.AlertListener() {

					@Override
					public void onClickOKButton() {
						RITAIPWRDPlatform.getInstance().loginOut(ZenriZaPwrdSdkSetActivity.this);
						Toast.makeText(ZenriZaPwrdSdkSetActivity.this, getString(ZenriZaPwrdResourceUtil.getStringId(ZenriZaPwrdSdkSetActivity.this, "login_out_toast")), Toast.LENGTH_SHORT).show();
						ZenriZaPwrdSdkSetActivity.this.finish();
					}

					@Override
					public void onClickCancelButton() {
					}
				});

			}
		});
		bindOtherAccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each bind state picks the provider that is still missing: 1 (Facebook only)
				// starts Google, 2 (Google only) starts Facebook, 3 opens the bind screen, and 0
				// does nothing.
				if (getBindState() == 1) {
					doGooglePlayLogin();
				}else if (getBindState()==2) {
						  fbChangeAccount();
				}else if(getBindState()==3){
					Intent intent = new Intent(ZenriZaPwrdSdkSetActivity.this, ZenriZaPwrdSdkBindActivity.class);
					// SINGLE_TOP reuses the bind screen if it is already on top of the task
					// instead of stacking a second copy.
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				}
			}
		});
		
		ImageLoader.getInstance().displayImage(String.valueOf(ZenrizaPwrdSharePreferencUtil.getAuAvatar(ZenriZaPwrdSdkSetActivity.this)), avatar, avatarOptions);
	}
	/**
	 * 作用: 修改bindOtherAccount绑定状态
	 */
	private void doGooglePlayLogin() {

		// On success the email and photo URL are stored first; a "ge" account then calls
		// geBindGoogle and an "au" account calls bindThird with "google". Any other type only
		// keeps the stored values, and a failure is only logged.
		GameSdk.getInstance().googlePlusLogin(ZenriZaPwrdSdkSetActivity.this, new GoogleLoginCallBack() {
			@Override
			public void onSuccess(GoogleSignInAccount acct) {
				LogUtil.debugLog("google name"+acct.getDisplayName());
				LogUtil.debugLog("google avatar"+acct.getPhotoUrl());
				ZenriZaPwrdUserInfo.getInstance().email=acct.getEmail();
				ZenrizaPwrdSharePreferencUtil.saveAvatar(ZenriZaPwrdSdkSetActivity.this, acct.getPhotoUrl()+"");
				if (ZenriZaPwrdUserInfo.getInstance().type.equals("ge")) {
					ZenriZaPwrdNetWorkRoute.getInstance().geBindGoogle(ZenriZaPwrdSdkSetActivity.this, acct.getId(), acct.getDisplayName(), acct.getEmail());
				}else if (ZenriZaPwrdUserInfo.getInstance().type.equals("au")) {
					bindThird(acct.getPhotoUrl()+"", acct.getDisplayName(), acct.getEmail(), acct.getId(), "google");
				}
			}

			@Override
			public void onFail(String info) {
				LogUtil.debugLog("s "+info);
			}
		});
	}
	private void fbChangeAccount() {
		// After the Facebook login, the Graph user info is parsed into a bean whose fields fill
		// the user singleton; preferences, a broadcast and the bind call follow.
		fbUtil.fbLogin(new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				fbUtil.getUserInfo(new GraphRequest.GraphJSONObjectCallback() {

					@Override
					public void onCompleted(JSONObject object, GraphResponse response) {
						FacebookUserBean bean = null;
						String imageURLString = "";
						try {
							bean = new Gson().fromJson(response.getJSONObject().toString(), FacebookUserBean.class);
							ZenriZaPwrdUserInfo.getInstance().fbBirthday = bean.getBirthday();
							ZenriZaPwrdUserInfo.getInstance().sex = bean.getGender();
							ZenriZaPwrdUserInfo.getInstance().email = bean.getEmail();
							imageURLString = "http://graph.facebook.com/" + bean.getId() + "/picture?type=large";
							ZenriZaPwrdUserInfo.getInstance().fbId = bean.getId();
							ZenrizaPwrdSharePreferencUtil.saveAvatar(ZenriZaPwrdSdkSetActivity.this, imageURLString);
							ZenriZaPwrdUserInfo.getInstance().avatar = imageURLString;
						} catch (Exception e) {
							// A parse error is only printed, and the steps below still run.
							System.out.print("data error");
						}

						if (ZenriZaPwrdUserInfo.getInstance().type.equals("ge")) {
							// MODE_MULTI_PROCESS is requested above API 8; at or below it the file
							// opens in private mode. "ge" writes "bind" with commit, which is
							// synchronous, and "au" writes "login" with apply, which is
							// asynchronous.
							if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
								SharedPreferences sp = getSharedPreferences("ZenriZaPwrdSdk", Context.MODE_MULTI_PROCESS);
								SharedPreferences.Editor edit = sp.edit();
								edit.putString("au", "bind");
								edit.putString("facebook", "bind");
								edit.commit();
							} else {
								SharedPreferences sp = getSharedPreferences("ZenriZaPwrdSdk", Context.MODE_PRIVATE);
								SharedPreferences.Editor edit = sp.edit();
								edit.putString("au", "bind");
								edit.putString("facebook", "bind");
								edit.commit();
							}
						} else if (ZenriZaPwrdUserInfo.getInstance().type.equals("au")) {
							if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
								SharedPreferences sp = getSharedPreferences("ZenriZaPwrdSdk", Context.MODE_MULTI_PROCESS);
								SharedPreferences.Editor edit = sp.edit();
								edit.putString("au", "login");
								edit.putString("facebook", "login");
								edit.apply();
							} else {
								SharedPreferences sp = getSharedPreferences("ZenriZaPwrdSdk", Context.MODE_PRIVATE);
								SharedPreferences.Editor edit = sp.edit();
								edit.putString("au", "login");
								edit.putString("facebook", "login");
								edit.apply();
							}

						}
						LogUtil.debugLog("----------1");
						// Type 100018 is handled by this screen's own receiver, which reloads the
						// nickname.
						Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGIN_BROAD_RECEIVER_NAME);
						intent.putExtra("type", 100018);
						sendBroadcast(intent);

						// Only "ge" also calls geBindFb; bindThird with "fb" runs for every
						// account type.
						if (ZenriZaPwrdUserInfo.getInstance().type.equals("ge")) {
							ZenriZaPwrdNetWorkRoute.getInstance().geBindFb(ZenriZaPwrdSdkSetActivity.this, bean.getId(), bean.getName(), bean.getEmail(), bean.getBirthday());
						} else if (ZenriZaPwrdUserInfo.getInstance().type.equals("au")) {
							LogUtil.debugLog("----------2");
						} 
						bindThird(imageURLString, bean.getName(), bean.getEmail(), bean.getId(), "fb");
						// The loading dialog is dismissed on all three outcomes: completion, error
						// and cancel.
						loadingDialog.dismiss();
					}
				});
			}

			@Override
			public void onError(FacebookException exception) {
				Toast.makeText(ZenriZaPwrdSdkSetActivity.this, ZenriZaPwrdResourceUtil.getStringId(ZenriZaPwrdSdkSetActivity.this, "authorization_error"), Toast.LENGTH_SHORT).show();
				loadingDialog.dismiss();
			}

			@Override
			public void onCancel() {
				loadingDialog.dismiss();

			}
		});
	}
	/**
	 * Shows the loading dialog and calls auBindThird; code 0 closes the screen, and every other
	 * outcome only hides the dialog. Integer.valueOf throws on a code that is not numeric.
	 */
	private void bindThird(String avatar, String name, String email, String thirdId, String thirdType) {
		showLoadingDialog();
		ZenriZaPwrdNetWorkRoute.getInstance().auBindThird(this, avatar, name, email, thirdId, thirdType,new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
			
			@Override
			public void result(Response response) {
				hideLoadingDialog();
				int code = Integer.valueOf(response.getCode());
				if(code==0){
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

	// 选择 相册或拍照
	public void showImageClickDialog(String currentPath, Context context) {
		// The positive button opens the gallery and the negative button opens the camera; both
		// results return to onActivityResult.
		AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builder.setTitle(getString(ZenriZaPwrdResourceUtil.getStringId(ZenriZaPwrdSdkSetActivity.this, "customer_select_image"))).setPositiveButton(getString(ZenriZaPwrdResourceUtil.getStringId(ZenriZaPwrdSdkSetActivity.this, "customer_loca")), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 选择本地照片
				openGallery();
			}
		}).setNegativeButton(getString(ZenriZaPwrdResourceUtil.getStringId(ZenriZaPwrdSdkSetActivity.this, "customer_camera")), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				startPhoto();
			}
		}).create().show();
	}

	/**
	 * Any old file at currentPath is deleted and an empty one created, so the camera writes a
	 * fresh file; an IOException is printed and the camera still starts.
	 */
	private void startPhoto() {
		File outputImage = new File(currentPath);
		try {
			if (outputImage.exists()) {
				outputImage.delete();
			}
			outputImage.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The file Uri is kept in a field because the camera result intent does not carry it back.
		imageUri = Uri.fromFile(outputImage);
		// 启动拍照程序
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, TAKE_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// The Facebook result handling goes first, and its exceptions are only logged so the
			// platform and avatar handling still run.
			fbUtil.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			LogUtil.debugLog("Exception = " + e);
		}
		LogUtil.debugLog("ZenriZaPwrdSdkSetActivity   RITAIPWRDPlatform.getInstance().handleActivityResult");
		// The superclass handler runs only when the platform reports true.
		if(RITAIPWRDPlatform.getInstance().handleActivityResult(requestCode, resultCode, data)){				
			super.onActivityResult(requestCode, resultCode, data);	
		}
		// Cancelled or failed results skip all the avatar steps below.
		if (resultCode == RESULT_OK) {
			
			LogUtil.debugLog("-----requestCode-------"+requestCode);
			switch (requestCode) {
			case TAKE_PHOTO:
				LogUtil.debugLog("-----take_photo-------");
				// The media-scan broadcast makes the new photo visible to the gallery before it
				// goes to the crop view.
				Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				intentBc.setData(imageUri);
				this.sendBroadcast(intentBc);
				startCropView(imageUri);
				break;
			case CROP_PHOTO:
				try {
					Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri));
					avatar.setImageBitmap(imageLoader.toRoundCorner(bitmap, -1, -1));
					upload(currentPath);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				break;
			case REQUEST_CODE_GALLERY:
				LogUtil.debugLog("-----REQUEST_CODE_GALLERY-------");
				try {
					// The picked image is copied into currentPath so that the crop works on a
					// local file; any error is logged, and then the crop view does not open.
					InputStream inputStream = getContentResolver().openInputStream(data.getData());
					FileOutputStream fileOutputStream = new FileOutputStream(currentPath);
					copyStream(inputStream, fileOutputStream);
					fileOutputStream.close();
					inputStream.close();
					startCropView(Uri.fromFile(new File(currentPath)));
				} catch (Exception e) {
					Log.e(this.toString(), "Error while creating temp file", e);
				}
				break;
			// Crop result: when the returned "image-path" extra is null, nothing is uploaded.
			// Otherwise the file at currentPath is decoded at about 256x256, rounded, shown and
			// uploaded.
			case 1211:
				String path = data.getStringExtra("image-path");
				LogUtil.debugLog(data.toString());
				if (path == null) {
					
					return;
				}
				avatar.setImageBitmap(imageLoader.toRoundCorner(ZenrizaPictrueUtil.getBitmapFromMedia(this, currentPath, 256, 256), -1, -1));
				upload(currentPath);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 作用 ： 上传图片
	 */
	protected void upload(String path) {
		showLoadingDialog();
		Map<String, String> files = new HashMap<String, String>();
		files.put("avatar", currentPath);
		UploadUtil uploadUtil = new UploadUtil(this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("auId", ZenrizaPwrdSharePreferencUtil.getAuUserId(this)+"");
		params.put("type", "au");
		LogUtil.debugLog(" 此时作为参数的 auid =  " + ZenrizaPwrdSharePreferencUtil.getAuUserId(ZenriZaPwrdSdkSetActivity.this));
		
		uploadUtil.execute(uploadUrl, params, files, new UploadUtil.UploadListener() {
			@Override
			public void Success(String data) {
				LogUtil.debugLog("jsonStr = " + data);
				Gson gson = new Gson();
				Map<String, String> jsonMap = gson.fromJson(data, new TypeToken<Map<String, String>>() {
				}.getType());
				// The reply is read as a map of strings; a missing or non-numeric "code" makes
				// Integer.valueOf throw.
				int code = Integer.valueOf(jsonMap.get("code"));
				if(code!=0){
					Toast.makeText(ZenriZaPwrdSdkSetActivity.this, ZenriZaPwrdResourceUtil.getStringId(ZenriZaPwrdSdkSetActivity.this, "set_avatar_fail"), Toast.LENGTH_SHORT).show();
					// The stored avatar is reset from the user singleton so the view shows the
					// previous picture again.
					ZenrizaPwrdSharePreferencUtil.saveAuAvatar(ZenriZaPwrdSdkSetActivity.this, ZenriZaPwrdUserInfo.getInstance().avatar+"");
					ImageLoader.getInstance().displayImage(ZenrizaPwrdSharePreferencUtil.getAuAvatar(ZenriZaPwrdSdkSetActivity.this), avatar, avatarOptions);
					hideLoadingDialog();
					return;
					
				}
				imageId = jsonMap.get("imgId");
				LogUtil.debugLog("" + imageId);
					ZenriZaPwrdNetWorkRoute.getInstance().auSetAvatar(ZenriZaPwrdSdkSetActivity.this, imageId,new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack(){
						@Override
						public void result(Response response) {
							hideLoadingDialog();
							// Only code 0 broadcasts 100018 and saves the image id under both
							// avatar preference keys.
							if (response != null && Integer.valueOf(response.getCode())==0 ) {
								Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGIN_BROAD_RECEIVER_NAME);
								intent.putExtra("type", 100018);
								sendBroadcast(intent);
								ZenriZaPwrdUserInfo.getInstance().avatar=imageId;
								ZenrizaPwrdSharePreferencUtil.saveAuAvatar(ZenriZaPwrdSdkSetActivity.this, ZenriZaPwrdUserInfo.getInstance().avatar);
								ZenrizaPwrdSharePreferencUtil.saveAvatar(ZenriZaPwrdSdkSetActivity.this, ZenriZaPwrdUserInfo.getInstance().avatar);
								Toast.makeText(ZenriZaPwrdSdkSetActivity.this, ZenriZaPwrdResourceUtil.getStringId(ZenriZaPwrdSdkSetActivity.this, "set_avatar_success"), Toast.LENGTH_SHORT).show();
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

			@Override
			public void Fail(String data) {
				Toast.makeText(ZenriZaPwrdSdkSetActivity.this, ZenriZaPwrdResourceUtil.getStringId(ZenriZaPwrdSdkSetActivity.this, "set_avatar_fail"), Toast.LENGTH_SHORT).show();
				hideLoadingDialog();
			}
		});
	}

	private void openGallery() {
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		photoPickerIntent.setType("image/*");
		startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);
	}
	private ZenriZaBroadcastReceiver zenriZaBroadcastReceiver;
	private void addBroadcastReceiver() {
		zenriZaBroadcastReceiver = new ZenriZaBroadcastReceiver();
		// The filter uses the same platform action that this screen itself broadcasts.
		registerReceiver(zenriZaBroadcastReceiver, new IntentFilter(RITAIPWRDPlatform.getInstance().LOGIN_BROAD_RECEIVER_NAME));
	}
	
	
	@Override
	protected void onResume() { 
		super.onResume();
		// The bind label is recomputed on each resume, so a binding made in another screen shows
		// on return.
		this.showBindText();
		// resumeToken here pairs with onStopToken in onStop.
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
		// The receiver exists only once initAction has run, so it is unregistered only if it is
		// set.
		if(zenriZaBroadcastReceiver!=null){
			unregisterReceiver(zenriZaBroadcastReceiver);
		}
	}
	private class ZenriZaBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra reads as 0, which neither hides the dialog nor matches any type
			// below.
			int type = intent.getIntExtra("type", 0);
			if(type!=0){
				hideLoadingDialog();
			}
			
			// 10005 means a bind succeeded: a toast is shown, the label refreshed and the screen
			// closed; 100018 only reloads the nickname.
			if(type==10005){
				Toast.makeText(ZenriZaPwrdSdkSetActivity.this, getString(ZenriZaPwrdResourceUtil.getStringId(ZenriZaPwrdSdkSetActivity.this, "bind_success")), Toast.LENGTH_SHORT).show();
				LogUtil.debugLog("---------");
				showBindText();
				finish();
			}else if(type==100018){
				nickName.setText(ZenriZaPwrdUserInfo.getInstance().username);
			}
		}
		
	}
	public void startCropView(Uri uri) {
		Intent intent = new Intent(this, CropView.class);
		CropModel data = new CropModel();
		// Equal X and Y ratios of 128 with the ratio enforced keep the crop square.
		data.setmAspectRatioX(128);// 宽度
		data.setmAspectRatioY(128);// 高度
		data.setAspectRatio(true);
		// currentPath travels as "image-path", and the crop result is requested under 1211.
		intent.putExtra("image-path", currentPath);
		intent.putExtra(CropView.CROP_DATA, data);
		intent.putExtra(CropView.CROP_IMAGE, uri);
		startActivityForResult(intent, 1211);
	}
	/**
	 * Copies in 1 KB chunks until read returns -1; for example, 2500 bytes are written as 1024,
	 * 1024 and 452. Neither stream is closed here, so the caller must close both.
	 */
	public static void copyStream(InputStream input, OutputStream output) throws IOException {
		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}
	private void showBindText(){
		// State 0 hides the arrow and shows the already-bound text; states 1 to 3 show the arrow
		// with the label of the next bind action.
		switch (getBindState()) {
		case 0:
			bindArrow.setVisibility(View.GONE);
			bindText.setText(getResources().getString(ZenriZaPwrdResourceUtil.getStringId(this, "sdk_already_bind")));
			break;
		case 1:
			bindArrow.setVisibility(View.VISIBLE);
			bindText.setText(getResources().getString(ZenriZaPwrdResourceUtil.getStringId(this, "bind_google_account")));
			break;
		case 2:
			bindArrow.setVisibility(View.VISIBLE);
			bindText.setText(getResources().getString(ZenriZaPwrdResourceUtil.getStringId(this, "bind_facebook_account")));
			break;
		case 3:
			bindArrow.setVisibility(View.VISIBLE);
			bindText.setText(getResources().getString(ZenriZaPwrdResourceUtil.getStringId(this, "sdk_bind_account")));
			break;
		}
	}
	/**
	 * 0-都认证过 1-认证了facebook 2-认证了google  3未认证过
	 */
	private int getBindState(){
		// Starts at 3, which is kept when binded is null or contains neither "fb" nor "google";
		// for example, binded containing only "fb" gives 1, and the bind row then starts Google
		// sign-in.
		int state=3;
		if(userInfo.binded!=null){
			if (userInfo.binded.contains("fb")&&userInfo.binded.contains("google")) {
				state=0;
			}else if(userInfo.binded.contains("fb")){
				state=1;
			}else if(userInfo.binded.contains("google")){
				state=2;
			}
		}
		
		return state;
	}
}
