// Stand-in for Google Play's billing service host (not served as a jar): binding it gives the in-process IInAppBillingService.
package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BillingStandInService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return IInAppBillingService.Stub.local(this);
    }
}
