/*
 * Returns false only for MAMActivityLifecycleCallbacks instances, including subclasses; any other
 * callback, and null, gives true.
 */
package lifecycle;

import android.app.Application;

public abstract class CallbackFilters {
    public static boolean isNotMamWrapper(Application.ActivityLifecycleCallbacks callbacks) {
        return !(callbacks instanceof com.microsoft.intune.mam.client.app.MAMActivityLifecycleCallbacks);
    }
}
