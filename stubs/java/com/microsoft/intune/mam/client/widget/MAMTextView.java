// Stand-in for Intune MAM SDK's com.microsoft.intune.mam.client.widget.MAMTextView (not the real SDK):
// a plain platform TextView.
package com.microsoft.intune.mam.client.widget;

import android.content.Context;
import android.widget.TextView;

public class MAMTextView extends TextView {
    public MAMTextView(Context context) {
        super(context);
    }
}
