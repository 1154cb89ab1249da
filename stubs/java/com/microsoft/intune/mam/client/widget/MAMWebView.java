// Stand-in for Intune MAM SDK's com.microsoft.intune.mam.client.widget.MAMWebView (not the real SDK):
// a plain platform WebView.
package com.microsoft.intune.mam.client.widget;

import android.content.Context;
import android.webkit.WebView;

public class MAMWebView extends WebView {
    public MAMWebView(Context context) {
        super(context);
    }
}
