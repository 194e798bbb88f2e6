/*
 * Routes a failure to the calling thread's uncaught exception handler, which is the thread's group
 * when no handler is set.
 */
package unnamed;

public final class CoroutineFailures {
    /** Hands the failure to the current thread's uncaught exception handler. */
    public static void handleException(EmptyContext context, Throwable failure) {
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, failure);
    }
}
