/*
 * Holds one status, fixed at construction.
 */
package unnamed;

/** Fails every pick with its status. */
public final class FailingPicker {
    public final CallStatus status;

    public FailingPicker(CallStatus status) {
        this.status = status;
    }
}
