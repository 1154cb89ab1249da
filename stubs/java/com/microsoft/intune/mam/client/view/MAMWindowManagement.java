// Stand-in for Intune MAM SDK's com.microsoft.intune.mam.client.view.MAMWindowManagement (not the real SDK):
// passes straight through to the platform Window.
package com.microsoft.intune.mam.client.view;

import android.view.Window;

public final class MAMWindowManagement {
    private MAMWindowManagement() {
    }

    public static void clearFlags(Window window, int flags) {
        window.clearFlags(flags);
    }
}
