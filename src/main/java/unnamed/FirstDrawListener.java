/*
 * On every draw until state.done is set, posts a kind-1 TaskRunner carrying this listener to the
 * main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

public class FirstDrawListener implements ViewTreeObserver.OnDrawListener {
    public final View view;
    public final DrawState state = new DrawState();

    public FirstDrawListener(View view) {
        this.view = view;
    }

    @Override
    public void onDraw() {
        if (!state.done) {
            // A new main-looper Handler per draw; several draws before done is set each post their
            // own task.
            new Handler(Looper.getMainLooper()).post(new TaskRunner(1, this, this));
        }
    }
}
