// Stand-in for the Facebook Android SDK (not served by the registry): the members this game calls.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.HashSet;

/**
 * A sign-in service stand-in. A login request answers on the main thread, after the caller has
 * registered its callback: onCancel when {@link #cancel} is set, else onSuccess with {@link #result}
 * when a test set one, or with a player that the stand-in makes from the device that asks (token
 * "fb-" and its Android id) and the permissions asked for, granted to its token.
 */
public class LoginManager {
    public static LoginResult result;
    public static boolean cancel;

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

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final LoginResult answer = cancel ? null : result != null ? result : new LoginResult(
                new AccessToken("fb-" + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID), new HashSet<String>(permissions)),
                new HashSet<String>(permissions), new HashSet<String>());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (answer != null) {
                    AccessToken.setCurrentAccessToken(answer.getAccessToken());
                    callback.onSuccess(answer);
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
