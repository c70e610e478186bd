// Stand-in for Google Play services (not served as a jar): only the members this project calls.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * The sign-in intent is an explicit one for {@link GoogleSignInActivity}, which answers RESULT_OK at
 * once. getSignInResultFromIntent turns its answer into the account set by the system properties
 * google.user.id / google.user.name / google.user.email (defaults "20001", "Google Tester",
 * "google.tester@example.com"; the email only when the options asked for it). Any other data, null
 * included, is a cancelled sign-in.
 */
public final class GoogleSignInApi {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    static final String EXTRA_REQUEST_EMAIL = "requestEmail";
    static final String EXTRA_SIGNED_IN = "signedIn";

    private static final int SIGN_IN_CANCELLED = 12501;

    public Intent getSignInIntent(GoogleApiClient client) {
        GoogleSignInOptions options = client.getApiOptions(Auth.GOOGLE_SIGN_IN_API);
        return new Intent(client.getContext(), GoogleSignInActivity.class)
                .setAction(ACTION_SIGN_IN)
                .putExtra(EXTRA_REQUEST_EMAIL, options != null && options.requestEmail);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || !data.getBooleanExtra(EXTRA_SIGNED_IN, false)) {
            return new GoogleSignInResult(null, new Status(SIGN_IN_CANCELLED, "Sign-in cancelled"));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(
                System.getProperty("google.user.id", "20001"),
                System.getProperty("google.user.name", "Google Tester"),
                data.getBooleanExtra(EXTRA_REQUEST_EMAIL, false)
                        ? System.getProperty("google.user.email", "google.tester@example.com") : null);
        return new GoogleSignInResult(account, new Status(0, null));
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<Status>(new Status(0, null));
    }
}
