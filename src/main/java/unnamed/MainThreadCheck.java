/*
 * Throws IllegalStateException unless called on the thread that runs the main looper.
 */
package unnamed;

import android.os.Looper;

public class MainThreadCheck {
    public static void assertMainThread() {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new IllegalStateException("Must be called on the main thread");
        }
    }
}
