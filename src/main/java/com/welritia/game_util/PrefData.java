/*
 * Keeps the app's login, settings and game-progress values in one private SharedPreferences file
 * and runs startup work for the process. onCreate fills the static preferences and editor fields,
 * and every static getter and setter goes through them, so none can be called before onCreate has
 * run. Each setter writes one key and commits at once through the shared editor. Each getter
 * returns a fixed default when its key is absent. onCreate also initializes Firebase, clears
 * posted notifications and registers activity lifecycle callbacks.
 */
package com.welritia.game_util;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;

public class PrefData extends Application {

    /**
     * Set only in onCreate and null until then, so any accessor called earlier throws
     * NullPointerException.
     */
    private static SharedPreferences preferences;
    /**
     * One editor is reused by every setter; each commit writes all pending edits to disk
     * synchronously and returns a boolean that these setters do not use.
     */
    private static SharedPreferences.Editor editor;

    /**
     * Name of the preferences file; values stored under one name cannot be read under another.
     */
    private static String prefsName = "kAcHuFuL_pReFf_dATa";

    /**
     * Log tag used only by the catch block in onCreate.
     */
    private String tag = "PrefData";

    // Login data setters and getters

    public static void setBirthday(String strBirthday) {
        // Every setter commits on the calling thread, so each call blocks until the disk write
        // finishes.
        editor.putString("birthday", strBirthday).commit();
    }

    public static void setDeviceId(String strDeviceId) {
        editor.putString("DeviceId", strDeviceId).commit();
    }

    public static void setEmailId(String strEmailId) {
        editor.putString("EmailId", strEmailId).commit();
    }

    public static void setFcmToken(String strFcmToken) {
        editor.putString("FCMToken", strFcmToken).commit();
    }

    public static void setFbId(String strFbId) {
        editor.putString("FbId", strFbId).commit();
    }

    public static void setFbToken(String strFbToken) {
        editor.putString("FbToken", strFbToken).commit();
    }

    public static void setLoginType(String strLoginType) {
        editor.putString("LoginType", strLoginType).commit();
    }

    public static void setMacId(String strMacId) {
        editor.putString("MacId", strMacId).commit();
    }

    public static void setProfilePic(String strProfilePic) {
        editor.putString("profilePic", strProfilePic).commit();
    }

    /**
     * Stored as a long; reading any key with a getter of a different type than the one written
     * throws ClassCastException.
     */
    public static void setUserCoin(long userCoin) {
        editor.putLong("UserCoin", userCoin).commit();
    }

    public static void setUserId(String strUserId) {
        editor.putString("UserId", strUserId).commit();
    }

    public static void setUserName(String strUserName) {
        editor.putString("UserName", strUserName).commit();
    }

    public static String getBirthday() {
        return preferences.getString("birthday", "");
    }

    public static String getStoredDeviceId() {
        return preferences.getString("DeviceId", "");
    }

    public static String getEmailId() {
        return preferences.getString("EmailId", "");
    }

    public static String getFcmToken() {
        return preferences.getString("FCMToken", "");
    }

    public static String getFbId() {
        return preferences.getString("FbId", "");
    }

    public static String getFbToken() {
        return preferences.getString("FbToken", "");
    }

    public static String getLoginType() {
        return preferences.getString("LoginType", "");
    }

    public static String getMacId() {
        return preferences.getString("MacId", "");
    }

    public static String getProfilePic() {
        return preferences.getString("profilePic", "");
    }

    public static long getUserCoin() {
        // With no stored balance the user starts at 10000 coins.
        return preferences.getLong("UserCoin", 10000L);
    }

    public static String getStoredUserId() {
        return preferences.getString("UserId", "");
    }

    public static String getUserName() {
        // Returned when no name has been stored.
        return preferences.getString("UserName", "Guesst");
    }

    // Settings data

    public static void setSound(boolean sound) {
        editor.putBoolean("Sound", sound).commit();
    }

    public static void setVibration(boolean vibration) {
        editor.putBoolean("Vibration", vibration).commit();
    }

    public static boolean getSound() {
        // Sound and vibration both default to on until a setter writes false.
        return preferences.getBoolean("Sound", true);
    }

    public static boolean getVibration() {
        return preferences.getBoolean("Vibration", true);
    }

    public static String getBetNReachTableId() {
        return preferences.getString("BetNReachTableID", "");
    }

    public static void setBetNReachTableId(String strBetNReachTableId) {
        editor.putString("BetNReachTableID", strBetNReachTableId).commit();
    }

    public static boolean getNotification() {
        return preferences.getBoolean("Notification", true);
    }

    public static boolean getFirstTime() {
        return preferences.getBoolean("firsttime", true);
    }

    public static void setFirstTime(boolean firstTime) {
        editor.putBoolean("firsttime", firstTime).commit();
    }

