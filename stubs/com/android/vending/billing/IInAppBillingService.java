// Stand-in for the Google Play billing v3 AIDL service interface (com.android.vending.billing.IInAppBillingService), not served by the registry: the members this game calls.
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

public interface IInAppBillingService {
    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    abstract class Stub {
        /**
         * There is no store service behind the binder, so every query answers
         * RESPONSE_CODE 3 (billing unavailable) with no details.
         */
        public static IInAppBillingService asInterface(IBinder obj) {
            if (obj == null)
                return null;
            return new IInAppBillingService() {
                @Override
                public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
                    Bundle reply = new Bundle();
                    reply.putInt("RESPONSE_CODE", 3);
                    return reply;
                }
            };
        }
    }
}
