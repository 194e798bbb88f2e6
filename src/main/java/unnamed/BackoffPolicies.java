/*
 * Gives a fresh BackoffPolicy on every call, each starting again at one second.
 */
package unnamed;

public final class BackoffPolicies {
    public static BackoffPolicy create() {
        return new BackoffPolicy();
    }
}
