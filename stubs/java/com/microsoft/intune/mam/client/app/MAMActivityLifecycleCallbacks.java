// Stand-in for Intune MAM SDK's com.microsoft.intune.mam.client.app.MAMActivityLifecycleCallbacks (not the
// real SDK): a wrapper around an app's ActivityLifecycleCallbacks that passes every call straight through.
package com.microsoft.intune.mam.client.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class MAMActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private final Application.ActivityLifecycleCallbacks callbacks;

    public MAMActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        callbacks.onActivityCreated(activity, savedInstanceState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        callbacks.onActivityStarted(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        callbacks.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        callbacks.onActivityPaused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        callbacks.onActivityStopped(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        callbacks.onActivitySaveInstanceState(activity, outState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        callbacks.onActivityDestroyed(activity);
    }
}
