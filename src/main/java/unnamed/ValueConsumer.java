/*
 * A single-method interface usable as a lambda; RetriableCall replays its buffer through it.
 */
package unnamed;

/** Caller's interface: takes one value. */
public interface ValueConsumer {
    void accept(Object value);
}
