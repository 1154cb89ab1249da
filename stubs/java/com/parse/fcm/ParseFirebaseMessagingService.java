// A stand-in for the Parse Android SDK's FCM bridge, com.parse.fcm.ParseFirebaseMessagingService
// (not the real SDK): a new token is kept on the current installation, and a data message is handed
// to the app's Parse push receiver as a com.parse.push.intent.RECEIVE broadcast.
package com.parse.fcm;

import android.content.Intent;
import android.util.Log;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParsePushBroadcastReceiver;
import java.util.Map;
import org.json.JSONObject;

public class ParseFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        try {
            ParseInstallation installation = ParseInstallation.getCurrentInstallation();
            installation.setDeviceToken(token);
            installation.save();
        } catch (ParseException | IllegalStateException e) {
            Log.e("com.parse.fcm", "Keeping the push token failed: " + e.getMessage());
        }
    }

    /**
     * The payload is the message's "data" entry when it has one, otherwise the whole data map as
     * JSON.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Map<String, String> data = remoteMessage.getData();
        String payload = data.containsKey("data") ? data.get("data") : new JSONObject(data).toString();
        Intent intent = new Intent(ParsePushBroadcastReceiver.ACTION_PUSH_RECEIVE)
                .setPackage(getPackageName())
                .putExtra(ParsePushBroadcastReceiver.KEY_PUSH_DATA, payload);
        sendBroadcast(intent);
    }
}
