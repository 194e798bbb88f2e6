/*
 * A single mutable throttle field that is replaced whole rather than changed in place.
 */
package unnamed;

/** Provides the transports of a channel's calls; holds the retry throttle of the current config. */
public final class TransportProvider {
    public Throttle throttle;
}
