/*
 * Stand-in for the Facebook SDK's game request.
 */
package com.facebook.share.model;

public final class GameRequestContent {
    private String message;
    private String to;
    private String data;
    private String title;
    private ActionType actionType;

    public enum ActionType {
        SEND, ASKFOR, TURN, INVITE
    }

    public String getMessage() {
        return message;
    }

    public String getTo() {
        return to;
    }

    public String getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }

    public ActionType getActionType() {
        return actionType;
    }

    public static class Builder {
        private final GameRequestContent content = new GameRequestContent();

        public Builder setMessage(String message) {
            content.message = message;
            return this;
        }

        public Builder setTo(String to) {
            content.to = to;
            return this;
        }

        public Builder setData(String data) {
            content.data = data;
            return this;
        }

        public Builder setTitle(String title) {
            content.title = title;
            return this;
        }

        public Builder setActionType(ActionType actionType) {
            content.actionType = actionType;
            return this;
        }

        public GameRequestContent build() {
            // This returns the builder's own object, so later setter calls change content already
            // built; the Facebook SDK builds a new object each time.
            return content;
        }
    }
}
