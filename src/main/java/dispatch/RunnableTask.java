/*
 * Adapts a plain Runnable into a Task: run simply calls the wrapped block. toString shows the
 * block's class name and hex address, the submission time and the mode text from
 * SchedulerDefaults.taskMode.
 */
package dispatch;

import kotlinx.coroutines.DebugStringsKt;

final class RunnableTask extends Task {
    public final Runnable block;

    public RunnableTask(Runnable block, long submissionTime, boolean nonBlocking) {
        super(submissionTime, nonBlocking);
        this.block = block;
    }

    @Override
    public void run() {
        block.run();
    }

    @Override
    public String toString() {
        return "Task[" + DebugStringsKt.getClassSimpleName(block) + '@' + DebugStringsKt.getHexAddress(block) + ", " + submissionTime + ", " + SchedulerDefaults.taskMode(nonBlocking) + ']';
    }
}
