/*
 * Runs Facebook login and link sharing for an Activity. loginWithFacebook logs out, starts a login
 * that asks for profile, friends, birthday and email, and on success fetches the profile with a
 * Graph request. It saves the token, email, id, name, birthday and login type in PrefData, then
 * posts "sendLoginData" to the caller's Handler. Errors, cancellation and unusable profile data
 * post "fbLoginError" instead. shareAndCollectBonus shows a share dialog for the app's store page
 * and, after a successful share, sends a coin event to the server. Both flows receive their
 * results through callbackManager.
 */
package com.welritia.game_util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.welritia.dominoesmultiplayer.DailyBonusActivity;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookManager {


    Context context;
    final ShareDialog shareDialog;
    public CallbackManager callbackManager;
    public LoginManager loginManager;
    CommonData gameData;
    public FacebookManager (Context context){
        this.context = context;
        FacebookSdk.sdkInitialize(this.context);
        callbackManager = CallbackManager.Factory.create();
        loginManager  = LoginManager.getInstance();
        // The cast requires the Context passed in to be an Activity; any other Context throws
        // ClassCastException here.
        shareDialog = new ShareDialog((Activity) this.context);
    }

    public void loginWithFacebook(final Handler handler)
    {
        AppLog.log("FB_Management_Work", " initialization of collect login data");
        // Logging out first clears any current session, so each call goes through a fresh login.
        loginManager.logOut();
        AppLog.log("FB_Management_Work", " logged out from fb");
        loginManager.logInWithReadPermissions((Activity) context, Arrays.asList("public_profile", "user_friends","user_birthday", "email"));
        AppLog.log("FB_Management_Work", " asking for login permission "+context);
        // The callback is registered after the login call. The result only arrives later, through
        // callbackManager, so it still reaches this callback.
        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                AppLog.log("FB_Management_Work", " going in on success");
                // The token is stored before the profile request, so it is kept even if the
                // profile fetch below fails.
                PrefData.setFbToken(loginResult.getAccessToken().getToken());
                GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {

                    @Override
                    public void onCompleted( JSONObject object, GraphResponse response) {

                        try {
                            if (object == null) {
                                Toast.makeText(context, "There is error with your facebook account1", Toast.LENGTH_SHORT).show();
                                sendResultMessage(handler,"fbLoginError");
                            } else {
                                String emailString = "";
                                String birthOfDay = "";

                                // A missing email field leaves an empty string, so accounts
                                // without an email can still log in.
                                if ((object.has("email")) && (object.getString("email") != null))
                                    emailString = object.getString("email");
                                else
                                    emailString = "";

                                AppLog.log("FB_Management_Work", "EEEEEEEEEEEEEEEEEEEEEEEE " + object + "    response  == = " + response);
                                PrefData.setEmailId(emailString);
                                // id and name are required. If either is absent, getString throws
                                // JSONException and the catch below reports fbLoginError.
                                String userId = object.getString("id");
                                String userName = object.getString("name");
                                if(object.has("birthday")){
                                    AppLog.log("FB_Management_Work"," birthday is Found = "+object.getString("birthday"));
                                    String birthDate = object.getString("birthday");
                                    // Expects the month at positions 0-1 and the day at 3-4, so
                                    // "07/21/1990" becomes "21-07". A birthday absent from the
                                    // response stays empty.
                                    birthOfDay = birthDate.substring(3,5) + "-" + birthDate.substring(0,2);
                                }
                                PrefData.setFbId(userId );
                                PrefData.setUserName(userName );
                                PrefData.setBirthday(birthOfDay);
                                PrefData.setLoginType("FB");

                                AppLog.log("FB_Management_Work","WE ARE READY FOR LOGIN..............!");
                                // All PrefData values are written before this message is sent, so
                                // the receiver can read them at once.
                                sendResultMessage(handler,"sendLoginData");
                            }
                        } catch (JSONException e) {
                            AppLog.logException("FB_Management_Work", "loginToFacebook == Error getting FB Data", e);
                            Toast.makeText(context, "There is error with your facebook account2", Toast.LENGTH_SHORT).show();
                            sendResultMessage(handler,"fbLoginError");
                        }
                    }
                });
                Bundle parameters = new Bundle();
                // Asks only for these fields. The request runs asynchronously and its result
                // arrives in onCompleted above.
                parameters.putString("fields", "id,name,email,gender,birthday");
                request.setParameters(parameters);
                request.executeAsync();
                AppLog.log("FB_Management_Work","sending fb data");
            }


            @Override
            public void onError(FacebookException exception) {
                AppLog.logException("FB_Management_Work", "loginToFacebook||FacebookException", exception);
                sendResultMessage(handler,"fbLoginError");
            }

            @Override
            public void onCancel() {
                AppLog.log("FB_Management_Work", "loginToFacebook == FB Login Canceled");
                sendResultMessage(handler,"fbLoginError");
            }
        });
    }

    private void sendResultMessage(Handler handler ,String message) {
        if(handler!=null){
            // LoginDataMessages turns the string into a Message; with no handler, the result is
            // only logged.
            handler.sendMessage(LoginDataMessages.getCodeMessage(message));
        }else {
            AppLog.log("FB_Management_Work","Handler is null");
        }
    }

    /**
     * The share callback is registered before the dialog is shown, so the outcome of this share
     * reaches it. Coins are credited only on success: cancel does nothing and error only logs.
     */
    public void shareAndCollectBonus(Handler handler,final long coins){

            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                gameData =  CommonData.getInstance(context);
                try {
                    JSONObject data = new JSONObject();
                    data.put("coins",coins);
                    // Posts a "CDB" event carrying the coin count and shows a loading dialog. It
                    // then asks the daily bonus screen to finish, if that screen has a live
                    // handler.
                    gameData.sendServerEvent("CDB",data);
                    gameData.showProgress(context,gameData.loadingText);
                    if(DailyBonusActivity.messageHandler !=null){
                        DailyBonusActivity.messageHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
                    }
                }catch (Exception e){
                    AppLog.logException("FB_Management_Work","Click(btnDailyCollect)",e);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {
                error.printStackTrace();
                AppLog.log("FB_Management_Work"," error while Sharing = "+error);
            }
        });

        // If link content cannot be shown, nothing is displayed and no bonus is sent.
        if (shareDialog.canShow(ShareLinkContent.class)) {

            ShareLinkContent.Builder shareLinkContent = new ShareLinkContent.Builder();
            // The link is the store page built from this app's own package name.
            shareLinkContent.setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id="+context.getPackageName()));
            ShareLinkContent link = shareLinkContent.build();
            shareDialog.show(link);
        }
    }
}
