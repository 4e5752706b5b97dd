// Stand-in for the Facebook Android SDK (not served by the registry): the members this game calls.
package com.facebook;

import java.util.HashSet;
import java.util.Set;

/** A session token and the permissions granted with it (none when made from the token alone). */
public final class AccessToken {
    private static AccessToken currentAccessToken;
    private final String token;
    private final Set<String> permissions;

    public AccessToken(String token) {
        this(token, new HashSet<String>());
    }

    public AccessToken(String token, Set<String> permissions) {
        this.token = token;
        this.permissions = permissions;
    }

    public String getToken() {
        return token;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }
}
