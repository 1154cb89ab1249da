// Stand-in for Intune MAM SDK's com.microsoft.intune.mam.client.app.MAMPendingIntent (not the real SDK):
// passes straight through to the platform PendingIntent.
package com.microsoft.intune.mam.client.app;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public final class MAMPendingIntent {
    private MAMPendingIntent() {
    }

    public static PendingIntent getActivity(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }

    public static PendingIntent getBroadcast(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getBroadcast(context, requestCode, intent, flags);
    }
}
