/*
 * start takes the attempt's listener pair; cancel ends the attempt with a status.
 */
package unnamed;

/** Caller's interface: one attempt's stream. */
public interface CallStream {
    void start(MultiPair listener);

    void cancel(CallStatus status);
}
