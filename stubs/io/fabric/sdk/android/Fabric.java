// Stand-in for Fabric (crash-reporting service, not served by the registry): the member the game calls.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Object... kits) {
    }
}
