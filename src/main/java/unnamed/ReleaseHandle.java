/*
 * Lets one thread tell the threads waiting on lock that a release happened.
 */
package unnamed;

public final class ReleaseHandle {
    public final Object lock = new Object();
    public boolean released;

    /** Called under lock. */
    public void release() {
        released = true;
        // notifyAll needs the monitor of lock or throws IllegalMonitorStateException; the flag is
        // set first so that woken waiters see it.
        lock.notifyAll();
    }
}
