// Stand-in for the Facebook SDK's LoginManager: signs in the user named by system properties.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {

    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * Signs in the user whose id is the system property facebook.user.id, or cancels when it is
     * unset or empty. The result reaches the registered callback on the main thread.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final String userId = System.getProperty("facebook.user.id");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (TextUtils.isEmpty(userId)) {
                    callback.onCancel();
                } else {
                    callback.onSuccess(new LoginResult(new AccessToken("fb-token-" + userId, userId)));
                }
            }
        });
    }

    /**
     * The stand-in keeps no session, so there is nothing to end.
     */
    public void logOut() {
    }
}
