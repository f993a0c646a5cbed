/*
 * Stand-in for the Facebook SDK's game request dialog: hands the request's fields to the
 * Facebook app.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.FacebookSdk;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.GameRequestContent;

public class GameRequestDialog extends FacebookDialogBase<GameRequestContent, GameRequestDialog.Result> {
    public GameRequestDialog(Activity activity) {
        super(activity, FacebookSdk.FACEBOOK_APP + ".GAME_REQUEST", 0xface + 2);
    }

    @Override
    protected void putContent(Intent intent, GameRequestContent content) {
        intent.putExtra("message", content.getMessage())
                .putExtra("to", content.getTo())
                .putExtra("data", content.getData())
                .putExtra("title", content.getTitle())
                .putExtra("action_type", content.getActionType());
    }

    @Override
    protected Result result(Intent data) {
        // This carries nothing from the answer; the Facebook SDK's result gives the request id and
        // recipients.
        return new Result();
    }

    public static final class Result {
    }
}
