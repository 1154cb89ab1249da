/*
 * Supplies current wall-clock milliseconds through one shared instance; the constructor is
 * private.
 */
package clock;

/**
 * Wrapper for time-related methods
 */
public final class Clock {
    public final long now() {
        return System.currentTimeMillis();
    }

    public static final Clock instance = new Clock();

    private Clock() {
    }
}
