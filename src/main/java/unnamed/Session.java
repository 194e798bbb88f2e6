/*
 * A session payload built from its JSON text through EventPayload.
 */
package unnamed;

public class Session extends EventPayload {
    public Session(String json) {
        super(json);
    }
}
