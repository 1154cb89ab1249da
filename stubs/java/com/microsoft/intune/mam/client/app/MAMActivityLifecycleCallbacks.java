// Stand-in for Intune MAM SDK's com.microsoft.intune.mam.client.app.MAMActivityLifecycleCallbacks (not the
// real SDK): the type of MAM's wrapper around an app's ActivityLifecycleCallbacks. The app only tests
// callbacks against this type, and nothing here creates one.
package com.microsoft.intune.mam.client.app;

import android.app.Application;

public abstract class MAMActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
}
