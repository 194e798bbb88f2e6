/*
 * Holds a JSON string and encodes it as UTF-8 on each call, returning a new array each time.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

public class EventPayload {
    public final String json;

    public EventPayload(String json) {
        this.json = json;
    }

    public byte[] toByteArray() {
        return json.getBytes(StandardCharsets.UTF_8);
    }
}
