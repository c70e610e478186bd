// Stand-in for Google Play services (not served as a jar): only the members this project calls.
package com.google.android.gms.common.api;

/**
 * Names one API a GoogleApiClient is built with; O is the type of its options.
 */
public final class Api<O> {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
