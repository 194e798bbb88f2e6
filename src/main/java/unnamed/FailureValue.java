/*
 * The box BaseFuture stores so that a failure can be told apart from a result.
 */
package unnamed;

public final class FailureValue {
    public final Throwable exception;

    public FailureValue(Throwable exception) {
        this.exception = exception;
    }
}
