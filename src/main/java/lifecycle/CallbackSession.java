package lifecycle;

import android.app.Activity;
import android.app.Application;

/**
 * Ties one registered callback to the registry that dispatches to it, and hands the started and
 * stopped events on to that callback.
 */
public class CallbackSession {
    final ActivityCallbackRegistry registry;
    private final Application.ActivityLifecycleCallbacks callback;

    public CallbackSession(ActivityCallbackRegistry registry, Application.ActivityLifecycleCallbacks callback) {
        this.registry = registry;
        this.callback = callback;
    }

    public void onActivityStarted(Activity activity) {
        callback.onActivityStarted(activity);
    }

    public void onActivityStopped(Activity activity) {
        callback.onActivityStopped(activity);
    }
}
