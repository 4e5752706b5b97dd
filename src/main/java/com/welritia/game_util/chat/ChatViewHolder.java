/*
 * Finds the views of one chat row and sizes them from the screen; the left side is for received
 * messages and the right side for sent ones. The constructor runs initScale, layoutBubbles and
 * styleTexts in that order, because initScale sets baseSize and the typeface that the other two
 * use. Sizes are design values on a 1280 reference, scaled by computeSize or
 * ScreenMetrics.scaleToBase.
 */
package com.welritia.game_util.chat;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.welritia.dominoesmultiplayer.R;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.ScreenMetrics;

public class ChatViewHolder extends RecyclerView.ViewHolder {

    ConstraintLayout leftMsgLayout;
    ConstraintLayout rightMsgLayout;
    ImageView leftPhoto;
    ImageView rightPhoto, leftMsgImage, rightMsgImage;

    TextView leftMsgText;
    TextView rightMsgText;

    Context context;
    int width, height;
    int baseSize;
    FrameLayout leftBubbleFrame, leftFrame, rightFrame, profileFrame;

    /**
     * context comes from the adapter and is used only to set up ScreenMetrics and FontHelper.
     */
    public ChatViewHolder(View view, Context context) {
        super(view);
        this.context = context;
        // With a null view nothing is looked up and every view field stays null.
        if (view != null) {
            ImageView imageView;
            leftMsgLayout = view.findViewById(R.id.chat_left_msg_layout);
            rightMsgLayout = view.findViewById(R.id.chat_right_msg_layout);

            leftMsgText = view.findViewById(R.id.chat_left_msg_text_view);
            rightMsgText = view.findViewById(R.id.chat_right_msg_text_view);

            leftMsgImage = view.findViewById(R.id.chat_left_msg_img_view);
            rightMsgImage = view.findViewById(R.id.chat_right_msg_img_view);

            imageView = view.findViewById(R.id.chat_right_profile);
            imageView = view.findViewById(R.id.chat_left_profile);

            leftBubbleFrame = view.findViewById(R.id.frmChatLeft);
            profileFrame = view.findViewById(R.id.frmProfileChat);

            leftPhoto = (ImageView) view.findViewById(R.id.chat_left_photo);
            rightPhoto = (ImageView) view.findViewById(R.id.chat_right_photo);

            leftFrame = (FrameLayout) view.findViewById(R.id.frmLeft);
            rightFrame = (FrameLayout) view.findViewById(R.id.frmRight);

            initScale();
            layoutBubbles();
            styleTexts();
        }
    }

    /**
     * ScreenMetrics.init acts only on its first call, so baseSize is the longer side fitted to
     * 16:9 at that time.
     */
    private void initScale() {
        ScreenMetrics.init(context);
        baseSize = ScreenMetrics.getLongerSide();
        FontHelper.initTypeface(context);
    }

    private void layoutBubbles() {

        // Each computeSize call overwrites width and height, so they are read right after it. With
        // baseSize 1920, 70 gives 105 and 110 gives 165. The params are edited in place before the
        // first layout, so they take effect without setLayoutParams.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) leftBubbleFrame.getLayoutParams();
        computeSize(70, 70);
        lp.width = width;
        lp.height = height;

        ConstraintLayout.LayoutParams lp1 = (ConstraintLayout.LayoutParams) profileFrame.getLayoutParams();
        computeSize(70, 70);
        lp1.width = width;
        lp1.height = height;

        ConstraintLayout.LayoutParams lp2 = (ConstraintLayout.LayoutParams) leftFrame.getLayoutParams();
        // The left frame gets a left margin and the right frame a right margin; 10 becomes 15 at a
        // baseSize of 1920.
        lp2.leftMargin = ScreenMetrics.scaleToBase(10);

        ConstraintLayout.LayoutParams lp3 = (ConstraintLayout.LayoutParams) rightFrame.getLayoutParams();
        lp3.rightMargin = ScreenMetrics.scaleToBase(10);

        FrameLayout.LayoutParams lp6 = (FrameLayout.LayoutParams) leftMsgImage.getLayoutParams();
        computeSize(110, 110);
        lp6.width = width;
        lp6.height = height;

        FrameLayout.LayoutParams lp7 = (FrameLayout.LayoutParams) rightMsgImage.getLayoutParams();
        computeSize(110, 110);
        lp7.width = width;
        lp7.height = height;

        FrameLayout.LayoutParams lp4 = (FrameLayout.LayoutParams) leftPhoto.getLayoutParams();
        // Equal 8-unit margins on all four sides of each photo, which is 12 pixels at a baseSize
        // of 1920.
        lp4.setMargins(ScreenMetrics.scaleToBase(8), ScreenMetrics.scaleToBase(8), ScreenMetrics.scaleToBase(8), ScreenMetrics.scaleToBase(8));

        FrameLayout.LayoutParams lp5 = (FrameLayout.LayoutParams) rightPhoto.getLayoutParams();
        lp5.setMargins(ScreenMetrics.scaleToBase(8), ScreenMetrics.scaleToBase(8), ScreenMetrics.scaleToBase(8), ScreenMetrics.scaleToBase(8));
    }

    private void styleTexts() {
        // Needs FontHelper.typeface, which initScale sets up.
        leftMsgText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(leftMsgText, 10);

        rightMsgText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(rightMsgText, 10);
    }

    /**
     * Height keeps the fmth:fmtw ratio of the width, so square inputs give square sizes.
     */
    private void computeSize(int fmtw, int fmth) {
        this.width = (this.baseSize * fmtw) / 1280;
        this.height = (this.width * fmth) / fmtw;

    }
}
