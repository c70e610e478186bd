// Stand-in for the Facebook Android SDK 4.x (not served as a jar): only the members this project calls.
package com.facebook;

import org.json.JSONObject;

/**
 * Either the JSON object a Graph path answered or the error it gave; never both.
 */
public class GraphResponse {

    private final JSONObject jsonObject;
    private final FacebookRequestError error;

    GraphResponse(JSONObject jsonObject, FacebookRequestError error) {
        this.jsonObject = jsonObject;
        this.error = error;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }

    public FacebookRequestError getError() {
        return error;
    }

    @Override
    public String toString() {
        return "{Response:  responseCode: " + (error == null ? 200 : 400) + ", graphObject: " + jsonObject
                + ", error: " + error + "}";
    }
}
