// Stand-in for Intune MAM SDK's com.microsoft.intune.mam.client.app.MAMApplication (not the real SDK):
// a plain Application whose onCreate() hands over to onMAMCreate().
package com.microsoft.intune.mam.client.app;

import android.app.Application;

public abstract class MAMApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        onMAMCreate();
    }

    public void onMAMCreate() {
    }
}
