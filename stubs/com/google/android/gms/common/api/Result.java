// Stand-in for Google Play services (not served as a jar): only the members this project calls.
package com.google.android.gms.common.api;

public interface Result {

    Status getStatus();
}
