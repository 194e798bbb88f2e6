/*
 * A single run method with no arguments and no result.
 */
package unnamed;

/** Caller's interface: the work that a pending call replays. */
public interface ContextTask {
    void run();
}
