/*
 * Fixed integer request codes, 9001 to 9004, for sign-in, achievements, leaderboard and Google
 * Plus login.
 */
package com.brimemex.gamesdk.util;

public class Constant {
    public static final int RC_SIGN_IN = 9001;
    public static final int REQUEST_ACHIEVEMENTS = 9002;
    public static final int REQUEST_LEADERBOARD = 9003;
    public static final int RC_GOOGLE_PLUS_LOGIN = 9004;

}
