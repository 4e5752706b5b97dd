// Stand-in for the Facebook Android SDK (not served by the registry): the members this game calls.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
