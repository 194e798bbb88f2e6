/*
 * A kind plus a volatile state, so a state set on one thread is seen by readers on others; SUCCESS
 * is one shared marker.
 */
package unnamed;

public class OperationResult {
    public static final Object SUCCESS = "SUCCESS";
    public final int taskKind;
    public volatile Object state;

    public OperationResult(int kind) {
        this.taskKind = kind;
    }

    public void setState(Object state) {
        this.state = state;
    }
}
