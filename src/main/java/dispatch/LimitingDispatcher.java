/*
 * Serves as the base dispatcher owning one CoroutineScheduler, created in the constructor from the
 * pool sizes, keep-alive time and name passed in. dispatch and dispatchYield both send tasks as
 * non-blocking and differ only in the yield flag. dispatchTask lets other code such as
 * IoDispatcher choose the blocking flag. The same scheduler is what getExecutor hands out.
 */
package dispatch;

import java.util.concurrent.Executor;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import kotlinx.coroutines.scheduling.CoroutineScheduler;

public abstract class LimitingDispatcher extends ExecutorCoroutineDispatcher {
    private final int corePoolSize;
    private final long idleWorkerKeepAliveNs;

    private final String schedulerName;

    /**
     * Assigned only in the constructor; getExecutor and each dispatch method use this one
     * scheduler.
     */
    private CoroutineScheduler scheduler;

    private final int maxPoolSize;

    public LimitingDispatcher(int corePoolSize, int maxPoolSize, long idleWorkerKeepAliveNs, String schedulerName) {
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        this.idleWorkerKeepAliveNs = idleWorkerKeepAliveNs;
        this.schedulerName = schedulerName;
        // Must stay after the field assignments, because createScheduler reads them; called
        // earlier, it would get zero sizes and a null name.
        scheduler = createScheduler();
    }

    private final CoroutineScheduler createScheduler() {
        return new CoroutineScheduler(corePoolSize, maxPoolSize, idleWorkerKeepAliveNs, schedulerName);
    }

    @Override
    public Executor getExecutor() {
        return scheduler;
    }

    /**
     * Lets callers choose the blocking flag, which the overrides below always pass as false.
     */
    public final void dispatchTask(Runnable runnable, boolean blocking, boolean yielding) {
        scheduler.dispatch(runnable, blocking, yielding);
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable runnable) {
        scheduler.dispatch(runnable, false, false);
    }

    @Override
    public void dispatchYield(CoroutineContext context, Runnable runnable) {
        scheduler.dispatch(runnable, false, true);
    }
}
