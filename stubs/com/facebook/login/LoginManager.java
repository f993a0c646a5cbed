/*
 * Stand-in for the Facebook SDK's login: asks the Facebook app for a token, for a result, and
 * makes the token that comes back current.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.LoginStatusCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class LoginManager {
    public static final int REQUEST_CODE = 0xface;
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, CallbackManager.handing(callback, data -> {
            AccessToken token = new AccessToken(data.getStringExtra("token"), data.getStringExtra("user_id"),
                    new Date(data.getLongExtra("expires", 0)), new Date(data.getLongExtra("data_access_expires", 0)));
            AccessToken.setCurrentAccessToken(token);
            return new LoginResult(token);
        }, FacebookAuthorizationException::new));
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(FacebookSdk.FACEBOOK_APP + ".LOGIN").setPackage(FacebookSdk.FACEBOOK_APP)
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        // This always goes to the Facebook app; the Facebook SDK falls back to a browser login
        // without it.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void retrieveLoginStatus(Context context, LoginStatusCallback callback) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        // Only the current token in memory is checked; the Facebook SDK asks the Facebook app.
        if (token != null && !token.isExpired()) {
            callback.onCompleted(token);
        } else {
            callback.onFailure();
        }
    }
}
