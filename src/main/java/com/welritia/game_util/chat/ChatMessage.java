package com.welritia.game_util.chat;

/**
 * One table chat line. msgType is "MSG_TYPE_RECEIVED" or "MSG_TYPE_SENT"; contentType is "text"
 * or "stickey", and content holds the text or the sticker URL.
 */
public class ChatMessage {

    private String msgType;
    private String content;
    private String contentType;
    private String profilePic;

    public ChatMessage(String msgType, String content, String contentType, String profilePic) {
        this.msgType = msgType;
        this.content = content;
        this.contentType = contentType;
        this.profilePic = profilePic;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getContent() {
        return content;
    }

    public String getContentType() {
        return contentType;
    }

    public String getProfilePic() {
        return profilePic;
    }
}
