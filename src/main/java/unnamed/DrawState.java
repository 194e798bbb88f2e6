/*
 * A done flag plus a list of callbacks, used by a first-draw listener.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class DrawState {
    public boolean done;
    public final List<Runnable> callbacks = new ArrayList<>();
}
