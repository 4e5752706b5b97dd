/*
 * Shows every built-in avatar from CommonData.avatarResIds in a grid, with the current one at full
 * opacity and the rest dimmed. A tap sends the chosen avatar's 1-based number to the server as
 * "UA" and shows a loading indicator. The screen stays open until its handler gets a "UAR" reply
 * or a "finish" message, or until the close button is tapped. Both static handler fields point to
 * one handler object, and finish clears them.
 */
package com.welritia.dominoesmultiplayer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.SocketManager;

import org.json.JSONObject;

/**
 * Avatar store, opened by ProfileActivity with the UALR data. A tapped avatar is sent as UA {an};
 * the server answers UAR, then AC {an}, which SocketManager stores as the avatar number.
 */
public class AvtarStoreActivity extends BaseGameActivity implements View.OnClickListener {
    String logTag = "AvtarStore Activity";
    /** Closed through handler by CommonData.finishAllActivities; SocketManager sends UAR to avatarHandler: one handler. */
    public static Handler handler;
    public static Handler avatarHandler;
    CommonData commonData;
    Context context;
    GridView avatarGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonData.doNothing();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avtar_store);
        context = this;
        commonData = CommonData.getInstance(this);
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    // A message whose text is not JSON with an "en" key throws here; the exception
                    // is only logged and the screen stays open.
                    String eventName = new JSONObject(msg.obj.toString()).getString("en");
                    AppLog.log(logTag, "AvtarStore Event Name = " + eventName);
                    if (eventName.equalsIgnoreCase("UAR")) {
                        // The loading shown by the item tap is hidden here, before the screen
                        // closes.
                        commonData.hideProgress();
                        finish();
                    } else if (eventName.equalsIgnoreCase("finish")) {
                        finish();
                    }
                } catch (Exception e) {
                    AppLog.logException(logTag, "handler", e);
                }
                // With a Handler.Callback, returning false also lets the Handler's own
                // handleMessage run, and a plain Handler's version does nothing.
                return false;
            }
        });
        // Both static names refer to the same handler, so a message sent through either one
        // reaches this callback.
        avatarHandler = handler;
        SocketManager.setContext(this);

        findViewById(R.id.ivCloseAvtarStore).setOnClickListener(this);
        avatarGrid = findViewById(R.id.gvAvtarStore);
        avatarGrid.setAdapter(new AvatarAdapter());
        avatarGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    JSONObject obj = new JSONObject();
                    // Grid positions start at 0 but avatar numbers start at 1: the third cell
                    // (position 2) sends an = 3, the same offset getView uses for its highlight.
                    obj.put("an", position + 1);
                    commonData.showLoading(context);
                    commonData.sendServerEvent("UA", obj);
                } catch (Exception e) {
                    AppLog.logException(logTag, "onItemClick", e);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivCloseAvtarStore)
            finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Clearing the static handlers on every exit path (close button, UAR, finish message)
        // leaves no handler pointing at this closed screen.
        handler = null;
        avatarHandler = null;
    }

    private class AvatarAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return CommonData.avatarResIds.length;
        }

        @Override
        public Object getItem(int position) {
            return CommonData.avatarResIds[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused only if it is an ImageView; otherwise a new one is made
            // with the activity as its context.
            ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
            image.setImageResource(CommonData.avatarResIds[position]);
            // The avatar in use is the one marked.
            image.setAlpha(position + 1 == commonData.avatarNumber ? 1f : 0.6f);
            return image;
        }
    }
}
