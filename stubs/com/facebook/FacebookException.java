// Stand-in for the Facebook Android SDK (not served by the registry): the members this game calls.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException() {
        super();
    }

    public FacebookException(String message) {
        super(message);
    }
}
