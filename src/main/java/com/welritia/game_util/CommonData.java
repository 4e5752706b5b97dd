/*
 * Holds one process-wide object of shared app state, such as player info, server addresses, config
 * values, counters and cached server events, together with helpers that screens call directly.
 * getInstance or getDefaultInstance create that object lazily and reset drops it. The static
 * appContext is set by getInstance and registerActivity and is read by getNetworkType and
 * formatTimeAgo, so one of those setters must run first. Outgoing socket traffic goes through
 * encryptPayload, which wraps an event name and a JSON body, enciphers it with cryptKey and
 * cryptIv and Base64-encodes it before serverClient.emit; decrypt Base64-decodes and deciphers
 * incoming text with the same key and IV. Popup, progress and wait dialogs are each kept in a
 * field and reused when asked for again on the same context, and finishAllActivities posts a
 * "finish" code to each listed screen's static handler that is currently set.
 */
package com.welritia.game_util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Pair;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.welritia.dominoesmultiplayer.AvtarStoreActivity;
import com.welritia.dominoesmultiplayer.BuddiesHubActivity;
import com.welritia.dominoesmultiplayer.BuyChipsActivity;
import com.welritia.dominoesmultiplayer.ChallangeActivity;
import com.welritia.dominoesmultiplayer.ChallengePop;
import com.welritia.dominoesmultiplayer.ChatActivity;
import com.welritia.dominoesmultiplayer.DashboardActivity;
import com.welritia.dominoesmultiplayer.DailyBonusActivity;
import com.welritia.dominoesmultiplayer.DownloadPopup;
import com.welritia.dominoesmultiplayer.DynamicPopUp;
import com.welritia.dominoesmultiplayer.FeedbackActivity;
import com.welritia.dominoesmultiplayer.FreeChips;
import com.welritia.dominoesmultiplayer.HelpScreen;
import com.welritia.dominoesmultiplayer.InviteFriendsActivity;
import com.welritia.dominoesmultiplayer.LeaderBoardActivity;
import com.welritia.dominoesmultiplayer.LoginActivity;
import com.welritia.dominoesmultiplayer.LoginFBAdsActivity;
import com.welritia.dominoesmultiplayer.LossActivity;
import com.welritia.dominoesmultiplayer.MaxicanLocal;
import com.welritia.dominoesmultiplayer.MessageActivity;
import com.welritia.dominoesmultiplayer.MoreGamesActivity;
import com.welritia.dominoesmultiplayer.NotificationActivity;
import com.welritia.dominoesmultiplayer.OfflinePlayingSelection;
import com.welritia.dominoesmultiplayer.OnlinePlayingSelection;
import com.welritia.dominoesmultiplayer.PlayinActivity3;
import com.welritia.dominoesmultiplayer.PlayingActivity;
import com.welritia.dominoesmultiplayer.ProfileActivity;
import com.welritia.dominoesmultiplayer.R;
import com.welritia.dominoesmultiplayer.RatingScreen;
import com.welritia.dominoesmultiplayer.ReportUserActivity;
import com.welritia.dominoesmultiplayer.RoundScore;
import com.welritia.dominoesmultiplayer.ScoreCard;
import com.welritia.dominoesmultiplayer.SendChipsActivity;
import com.welritia.dominoesmultiplayer.SettingsActivity;
import com.welritia.dominoesmultiplayer.SlotHelp;
import com.welritia.dominoesmultiplayer.SlotMachine;
import com.welritia.dominoesmultiplayer.SpecialOfferActivity;
import com.welritia.dominoesmultiplayer.Tutorial;
import com.welritia.dominoesmultiplayer.WinnerActivity;
import com.welritia.game_util.chat.ChatMessage;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * An singleton instance initiated at application level to store data that is common within application
 */
public class CommonData
{
    /**
     * Socket used by sendEvent and sendServerEvent. sendEvent calls isConnected on it outside its
     * try block, so a null here throws from there, while sendServerEvent only logs the failure.
     */
    public SocketManager serverClient;

    /**
     * Static, so it lives outside the instance and reset does not touch it.
     */
    public static String[] playerNames = new String[]{"Sam","Kensly","Jackey","Bruce","Jason","Bob"
            ,"Jenny","Natasha","Andrew","Dennis","Methew","Paula","Sawalin","Alica","Holder","Terry",
            "Swan","Olivia","Lily","Edward","Stella","Pamella","Nigel","Christopher","Linda","Smith","Ellie"};
    public ArrayList<Long> sendChipsRange = new ArrayList<>();
    public ArrayList<Long> privateTableRange = new ArrayList<>();
    public boolean isBusy = false;
    public boolean uFlag;
    /**
     * Static, so it outlives reset. It is overwritten by every getInstance call and by
     * registerActivity, and getNetworkType and formatTimeAgo read it without a null check.
     */
    public static Context appContext;
    public String dText = "";
    public String eText = "";
    public String gptData = "";
    public String hText = "";
    public int iCount = 0;

    /**
     * The message showLoading passes to showProgress, so changing this field changes the default
     * loading text.
     */
    public String loadingText = "Loading...";

