/*
 * Static helpers that show device-default light AlertDialogs and a short toast. Titles and button
 * labels are looked up by resource name through ZenriZaPwrdResourceUtil. Each button press is
 * forwarded to the caller's AlertListener. The listener is only dereferenced inside the click
 * callbacks, so a null listener fails only when a button is pressed.
 */
package com.zenriza.pwrd.sdk.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;

public class AlertDialogUtil {
	
	/**
	 * Shows a titled dialog with OK and cancel buttons. OK maps to onClickOKButton and cancel to
	 * onClickCancelButton, and the dialog is shown at once through builder.show().
	 */
	public static void showAlert(final Context mContext, String message,final  AlertListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		// With cancel disabled, the back key and outside touches do not close the dialog, so it
		// ends only through a button and therefore through the listener.
		builder.setCancelable(false);
		builder.setTitle(mContext.getResources().getString(ZenriZaPwrdResourceUtil.getStringId(mContext, "alert_title")));
		builder.setPositiveButton(mContext.getResources().getString(ZenriZaPwrdResourceUtil.getStringId(mContext, "alert_ok")), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				listener.onClickOKButton();
			}
		});
		builder.setNegativeButton(mContext.getResources().getString(ZenriZaPwrdResourceUtil.getStringId(mContext, "alert_cancel")), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				listener.onClickCancelButton();
			}
		});
		builder.setMessage(message);
		builder.show();
	}
	
	/**
	 * Has a single OK button and no title, so onClickCancelButton is never called from here.
	 */
	public static void showSingleAlert(final Context mContext, String message, final AlertListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builder.setCancelable(false);
		builder.setPositiveButton(mContext.getResources().getString(ZenriZaPwrdResourceUtil.getStringId(mContext, "alert_ok")), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				listener.onClickOKButton();
			}
		});
		builder.setMessage(message);
		builder.show();
	}
	
	/**
	 * Same shape as showAlert, with a resource title and a resource cancel label, but the positive
	 * button shows the caller's okText.
	 */
	public static void showPermissionSetAlert(final Context mContext, String message,String okText, final AlertListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builder.setCancelable(false);
		builder.setTitle(mContext.getResources().getString(ZenriZaPwrdResourceUtil.getStringId(mContext, "alert_title")));
		// The positive label is the caller's okText, while message fills the body.
		builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				listener.onClickOKButton();
			}
		});
		builder.setNegativeButton(mContext.getResources().getString(ZenriZaPwrdResourceUtil.getStringId(mContext, "alert_cancel")), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				listener.onClickCancelButton();
			}
		});
		builder.setMessage(message);
		builder.show();
	}
	
	public static void showToast(Context context, String resString){
		// This uses the resource-id overload of makeText, so resString must be a string resource
		// name, not the text to show.
		Toast.makeText(context, ZenriZaPwrdResourceUtil.getStringId(context, resString), Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Receives button presses from the dialogs above; showSingleAlert only ever reaches
	 * onClickOKButton.
	 */
	public static interface AlertListener {
		public void onClickOKButton();
		
		public void onClickCancelButton();
	}
	
}
