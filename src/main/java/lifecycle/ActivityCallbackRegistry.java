/*
 * Maps each lifecycle callback to its CallbackSession in a WeakHashMap, which holds the callbacks
 * weakly, and forwards activity start and stop events to every registered session. All four
 * methods synchronize on the registry, so other threads cannot change the map during a dispatch
 * loop.
 */
package lifecycle;

import android.app.Activity;
import android.app.Application;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class ActivityCallbackRegistry {
    private final Map callbackMap = new WeakHashMap();

    public synchronized void dispatchActivityStarted(Activity activity) {
        for (Object obj : callbackMap.values())
            ((CallbackSession) obj).onActivityStarted(activity);
    }

    public synchronized void dispatchActivityStopped(Activity activity) {
        for (Object obj : callbackMap.values())
            ((CallbackSession) obj).onActivityStopped(activity);
    }

    public synchronized void register(Application.ActivityLifecycleCallbacks callback, CallbackSession session) {
        // A second register for the same callback replaces its earlier session.
        callbackMap.put(callback, session);
    }

    /**
     * Returns the removed session, or null when the callback was not registered.
     */
    public synchronized CallbackSession unregister(Application.ActivityLifecycleCallbacks callback) {
        return (CallbackSession) callbackMap.remove(callback);
    }
}