    /* SERVER URL */
    public String baseServerUrl = "https://game-server.example:3019";
    /**
     * Sixteen-byte IV used by both encryptPayload and decrypt. final fixes only the array
     * reference, so the bytes inside remain writable.
     */
    public final byte[] cryptIv = new byte[] {
            (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
            (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
            (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
            (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00
    };

    /**
     * Static key text whose UTF-8 bytes are handed to AesCipher in encryptPayload and decrypt.
     * Both methods read it on every call, so it must hold the right value before the first
     * encrypted emit, and it keeps that value across reset.
     */
    public static String cryptKey = "";
    public String appVersion = "1.0";
    public String osVersion = "4.x";

    public String pText = "";
    public String qText = "";
    public String rText = "";
    public String giftCode = "";
    public String referralLink = "";

    /**
     * The one object handed out by getInstance and getDefaultInstance. It is null until the first
     * call and again after reset.
     */
    private static CommonData sharedInstance;
    /**
     * In-memory copy of the messaging token. refreshFcmToken fetches a new one when this copy or
     * the saved one is empty.
     */
    public String fcmToken="";
    public boolean tokenValid = true;
    public Animation buttonAnimation;
    public UserInfo selfInfo;
    public UserInfo opponentInfo1;
    public UserInfo opponentInfo2;
    public UserInfo opponentInfo3;
    public String baseUrl="";
    public String userName="";
    public String profilePicUrl="";
    public int w0Value;
    public String zText="";
    public int u0Value;
    public int s0Value;
    public int r0Value;
    public String aText="";
    public String bText="";
    public int eCount=0;
    public int turnDurationMs = 60000;
    public int qValue = 1;
    /**
     * A long, so balances beyond int range fit; formatNumber takes a long for the same reason.
     */
    public long coins=0L;

    /**
     * Twenty-six drawables, with avatar9 left out. Positions 0 to 7 map to avatar1 to avatar8, and
     * from position 8 the numbers shift by one: index 8 gives avatar10 and index 25 gives
     * avatar27.
     */
    public static int[] avatarResIds = new int[]{R.drawable.avatar1,R.drawable.avatar2,R.drawable.avatar3
            ,R.drawable.avatar4,R.drawable.avatar5,R.drawable.avatar6,R.drawable.avatar7,R.drawable.avatar8,R.drawable.avatar10,R.drawable.avatar11,R.drawable.avatar12,R.drawable.avatar13
    ,R.drawable.avatar14,R.drawable.avatar15,R.drawable.avatar16
    ,R.drawable.avatar17,R.drawable.avatar18,R.drawable.avatar19,R.drawable.avatar20,R.drawable.avatar21,
    R.drawable.avatar22,R.drawable.avatar23,R.drawable.avatar24,R.drawable.avatar25,R.drawable.avatar26,R.drawable.avatar27};

    /**
     * Ten remote avatar images, so the valid indexes are 0 to 9.
     */
    public static String[] avatarUrls = new String[]{
            "https://s3.amazonaws.com/example-bucket/uploads/robot_icon/IN/female/rbt_147325082415.jpg",
    "https://s3.amazonaws.com/example-bucket/uploads/robot_icon/IN/male/rbt_147255429539.jpg",
            "https://s3.amazonaws.com/example-bucket/uploads/robot_icon/US/female/rbt_147497391599.jpg"
    ,"https://s3.amazonaws.com/example-bucket/uploads/robot_icon/US/female/rbt_147497262060.jpg"
    ,"https://s3.amazonaws.com/example-bucket/uploads/robot_icon/IN/female/rbt_147323627352.jpg"
    ,"https://s3.amazonaws.com/example-bucket/uploads/robot_icon/US/female/rbt_147497193627.jpg"
    ,"https://s3.amazonaws.com/example-bucket/uploads/robot_icon/US/female/rbt_147496461710.jpg"
    ,"https://s3.amazonaws.com/example-bucket/uploads/robot_icon/IN/female/rbt_147316705838.jpg"
    ,"https://s3.amazonaws.com/example-bucket/uploads/robot_icon/IN/male/rbt_147323483358.jpg"
            ,"https://s3.amazonaws.com/example-bucket/uploads/robot_icon/US/female/rbt_147497239650.jpg"};
public String e0Text;
    public String fText;

    public int iValue;
    public int friendRequestCount;
    public int vValue;
    public int wValue;
    public int kValue;
    public int zValue;
    public int yValue;
    public int fValue;
    public int jValue;
    public int unreadMessageCount;
    public int bootAmount;
    public int hValue;
    public int sValue;
    public int xValue;
    public int nValue;
    public int pValue;
    public int requestCount;
    public int lValue;

    public int analyticsMode;

    public ArrayList<String> list0=new ArrayList<>();
    public ArrayList<String> list1=new ArrayList<>();

    /**
     * Field initializers run before this body, so list0 first gets its declared list and is then
     * replaced by a second empty one. Fields declared further down are still initialized before
     * this body runs, because their position in the source does not matter.
     */
    public CommonData()
    {
        list0 =new ArrayList<>();
    }

    public ArrayList<String> list2=new ArrayList<>();
    public ArrayList<String> list3=new ArrayList<>();
    public ArrayList<String> list4=new ArrayList<>();
    public ArrayList<String> list5=new ArrayList<>();
    public ArrayList<String> list6=new ArrayList<>();
    public ArrayList<String> list7=new ArrayList<>();
    public ArrayList<String> list8=new ArrayList<>();
    public ArrayList<String> list9=new ArrayList<>();
    public String o0Text="";
    public long p0Time=0;

    /**
     * to log facebook generated key hash
     * @param applicationContext
     */
    public static void logFacebookHashKey(Context applicationContext)
    {
        // For each signing certificate of the package looked up by a fixed name, takes an SHA
        // digest of the certificate bytes and logs it in Base64. A missing package or digest
        // algorithm is only logged, so nothing is thrown to the caller.
        try
        {
            PackageInfo info = applicationContext.getPackageManager().getPackageInfo("com.welritia.dominoesmultiplayer", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures)
            {
                // A fresh digest object for each signature gives each logged hash from that
                // certificate alone.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                //this will provide the key
                AppLog.log("CommonData", "getFacebookHashKey Facebook Key >>>>>>>>>>>>>>>>>> " + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            AppLog.log("CommonData", "getFacebookHashKey == NameNotFoundException == EXP == "+e);
            e.printStackTrace();
        }
        catch (NoSuchAlgorithmException e)
        {
            AppLog.log("CommonData", "getFacebookHashKey == NoSuchAlgorithmException == EXP == "+e);
            e.printStackTrace();
        }
    }

    /**
     * to get instance of data item class
     * @return instance of data item class
     */
    public static CommonData getInstance(Context context)
    {

        // Replaced on every call, even when the instance already exists, so the most recent
        // caller's context is the one that getNetworkType and formatTimeAgo use.
        appContext=context;
        // Built on the first request; later calls return the same object until reset clears it.
        if(sharedInstance == null)
        {
            sharedInstance = new CommonData();
            AppLog.log("CommonData", "Common Data's New Instance Created");
        }
        return sharedInstance;
    }

    /**
     * to reset the data item class instance
     */
    public static void reset()
    {
        // Only drops the reference. The next getInstance or getDefaultInstance builds a new object
        // with every instance field back at its initial value, while static fields such as
        // appContext, cryptKey and the avatar arrays keep theirs. Code still holding the old
        // object keeps using it.
        sharedInstance = null;
    }

    public static void doNothing(){
    }

    /**
     * Makes the given screen the context that CommonData works with.
     */
    public static void registerActivity(Activity activity)
    {
        // Unlike getInstance, this sets only the context and does not create the instance.
        appContext = activity;
    }

    /**
     * to get instance of data item class
     * @return instance of data item class
     */
    public static CommonData getDefaultInstance()
    {

        // Same lazy creation as getInstance, but appContext is left untouched. It therefore works
        // where no context is at hand, but it does not refresh the stored context.
        if(sharedInstance == null)
        {
            sharedInstance = new CommonData();
            AppLog.log("CommonData", "Common Data's New Instance Created");
        }

        return sharedInstance;
    }





    /**
     * Pattern made only of optional digits with a grouping mark every three places. With a default
     * locale whose grouping symbol is a comma, 1234567 formats as 1,234,567. The symbols are taken
     * from the default locale when this field is created.
     */
    public NumberFormat numberFormat = new DecimalFormat("###,###,###,###,###,###,###,###,###,###,###,###,###");

    public String formatNumber(long value)
    {
        return numberFormat.format(value);
    }

    public void closeDialog()
    {
        // Dismisses the popup but keeps it in the field, so showDialog and the getDialog...View
        // accessors can still reach it.
        if(dialog != null)
        {
            dialog.dismiss();
        }
    }

    public void sendEvent(String trackCode)
    {
        // Events go out only when analyticsMode is 1 and the socket reports a connection. In every
        // other case the call is dropped without logging.
        if(analyticsMode==1)
        {
            if(serverClient.isConnected())
            {
                try
                {
                    /* SEND TO SERVER */
                    JSONObject reqObj = new JSONObject();
                    reqObj.put("track", trackCode);
                    // Sent as NPUT with the body {"track": trackCode}, after encryptPayload wraps
                    // and enciphers it.
                    serverClient.emit("NPUT", encryptPayload("NPUT", reqObj));
                }
                catch (Exception e)
                {
                    AppLog.log("CommonData", "sendEvent == EXP == " + e);
                    e.printStackTrace();
                }
            }
        }
    }

    public String getNetworkType()
    {
        // appContext must already be set; if it is null, this throws before any network check.
        ConnectivityManager connectivityManager = (ConnectivityManager)appContext.getSystemService(appContext.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // No active network, or one that is not connected, gives "-". A connected network that is
        // neither Wi-Fi nor mobile gives "Unknown".
        if(networkInfo != null && networkInfo.isConnected())
        {
            if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
            {
                return "WIFI";
            }
            if(networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
            {
                // Classifies the mobile subtype in order: the API-level checks first, then the
                // generic 2G, 3G and 4G lists, and a subtype in none of them falls through to
                // "Unknown". For example, HSPA on any API level reaches the 3G list, and LTE on
                // Honeycomb or later reaches the last check and returns "4G".
                int networkType = networkInfo.getSubtype();
                int api = Build.VERSION.SDK_INT;
                if(api < Build.VERSION_CODES.FROYO && networkType == TelephonyManager.NETWORK_TYPE_IDEN)
                {
                    return "2G";
                }
                // Below Honeycomb, only EVDO_B and LTE are settled in this branch. From Honeycomb
                // on, only EHRPD and HSPAP under their version gates are settled here, and
                // everything else drops to the lists below.
                if(api < Build.VERSION_CODES.HONEYCOMB)
                {
                    if(networkType == TelephonyManager.NETWORK_TYPE_EVDO_B)
                    {
                        return "3G";
                    }
                    if(networkType == TelephonyManager.NETWORK_TYPE_LTE)
                    {
                        return "4G";
                    }
                }
                else
                {
                    if((api < Build.VERSION_CODES.GINGERBREAD && networkType == TelephonyManager.NETWORK_TYPE_EHRPD) || (api < Build.VERSION_CODES.HONEYCOMB_MR2 && networkType == TelephonyManager.NETWORK_TYPE_HSPAP))
                    {
                        return "3G";
                    }
                }
                if(networkType == TelephonyManager.NETWORK_TYPE_1xRTT || networkType == TelephonyManager.NETWORK_TYPE_CDMA || networkType == TelephonyManager.NETWORK_TYPE_EDGE || networkType == TelephonyManager.NETWORK_TYPE_IDEN || networkType == TelephonyManager.NETWORK_TYPE_GPRS)
                {
                    return "2G";
                }
                if(networkType == TelephonyManager.NETWORK_TYPE_UMTS ||
                        networkType == TelephonyManager.NETWORK_TYPE_EVDO_0 ||
                        networkType == TelephonyManager.NETWORK_TYPE_EVDO_A ||
                        networkType == TelephonyManager.NETWORK_TYPE_HSDPA ||
                        networkType == TelephonyManager.NETWORK_TYPE_HSPA ||
                        networkType == TelephonyManager.NETWORK_TYPE_HSUPA ||
                        networkType == TelephonyManager.NETWORK_TYPE_EVDO_B ||
                        networkType == TelephonyManager.NETWORK_TYPE_EHRPD ||
                        networkType == TelephonyManager.NETWORK_TYPE_HSPAP)
                {
                    return "3G";
                }
                if(networkType == TelephonyManager.NETWORK_TYPE_LTE)
                {
                    return "4G";
                }
            }
            return "Unknown";
        }
        else
        {
            return "-";
        }
    }

    /**
     * showDialog and showDialogWithCode compare this with the caller's context to decide whether
     * the stored popup is reused.
     */
    private Context dialogContext = null;
    /**
     * The single popup shared by showDialog, showDialogWithCode, closeDialog and the three view
     * accessors. Each newly created popup replaces the previous reference.
     */
    AlertPopup dialog = null;


    public boolean isProgressShowing()
    {
        // Stays false when no progress dialog has ever been created.
        boolean isShowing = false;

        if(progressDialog != null)
        {
            isShowing = progressDialog.isShowing();
        }

        return isShowing;
    }

    public View getDialogTitleView()
    {
        if(dialog != null)
        {
            // Hands back the stored popup's OK button, or null when no popup exists yet.
            return dialog.getOkButton();
        }

        return null;
    }

    public View getDialogBodyView()
    {
        if(dialog != null)
        {
            // Hands back the stored popup's No button, or null when no popup exists yet.
            return dialog.getNoButton();
        }

        return null;
    }

    public View getDialogButtonView()
    {
        if(dialog != null)
        {
            // Hands back the stored popup's Yes button, or null when no popup exists yet.
            return dialog.getYesButton();
        }

        return null;
    }

    /**
     * Show dialog with yes/No button with default User defined Body and Title button
     * @param context
     * @param title
     * @param message
     * @return AlertPopup Object
     */
    public AlertPopup showDialog(Context context, String title, String message, final int type, View.OnClickListener dialogListener)
    {
        // Any popup already on screen is dismissed first, so the previous one is not left showing
        // behind the new content.
        closeDialog();

        // Reuse path: the same AlertPopup is refilled with the new title, message, type and
        // listener. Otherwise a new popup replaces the field.
        if((dialog != null) && (dialogContext == context))
        {
            AppLog.log("CommonData", "Old one closed and same instance used............!");
            dialog.dismiss();
            dialog.show(title, message, type, dialogListener);
        }
        else
        {
            AppLog.log("CommonData", "new dialog created.................!");
            dialog = new AlertPopup(context, title, message, type, dialogListener);
        }

        // Returned so the caller can keep working with the popup that is now current.
        return dialog;
    }

    private ProgressDialog2 progressDialog = null;
    private Context progressContext = null;

    /**
     * show loading message
     * @param context current Context
     */
    public void showLoading(Context context)
    {
        showProgress(context, loadingText);
    }

    private ProgressDialog2 waitDialog = null;
    private Context waitContext = null;

    public void showWaitDialog(Context context, final String message)
    {
        // Kept apart from the progress dialog, so a wait dialog and a progress dialog are shown
        // and closed independently of each other.
        if((waitDialog != null) && (waitContext == context))
        {
            // Same context: the existing dialog is shown again with the new message.
            waitDialog.showDialog(message);
        }
        else
        {
            // The context is remembered so that the next call from the same screen takes the reuse
            // path above.
            waitContext = context;
            waitDialog = ProgressDialog2.getInstance(context, message);
        }
    }

    public void hideWaitDialog()
    {
        if(waitDialog != null)
        {
            // Closes the dialog but keeps it, so a later showWaitDialog on the same context reuses
            // it.
            waitDialog.closeDialog();
        }
    }

    public static boolean isAppInForeground(Context context)
    {
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        // A null process list is treated as not in the foreground.
        if (runningAppProcesses == null)
        {
            return false;
        }
        final String packageName = context.getPackageName();
        // True only for a process that has foreground importance and is named exactly like this
        // app's package. A process with any other name, such as one with a ':'-suffixed name, does
        // not count.
        for (final ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses)
        {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && appProcess.processName.equals(packageName))
            {
                return true;
            }
        }
        return false;
    }
    
    public void sendServerEvent(String eventName, JSONObject reqObj)
    {
        try
        {
            // There is no connection check here, unlike in sendEvent. If encryptPayload fails, the
            // empty string it returns is still emitted, and any thrown exception, including one
            // from a null serverClient, is only logged.
            serverClient.emit(eventName, encryptPayload(eventName, reqObj));
        }
        catch (Exception e)
        {
            AppLog.log("CommonData", "sendEvent == EXP == " + e);
            e.printStackTrace();
        }
    }

    public String parseTimeAgo(String isoDate)
    {
        // Starts at the current time, so an unparseable isoDate yields the shortest "time ago"
        // band instead of an error.
        Date dt = new Date();
        try
        {
            // Expects year-month-day, a literal T, hours:minutes:seconds.milliseconds and a
            // literal Z. The zone is forced to GMT because the Z is matched as plain text, not
            // parsed as a zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            try
            {
                dt =  dateFormat.parse(isoDate);
            }
            catch (ParseException p)
            {
                AppLog.logException("CommonData", "getTime", p);
            }
        }
        catch (android.net.ParseException e)
        {
            AppLog.logException("CommonData", "getTimeinMillis1", e);
        }
        return formatTimeAgo(dt.getTime());
    }

    public AlertPopup showDialogWithCode(Context context, String message, final int type, View.OnClickListener dialogListener)
    {
        // Same flow as showDialog, but the title is always empty.
        closeDialog();

        if((dialog != null) && (dialogContext == context))
        {
            AppLog.log("CommonData", "Old one closed and same instance used............!");
            dialog.dismiss();
            dialog.show("", message, type, dialogListener);
        }
        else
        {
            AppLog.log("CommonData", "new dialog created.................!");
            dialog = new AlertPopup(context, "", message, type, dialogListener);
        }

        return dialog;
    }

    /**
     * to dismiss process dialog
     */
    public void hideProgress()
    {
        // Closes the dialog without dropping it, so isProgressShowing reflects its state and the
        // next showProgress on the same context reuses it.
        if(progressDialog != null)
        {
            progressDialog.closeDialog();
        }
    }

    public String toFullUrl(String url)
    {
        String fullUrl = "";

        // Anything containing "http" anywhere is returned unchanged. Everything else is appended
        // to baseUrl by plain concatenation, so the separating slash must come from one side: a
        // baseUrl ending in / plus img/a.png works. A null url throws here.
        if(url.contains("http") || url.contains("https"))
        {
            fullUrl = url;
        }
        else
        {
            fullUrl = baseUrl + url;
        }

        return fullUrl;

    }

    public String decrypt(String inputString)
    {
        try
        {
            // The key is the UTF-8 bytes of the static cryptKey, read on every call.
            byte[] keyBytes = cryptKey.getBytes("UTF-8");
            // The Base64 text is decoded into cipher bytes, which are then deciphered with cryptIv
            // and the key.
            byte[] dataToDecrypt = Base64.decode(inputString.getBytes("UTF-8"), Base64.NO_WRAP);

            byte[] decrpytedBytes = AesCipher.decrypt(cryptIv, keyBytes, dataToDecrypt);
            inputString = new String(decrpytedBytes, "UTF-8");
        }
        catch (Exception e)
        {
            AppLog.log("CommonData", "decrypt  == EXP == " + e);
            e.printStackTrace();
        }

        // On any failure, the input string comes back unchanged and the exception is only logged.
        return inputString;
    }

    public String getCurrentDate()
    {
        Calendar cal = Calendar.getInstance();
        AppLog.log("CommonData","current time => "+cal.getTime());
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        // Day-month-year in the device's time zone with two-digit day and month; the fifth of
        // March becomes 05-03 followed by the four-digit year.
        return df.format(cal.getTime());
    }

    /**
     * Formats the time elapsed since the given moment as localized "time ago" text.
     * @param timeInMilliseconds moment in milliseconds since the epoch
     * @return formatted text
     */
    public String formatTimeAgo(long timeInMilliseconds)
    {
        String timeString = "NA";
        Long currentTime = Calendar.getInstance().getTime().getTime();
        // A negative value means the given moment lies in the future.
        Long timeSince = currentTime - timeInMilliseconds;

        Resources res = appContext.getResources();

        String prefix = res.getString(R.string.time_ago_prefix);
        String suffix = res.getString(R.string.time_ago_suffix);

        // Math.abs of the long is divided by 1000 as an integer before widening to double, so
        // seconds is always whole: 1999 ms gives 1.0. Future moments are then clamped to 0 and
        // land in the first band.
        double seconds = Math.abs(timeSince) / 1000;
        if(timeSince < 0)
        {
            seconds = 0;
        }
        double minutes = seconds / 60;
        double hours = minutes / 60;
        double days = hours / 24;
        double years = days / 365;

        // The bands use rounded cut-offs: under 45 s, 90 s, 45 min, 90 min, 24 h, 42 h, 30 days,
        // 45 days, 365 days and 1.5 years. For example, 100 minutes passes the 90-minute cut-off;
        // hours is then about 1.67, so the hours text is chosen with Math.round giving 2.
        if(seconds < 45)
        {
            timeString = res.getString(R.string.time_ago_seconds);
        }
        else if(seconds < 90)
        {
            timeString = res.getString(R.string.time_ago_minute);
        }
        else if(minutes < 45)
        {
            timeString = res.getString(R.string.time_ago_minutes, Math.round(minutes));
        }
        else if(minutes < 90)
        {
            timeString = res.getString(R.string.time_ago_hour);
        }
        else if(hours < 24)
        {
            timeString = res.getString(R.string.time_ago_hours, Math.round(hours));
        }
        else if(hours < 42)
        {
            timeString = res.getString(R.string.time_ago_day);
        }
        else if(days < 30)
        {
            timeString = res.getString(R.string.time_ago_days, Math.round(days));
        }
        else if(days < 45)
        {
            timeString = res.getString(R.string.time_ago_month);
        }
        else if(days < 365)
        {
            // Months are days divided by 30 and rounded, so 200 days gives 6.67 and shows 7.
            timeString = res.getString(R.string.time_ago_months, Math.round(days / 30));
        }
        else if(years < 1.5)
        {
            timeString = res.getString(R.string.time_ago_year);
        }
        else
        {
            // Rounded years, so 2.4 years shows 2 and 2.6 years shows 3.
            timeString = res.getString(R.string.time_ago_years, Math.round(years));
        }


        StringBuilder timestampString = new StringBuilder();
        // Prefix and suffix are joined with single spaces only when they are non-empty, and the
        // final trim removes any space left at either edge.
        if((prefix != null) && (prefix.length() > 0))
        {
            timestampString.append(prefix).append(" ");
        }

        timestampString.append(timeString);

        if((suffix != null) && (suffix.length() > 0))
        {
            timestampString.append(" ").append(suffix);
        }

        return timestampString.toString().trim();
    }

    /**
     * to show progress dialog by appcontex and
     * string data.
     * @param context current Activity/context
     * @param message message to be show
     */
    public void showProgress(Context context, String message)
    {
        // Same reuse rule as showWaitDialog, but applied to the separate progress dialog pair of
        // fields.
        if((progressDialog != null) && (progressContext == context))
        {
            progressDialog.showDialog(message);
        }
        else
        {
            progressContext = context;
            // A call from a different context replaces the field, and the earlier dialog can no
            // longer be reached through this object.
            progressDialog = ProgressDialog2.getInstance(context, message);
        }
    }

    public void updateProgressMessage(String message)
    {
        if(progressDialog != null)
        {
            // Has no effect until showProgress or showLoading has created a dialog.
            progressDialog.setText(message);
        }
    }

    public String encryptPayload(String event, JSONObject payload)
    {
        String encryptedPayload = "";

        try
        {
            JSONObject sendingObj = new JSONObject();
            // The plain text before enciphering is {"en": event, "data": payload}, so the event
            // name travels both as the emit name and inside the cipher text.
            sendingObj.put("en", event);
            sendingObj.put("data", payload);

            String temp = sendingObj.toString();
            byte[] keyBytes = cryptKey.getBytes("UTF-8");

            // Base64.DEFAULT breaks long output into lines and ends it with a newline, so the
            // emitted string can contain newline characters.
            encryptedPayload = Base64.encodeToString(AesCipher.encrypt(cryptIv, keyBytes, temp.getBytes("UTF-8")), Base64.DEFAULT);
        }
        catch (Exception e)
        {
            AppLog.log("GetEncrypted", "convert == EXP == " + e);
            e.printStackTrace();
        }

        // An empty string when any step above failed.
        return encryptedPayload;
    }

    public Animation loadButtonAnimation(Context context)
    {
        // Loads a new Animation on each call and keeps the latest one in buttonAnimation for
        // shared use.
        buttonAnimation = AnimationUtils.loadAnimation(context, R.anim.buttonpress);
        return buttonAnimation;
    }

    /**
     * Brings the dashboard back to the front, closing the screens opened above it.
     */
    public void returnToDashboard(Context context)
    {
        Intent intent = new Intent(context, DashboardActivity.class);
        // setFlags replaces any existing flags and leaves only CLEAR_TOP. When a dashboard already
        // sits in the task, the screens above it are closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public void sendToHandler(Handler handler, String code)
    {
        if(handler != null)
        {
            // The code string travels in Message.obj. A null handler is only logged, so callers
            // may pass the handler of a screen that is already gone.
            Message message = new Message();
            message.obj = code;
            handler.sendMessage(message);
        }
        else
        {
            AppLog.log("CommonData", "sendToHandler == Handler is null............!");
        }
    }

    public void setCountText(int count, TextView tv_count)
    {


        // A count of zero or below hides the badge with INVISIBLE, which keeps its layout space so
        // surrounding views do not shift.
        if(count<=0) {
            tv_count.setVisibility(View.INVISIBLE);

        }
        else
        {
            tv_count.setText(String.valueOf(count));
            tv_count.setVisibility(View.VISIBLE);
        }



    }

    public void setStyledText(MagicTextView textView, int color, float strokeSize)
    {
        // The shadows are cleared before one outer shadow with all-zero arguments is added, and
        // the stroke is set last.
        textView.clearOuterShadows();
        textView.clearInnerShadows();
        textView.addOuterShadow(0, 0, 0, 0);
        textView.setStroke(strokeSize, color);
    }

    public void refreshFcmToken(String tag, Context context)
    {
        try
        {
            String token = PrefData.getFcmToken();
            // A new token is fetched only when the saved token or the in-memory one is empty; when
            // both are present, nothing happens.
            if(token.equals("") || token.length() <= 0 || fcmToken.equals("") || fcmToken.length() <= 0)
            {
                // Firebase is initialized with the given context before the token is read.
                FirebaseApp.initializeApp(context);
                fcmToken = FirebaseInstanceId.getInstance().getToken();
                // The fetched token is stored both in memory and in the saved preferences. Any
                // exception, such as one from a null saved token, is logged under the caller's
                // tag.
                PrefData.setFcmToken(fcmToken);
                AppLog.log(tag, "Refreshed TOKEN from " + tag + " = " + fcmToken);
            }
        }
        catch (Exception e)
        {
            AppLog.logException(tag, "getFCMToken", e);
        }
    }
    public Map<String, Integer> countOccurrences(List<String> list) {
        Map<String, Integer> countMap = new HashMap<>();

        // [a, b, a] gives a=2 and b=1. An empty list gives an empty map, and a null list throws.
        for (String str : list) {
            if (countMap.containsKey(str)) {
                countMap.put(str, countMap.get(str) + 1);
            } else {
                countMap.put(str, 1);
            }
        }

        return countMap;
    }
    public void finishAllActivities()
    {
        // Each screen's static handler, when set, is sent a message carrying the "finish" code,
        // and screens whose handler is null are skipped. The order below is the order in which the
        // messages are queued.
        if(AvtarStoreActivity.handler!=null)
        {
            AvtarStoreActivity.handler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
        }

        if(BuddiesHubActivity.eventHandler!=null)
        {
            BuddiesHubActivity.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
        }

        if(BuyChipsActivity.eventHandler!=null)
        {
            BuyChipsActivity.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
        }

        if(ChallangeActivity.eventHandler!=null)
        {
            ChallangeActivity.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
        }

        if(ChallengePop.eventHandler!=null)
        {
            ChallengePop.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
        }

        if(ChatActivity.messageHandler!=null)
        {
            ChatActivity.messageHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
        }

        if(DailyBonusActivity.messageHandler!=null)
        {
            DailyBonusActivity.messageHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
        }

        if(FeedbackActivity.eventHandler!=null)
        {
            FeedbackActivity.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
        }

        if(FreeChips.rewardEventHandler!=null)
        {
            FreeChips.rewardEventHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
        }

        if(HelpScreen.eventHandler!=null)
        {
            HelpScreen.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
        }

        if(InviteFriendsActivity.handler!=null)
        {
            InviteFriendsActivity.handler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
        }

        if(LeaderBoardActivity.handler!=null)
        {
            LeaderBoardActivity.handler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
        }

        if(LoginActivity.eventHandler!=null)
        {
            LoginActivity.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
        }

        if(LoginFBAdsActivity.eventHandler!=null)
        {
            LoginFBAdsActivity.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
        }

        if(LossActivity.lossEventHandler!=null)
        {
            LossActivity.lossEventHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
        }

        if(MaxicanLocal.eventHandler!=null)
        {
            MaxicanLocal.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
        }

        if(MessageActivity.handler!=null)
        {
            MessageActivity.handler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
        }

        if(MoreGamesActivity.handler!=null)
        {
            MoreGamesActivity.handler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
        }

        if(NotificationActivity.messageHandler!=null)
        {
            NotificationActivity.messageHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
        }

        if(OfflinePlayingSelection.eventHandler!=null)
        {
            OfflinePlayingSelection.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
        }

        if(OnlinePlayingSelection.messageHandler!=null)
        {
            OnlinePlayingSelection.messageHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
        }

        if(PlayinActivity3.gameHandler!=null)
        {
            PlayinActivity3.gameHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
        }

        if(PlayingActivity.eventHandler!=null)
        {
            PlayingActivity.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
        }

        if(ProfileActivity.messageHandler!=null)
        {
            ProfileActivity.messageHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
        }

        if(RatingScreen.eventHandler!=null)
        {
            RatingScreen.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
        }

        if(ReportUserActivity.handler!=null)
        {
            ReportUserActivity.handler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
        }

        if(RoundScore.eventHandler!=null)
        {
            RoundScore.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
        }

        if(ScoreCard.eventHandler!=null)
        {
            ScoreCard.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
        }

        if(SendChipsActivity.eventHandler!=null)
        {
            SendChipsActivity.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
        }

        if(SettingsActivity.eventHandler!=null)
        {
            SettingsActivity.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
        }

        if(SlotHelp.eventHandler!=null)
        {
            SlotHelp.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
        }

        if(SlotMachine.gameHandler!=null)
        {
            SlotMachine.gameHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
        }

        if(SpecialOfferActivity.messageHandler!=null)
        {
            SpecialOfferActivity.messageHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
        }

        if(Tutorial.listenHandler!=null)
        {
            Tutorial.listenHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
        }

        if(WinnerActivity.eventHandler!=null)
        {
            WinnerActivity.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
        }

        // The two popup classes are sent the same code through their handler fields, just like the
        // full screens.
        if(DynamicPopUp.handler!=null)
        {
            DynamicPopUp.handler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
        }

        if(DownloadPopup.handler!=null)
        {
            DownloadPopup.handler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
        }


    }

    public String o0Label="";
    public int t0Value=0;
    public ArrayList<String> z0List=new ArrayList<>();
    /**
     * Holds ChatMessage objects, unlike the String lists around it.
     */
    public ArrayList<ChatMessage> buddyList=new ArrayList<>();
    /**
     * Ordered string pairs; the ArrayList keeps insertion order and allows duplicate pairs.
     */
    public List<Pair<String,String>> pairList=new ArrayList<>();

    public ArrayList<String> c0List=new ArrayList<>();
    public ArrayList<String> d0List=new ArrayList<>();
    public int v0Value=0;
    public int x0Value=0;
    public int y0Value=0;
    public String f0Text="";
    public String g0Text="";
    public String h0Text="";
    public String i0Text="";
    public String j0Text="";
    public String k0Text="";
    public String l0Text="";
    public String m0Text="";
    public String n0Text="";

    /* SOCKET URL, from the chooseServer reply */
    public String serverUrl="";

    /* Server events kept by SocketManager while no screen takes them */
    public String dbEventData="";
    public String dfImageData="";
    public String dfmData="";
    public String gpgcData="";
    public String popUpData="";
    public String luData="";
    public String mbrData="";
    public String adtnuData="";
    public String sporData="";
    public String rcrData="";
    public String mmnData="";
    public String tableRequestData="";
    public ArrayList<String> pendingMessages=new ArrayList<>();

    public int avatarNumber;
    public int selectedAvatarNumber;
    public int gamePoints;
    public String tableId="";
    /**
     * Like every instance field, this returns to its initial value when reset is followed by a new
     * getInstance.
     */
    public boolean isUserInGameTable;

    /* CONFIG values */
    public String configData="";
    public int drawPoints;
    public int blockPoints;
    public int jackassPoints;
    public int bergenPoints;
    public int normalPoints;
    /**
     * The online and friend point lists are kept as text, separately for each named mode, while
     * the int fields above hold single values for the same names.
     */
    public ArrayList<String> onlineDrawPoints=new ArrayList<>();
    public ArrayList<String> onlineBlockPoints=new ArrayList<>();
    public ArrayList<String> onlineJackassPoints=new ArrayList<>();
    public ArrayList<String> onlineBergenPoints=new ArrayList<>();
    public ArrayList<String> onlineAllFivePoints=new ArrayList<>();
    public ArrayList<String> friendDrawPoints=new ArrayList<>();
    public ArrayList<String> friendBlockPoints=new ArrayList<>();
    public ArrayList<String> friendJackassPoints=new ArrayList<>();
    public ArrayList<String> friendBergenPoints=new ArrayList<>();
    public ArrayList<String> friendAllFivePoints=new ArrayList<>();
    public int rateUsState;
    public int rateUsReward;
    public int fbRewardChips;
    public int videoRewardChips;
    public int videoRewardMode;
    public int fbMergeChips;
    public boolean mnbgShow;
    public String moreGameUrl="";
    public String moreGamesJson="";
    /**
     * Starts empty on every new instance, so reset discards anything queued here.
     */
    public ArrayList<String> downloadImageList=new ArrayList<>();

    /* Player level */
    public String level="";
    /**
     * Plain ints with no bounds checking in this class.
     */
    public int userPoints;
    public int nextLevelPoints;
    public String levelUpPoints="";
    public String levelNoText="";
    public String levelBonusText="";

    /* Counters from the user profile */
    public int friendInviteCount;
    public int announcementCount;
    public int lastAnnouncementCount;
    public int chipLevel;
    public int infoCount;
    public int hintCount;
    public int dailyQuestCount;
    public int lifetimeQuestCount;
    public int shareCount;
    public int notifyFlag;

    public String pendingRequestText="";
    public String removeAdsResponse="";
    public String requestData="";
    /**
     * Starts empty on every new instance, like the other lists in this class.
     */
    public ArrayList<String> stickerList=new ArrayList<>();
}
