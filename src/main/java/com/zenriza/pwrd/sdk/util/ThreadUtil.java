/*
 * Holds a single, lazily created set of executors that callers fetch to run background work. Three
 * are single-thread executors, each running its tasks one at a time in submission order, and one
 * is a pool of four threads used for downloads. The first getInstance call builds all four, and
 * later calls return the same object.
 */
package com.zenriza.pwrd.sdk.util;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {

	private static ThreadUtil ourInstance;

	ExecutorService mqttConnectExecutor;
	ExecutorService downloadExecutor;
	ExecutorService singleExecutor;
	ExecutorService webSocketsConnectExecutor;

	public static ThreadUtil getInstance(Context context) {
		if(ourInstance == null){
			ourInstance = new ThreadUtil(context);

		}
		return ourInstance;
	}

	private ThreadUtil(Context context) {
		mqttConnectExecutor = Executors.newSingleThreadExecutor();
		downloadExecutor = Executors.newFixedThreadPool(4);
		singleExecutor = Executors.newSingleThreadExecutor();
		webSocketsConnectExecutor = Executors.newSingleThreadExecutor();
	}

	public ExecutorService getWebSocketsConnectExecutor() {
		return webSocketsConnectExecutor;
	}

	public ExecutorService getMqttConnectExecutor(){

		return mqttConnectExecutor;
	}

	public ExecutorService getDownloadExecutor(){

		return downloadExecutor;
	}

	public ExecutorService getSingleExecutor(){

		return singleExecutor;
	}
}
