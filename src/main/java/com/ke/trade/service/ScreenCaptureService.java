/*
 * Posts a low-importance notification and moves itself to the foreground on every start command,
 * then leaves the foreground when destroyed; it does no capturing itself and cannot be bound.
 */
package com.ke.trade.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

/**
 * Foreground service that runs while the trade room records the screen (the system lets a screen
 * capture run only under such a service, and shows its notification).
 */
public class ScreenCaptureService extends Service {
    private static final String CHANNEL_ID = "nego_screen_capture";
    private static final int NOTIFICATION_ID = 1001;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification.Builder builder;
        // Android 8.0 and later need a channel before posting; creating one with an existing id
        // again on later starts does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "录屏", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        Notification notification = builder
                .setSmallIcon(getApplicationInfo().icon)
                .setContentTitle("视频会议")
                .setContentText("正在录制屏幕")
                .build();
        startForeground(NOTIFICATION_ID, notification);
        // START_NOT_STICKY: if the process is killed, the system does not restart this service on
        // its own.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind to this service.
        return null;
    }

    @Override
    public void onDestroy() {
        // Passing true also removes the notification posted in onStartCommand.
        stopForeground(true);
        super.onDestroy();
    }
}
