/*
 * Shows stickers as tappable images, and tapping one sends it to the server as a "stickey" chat
 * message. Each item is a sticker name string, loaded through StickerLoader at 300 by 300 with the
 * preloader placeholder. The constructor sets baseSize from ScreenMetrics before any holder
 * exists. Each holder then sizes its image through the adapter's computeSize.
 */
package com.welritia.game_util.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.welritia.dominoesmultiplayer.R;
import com.welritia.dominoesmultiplayer.TableChat;
import com.welritia.game_util.AppLog;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.ImageLoaderHelper;
import com.welritia.game_util.LoginDataMessages;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SoundManager;
import com.welritia.game_util.chat.sticker.StickerLoader;

import java.util.ArrayList;

import org.json.JSONObject;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
    private ArrayList<String> stickers;
    private int placeholderRes;
    CommonData commonData;
    /**
     * Longer screen side fitted to 16:9, read by computeSize.
     */
    int baseSize;
    SoundManager soundPlayer;
    StickerLoader stickerLoader;
    /**
     * Written by computeSize and read right after it in the holder constructor.
     */
    int width, height;



    String tag = "DataAdapter";

    /**
     * Inner rather than static, so the holder can use the adapter's computeSize, stickers,
     * commonData and soundPlayer.
     */
    public class StickerViewHolder extends RecyclerView.ViewHolder {
        private ImageView stickerImage;
        LinearLayout container;
        public StickerViewHolder(View view, int i) {
            super(view);
            stickerImage = view.findViewById(R.id.img_android);
            container = view.findViewById(R.id.llEmojiParent);
            // Only top and bottom padding is set: 10 design units, which is 15 pixels at a
            // baseSize of 1920.
            container.setPadding(0, ScreenMetrics.scaleToBase(10),
                    0, ScreenMetrics.scaleToBase(10));

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) stickerImage.getLayoutParams();
            // 80 design units gives 120 by 120 pixels at a baseSize of 1920.
            computeSize(80, 80);
            layoutParams.width = width;
            layoutParams.height = height;

            stickerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    soundPlayer.playButtonClick();
                    try {
                        AppLog.log(tag," click par i print karo = " + getAdapterPosition());
                        JSONObject sendData = new JSONObject();
                        sendData.put("userId", commonData.selfInfo.id);
                        // getAdapterPosition gives the item this holder shows at click time. If
                        // the holder has no position it returns -1, get throws, and the catch logs
                        // it without sending.
                        sendData.put("text", stickers.get(getAdapterPosition()));
                        sendData.put("type", "stickey");
                        // The same "COT" event that ChatListAdapter sends, but with type "stickey"
                        // and the sticker name as the text.
                        commonData.sendServerEvent("COT", sendData);
                        if(TableChat.messageHandler!=null){
                            TableChat.messageHandler.sendMessage(LoginDataMessages.getCodeMessage("CloseKeyBoard"));
                        }
                    } catch (Exception e) {
                        AppLog.logException(tag, "Click(btnGlobal)", e);
                    }
                }
            });
        }
    }

    public StickerAdapter(Context context, ArrayList<String> msg) {
        this.stickers = msg;
        this.placeholderRes = R.drawable.preloader;
        ImageLoaderHelper.getInstance(context);
        this.commonData = CommonData.getInstance(context);
        ScreenMetrics.init(context);
        baseSize = ScreenMetrics.getLongerSide();
        FontHelper.initTypeface(context);
        this.soundPlayer = SoundManager.getInstance(context);
        this.stickerLoader = new StickerLoader(context);
    }

    @Override
    public void onBindViewHolder(StickerViewHolder stickerViewHolder, int i) {
        // A recycled holder reuses its ImageView, and the new sticker is loaded into it.
        stickerLoader.loadImage(stickers.get(i), placeholderRes, stickerViewHolder.stickerImage, 300, 300);
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_layout, viewGroup, false);
        return new StickerViewHolder(view, i);
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    /**
     * Same formula as ChatViewHolder: width is a share of baseSize on a 1280 reference, and height
     * keeps fmth:fmtw.
     */
    private void computeSize(int fmtw, int fmth) {
        this.width = (this.baseSize * fmtw) / 1280;
        this.height = (this.width * fmth) / fmtw;

    }
}
