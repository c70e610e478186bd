// Stand-in for the Facebook Android SDK 4.x (not served as a jar): only the members this project calls.
package com.facebook;

public enum HttpMethod {
    GET
}
