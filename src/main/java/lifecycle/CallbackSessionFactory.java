/*
 * Creates a new CallbackSession for each callback passed in, always tying it to the one registry
 * given at construction.
 */
package lifecycle;

import android.app.Application;

public class CallbackSessionFactory {
    private final ActivityCallbackRegistry registry;

    public CallbackSessionFactory(ActivityCallbackRegistry registry) {
        this.registry = registry;
    }

    public CallbackSession createSession(Application.ActivityLifecycleCallbacks callback) {
        return new CallbackSession(registry, callback);
    }
}
