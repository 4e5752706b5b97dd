/*
 * Lists preset chat phrases as tappable rows, and tapping a row sends its phrase to the server as
 * a text chat message. Each item is a Pair, and only its first string is shown and sent. The
 * constructor readies ScreenMetrics, the typeface and the sound player, which the view holders use
 * for sizing, styling and the click sound.
 */
package com.welritia.game_util.chat;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welritia.dominoesmultiplayer.R;
import com.welritia.dominoesmultiplayer.TableChat;
import com.welritia.game_util.AppLog;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.LoginDataMessages;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SoundManager;

import java.util.List;

import org.json.JSONObject;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ChatListViewHolder> {

    String tag = "MyAdapter";
    CommonData commonData;
    SoundManager soundPlayer;
    private final List<Pair<String, String>> items;

    public ChatListAdapter(Context context, List<Pair<String, String>> items) {
        this.items = items;
        this.commonData = CommonData.getInstance(context);
        ScreenMetrics.init(context);
        ScreenMetrics.getLongerSide();
        FontHelper.initTypeface(context);
        this.soundPlayer = SoundManager.getInstance(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final ChatListViewHolder chatListViewHolder, int i) {
        chatListViewHolder.bind(items.get(i));
    }


    @Override
    public ChatListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ChatListViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_cell, viewGroup, false));
    }

    /**
     * Inner rather than static, so its click handler can reach the adapter's commonData,
     * soundPlayer and tag.
     */
    public class ChatListViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set by bind, so a click sends whatever item the recycled holder shows at that moment.
         */
        private Pair<String, String> currentItem;
        private final TextView nameView;
        LinearLayout container;


        public ChatListViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.name);
            container = view.findViewById(R.id.llDefaultChatList);

            // Params are edited in place before the view is laid out, so no setLayoutParams call
            // is needed. With baseSize 1920, 8 becomes 12 and the name box is 285 by 82.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            params.topMargin = ScreenMetrics.scaleToBase(8);
            params.bottomMargin = ScreenMetrics.scaleToBase(8);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nameView.getLayoutParams();
            layoutParams.width = ScreenMetrics.scaleToBase(190);
            layoutParams.height = ScreenMetrics.scaleToBase(55);

            nameView.setTypeface(FontHelper.typeface, Typeface.BOLD);
            FontHelper.scaleTextView(nameView, 12);
            // A TextView must be selected for a marquee ellipsize to scroll.
            nameView.setSelected(true);

            view.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // The click sound plays even if sending fails below.
                    soundPlayer.playButtonClick();
                    try {
                        JSONObject sendData = new JSONObject();
                        // Sent as the "COT" event with the user id, the phrase and type "text".
                        // StickerAdapter sends the same shape with type "stickey".
                        sendData.put("userId", commonData.selfInfo.id);
                        sendData.put("text", currentItem.first);
                        sendData.put("type", "text");
                        commonData.sendServerEvent("COT", sendData);
                        // After the send, a TableChat handler, if one exists, gets the
                        // "CloseKeyBoard" code message.
                        if(TableChat.messageHandler!=null){
                            TableChat.messageHandler.sendMessage(LoginDataMessages.getCodeMessage("CloseKeyBoard"));
                        }
                    } catch (Exception e) {
                        AppLog.logException(tag, "Click(btnGlobal)", e);
                    }
                }
            });
        }

        public void bind(Pair<String, String> item) {
            currentItem = item;
            nameView.setText(item.first);
        }
    }

}
