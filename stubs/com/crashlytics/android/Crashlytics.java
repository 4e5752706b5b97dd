// Stand-in for Crashlytics (crash-reporting service, not served by the registry): the kit the game hands to Fabric.
package com.crashlytics.android;

public class Crashlytics {
}
