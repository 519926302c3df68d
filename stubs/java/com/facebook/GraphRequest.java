// Stand-in for the Facebook SDK's GraphRequest: the "me" request answers with the stand-in user.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /**
     * The fields asked for; the stand-in user has only id, name and picture, all of which the app asks for.
     */
    public void setParameters(Bundle parameters) {
    }

    /**
     * Answers on the main thread with the signed-in user (id; name and picture.data.url from the
     * system properties facebook.user.name and facebook.user.picture, "" when unset).
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(me(), new GraphResponse());
            }
        });
    }

    private JSONObject me() {
        String userId = accessToken.getUserId();
        JSONObject user = new JSONObject();
        try {
            user.put("id", userId);
            user.put("name", System.getProperty("facebook.user.name", ""));
            user.put("picture", new JSONObject().put("data", new JSONObject()
                    .put("url", System.getProperty("facebook.user.picture", ""))));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return user;
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
