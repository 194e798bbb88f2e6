/*
 * Holds a database handle and a work processor together, both fixed once the constructor sets
 * them.
 */
package unnamed;

public class WorkRuntime {
    public final DatabaseHandle workDatabase;
    public final WorkProcessor processor;

    public WorkRuntime(DatabaseHandle workDatabase, WorkProcessor processor) {
        this.workDatabase = workDatabase;
        this.processor = processor;
    }
}
