// Stand-in for the Facebook Android SDK (not served by the registry): the members this game calls.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookCallback;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.GameRequestContent;

import java.util.List;

/**
 * No request UI exists here: show answers on the main thread as a player who sends the request,
 * onSuccess with the content's recipients, or onCancel when a test set {@link #cancel}.
 */
public class GameRequestDialog extends FacebookDialogBase<GameRequestContent, GameRequestDialog.Result> {
    public static boolean cancel;

    public GameRequestDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void show(final GameRequestContent content) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                FacebookCallback<Result> callback = getCallback();
                if (callback != null && !cancel) {
                    callback.onSuccess(new Result(String.valueOf(System.nanoTime()), content.getRecipients()));
                } else if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    public static final class Result {
        private final String requestId;
        private final List<String> to;

        public Result(String requestId, List<String> to) {
            this.requestId = requestId;
            this.to = to;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return to;
        }
    }
}
