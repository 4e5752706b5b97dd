/*
 * Launch screen that first starts Crashlytics, reads a gift code from a VIEW deep link and clears
 * all notifications. When the dashboard, login screen or game splash is already running, it closes
 * at once. Otherwise it stores the MAC and device ids once, refreshes the FCM token and opens
 * GameSplashActivity after one second.
 */
package com.welritia.dominoesmultiplayer;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.DeviceIdHelper;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.SocketManager;

import io.fabric.sdk.android.Fabric;

public class SplashActivity extends BaseGameActivity {

    CommonData gameManager;
    String logTag = "Splash Activity";
    Handler handler;

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Kills the whole process after the normal back handling, not only this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        System.exit(0);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonData.doNothing();
        super.onCreate(savedInstanceState);

        Fabric.with( this, new com.crashlytics.android.Crashlytics());

        handler = new Handler();

        try {


            gameManager = CommonData.getInstance(this);
            // Only a VIEW launch carries a link, and its "id" query parameter becomes giftCode. A
            // null URI or any other failure is caught and logged, and startup goes on.
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                Uri uri = getIntent().getData();

                gameManager.giftCode = uri.getQueryParameter("id");
                AppLog.log(logTag, "giftCode is " + gameManager.giftCode);

            }
        }catch (Exception e){
            AppLog.log(logTag, "Intent Filter key getting error  == EXP == "+e);
            e.printStackTrace();
        }

        NotificationManager _manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if(_manager != null)
            _manager.cancelAll();

        // If any of these screens is already live, the splash closes without showing its layout or
        // starting GameSplashActivity.
        if (DashboardActivity.isDashboardActive||  LoginActivity.isActive || GameSplashActivity.socketHandler != null) {
            finishSplash(false);
        }else {

            try {
                setContentView(R.layout.activity_splash);

                // Get Mac address
                AppLog.log(logTag, " mac id " + PrefData.getMacId());
                // The MAC and device ids are written only when the stored value is empty, so they
                // are kept across launches.
                if (PrefData.getMacId().equals(""))
                    PrefData.setMacId(DeviceIdHelper.getWifiMacAddress(SplashActivity.this));

                if(PrefData.getStoredDeviceId().equals(""))
                     PrefData.setDeviceId(DeviceIdHelper.getDeviceId(this));

                AppLog.log(logTag, " mac id " + PrefData.getMacId());

                gameManager.refreshFcmToken(logTag, this);

                // Goto GameSplashActivity
                if(handler != null)
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // After 1000 ms this opens GameSplashActivity and closes the splash,
                            // also dismissing any dialog or progress.
                            startActivity(new Intent(SplashActivity.this, GameSplashActivity.class));
                            finishSplash(true);
                        }

                    }, 1000);

            } catch (Exception e) {
                AppLog.log(logTag, "<<<<<<<<< Error " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SocketManager.setContext(this);
    }

    /**
     * true also dismisses the CommonData dialog and progress; false, used on the early exit, only
     * finishes.
     */
    private void finishSplash(boolean value) {
        if(value) {
            gameManager.closeDialog();
            gameManager.hideProgress();
        }
        finish();
    }

}
