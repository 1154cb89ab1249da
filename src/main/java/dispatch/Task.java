/*
 * Base Runnable for scheduler work that carries a mutable submission time and non-blocking flag;
 * the no-argument constructor uses 0 and false.
 */
package dispatch;

public abstract class Task implements Runnable {
    public long submissionTime;
    public boolean nonBlocking;

    public Task(long submissionTime, boolean nonBlocking) {
        this.submissionTime = submissionTime;
        this.nonBlocking = nonBlocking;
    }

    public Task() {
        this(0L, false);
    }
}
