/*
 * Throws IllegalStateException with the given message and never returns normally.
 */
package unnamed;

public final class TaskErrors {
    public static void failState(String message) {
        throw new IllegalStateException(message);
    }
}
