/*
 * Renders a class name and a linked chain of values inside braces.
 */
package unnamed;

/** Builds `Name{v1, v2}` from the values linked after its empty head. */
public final class ToStringHelper {
    private final String className;
    private final ValueHolder head = new ValueHolder(0);
    /**
     * Callers append by linking a holder after tail and then moving tail; head itself always stays
     * empty.
     */
    public ValueHolder tail = head;

    public ToStringHelper(String className) {
        this.className = className;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(className).append('{');
        String separator = "";
        // Starts after head: no values give Name{}, and the values 1 and null give Name{1, null}.
        for (ValueHolder holder = head.next; holder != null; holder = holder.next) {
            sb.append(separator).append(holder.value);
            separator = ", ";
        }
        return sb.append('}').toString();
    }
}