    public static void setAds(String adsid) {
        editor.putString("ads", adsid).commit();
    }

    public static String getAds() {
        return preferences.getString("ads", "");
    }

    public static boolean getFirstTime1() {
        return preferences.getBoolean("firsttime1", true);
    }

    public static void setFirstTime1(boolean firstTime1) {
        editor.putBoolean("firsttime1", firstTime1).commit();
    }

    public static void setMaxicanPlayedPrivate(boolean maxicanplayedprivate) {
        editor.putBoolean("maxicanplayedprivate", maxicanplayedprivate).commit();
    }

    public static void setMaxicanPlayedPublic(boolean maxicanplayedpublic) {
        editor.putBoolean("maxicanplayedpublic", maxicanplayedpublic).commit();
    }

    public static void setBergebPlayedPrivate(boolean bergebplayedprivate) {
        editor.putBoolean("bergebplayedprivate", bergebplayedprivate).commit();
    }

    public static void setBergenPlayedPublic(boolean bergenplayedpublic) {
        editor.putBoolean("bergenplayedpublic", bergenplayedpublic).commit();
    }

    public static void setJackassPlayedPrivate(boolean jackassplayedprivate) {
        editor.putBoolean("jackassplayedprivate", jackassplayedprivate).commit();
    }

    public static void setJackassPlayedPublic(boolean jackassplayedpublic) {
        editor.putBoolean("jackassplayedpublic", jackassplayedpublic).commit();
    }

    public static boolean getMaxicanPlayedPrivate() {
        // All six played flags default to true when unset.
        return preferences.getBoolean("maxicanplayedprivate", true);
    }

    public static boolean getMaxicanPlayedPublic() {
        return preferences.getBoolean("maxicanplayedpublic", true);
    }

    public static boolean getBergebPlayedPrivate() {
        return preferences.getBoolean("bergebplayedprivate", true);
    }

    public static boolean getBergenPlayedPublic() {
        return preferences.getBoolean("bergenplayedpublic", true);
    }

    public static boolean getJackassPlayedPrivate() {
        return preferences.getBoolean("jackassplayedprivate", true);
    }

    public static boolean getJackassPlayedPublic() {
        return preferences.getBoolean("jackassplayedpublic", true);
    }

    public static void setCloseHighlight(boolean closehighlight) {
        editor.putBoolean("closehighlight", closehighlight).commit();
    }

    /**
     * The level number is stored as a String, while the level point and level end are ints; each
     * getter must match its setter's type.
     */
    public static void setLevelNo(String levelno) {
        editor.putString("levelno", levelno).commit();
    }

    public static String getLevelNo() {
        return preferences.getString("levelno", "");
    }

    public static void setLevelPoint(int levelpoint) {
        editor.putInt("levelpoint", levelpoint).commit();
    }

    public static int getLevelPoint() {
        // Level values default to 0, and the level number defaults to an empty string.
        return preferences.getInt("levelpoint", 0);
    }

    public static void setLevelEnd(int levelend) {
        editor.putInt("levelend", levelend).commit();
    }

    public static int getLevelEnd() {
        return preferences.getInt("levelend", 0);
    }


    public static void setFirstTimeAnimationBet(int firsttimeanimationbet) {
        editor.putInt("firsttimeanimationbet", firsttimeanimationbet).commit();
    }


    public static int getFirstTimeAnimationBet() {
        return preferences.getInt("firsttimeanimationbet", 0);
    }



    @Override
    public void onCreate() {
        try {
            super.onCreate();
            // Set first, before any other app code in the process runs, so the sort property is
            // already in place.
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
            preferences = getSharedPreferences(prefsName, 0);
            // Must follow the line above, because the editor comes from preferences; it is then
            // kept for the life of the process.
            editor = preferences.edit();

            FirebaseApp.initializeApp(this);

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Clears any notifications this app has still posted, such as a bonus notification
            // from MyReceiver, each time the process starts.
            notificationManager.cancelAll();

            // Each callback only forwards to AppLog.log, whose body is empty, so these have no
            // visible effect.
            this.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                    AppLog.log("Prefdata", "onActivityCreated" + activity);
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    AppLog.log("Prefdata", "onActivityDestroyed" + activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    AppLog.log("Prefdata", "onActivityPaused" + activity);
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    AppLog.log("Prefdata", "onActivityResumed" + activity);
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                    AppLog.log("Prefdata", "onActivitySaveInstanceState" + activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    AppLog.log("Prefdata", "onActivityStarted" + activity);
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    AppLog.log("Prefdata", "onActivityStopped" + activity);
                }
            });

        } catch (Exception exp) {
            // If a step above fails before editor is set, the static fields stay null and later
            // accessor calls throw; the exception is only printed here.
            AppLog.log(tag, "onCreate  ==  EXP  == " + exp);
            exp.printStackTrace();
        }
    }
}
