/*
 * Posts a daily-bonus notification each time a broadcast reaches it, and tapping the notification
 * opens SplashActivity. On Android 8.0 and later it first registers the channel that the builder
 * names. It then posts under an id taken from a per-instance counter.
 */
package com.welritia.game_util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.welritia.dominoesmultiplayer.R;
import com.welritia.dominoesmultiplayer.SplashActivity;

public class MyReceiver extends BroadcastReceiver {
    /**
     * Used as the notification id and then incremented, so a second broadcast handled by the same
     * instance adds a separate notification instead of replacing the first; a new instance starts
     * again at 0.
     */
    int notificationCount = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent intent2 = new Intent(context, SplashActivity.class);
        // If SplashActivity is already in the task, the activities above it are cleared.
        intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The fixed request code 21 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, which is updated in place rather than duplicated.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                21 /* Request code */, intent2,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icngame);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "CHANNEL_DOMINOES_ID_1")
                .setContentTitle("Dominoes Multiplayer")
                .setContentText("Your Daily Bonus is ready, Collect it Now!")
                .setSmallIcon(R.drawable.silhout_icn)
                .setAutoCancel(true)
                .setLargeIcon(icon)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The id must match the one given to the builder, or the notification is not shown on
            // Oreo and later. Creating a channel that already exists does not reset its user
            // settings, so repeating this on every broadcast changes nothing.
            NotificationChannel channel = new NotificationChannel("CHANNEL_DOMINOES_ID_1",
                    "CHANNEL_DOMINOES_NAME_1",
                    NotificationManager.IMPORTANCE_DEFAULT);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
        if (notificationManager != null) {
            notificationManager.notify(notificationCount, notificationBuilder.build());
        }
        notificationCount++;
    }

}
