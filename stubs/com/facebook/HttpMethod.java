// Stand-in for the Facebook Android SDK (not served by the registry): the members this game calls.
package com.facebook;

public enum HttpMethod {
    GET,
    POST,
    DELETE
}
