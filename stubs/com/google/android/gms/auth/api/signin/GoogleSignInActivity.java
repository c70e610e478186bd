// Stand-in for Google Play services (not served as a jar): only the members this project calls.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The account chooser: it picks the one account of the stand-in and finishes with RESULT_OK. It must
 * be declared in the manifest.
 */
public class GoogleSignInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent()
                .putExtra(GoogleSignInApi.EXTRA_SIGNED_IN, true)
                .putExtra(GoogleSignInApi.EXTRA_REQUEST_EMAIL,
                        getIntent().getBooleanExtra(GoogleSignInApi.EXTRA_REQUEST_EMAIL, false)));
        finish();
    }
}
