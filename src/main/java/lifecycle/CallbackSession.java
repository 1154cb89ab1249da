package lifecycle;

import android.app.Activity;
import android.app.Application;

/**
 * The session of one registered callback: hands the started and stopped events on to that callback.
 */
public class CallbackSession {
    private final Application.ActivityLifecycleCallbacks callback;

    public CallbackSession(ActivityCallbackRegistry registry, Application.ActivityLifecycleCallbacks callback) {
        this.callback = callback;
    }

    public void onActivityStarted(Activity activity) {
        callback.onActivityStarted(activity);
    }

    public void onActivityStopped(Activity activity) {
        callback.onActivityStopped(activity);
    }
}
