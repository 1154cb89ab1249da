// Stand-in for Intune MAM SDK's com.microsoft.intune.mam.client.app.MAMNotificationManagement (not the real SDK):
// passes straight through to the platform NotificationManager.
package com.microsoft.intune.mam.client.app;

import android.app.Notification;
import android.app.NotificationManager;

public final class MAMNotificationManagement {
    private MAMNotificationManagement() {
    }

    public static void notify(NotificationManager manager, int id, Notification notification) {
        manager.notify(id, notification);
    }
}
