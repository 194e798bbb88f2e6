/*
 * Two mutable slots plus a fixed kind number.
 */
package unnamed;

public final class MultiPair {
    public Object left;
    public Object right;
    public final int kind;

    public MultiPair(Object left, Object right) {
        // Passes right before left to match the reversed constructor, so left and right end up as
        // named, with kind 0.
        this(0, right, left);
    }

    /** TaskRunner's reversed order: right first, then left. */
    public MultiPair(int kind, Object right, Object left) {
        this.kind = kind;
        this.right = right;
        this.left = left;
    }
}
