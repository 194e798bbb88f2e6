/*
 * Measures elapsed nanoseconds with System.nanoTime, counted from construction or from the last
 * start.
 */
package unnamed;

public final class Stopwatch {
    private long startNanos = System.nanoTime();

    public void start() {
        this.startNanos = System.nanoTime();
    }

    public long elapsedNanos() {
        return System.nanoTime() - this.startNanos;
    }
}
