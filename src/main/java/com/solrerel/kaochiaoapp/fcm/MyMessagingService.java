/*
 * Receives FCM data messages and turns their title, body, type and key fields into a system
 * notification, but only while the saved isLogin flag is true. onMessageReceived creates SpInfo on
 * first use and passes the fields to createNotification. createNotification picks the target page
 * from type and wraps it in a PendingIntent. It then hands that to NotificationUtils, which sets
 * up the channel and shows the notification. Any exception on this path, including a null type, is
 * caught and printed, and that message then shows nothing.
 */
package com.solrerel.kaochiaoapp.fcm;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.solrerel.kaochiaoapp.activity.message.MessageInfoNewActivity;
import com.solrerel.kaochiaoapp.activity.parentgrades.ParentGrades;
import com.solrerel.kaochiaoapp.activity.parentrollcall.ParentRollCall;
import com.solrerel.kaochiaoapp.activity.parentstay.ParentStay;
import com.solrerel.kaochiaoapp.utils.SpInfo;

import java.util.Random;

public class MyMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        // The token is only forwarded to the superclass; this class neither stores it nor sends it
        // anywhere.
        super.onNewToken( token );
    }

    /**
     * Created on the first message and reused for later messages on the same service instance.
     */
    protected SpInfo spInfo;

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived( message );
        try{
            if(spInfo == null)spInfo = new SpInfo( getApplicationContext() );
            // Messages that arrive while logged out are dropped without a notification.
            if(!spInfo.getBoolean( "isLogin" )){
                return;
            }
            // Fields are read from the data payload map; a key that is absent yields null.
            createNotification( message.getData().get( "title" ), message.getData().get( "body" ), message.getData().get( "type" )
                    , message.getData().get( "key" ));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void createNotification(String title, String body, String type, String key) {
        Intent intent;
        // A null type throws NullPointerException here, which onMessageReceived catches. Any value
        // other than message, stay or rollcall opens ParentGrades.
        if( type.equals( "message" )){
           intent = new Intent( this, MessageInfoNewActivity.class );
        }else if( type.equals( "stay" )){
           intent = new Intent( this, ParentStay.class );
        }else if( type.equals( "rollcall" )){
           intent = new Intent( this, ParentRollCall.class );
        }else{
           intent = new Intent( this, ParentGrades.class );
        }
        // key and type travel to the opened activity as the extras fcmkey and fcmtype.
        Bundle bundle = new Bundle();
        bundle.putString( "fcmkey", key );
        bundle.putString( "fcmtype", type );
        intent.setAction( Intent.ACTION_MAIN );
        intent.addCategory( Intent.CATEGORY_LAUNCHER );
        intent.putExtras( bundle );
        // A random request code over the whole int range keeps each notification's PendingIntent,
        // with its own extras, apart from earlier ones. FLAG_MUTABLE is set because Android 12 and
        // later require every PendingIntent to declare mutability.
        PendingIntent pendingIntent = PendingIntent.getActivity( this, new Random().nextInt(),
                intent, PendingIntent.FLAG_MUTABLE );
        // type is passed on again so NotificationUtils can choose the channel id and name.
        NotificationUtils notificationUtils = new NotificationUtils(this, type);
        notificationUtils.sendNotification(title, body, pendingIntent);
    }
}
