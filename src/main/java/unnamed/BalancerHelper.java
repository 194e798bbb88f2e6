/*
 * Lets a balancer publish its connectivity state and picker to a channel, recording both fields
 * and logging the change.
 */
package unnamed;

public final class BalancerHelper {
    public final ChannelImpl channel;
    public AutoBalancer autoBalancer;
    public ConnectivityState state;
    public Object picker;

    public BalancerHelper(ChannelImpl channel) {
        this.channel = channel;
    }

    /** Ignored once this helper is no longer the channel's lbHelper. */
    public void updateBalancingState(ConnectivityState newState, Object newPicker) {
        if (this != channel.lbHelper) {
            return;
        }
        state = newState;
        picker = newPicker;
        // Level 2 maps to INFO in ChannelLogger; {0} takes the state and {1} the picker.
        channel.channelLogger.logFormatted(2, "Entering {0} state with picker: {1}", newState, newPicker);
    }
}
