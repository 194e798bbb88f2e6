/*
 * Each check throws with the given message when its condition is false; checkStateArg builds its
 * message only on failure, e.g. ("x", "bad %s", false) throws "bad x".
 */
package unnamed;

public final class Checks {
    public static void checkState(String message, boolean ok) {
        if (!ok) {
            throw new IllegalStateException(message);
        }
    }

    public static void checkArgument(String message, boolean ok) {
        if (!ok) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkStateArg(Object arg, String template, boolean ok) {
        if (!ok) {
            throw new IllegalStateException(String.format(template, arg));
        }
    }
}
