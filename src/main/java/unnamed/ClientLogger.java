/*
 * Sends debug and warning messages to the Android log under one fixed tag; warnWithCause also logs
 * the throwable.
 */
package unnamed;

import android.util.Log;

public class ClientLogger {
    static final String TAG = "Bugsnag";

    public void debug(String msg) {
        Log.d(TAG, msg);
    }

    public void warn(String msg) {
        Log.w(TAG, msg);
    }

    public void warnWithCause(String msg, Throwable t) {
        Log.w(TAG, msg, t);
    }
}
