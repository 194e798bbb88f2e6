/*
 * One process-wide instance whose flag starts false; callers flip it atomically, e.g. with
 * compareAndSet.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public class DrawTracker {
    private static final DrawTracker INSTANCE = new DrawTracker();
    public final AtomicBoolean drawn = new AtomicBoolean();

    public static DrawTracker getInstance() {
        return INSTANCE;
    }
}
