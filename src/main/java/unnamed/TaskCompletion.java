package unnamed;

/**
 * Completes a TaskState with an error and treats a second completion as an illegal state.
 */
public final class TaskCompletion {
    public final TaskState task = new TaskState();

    public void setException(Exception exception) {
        if (!task.trySetException(exception)) {
            // Throws IllegalStateException when the state was already completed in any way.
            TaskErrors.failState("Cannot set the error on a completed task.");
        }
    }
}
