/*
 * Binds chat messages to rows that have a left side for received messages and a right side for
 * sent ones. onBindViewHolder picks the side from the message type and shows either the text or a
 * sticker image loaded through StickerLoader. It also loads the sender's picture, with
 * default_user as the fallback drawable, and hides the other side. Holders are created with the
 * adapter's context so ChatViewHolder can scale its views.
 */
package com.welritia.game_util.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welritia.dominoesmultiplayer.R;
import com.welritia.game_util.AppLog;
import com.welritia.game_util.ImageLoaderHelper;
import com.welritia.game_util.chat.sticker.StickerLoader;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatViewHolder> {

    /**
     * The caller's list is kept by reference; getItemCount replaces a null list with an empty one.
     */
    private List<ChatMessage> messages = null;
    private int placeholderRes;
    StickerLoader stickerLoader;
    ImageLoaderHelper imageLoader;
    Context context;
    public ChatAdapter(Context context, List<ChatMessage> messageList) {
        this.messages = messageList;
        this.placeholderRes = R.drawable.preloader;
        this.stickerLoader = new StickerLoader(context);
        this.imageLoader = ImageLoaderHelper.getInstance(context);
        this.context=context;
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) {
        ChatMessage message = messages.get(position);

        // Each branch sets the visibility of both sides, because a recycled holder keeps the state
        // of the message it showed last.
        if ("MSG_TYPE_RECEIVED".equals(message.getMsgType())) {
            holder.leftMsgLayout.setVisibility(View.VISIBLE);
            if ("text".equals(message.getContentType())) {
                holder.leftMsgText.setVisibility(View.VISIBLE);
                holder.leftMsgText.setText(message.getContent());
                holder.leftMsgImage.setVisibility(View.GONE);
            } else {
                // Content types other than "text" and "stickey" leave the text and image
                // visibility as they were.
                if ("stickey".equals(message.getContentType())) {
                    holder.leftMsgImage.setVisibility(View.VISIBLE);
                    holder.leftMsgText.setVisibility(View.GONE);

                    stickerLoader.loadImage(message.getContent(), placeholderRes, holder.leftMsgImage, 300, 300);
                }

            }
            imageLoader.loadImage(1000, message.getProfilePic(), holder.leftPhoto, R.drawable.default_user, null);

            holder.rightMsgLayout.setVisibility(View.GONE);
        } else {
            // A message type that is neither received nor sent leaves the row as it was.
            if ("MSG_TYPE_SENT".equals(message.getMsgType())) {
                holder.rightMsgLayout.setVisibility(View.VISIBLE);
                if ("text".equals(message.getContentType())) {
                    holder.rightMsgText.setVisibility(View.VISIBLE);
                    holder.rightMsgText.setText(message.getContent());
                    holder.rightMsgImage.setVisibility(View.GONE);
                } else {
                    if ("stickey".equals(message.getContentType())) {
                        holder.rightMsgImage.setVisibility(View.VISIBLE);
                        holder.rightMsgText.setVisibility(View.GONE);

                        stickerLoader.loadImage(message.getContent(), placeholderRes, holder.rightMsgImage, 300, 300);
                    }
                }
                AppLog.log(" ChatAdapter "," geting value for user profile = " + message.getProfilePic());
                imageLoader.loadImage(1000, message.getProfilePic(), holder.rightPhoto, R.drawable.default_user, null);
                holder.leftMsgLayout.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_chat_app_item_view, parent, false);
        return new ChatViewHolder(view,this.context);
    }

    @Override
    public int getItemCount() {
        if (messages == null)
            messages = new ArrayList<ChatMessage>();
        return messages.size();
    }
}
