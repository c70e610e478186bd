/*
 * Bridges the Play expansion-file downloader to Unity. onCreateStart starts the download service
 * for Unity's current activity and, if a download is needed, connects a client stub to it. The
 * service then calls back through the IDownloaderClient methods, and each callback is sent to the
 * "Main" Unity object as a UnitySendMessage. onCreateStart must run first, because
 * onServiceConnected passes the stub's messenger to the service proxy and the stub is only
 * assigned there.
 */
package com.drabezo.obb;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Messenger;
import android.util.Log;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;
import com.unity3d.player.UnityPlayer;

public class UnityDownloaderActivity implements IDownloaderClient
{
	private static final String TAG = "UnityDownloaderActivity";
	public static Context mContext;
    /**
     * Last state passed to onDownloadStateChanged; setState only writes it when the value differs.
     */
    private int mState;

    public void onCreateStart(String bundleVersion)
    {
    	Log.d(TAG, "onCreateStart");
        Activity tempActivity = UnityPlayer.currentActivity;
        // The notification's PendingIntent relaunches whichever activity class Unity is currently
        // running, in a new task if needed.
        Intent launchAppIntent = new Intent(tempActivity, tempActivity.getClass());
        launchAppIntent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // FLAG_UPDATE_CURRENT reuses any existing PendingIntent with request code 0 and replaces
        // its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(tempActivity, 0,
                launchAppIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Build an Intent to start this activity from the Notification

        // Start the download service (if required)
        int startResult = 0;
        // If the package lookup throws, the error is only logged and startResult keeps its initial
        // 0, so the check below still decides whether to connect.
        try
        {
        	startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(
               tempActivity, pendingIntent, UnityDownloaderService.class);
        }
        catch (PackageManager.NameNotFoundException e)
        {
        	Log.d(TAG, "DownloaderClientMarshaller.startDownloadServiceIfRequired Error");
            e.printStackTrace();
        }
        // The stub is created and connected only when a download is pending; otherwise no service
        // callbacks arrive and mDownloaderClientStub stays null.
        if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED)
        {
            // Connect a client stub to the download service
            mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this,
                    UnityDownloaderService.class);
            if (mDownloaderClientStub != null)
            {
                mDownloaderClientStub.connect(tempActivity);
            }
        }
    }

    private void setState(int newState)
    {
        if (mState != newState)
        {
            mState = newState;
        }
    }

    private void setButtonPausedState(boolean paused)
    {
        mStatePaused = paused;
    }


	private IDownloaderService mRemoteService;

	private IStub mDownloaderClientStub;
	private boolean mStatePaused;

	@Override
	public void onServiceConnected(Messenger m) {
		UnityPlayer.UnitySendMessage("Main", "ObbMessage", "onServiceConnected");
        mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
		mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
	}

	@Override
	public void onDownloadStateChanged(int newState)
	{
		UnityPlayer.UnitySendMessage("Main", "ObbMessage", "onDownloadStateChanged");
		
        setState(newState);
        boolean showDashboard = true;
        boolean paused;
        // Running states (idle, connecting, fetching URL, downloading) clear paused. Failures and
        // pauses set it, and unlisted states default to paused. Failures also report a named
        // reason through setFailed.
        switch (newState)
        {
            case IDownloaderClient.STATE_IDLE:
                paused = false;
                break;
            case IDownloaderClient.STATE_CONNECTING:
            case IDownloaderClient.STATE_FETCHING_URL:
                showDashboard = true;
                paused = false;
                break;
            case IDownloaderClient.STATE_DOWNLOADING:
                paused = false;
                showDashboard = true;
                break;

            case IDownloaderClient.STATE_FAILED_CANCELED:
            case IDownloaderClient.STATE_FAILED:
            case IDownloaderClient.STATE_FAILED_FETCHING_URL:
            case IDownloaderClient.STATE_FAILED_UNLICENSED:
                paused = true;
                showDashboard = false;
                setFailed(newState);
                break;

            case IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION:
            case IDownloaderClient.STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION:
                showDashboard = false;
                paused = true;
                break;
                
            // Completion notifies Unity and returns early, so setButtonPausedState is skipped and
            // the paused flag keeps its previous value.
            case IDownloaderClient.STATE_COMPLETED:
                UnityPlayer.UnitySendMessage("Main", "UnityJarComplete", "STATE_COMPLETED");
                return;

            case IDownloaderClient.STATE_PAUSED_BY_REQUEST:
                paused = true;
                break;

            case IDownloaderClient.STATE_PAUSED_ROAMING:
            case IDownloaderClient.STATE_PAUSED_SDCARD_UNAVAILABLE:
                paused = true;
                break;

            default:
                paused = true;
                showDashboard = true;
                break;
        }
        setButtonPausedState(paused);
	}
    
    /**
     * Maps a failure state to its constant's name and sends it to ObbDownloadFailed, so
     * STATE_FAILED_UNLICENSED sends "STATE_FAILED_UNLICENSED". Any other code sends
     * "STATE_FAILED_UNKNOW".
     */
    public void setFailed(int code)  {
        String res = "";
    	switch (code)
    	{
            case IDownloaderClient.STATE_FAILED_CANCELED:
                res = "STATE_FAILED_CANCELED";
                break;
            case IDownloaderClient.STATE_FAILED:
                res = "STATE_FAILED";
                break;
            case IDownloaderClient.STATE_FAILED_FETCHING_URL:
                res = "STATE_FAILED_FETCHING_URL";
                break;
            case IDownloaderClient.STATE_FAILED_UNLICENSED:
                res = "STATE_FAILED_UNLICENSED";
                break;

            default:
                res = "STATE_FAILED_UNKNOW";
                break;
    	};
    	UnityPlayer.UnitySendMessage("Main", "ObbDownloadFailed", res);
    }

	@Override
	public void onDownloadProgress(DownloadProgressInfo progress)
	{
		// Each value is sent as a decimal string. Progress goes out as "done/total", so 512 and
		// 2048 give "512/2048".
		UnityPlayer.UnitySendMessage("Main", "UnityJarSpeed", String.valueOf(progress.mCurrentSpeed));
		UnityPlayer.UnitySendMessage("Main", "UnityJarRemainTime", String.valueOf(progress.mTimeRemaining));
		UnityPlayer.UnitySendMessage("Main", "UnityJarProgress", String.valueOf(progress.mOverallProgress) + "/" + String.valueOf(progress.mOverallTotal));
	}
}
