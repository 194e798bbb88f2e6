/*
 * Carries only the preventNetworkOperations flag fixed at construction.
 */
package unnamed;

public final class WorkerThreadFactory {
    public final boolean preventNetworkOperations;

    public WorkerThreadFactory(boolean preventNetworkOperations) {
        this.preventNetworkOperations = preventNetworkOperations;
    }
}
