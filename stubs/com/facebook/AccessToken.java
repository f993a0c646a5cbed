/*
 * Stand-in for the Facebook SDK's access token: the token that login made current.
 */
package com.facebook;

import java.util.Date;

public final class AccessToken {
    private static AccessToken current;

    private final String token;
    private final String userId;
    private final Date expires;
    private final Date dataAccessExpirationTime;

    public AccessToken(String token, String userId, Date expires, Date dataAccessExpirationTime) {
        this.token = token;
        this.userId = userId;
        this.expires = expires;
        this.dataAccessExpirationTime = dataAccessExpirationTime;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        // This is kept only in memory; the Facebook SDK also caches the token and broadcasts the
        // change.
        current = token;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public Date getExpires() {
        return expires;
    }

    public Date getDataAccessExpirationTime() {
        return dataAccessExpirationTime;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }
}
