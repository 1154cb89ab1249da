/*
 * Runs no threads of its own: each dispatched task is handed to DefaultDispatcher's scheduler with
 * the blocking flag set, so IO and default work share one pool. dispatchYield differs only by also
 * setting the yield flag. Parallelism limits are compared against maxPoolSize instead of
 * corePoolSize.
 */
package dispatch;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

import kotlinx.coroutines.internal.LimitedDispatcherKt;

final class IoDispatcher extends CoroutineDispatcher {
    public static final IoDispatcher instance = new IoDispatcher();

    private IoDispatcher() {
    }

    @Override
    public String toString() {
        return "Dispatchers.IO";
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable runnable) {
        DefaultDispatcher.instance.dispatchTask(runnable, true, false);
    }

    @Override
    public void dispatchYield(CoroutineContext context, Runnable runnable) {
        DefaultDispatcher.instance.dispatchTask(runnable, true, true);
    }

    @Override
    public CoroutineDispatcher limitedParallelism(int parallelism, String name) {
        LimitedDispatcherKt.checkParallelism(parallelism);
        // A limit at or above maxPoolSize returns this dispatcher itself, possibly named; smaller
        // limits get the superclass's limited view.
        return parallelism >= SchedulerDefaults.maxPoolSize ? LimitedDispatcherKt.namedOrThis(this, name) : super.limitedParallelism(parallelism, name);
    }
}
