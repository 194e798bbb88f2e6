/*
 * A unit of work with an id, a generation and a set of constraint names.
 */
package unnamed;

import java.util.Set;

public class WorkSpec {
    public final String id;
    public final int generation;
    public final Set<String> constraints;

    public WorkSpec(String id, int generation, Set<String> constraints) {
        this.id = id;
        this.generation = generation;
        this.constraints = constraints;
    }

    public boolean hasConstraints() {
        // An empty set means the work has no constraints; a null set throws NullPointerException
        // here.
        return !constraints.isEmpty();
    }
}
