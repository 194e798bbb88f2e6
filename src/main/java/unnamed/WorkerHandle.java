/*
 * A handle for a running worker that holds the work spec it runs.
 */
package unnamed;

public class WorkerHandle {
    public final WorkSpec workSpec;

    public WorkerHandle(WorkSpec workSpec) {
        this.workSpec = workSpec;
    }
}
