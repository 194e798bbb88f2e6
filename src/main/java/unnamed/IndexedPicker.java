/*
 * Holds just its kind number, fixed at construction.
 */
package unnamed;

/** Kind 0: the picker that buffers calls until a balancer has something to pick. */
public final class IndexedPicker {
    public final int taskKind;

    public IndexedPicker(int taskKind) {
        this.taskKind = taskKind;
    }
}
