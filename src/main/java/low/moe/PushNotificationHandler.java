/*
 * Receives messaging token refreshes and forwards each new token to AppActivity; incoming messages
 * are accepted and ignored.
 */
package low.moe;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class PushNotificationHandler extends FirebaseMessagingService
{
    public static final String TAG = "PushNotificationHandler";

    @Override
    public void onNewToken(String token)
    {
        sendTokenToActivity(token);
    }

    private void sendTokenToActivity(String token)
    {
        AppActivity.notifyFcmTokenUpdate(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage message)
    {
    }
}
