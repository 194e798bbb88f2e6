/*
 * A transport that can be shut down with a status giving the reason.
 */
package unnamed;

public interface ManagedTransport {
    void shutdown(CallStatus status);
}
