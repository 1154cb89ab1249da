package dispatch;

import kotlinx.coroutines.scheduling.TasksKt;

/**
 * The pool settings shared by DefaultDispatcher and IoDispatcher: the same values kotlinx.coroutines
 * uses for its own Dispatchers.Default (taken from the system properties it reads, or its defaults).
 */
final class SchedulerDefaults {
    static final int corePoolSize = TasksKt.CORE_POOL_SIZE;
    static final int maxPoolSize = TasksKt.MAX_POOL_SIZE;
    static final long idleWorkerKeepAliveNs = TasksKt.IDLE_WORKER_KEEP_ALIVE_NS;
    static final String schedulerName = TasksKt.DEFAULT_SCHEDULER_NAME;

    private SchedulerDefaults() {
    }

    /** Names the mode of a task for its debug text. */
    static String taskMode(boolean nonBlocking) {
        return nonBlocking ? "Non-blocking" : "Blocking";
    }
}
