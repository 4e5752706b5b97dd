// Stand-in for the Facebook Android SDK (not served by the registry): the members this game calls.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // No Facebook activity is ever started, so there is no result to route.
                    return false;
                }
            };
        }
    }
}
