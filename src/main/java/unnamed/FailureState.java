/*
 * Wraps one throwable as a final field, set once in the constructor.
 */
package unnamed;

public class FailureState {
    public final Throwable throwable;

    public FailureState(Throwable throwable) {
        this.throwable = throwable;
    }
}
