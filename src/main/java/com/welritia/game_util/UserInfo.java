/*
 * Holds one player's table data, filled from a server JSON object. The constructor sets defaults,
 * takes the shared CommonData session and calls updateFromJson. updateFromJson copies only the
 * keys that are present, so later calls can update a player in place. seat is set separately
 * through setSeat.
 */
package com.welritia.game_util;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserInfo {
    public int bootAmount;
    public ArrayList<String> dice;
    public String id;
    public int seat;
    public String name;
    public int points;
    public String picture;
    public long chips;
    public int slotValue;
    private CommonData session;

    public UserInfo(Context paramContext, JSONObject paramJSONObject) {
        this.id="";
        this.name="";  
        this.picture="";
        this.points=0;
        this.bootAmount=0;
        this.dice=null;

        try {
            // session must be set before updateFromJson, which uses it to turn the "pp" value into
            // a full URL. If getInstance throws, parsing is skipped and dice stays null.
            session = CommonData.getInstance(paramContext);
            updateFromJson(paramJSONObject);
        } catch (Exception e) {
            AppLog.logException("UserInfo", "UserInfo(Constructor)", e);
        }

    }

    public void updateFromJson(JSONObject paramJSONObject) {
        // dice is replaced with a new empty list on every call, so an update without "dice" clears
        // it. The other fields keep their previous values when their key is missing.
        this.dice = new ArrayList<String>();

        // A value of the wrong type throws a JSONException that stops parsing, and fields read
        // before it keep their new values.
        try {
            if (paramJSONObject.has("_id"))
                this.id = paramJSONObject.getString("_id");
            if (paramJSONObject.has("coins"))
                this.chips = paramJSONObject.getLong("coins");
            if (paramJSONObject.has("is_robot"))
                paramJSONObject.getBoolean("is_robot");
            if (paramJSONObject.has("socketid"))
                paramJSONObject.getString("socketid");
            if (paramJSONObject.has("un"))
                this.name = paramJSONObject.getString("un");
            if (paramJSONObject.has("mv"))
                paramJSONObject.getString("mv");
            if (paramJSONObject.has("points"))
                this.points = paramJSONObject.getInt("points");
            if (paramJSONObject.has("pp")) {
                this.picture = paramJSONObject.getString("pp");
                this.picture=session.toFullUrl(this.picture);
            }
            if (paramJSONObject.has("ba"))
                this.bootAmount = paramJSONObject.getInt("ba");

            if (paramJSONObject.has("dice")) {
                JSONArray localJSONArray = paramJSONObject.getJSONArray("dice");
                this.dice.clear();
                // Copies each array item as a string; the return leaves the method once the array
                // is done.
                for (int i = 0; ; i++) {
                    if (i >= localJSONArray.length())
                        return;
                    this.dice.add(localJSONArray.getString(i));
                }
            }
        } catch (Exception e) {
            AppLog.logException("UserInfo", "UserInfo(Constructor)", e);
        }
    }

	public void setSeat(int seat) {
		this.seat = seat;
	}

  
}
