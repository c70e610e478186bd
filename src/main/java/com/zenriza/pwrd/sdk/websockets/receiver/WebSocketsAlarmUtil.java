/*
 * Declares an empty class with no fields or methods.
 */
package com.zenriza.pwrd.sdk.websockets.receiver;

public class WebSocketsAlarmUtil {
}
