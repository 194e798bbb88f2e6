/*
 * A marker interface with no methods, implemented by BaseFuture.
 */
package unnamed;

public interface FailureAccessible {
}
