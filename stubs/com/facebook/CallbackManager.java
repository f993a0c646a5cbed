/*
 * Stand-in for the Facebook SDK's callback manager: keeps, per request code, the callback that a
 * login or a dialog registered, and hands the Facebook app's result to it.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class CallbackManager {
    private final Map<Integer, Callback> callbacks = new HashMap<>();

    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    /**
     * False when nothing is registered for the request code.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this instance's map is searched, unlike the Facebook SDK, which also tries static
        // callbacks.
        Callback callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        callback.onActivityResult(resultCode, data);
        // This is true whenever a callback exists; the Facebook SDK returns the callback's own
        // answer.
        return true;
    }

    /**
     * Reads the Facebook app's answer: an "error" extra is an error, RESULT_OK with data a
     * success, anything else a cancel.
     */
    public static <RESULT> Callback handing(FacebookCallback<RESULT> callback, Function<Intent, RESULT> success,
                                            Function<String, FacebookException> error) {
        return (resultCode, data) -> {
            String message = data == null ? null : data.getStringExtra("error");
            if (message != null) {
                callback.onError(error.apply(message));
            } else if (resultCode == Activity.RESULT_OK && data != null) {
                callback.onSuccess(success.apply(data));
            } else {
                callback.onCancel();
            }
        };
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
