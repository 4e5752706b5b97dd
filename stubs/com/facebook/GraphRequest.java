// Stand-in for the Facebook Android SDK (not served by the registry): the members this game calls.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "me" request answers on the main thread with {@link #meResult} when a test set a profile,
 * else with one made from the access token (its id, and a name from its end); null, as when the
 * profile request returns no data, when {@link #noProfile} is set. A request for any other graph path
 * answers on the main thread with what a test put in {@link #graphResults} for that path (the
 * part before '?'); else a path ending in /permissions with the token's permissions, all granted,
 * and me/invitable_friends with the friends the stand-in holds ({@link #invitableFriends}, which a
 * test may set to others or none); else with a response that carries no data, since there is no
 * network.
 */
public class GraphRequest {
    public static JSONObject meResult;
    public static boolean noProfile;
    public static final java.util.Map<String, JSONObject> graphResults = new java.util.concurrent.ConcurrentHashMap<>();
    public static JSONArray invitableFriends = standInFriends();

    private final GraphJSONObjectCallback callback;
    private final Callback requestCallback;
    private Bundle parameters = new Bundle();
    private String graphPath = "";
    private AccessToken accessToken;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.callback = callback;
        this.requestCallback = null;
        this.accessToken = accessToken;
    }

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.callback = null;
        this.requestCallback = callback;
        this.graphPath = graphPath == null ? "" : graphPath.split("\\?")[0];
        this.accessToken = accessToken;
        if (parameters != null) {
            this.parameters = parameters;
        }
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        final JSONObject result = noProfile ? null : meResult != null ? meResult : profileOf(accessToken);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(result, new GraphResponse(result));
                }
                if (requestCallback != null) {
                    requestCallback.onCompleted(new GraphResponse(graphResults.containsKey(graphPath) ? graphResults.get(graphPath) : answer()));
                }
            }
        });
    }

    private JSONObject answer() {
        try {
            if (accessToken != null && graphPath.endsWith("/permissions")) {
                JSONArray granted = new JSONArray();
                for (String permission : accessToken.getPermissions()) {
                    granted.put(new JSONObject().put("permission", permission).put("status", "granted"));
                }
                return new JSONObject().put("data", granted);
            }
            return accessToken != null && graphPath.equals("me/invitable_friends") ? new JSONObject().put("data", invitableFriends) : null;
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The friends the stand-in holds: an id, a name and no picture. */
    public static JSONArray standInFriends() {
        JSONArray friends = new JSONArray();
        String[] names = {"Ana Lima", "Ben Okafor", "Cleo Park"};
        try {
            for (int i = 0; i < names.length; i++) {
                friends.put(new JSONObject().put("id", "fb-friend-" + (i + 1)).put("name", names[i])
                        .put("picture", new JSONObject().put("data", new JSONObject().put("url", ""))));
            }
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return friends;
    }

    private static JSONObject profileOf(AccessToken token) {
        if (token == null) {
            return null;
        }
        String id = token.getToken();
        try {
            return new JSONObject().put("id", id).put("name", "Facebook " + id.substring(Math.max(0, id.length() - 4)));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }
}
