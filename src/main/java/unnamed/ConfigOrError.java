/*
 * Holds the two outcomes as final fields set once in the constructor.
 */
package unnamed;

/** A parsed config, or the error that kept it from parsing. */
public final class ConfigOrError {
    public final Object config;
    public final CallStatus error;

    public ConfigOrError(Object config, CallStatus error) {
        this.config = config;
        this.error = error;
    }
}
