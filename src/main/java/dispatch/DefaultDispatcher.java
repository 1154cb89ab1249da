/*
 * Provides the single shared default coroutine dispatcher. It runs tasks on the CoroutineScheduler
 * that LimitingDispatcher builds from the SchedulerDefaults pool sizes, keep-alive time and name.
 * IoDispatcher sends its blocking work to this same instance, and close always throws.
 */
package dispatch;

import kotlinx.coroutines.CoroutineDispatcher;

import kotlinx.coroutines.internal.LimitedDispatcherKt;

public final class DefaultDispatcher extends LimitingDispatcher {
    public static final DefaultDispatcher instance = new DefaultDispatcher();

    private DefaultDispatcher() {
        super(SchedulerDefaults.corePoolSize, SchedulerDefaults.maxPoolSize, SchedulerDefaults.idleWorkerKeepAliveNs, SchedulerDefaults.schedulerName);
    }

    @Override
    public String toString() {
        return "Dispatchers.Default";
    }

    @Override
    public void close() {
        throw new UnsupportedOperationException("Dispatchers.Default cannot be closed");
    }

    @Override
    public CoroutineDispatcher limitedParallelism(int parallelism, String name) {
        LimitedDispatcherKt.checkParallelism(parallelism);
        // A limit at or above corePoolSize returns this dispatcher itself, possibly under the
        // given name. For example, with corePoolSize 8, limitedParallelism(8) returns this, while
        // 4 goes to the superclass's limited view.
        return parallelism >= SchedulerDefaults.corePoolSize ? LimitedDispatcherKt.namedOrThis(this, name) : super.limitedParallelism(parallelism, name);
    }
}
