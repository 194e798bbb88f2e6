/*
 * Wraps one attempt's CallStream so that a retriable call can track it and cancel it.
 */
package unnamed;

public final class Substream {
    public final CallStream stream;

    public Substream(CallStream stream) {
        this.stream = stream;
    }
}
