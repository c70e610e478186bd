// Stand-in for the Facebook Android SDK 4.x (not served as a jar): only the members this project calls.
package com.facebook;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * Answers the Graph paths the project asks for without a network: "me" from the signed-in token and
 * the settings fb.user.name / fb.user.email, "me/friends" and "me/invitable_friends" from the data
 * file /com/facebook/friends.json, paged by the request's limit and after/before cursors. The
 * callback runs on the main looper.
 */
public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private static final String DATA_FILE = "/com/facebook/friends.json";
    private static final int DEFAULT_LIMIT = 25;

    private final AccessToken accessToken;
    private final String graphPath;
    private Bundle parameters;
    private final Callback callback;

    /**
     * httpMethod is dropped: the SDK sends the request with that method, while here every path is
     * answered the same way whatever it is.
     */
    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
                        Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if (callback != null) {
                    callback.onCompleted(response.getJSONObject(), response);
                }
            }
        });
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        // The answer is built on the main looper from local data with no network call, whereas the
        // SDK sends the request over HTTP off the main thread and only delivers the callback
        // there.
        new Handler(Looper.getMainLooper()).post(() -> {
            GraphResponse response = execute();
            if (callback != null) {
                callback.onCompleted(response);
            }
        });
    }

    private GraphResponse execute() {
        if (accessToken == null) {
            return error(2500, "OAuthException", "An active access token must be used to query information about the current user.");
        }
        if (accessToken.isExpired()) {
            return error(190, "OAuthException", "Error validating access token: Session has expired.");
        }
        String path = graphPath == null ? "" : graphPath.replaceAll("^/+|/+$", "");
        try {
            if (path.equals("me")) {
                return new GraphResponse(me(), null);
            } else if (path.equals("me/friends")) {
                return page(path, "friends", true);
            } else if (path.equals("me/invitable_friends")) {
                return page(path, "invitable_friends", false);
            }
        } catch (JSONException | IOException e) {
            return error(-1, "FacebookException", e.toString());
        }
        return error(2500, "OAuthException", "Unknown path components: /" + path);
    }

    private List<String> fields(String defaults) {
        String fields = parameters == null ? null : parameters.getString("fields");
        return Arrays.asList((fields == null || fields.isEmpty() ? defaults : fields).split(","));
    }

    private JSONObject me() throws JSONException {
        JSONObject me = new JSONObject();
        // Fields other than id, name and email are left out silently; the Graph API rejects a
        // field that does not exist with an error instead.
        for (String field : fields("id,name")) {
            if (field.equals("id")) {
                me.put("id", accessToken.getUserId());
            } else if (field.equals("name")) {
                me.put("name", System.getProperty("fb.user.name", "Fb Tester"));
            } else if (field.equals("email")) {
                me.put("email", System.getProperty("fb.user.email", "fb.tester@example.com"));
            }
        }
        return me;
    }

    private GraphResponse page(String path, String list, boolean installed) throws JSONException, IOException {
        JSONArray all = readData().getJSONArray(list);
        int count = all.length();
        String after = parameters == null ? null : parameters.getString("after");
        String before = parameters == null ? null : parameters.getString("before");
        int limit = DEFAULT_LIMIT;
        if (parameters != null && parameters.getString("limit") != null) {
            try {
                limit = Integer.parseInt(parameters.getString("limit"));
            } catch (NumberFormatException e) {
                return error(100, "OAuthException", "(#100) Invalid limit: " + parameters.getString("limit"));
            }
        }
        int start = 0;
        int end = Math.min(count, limit);
        if (after != null) {
            int index = indexOfCursor(all, after);
            if (index < 0) {
                return error(100, "OAuthException", "(#100) Invalid after cursor: " + after);
            }
            start = index + 1;
            end = Math.min(count, start + limit);
        } else if (before != null) {
            int index = indexOfCursor(all, before);
            if (index < 0) {
                return error(100, "OAuthException", "(#100) Invalid before cursor: " + before);
            }
            end = index;
            start = Math.max(0, end - limit);
        }
        List<String> fields = fields("id,name");
        JSONArray data = new JSONArray();
        for (int i = start; i < end; i++) {
            JSONObject friend = all.getJSONObject(i);
            JSONObject item = new JSONObject();
            for (String field : fields) {
                if (field.equals("id") || field.equals("name")) {
                    item.put(field, friend.getString(field));
                } else if (field.equals("picture")) {
                    item.put("picture", new JSONObject().put("data", new JSONObject().put("url", friend.getString("picture"))));
                } else if (field.equals("installed") && installed) {
                    item.put("installed", true);
                }
            }
            data.put(item);
        }
        JSONObject result = new JSONObject().put("data", data);
        if (start < end) {
            String first = cursor(all.getJSONObject(start));
            String last = cursor(all.getJSONObject(end - 1));
            JSONObject paging = new JSONObject()
                    .put("cursors", new JSONObject().put("before", first).put("after", last));
            if (start > 0) {
                paging.put("previous", pageUrl(path, limit, "before", first));
            }
            if (end < count) {
                paging.put("next", pageUrl(path, limit, "after", last));
            }
            result.put("paging", paging);
        }
        return new GraphResponse(result, null);
    }

    private String pageUrl(String path, int limit, String cursorName, String cursor) {
        // Unlike the Graph API's paging links, this URL carries no API version and no
        // access_token.
        Uri.Builder url = Uri.parse("https://graph.facebook.com/").buildUpon().appendEncodedPath(path);
        if (parameters != null && parameters.getString("fields") != null) {
            url.appendQueryParameter("fields", parameters.getString("fields"));
        }
        return url.appendQueryParameter("limit", String.valueOf(limit))
                .appendQueryParameter(cursorName, cursor).build().toString();
    }

    /**
     * Cursors here are the Base64 of the friend's id, while the Graph API hands out opaque cursors
     * of its own.
     */
    private static String cursor(JSONObject friend) throws JSONException {
        return Base64.encodeToString(friend.getString("id").getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    private static int indexOfCursor(JSONArray all, String cursor) throws JSONException {
        for (int i = 0; i < all.length(); i++) {
            if (cursor(all.getJSONObject(i)).equals(cursor)) {
                return i;
            }
        }
        return -1;
    }

    private static JSONObject readData() throws IOException, JSONException {
        InputStream in = GraphRequest.class.getResourceAsStream(DATA_FILE);
        if (in == null) {
            throw new IOException(DATA_FILE + " not on the classpath");
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } finally {
            in.close();
        }
    }

    private static GraphResponse error(int code, String type, String message) {
        return new GraphResponse(null, new FacebookRequestError(code, type, message));
    }
}
