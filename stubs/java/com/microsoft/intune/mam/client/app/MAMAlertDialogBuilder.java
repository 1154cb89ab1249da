// Stand-in for Intune MAM SDK's com.microsoft.intune.mam.client.app.MAMAlertDialogBuilder (not the real SDK):
// the platform AlertDialog.Builder.
package com.microsoft.intune.mam.client.app;

import android.app.AlertDialog;
import android.content.Context;

public class MAMAlertDialogBuilder extends AlertDialog.Builder {
    public MAMAlertDialogBuilder(Context context) {
        super(context);
    }
}
