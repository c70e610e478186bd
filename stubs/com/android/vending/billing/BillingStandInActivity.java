// Stand-in for Google Play's purchase screen (not served as a jar): the target of getBuyIntent's PendingIntent; it answers at once.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class BillingStandInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = IInAppBillingService.Stub.local(this).completePurchase(getIntent());
        setResult(data.getIntExtra("RESPONSE_CODE", 1) == 0 ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }
}
