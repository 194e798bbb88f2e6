/*
 * Moves a captured view along an OverScroller animation, one step per continueSettling call.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.OverScroller;

public class DragHelper {
    public final OverScroller scroller;
    public View capturedView;

    public DragHelper(Context context) {
        this.scroller = new OverScroller(context);
    }

    // Moves capturedView to the scroller's position while it runs; once finished, drops the view.
    public boolean continueSettling() {
        if (!scroller.computeScrollOffset()) {
            capturedView = null;
            return false;
        }
        // Offsets by the difference so the view lands exactly at the scroller's position: left 100
        // with currX 130 moves it 30 right. capturedView must be set while the scroller runs.
        capturedView.offsetLeftAndRight(scroller.getCurrX() - capturedView.getLeft());
        capturedView.offsetTopAndBottom(scroller.getCurrY() - capturedView.getTop());
        return true;
    }
}
