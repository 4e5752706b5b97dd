/*
 * Builds the JSON payloads and android.os.Message wrappers used to log a player in to the game
 * server. getCodeMessage puts an event name under en and a data object under data, and toMessage
 * stores that JSON in Message.obj. sendSessionData keeps the given CommonData in a static field,
 * which addLoginData later reads. It then checks the stored login type and Facebook fields and
 * sends the Facebook or guest payload as event SP. Missing Facebook data instead clears the login
 * type and either asks the splash handler to show the login button or restarts the app.
 */
package com.welritia.game_util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.welritia.dominoesmultiplayer.GameSplashActivity;
import com.welritia.dominoesmultiplayer.SplashActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginDataMessages {

	private static String logTag = "DumpEvent";
	private static CommonData session;

	private static String loginTypeKey = "ult";
	
	private static String guestLoginValue = "guest";
	private static String facebookLoginValue = "FB";
	
	private static String versionKey = "ver";
	private static String serialKey = "sno";
	private static String deviceTypeKey = "det";
	private static String osKey = "os";
	private static String companyKey = "dc";
	private static String deviceIdsKey = "dids";
	private static String macKey = "mac";
	private static String userNameKey = "un";
	private static String emailKey = "email";
	private static String facebookIdKey = "fid";
	private static String accessTokenKey = "at";
	private static String birthdayKey = "birthday";
	private static String fcmTokenKey = "fcm_token";
	private static String giftCodeKey = "giftCode";
	private static String referralKey = "rfc";
	
	public static Message getCodeMessage(String event) {
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			// Example: getCodeMessage for event x gives JSON whose data is an empty object and
			// whose en is x.
			obj.put("data", new JSONObject());
			obj.put("en", event);
		} catch (Exception e) {
			AppLog.log(logTag, "getCodeMessage == EXP == " + e);
			e.printStackTrace();
		}
		return toMessage(obj);
	}

	public static Message getCodeMessage(String event, JSONObject obj1) {
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			// If obj1 is null, org.json removes the key, so the payload has no data entry.
			obj.put("data", obj1);
			obj.put("en", event);
		} catch (Exception e) {
			AppLog.log(logTag, "getCodeMessage == EXP == " + e);
			e.printStackTrace();
		}
		return toMessage(obj);
	}

	/**
	 * The Message carries no what code, so receivers read the JSON from obj.
	 */
	public static Message toMessage(JSONObject data) {
		Message m = new Message();
		m.obj = data;
		return m;
	}
	
	/**
	 * For guest login
	 */
	private static JSONObject getGuestData() 
	{
		JSONObject obj = new JSONObject();
		try 
		{
			obj.put(loginTypeKey, guestLoginValue);
			addLoginData(obj);
		} catch (JSONException e) 
		{
			AppLog.log(logTag, "getGuestData == EXP == " + e);
		}
		return obj;
	}

	/**
	 * For facebook login
	 */
	private static JSONObject getFbData() {
		JSONObject obj = new JSONObject();
		try {
			obj.put(loginTypeKey, facebookLoginValue);
			addLoginData(obj);
			obj.put(userNameKey, PrefData.getUserName());
			obj.put(emailKey, PrefData.getEmailId());
			obj.put(facebookIdKey, PrefData.getFbId());
			obj.put(accessTokenKey, PrefData.getFbToken());
			obj.put(birthdayKey, PrefData.getBirthday());
		} catch (JSONException e) {
			AppLog.log(logTag, "sendFbData == EXP == " + e);
		}
		return obj;
	}
	
	/**
	 * Add keys for both login type
	 */
	private static void addLoginData(JSONObject obj) {
		try {
			obj.put(versionKey, session.appVersion);
			obj.put(serialKey, PrefData.getStoredDeviceId());
			obj.put(deviceTypeKey, "android");
			obj.put(osKey, session.osVersion);
			obj.put(companyKey, "Company");
			obj.put(deviceIdsKey, PrefData.getStoredDeviceId());
			obj.put(macKey, PrefData.getMacId());
			obj.put(fcmTokenKey, PrefData.getFcmToken());
			obj.put(giftCodeKey, session.giftCode);
			obj.put(referralKey, session.referralLink);
		} catch (Exception e) {
			AppLog.log(logTag, "sendLoginData == EXP == " + e);
			e.printStackTrace();
		}
	}
	
	public static boolean sendSessionData(CommonData session1) {
		session = session1;
		String loginType = PrefData.getLoginType();
		boolean result = true;
		JSONObject data = new JSONObject();
		
		// A Facebook login needs a token, user name, Facebook id and stored device id. If any of
		// them is empty, the stored login type is cleared and false is returned.
		if(loginType.equals(facebookLoginValue) && (PrefData.getFbToken().equals("") || PrefData.getUserName().equals("") || PrefData.getFbId().equals("")
			|| PrefData.getFbToken().equals("") || PrefData.getStoredDeviceId().equals(""))) {
			AppLog.log(logTag, "Some data not found..................!");
			PrefData.setLoginType("");
			
			
			// When GameSplashActivity.socketHandler is set, the player goes back to the login
			// button; otherwise the process is restarted.
			if(GameSplashActivity.socketHandler != null){
				GameSplashActivity.socketHandler.sendMessage(LoginDataMessages
						.getCodeMessage("showLoginButton"));
			} else {
				AppLog.log(logTag, "Force closing the app because login data is destroyed or ..........................!");

				// Schedule a restart of the splash screen, then kill the process
				Intent mStartActivity = new Intent(CommonData.appContext, SplashActivity.class);
				// An alarm fires the SplashActivity PendingIntent 10 ms later and System.exit(0)
				// ends the process; FLAG_CANCEL_CURRENT replaces any pending restart with the same
				// request code.
				int mPendingIntentId = 102030;
				
				PendingIntent mPendingIntent = PendingIntent.getActivity(CommonData.appContext, mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
				AlarmManager mgr = (AlarmManager) CommonData.appContext.getSystemService(Context.ALARM_SERVICE);
				mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 10, mPendingIntent);
				System.exit(0);
			}
			return false;
		}
		
		if(loginType.equals(facebookLoginValue) && !PrefData.getFbToken().equals("")) {
			data = getFbData();
		} else if(loginType.equals("GUEST")) {
			data = getGuestData();
		} else {
			PrefData.setLoginType("");
			result = false;
		}
		
		
		if(result) {
			session.sendServerEvent("SP", data);
			// Gift code and referral link are cleared after one send, so a later send carries
			// empty values.
			session.giftCode = "";
			session.referralLink = "";
		}
		return result;
	}
	
}
