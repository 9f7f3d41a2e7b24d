/*
 * Builds and posts one notification, choosing a channel id and name from the message type.
 * sendNotification is the entry point: it draws a random notification id, branches on SDK level to
 * either the channel-based builder or the pre-8.0 builder, and posts through a NotificationManager
 * fetched lazily. The constructor writes its choice into the static fields id and name. All
 * instances therefore share these values, and the latest constructor call wins. An unknown type
 * leaves whatever values an earlier call set.
 */
package com.solrerel.kaochiaoapp.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.solrerel.kaochiaoapp.R;

import java.util.Random;

public class NotificationUtils extends ContextWrapper {

    /**
     * This is only the starting value; each constructor call with a known type overwrites id and
     * name for every instance.
     */
    public static String id = "kaochiao_1";
    public static String name = "kaochiao_name_1";
    /**
     * Cached by getManager so the system service is looked up at most once per instance.
     */
    private NotificationManager manager;

    public NotificationUtils(Context base, String type) {
        super(base);
        // Switching on a null string throws NullPointerException, so type must be non-null.
        switch (type) {
            case "message":
                id = "kaochiao_1";
                name = "kaochiao_message";
                break;
            case "rollcall":
                id = "kaochiao_2";
                name = "kaochiao_rollcall";
                break;
            case "stay":
                id = "kaochiao_3";
                name = "kaochiao_stay";
                break;
            case "grades":
                id = "kaochiao_4";
                name = "kaochiao_grades";
                break;
            default:

        }
    }

    /**
     * 8.0创建通道
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createNotificationChannel() {
        // The channel takes the static id and name that the last constructor call set. Calling
        // this again with an id that already exists does not create a second channel.
        NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
        //进行创建
        getManager().createNotificationChannel(channel);
    }

    /**
     * 获取通知的管理器
     */
    private NotificationManager getManager() {
        // Fetched on first use and kept in manager for later calls.
        if (manager == null)
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        return manager;
    }


    /**
     * 8.0及以上通过channel的id创建的通道
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public NotificationCompat.Builder getChannelNotification(String title, String text, PendingIntent pendingIntent) {

        // 设置通知的音效

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // High priority together with the full-screen intent lets the notification show as
        // heads-up; the content intent opens the page on a tap in the shade.
        return new NotificationCompat.Builder(getApplicationContext(), id)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(R.mipmap.icon_notification)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setFullScreenIntent(pendingIntent,true);
    }

    /**
     * 获取通道的Notification，7.1以及以下
     */
    public NotificationCompat.Builder getNotification_25(String title, String content, PendingIntent pendingIntent) {
        // Uses the default notification sound, the same as the 8.0-and-later builder.
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Devices before 8.0 have no channels, so the builder gets no channel id. Sound and
        // vibration come from setSound and setDefaults instead.
        return new NotificationCompat.Builder(getApplicationContext())
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.mipmap.icon_notification)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent);
    }

    /**
     * 创建并显示通知
     */
    public void sendNotification(String title, String content, PendingIntent pendingIntent) {
        // nextInt(10000) + 1 gives an id from 1 to 10000; for example, a draw of 0 becomes id 1.
        // Each post therefore usually gets a fresh id and sits beside earlier ones. Two posts that
        // draw the same id replace each other.
        int index = new Random().nextInt(10000) + 1;

        // 判断当前系统
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // 创建通知的channel
            createNotificationChannel();

            // 创建并显示通知
            Notification notification = getChannelNotification(title, content, pendingIntent).build();
            // On 8.0 and later the channel must exist before notify, which is why
            // createNotificationChannel runs first in this branch.
            getManager().notify(index, notification);

        } else {

            // 创建并显示通知
            Notification notification = getNotification_25(title, content, pendingIntent).build();
            // Uses the same random index, so ids are drawn the same way on both branches.
            getManager().notify(index, notification);
        }
    }
}
