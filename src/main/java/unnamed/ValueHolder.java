/*
 * One link in ToStringHelper's chain, holding a value and the next holder.
 */
package unnamed;

public final class ValueHolder {
    public final int taskKind;
    public ValueHolder next;
    public Object value;

    public ValueHolder(int taskKind) {
        this.taskKind = taskKind;
    }
}
