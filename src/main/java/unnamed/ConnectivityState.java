/*
 * The five connection states that subchannels and balancer helpers move between.
 */
package unnamed;

public enum ConnectivityState {
    CONNECTING, READY, TRANSIENT_FAILURE, IDLE, SHUTDOWN
}
