/*
 * Pairs a connectivity state with a call status.
 */
package unnamed;

public final class StateInfo {
    public final ConnectivityState state;
    public final CallStatus status;

    public StateInfo(ConnectivityState state, CallStatus status) {
        this.state = state;
        this.status = status;
    }
}
