/*
 * Stand-in for the Facebook SDK's dialogs: show starts the Facebook app for a result with the
 * content, and the registered callback hears its answer.
 */
package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

public abstract class FacebookDialogBase<CONTENT, RESULT> {
    private final Activity activity;
    private final String action;
    private final int requestCode;

    protected FacebookDialogBase(Activity activity, String action, int requestCode) {
        this.activity = activity;
        this.action = action;
        this.requestCode = requestCode;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback) {
        callbackManager.registerCallback(requestCode, CallbackManager.handing(callback, this::result, FacebookException::new));
    }

    public void show(CONTENT content) {
        // This always targets the Facebook app; the Facebook SDK can fall back to a web dialog
        // when the app is missing.
        Intent intent = new Intent(action).setPackage(FacebookSdk.FACEBOOK_APP);
        putContent(intent, content);
        activity.startActivityForResult(intent, requestCode);
    }

    protected abstract void putContent(Intent intent, CONTENT content);

    protected abstract RESULT result(Intent data);
}
