package dispatch;

import kotlinx.coroutines.P_2;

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
        // Produces text of the form Task[...@..., submissionTime, mode], built from the block and
        // the task's own fields.
        return "Task[" + P_2.a(block) + '@' + P_2.b(block) + ", " + submissionTime + ", " + SchedulerDefaults.taskMode(nonBlocking) + ']';
    }
}
