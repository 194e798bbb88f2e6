/*
 * A checked exception that carries only a message about a policy problem.
 */
package unnamed;

public final class PolicyException extends Exception {
    public PolicyException(String message) {
        super(message);
    }
}
