/*
 * Receives Firebase Cloud Messaging events. Each incoming message becomes a system notification
 * that opens AllNotifActivity, and each new registration token is saved under "c2" in the App
 * scope of SessionPreferences. A counter in the same scope under "c4" goes up by one whenever the
 * service is created, and showNotification displays that stored value plus one as the notification
 * number. Each notification gets a title, a body and an optional downloaded picture, and is posted
 * on a channel that is created first on API 26 and above.
 */
package com.evlerix.pari24.app.utility;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.evlerix.pari24.app.activity.AllNotifActivity;
import com.white9.fairshare.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

public class AppFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onCreate() {
        // Runs each time the system creates the service, not once per message, so the stored count
        // grows once per service start. A non-numeric stored value makes Integer.parseInt throw
        // NumberFormatException.
        super.onCreate();
        // Increment the stored notification counter
        SessionPreferences preferences = new SessionPreferences(this);
        String notificationCount = preferences.getString(SessionPreferences.Scope.App, "c4", "0");
        int mNotificationCount = Integer.parseInt(notificationCount);
        mNotificationCount++;
        notificationCount = String.valueOf(mNotificationCount);
        preferences.putString(SessionPreferences.Scope.App, "c4", notificationCount);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Logs the sender, then passes both the notification part, which may be null, and the data
        // map to showNotification.
        super.onMessageReceived(remoteMessage);
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        Map<String, String> data = remoteMessage.getData();
        Log.d("FROM", remoteMessage.getFrom());
        showNotification(notification, data);
    }

    private void showNotification(RemoteMessage.Notification notification, Map<String, String> data) {
        // A data-only message has no notification part; its data carries the title and body.
        String title = notification != null ? notification.getTitle() : data.get("title");
        String body = notification != null ? notification.getBody() : data.get("body");
        // The data map's picture value reaches the activity as the extra "picture"; it is null
        // when the message has none.
        Bundle bundle = new Bundle();
        bundle.putString("picture", data.get("picture"));
        Intent intent = new Intent(this, AllNotifActivity.class);
        intent.putExtras(bundle);
        // An explicit mutability flag is required on API 31 and above; without it, getActivity
        // throws. The notification's id is the request code, so each one keeps its own extras.
        int id = (int) (Math.random() * 1000);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // Reads the counter without writing it back, so a stored "4" shows as 5 on the
        // notification.
        SessionPreferences preferences = new SessionPreferences(this);
        String notificationCount = preferences.getString(SessionPreferences.Scope.App, "c4", "0");
        int mNotificationCount = Integer.parseInt(notificationCount);
        mNotificationCount++;
        Log.e("pppppppppppppppppppp", "onCreate: Count Notification : " + mNotificationCount);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getString(R.string.notification_channel_id))
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent)
                .setContentInfo(getString(R.string.content_notification_text))
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                .setColor(getResources().getColor(R.color.colorAccent))
                .setLights(Color.BLUE, 1000, 300)
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                .setNumber(mNotificationCount)
                .setSmallIcon(R.drawable.ic_stat_logo);
        // The picture is downloaded synchronously, so posting waits for it. A malformed URL or a
        // network error raises IOException, and the notification is then posted without the large
        // picture.
        try {
            String picture_url = data.get("picture");
            if (picture_url != null && !"".equals(picture_url)) {
                URL url = new URL(picture_url);
                InputStream in = url.openConnection().getInputStream();
                Bitmap bigPicture = BitmapFactory.decodeStream(in);
                in.close();
                // In the expanded view, the body text takes the place of the title.
                builder.setStyle(
                        new NotificationCompat.BigPictureStyle().bigPicture(
                                bigPicture).setBigContentTitle(body)
                );
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Create channel to show notifications.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getString(R.string.notification_channel_id);
            String channelName = "FairShare";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            notificationChannel.setDescription("New Notification for FairShare");
            notificationChannel.setShowBadge(true);
            notificationChannel.canShowBadge();
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.BLUE);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // The random id used as the request code also identifies the posted notification.
        notificationManager.notify(id, builder.build());
    }

    @Override
    public void onNewToken(String token) {
        // Called when Firebase issues a new token. This method only stores the token locally under
        // "c2"; it does not send it anywhere.
        super.onNewToken(token);
        new SessionPreferences(this).putString(SessionPreferences.Scope.App, "c2", token);
    }
}
